/*
 * An enemy actor whose body cycles through a base animation and switches to a faster three-frame
 * right-facing or left-facing set whenever the sign of its horizontal velocity changes. Armor,
 * health and scaled speeds come from the constants at the bottom. On death it takes an explosion
 * from the pool, places it at its centre and plays a sound.
 */
package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class CrawlerHazard extends Actor {
    public CrawlerHazard(int r, int c, float x, float y) {
        super(r, c);
        layer = 751;
        armor = XARMOR;

        // Frame 3 is fixed to `floC1` here and `resetFrames` fills frames 0 to 2, so the base
        // cycle is `floC0`, `floC1`, `floC2`, `floC1`.
        body = new FrameAnimation(Assets.floC1, x, y, 4, CRAWLER_FRAME_DELAY);
        body.frames[3] = Assets.floC1;
        resetFrames();

        // Truncating cast: scaleX 1.5 yields speedX 127 from 85.
        speedX = (int) (GameRenderer.scaleX * XHEALTH_PER);
        speedY = (int) (GameRenderer.scaleY * XHEALTH_PER);
    }

    /**
     * Restores the four-frame base cycle at delay 200 and marks the type as `BASE_ID`; the
     * constructor and a zero dx both use it.
     */
    private void resetFrames() {
        type = BASE_ID;
        body.frameCount = CRAWLER_BASE_FRAME_COUNT;
        body.frameDelay = CRAWLER_FRAME_DELAY;
        body.frames[0] = Assets.floC0;
        body.frames[1] = Assets.floC1;
        body.frames[2] = Assets.floC2;
    }

    @Override
    public void setVelocityX(int dx) {
        // body.velocityX holds the previous dx, so an equal dx returns early.
        if (dx == body.velocityX) {
            return;
        }

        body.velocityX = dx;

        // A change of direction swaps in a three-frame set at a fifth of the base delay (200/5 =
        // 40); `frames[3]` stays assigned but `frameCount` 3 leaves it out. A new speed in the
        // same direction only updates `velocityX`.
        if (dx > 0) {
            if (type == FORWARD_ID) {
                return;
            }

            type = FORWARD_ID;
            body.frameCount = CRAWLER_VIB_FRAME_COUNT;
            body.frameDelay = CRAWLER_FRAME_DELAY/5;
            body.frames[0] = Assets.floR0;
            body.frames[1] = Assets.floR1;
            body.frames[2] = Assets.floR2;
        } else if (dx < 0) {
            if (type == REVERSE_ID) {
                return;
            }

            type = REVERSE_ID; // Down
            body.frameCount = CRAWLER_VIB_FRAME_COUNT;
            body.frameDelay = CRAWLER_FRAME_DELAY/5;
            body.frames[0] = Assets.floL0;
            body.frames[1] = Assets.floL1;
            body.frames[2] = Assets.floL2;
        } else if (type != BASE_ID) {
            resetFrames();
        }
    }

    @Override
    public void reset(int row, int col) {
        // Health is set back to 55 before the base reset runs.
        health = XINIT_HEALTH;
        super.reset(row, col);
    }

    @Override
    protected void onDeath() {
        // `acquire` can return null when no explosion is free; then nothing is linked and no sound
        // plays.
        AnimatedSprite explosion = ExplosionPool.acquire(202);

        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExiExplosion();
        }
    }

    /**
     * `XHEALTH_PER` is the unscaled speed that the constructor multiplies by the screen scale on
     * each axis.
     */
    private static final int XARMOR = 65;
    private static final int XHEALTH_PER = 85;
    private static final int CRAWLER_FRAME_DELAY = 200;
    private static final int CRAWLER_VIB_FRAME_COUNT = 3;
    private static final int CRAWLER_BASE_FRAME_COUNT = 4;
    private static final int REVERSE_ID = -1;
    private static final int FORWARD_ID = 1;
    private static final int BASE_ID = 0;
    private static final int XINIT_HEALTH = 55;
}
