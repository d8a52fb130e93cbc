/*
 * Fires a twin-bullet weapon for the player ship and draws its muzzle flash, reading and writing
 * the timers and flags held statically in ProtoshipWeapon. fireAutoShot releases one bullet near
 * each side of the ship on a timer. fireExtraShot is also gated by power and overheat, and
 * releases a stacked pair on each side. Either shot sets isShotBlocked, and drawFlash, called each
 * frame, turns that pending flag into a timed flash once ProtoshipManager.state is 1. The
 * constructor only fills the tuning fields inherited from Behavior.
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
 * Double Thorn Spawner
 */
public final class DoubleThornSpawner extends Behavior {
    // region Constructors
    public DoubleThornSpawner() {
        weaponType = 110;
        maxExtraShotPower = 15;
        overheatRecoveryLevel = 7;
        // bulletPoolSize is 18 here, while one extra shot requests up to four bullets and one auto
        // shot two.
        bulletPoolSize = 18;
        autoShotInterval = 1000;
        extraShotInterval = 450;
        rechargeInterval = 40;
    }
    // endregion

    // region Public Methods + Protected Methods
    @Override
    public void fireAutoShot() {
        // Unlike the single spawner, an auto shot also waits out extraShotInterval since the last
        // extra shot. With extraShotInterval at 450, an auto shot cannot follow an extra shot
        // within 450 units.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval &&
                GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
            // The time is stamped before any bullet is requested, so the shot counts as fired even
            // if obtainBullet returns null for both.
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked = true;
            // Both bullets share this y, 11 scaled units above ship.y; with scaleY 2 that is
            // ship.y - 22.
            float y = ProtoshipManager.ship.y - 11 * GameRenderer.scaleY;
            BaseSprite bullet;

            bullet = ProtoshipWeapon.obtainBullet();
            if (bullet != null) {
                // The left bullet starts 5 scaled units in from the ship's left edge; a null from
                // obtainBullet just skips it.
                bullet.x = ProtoshipManager.ship.x + 5 * GameRenderer.scaleX;
                bullet.y = y;
                bullet.scaleVelocityY(-1.1f);
            }
            bullet = ProtoshipWeapon.obtainBullet();
            if (bullet != null) {
                // Subtracting bullet.width mirrors the left offset: with right edge 164, scaleX 2
                // and width 8, x is 146, so the bullet's right side ends 10 pixels inside the
                // edge.
                bullet.x = ProtoshipManager.ship.getRight() - 5 * GameRenderer.scaleX - bullet.width;
                bullet.y = y;
                bullet.scaleVelocityY(-1.1f);
            }

            SoundManager.playLightBeam();
        }
    }

    @Override
    public void drawFlash() {
        // While the flash shows, any isShotBlocked raised by a new shot is cleared here, so it
        // does not restart the flash.
        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            // The flag drops once 80 time units have passed, but the bitmap below is still drawn
            // on that call; a flash stamped at 1000 is drawn on every call up to and including the
            // first at or after 1080.
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80) {
                ProtoshipWeapon.isAutoFireShown = false;
            }

            if (ProtoshipManager.state == 1) {
                Bitmap menu = Assets.lightBeamFire;
                // The bitmap's bottom sits 17 scaled units below ship.y; with a 30-pixel bitmap
                // and scaleY 1, y is ship.y - 13.
                float y = ProtoshipManager.ship.y - menu.getHeight() + 17 * GameRenderer.scaleY;
                GameRenderer.canvas.drawBitmap(menu, ProtoshipManager.ship.x + 4 * GameRenderer.scaleX, y, null);
                GameRenderer.canvas.drawBitmap(menu, ProtoshipManager.ship.getRight() - 4 * GameRenderer.scaleX - menu.getWidth(), y, null);
            }
        } else if (ProtoshipWeapon.isShotBlocked) {
            // The pending flag waits while state is not 1; converting it stamps the flash start
            // but draws nothing until the next call.
            if (ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

    @Override
    public void fireExtraShot() {
        // Power and overheat are checked before the interval, so a blocked weapon leaves the
        // extra-shot timer untouched.
        if (!ProtoshipWeapon.isOverheated && ProtoshipWeapon.extraShotPower > 0) {
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
                ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                ProtoshipWeapon.decrementExtraShot();
                ProtoshipWeapon.isShotBlocked = true;
                // The extra salvo starts 1.25 times as high as the auto shot, 13.75 scaled units
                // above ship.y.
                float y = ProtoshipManager.ship.y - 11 * GameRenderer.scaleY * 1.25f;
                BaseSprite bullet;

                bullet = ProtoshipWeapon.obtainBullet();
                if (bullet != null) {
                    bullet.x = ProtoshipManager.ship.x + 5 * GameRenderer.scaleX;
                    bullet.y = y;
                    bullet.scaleVelocityY(-1.1f);
                    // The second bullet of each pair is requested only if the first was obtained,
                    // and sits 1.1 bullet heights below it in the same column.
                    BaseSprite bullet2 = ProtoshipWeapon.obtainBullet();
                    if (bullet2 != null) {
                        bullet2.x = bullet.x;
                        bullet2.y = y + 1.1f * bullet2.height ;
                        bullet2.scaleVelocityY(-1.1f);
                    }
                }
                bullet = ProtoshipWeapon.obtainBullet();
                if (bullet != null) {
                    bullet.x = ProtoshipManager.ship.getRight() - 5 * GameRenderer.scaleX - bullet.width;
                    bullet.y = y;
                    bullet.scaleVelocityY(-1.1f);
                    BaseSprite bullet2 = ProtoshipWeapon.obtainBullet();
                    if (bullet2 != null) {
                        bullet2.x = bullet.x;
                        bullet2.y = y + 1.1f * bullet2.height;
                        bullet2.scaleVelocityY(-1.1f);
                    }
                }

                SoundManager.playLightBeam();

                // This is read after decrementExtraShot, so if that call set isOverheated, the
                // overheat sound plays with the shot that caused it.
                if (ProtoshipWeapon.isOverheated) {
                    SoundManager.playOverheat();
                }
            }
        }
    }
    // endregion
}
