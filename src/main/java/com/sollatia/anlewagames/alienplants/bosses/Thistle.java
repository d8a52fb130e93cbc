package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.attacks.TripleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Thistle extends Actor {
    private FrameAnimation stem;
    private int            stemOffset; // pixels the body overlaps the stem
    private int            totalWidth; // combined visual height = body + stem - overlap

    public Thistle(int column, int row, float x, float y) {
        super(column, row);
        this.layer = 515;
        this.armor = 50;
        // controller is the attack that draw() paints before the stem and body.
        this.controller = new TripleShotAttack(this);
        // The body uses the plantA frames while the stem below uses the tendril frames.
        this.body  = new FrameAnimation(Assets.flaC0, x, y, 4, 200);
        // resetAnimation fills only slots 0 to 2, so slot 3 keeps this centre frame.
        this.body.frames[3] = Assets.flaC0;
        resetAnimation();

        // Stem cycles start, mid, end, mid; animates in update()
        this.stemOffset = (int)(16 * GameRenderer.scaleY);
        this.stem = new FrameAnimation(Assets.wu0, x, y, 4, 120);
        this.stem.frames[0] = Assets.wu0;
        this.stem.frames[1] = Assets.wu1;
        this.stem.frames[2] = Assets.wu2;
        this.stem.frames[3] = Assets.wu1;
        syncStem();
        // Both helpers read the body, so they must come after its creation; the stem starts at x,
        // y and is then moved under the body.
        placeStem();

        // Fixed at construction, so later height changes are not reflected. Example: body 64, stem
        // 48 and stemOffset 16 give 96.
        this.totalWidth = body.height + stem.height - stemOffset;

        this.speedX = (int) (GameRenderer.scaleX * 50);
        this.speedY = (int) (GameRenderer.scaleY * 50);
    }

    /** Centres the stem horizontally on the body's current X position. */
    private void syncStem() { this.stem.setX(this.body.getCenterX()); }

    /** Positions the stem directly below the body's current bottom edge (with overlap). */
    private void placeStem() { this.stem.y = this.body.getBottom() - stemOffset; }

    /** Restores the idle frame cycle. Call when frameRate returns to 0. */
    private void resetAnimation() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.flaC1;
        this.body.frames[1] = Assets.flaC0;
        this.body.frames[2] = Assets.flaC2;
    }

    @Override
    public final void setVisible(boolean visible) {
        // Body and stem are shown or hidden together.
        this.body.visible = visible;
        this.stem.visible = visible;
    }

    // Geometric centre of the combined body + stem
    @Override public final float getCenterY() { return this.body.y + totalWidth / 2f; }

    @Override public final void setX(float x) {
        // Each X setter re-syncs the stem so it stays centred on the body.
        this.body.x = x;
        syncStem();
    }

    @Override
    public final void setCenterX(float centerX) {
        this.body.setX(centerX);
        syncStem();
    }
    @Override
    public final void setY(float y) {
        // Only the body top moves; placeStem keeps the stem hanging beneath it.
        this.body.y = y;
        placeStem();
    }

    /**
     * Positions the combined body+stem so its geometric centre is at {@code centerY}.
     */
    @Override
    public final void setCenterY(float centerY) {
        // Example: centerY 200 and totalWidth 96 put body.y at 152.
        this.body.y = centerY - (float) totalWidth / 2f;
        placeStem();
    }

    @Override
    public final void setVelocityX(int frameRate) {
        if (frameRate == this.body.velocityX) return;
        // Any changed rate is stored before the type checks, even if the frames stay.
        this.body.velocityX = frameRate;

        if (frameRate > 0) {
            // Two positive rates in a row keep the right cycle running.
            if (this.type == 1) return;
            this.type = 1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.flaR0;
            this.body.frames[1] = Assets.flaR1;
            this.body.frames[2] = Assets.flaR2;
        } else if (frameRate < 0) {
            if (this.type == -1) return;
            this.type = -1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.flaL0;
            this.body.frames[1] = Assets.flaL1;
            this.body.frames[2] = Assets.flaL2;
        } else {
            if (this.type != 0) {
                resetAnimation();
            }
        }
    }

    @Override
    public final void reset(int column, int row) {
        // Health is put back to 45 before the base reset runs.
        this.health = 45;
        super.reset(column, row);
    }

    /**
     * Advances the stem animation then delegates to the base actor logic.
     */
    @Override
    public final void update() {
        // The stem advances every update on its own delay, whatever the body shows.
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

    // Combined visual height
    @Override public final int getHeight() { return this.totalWidth; }

    @Override
    protected final void onDeath() {
        AnimatedSprite exp = ExplosionPool.acquire(203);
        // With no explosion from the pool, none is set and no sound plays.
        if (exp != null) {
            this.explosion        = exp;
            exp.objectId = this.objectId;
            exp.setX(this.body.getCenterX());
            exp.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }
}
