/*
 * Builds a HudElement from Assets.bonusElementG, the value 100 times GameRenderer.scaleY truncated
 * to int, and the constant 101.
 */
package com.sollatia.anlewagames.alienplants.powerups;

import com.sollatia.anlewagames.alienplants.graphics.HudElement;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class PowerupBig extends HudElement
{
	public PowerupBig()
	{
		super(Assets.bonusElementG, (int)(100 * GameRenderer.scaleY), 101);
	}
}
