package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.attacks.TripleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * A two-part plant. Uses a {@link FrameAnimation} body with a
 * separate tip segment.
 */
public final class SporePlant
        extends Actor {

    /** The tip segment that follows the body. */
    private FrameAnimation tipSegment;

    /** Overlap in pixels between the body bottom and the tip. */
    private int jointGap;

    /**
     * Combined height of body and tip sprites minus the joint overlap,
     * used for centring.
     */
    private int totalHeight;

    /**
     * Creates a spore plant.
     */
    public SporePlant(int objectId, int spawnLayer,
                      float x, float y) {
        super(objectId, spawnLayer);
        layer = 755;
        armor = 85;
        controller = new TripleShotAttack(this);

        // Slot 3 is set only here. setIdle rewrites slots 0-2, and the three-frame walk cycles
        // never play slot 3, so it stays the idle frame.
        body = new FrameAnimation(Assets.floC0,
                x, y, 4, 200);
        body.frames[3] = Assets.floC0;
        setIdle();

        // The int cast truncates the scaled value. At scaleY 1.25 the result is 20 pixels.
        jointGap = (int) (16 * GameRenderer.scaleY);
        tipSegment = new FrameAnimation(Assets.wu0,
                x, y, 4, 120);
        // The four frames play 1-2-3-2, so the loop swings back to frame 1 without a jump.
        tipSegment.frames[0] = Assets.wu0;
        tipSegment.frames[1] = Assets.wu1;
        tipSegment.frames[2] = Assets.wu2;
        tipSegment.frames[3] = Assets.wu1;

        // The tip must be positioned against the body before the first draw.
        updateTip();
        alignTip();

        // Computed once from the first frames' heights. Swapping body frames later does not update
        // it.
        totalHeight = body.height
                + tipSegment.height - jointGap;

        // Truncated by the cast. For example, 70 * 1.25 = 87.5 gives 87.
        speedX = (int) (70 * GameRenderer.scaleX);
        speedY = (int) (70 * GameRenderer.scaleY);
    }

    /**
     * Switches the body back to its idle animation frames.
     */
    private void setIdle() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 200;
        body.frames[0] = Assets.floC2;
        body.frames[1] = Assets.floC0;
        body.frames[2] = Assets.floC1;
    }

    /**
     * Moves the tip to the body's centre x.
     */
    private void updateTip() {
        tipSegment.setX(body.getCenterX());
    }

    /**
     * Places the tip at the body's bottom minus {@link #jointGap}.
     */
    private void alignTip() {
        tipSegment.y = body.getBottom() - jointGap;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Uses {@link #totalHeight} (body + tip combined minus joint gap)
     * rather than just the body height.
     */
    @Override
    public float getCenterY() {
        // Example: body 60, tip 40, gap 16 gives totalHeight 84, so the centre is at body.y + 42.
        return body.y + totalHeight / 2.0f;
    }

    /**
     * {@inheritDoc}
     * Repositions the tip segment after moving the body.
     */
    @Override
    public void setX(float x) {
        body.x = x;
        updateTip();
    }

    /**
     * {@inheritDoc}
     * Updates the body's animation frames.
     */
    @Override
    public void setVelocityX(int vx) {
        // body.velocityX stores the last vx seen, so a repeated vx returns at once. type keeps a
        // speed change within the same direction from reloading the frames.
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
                    // Left frames load in reverse order, 3-2-1.
                    body.frames[0] = Assets.floL2;
                    body.frames[1] = Assets.floL1;
                    body.frames[2] = Assets.floL0;
                }
            } else if (type != 0) {
                setIdle();
            }
        }
    }

    /**
     * {@inheritDoc}
     * Overrides health to 80.
     */
    @Override
    public void reset(int objectId, int spawnLayer) {
        // Assigned before super.reset runs.
        health = 80;
        super.reset(objectId, spawnLayer);
    }

    /**
     * {@inheritDoc}
     * Applies to both body and {@link #tipSegment}.
     */
    @Override
    public void setVisible(boolean visible) {
        body.visible = visible;
        tipSegment.visible = visible;
    }

    /**
     * {@inheritDoc}
     * Returns {@link #totalHeight} (body + tip combined minus joint gap)
     * rather than just the body height.
     */
    @Override
    public int getHeight() {
        return totalHeight;
    }

    /**
     * {@inheritDoc}
     * Repositions the tip segment after moving the body.
     */
    @Override
    public void setY(float y) {
        body.y = y;
        alignTip();
    }

    /**
     * Spawns an explosion at the plant's combined centre. If the pool returns null, nothing is
     * shown or played and explosion is left unchanged.
     */
    @Override
    protected void onDeath() {
        AnimatedSprite explosion =
                ExplosionPool.acquire(203);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    /**
     * {@inheritDoc}
     * Repositions the tip segment after moving the body.
     */
    @Override
    public void setCenterX(float cx) {
        body.setX(cx);
        updateTip();
    }

    /**
     * {@inheritDoc}
     * Also advances {@link #tipSegment}'s animation frame.
     */
    @Override
    public void update() {
        tipSegment.advanceFrame();
        super.update();
    }

    /**
     * {@inheritDoc}
     * Accounts for the tip's extra height when aligning.
     */
    @Override
    public void setCenterY(float cy) {
        body.y = cy - totalHeight / 2.0f;
        alignTip();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Also draws the tip segment before the body.
     */
    @Override
    public void draw() {
        // Runs on every draw, ahead of both parts.
        controller.onDraw();
        tipSegment.draw();
        super.draw();
    }
}
