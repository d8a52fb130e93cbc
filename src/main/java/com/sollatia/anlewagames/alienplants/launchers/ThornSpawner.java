/*
 * Fires a two-bullet side volley for the player ship and draws its flash from static state in
 * ProtoshipWeapon. Auto and extra shots place the same pair through placeSideSprites and raise the
 * same isShotBlocked flag, so they share one flash. They differ only in gating: the extra shot
 * also needs power, no overheat and its own interval. drawFlash, called each frame, converts the
 * pending flag to a timed flash once ProtoshipManager.state is 1.
 */
package com.sollatia.anlewagames.alienplants.launchers;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Thorn Spawner
 */
public final class ThornSpawner extends Behavior {
    // region Constructors
    public ThornSpawner() {
        weaponType = 500;
        maxExtraShotPower = 25;
        overheatRecoveryLevel = 20;
        autoShotInterval = 1500;
        extraShotInterval = 400;
        rechargeInterval = 40;
        bulletPoolSize = 16;
    }
    // endregion

    // region Public Methods + Protected Methods
    @Override
    public void fireAutoShot() {
        // Only the auto timer gates this, at 1500 units here; an extra shot does not delay it.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            // Pending flag: drawFlash turns it into the auto-fire flash once state is 1.
            ProtoshipWeapon.isShotBlocked = true;
            placeSideSprites();
            SoundManager.playMysticArrow();
        }
    }

    @Override
    public void drawFlash() {
        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            // The flag clears after 80 units, though the bitmap is still drawn on that call.
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80) {
                ProtoshipWeapon.isAutoFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                Bitmap dpadActive = Assets.mysticArrowFire;
                // The flash bitmaps sit 5 scaled units inside each edge, with their bottoms 17
                // scaled units below ship.y, while the bullets start 3 units in.
                float y = ProtoshipManager.ship.y - dpadActive.getHeight() + 17 * GameRenderer.scaleY;
                GameRenderer.canvas.drawBitmap(dpadActive, ProtoshipManager.ship.x + 5 * GameRenderer.scaleX, y, null);
                GameRenderer.canvas.drawBitmap(dpadActive, ProtoshipManager.ship.getRight() - 5 * GameRenderer.scaleX - dpadActive.getWidth(), y, null);
            }
        } else if (ProtoshipWeapon.isShotBlocked) {
            if (ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

    @Override
    public void fireExtraShot() {
        // If either check fails, lastExtraShotTime stays untouched, so the interval is measured
        // only between extra shots that actually fire.
        if (!ProtoshipWeapon.isOverheated && ProtoshipWeapon.extraShotPower > 0) {
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
                ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                ProtoshipWeapon.decrementExtraShot();
                ProtoshipWeapon.isShotBlocked = true;
                placeSideSprites();
                SoundManager.playMysticArrow();

                // This is read after decrementExtraShot, so the shot that sets isOverheated is the
                // one that plays the overheat sound.
                if (ProtoshipWeapon.isOverheated) {
                    SoundManager.playOverheat();
                }
            }
        }
    }
    // endregion

    // region Private Methods + Protected Methods
    private static void placeSideSprites() {
        // Both bullets start 18 scaled units above ship.y, 3 scaled units in from each edge; the
        // right one subtracts its width so that its right side, not its left, lands on the 3-unit
        // mark.
        float y = ProtoshipManager.ship.y - 18 * GameRenderer.scaleY;
        BaseSprite bullet;

        bullet = ProtoshipWeapon.obtainBullet();
        if (bullet != null) {
            bullet.x = ProtoshipManager.ship.x + 3 * GameRenderer.scaleX;
            bullet.y = y;
            // Zeroing velocityX gives the bullet no horizontal motion, whatever value the obtained
            // sprite held.
            bullet.velocityX = 0;
            bullet.scaleVelocityY(-1);
        }

        bullet = ProtoshipWeapon.obtainBullet();
        if (bullet != null) {
            bullet.x = ProtoshipManager.ship.getRight() - 3 * GameRenderer.scaleX - bullet.width;
            bullet.y = y;
            bullet.velocityX = 0;
            bullet.scaleVelocityY(-1);
        }
    }
    // endregion
}
