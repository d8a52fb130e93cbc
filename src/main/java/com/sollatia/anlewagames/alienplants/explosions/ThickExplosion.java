/*
 * Sets up an AnimatedSprite that steps through seven distinct thick images in order, with its own
 * hold and lastFrame values.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class ThickExplosion extends AnimatedSprite {

    public ThickExplosion() {
        // The 7 matches the seven slots filled below.
        super(Assets.thickFrame0, 7, 65L);
        hold = 301;
        lastFrame = 2;
        frames[0] = Assets.thickFrame0;
        frames[1] = Assets.thickFrame1;
        frames[2] = Assets.thickFrame2;
        frames[3] = Assets.thickFrame3;
        frames[4] = Assets.thickFrame4;
        frames[5] = Assets.thickFrame5;
        frames[6] = Assets.thickFrame6;
    }
}
