/*
 * Fires two side-by-side bullets on a timer and two stacked pairs on manual fire, then draws a
 * single centred flash. Both fire methods set isShotBlocked in ProtoshipWeapon, and drawFlash
 * consumes it to show the flash for 80 game-time units. The bullet positions are computed from the
 * ship's centre and facing each time a shot fires.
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
 * Auto-fire needs the auto-shot interval since the last auto shot and also the extra-shot
 * interval since the last manual shot. Manual fire puts out two stacked pairs.
 */
public final class TripleFanLauncher extends Behavior {

    public TripleFanLauncher() {
        // Behavior fields
        weaponType = 105;
        maxExtraShotPower = 10;
        overheatRecoveryLevel = 8;
        autoShotInterval = 1000;
        extraShotInterval = 450;
        rechargeInterval = 20;
        // A manual shot requests up to four bullets from this pool of 18, and an auto shot
        // requests two.
        bulletPoolSize = 18;
    }

    /**
     * Bullets that the pool cannot supply are skipped, but the timer, the flag and the sound
     * happen anyway.
     */
    @Override
    public void fireAutoShot() {
        // Implement AutoFire
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval
                && GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked = true;

            float posX, posY;


            // posX centres a fixed 5*scaleX width on the ship and applies the facing shift; the
            // bullet's own width is not used. With centre 100, scaleX 2 and facing 0, posX = 100 -
            // 5 = 95.
            posX = ProtoshipManager.ship.getCenterX() - ((5.0f*GameRenderer.scaleX) / 2.0f) +
                    (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
            // Both bullets start 25*scaleY above ship.y.
            posY = ProtoshipManager.ship.y - (25*GameRenderer.scaleY);

            final BaseSprite shot1 = ProtoshipWeapon.obtainBullet();
            if (shot1 != null) {
                // The two bullets sit 3*scaleX either side of posX. With posX 95 and scaleX 2,
                // they land at x 89 and 101.
                shot1.x = posX - (GameRenderer.scaleX * 3.0f);
                shot1.y = posY;
                // This launcher uses a factor of -1.1, where the other launchers use -1.0.
                shot1.scaleVelocityY(-1.1f);
            }
            final BaseSprite shot2 = ProtoshipWeapon.obtainBullet();
            if (shot2 != null) {
                shot2.x = posX + (GameRenderer.scaleX * 3.0f);
                shot2.y = posY;
                shot2.scaleVelocityY(-1.1f);
            }

            SoundManager.playLightBeam();
        }
    }

    /**
     * Power is spent once per manual shot, however many of the four bullets the pool supplies.
     */
    @Override
    public void fireExtraShot() {
        // Implement ManualFire
        if (!ProtoshipWeapon.isOverheated) {

            if (ProtoshipWeapon.extraShotPower > 0) {

                // Only the manual timer gates this, so a manual shot can follow an auto shot at
                // once. The reverse waits the extra-shot interval.
                if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
                    ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                    ProtoshipWeapon.decrementExtraShot();
                    ProtoshipWeapon.isShotBlocked = true;

                    float posX, posY;

                    posX = ProtoshipManager.ship.getCenterX() - ((5.0f*GameRenderer.scaleX) / 2.0f) +
                            (ProtoshipManager.facing * 2 * GameRenderer.scaleX);
                    // The manual pair starts 25% higher than the auto pair. With scaleY 2, that is
                    // 62.5 above ship.y instead of 50.
                    posY = ProtoshipManager.ship.y - (25*GameRenderer.scaleY*1.25f);

                    final BaseSprite shot1 = ProtoshipWeapon.obtainBullet();
                    if (shot1 != null) {
                        shot1.x = posX - (GameRenderer.scaleX * 3.0f);
                        shot1.y = posY;
                        shot1.scaleVelocityY(-1.1f);

                        // The trailing bullet is requested only if the leading one was obtained.
                        // It copies the leading bullet's x and sits 1.1 of its own heights lower.
                        final BaseSprite shot5 = ProtoshipWeapon.obtainBullet();
                        if (shot5 != null) {
                            shot5.x = shot1.x;
                            shot5.y = (1.1f * shot5.height) + posY;
                            shot5.scaleVelocityY(-1.1f);
                        }

                    }
                    // The right column is requested even if the left one failed. Requests go
                    // left-lead, left-trail, right-lead, right-trail, so a nearly empty pool fills
                    // the left column first.
                    final BaseSprite shot2 = ProtoshipWeapon.obtainBullet();
                    if (shot2 != null) {
                        shot2.x = posX + (GameRenderer.scaleX * 3.0f);
                        shot2.y = posY;
                        shot2.scaleVelocityY(-1.1f);

                        final BaseSprite shot6 = ProtoshipWeapon.obtainBullet();
                        if (shot6 != null) {
                            shot6.x = shot2.x;
                            shot6.y = posY+(1.1f * shot6.height);
                            shot6.scaleVelocityY(-1.1f);
                        }
                    }

                    SoundManager.playLightBeam();
                    // Overheat warning
                    if (ProtoshipWeapon.isOverheated) {
                        // This plays only when this shot's decrement turned isOverheated true,
                        // since it was false on entry.
                        SoundManager.playOverheat();
                    }
                }


            }
        }
    }

    /**
     * This is the two-step flash. A call that finds isShotBlocked starts the timer, and the
     * following calls draw lightBeamFire until 80 units have passed. Shots fired during the flash
     * are absorbed without restarting it.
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
                // The flash is centred like the bullets, using the bitmap width, and its bottom
                // edge sits 2*scaleY below ship.y.
                posY = ProtoshipManager.ship.y - btn.getHeight() + (GameRenderer.scaleY * 2.0f); // Offset Y

                GameRenderer.canvas.drawBitmap(btn, posX, posY, null);
            }
        }
        else if (ProtoshipWeapon.isShotBlocked) {
            // When state is not 1, the flag stays pending and the flash starts on the first call
            // made in state 1.
            if(ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

}
