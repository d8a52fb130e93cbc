/*
 * Sets up an AnimatedSprite whose five frames play three glow images forward and then back.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class GlowExplosion extends AnimatedSprite {

    public GlowExplosion() {
        super(Assets.glowFrame0, 5, 50L);
        hold = 102;
        lastFrame = 1;
        frames[0] = Assets.glowFrame0;
        frames[1] = Assets.glowFrame1;
        frames[2] = Assets.glowFrame2;
        // Slots 3 and 4 reuse images 1 and 0, which gives the order 0, 1, 2, 1, 0.
        frames[3] = Assets.glowFrame1;
        frames[4] = Assets.glowFrame0;
    }
}
