/*
 * Drives a weapon whose bullets are Serpent sprites, with separate flashes for auto and extra
 * shots, all through static state in ProtoshipWeapon and ProtoshipManager. fireAutoShot places a
 * centred pair on its own timer. fireExtraShot is limited by power, overheat and its own interval,
 * places that pair plus one bullet near each side, and raises isLocked. drawFlash, called each
 * frame, works as a priority chain: a showing extra flash, then a pending extra, then a showing
 * auto flash, then a pending auto. Only the extra flash adds the two side previews.
 */
package com.sollatia.anlewagames.alienplants.launchers;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.enemies.Serpent;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Row Spawner
 */
public final class RowSpawner extends Behavior {
    // region Constructors
    public RowSpawner() {
        weaponType = 320;
        maxExtraShotPower = 12;
        overheatRecoveryLevel = 10;
        bulletPoolSize = 20;
        autoShotInterval = 1000;
        extraShotInterval = 450;
        rechargeInterval = 50;
    }
    // endregion

    // region Public Methods + Protected Methods
    @Override
    public void fireAutoShot() {
        // Unlike the extra shot, this check ignores lastExtraShotTime, so an auto pair can follow
        // an extra salvo at once.
        if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoShotTime >= autoShotInterval) {
            ProtoshipWeapon.lastAutoShotTime = GameRenderer.gameTime;
            ProtoshipWeapon.isShotBlocked = true;
            placeEdgeSprites();
            SoundManager.playLaserBeam();
        }
    }

    @Override
    public void drawFlash() {
        // The extra flash outranks the auto one: while it shows, pending and showing auto flags
        // are cleared, and a new isLocked from another extra shot is dropped rather than
        // restarting the flash.
        if (ProtoshipWeapon.isExtraFireShown) {
            ProtoshipWeapon.isShotBlocked = false;
            ProtoshipWeapon.isAutoFireShown = false;
            if (ProtoshipWeapon.isLocked) {
                ProtoshipWeapon.isLocked = false;
            }

            // As with the auto flash, the flag clears at 80 units, but this call still draws.
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraFireShowTime >= 80) {
                ProtoshipWeapon.isExtraFireShown = false;
            }
            if (ProtoshipManager.state == 1) {
                Bitmap weaponPreview = Assets.blueLaserFire;

                // The centre preview shifts by facing times 2 scaled units; facing 1 with scaleX
                // 1.5 moves it 3 pixels right.
                GameRenderer.canvas.drawBitmap(weaponPreview, ProtoshipManager.ship.getCenterX() - weaponPreview.getWidth() / 2f
                        + ProtoshipManager.facing * 2 * GameRenderer.scaleX, ProtoshipManager.ship.y - weaponPreview.getHeight() + 2 * GameRenderer.scaleY, null);

                // The side previews have their bottoms 17 scaled units below ship.y and sit 5
                // scaled units in from each edge.
                float y = ProtoshipManager.ship.y - weaponPreview.getHeight() + 17 * GameRenderer.scaleY;
                GameRenderer.canvas.drawBitmap(weaponPreview, ProtoshipManager.ship.x + 5 * GameRenderer.scaleX, y, null);
                GameRenderer.canvas.drawBitmap(weaponPreview, ProtoshipManager.ship.getRight() - 5 * GameRenderer.scaleX - weaponPreview.getWidth(), y, null);
            }
        } else if (ProtoshipWeapon.isLocked && ProtoshipManager.state == 1) {
            ProtoshipWeapon.isLocked = false;
            ProtoshipWeapon.isExtraFireShown = true;
            ProtoshipWeapon.lastExtraFireShowTime = GameRenderer.gameTime;
        } else if (ProtoshipWeapon.isAutoFireShown) {
            if (ProtoshipWeapon.isShotBlocked) {
                ProtoshipWeapon.isShotBlocked = false;
            }
            if (GameRenderer.gameTime - ProtoshipWeapon.lastAutoFireShowTime >= 80) {
                ProtoshipWeapon.isAutoFireShown = false;
            }

            if (ProtoshipManager.state == 1) {
                Bitmap weaponPreview = Assets.blueLaserFire;
                GameRenderer.canvas.drawBitmap(weaponPreview, ProtoshipManager.ship.getCenterX() - weaponPreview.getWidth() / 2f
                        + ProtoshipManager.facing * 2 * GameRenderer.scaleX, ProtoshipManager.ship.y - weaponPreview.getHeight() + 2 * GameRenderer.scaleY, null);
            }
        } else if (ProtoshipWeapon.isShotBlocked) {
            if (ProtoshipManager.state == 1) {
                ProtoshipWeapon.isShotBlocked = false;
                ProtoshipWeapon.isAutoFireShown = true;
                ProtoshipWeapon.lastAutoFireShowTime = GameRenderer.gameTime;
            }
        }
    }

    @Override
    public void fireExtraShot() {
        if (!ProtoshipWeapon.isOverheated && ProtoshipWeapon.extraShotPower > 0) {
            if (GameRenderer.gameTime - ProtoshipWeapon.lastExtraShotTime >= extraShotInterval) {
                ProtoshipWeapon.lastExtraShotTime = GameRenderer.gameTime;
                ProtoshipWeapon.decrementExtraShot();
                // isLocked, not isShotBlocked, so drawFlash shows the extra flash with its side
                // previews.
                ProtoshipWeapon.isLocked = true;
                placeEdgeSprites();

                // The side bullets start 26 scaled units above ship.y, below the centred pair that
                // placeEdgeSprites puts at 40.
                float y = ProtoshipManager.ship.y - 26 * GameRenderer.scaleY;
                BaseSprite bullet;

                bullet = ProtoshipWeapon.obtainBullet();
                if (bullet != null) {
                    ((Serpent) bullet).direction = 1;
                    bullet.x = ProtoshipManager.ship.x + 5 * GameRenderer.scaleX;
                    bullet.y = y;
                    // velocityX is zeroed so the bullet has no horizontal motion, whatever value
                    // the obtained sprite held.
                    bullet.velocityX = 0;
                    bullet.scaleVelocityY(-1);
                }
                bullet = ProtoshipWeapon.obtainBullet();
                if (bullet != null) {
                    ((Serpent) bullet).direction = -1;
                    bullet.x = ProtoshipManager.ship.getRight() - 5 * GameRenderer.scaleX - bullet.width;
                    bullet.y = y;
                    bullet.velocityX = 0;
                    bullet.scaleVelocityY(-1);
                }

                SoundManager.playLaserBeam();

                // Checked after decrementExtraShot, so the overheat sound accompanies the shot
                // that set isOverheated.
                if (ProtoshipWeapon.isOverheated) {
                    SoundManager.playOverheat();
                }
            }
        }
    }
    // endregion

    // region Private Methods + Protected Methods
    private static void placeEdgeSprites() {
        // Two direction-0 bullets go 40 scaled units above ship.y, on either side of the ship's
        // centre, with a gap of 2 scaled units between them: with centre 132, scaleX 2 and width
        // 8, the left one spans 122 to 130 and the right one starts at 134.
        float y = ProtoshipManager.ship.y - 40 * GameRenderer.scaleY;
        BaseSprite bullet;

        bullet = ProtoshipWeapon.obtainBullet();
        if (bullet != null) {
            ((Serpent) bullet).direction = 0;
            bullet.x = ProtoshipManager.ship.getCenterX() - bullet.width - GameRenderer.scaleX;
            bullet.y = y;
            bullet.velocityX = 0;
            bullet.scaleVelocityY(-1);
        }

        bullet = ProtoshipWeapon.obtainBullet();
        if (bullet != null) {
            ((Serpent) bullet).direction = 0;
            bullet.x = ProtoshipManager.ship.getCenterX() + GameRenderer.scaleX;
            bullet.y = y;
            bullet.velocityX = 0;
            bullet.scaleVelocityY(-1);
        }
    }
    // endregion
}
