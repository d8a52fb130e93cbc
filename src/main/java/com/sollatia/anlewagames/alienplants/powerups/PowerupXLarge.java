/*
 * Builds a HudElement from Assets.bonusElementB, the value 125 times GameRenderer.scaleY truncated
 * to int, and the constant 102.
 */
package com.sollatia.anlewagames.alienplants.powerups;

import com.sollatia.anlewagames.alienplants.graphics.HudElement;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class PowerupXLarge extends HudElement
{
	public PowerupXLarge()
	{
		super(Assets.bonusElementB, (int)(125 * GameRenderer.scaleY), 102);
	}
}
