/*
 * Sets up an AnimatedSprite that steps through seven distinct shield images in order, with its own
 * hold and lastFrame values.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class ShieldExplosion extends AnimatedSprite {

    public ShieldExplosion() {
        // The 7 matches the seven slots filled below, and shieldFrame0 is passed to super as the
        // first image.
        super(Assets.shieldFrame0, 7, 65L);
        hold = 302;
        lastFrame = 2;
        frames[0] = Assets.shieldFrame0;
        frames[1] = Assets.shieldFrame1;
        frames[2] = Assets.shieldFrame2;
        frames[3] = Assets.shieldFrame3;
        frames[4] = Assets.shieldFrame4;
        frames[5] = Assets.shieldFrame5;
        frames[6] = Assets.shieldFrame6;
    }
}
