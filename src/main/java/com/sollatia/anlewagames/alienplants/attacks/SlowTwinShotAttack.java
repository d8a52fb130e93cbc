/*
 * Fires a pair of light enemy bullets side by side and shows a matching pair of muzzle flashes.
 * onTrigger requires ProtoshipManager.state 1, a 1500-unit gameTime cooldown, and the actor's
 * bottom edge strictly between topOffset and screenHeight. Each accepted call spawns two bullets,
 * plays one sound and sets shotFired. onDraw turns that flag into a flash of about 80 gameTime
 * units and draws one image under each bullet lane.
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

public final class SlowTwinShotAttack extends ActorController {

	public SlowTwinShotAttack(Actor actor) {
		super(actor);
		this.stage = 110;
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
		float y = actor.body.y + actor.getHeight() +(10 * GameRenderer.scaleY);
		// The two bullets sit diff either side of the centre; with scaleX 1.5, diff is 12, so a
		// centre of 300 puts the bullets at 288 and 312.
		float diff = 8 * GameRenderer.scaleX;
		float x = actor.body.getCenterX() - diff;
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10010);
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.scaleVelocityY(1.0f);
		}
		x = actor.body.getCenterX() + diff;
		// Each spawn is checked on its own, so if only the second spawnBullet call returns null,
		// one bullet still flies.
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
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
				float y = actor.body.y + actor.getHeight();
				float diff = 8 * GameRenderer.scaleX;
				GameRenderer.canvas.drawBitmap(image, x - diff, y, null);
				GameRenderer.canvas.drawBitmap(image, x + diff, y, null);
			}
		} else {
			// A shot leaves shotFired set. The first call in state 1 turns that into the flash by
			// setting flashShown and stamping flashStartTime. Until state is 1, shotFired simply
			// stays set.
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
