/*
 * Sets up an AnimatedSprite whose five frames play three ball images forward and then back.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class BallExplosion extends AnimatedSprite {

    public BallExplosion() {
        super(Assets.ballFrame0, 5, 50L);
        hold = 101;
        lastFrame = 1;
        frames[0] = Assets.ballFrame0;
        frames[1] = Assets.ballFrame1;
        frames[2] = Assets.ballFrame2;
        // Slots 3 and 4 reuse images 1 and 0, which gives the order 0, 1, 2, 1, 0.
        frames[3] = Assets.ballFrame1;
        frames[4] = Assets.ballFrame0;
    }
}
