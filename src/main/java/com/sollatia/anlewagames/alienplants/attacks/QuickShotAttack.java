/*
 * Fires a single light enemy bullet on a short 750-unit cooldown and flashes the muzzle. onTrigger
 * needs ProtoshipManager.state to be 1, the cooldown to have elapsed since actor.lastShotTime, and
 * the actor's bottom edge to lie strictly between topOffset and screenHeight. It then spawns the
 * bullet 10 scaled units below the bottom centre and plays a sound. onDraw turns the shotFired
 * flag into a flash drawn at the actor's bottom for about 80 gameTime units.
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

public final class QuickShotAttack extends ActorController {

	public QuickShotAttack(Actor actor) {
		super(actor);
		this.stage = 130;
		this.timer = 750;
	}

	@Override
	public final void onTrigger() {
		if (ProtoshipManager.state != 1)
			return;
		// Example: with lastShotTime 2000 and timer 750, calls are rejected until gameTime reaches
		// 2750.
		if (GameRenderer.gameTime - actor.lastShotTime < timer)
			return;		
		int collision = (int)(actor.body.y + actor.getHeight());
		if (collision <= GameRenderer.topOffset || collision >= GameRenderer.screenHeight)
			return;
		actor.lastShotTime = GameRenderer.gameTime;
		// The cooldown restarts from this shot, and shotFired = true tells onDraw to begin the
		// flash.
		actor.shotFired = true;
		float x = actor.body.getCenterX();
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
			// A shot fired while the previous flash is still on screen only clears shotFired; it
			// neither restarts nor extends the running flash.
			if (actor.shotFired)
				actor.shotFired = false;
			if (GameRenderer.gameTime - actor.flashStartTime >= 80L)
				actor.flashShown = false;
			if (ProtoshipManager.state == 1) {
				Bitmap image = Assets.enemyLightBeamFire;
				float x = actor.body.getCenterX() - (image.getWidth() / 2f);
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
