package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.attacks.TwinHeavyShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Vine extends Actor {
    private FrameAnimation stem;
    private int            stemOffset; // pixels the body overlaps the stem
    private int            totalWidth; // combined visual height = body + stem - overlap

    public Vine(int col, int row, float atX, float atY) {
        super(col, row);
        this.layer = 517;
        this.armor = 135;
        // controller is the attack that draw() paints first.
        this.controller = new TwinHeavyShotAttack(this);
        this.body  = new FrameAnimation(Assets.superflaC0, atX, atY, 4, 200);
        // resetAnimation fills only slots 0 to 2, so slot 3 keeps this centre frame.
        this.body.frames[3] = Assets.superflaC0;
        resetAnimation();

        // Stem cycles start, mid, end, mid; animates in update()
        this.stemOffset = (int)(16 * GameRenderer.scaleY);
        this.stem = new FrameAnimation(Assets.wi0, atX, atY, 4, 120);
        this.stem.frames[0] = Assets.wi0;
        this.stem.frames[1] = Assets.wi1;
        this.stem.frames[2] = Assets.wi2;
        this.stem.frames[3] = Assets.wi1;
        // Both helpers read the body's position, so they must follow its creation; the stem starts
        // at atX, atY and is then moved under the body.
        syncStem();
        placeStem();

        // Computed once here, so later size changes are not reflected. Example: body 64, stem 48
        // and stemOffset 16 give 96.
        this.totalWidth = body.height + stem.height - stemOffset;

        this.speedX = (int) (GameRenderer.scaleX * 82);
        this.speedY = (int) (GameRenderer.scaleY * 82);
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
        this.body.frames[0] = Assets.superflaC1;
        this.body.frames[1] = Assets.superflaC0;
        this.body.frames[2] = Assets.superflaC2;
    }

    @Override
    public final void setVisible(boolean visible) {
        // Both parts toggle together so the stem never shows without the body.
        this.body.visible = visible;
        this.stem.visible = visible;
    }

    // Geometric centre of the combined body + stem
    @Override public final float getCenterY() { return this.body.y + totalWidth / 2f; }

    @Override public final void setX(float x) {
        this.body.x = x;
        // Every X setter re-syncs the stem so it stays centred on the body.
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
    public final void setVelocityX(int rate) {
        if (rate == this.body.velocityX) return;
        // The rate is stored before the type checks, so only an exact repeat returns early.
        this.body.velocityX = rate;

        if (rate > 0) {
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

    @Override
    public final void reset(int col, int row) {
        this.health = 105;
        super.reset(col, row);
    }

    /**
     * Advances the stem animation then delegates to the base actor logic.
     */
    @Override
    public final void update() {
        // The stem cycles every update on its own delay, whatever the body's cycle is doing.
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

    @Override
    public final int getHeight() { return this.totalWidth; }

    @Override
    protected final void onDeath() {
        AnimatedSprite exp = ExplosionPool.acquire(203);
        // An empty pool leaves no explosion and no sound.
        if (exp != null) {
            this.explosion        = exp;
            exp.objectId = this.objectId;
            exp.setX(this.body.getCenterX());
            exp.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }
}
