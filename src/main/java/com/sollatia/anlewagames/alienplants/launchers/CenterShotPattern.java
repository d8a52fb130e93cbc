/*
 * Fires a centre weapon and animates its muzzle flashes, sharing all state through static fields
 * of ProtoshipWeapon and ProtoshipManager. fireAutoShot and fireExtraShot compare
 * GameRenderer.gameTime with the last shot times, stamp the new time, place pooled bullets around
 * the ship and raise a flag: isShotBlocked for auto fire, isLocked for extra fire. drawFlash reads
 * those flags on later calls and turns them into timed flashes on GameRenderer.canvas. The extra
 * flash takes priority, and while it shows, pending auto flash flags are cleared.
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
 * Centre weapon: one bullet per auto shot, and an extra shot adds two wing bullets to the centre
 * one. The auto interval is 500 and the extra interval 450.
 */
public final class CenterShotPattern extends Behavior {
    public CenterShotPattern() {
        this.weaponType = 120;
        this.maxExtraShotPower = 50;
        this.overheatRecoveryLevel = 25;
        this.autoShotInterval = 500;
        this.extraShotInterval = 450;
        this.rechargeInterval = 50;
        this.bulletPoolSize = 15;
    }

    /**
     * Shared by both shot kinds, so the centre bullet lines up with the centre flash drawn in
     * drawFlash. A null from obtainBullet skips the bullet silently.
     */
    private static void spawnCenterShot() {
        BaseSprite s = ProtoshipWeapon.obtainBullet();
        if (s != null) {
            // Centres the bullet on the ship and shifts it two scaled pixels toward facing. For
            // example, centre 100, width 10, facing 1 and scaleX 1.5 give 100 - 5 + 3 = 98. The y
            // value puts the bullet's bottom edge on the ship's top.
            s.x = (ProtoshipManager.ship.getCenterX() - (s.width / 2.0f)) + (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
            s.y = ProtoshipManager.ship.y - s.height;
            s.scaleVelocityY(-1.0f);
        }
    }

    @Override public final void fireAutoShot() {
        // Both waits must have passed. An auto shot at 10000 holds auto fire until 10500, and an
        // extra shot at 10200 holds it until 10650.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime < this.autoShotInterval) {
            return;
        }
        if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime < this.extraShotInterval) {
            return;
        }
        ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
        // Set before spawning, so drawFlash starts the auto flash even when no bullet could be
        // obtained.
        ProtoshipWeapon.isShotBlocked = true;
        spawnCenterShot();
        SoundManager.playLightBeam();
    }

    @Override public final void fireExtraShot() {
        // Extra fire checks only power, overheat and its own interval, so auto-shot timing never
        // holds it back.
        if (!ProtoshipWeapon.isOverheated && ProtoshipWeapon.extraShotPower > 0) {
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= this.extraShotInterval) {
                ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                ProtoshipWeapon.decrementExtraShot();
                // isLocked, not isShotBlocked, marks this shot, so drawFlash starts the three-part
                // extra flash instead of the centre-only one.
                ProtoshipWeapon.isLocked = true;
                spawnCenterShot();
                // Both wing bullets sit 11 scaled pixels above the ship's top and 5 scaled pixels
                // in from its edges. The right one subtracts its own width so that its right edge
                // lands there.
                float shotY = ProtoshipManager.ship.y - (GameRenderer.scaleY * 11.0f);
                BaseSprite s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = ProtoshipManager.ship.x + (GameRenderer.scaleX * 5.0f);
                    s.y = shotY;
                    s.scaleVelocityY(-1.0f);
                }
                s = ProtoshipWeapon.obtainBullet();
                if (s != null) {
                    s.x = (ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 5.0f)) - s.width;
                    s.y = shotY;
                    s.scaleVelocityY(-1.0f);
                }
                SoundManager.playLightBeam();
                // The entry check saw isOverheated false, so the overheat sound plays only when
                // the flag became set during this shot.
                if (ProtoshipWeapon.isOverheated) {
                    SoundManager.playOverheat();
                }
            }
        }
    }

    // Shows the muzzle flashes for a short time after a shot was fired
    @Override public final void drawFlash() {
        // The flash works as a two-call handshake: the first call after a shot only stamps the
        // show time, and later calls draw. For example, a call at 1016 stamps, and calls from 1032
        // through the first one at or past 1096 draw the flash, the last of them also clearing the
        // flag.
        if (ProtoshipWeapon.isExtraFireShown) {
            // An isLocked set while this flash shows is cleared without restarting the flash.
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
                // The centre flash uses spawnCenterShot's x with the bitmap's width and sits 2
                // scaled pixels lower than a bitmap resting on the ship. The wing flashes sit 17
                // scaled pixels lower and 4 scaled pixels in from each edge.
                GameRenderer.canvas.drawBitmap(bmp, (ProtoshipManager.ship.getCenterX() - (bmp.getWidth() / 2.0f)) + (ProtoshipManager.facing * 2 * GameRenderer.scaleX), (ProtoshipManager.ship.y - bmp.getHeight()) + (GameRenderer.scaleY * 2.0f), null);
                GameRenderer.canvas.drawBitmap(bmp, ProtoshipManager.ship.x + (GameRenderer.scaleX * 4.0f), frameY + (17.0f * GameRenderer.scaleY), null);
                GameRenderer.canvas.drawBitmap(bmp, (ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 4.0f)) - bmp.getWidth(), frameY + (17.0f * GameRenderer.scaleY), null);
            }
        } else if (!ProtoshipWeapon.isLocked || ProtoshipManager.state != 1) {
            if (ProtoshipWeapon.isAutoFireShown) {
                // Clearing isShotBlocked here keeps an auto shot fired during a running flash from
                // restarting it.
                if (ProtoshipWeapon.isShotBlocked) {
                    ProtoshipWeapon.isShotBlocked = false;
                }
                if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80) {
                    ProtoshipWeapon.isAutoFireShown = false;
                }
                if (ProtoshipManager.state == 1) {
                    Bitmap bmp = Assets.lightBeamFire;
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
