/*
 * Fires a double-bullet weapon and animates its single muzzle flash through static state on
 * ProtoshipWeapon and ProtoshipManager. Both fire methods check elapsed gameTime against their own
 * timer, stamp the shot time, spawn the same stacked pair through spawnPairShot and set
 * isShotBlocked. drawFlash later turns that flag into a flash lasting 60 gameTime units. Extra
 * fire never checks lastAutoShotTime, so auto shots do not delay it.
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
 * Double-bullet weapon: auto and extra shots fire the same stacked pair. An extra shot adds only
 * the power cost and the extra-shot interval.
 */
public final class PairShotPattern extends Behavior {
    public PairShotPattern() {
        this.weaponType = 410;
        this.maxExtraShotPower = 25;
        this.overheatRecoveryLevel = 20;
        this.autoShotInterval = 1500;
        this.extraShotInterval = 500;
        this.rechargeInterval = 200;
        this.bulletPoolSize = 10;
    }

    private static void spawnPairShot() {
        // The pair is centred on a fixed width of 39 scaled pixels, not on the bullet's own width,
        // and shifted two scaled pixels toward facing. For example, centre 200, scaleX 2 and
        // facing -1 give 200 - 39 - 4 = 157.
        float x = (ProtoshipManager.ship.getCenterX() - ((39.0f * GameRenderer.scaleX) / 2.0f)) + (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
        BaseSprite s = ProtoshipWeapon.obtainBullet();
        if (s != null) {
            s.x = x;
            // The first bullet starts half its height above the second, whose bottom edge rests on
            // the ship's top, so bullets of equal height overlap by half a height.
            s.y = ProtoshipManager.ship.y - (s.height * 1.5f);
            s.scaleVelocityY(-1.0f);
        }
        s = ProtoshipWeapon.obtainBullet();
        if (s != null) {
            s.x = x;
            s.y = ProtoshipManager.ship.y - s.height;
            s.scaleVelocityY(-1.0f);
        }
    }

    @Override public final void fireAutoShot() {
        // Only the auto-shot interval (1500) is checked, so an extra shot does not hold back auto
        // fire here.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= this.autoShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked = true;
            spawnPairShot();
            SoundManager.playCrescentBeam();
        }
    }

    @Override public final void fireExtraShot() {
        if (!ProtoshipWeapon.isOverheated && ProtoshipWeapon.extraShotPower > 0) {
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= this.extraShotInterval) {
                ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                ProtoshipWeapon.decrementExtraShot();
                // The extra shot reuses the auto flag, so drawFlash shows the same flash for both
                // kinds.
                ProtoshipWeapon.isShotBlocked = true;
                spawnPairShot();
                SoundManager.playCrescentBeam();
                if (ProtoshipWeapon.isOverheated) {
                    SoundManager.playOverheat();
                }
            }
        }
    }

    // Shows the muzzle flash for a short time after a shot was fired
    @Override public final void drawFlash() {
        // The first call after a shot only stamps the start, and later calls draw until gameTime
        // is 60 past it. Clearing isShotBlocked meanwhile keeps a new shot from restarting a
        // running flash.
        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 60) {
                ProtoshipWeapon.isAutoFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                Bitmap bmp = Assets.crescentFire;
                // Drawn 17 scaled pixels above the ship's top, using the bullets' x offset but the
                // bitmap's own width.
                GameRenderer.canvas.drawBitmap(bmp, (ProtoshipManager.ship.getCenterX() - (bmp.getWidth() / 2.0f)) + (ProtoshipManager.facing * 2 * GameRenderer.scaleX), ProtoshipManager.ship.y - (17.0f * GameRenderer.scaleY), null);
            }
        } else if (ProtoshipWeapon.isShotBlocked && ProtoshipManager.state == 1) {
            ProtoshipWeapon.isShotBlocked = false;
            ProtoshipWeapon.isAutoFireShown = true;
            ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
        }
    }
}
