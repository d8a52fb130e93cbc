/*
 * Fires two heavy enemy bullets side by side on a 1750-unit gameTime cooldown and shows a pair of
 * muzzle flashes. onTrigger requires ProtoshipManager.state 1, the elapsed cooldown, and the
 * actor's bottom edge strictly between topOffset and screenHeight. It spawns both bullets with
 * zero horizontal speed, plays one sound and sets shotFired. onDraw turns the flag into a flash of
 * about 80 gameTime units, drawn as two images.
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

public final class TwinHeavyShotAttack extends ActorController {

	public TwinHeavyShotAttack(Actor actor) {
		super(actor);
		this.stage = 210;
		this.timer = 1750;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;		
		int collision = (int)(actor.body.y + actor.getHeight());
		if (collision <= GameRenderer.topOffset || collision >= GameRenderer.screenHeight)
			return;
		actor.lastShotTime = GameRenderer.gameTime;
		actor.shotFired = true;
		float y = actor.body.y + actor.getHeight() + (10 * GameRenderer.scaleY);
		// The bullets sit 12 scaled units either side of the centre; with scaleX 1 and a centre of
		// 500, they start at 488 and 512.
		float diff = 12 * GameRenderer.scaleX;
		float x = actor.body.getCenterX() - diff;
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10020);
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.velocityX = 0;
			bullet.scaleVelocityY(1.0f);
		}
		x = actor.body.getCenterX() + diff;
		bullet = EnemyBulletPool.spawnBullet(10020);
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
			// If a new shot lands while a flash is still showing, shotFired is simply dropped and
			// the running flash keeps its original start time.
			if (actor.shotFired)
				actor.shotFired = false;
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLeafBeamFire;
				
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				float y = actor.body.y + actor.getHeight();
				// The flash pair uses its own offset of 8 scaled units from the centred position.
				float diff = 8 * GameRenderer.scaleX;
				GameRenderer.canvas.drawBitmap(image, x - diff, y, null);
				GameRenderer.canvas.drawBitmap(image, x + diff, y, null);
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
