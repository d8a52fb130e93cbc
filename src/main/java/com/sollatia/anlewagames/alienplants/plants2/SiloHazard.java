/*
 * An armed enemy actor built from a body animation and a separate shadow animation placed below
 * it, overlapping by a gap scaled to the screen. Each position setter changes the body and then
 * realigns the shadow, and height and centre Y cover the whole stack through `totalWidth`. A
 * `HeavySingleShotAttack` controller is called on every draw. The body switches to left-facing or
 * right-facing frames when dx changes sign, and death takes explosion 203 from the pool.
 */
package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.attacks.HeavySingleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SiloHazard extends Actor {
    public SiloHazard(int r, int c, float x, float y) {
        super(r, c);
        layer = 856;
        armor = XARMOR;
        controller = new HeavySingleShotAttack(this);
        // Frame 3 is fixed to `superfloC1`; frames 0 to 2 come from `resetFrames`.
        body = new FrameAnimation(Assets.superfloC1, x, y, 4, SILO_FRAME_BASE_DELAY);
        body.frames[3] = Assets.superfloC1;
        resetFrames();
        // Example: with scaleY 2.0, the gap becomes 32.
        gap = (int) (XSILO_GAP * GameRenderer.scaleY);
        shadow = new FrameAnimation(Assets.wa0, x, y, 4, 120);
        shadow.frames[0] = Assets.wa0;
        shadow.frames[1] = Assets.wa1;
        shadow.frames[2] = Assets.wa2;
        shadow.frames[3] = Assets.wa1;
        // The shadow is positioned against the body before `totalWidth` is taken from the two
        // heights.
        syncShadow();
        alignShadow();
        // Height of the stacked pair: a body of 60, a shadow of 40 and a gap of 32 give 68. It is
        // set only here and does not follow later frame size changes.
        totalWidth = body.height + shadow.height - gap;
        // With scaleX 1.5, 117 × 1.5 = 175.5 truncates to a `speedX` of 175.
        speedX = (int) (GameRenderer.scaleX * XHEALTH_PER);
        speedY = (int) (GameRenderer.scaleY * XHEALTH_PER);
    }
    
    private void resetFrames() {
        type = BASE_ID;
        body.frameCount = SILO_BASE_FRAME_COUNT;
        body.frameDelay = SILO_FRAME_BASE_DELAY;
        body.frames[0] = Assets.superfloC0;
        body.frames[1] = Assets.superfloC1;
        body.frames[2] = Assets.superfloC2;
    }
    
    private void syncShadow() {
        // Hands the body's centre X to `shadow.setX`, as `setCenterX` does for the body, so the
        // shadow stays centred beneath it.
        shadow.setX(body.getCenterX());
    }
    
    private void alignShadow() {
        // Puts the shadow's top `gap` pixels above the body's bottom edge.
        shadow.y = body.getBottom() - gap;
    }

    @Override
    public float getCenterY() {
        // Measured over the body plus shadow; `setCenterY` inverts this formula.
        return body.y + totalWidth / 2.0f;
    }

    @Override
    public void setX(float x) {
        body.x = x;
        syncShadow();
    }

    @Override
    public void setVelocityX(int dx) {
        // The last dx is kept in body.velocityX, so a repeated value changes nothing.
        if (dx == body.velocityX) {
            return;
        }

        body.velocityX = dx;

        // On a sign change the body uses a three-frame set at delay 40 (200/5); a repeated sign
        // only records dx, and zero brings back the base cycle.
        if (dx > 0) {
            if (type == FORWARD_ID) {
                return;
            }
            
            type = FORWARD_ID;
            body.frameCount = SILO_VIB_FRAME_COUNT;
            body.frameDelay = SILO_FRAME_BASE_DELAY/5;
            body.frames[0] = Assets.superfloR0;
            body.frames[1] = Assets.superfloR1;
            body.frames[2] = Assets.superfloR2;
        } else if (dx < 0) {
            if (type == REVERSE_ID) {
                return;
            }
            
            type = REVERSE_ID;
            body.frameCount = SILO_VIB_FRAME_COUNT;
            body.frameDelay = SILO_FRAME_BASE_DELAY/5;
            body.frames[0] = Assets.superfloL0;
            body.frames[1] = Assets.superfloL1;
            body.frames[2] = Assets.superfloL2;
        } else if (type != BASE_ID) {
            resetFrames();
        }
    }

    @Override
    public void reset(int row, int col) {
        // Health goes back to 140 before the base reset runs.
        health = XINIT_HEALTH;
        super.reset(row, col);
    }

    @Override
    public void setVisible(boolean set) {
        // Visibility is always applied to both parts together.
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
        // A null result means no explosion is free; nothing is linked and no sound plays.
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
        // The base update cannot reach the private shadow field, so its frames are advanced here
        // first.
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
        // controller.onDraw runs on every draw. The shadow is drawn before super.draw so it lies
        // underneath.
        controller.onDraw();
        shadow.draw();
        super.draw();
    }
    
    private int gap;
    private int totalWidth;
    private FrameAnimation shadow;
    
    private static final int SILO_VIB_FRAME_COUNT = 3;
    private static final int SILO_BASE_FRAME_COUNT = 4;
    private static final int REVERSE_ID = -1;
    private static final int FORWARD_ID = 1;
    private static final int BASE_ID = 0;
    private static final int SILO_FRAME_BASE_DELAY = 200;
    private static final int XHEALTH_PER = 117;
    private static final int XARMOR = 190;
    private static final int XSILO_GAP = 16;
    private static final int XINIT_HEALTH = 140;
}
