/*
 * Drives a hanging enemy made of a body animation with a tail animation beneath it. It sinks into
 * view, then drifts left and right between the screen bounds. runScript handles only the first
 * descent and calls triggerCallback on every call, whatever the state. applyVelocity reflects the
 * actor off the side, top and bottom bounds once patrolling is over. Each position setter moves
 * the body first and then re-attaches the tail.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.attacks.DropAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class HangingPod extends Actor {
    private FrameAnimation tail;
    /**
     * hangOffset is the scaled overlap between the tail's top and the body's bottom; height spans
     * body and tail less that overlap.
     */
    private int hangOffset, height;
    private boolean patrolling;
    private int minX, maxX, minY, maxY;

    public HangingPod(int type, int layer,
            float x, float y) {
        super(type, layer);
        multiSprite = true;
        this.layer = 30000;
        health = 2000;
        armor = 300;
        controller = new DropAttack(this);

        body = new FrameAnimation(Assets.podIdle,
                x, y, 4, 160);
        // Only the four-frame idle loop reaches this slot, playing left, idle, right, idle.
        body.frames[3] = Assets.podIdle;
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
        // For example, a body 90 high, a tail 80 high and an overlap of 44 give 126.
        height = body.height + tail.height - hangOffset;

        speedX = (int) (85 * GameRenderer.scaleX);
        speedY = (int) (165 * GameRenderer.scaleY);
        patrolling = true;
        minX = (int) (10 * GameRenderer.scaleX);
        maxX = GameRenderer.screenWidth - body.width - minX;
        minY = (int) (GameRenderer.topOffset
                + 5 * GameRenderer.scaleY);
        // The bottom bound leaves the full height above dpadActive.y, so it must follow the height
        // computation.
        maxY = (int) (GameRenderer.dpadActive.y - height);
    }

    private void setIdleAnimation() {
        // Looking side to side
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 160;
        body.frames[0] = Assets.podIdleLeft;
        body.frames[1] = Assets.podIdle;
        body.frames[2] = Assets.podIdleRight;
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
        // body.velocityX keeps the last horizontal velocity. Setting the same value again is a
        // no-op, and frames change only when the facing in type changes.
        if (velocityX == body.velocityX)
            return;

        body.velocityX = velocityX;
        if (velocityX > 0) {
            if (type != 1) {
                // Looking to the right
                type = 1;
                body.frameCount = 3;
                body.frameDelay = 60;
                body.frames[0] = Assets.podRight0;
                body.frames[1] = Assets.podRight1;
                body.frames[2] = Assets.podRight2;
            }
        } else if (velocityX < 0) {
            if (type != -1) {
                // Looking to the left
                type = -1;
                body.frameCount = 3;
                body.frameDelay = 60;
                body.frames[0] = Assets.podLeft0;
                body.frames[1] = Assets.podLeft1;
                body.frames[2] = Assets.podLeft2;
            }
        } else if (type != 0) {
            // A zero velocity goes back to the idle loop unless type already shows idle.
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
        // A null from the pool means no explosion is attached and no sound is played.
        AnimatedSprite explosion = ExplosionPool.acquire(302);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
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
        // The tail is a separate animation, so it is advanced here before the superclass update.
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
        // The controller draws first and the tail is drawn before super.draw.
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

        // Bounds are skipped during the descent, which starts above minY and would otherwise be
        // clamped there.
        if (patrolling)
            return;

        // Passing +1 or -1 sends the pod back inward after it crosses a side bound.
        if (body.x < minX)
            scaleVelocityX(1f);
        else if (body.x > maxX)
            scaleVelocityX(-1f);

        // At the top the pod is pinned to minY and stopped vertically; at the bottom its vertical
        // direction is turned upward.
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
            // The descent starts while velocityY is 0. Once y reaches minY it stops sinking
            // and drifts to a random side.
            if (body.velocityY == 0)
                scaleVelocityY(1f);
            else if (body.y >= minY) {
                patrolling = false;
                setVelocityY(0);
                scaleVelocityX(GameRenderer.random.nextInt(2)
                        == 0 ? -1f : 1f);
            }
        }
        // Runs on every call, during the descent as well as afterward.
        triggerCallback();
    }
}
