/*
 * Fires a pair of wing bullets, on a timer or on manual fire, and then draws a short twin flash at
 * the wings. Both fire methods record their time in ProtoshipWeapon, set isShotBlocked and call
 * placeAngledShots. On a later call, drawFlash turns that flag into a flash, so a shot must happen
 * before a draw for the flash to appear. All shared state lives in static fields of
 * ProtoshipWeapon and ProtoshipManager, which the other launchers use too.
 */
package com.sollatia.anlewagames.alienplants.launchers;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.enemies.Scorpion;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class AngledSideLauncher extends Behavior {

    public AngledSideLauncher() {
        // Behavior fields
        weaponType = 300;
        // The fire methods compare these intervals with gameTime differences. An autoShotInterval
        // of 2000 allows at most one auto pair per 2000 game-time units, and an extraShotInterval
        // of 400 does the same for manual fire.
        maxExtraShotPower = 15;
        overheatRecoveryLevel = 10;
        autoShotInterval = 2000;
        extraShotInterval = 400;
        rechargeInterval = 50;
        bulletPoolSize = 12;
    }

    private static void placeAngledShots() {
        float posX,posY;
        // Both bullets share this height, 26*scaleY above ship.y. For example, a scaleY of 1.5
        // puts them 39 above.
        posY = ProtoshipManager.ship.y - (26*GameRenderer.scaleY);

        // Angled side left
        final BaseSprite wing_shotL = ProtoshipWeapon.obtainBullet();
        // A null return means the pool gave no bullet, and this side is skipped while the other
        // side may still fire. The pool must hold Scorpion instances, or the cast throws
        // ClassCastException. The left bullet gets direction 1 and the right one gets -1.
        if (wing_shotL != null) {
            ((Scorpion) wing_shotL).direction = 1;
            posX = ProtoshipManager.ship.x + (GameRenderer.scaleX * 5.0f);
            wing_shotL.x = posX;
            wing_shotL.y = posY;
            wing_shotL.velocityX = 0;
            wing_shotL.scaleVelocityY(-1.0f);
        }

        // Angled side right
        final BaseSprite wing_shotR = ProtoshipWeapon.obtainBullet();
        if (wing_shotR != null) {
            ((Scorpion) wing_shotR).direction = -1;
            // This mirrors the left shot: subtracting the width puts the bullet's right edge
            // 5*scaleX inside the ship's right edge. With right 200, scaleX 2 and width 8, x is
            // 182.
            posX = ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 5.0f) - wing_shotR.width;
            wing_shotR.x = posX;
            wing_shotR.y = posY;
            wing_shotR.velocityX = 0;
            wing_shotR.scaleVelocityY(-1.0f);
        }
    }

    /**
     * Only the auto timer gates this shot, not the manual one. The time stamp, the flash flag and
     * the sound happen even if the pool returns no bullets.
     */
    @Override
    public void fireAutoShot() {
        // Implement AutoFire
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked=true;

            placeAngledShots();

            SoundManager.playLaserBeam();
        }
    }

    /**
     * The three checks must all pass: not overheated, power above zero, and the manual interval
     * elapsed. Only then is the power spent and the pair fired.
     */
    @Override
    public void fireExtraShot() {
        // Implement ManualFire
        if (!ProtoshipWeapon.isOverheated) {

            if (ProtoshipWeapon.extraShotPower > 0) {

                if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
                    ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                    ProtoshipWeapon.decrementExtraShot();
                    ProtoshipWeapon.isShotBlocked=true;

                    placeAngledShots();

                    SoundManager.playLaserBeam();
                    // Overheat warning
                    if (ProtoshipWeapon.isOverheated) {
                        // isOverheated was false on entry, so this runs only when it turned true
                        // during this call. The warning therefore sounds on the shot that caused
                        // the overheat.
                        SoundManager.playOverheat();
                    }
                }
            }
        }
    }

    /**
     * This is a two-step flash. A call that sees isShotBlocked starts the flash but draws nothing,
     * and the calls that follow draw it until 80 game-time units have passed.
     */
    @Override
    public void drawFlash() {

        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                // While a flash is showing, new shots clear the flag without restarting the flash
                // timer.
                ProtoshipWeapon.isShotBlocked = false;
            }
            // The timeout is checked before drawing, so the call that ends the flash still draws
            // it once.
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80L) {
                ProtoshipWeapon.isAutoFireShown = false;
            }

            if(ProtoshipManager.state == 1) {
                Bitmap btn = Assets.redLaserFire;
                float posX;
                float posY;
                // The bitmap's bottom edge sits 17*scaleY below ship.y.
                posY = ProtoshipManager.ship.y - btn.getHeight() + (17 * GameRenderer.scaleY); // Offset Y

                posX = ProtoshipManager.ship.x + (GameRenderer.scaleX * 5.0f); // Offset X -L
                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);

                posX = ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 5.0f) - btn.getWidth(); // Offset X -R
                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);
            }
        }
        else if (ProtoshipWeapon.isShotBlocked) {
            // If state is not 1, isShotBlocked stays set, and the flash starts once state becomes
            // 1.
            if(ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

}
