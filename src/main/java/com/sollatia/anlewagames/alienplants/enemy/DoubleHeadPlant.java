/*
 * An enemy actor built from a direction-animated body and a separately animated tail anchored
 * beneath it, using TwinShotAttack as its controller. The body owns the position. Each position
 * setter updates it and then calls updateTailPosition or updateTailOffset so the tail stays
 * centred below it, overlapping by gap. totalWidth, the summed height of both parts less the
 * overlap, serves as the actor's height and centre. Each update steps the tail before the base
 * update. Each draw calls the controller's onDraw, then draws the tail, then the base actor.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.attacks.TwinShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class DoubleHeadPlant extends Actor {
    private FrameAnimation tail;
    /**
     * Pixels of overlap between body and tail: 16 scaled by scaleY, so 24 at a scale of 1.5.
     */
    private int gap;
    /**
     * Used as a height: body.height + tail.height - gap, fixed once in the constructor.
     */
    private int totalWidth;

    public DoubleHeadPlant(int row, int col, float x, float y) {
        super(row, col);
        this.layer = 537;
        this.armor = 162;
        this.controller = new TwinShotAttack(this);
        this.body = new FrameAnimation(Assets.superfluC0, x, y, 4, 200);
        // Only this line sets frame 3; resetIdleFrames overwrites frames 0 to 2, giving the idle
        // order C2, C0, C1, C0.
        this.body.frames[3] = Assets.superfluC0;
        this.resetIdleFrames();
        this.gap = (int) (16.0f * GameRenderer.scaleY);
        this.tail = new FrameAnimation(Assets.wi0, x, y, 4, 120);
        this.tail.frames[0] = Assets.wi0;
        this.tail.frames[1] = Assets.wi1;
        this.tail.frames[2] = Assets.wi2;
        this.tail.frames[3] = Assets.wi1;
        this.updateTailPosition();
        // Both tail helpers read the body, so they run after body is created and before totalWidth
        // uses tail.height.
        this.updateTailOffset();
        this.totalWidth = this.body.height + this.tail.height - this.gap;
        // After truncation, 105 at scaleX 2 gives a speed of 210.
        this.speedX = (int) (105.0f * GameRenderer.scaleX);
        this.speedY = (int) (105.0f * GameRenderer.scaleY);
    }

    /**
     * Sets type 0 and the four-frame idle loop at delay 200; direction loops set frameCount 3 and
     * never touch frame 3, so it is still valid here.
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
        // Midpoint of the combined extent: body.y 50 with totalWidth 60 gives 80.
        return this.body.y + ((float) this.totalWidth / 2.0f);
    }

    @Override
    public final void setX(float x) {
        // Assigns body.x directly, unlike setCenterX, which calls body.setX; either way the tail
        // is re-centred afterwards.
        this.body.x = x;
        this.updateTailPosition();
    }

    // Switches the body animation when the horizontal direction changes
    @Override
    public final void setVelocityX(int value) {
        // body.velocityX keeps the last direction value. Repeating the same value changes
        // nothing, so the animation is not restarted.
        if (value == this.body.velocityX) {
            return;
        }

        // type records the running loop (1 right, -1 left, 0 idle); a new value with the same sign
        // leaves the frames as they are.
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

        // Zero speed goes back to the idle loop only when a direction loop is playing.
        if (this.type != 0) {
            this.resetIdleFrames();
        }
    }

    @Override
    public final void reset(int row, int col) {
        this.health = 125;
        super.reset(row, col);
    }

    @Override
    public final void setVisible(boolean value) {
        // Tail visibility is tied to the body's, so neither part shows alone.
        this.body.visible = value;
        this.tail.visible = value;
    }

    @Override
    public final int getHeight() {
        // Reports the body-plus-tail extent, so body.y plus this value is the tail's lower edge.
        return this.totalWidth;
    }

    @Override
    public final void setY(float y) {
        this.body.y = y;
        this.updateTailOffset();
    }

    @Override
    protected final void onDeath() {
        // If the pool returns null, there is no explosion, no sound, and explosion is left
        // unchanged.
        AnimatedSprite explosion = ExplosionPool.acquire(203);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = this.objectId;
            // The explosion is placed at the body's x and the combined centre y, tagged with this
            // actor's objectId.
            explosion.setX(this.body.getCenterX());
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
        // The tail keeps cycling its own frames regardless of the body's direction.
        this.tail.advanceFrame();
        super.update();
    }

    @Override
    public final void setCenterY(float y) {
        // Reverses getCenterY: centre 80 with totalWidth 60 gives body.y 50, after which the tail
        // follows.
        this.body.y = y - ((float) this.totalWidth / 2.0f);
        this.updateTailOffset();
    }

    @Override
    public final void draw() {
        // controller.onDraw runs first on every draw. The tail is drawn before super.draw, so later
        // drawing paints over it.
        this.controller.onDraw();
        this.tail.draw();
        super.draw();
    }
}
