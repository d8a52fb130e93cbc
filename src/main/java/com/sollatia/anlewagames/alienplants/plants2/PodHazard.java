/*
 * An armed enemy actor drawn as a body animation with a separate shadow animation stacked below
 * it, the two overlapping by a scaled gap. Every position setter moves the body first and then
 * re-syncs the shadow, horizontally or vertically. Height and centre Y are measured over the whole
 * stack (`totalWidth`), not over the body alone. A `TwinHeavyShotAttack` controller is invoked on
 * every draw; the body swaps to left-facing or right-facing frames when the sign of dx changes,
 * and on death the actor takes explosion 203 from the pool.
 */
package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.attacks.TwinHeavyShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class PodHazard extends Actor {
    public PodHazard(int r, int c, float x, float y) {
        super(r, c);
        layer = 857;
        armor = XARMOR;
        controller = new TwinHeavyShotAttack(this);
        // Frame 3 is pinned to `superfloC1` and `resetFrames` fills frames 0 to 2.
        body = new FrameAnimation(Assets.superfloC1, x, y, 4, PODS_FRAME_BASE_DELAY);
        body.frames[3] = Assets.superfloC1;
        resetFrames();
        // Example: scaleY 1.5 gives a gap of 24.
        gap = (int) (XPODS_GAP * GameRenderer.scaleY);
        shadow = new FrameAnimation(Assets.wi0, x, y, 4, 120);
        shadow.frames[0] = Assets.wi0;
        shadow.frames[1] = Assets.wi1;
        shadow.frames[2] = Assets.wi2;
        shadow.frames[3] = Assets.wi1;
        // The shadow is centred on the body and placed under it before `totalWidth` is computed
        // from the two heights.
        syncShadow();
        alignShadow();
        // Combined height of the stack: a body of 60, a shadow of 40 and a gap of 24 give 76. It
        // is assigned only here, so later changes in frame size are not reflected.
        totalWidth = body.height + shadow.height - gap;
        // With scaleX 1.5, speed 110 becomes a `speedX` of 165.
        speedX = (int) (GameRenderer.scaleX * XHEALTH_PER);
        speedY = (int) (GameRenderer.scaleY * XHEALTH_PER);
    }
    
    private void resetFrames() {
        type = BASE_ID;
        body.frameCount = PODS_BASE_FRAME_COUNT;
        body.frameDelay = PODS_FRAME_BASE_DELAY;
        body.frames[0] = Assets.superfloC0;
        body.frames[1] = Assets.superfloC1;
        body.frames[2] = Assets.superfloC2;
    }
    
    /**
     * Passes the body's centre X to `shadow.setX`, the same call `setCenterX` makes on the body,
     * to keep the shadow aligned horizontally.
     */
    private void syncShadow() {
        shadow.setX(body.getCenterX());
    }
    
    private void alignShadow() {
        // Places the shadow's top `gap` pixels above the body's bottom, so the two overlap.
        shadow.y = body.getBottom() - gap;
    }

    @Override
    public float getCenterY() {
        // Centre of the whole stack; `setCenterY` applies the inverse so the two stay consistent.
        return body.y + totalWidth / 2.0f;
    }

    @Override
    public void setX(float x) {
        body.x = x;
        syncShadow();
    }

    @Override
    public void setVelocityX(int dx) {
        // A dx equal to the one stored in body.velocityX is ignored.
        if (dx == body.velocityX) {
            return;
        }

        body.velocityX = dx;

        // A sign change swaps in a three-frame set at delay 40 (200/5); further changes in the
        // same direction only store dx, and zero restores the base cycle.
        if (dx > 0) {
            if (type == FORWARD_ID) {
                return;
            }
            
            type = FORWARD_ID;
            body.frameCount = PODS_VIB_FRAME_COUNT;
            body.frameDelay = PODS_FRAME_BASE_DELAY/5;
            body.frames[0] = Assets.superfloR0;
            body.frames[1] = Assets.superfloR1;
            body.frames[2] = Assets.superfloR2;
        } else if (dx < 0) {
            if (type == REVERSE_ID) {
                return;
            }
            
            type = REVERSE_ID;
            body.frameCount = PODS_VIB_FRAME_COUNT;
            body.frameDelay = PODS_FRAME_BASE_DELAY/5;
            body.frames[0] = Assets.superfloL0;
            body.frames[1] = Assets.superfloL1;
            body.frames[2] = Assets.superfloL2;
        } else if (type != BASE_ID) {
            resetFrames();
        }
    }

    @Override
    public void reset(int row, int col) {
        // Health is restored to 170 before the base reset.
        health = XINIT_HEALTH;
        super.reset(row, col);
    }

    @Override
    public void setVisible(boolean set) {
        // Body and shadow always share visibility.
        body.visible = set;
        shadow.visible = set;
    }

    @Override
    public int getHeight() {
        return totalWidth;
    }

    @Override
    public void setY(float y) {
        body.y = y;
        alignShadow();
    }

    @Override
    protected void onDeath() {
        // When no explosion is free, none is linked and no sound plays.
        AnimatedSprite explosion = ExplosionPool.acquire(203);

        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public void setCenterX(float x) {
        body.setX(x);
        syncShadow();
    }
    
    @Override
    public void update() {
        // The shadow is a private field of this class, so its frames are advanced here before the
        // base update.
        shadow.advanceFrame();
        super.update();
    }

    @Override
    public void setCenterY(float y) {
        body.y = y - totalWidth / 2.0f;
        alignShadow();
    }

    @Override
    public void draw() {
        // controller.onDraw is called on every draw. The shadow goes before super.draw so it sits
        // underneath.
        controller.onDraw();
        shadow.draw();
        super.draw();
    }
    
    private int gap;
    private int totalWidth;
    private FrameAnimation shadow;

    private static final int PODS_VIB_FRAME_COUNT = 3;
    private static final int PODS_BASE_FRAME_COUNT = 4;
    private static final int REVERSE_ID = -1;
    private static final int FORWARD_ID = 1;
    private static final int BASE_ID = 0;
    private static final int PODS_FRAME_BASE_DELAY = 200;
    private static final int XHEALTH_PER = 110;
    private static final int XARMOR = 200;
    private static final int XPODS_GAP = 16;
    private static final int XINIT_HEALTH = 170;
}
