/*
 * Drives a vine enemy made of a body animation with a tail animation hung under it, using
 * FastDropAttack as its controller. It first sinks into view and then sways sideways between the
 * screen edges. runScript handles only the descent and calls triggerCallback every time it runs.
 * applyVelocity keeps the actor inside its bounds once the descent is over. Position setters move
 * the body and then re-hang the tail so the two stay together.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.attacks.FastDropAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SwayingVine extends Actor {
    private FrameAnimation tail;
    /**
     * hangOffset is the scaled overlap of the tail's top over the body's bottom; height is body
     * plus tail less that overlap.
     */
    private int hangOffset, height;
    private boolean patrolling;
    private int minX, maxX, minY, maxY;

    public SwayingVine(int type, int layer,
            float x, float y) {
        super(type, layer);
        multiSprite = true;
        this.layer = 50000;
        health = 1500;
        armor = 240;
        controller = new FastDropAttack(this);

        body = new FrameAnimation(Assets.vineIdleCenter,
                x, y, 4, 160);
        // Only the four-frame idle loop plays this slot, so it runs left, centre, right, centre.
        body.frames[3] = Assets.vineIdleCenter;
        setIdleAnimation();
        hangOffset = (int) (44 * GameRenderer.scaleY);
        tail = new FrameAnimation(Assets.tailFrame0,
                x, y, 4, 120);
        tail.frames[0] = Assets.tailFrame0;
        tail.frames[1] = Assets.tailFrame1;
        tail.frames[2] = Assets.tailFrame2;
        tail.frames[3] = Assets.tailFrame1;
        updateTail();
        updateTailOffset();
        // For example, a body 110 high, a tail 80 high and a hangOffset of 44 give a height of
        // 146.
        height = body.height + tail.height - hangOffset;

        speedX = (int) (65 * GameRenderer.scaleX);
        speedY = (int) (135 * GameRenderer.scaleY);
        patrolling = true;
        minX = (int) (10 * GameRenderer.scaleX);
        maxX = GameRenderer.screenWidth - body.width - minX;
        minY = (int) (GameRenderer.topOffset
                + 5 * GameRenderer.scaleY);
        // Relies on height, so it must stay after the height computation; it keeps the tail's end
        // above dpadActive.y.
        maxY = (int) (GameRenderer.dpadActive.y - height);
    }

    private void setIdleAnimation() {
        // Looking side to side
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 160;
        body.frames[0] = Assets.vineIdleLeft;
        body.frames[1] = Assets.vineIdleCenter;
        body.frames[2] = Assets.vineIdleRight;
    }

    private void updateTail() {
        tail.setX(body.getCenterX());
    }

    private void updateTailOffset() {
        tail.y = body.getBottom() - hangOffset;
    }

    @Override
    public final float getCenterY() {
        return body.y + height / 2f;
    }

    @Override
    public final void setX(float x) {
        body.x = x;
        updateTail();
    }

    @Override
    public final void setVelocityX(int velocityX) {
        if (velocityX == body.velocityX)
            return;

        // body.velocityX holds the last horizontal velocity given here.
        body.velocityX = velocityX;
        if (velocityX > 0) {
            if (type != 1) {
                // Looking to the right
                type = 1;
                body.frameCount = 3;
                body.frameDelay = 60;
                body.frames[0] = Assets.vineSwayRight0;
                body.frames[1] = Assets.vineSwayRight1;
                body.frames[2] = Assets.vineSwayRight2;
            }
        } else if (velocityX < 0) {
            if (type != -1) {
                // Looking to the left
                type = -1;
                body.frameCount = 3;
                body.frameDelay = 60;
                body.frames[0] = Assets.vineSwayLeft0;
                body.frames[1] = Assets.vineSwayLeft1;
                body.frames[2] = Assets.vineSwayLeft2;
            }
        } else if (type != 0) {
            // A zero velocity restores the four-frame idle loop unless type is already 0.
            setIdleAnimation();
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        body.visible = visible;
        tail.visible = visible;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final void setY(float y) {
        body.y = y;
        updateTailOffset();
    }

    public final void setPatrolling(boolean patrolling) {
        this.patrolling = patrolling;
    }

    @Override
    protected final void onDeath() {
        // When the pool returns null, nothing is attached and no sound plays.
        AnimatedSprite explosion = ExplosionPool.acquire(302);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            // Vertical centring uses the full height, so the explosion sits lower than the body's
            // own centre.
            explosion.setY(getCenterY());
            SoundManager.playExplaExplosion();
        }
    }

    @Override
    public final void setCenterX(float x) {
        body.setX(x);
        updateTail();
    }

    @Override
    public final void update() {
        // The tail animates independently and is advanced here before the superclass update.
        tail.advanceFrame();
        super.update();
    }

    @Override
    public final void setCenterY(float y) {
        body.y = y - height / 2f;
        updateTailOffset();
    }

    @Override
    public final void draw() {
        // The controller draws first, then the tail, and super.draw runs last.
        controller.onDraw();
        tail.draw();
        super.draw();
    }

    public final boolean getPatrolling() {
        return patrolling;
    }

    @Override
    public final void applyVelocity() {
        super.applyVelocity();

        // Bounds are skipped while patrolling because the descent starts above minY.
        if (patrolling)
            return;

        // Passing +1 or -1 to scaleVelocityX turns the vine back inward at either side bound.
        if (body.x < minX)
            scaleVelocityX(1f);
        else if (body.x > maxX)
            scaleVelocityX(-1f);

        // At the top the vine is pinned to minY and its vertical motion is stopped; at the bottom
        // the vertical direction flips upward.
        if (body.y < minY) {
            setY(minY);
            setVelocityY(0);
        } else if (body.y > maxY) {
            scaleVelocityY(-1f);
        }
    }

    @Override
    public final void runScript() {
        if (patrolling) {
            // While velocityY is 0 the descent is started. Once it is moving, patrolling
            // ends when y reaches minY, and a side is picked 50/50.
            if (body.velocityY == 0)
                scaleVelocityY(1f);
            else if (body.y >= minY) {
                patrolling = false;
                setVelocityY(0);
                scaleVelocityX(GameRenderer.random.nextInt(2)
                        == 0 ? -1f : 1f);
            }
        }
        // Called on every run, whether or not the descent has finished.
        triggerCallback();
    }
}
