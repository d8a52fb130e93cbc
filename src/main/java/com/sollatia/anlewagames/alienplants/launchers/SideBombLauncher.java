/*
 * Drops a pair of bombs just outside the ship's two edges, on a timer or on manual fire, and draws
 * a flash beside each edge. Both fire paths stamp their own timer in ProtoshipWeapon, set
 * isShotBlocked and call placeSideBombs. drawFlash turns the flag into a flash that lasts 60
 * game-time units.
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

public final class SideBombLauncher extends Behavior {

    public SideBombLauncher() {
        // Behavior fields
        weaponType = 210;
        maxExtraShotPower = 20;
        overheatRecoveryLevel = 15;
        // An auto pair can fire at most once per 2000 game-time units, and a manual pair once per
        // 500.
        autoShotInterval = 2000;
        extraShotInterval = 500;
        rechargeInterval = 100;
        bulletPoolSize = 12;
    }

    private static void placeSideBombs() {
        float posX,posY;
        // Both bombs share a top 17*scaleY above ship.y.
        posY = ProtoshipManager.ship.y - (17*GameRenderer.scaleY);

        final BaseSprite shotL = ProtoshipWeapon.obtainBullet();
        if (shotL != null) {

            // The left bomb starts 2*scaleX beyond the ship's left edge. With ship.x 50 and scaleX
            // 2, x is 46.
            posX = ProtoshipManager.ship.x - (GameRenderer.scaleX * 2.0f);
            shotL.x = posX;
            shotL.y = posY;

            shotL.scaleVelocityY(-1.0f);
        }
        final BaseSprite shotR = ProtoshipWeapon.obtainBullet();
        if (shotR != null) {

            // The right bomb's right edge reaches 2*scaleX past the ship's right edge, which
            // mirrors the left bomb.
            posX = ProtoshipManager.ship.getRight() + (GameRenderer.scaleX * 2.0f) - shotR.width;
            shotR.x = posX;
            shotR.y = posY;

            shotR.scaleVelocityY(-1.0f);
        }
    }

    /**
     * Only the auto timer gates this shot. The timer, the flag and the sound happen even if no
     * bombs are obtained.
     */
    @Override
    public void fireAutoShot() {
        // Implement AutoFire
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked=true;

            placeSideBombs();

            SoundManager.playBigMetalBall();
        }
    }

    /**
     * Fires only when not overheated, with power above zero and the manual interval elapsed, and
     * then spends one unit of power.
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

                    placeSideBombs();

                    SoundManager.playBigMetalBall();
                    // Overheat warning
                    if (ProtoshipWeapon.isOverheated) {
                        // This plays only if isOverheated became true during this call, because it
                        // was false on entry.
                        SoundManager.playOverheat();
                    }
                }
            }
        }
    }

    @Override
    public void drawFlash() {

        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            // This launcher's flash lasts 60 units, shorter than the 80 used by the centre
            // launchers.
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 60L) {
                ProtoshipWeapon.isAutoFireShown = false;
            }

            if(ProtoshipManager.state == 1) {
                Bitmap btn = Assets.bigMetalBallFire;
                float posX;
                float posY;
                // The flash sits 6*scaleX outside each ship edge, while the bombs sit at 2*scaleX.
                // With scaleX 2, that is 12 versus 4.
                posY = ProtoshipManager.ship.y - (17*GameRenderer.scaleY); // Offset Y

                posX = ProtoshipManager.ship.x - (GameRenderer.scaleX * 6.0f); // Offset X -L
                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);

                posX = ProtoshipManager.ship.getRight() + (GameRenderer.scaleX * 6.0f) - btn.getWidth(); // Offset X -R
                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);
            }
        }
        else if (ProtoshipWeapon.isShotBlocked) {
            // This starts the flash one call after the shot, and only in state 1. Until then,
            // isShotBlocked stays set.
            if(ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

}
