/*
 * Fires one heavier enemy bullet straight down from the actor and shows a short muzzle flash.
 * onTrigger runs only in ProtoshipManager.state 1, after a 1500-unit gameTime cooldown, and while
 * the actor's bottom edge lies strictly between topOffset and screenHeight. It spawns the bullet
 * 10 scaled units under the bottom centre, zeroes its horizontal speed, plays a sound and sets
 * shotFired. onDraw then moves that flag into the flash fields on the actor.
 */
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

public final class HeavySingleShotAttack extends ActorController {

	public HeavySingleShotAttack(Actor actor) {
		super(actor);
		this.stage = 200;
		this.timer = 1500;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;
		int collision = (int)(actor.body.y + actor.getHeight());
		// Both bounds are exclusive: with topOffset 100 and screenHeight 1920, a bottom edge of
		// 100 or 1920 fires nothing, while 101 to 1919 may fire.
		if (collision <= GameRenderer.topOffset || collision >= GameRenderer.screenHeight)
			return;
		actor.lastShotTime = GameRenderer.gameTime;
		actor.shotFired = true;
		float x = actor.body.getCenterX();
		float y = actor.body.y + actor.getHeight() + (10 * GameRenderer.scaleY);
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10020);
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.velocityX = 0;
			bullet.scaleVelocityY(1.0f);
		}
		SoundManager.playEnemyLeafBeam();
	}

	@Override
	public final void onDraw() {
		// blinking animation
		if (actor.flashShown) {
			if (actor.shotFired)
				actor.shotFired = false;
			// Once 80 gameTime units have passed since flashStartTime, this frame is the last one
			// to draw the flash.
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLeafBeamFire;
				
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				// The top of the flash image sits on the actor's bottom edge, centred horizontally
				// on the actor.
				float y = actor.body.y + actor.getHeight();
				GameRenderer.canvas.drawBitmap(image, x, y, null);
			}
		} else {
			if (!actor.shotFired)
				return;
			if (ProtoshipManager.state != 1)
				return;
			actor.shotFired = false;
			actor.flashShown = true;
			actor.flashStartTime = GameRenderer.gameTime;
		}
	}
}
