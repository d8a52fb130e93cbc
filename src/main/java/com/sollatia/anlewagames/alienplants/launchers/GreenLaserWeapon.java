/*
 * Fires green laser shots straight up from the ship and draws matching muzzle flashes, sharing
 * state through static ProtoshipWeapon and ProtoshipManager fields. Each bullet is cast to
 * Mosquito so its direction can be set: 0 for the center shot, 1 for the left shot and -1 for the
 * right shot. drawFlash runs two request-then-show cycles, isLocked with isExtraFireShown and
 * isShotBlocked with isAutoFireShown, and each flash lasts 80 units of gameTime. Its branch order
 * gives the three-tip flash priority.
 */
package com.sollatia.anlewagames.alienplants.launchers;

import com.sollatia.anlewagames.alienplants.enemies.Mosquito;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * fireAutoShot fires one centered shot, fireExtraShot fires a centered shot plus two side shots,
 * and drawFlash draws the matching muzzle flashes.
 */
public final class GreenLaserWeapon extends Behavior {

    public GreenLaserWeapon() {
        weaponType = 310;
        maxExtraShotPower = 12;
        overheatRecoveryLevel = 8;
        autoShotInterval = 1000;
        extraShotInterval = 400;
        rechargeInterval = 50;
        bulletPoolSize = 16;
    }

    /**
     * If obtainBullet returns null, nothing spawns. The shot is centered with its own width and
     * moved 2 scaled units per facing. With a center of 200, width 10, facing -1 and scaleX 1.5, x
     * is 200 - 5 - 3 = 192.
     */
    private static void spawnLaserShot() {
        final BaseSprite shot = ProtoshipWeapon.obtainBullet();
        if (shot != null) {
            ((Mosquito) shot).direction = 0;
            shot.x = ProtoshipManager.ship.getCenterX()
                    - shot.width / 2.0f
                    + ProtoshipManager.facing * 2 * GameRenderer.scaleX;
            shot.y = ProtoshipManager.ship.y
                    - shot.height;
            // With zero horizontal speed the shot rises straight up.
            shot.velocityX = 0;
            shot.scaleVelocityY(-1.0f);
        }
    }

