package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SmallSpider extends Actor {
    /**
     * a single-body actor with no tail; Actor handles its position, size and drawing
     */
    public SmallSpider(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 941;
        armor = 65;
        body = new FrameAnimation(Assets.spiderIdle1, pStartX, pStartY, 4, 100);
        // index 3 is set only here, and since walking uses three frames it is still valid when
        // idle resumes
        body.frames[3] = Assets.spiderIdle1;
        resetState();

        // truncated after scaling, e.g. scaleX 0.75 gives 67
        maxHealth = (int)(90 * GameRenderer.scaleX);
        spawnOffset = (int)(90 * GameRenderer.scaleY);
    }

    private void resetState() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 100;
        body.frames[0] = Assets.spiderIdle3;
        body.frames[1] = Assets.spiderIdle1;
        body.frames[2] = Assets.spiderIdle2;
    }

    // switches the walk animation only when the direction changes
    @Override
    public final void setVelocityX(final int pXVel) {
        // a repeated velocity does nothing; a new speed in the current direction keeps the running
        // frames
        if(pXVel != body.startFrame) {
            body.startFrame = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    body.frames[0] = Assets.spiderRight1;
                    body.frames[1] = Assets.spiderRight2;
                    body.frames[2] = Assets.spiderRight3;
                }
            } else if(pXVel < 0) {
                if(type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    // frames run in the reverse order of the right cycle
                    body.frames[0] = Assets.spiderLeft3;
                    body.frames[1] = Assets.spiderLeft2;
                    body.frames[2] = Assets.spiderLeft1;
                }
            } else if(type != 0) {
                resetState();
            }
        }
    }

    @Override
    public final void reset(final int pRow, final int pLane) {
        // assigned before super.reset so that call sees it
        health = 45;
        super.reset(pRow, pLane);
    }

    @Override
    protected final void onDeath() {
        // no free explosion means no visual, no sound and listener unchanged
        AnimatedSprite explosion = ExplosionPool.acquire(202);
        if(explosion != null) {
            listener = explosion;
            explosion.pendingFrame = spawnRow;
            explosion.setX(body.getCenterX());
            explosion.setY(this.getCenterY());
            SoundManager.playExiExplosion();
        }
    }
}
