/*
 * Fires a spread weapon and animates its muzzle flashes through static state on ProtoshipWeapon
 * and ProtoshipManager. fireAutoShot places one centre bullet and sets isShotBlocked.
 * fireExtraShot spends power, places three rows of paired wing bullets and sets isLocked.
 * drawFlash reads these flags on later calls: isShotBlocked leads to a centre flash, and isLocked
 * leads to a two-wing flash that cancels any pending auto flash. The extra flash has no centre
 * part, just as the extra shot has no centre bullet.
 */
package com.sollatia.anlewagames.alienplants.launchers;

import android.graphics.Bitmap;

import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;

/**
 * Spread weapon: one centre bullet per auto shot, and six bullets in three widening rows per extra
 * shot. The auto-shot interval is 1500 and the extra-shot interval 500.
 */
public final class WaveShotPattern extends Behavior {
    public WaveShotPattern() {
        this.weaponType = 130;
        this.maxExtraShotPower = 20;
        this.overheatRecoveryLevel = 10;
        this.autoShotInterval = 1500;
        this.extraShotInterval = 500;
        this.rechargeInterval = 50;
        this.bulletPoolSize = 19;
    }

    @Override public final void fireAutoShot() {
        // Auto fire must wait the auto-shot interval since the last auto shot and also the extra
        // one since the last extra shot. E.g. an extra shot at 10000 holds auto fire until 10500.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime < this.autoShotInterval) {
            return;
        }
        if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime < this.extraShotInterval) {
            return;
        }
        ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
        // Tells drawFlash to start the centre muzzle flash. It is set even when obtainBullet
        // returns null, so flash and sound still play without a bullet.
        ProtoshipWeapon.isShotBlocked = true;
        BaseSprite s = ProtoshipWeapon.obtainBullet();
        if (s != null) {
            // Centred on the ship and shifted two scaled pixels toward `facing`, the same offset
            // drawFlash uses for the flash.
            s.x = (ProtoshipManager.ship.getCenterX() - (s.width / 2.0f)) + (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
            s.y = ProtoshipManager.ship.y - s.height;
            // Zeroing velocityX before scaling the vertical speed by 1.1 leaves the centre bullet
            // with no horizontal speed.
            s.velocityX = 0;
            s.scaleVelocityY(-1.1f);
        }
        SoundManager.playLightBeam();
    }

    @Override public final void fireExtraShot() {
        // Extra fire needs no overheat, power above zero and the extra-shot interval since the
        // last extra shot. It never checks the auto-shot timer.
        if (!ProtoshipWeapon.isOverheated && ProtoshipWeapon.extraShotPower > 0) {
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= this.extraShotInterval) {
                ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                ProtoshipWeapon.decrementExtraShot();
                // isLocked makes the next drawFlash switch to the twin wing flashes.
                ProtoshipWeapon.isLocked = true;
                // Each row pairs a left bullet 5 scaled pixels in from ship.x with a right bullet
                // whose right edge is 5 scaled pixels in from getRight(). Each row is (int)(5 *
                // scaleY) lower than the one before. With ship.y 300 and scaleY 1.5 the truncated
                // step is 7, so the rows sit at 283.5, 290.5 and 297.5.
                float shotY = ProtoshipManager.ship.y - (GameRenderer.scaleY * 11.0f);
                BaseSprite s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = ProtoshipManager.ship.x + (GameRenderer.scaleX * 5.0f);
                    s.y = shotY;
                    // The top row zeroes velocityX, so its two bullets have no sideways speed.
                    s.velocityX = 0;
                    s.scaleVelocityY(-1.1f);
                }
                s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = (ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 5.0f)) - s.width;
                    s.y = shotY;
                    s.velocityX = 0;
                    s.scaleVelocityY(-1.1f);
                }
                shotY += (int) (GameRenderer.scaleY * 5.0f);
                s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = ProtoshipManager.ship.x + (GameRenderer.scaleX * 5.0f);
                    s.y = shotY;
                    // The lower rows scale velocityX instead of zeroing it: by -0.5 and 0.5 here,
                    // and by -1.0 and 1.0 in the bottom row. Left bullets always get the negative
                    // factor.
                    s.scaleVelocityX(-0.5f);
                    s.scaleVelocityY(-1.1f);
                }
                s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = (ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 5.0f)) - s.width;
                    s.y = shotY;
                    s.scaleVelocityX(0.5f);
                    s.scaleVelocityY(-1.1f);
                }
                shotY += (int) (GameRenderer.scaleY * 5.0f);
                s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = ProtoshipManager.ship.x + (GameRenderer.scaleX * 5.0f);
                    s.y = shotY;
                    s.scaleVelocityX(-1.0f);
                    s.scaleVelocityY(-1.1f);
                }
                s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = (ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 5.0f)) - s.width;
                    s.y = shotY;
                    s.scaleVelocityX(1.0f);
                    s.scaleVelocityY(-1.1f);
                }
                SoundManager.playLightBeam();
                // The entry check saw isOverheated false, so this sound plays only when the flag
                // became set during this shot.
                if (ProtoshipWeapon.isOverheated) {
                    SoundManager.playOverheat();
                }
            }
        }
    }

    // Shows the muzzle flashes for a short time after a shot was fired
    @Override public final void drawFlash() {
        // As with the auto flash, the first call after an extra shot only stamps the show time.
        // For example, a stamp at 2000 lets calls from 2016 through the first one at or past 2080
        // draw, and that last call also clears the flag.
        if (ProtoshipWeapon.isExtraFireShown) {
            // Clearing these flags drops any pending centre flash. An isLocked set meanwhile is
            // cleared without restarting this flash.
            ProtoshipWeapon.isShotBlocked = false;
            ProtoshipWeapon.isAutoFireShown = false;
            if (ProtoshipWeapon.isLocked) {
                ProtoshipWeapon.isLocked = false;
            }
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraFireShowTime >= 80) {
                ProtoshipWeapon.isExtraFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                Bitmap bmp = Assets.lightBeamFire;
                float frameY = ProtoshipManager.ship.y - bmp.getHeight();
                // Each wing flash sits 4 scaled pixels in from its edge and 17 scaled pixels below
                // the height where the bitmap's bottom meets the ship's top.
                GameRenderer.canvas.drawBitmap(bmp, ProtoshipManager.ship.x + (GameRenderer.scaleX * 4.0f), frameY + (17.0f * GameRenderer.scaleY), null);
                GameRenderer.canvas.drawBitmap(bmp, (ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 4.0f)) - bmp.getWidth(), frameY + (17.0f * GameRenderer.scaleY), null);
            }
        } else if (!ProtoshipWeapon.isLocked || ProtoshipManager.state != 1) {
            if (ProtoshipWeapon.isAutoFireShown) {
                // Clearing isShotBlocked while the flash runs keeps a new auto shot from
                // restarting it.
                if (ProtoshipWeapon.isShotBlocked) {
                    ProtoshipWeapon.isShotBlocked = false;
                }
                if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80) {
                    ProtoshipWeapon.isAutoFireShown = false;
                }
                if (ProtoshipManager.state == 1) {
                    Bitmap bmp = Assets.lightBeamFire;
                    // Uses the auto bullet's x with the bitmap's width, 2 scaled pixels lower than
                    // a bitmap resting on the ship's top.
                    GameRenderer.canvas.drawBitmap(bmp, (ProtoshipManager.ship.getCenterX() - (bmp.getWidth() / 2.0f)) + (ProtoshipManager.facing * 2 * GameRenderer.scaleX), (ProtoshipManager.ship.y - bmp.getHeight()) + (GameRenderer.scaleY * 2.0f), null);
                }
            } else if (ProtoshipWeapon.isShotBlocked && ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        } else if (ProtoshipManager.state == 1) {
            ProtoshipWeapon.isLocked = false;
            ProtoshipWeapon.isExtraFireShown = true;
            ProtoshipWeapon.lastExtraFireShowTime = GameRenderer.gameTime;
        }
    }
}
