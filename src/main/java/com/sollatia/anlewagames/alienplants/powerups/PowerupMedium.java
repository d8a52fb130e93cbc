/*
 * Builds a HudElement from Assets.bonusProtoshipPower, the value 80 times GameRenderer.scaleY
 * truncated to int, and the constant 20.
 */
package com.sollatia.anlewagames.alienplants.powerups;

import com.sollatia.anlewagames.alienplants.graphics.HudElement;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class PowerupMedium extends HudElement
{
	public PowerupMedium()
	{
		super(Assets.bonusProtoshipPower, (int)(80 * GameRenderer.scaleY), 20);
	}
}
