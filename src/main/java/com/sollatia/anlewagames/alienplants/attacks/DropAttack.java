/*
 * Drives a downward-firing enemy attack in two phases that share flags on the actor. onTrigger
 * runs only when ProtoshipManager.state is 1 and a 1500-unit cooldown, measured in
 * GameRenderer.gameTime, has passed. It then takes one pooled bullet, places it 25 scaled units
 * below the actor's bottom centre, plays a sound and leaves actor.shotFired set. onDraw later
 * turns shotFired into a timed muzzle flash drawn at the actor's lower edge.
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

public final class DropAttack extends ActorController {

	public DropAttack(Actor actor) {
		super(actor);
		// stage and timer are inherited; timer is the cooldown that onTrigger compares with
		// gameTime - lastShotTime, so a shot at 1000 allows the next one at 2500 or later.
		this.stage = 300;
		this.timer = 1500;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;
		// This is the actor's bottom edge, truncated to int; no shot is fired until that edge has
		// moved below topOffset.
		int collision = (int) (actor.body.y + actor.getHeight());
		if (collision <= GameRenderer.topOffset)
			return;
		// The cooldown counts from this shot, and shotFired = true tells onDraw to start the flash.
		actor.lastShotTime = GameRenderer.gameTime;
		actor.shotFired = true;
		float x = actor.body.getCenterX();
		float y = actor.body.y + actor.getHeight() + 25 * GameRenderer.scaleY;
		BaseSprite bullet = EnemyBulletPool.spawnBullet(10021);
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
			// The flash lasts at least 80 gameTime units from flashStartTime; the frame that clears
			// flashShown still draws it.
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
