/*
 * Fires one bullet straight down with a 1000-unit gameTime cooldown and shows a muzzle flash.
 * onTrigger fires only when ProtoshipManager.state is 1, the cooldown has elapsed and the actor's
 * bottom edge is below topOffset. It places the bullet 25 scaled units below the bottom centre,
 * then sets shotFired. onDraw uses shotFired to start a flash stamped with flashStartTime and
 * draws it at the actor's lower edge for about 80 gameTime units.
 */
package com.sollatia.anlewagames.alienplants.attacks;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.ActorController;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.EnemyBulletPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class FastDropAttack extends ActorController {

	public FastDropAttack(Actor actor) {
		super(actor);
		this.stage = 310;
		// With timer 1000, a shot at gameTime 4000 blocks further shots until gameTime reaches
		// 5000.
		this.timer = 1000;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;
		int collision = (int)(actor.body.y + actor.getHeight());
		if (collision <= GameRenderer.topOffset)
			return;
		actor.lastShotTime = GameRenderer.gameTime;
		actor.shotFired = true;
		float x = actor.body.getCenterX();
		float y = actor.body.y + actor.getHeight() + 25 * GameRenderer.scaleY;
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10021);
		// When spawnBullet returns null no bullet is placed, but the cooldown, the flash and the
		// sound still go ahead.
		if (bullet != null) {
			bullet.setX(x);
			bullet.y = y;
			bullet.velocityX = 0;
			bullet.scaleVelocityY(1.0f);
		}
		SoundManager.playEnemyBigLeafBeam();
	}

	@Override
	public final void onDraw() {
		if (actor.flashShown) {
			if (actor.shotFired)
				actor.shotFired = false;
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				float x = actor.body.getCenterX() - (Assets.enemyBigLeafBeamFire.getWidth() / 2f);
				float y = actor.body.y + actor.getHeight() - (5 * GameRenderer.scaleY);
				GameRenderer.canvas.drawBitmap(Assets.enemyBigLeafBeamFire, x, y,
						null);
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
