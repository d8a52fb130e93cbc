/*
 * Controls a hanging enemy built from a body animation with a separate tail animation hung below
 * it. It first sinks into view, then drifts sideways and now and then lunges down toward the ship.
 * runScript picks the phase from the patrolling and lunging flags and the lastActionTime timer.
 * applyVelocity keeps the actor inside the screen bounds once patrolling ends, and it can also end
 * a lunge at the top. Every position setter moves the body and then re-attaches the tail so the
 * two stay aligned.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.attacks.DropAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class ChasingPlant extends Actor {
    private FrameAnimation tail;
    /**
     * hangOffset is how far, in scaled pixels, the tail's top overlaps the body's bottom; height
     * is the whole body-plus-tail span used for centring and bounds.
     */
    private int hangOffset, height;
    private boolean patrolling, lunging;
    /**
     * Game time of the last lunge start, lunge step or lunge end; the idle and lunge delays in
     * runScript are measured from it.
     */
    private long lastActionTime;
    /**
     * Bounds that applyVelocity enforces after patrolling ends; maxY leaves the whole height, tail
     * included, above dpadActive.y.
     */
    private int minX, maxX, minY, maxY;

    public ChasingPlant(int type, int layer,
            float x, float y) {
        super(type, layer);
        multiSprite = true;
        this.layer = 80000;
        health = 2500;
        armor = 380;
        controller = new DropAttack(this);

        body = new FrameAnimation(Assets.chaserIdle,
                x, y, 4, 160);
        // Only the four-frame idle loop reaches this slot, giving left, centre, right, centre; the
        // three-frame moving animations never play it.
        body.frames[3] = Assets.chaserIdle;
        resetAnimation();
        hangOffset = (int) (44 * GameRenderer.scaleY);
        tail = new FrameAnimation(Assets.tailFrame0,
                x, y, 4, 120);
        tail.frames[0] = Assets.tailFrame0;
        tail.frames[1] = Assets.tailFrame1;
        tail.frames[2] = Assets.tailFrame2;
        tail.frames[3] = Assets.tailFrame1;
        // The tail is centred under the body, then hung so that its top overlaps the body's bottom
        // by hangOffset.
        updateTail();
        updateTailOffset();
        // The overlap is subtracted once: a body 100 high, a tail 80 high and a hangOffset of 44
        // give a height of 136.
        height = body.height + tail.height - hangOffset;

        speedX = (int) (95 * GameRenderer.scaleX);
        speedY = (int) (175 * GameRenderer.scaleY);
        patrolling = true;
        lunging = false;
        lastActionTime = GameRenderer.gameTime;
        minX = (int) (10 * GameRenderer.scaleX);
        maxX = GameRenderer.screenWidth - body.width - minX;
        minY = (int) (GameRenderer.topOffset
                + 5 * GameRenderer.scaleY);
        // Depends on height, so it must come after height is set.
        maxY = (int) (GameRenderer.dpadActive.y - height);
    }

    private void resetAnimation() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 160;
        body.frames[0] = Assets.chaserIdleLeft;
        body.frames[1] = Assets.chaserIdle;
        body.frames[2] = Assets.chaserIdleRight;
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
        // A repeated velocity returns early. body.velocityX keeps the last horizontal velocity,
        // and runScript reads it to tell whether the enemy is moving sideways.
        if (velocityX == body.velocityX)
            return;

        body.velocityX = velocityX;
        if (velocityX > 0) {
            if (type != 1) {
                // Moving to the right
                type = 1;
                body.frameCount = 3;
                body.frameDelay = 40;
                body.frames[0] = Assets.chaserRight0;
                body.frames[1] = Assets.chaserRight1;
                body.frames[2] = Assets.chaserRight2;
            }
        } else if (velocityX < 0) {
            if (type != -1) {
                // Moving to the left
                type = -1;
                body.frameCount = 3;
                body.frameDelay = 40;
                body.frames[0] = Assets.chaserLeft0;
                body.frames[1] = Assets.chaserLeft1;
                body.frames[2] = Assets.chaserLeft2;
            }
        } else if (type != 0) {
            // A zero velocity returns the body to the four-frame idle loop unless that loop is
            // already playing.
            resetAnimation();
        }
    }

    public final void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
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
        // The pool may return null, and then no explosion is attached and no sound plays.
        AnimatedSprite explosion = ExplosionPool.acquire(302);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            // The explosion is centred on the body horizontally but on the full body-and-tail
            // height vertically.
            explosion.setY(getCenterY());
            SoundManager.playExplaExplosion();
        }
    }

    @Override
    public final void setCenterX(float x) {
        body.setX(x);
        updateTail();
    }

    public final void setLunging(boolean lunging) {
        this.lunging = lunging;
    }

    @Override
    public final void update() {
        // The tail is its own FrameAnimation, so it is advanced here before the superclass update.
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

        // The descent starts above minY, so the bound checks are skipped while patrolling to avoid
        // clamping it there.
        if (patrolling)
            return;

        // Passing +1 or -1 to scaleVelocityX turns the actor back inward once it passes a side
        // bound.
        if (body.x < minX)
            scaleVelocityX(1f);
        else if (body.x > maxX)
            scaleVelocityX(-1f);

        // Reaching the top ends any lunge and restarts the timer, so the 2000 ms wait counts from
        // here; a coin flip may then pick a random side, which can be the current one.
        if (body.y < minY) {
            setY(minY);
            if (lunging) {
                lunging = false;
                lastActionTime = GameRenderer.gameTime;
            }
            setVelocityY(0);
            if (GameRenderer.random.nextInt(2) == 0)
                scaleVelocityX(GameRenderer.random.nextInt(2)
                        != 0 ? 1f : -1f);
        } else if (body.y > maxY) {
            // At the bottom bound the vertical direction turns upward, so a lunge rises back
            // toward minY.
            scaleVelocityY(-1f);
            if (GameRenderer.random.nextInt(2) == 0)
                scaleVelocityX(GameRenderer.random.nextInt(2)
                        != 0 ? 1f : -1f);
        }
    }

    @Override
    public final void runScript() {
        if (patrolling) {
            if (body.velocityY == 0)
                scaleVelocityY(1f);
            else if (body.y >= minY) {
                // Now stop
                patrolling = false;
                lastActionTime = GameRenderer.gameTime;
                setVelocityY(0);
                scaleVelocityX(GameRenderer.random.nextInt(2)
                        != 0 ? 1f : -1f);
            }
        } else if (!lunging) {
            // Haven't done anything for 2000ms?
            // Then start lunging sometimes
            if (GameRenderer.gameTime - lastActionTime
                    >= 2000 && GameRenderer.random.nextInt(3) == 0) {
                // Once 2000 ms have passed, each call has a one-in-three chance of starting the
                // lunge.
                lunging = true;
                lastActionTime = GameRenderer.gameTime;
                scaleVelocityY(1f);
            }
        } else {
            // While lunging, a decision is made at most every 500 ms, and then only on a coin
            // flip.
            if (GameRenderer.gameTime - lastActionTime >= 500) {
                lastActionTime = GameRenderer.gameTime;
                if (GameRenderer.random.nextInt(2) == 0) {
                    // If the plant is not descending, or its bottom has reached the ship's top, it
                    // only moves sideways: it picks a random direction when still and otherwise
                    // reverses.
                    if (body.velocityY <= 0
                            || body.y + height >= ProtoshipManager.ship.y) {
                        if (body.velocityX == 0) {
                            // Pick a direction and move
                            scaleVelocityX(GameRenderer.random.nextInt(2)
                                    != 0 ? 1f : -1f);
                        } else
                            setVelocityX(-body.velocityX);
                    } else {
                        // If the ship is in range
                        // then move towards it
                        if (Math.abs((int) (ProtoshipManager.ship.getCenterX()
                                - body.getCenterX()))
                                < (ProtoshipManager.ship.width
                                + body.width) / 2) {
                            // The test above checks for horizontal overlap: a ship centred at 300
                            // and 60 wide with a body centred at 340 and 40 wide gives 40 < 50, so
                            // sideways motion stops and the plant drops straight.
                            if (body.velocityX != 0) {
                                scaleVelocityX(0f);
                            }
                        } else {
                            if (body.getCenterX() >
                                    ProtoshipManager.ship.getCenterX())
                                scaleVelocityX(-1f);
                            else
                                scaleVelocityX(1f);
                        }
                    }
                }
            }
        }

        // The callback fires only while the plant is not descending and its bottom is more than 47
        // scaled pixels above the ship's top.
        if (body.velocityY <= 0
                && body.y + height
                < ProtoshipManager.ship.y
                - 47 * GameRenderer.scaleY)
            triggerCallback();
    }

    public final boolean getLunging() {
        return lunging;
    }

    public final long getLastActionTime() {
        return lastActionTime;
    }
}
