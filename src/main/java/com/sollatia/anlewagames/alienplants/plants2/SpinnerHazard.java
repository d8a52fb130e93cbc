/*
 * An enemy actor whose body cycles through a base animation and changes to a faster three-frame
 * left or right set when the sign of its horizontal velocity changes. Armor, health and scaled
 * speeds are taken from the constants at the bottom. On death it takes explosion 201 from the
 * pool, places it at its centre and plays its sound.
 */
package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SpinnerHazard extends Actor {
    public SpinnerHazard(int r, int c, float x, float y) {
        super(r, c);
        layer = 750;
        armor = XARMOR;
        
        // Frame 3 is set to `foC1` here and `resetFrames` fills frames 0 to 2, so the base cycle
        // is `foC0`, `foC1`, `foC2`, `foC1`.
        body = new FrameAnimation(Assets.foC1, x, y, 4, SPINNER_FRAME_DELAY);
        body.frames[3] = Assets.foC1;
        resetFrames();
        
        // Scaled and truncated: with scaleX 1.5, speedX becomes 150.
        speedX = (int) (GameRenderer.scaleX * XHEALTH_PER);
        speedY = (int) (GameRenderer.scaleY * XHEALTH_PER);
    }
    
    /**
     * Brings back the four-frame base cycle at delay 200 and marks the type as `BASE_ID`; the
     * constructor and a zero dx both call it.
     */
    private void resetFrames() {
        type = BASE_ID;
        body.frameCount = SPINNER_BASE_FRAME_COUNT;
        body.frameDelay = SPINNER_FRAME_DELAY;
        body.frames[0] = Assets.foC0;
        body.frames[1] = Assets.foC1;
        body.frames[2] = Assets.foC2;
    }
    
    @Override
    public void setVelocityX(int dx) {
        // The last dx is kept in body.velocityX, so a repeated value changes nothing.
        if (dx == body.velocityX) {
            return;
        }

        body.velocityX = dx;

        // A new direction installs a three-frame set at delay 40 (200/5), with `frames[3]` left
        // out by `frameCount` 3. Same-direction speed changes only store dx.
        if (dx > 0) {
            if (type == FORWARD_ID) {
                return;
            }
            
            type = FORWARD_ID;
            body.frameCount = SPINNER_VIB_FRAME_COUNT;
            body.frameDelay = SPINNER_FRAME_DELAY/5;
            body.frames[0] = Assets.foR0;
            body.frames[1] = Assets.foR1;
            body.frames[2] = Assets.foR2;
        } else if (dx < 0) {
            if (type == REVERSE_ID) {
                return;
            }
            
            type = REVERSE_ID;
            body.frameCount = SPINNER_VIB_FRAME_COUNT;
            body.frameDelay = SPINNER_FRAME_DELAY/5;
            body.frames[0] = Assets.foL0;
            body.frames[1] = Assets.foL1;
            body.frames[2] = Assets.foL2;
        } else if (type != BASE_ID) {
            resetFrames();
        }
    }

    @Override
    public void reset(int row, int col) {
        // Health is reset to 50 before the base reset.
        health = XINIT_HEALTH;
        super.reset(row, col);
    }

    @Override
    protected void onDeath() {
        // `acquire` may return null when no explosion is free; then none is linked and no sound
        // plays.
        AnimatedSprite explosion = ExplosionPool.acquire(201);

        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExaExplosion();
        }
    }

    private static final int XARMOR = 70;
    /**
     * Unscaled speed that the constructor multiplies by the screen scale for both axes.
     */
    private static final int XHEALTH_PER = 100;
    private static final int SPINNER_FRAME_DELAY = 200;
    private static final int SPINNER_VIB_FRAME_COUNT = 3;
    private static final int SPINNER_BASE_FRAME_COUNT = 4;
    private static final int REVERSE_ID = -1;
    private static final int FORWARD_ID = 1;
    private static final int BASE_ID = 0;
    private static final int XINIT_HEALTH = 50;
}
