package com.sollatia.anlewagames.alienplants.attacks;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.ActorController;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.EnemyBulletPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Fires one 10010 bullet from the actor's centre every 1500 gameTime units.
 */
public final class SingleShotAttack extends ActorController {

	public SingleShotAttack(Actor actor) {
		super(actor);
		this.stage = 100;
		this.timer = 1500;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		if (GameRenderer.gameTime - actor.spawnTime < timer)
			return;		
		int collision = (int)(actor.body.y + actor.getHeight());
		// A bottom edge at or above topOffset, or at or below screenHeight, suppresses the shot.
		if (collision <= GameRenderer.topOffset || collision >= GameRenderer.screenHeight)
			return;
		actor.spawnTime = GameRenderer.gameTime;
		actor.hidden = true;
		float x = actor.body.getCenterX();
		// The bullet starts 10 * scaleY below the bottom edge, e.g. 15 px at scaleY 1.5.
		float y = actor.body.y + actor.getHeight() + (10 * GameRenderer.scaleY);
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10010);
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.scaleVelocityY(1.0f);
		}
		SoundManager.playEnemyLightBeam();
	}

	@Override
	public final void onDraw() {
		// blinking animation
		if (actor.dead) {
			if (actor.hidden)
				actor.hidden = false;
			// The flash stays for at least 80 gameTime units after lastTime before dead is
			// cleared.
			if (GameRenderer.gameTime - actor.lastTime >= 80L)
				actor.dead = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLightBeamFire;
				// Subtracting half the bitmap width centres it: with centre 100 and width 20, x is
				// 90.
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				float y = actor.body.y + actor.getHeight();
				GameRenderer.canvas.drawBitmap(image, x, y, null);
			}
		} else {
			if (!actor.hidden)
				return;
			if (ProtoshipManager.state != 1)
				return;
			actor.hidden = false;
			actor.dead = true;
			actor.lastTime = GameRenderer.gameTime;
		}
	}
}