    @Override
    public final void fireAutoShot() {
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime
                >= autoShotInterval) {
            // The time is stamped before the spawn, so the interval restarts even when the pool
            // gives no bullet.
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            // Asks drawFlash to start the single-tip flash.
            ProtoshipWeapon.isShotBlocked = true;
            spawnLaserShot();
            SoundManager.playLaserBeam();
        }
    }

    // spawn 2 more bullets in addition
    @Override
    public final void fireExtraShot() {
        if (!ProtoshipWeapon.isOverheated
                && ProtoshipWeapon.extraShotPower > 0
                && GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime
                >= extraShotInterval) {
            ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
            // Power is spent before any bullet is requested, so it is used up even if the pool
            // cannot supply all three shots.
            ProtoshipWeapon.decrementExtraShot();
            // Sets isLocked rather than isShotBlocked, so drawFlash shows the three-tip flash.
            ProtoshipWeapon.isLocked = true;
            spawnLaserShot();
            // Both side shots start 26 scaled units above the ship's top edge, whatever their
            // height. With ship.y 500 and scaleY 2, that is 448.
            final float doubleY =
                    ProtoshipManager.ship.y - 26.0f * GameRenderer.scaleY;
            // Each side bullet is requested and null-checked on its own, so a nearly empty pool
            // may give only some of them. The left shot gets direction 1 and sits 5 scaled units
            // inside the ship's left edge.
            final BaseSprite leftShot = ProtoshipWeapon.obtainBullet();
            if (leftShot != null) {
                ((Mosquito) leftShot).direction = 1;
                leftShot.x = ProtoshipManager.ship.x
                        + 5.0f * GameRenderer.scaleX;
                leftShot.y = doubleY;
                leftShot.velocityX = 0;
                leftShot.scaleVelocityY(-1.0f);
            }
            final BaseSprite rightShot = ProtoshipWeapon.obtainBullet();
            if (rightShot != null) {
                ((Mosquito) rightShot).direction = -1;
                // This mirrors the left shot. Subtracting its width puts its right edge 5 scaled
                // units inside the ship's right edge, and its direction is -1.
                rightShot.x = ProtoshipManager.ship.getRight()
                        - 5.0f * GameRenderer.scaleX
                        - rightShot.width;
                rightShot.y = doubleY;
                rightShot.velocityX = 0;
                rightShot.scaleVelocityY(-1.0f);
            }
            SoundManager.playLaserBeam();
            // The entry check needed isOverheated to be false, so the sound plays only on the shot
            // during which it became true.
            if (ProtoshipWeapon.isOverheated) {
                SoundManager.playOverheat();
            }
        }
    }

    // draws the muzzle flash for a short while after each shot
    @Override
    public final void drawFlash() {
        // The single-tip flags are cleared so that a single flash neither shows alongside the
        // three-tip flash nor starts right after it.
        if (ProtoshipWeapon.isExtraFireShown) {
            ProtoshipWeapon.isShotBlocked = false;
            ProtoshipWeapon.isAutoFireShown = false;
            // A new three-tip request during the flash is dropped rather than restarting its
            // 80-unit timer.
            if (ProtoshipWeapon.isLocked) {
                ProtoshipWeapon.isLocked = false;
            }
            if (GameRenderer.gameTime
                    - ProtoshipWeapon.lastExtraFireShowTime >= 80L) {
                ProtoshipWeapon.isExtraFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                final float topY = ProtoshipManager.ship.y
                        - Assets.greenLaserFire.getHeight()
                        + 2.0f * GameRenderer.scaleY;
                GameRenderer.canvas.drawBitmap(Assets.greenLaserFire,
                        ProtoshipManager.ship.getCenterX()
                                - Assets.greenLaserFire.getWidth() / 2.0f
                                + ProtoshipManager.facing * 2
                                * GameRenderer.scaleX,
                        topY, null);
                // The side tips sit 15 scaled units lower than the center tip (17 minus 2), and
                // their x positions match the side shots' 5-unit insets.
                final float sideY = ProtoshipManager.ship.y
                        - Assets.greenLaserFire.getHeight()
                        + 17.0f * GameRenderer.scaleY;
                GameRenderer.canvas.drawBitmap(Assets.greenLaserFire,
                        ProtoshipManager.ship.x + 5.0f * GameRenderer.scaleX,
                        sideY, null);
                GameRenderer.canvas.drawBitmap(Assets.greenLaserFire,
                        ProtoshipManager.ship.getRight()
                                - 5.0f * GameRenderer.scaleX
                                - Assets.greenLaserFire.getWidth(), sideY, null);
            }
        } else if (ProtoshipWeapon.isLocked
                && ProtoshipManager.state == 1) {
            ProtoshipWeapon.isLocked = false;
            ProtoshipWeapon.isExtraFireShown = true;
            ProtoshipWeapon.lastExtraFireShowTime = GameRenderer.gameTime;
        } else if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            if (GameRenderer.gameTime
                    - ProtoshipWeapon.lastAutoFireShowTime >= 80L) {
                ProtoshipWeapon.isAutoFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                final float topY = ProtoshipManager.ship.y
                        - Assets.greenLaserFire.getHeight()
                        + 2.0f * GameRenderer.scaleY;
                GameRenderer.canvas.drawBitmap(Assets.greenLaserFire,
                        ProtoshipManager.ship.getCenterX()
                                - Assets.greenLaserFire.getWidth() / 2.0f
                                + ProtoshipManager.facing * 2 * GameRenderer.scaleX, topY, null);
            }
        } else if (ProtoshipWeapon.isShotBlocked
                && ProtoshipManager.state == 1) {
            // Same hand-off for the single shot. The request from fireAutoShot becomes a flash
            // lasting 80 units of gameTime.
            ProtoshipWeapon.isShotBlocked = false;
            ProtoshipWeapon.isAutoFireShown = true;
            ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
        }
    }
}
