/*
 * A two-part enemy actor whose body changes frame set with its horizontal direction. Its wi tip
 * segment trails below the body, overlapping it by a scaled gap. Setters move the body and then
 * re-place the tip, x through updateTip and y through alignTip. The stored totalHeight gives the
 * height and vertical centre of the whole plant. A TwinHeavyShotAttack controller is drawn before
 * the tip and the body, and death takes an explosion from the pool when one is available.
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

/**
 * A two-part plant: a body with a separate tip segment.
 */
public final class VinePlant extends Actor {

    /**
     * The second animated part. It is private, so only this class moves, advances, draws and hides
     * it.
     */
    private FrameAnimation tipSegment;

    /**
     * The pixels by which the tip rises into the body, scaled once in the constructor.
     */
    private int jointGap;

    /**
     * The height of both parts together, with the overlap counted once.
     */
    private int totalHeight;

    public VinePlant(int objectId, int spawnLayer,
                     float x, float y) {
        super(objectId, spawnLayer);
        layer = 754;
        armor = 80;
        controller = new TwinHeavyShotAttack(this);

        body = new FrameAnimation(Assets.floC0,
                x, y, 4, 200);
        body.frames[3] = Assets.floC0;
        setIdle();

        // 16 is scaled and truncated: at scaleY 1.25 the gap is 20.
        jointGap = (int) (16 * GameRenderer.scaleY);
        tipSegment = new FrameAnimation(Assets.wi0,
                x, y, 4, 120);
        tipSegment.frames[0] = Assets.wi0;
        tipSegment.frames[1] = Assets.wi1;
        tipSegment.frames[2] = Assets.wi2;
        // wi1 fills both slot 1 and slot 3, giving the loop wi0, wi1, wi2, wi1.
        tipSegment.frames[3] = Assets.wi1;

        updateTip();
        alignTip();

        // For example, body 60 plus tip 36 minus gap 16 gives 80.
        totalHeight = body.height
                + tipSegment.height - jointGap;

        // 75 is scaled and truncated; scaleX 1.5 gives 112.
        speedX = (int) (75 * GameRenderer.scaleX);
        speedY = (int) (75 * GameRenderer.scaleY);
    }

    private void setIdle() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 200;
        body.frames[0] = Assets.floC2;
        body.frames[1] = Assets.floC0;
        body.frames[2] = Assets.floC1;
    }

    private void updateTip() {
        tipSegment.setX(body.getCenterX());
    }

    private void alignTip() {
        // The tip's top is placed jointGap above the body's bottom, so a bottom of 180 and a gap
        // of 20 give y 160.
        tipSegment.y = body.getBottom() - jointGap;
    }

    @Override
    public float getCenterY() {
        // body.y 40 with totalHeight 80 gives a centre of 80.
        return body.y + totalHeight / 2.0f;
    }

    @Override
    public void setX(float x) {
        body.x = x;
        updateTip();
    }

    @Override
    public void setVelocityX(int vx) {
        // body.velocityX remembers the last vx, so a repeated value is ignored. type keeps a
        // same-direction speed change from reloading frames.
        if (vx != body.velocityX) {
            body.velocityX = vx;

            if (vx > 0) {
                if (type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 40;
                    body.frames[0] = Assets.floR0;
                    body.frames[1] = Assets.floR1;
                    body.frames[2] = Assets.floR2;
                }
            } else if (vx < 0) {
                if (type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 40;
                    body.frames[0] = Assets.floL2;
                    body.frames[1] = Assets.floL1;
                    body.frames[2] = Assets.floL0;
                }
            } else if (type != 0) {
                setIdle();
            }
        }
    }

    @Override
    public void reset(int objectId, int spawnLayer) {
        // Health is set to 75 before Actor's reset is called.
        health = 75;
        super.reset(objectId, spawnLayer);
    }

    @Override
    public void setVisible(boolean visible) {
        body.visible = visible;
        // Both parts take the same visibility, so the tip is never left showing without the body.
        tipSegment.visible = visible;
    }

    @Override
    public int getHeight() {
        return totalHeight;
    }

    @Override
    public void setY(float y) {
        body.y = y;
        alignTip();
    }

    @Override
    protected void onDeath() {
        AnimatedSprite explosion =
                ExplosionPool.acquire(203);
        // The pool may be empty and return null. Then the explosion and sound are both
        // skipped.
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public void setCenterX(float cx) {
        // The body moves through its own setX, and then the tip is re-centred on it.
        body.setX(cx);
        updateTip();
    }

    @Override
    public void update() {
        tipSegment.advanceFrame();
        super.update();
    }

    @Override
    public void setCenterY(float cy) {
        body.y = cy - totalHeight / 2.0f;
        alignTip();
    }

    @Override
    public void draw() {
        // The tip is drawn before super.draw, so later drawing lies over it where the parts
        // overlap.
        controller.onDraw();
        tipSegment.draw();
        super.draw();
    }
}
