package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.attacks.HeavySingleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Creeper extends Actor {
    public Creeper(int col, int row, float atX, float atY) {
        super(col, row);
        this.layer = 516;
        this.armor = 120;
        // controller is the attack that draw() paints before the stem and body.
        this.controller = new HeavySingleShotAttack(this);
        this.body  = new FrameAnimation(Assets.superflaC0, atX, atY, 4, 200);
        // resetAnimation fills only slots 0 to 2, so slot 3 keeps the centre frame.
        this.body.frames[3] = Assets.superflaC0;
        resetAnimation();

        this.stemOffset = (int)(16 * GameRenderer.scaleY);
        this.stem = new FrameAnimation(Assets.wa0, atX, atY, 4, 120);
        this.stem.frames[0] = Assets.wa0;
        this.stem.frames[1] = Assets.wa1;
        this.stem.frames[2] = Assets.wa2;
        this.stem.frames[3] = Assets.wa1;
        // Both helpers read the body, so they must come after it; the stem starts at atX, atY and
        // is then moved under the body.
        syncStem();
        placeStem();

        // Fixed at construction. Example: body 64, stem 48 and stemOffset 16 give 96.
        this.totalWidth = body.height + stem.height - stemOffset;

        this.speedX = (int) (GameRenderer.scaleX * 90);
        this.speedY = (int) (GameRenderer.scaleY * 90);
    }
    private FrameAnimation stem;
    private int            stemOffset; // pixels the body overlaps the stem
    private int            totalWidth; // combined visual height = body + stem - overlap

    /** Centres the stem horizontally on the body's current X position. */
    private void syncStem() { this.stem.setX(this.body.getCenterX()); }

    /** Positions the stem directly below the body's current bottom edge (with overlap). */
    private void placeStem() { this.stem.y = this.body.getBottom() - stemOffset; }

    /**
     * Centre of body plus stem: body.y 100 and totalWidth 96 give 148.
     */
    @Override public final float getCenterY() { return this.body.y + totalWidth / 2f; }

    @Override public final void setX(float x) {
        this.body.x = x;
        // The stem is re-centred after every X change so the two never drift apart.
        syncStem();
    }

    @Override
    public final void setVisible(boolean visible) {
        // Body and stem show or hide together.
        this.body.visible = visible;
        this.stem.visible = visible;
    }

    @Override
    public final void setVelocityX(int rate) {
        if (rate == this.body.velocityX) return;
        // Any new rate is stored even when the branch below keeps the frames.
        this.body.velocityX = rate;

        if (rate > 0) {
            // A second positive rate keeps the right cycle running.
            if (this.type == 1) return;
            this.type = 1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.superflaR0;
            this.body.frames[1] = Assets.superflaR1;
            this.body.frames[2] = Assets.superflaR2;
        } else if (rate < 0) {
            if (this.type == -1) return;
            this.type = -1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.superflaL0;
            this.body.frames[1] = Assets.superflaL1;
            this.body.frames[2] = Assets.superflaL2;
        } else {
            if (this.type != 0) {
                resetAnimation();
            }
        }
    }

    /** Restores the idle frame cycle. Call when frameRate returns to 0. */
    private void resetAnimation() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.superflaC1;
        this.body.frames[1] = Assets.superflaC0;
        this.body.frames[2] = Assets.superflaC2;
    }

    @Override
    public final void reset(int col, int row) {
        // Health is put back to 75 before the base reset runs.
        this.health = 75;
        super.reset(col, row);
    }

    @Override
    protected final void onDeath() {
        AnimatedSprite exp = ExplosionPool.acquire(203);
        // No explosion from the pool means none is set and no sound plays.
        if (exp != null) {
            this.explosion        = exp;
            exp.objectId = this.objectId;
            exp.setX(this.body.getCenterX());
            exp.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override public final void setCenterX(float centerX) {
        this.body.setX(centerX);
        syncStem();
    }

    @Override public final int getHeight() { return this.totalWidth; }

    @Override
    public final void setY(float y) {
        // Only the body top moves; placeStem keeps the stem below it.
        this.body.y = y;
        placeStem();
    }

    @Override
    public final void setCenterY(float centerY) {
        // Example: centerY 200 and totalWidth 96 put body.y at 152.
        this.body.y = centerY - (float) totalWidth / 2f;
        placeStem();
    }

    /**
     * Advances the stem animation then delegates to the base actor logic.
     */
    @Override
    public final void update() {
        // The stem advances every update on its own delay, apart from the body's cycle.
        this.stem.advanceFrame();
        super.update();
    }

    /** Draws the attack and the stem, then delegates to the base actor draw. */
    @Override
    public final void draw() {
        // Drawn in this order: attack, then stem, then the body last.
        this.controller.onDraw();
        this.stem.draw();
        super.draw();
    }
}
