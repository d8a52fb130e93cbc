/*
 * Builds a HudElement from Assets.bonusScorePoint, the value 65 times GameRenderer.scaleY
 * truncated to int, and the constant 10.
 */
package com.sollatia.anlewagames.alienplants.powerups;

import com.sollatia.anlewagames.alienplants.graphics.HudElement;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class PowerupSmall extends HudElement
{
	public PowerupSmall()
	{
		super(Assets.bonusScorePoint, (int)(65 * GameRenderer.scaleY), 10);
	}
}
