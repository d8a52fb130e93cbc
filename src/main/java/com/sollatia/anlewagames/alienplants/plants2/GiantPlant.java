/*
 * A two-part enemy actor: an animated body that swaps frames by direction, and a tip segment hung
 * centred below it, overlapping by jointGap. Every position setter moves the body first and then
 * calls updateTip for x or alignTip for y, so the tip always follows the body. totalHeight is
 * fixed in the constructor and takes the place of the body height in getHeight, getCenterY and
 * setCenterY. The constructor must build the body before the tip, and place the tip before it
 * measures totalHeight.
 */
package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.attacks.TripleBurstBehavior;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class GiantPlant extends Actor {

    /** The tip segment that follows the body. */
    private FrameAnimation tipSegment;

    /** Overlap in pixels between the body bottom and the tip. */
    private int jointGap;

    /**
     * Combined height of body and tip sprites minus the joint overlap,
     * used for centring.
     */
    private int totalHeight;

    public GiantPlant(int objectId, int spawnLayer,
                      float x, float y) {
        super(objectId, spawnLayer);
        layer = 858;
        armor = 215;
        controller = new TripleBurstBehavior(this);

        body = new FrameAnimation(Assets.superfloC0,
                x, y, 4, 200);
        body.frames[3] = Assets.superfloC0;
        setIdle();

        // The overlap is scaled like the speeds and truncated; at scaleY 1.5 it is 24 pixels.
        jointGap = (int) (16 * GameRenderer.scaleY);
        tipSegment = new FrameAnimation(Assets.wu0,
                x, y, 4, 120);
        tipSegment.frames[0] = Assets.wu0;
        tipSegment.frames[1] = Assets.wu1;
        tipSegment.frames[2] = Assets.wu2;
        // Slot 3 repeats wu1, so the tip plays wu0, wu1, wu2, wu1 and then loops back to wu0.
        tipSegment.frames[3] = Assets.wu1;

        // Both calls read the body's position, so they must come after the body exists.
        updateTip();
        alignTip();

        // Computed once: a body height of 64 and a tip height of 40, with a gap of 16, give 88.
        totalHeight = body.height
                + tipSegment.height - jointGap;

        speedX = (int) (102 * GameRenderer.scaleX);
        speedY = (int) (102 * GameRenderer.scaleY);
    }

    private void setIdle() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 200;
        body.frames[0] = Assets.superfloC2;
        body.frames[1] = Assets.superfloC0;
        body.frames[2] = Assets.superfloC1;
    }

    private void updateTip() {
        tipSegment.setX(body.getCenterX());
    }

    private void alignTip() {
        // The tip's top sits jointGap above the body's bottom, so the parts overlap: a bottom of
        // 164 and a gap of 16 put the tip at y 148.
        tipSegment.y = body.getBottom() - jointGap;
    }

    @Override
    public float getCenterY() {
        // Dividing by 2.0f keeps the half pixel: body.y 100 and totalHeight 87 give 143.5, not
        // 143.
        return body.y + totalHeight / 2.0f;
    }

    @Override
    public void setX(float x) {
        // body.x is written directly here, while setCenterX goes through body.setX. Both re-place
        // the tip afterwards.
        body.x = x;
        updateTip();
    }

    @Override
    public void setVelocityX(int vx) {
        // body.velocityX holds the last vx seen, so a repeated vx does nothing. type (0 idle, 1
        // right, -1 left) avoids reloading frames when only the speed changes within one
        // direction.
        if (vx != body.velocityX) {
            body.velocityX = vx;

            if (vx > 0) {
                if (type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 40;
                    body.frames[0] = Assets.superfloR0;
                    body.frames[1] = Assets.superfloR1;
                    body.frames[2] = Assets.superfloR2;
                }
            } else if (vx < 0) {
                if (type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 40;
                    body.frames[0] = Assets.superfloL2;
                    body.frames[1] = Assets.superfloL1;
                    body.frames[2] = Assets.superfloL0;
                }
            } else if (type != 0) {
                setIdle();
            }
        }
    }

    @Override
    public void reset(int objectId, int spawnLayer) {
        health = 190;
        super.reset(objectId, spawnLayer);
    }

    @Override
    public void setVisible(boolean visible) {
        body.visible = visible;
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
        // The pool may return null. In that case there is no explosion and no sound.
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
        body.setX(cx);
        updateTip();
    }

    @Override
    public void update() {
        // tipSegment is private to this class, so only this class advances its frame, before
        // Actor's update runs.
        tipSegment.advanceFrame();
        super.update();
    }

    @Override
    public void setCenterY(float cy) {
        // This inverts getCenterY: cy 144 with totalHeight 88 puts body.y at 100, and then the tip
        // is re-hung below.
        body.y = cy - totalHeight / 2.0f;
        alignTip();
    }

    @Override
    public void draw() {
        // The controller draws first, then the tip, then super.draw, so later drawing covers the
        // tip where the parts overlap.
        controller.onDraw();
        tipSegment.draw();
        super.draw();
    }
}
