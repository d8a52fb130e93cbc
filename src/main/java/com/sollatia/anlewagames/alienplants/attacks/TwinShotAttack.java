/*
 * Fires two light enemy bullets side by side on a short 750-unit gameTime cooldown and shows a
 * muzzle flash under each. onTrigger requires ProtoshipManager.state 1, the elapsed cooldown since
 * actor.lastShotTime, and the actor's bottom edge strictly between topOffset and screenHeight. It
 * then spawns both bullets, plays one sound and sets shotFired. On its next call in state 1,
 * onDraw takes that flag, stamps flashStartTime and draws the pair until about 80 units have
 * passed.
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

public final class TwinShotAttack extends ActorController {

	public TwinShotAttack(Actor actor) {
		super(actor);
		this.stage = 140;
		this.timer = 750;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;		
		// The bottom edge is truncated to int before the bounds test, so 99.9 counts as 99 against
		// a topOffset of 99 and does not fire.
		int collision = (int)(actor.body.y + actor.getHeight());
		if (collision <= GameRenderer.topOffset || collision >= GameRenderer.screenHeight)
			return;
		actor.lastShotTime = GameRenderer.gameTime;
		actor.shotFired = true;
		float y = actor.body.y + actor.getHeight() + (10 * GameRenderer.scaleY);
		float diff = 8 * GameRenderer.scaleX;
		float x = actor.body.getCenterX() - diff;
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10010);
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
		if (actor.flashShown) {
			if (actor.shotFired)
				actor.shotFired = false;
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLightBeamFire;
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				float y = actor.body.y + actor.getHeight();
				float diff = 8 * GameRenderer.scaleX;
				GameRenderer.canvas.drawBitmap(image, x - diff, y, null);
				GameRenderer.canvas.drawBitmap(image, x + diff, y, null);
			}
		} else {
			if (!actor.shotFired)
				return;
			// While the state is not 1 the flag is kept, so the flash starts on the first call
			// after the state returns to 1.
			if (ProtoshipManager.state != 1)
				return;
			actor.shotFired = false;
			actor.flashShown = true;
			actor.flashStartTime = GameRenderer.gameTime;
		}
	}
}
