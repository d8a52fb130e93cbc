/*
 * Fires one light enemy bullet downward at most once every 1500 gameTime units and shows a muzzle
 * flash. onTrigger checks that ProtoshipManager.state is 1, that the cooldown since
 * actor.lastShotTime has passed, and that the actor's bottom edge lies strictly between topOffset
 * and screenHeight. It then spawns the bullet under the bottom centre, plays a sound and sets
 * shotFired. onDraw picks up shotFired on a later call to start the flash.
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
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;		
		int collision = (int)(actor.body.y + actor.getHeight());
		if (collision <= GameRenderer.topOffset || collision >= GameRenderer.screenHeight)
			return;
		actor.lastShotTime = GameRenderer.gameTime;
		actor.shotFired = true;
		float x = actor.body.getCenterX();
		// The bullet starts 10 units, scaled by scaleY, below the actor's bottom; for example it
		// is 15 pixels lower when scaleY is 1.5.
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
		if (actor.flashShown) {
			if (actor.shotFired)
				actor.shotFired = false;
			// The flash stays for at least 80 gameTime units after flashStartTime before flashShown
			// is cleared.
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLightBeamFire;
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				// Unlike the bullet, the flash is drawn flush with the actor's bottom edge, with
				// its horizontal centre on the actor's.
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
