/*
 * An enemy actor made of an animated body plus an animated tail that hangs below it and overlaps
 * it by gap pixels, with QuickShotAttack as its controller. Each position setter moves the body
 * first and then re-anchors the tail from it, so the tail only follows and is never placed on its
 * own. totalWidth holds the combined vertical extent and is what getHeight, getCenterY and
 * setCenterY use. setVelocityX swaps body frames by direction. update advances the tail before the
 * base update, and draw runs the controller's onDraw, then the tail, then the base drawing.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.attacks.QuickShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class ClawPlant extends Actor {
    private FrameAnimation tail;
    /**
     * Overlap between the body's bottom and the tail's top, 16 units scaled by scaleY.
     */
    private int gap;
    /**
     * Despite its name this is a vertical size: body height plus tail height minus gap, e.g. 40 +
     * 30 - 24 = 46 at scaleY 1.5.
     */
    private int totalWidth;

    public ClawPlant(int row, int col, float x, float y) {
        super(row, col);
        this.layer = 536;
        this.armor = 150;
        this.controller = new QuickShotAttack(this);
        this.body = new FrameAnimation(Assets.superfluC0, x, y, 4, 200);
        // Frame 3 is set only here; resetIdleFrames fills frames 0 to 2, so the idle cycle runs
        // C2, C0, C1, C0.
        this.body.frames[3] = Assets.superfluC0;
        this.resetIdleFrames();
        this.gap = (int) (16.0f * GameRenderer.scaleY);
        this.tail = new FrameAnimation(Assets.wa0, x, y, 4, 120);
        this.tail.frames[0] = Assets.wa0;
        this.tail.frames[1] = Assets.wa1;
        this.tail.frames[2] = Assets.wa2;
        this.tail.frames[3] = Assets.wa1;
        // The tail is anchored only after body exists, since both helpers read the body's
        // position.
        this.updateTailPosition();
        this.updateTailOffset();
        // Computed once from the construction-time heights; nothing in this class recomputes it.
        this.totalWidth = this.body.height + this.tail.height - this.gap;
        // Speeds are truncated to int after scaling: 112 at scaleX 1.5 gives 168.
        this.speedX = (int) (112.0f * GameRenderer.scaleX);
        this.speedY = (int) (112.0f * GameRenderer.scaleY);
    }

    /**
     * Restores the four-frame, 200-per-frame idle loop and marks type 0; the direction loops use
     * only three frames, so frame 3 survives them.
     */
    private void resetIdleFrames() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.superfluC2;
        this.body.frames[1] = Assets.superfluC0;
        this.body.frames[2] = Assets.superfluC1;
    }

    private void updateTailPosition() {
        this.tail.setX(this.body.getCenterX());
    }

    private void updateTailOffset() {
        this.tail.y = this.body.getBottom() - this.gap;
    }

    @Override
    public final float getCenterY() {
        // With body.y 100 and totalWidth 46 this gives 123, the middle of body and tail together.
        return this.body.y + ((float) this.totalWidth / 2.0f);
    }

    @Override
    public final void setX(float x) {
        // Writes body.x directly, while setCenterX goes through body.setX; both then recentre the
        // tail under the body.
        this.body.x = x;
        this.updateTailPosition();
    }

    // Switches the body animation when the horizontal direction changes
    @Override
    public final void setVelocityX(int value) {
        // body.velocityX keeps the last direction value. Repeating it does not restart the
        // animation.
        if (value == this.body.velocityX) {
            return;
        }

        // type is 1 for right, -1 for left, 0 for idle; going from 5 to 3 updates velocityX but
        // keeps the running right-facing frames.
        this.body.velocityX = value;
        if (value > 0) {
            if (this.type != 1) {
                this.type = 1;
                this.body.frameCount = 3;
                this.body.frameDelay = 80;
                this.body.frames[0] = Assets.superfluR0;
                this.body.frames[1] = Assets.superfluR1;
                this.body.frames[2] = Assets.superfluR2;
            }
            return;
        }

        if (value < 0) {
            if (this.type != -1) {
                this.type = -1;
                this.body.frameCount = 3;
                this.body.frameDelay = 80;
                this.body.frames[0] = Assets.superfluL2;
                this.body.frames[1] = Assets.superfluL1;
                this.body.frames[2] = Assets.superfluL0;
            }
            return;
        }

        // Zero speed returns to the idle loop only if a direction loop was running.
        if (this.type != 0) {
            this.resetIdleFrames();
        }
    }

    @Override
    public final void reset(int row, int col) {
        this.health = 100;
        super.reset(row, col);
    }

    @Override
    public final void setVisible(boolean value) {
        // Body and tail are shown or hidden together.
        this.body.visible = value;
        this.tail.visible = value;
    }

    @Override
    public final int getHeight() {
        // Returning the combined extent means callers adding this to body.y reach the bottom of
        // the tail, not the body.
        return this.totalWidth;
    }

    @Override
    public final void setY(float y) {
        this.body.y = y;
        this.updateTailOffset();
    }

    @Override
    protected final void onDeath() {
        // If the pool is empty, there is no explosion, no sound, and explosion is left unchanged.
        AnimatedSprite explosion = ExplosionPool.acquire(203);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = this.objectId;
            explosion.setX(this.body.getCenterX());
            // The explosion is centred on the body's x and on the middle of body and tail, and
            // carries this actor's objectId.
            explosion.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public final void setCenterX(float x) {
        this.body.setX(x);
        this.updateTailPosition();
    }

    @Override
    public final void update() {
        // The tail advances its frames on every update, whichever direction loop the body uses.
        this.tail.advanceFrame();
        super.update();
    }

    @Override
    public final void setCenterY(float y) {
        // Inverse of getCenterY: a centre of 123 with totalWidth 46 puts body.y at 100, then the
        // tail is re-anchored.
        this.body.y = y - ((float) this.totalWidth / 2.0f);
        this.updateTailOffset();
    }

    @Override
    public final void draw() {
        // controller.onDraw runs on every draw. The tail is drawn before super.draw.
        this.controller.onDraw();
        this.tail.draw();
        super.draw();
    }
}
