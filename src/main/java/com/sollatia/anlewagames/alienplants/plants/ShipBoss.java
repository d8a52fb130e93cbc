/*
 * Builds an enemy whose body animation and a four-frame wing below it move together, with a
 * HeavySingleShotAttack controller. Position setters change the body, then syncWing centres the
 * wing horizontally and alignWing places its top wingOffset above the body's bottom. totalWidth
 * caches the combined height for getHeight and the centre-Y methods. update steps the wing before
 * Actor's update, and draw calls controller.onDraw, then draws the wing, then Actor's drawing.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.attacks.HeavySingleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Enemy with a FrameAnimation body and a wing animation attached below it.
 */
public final class ShipBoss extends Actor {

    private FrameAnimation wing;
    private int totalWidth;
    private int wingOffset;

    public ShipBoss(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 526;
        armor = 125;
        controller = new HeavySingleShotAttack(this);

        body = new FrameAnimation(Assets.superfliC0, x, y, 4, 200);
        // Slot 3 is written only here, since resetFrames and the direction sets use slots 0 to 2,
        // so idle cycles superfliC2, superfliC0, superfliC1, superfliC0.
        body.frames[3] = Assets.superfliC0;
        resetFrames();

        wingOffset = (int)(16 * GameRenderer.scaleY);
        wing = new FrameAnimation(Assets.wa0, x, y, 4, 120);
        // wa1 repeats in slot 3 so the wing swings back through it instead of jumping from wa2 to
        // wa0.
        wing.frames[0] = Assets.wa0; wing.frames[1] = Assets.wa1;
        wing.frames[2] = Assets.wa2; wing.frames[3] = Assets.wa1;
        syncWing();
        alignWing();

        // Computed once from the starting heights: body 40, wing 30 and offset 16 give 54.
        totalWidth = body.height + wing.height - wingOffset;
        // The cast truncates after scaling, so scaleX 0.9 gives 94, not 94.5.
        speedX = (int)(105 * GameRenderer.scaleX);
        speedY = (int)(105 * GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4; body.frameDelay = 200;
        body.frames[0] = Assets.superfliC2; body.frames[1] = Assets.superfliC0;
        body.frames[2] = Assets.superfliC1;
    }

    private void syncWing() {
        wing.setX(body.getCenterX());
    }

    private void alignWing() {
        // Overlaps wing and body by wingOffset: a body bottom of 140 with offset 16 gives wing.y
        // 124.
        wing.y = body.getBottom() - wingOffset;
    }

    /**
     * body.y 100 with totalWidth 54 gives 127, the middle of body and wing together.
     */
    @Override public float getCenterY() { return body.y + totalWidth / 2.0f; }

    @Override
    public void setX(float x) { body.x = x; syncWing(); }

    @Override
    public void setVelocityX(int velX) {
        // body.velocityX holds the last velocity, so a repeated value does nothing. type keeps a
        // speed change in the same direction from reassigning the frames.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            // Each direction loads a three-frame loop at delay 80, and zero restores idle through
            // resetFrames.
            if (velX > 0) {
                if (type != 1) { type = 1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.superfliR0; body.frames[1] = Assets.superfliR1;
                    body.frames[2] = Assets.superfliR2; }
            } else if (velX < 0) {
                if (type != -1) { type = -1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.superfliL2; body.frames[1] = Assets.superfliL1;
                    body.frames[2] = Assets.superfliL0; }
            } else {
                if (type != 0) resetFrames();
            }
        }
    }

    @Override
    public void reset(int mapX, int mapY) { health = 87; super.reset(mapX, mapY); }

    @Override
    public void setVisible(boolean v) { body.visible = v; wing.visible = v; }

    @Override public int getHeight() { return totalWidth; }

    @Override
    public void setY(float y) { body.y = y; alignWing(); }

    @Override
    protected void onDeath() {
        // When acquire returns null, no explosion is attached and no sound plays.
        AnimatedSprite e = ExplosionPool.acquire(203);
        if (e != null) { explosion = e; e.objectId = objectId;
            e.setX(body.getCenterX()); e.setY(getCenterY());
            SoundManager.playExuExplosion(); }
    }

    @Override public void setCenterX(float x) { body.setX(x); syncWing(); }
    @Override public void update() { wing.advanceFrame(); super.update(); }
    /**
     * Inverse of getCenterY: 127 with totalWidth 54 gives body.y 100.
     */
    @Override public void setCenterY(float y) { body.y = y - totalWidth / 2.0f; alignWing(); }

    @Override
    public void draw() {
        // Stacking order: controller output, then the wing, then Actor.draw on top.
        controller.onDraw();
        wing.draw();
        super.draw();
    }
}
