/*
 * Sets up an AnimatedSprite that steps through seven distinct arrow images, slot 0 through slot 6,
 * with its own hold and lastFrame values.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class ArrowExplosion extends AnimatedSprite {

    public ArrowExplosion() {
        // The 7 matches the seven frame slots filled below.
        super(Assets.arrowFrame0, 7, 65L);
        hold = 202;
        lastFrame = 2;
        frames[0] = Assets.arrowFrame0;
        frames[1] = Assets.arrowFrame1;
        frames[2] = Assets.arrowFrame2;
        frames[3] = Assets.arrowFrame3;
        frames[4] = Assets.arrowFrame4;
        frames[5] = Assets.arrowFrame5;
        frames[6] = Assets.arrowFrame6;
    }
}
