/*
 * Builds a HudElement from Assets.bonusElementR, the value 90 times GameRenderer.scaleY truncated
 * to int, and the constant 100.
 */
package com.sollatia.anlewagames.alienplants.powerups;

import com.sollatia.anlewagames.alienplants.graphics.HudElement;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class PowerupLarge extends HudElement
{
	public PowerupLarge()
	{
		super(Assets.bonusElementR, (int)(90 * GameRenderer.scaleY), 100);
	}
}
