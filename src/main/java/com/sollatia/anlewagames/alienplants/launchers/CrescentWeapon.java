/*
 * Fires one crescent shot from the ship's nose, either on a timer or as a power-limited extra
 * shot, and draws a short muzzle flash. State is shared through static ProtoshipWeapon and
 * ProtoshipManager fields. Both fire methods set isShotBlocked as a request, and drawFlash turns
 * that request into a flash that lasts 60 units of gameTime.
 */
package com.sollatia.anlewagames.alienplants.launchers;

import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class CrescentWeapon extends Behavior {

    public CrescentWeapon() {
        weaponType = 400;
        maxExtraShotPower = 25;
        overheatRecoveryLevel = 15;
        autoShotInterval = 1500;
        extraShotInterval = 450;
        rechargeInterval = 200;
        bulletPoolSize = 5;
    }

    /**
     * If obtainBullet returns null, no shot is placed. The x offset centers a shot 39 scaled units
     * wide and moves it 2 scaled units per facing. With a center of 100, scaleX 2 and facing 1, x
     * is 100 - 39 + 4 = 65.
     */
    private static void spawnCrescentShot() {
        final BaseSprite shot = ProtoshipWeapon.obtainBullet();

        if (shot != null) {
            shot.x = ProtoshipManager.ship.getCenterX()
                    - 39.0f * GameRenderer.scaleX / 2.0f
                    + ProtoshipManager.facing * 2 * GameRenderer.scaleX;
            shot.y = ProtoshipManager.ship.y
                    - shot.height;
            shot.scaleVelocityY(-1.0f);
        }
    }

    @Override
    public final void fireAutoShot() {
        // fireAutoShot waits autoShotInterval (1500) and fireExtraShot waits extraShotInterval
        // (450), measured in gameTime.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime
                >= autoShotInterval) {
            // The time is stamped before the spawn, so the interval restarts even when no bullet
            // is available.
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked = true;
            spawnCrescentShot();
            SoundManager.playCrescentBeam();
        }
    }

    @Override
    public final void fireExtraShot() {
        if (!ProtoshipWeapon.isOverheated
                && ProtoshipWeapon.extraShotPower > 0
                && (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime)
                >= extraShotInterval) {
            ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.decrementExtraShot();
            // The extra shot raises the same isShotBlocked request as fireAutoShot, so it gets the
            // same single-tip flash.
            ProtoshipWeapon.isShotBlocked = true;
            spawnCrescentShot();
            SoundManager.playCrescentBeam();
            // The entry check needed isOverheated to be false, so if it is true here it became
            // true during this call, and the sound plays on the shot that caused it.
            if (ProtoshipWeapon.isOverheated) {
                SoundManager.playOverheat();
            }
        }
    }

    // draws the muzzle flash for a short while after each shot
    @Override
    public final void drawFlash() {
        if (ProtoshipWeapon.isAutoFireShown) {
            // A request that arrives while a flash is showing is dropped and does not restart the
            // timer.
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            if (GameRenderer.gameTime
                    - ProtoshipWeapon.lastAutoFireShowTime >= 60L) {
                ProtoshipWeapon.isAutoFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                GameRenderer.canvas.drawBitmap(Assets.crescentFire,
                        ProtoshipManager.ship.getCenterX()
                                - Assets.crescentFire.getWidth() / 2.0f
                                + ProtoshipManager.facing * 2 * GameRenderer.scaleX,
                        ProtoshipManager.ship.y - 17.0f * GameRenderer.scaleY, null);
            }
        } else if (ProtoshipWeapon.isShotBlocked
                && ProtoshipManager.state == 1) {
            ProtoshipWeapon.isShotBlocked = false;
            ProtoshipWeapon.isAutoFireShown = true;
            ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
        }
    }
}
