/*
 * Fires twin bullets from just inside the ship's wing edges and draws flashes just outside them.
 * Both fire paths stamp their timer in ProtoshipWeapon, set isShotBlocked and call placeWingShots.
 * drawFlash later turns isShotBlocked into a flash that lasts 60 game-time units.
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
 * Twin shots from both wings. Auto-fire waits the auto-shot interval since the last auto shot;
 * manual fire waits the extra-shot interval and needs extra shot power.
 */
public final class WideSideLauncher extends Behavior {

    public WideSideLauncher() {
        // Behavior fields
        weaponType = 200;
        maxExtraShotPower = 20;
        overheatRecoveryLevel = 10;
        // Auto pairs come at most every 1500 game-time units and manual pairs every 450. Only auto
        // fire checks the first of these.
        autoShotInterval = 1500;
        extraShotInterval = 450;
        rechargeInterval = 100;
        bulletPoolSize = 14;
    }

    private static void placeWingShots() {
        float posX,posY;
        // Both bullets share a top 17*scaleY above ship.y.
        posY = ProtoshipManager.ship.y - (17*GameRenderer.scaleY);

        final BaseSprite wing_shotL = ProtoshipWeapon.obtainBullet();
        if (wing_shotL != null) {
            // The left bullet starts 3*scaleX inside the ship's left edge. With ship.x 50 and
            // scaleX 2, x is 56.
            posX = ProtoshipManager.ship.x + (GameRenderer.scaleX * 3.0f);
            wing_shotL.x = posX;
            wing_shotL.y = posY;
            wing_shotL.scaleVelocityY(-1.0f);
        }

        final BaseSprite wing_shotR = ProtoshipWeapon.obtainBullet();
        if (wing_shotR != null) {
            // Subtracting the width keeps the right bullet's right edge 3*scaleX inside the ship's
            // right edge.
            posX = ProtoshipManager.ship.getRight() - (GameRenderer.scaleX * 3.0f) - wing_shotR.width;
            wing_shotR.x = posX;
            wing_shotR.y = posY;
            wing_shotR.scaleVelocityY(-1.0f);
        }

    }

    /**
     * The timer and flag are set before placement, so an empty pool still restarts the interval
     * and plays the sound.
     */
    @Override
    public void fireAutoShot() {
        // Implement AutoFire
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked=true;

            placeWingShots();

            SoundManager.playMetalBall();
        }
    }

    /**
     * Fires only when not overheated, with power above zero and the manual interval elapsed. One
     * unit of power is spent per pair.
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

                    placeWingShots();

                    SoundManager.playMetalBall();
                    // Overheat warning
                    if (ProtoshipWeapon.isOverheated) {
                        // isOverheated was false on entry, so this sounds only on the shot whose
                        // decrement caused the overheat.
                        SoundManager.playOverheat();
                    }
                }
            }
        }
    }

    /**
     * One call that sees isShotBlocked starts the flash, and later calls draw it until 60 units
     * pass. Shots fired meanwhile only clear the flag.
     */
    @Override
    public void drawFlash() {

        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 60L) {
                ProtoshipWeapon.isAutoFireShown = false;
            }
            if(ProtoshipManager.state == 1) {
                Bitmap btn = Assets.metalBallFire;
                float posX;
                float posY;
                posY = ProtoshipManager.ship.y - (17*GameRenderer.scaleY); // Offset Y

                // The flash sits 4*scaleX outside the ship edge, while the bullets start 3*scaleX
                // inside it. With scaleX 2 and ship.x 50, the flash is at 42 and the bullet at 56.
                posX = ProtoshipManager.ship.x - (GameRenderer.scaleX * 4.0f); // Offset X -L
                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);

                posX = ProtoshipManager.ship.getRight() + (GameRenderer.scaleX * 4.0f) - btn.getWidth(); // Offset X -R
                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);
            }
        }
        else if (ProtoshipWeapon.isShotBlocked) {
            // The flash starts only in state 1. Otherwise isShotBlocked stays set until state
            // becomes 1.
            if(ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

}
