/*
 * Fires a single centred bullet on a timer and a two-bullet column on manual fire, then draws a
 * centred flash. The fire methods share lastAutoShotTime, lastExtraShotTime and isShotBlocked in
 * ProtoshipWeapon. drawFlash turns isShotBlocked into a flash that lasts 80 game-time units. Auto
 * fire also waits out the manual interval, so a recent manual shot holds back the next auto shot.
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

public final class CenterLauncher extends Behavior {

    public CenterLauncher() {
        // Behavior fields
        weaponType = 100;
        maxExtraShotPower = 25;
        overheatRecoveryLevel = 4;
        // fireAutoShot checks both intervals. For example, a manual shot at time 5000 blocks auto
        // fire until 5450, even if 1000 units have passed since the last auto shot.
        autoShotInterval = 1000;
        extraShotInterval = 450;
        rechargeInterval = 20;
        bulletPoolSize = 10;
    }

    /**
     * Both timers must have elapsed, but only lastAutoShotTime is stamped here, so auto fire never
     * holds back manual fire.
     */
    @Override
    public void fireAutoShot() {
        // Implement AutoFire
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval
                && GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked=true;

            final BaseSprite shot = ProtoshipWeapon.obtainBullet();
            // When the pool is empty, no bullet appears, but the timer still restarts, the flash
            // flag is set and the sound plays.
            if (shot != null) {
                // The bullet is centred on the ship and shifted by facing*2*scaleX. With centre
                // 100, width 10, facing 1 and scaleX 1.5, x = 100 - 5 + 3 = 98.
                final float posX = ProtoshipManager.ship.getCenterX() - shot.width / 2.0f + (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
                shot.x = posX;

                // The bullet's bottom edge meets ship.y.
                shot.y = ProtoshipManager.ship.y - shot.height;

                shot.scaleVelocityY(-1.0f);
            }
            SoundManager.playLightBeam();
        }
    }

    /**
     * Power is spent before the bullets are requested, so a shot still costs power when the pool
     * is empty.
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

                    BaseSprite shot = ProtoshipWeapon.obtainBullet();
                    if (shot != null) {
                        // Get First Bullet
                        final float posX = ProtoshipManager.ship.getCenterX() - shot.width / 2.0f + (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
                        shot.x = posX;

                        // The first bullet starts 1.25 heights above the ship, and the second sits
                        // 1.1 of its own heights lower. With ship.y 300 and height 20, they are at
                        // 275 and 297.
                        final float posY = ProtoshipManager.ship.y - (shot.height * 1.25f);
                        shot.y = posY;

                        shot.scaleVelocityY(-1.0f);

                        // Verify Second bullet
                        shot = ProtoshipWeapon.obtainBullet();
                        // The second bullet is requested only after the first was obtained, and it
                        // reuses the first bullet's x.
                        if (shot != null) {
                            shot.x = posX;
                            shot.y = posY + (shot.height * 1.1f);
                            shot.scaleVelocityY(-1.0f);
                        }


                    }

                    SoundManager.playLightBeam();
                    // Overheat warning
                    if (ProtoshipWeapon.isOverheated) {
                        // isOverheated was false on entry, so this plays only when this shot's
                        // decrement led to overheating.
                        SoundManager.playOverheat();
                    }
                }
            }
        }
    }

    /**
     * This uses the same two-step flash as the other launchers. One call starts it from
     * isShotBlocked, and later calls draw it until 80 units pass.
     */
    @Override
    public void drawFlash() {

        if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80L) {
                ProtoshipWeapon.isAutoFireShown = false;
            }

            if(ProtoshipManager.state == 1) {
                Bitmap btn = Assets.lightBeamFire;
                float posX, posY;

                posX = ProtoshipManager.ship.getCenterX() - (btn.getWidth() / 2.0f)+
                        (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
                // The flash is centred the same way as the bullets, using the bitmap width. Its
                // bottom edge sits 2*scaleY below ship.y.
                posY = ProtoshipManager.ship.y - btn.getHeight() + (GameRenderer.scaleY * 2.0f); // Offset Y

                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);
            }
        }
        else if (ProtoshipWeapon.isShotBlocked) {
            // This runs only in state 1. Otherwise isShotBlocked stays set until state becomes 1.
            if(ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

}
