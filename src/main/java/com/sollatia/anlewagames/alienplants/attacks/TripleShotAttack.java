/*
 * Fires a row of three light enemy bullets below the actor and shows three muzzle flashes.
 * onTrigger runs in ProtoshipManager.state 1 once the 1500-unit gameTime cooldown has elapsed and
 * the actor's bottom edge lies strictly between topOffset and screenHeight. It spawns the left,
 * centre and right bullets, plays one sound and sets shotFired. onDraw then starts and times the
 * flash from that flag and draws one flash per lane.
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

public final class TripleShotAttack extends ActorController {

	public TripleShotAttack(Actor actor) {
		super(actor);
		this.stage = 120;
		this.timer = 1500;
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
		// The lanes are 15 scaled units apart: with scaleX 2 and a centre of 400, the bullets go
		// to x 370, 400 and 430.
		float diff = 15 * GameRenderer.scaleX;
		float x = actor.body.getCenterX() - diff;
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10010);
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.scaleVelocityY(1.0f);
		}
		x = actor.body.getCenterX();
		bullet = EnemyBulletPool.spawnBullet(10010);
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.scaleVelocityY(1.0f);
		}
		x = actor.body.getCenterX() + diff;
		bullet = EnemyBulletPool.spawnBullet(10010);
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
		if (actor.flashShown) {
			if (actor.shotFired)
				actor.shotFired = false;
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLightBeamFire;
				// x is the left edge that centres the image on the actor; adding or subtracting
				// diff shifts each copy by the same spacing used to spread the bullets.
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				float y = actor.body.y + actor.getHeight();
				float diff = 15 * GameRenderer.scaleX;
				GameRenderer.canvas.drawBitmap(image, x - diff, y, null);
				GameRenderer.canvas.drawBitmap(image, x, y, null);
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
