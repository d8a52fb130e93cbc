/*
 * Sets up an AnimatedSprite that steps through seven distinct element images in order, with its
 * own hold and lastFrame values.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class ElementExplosion extends AnimatedSprite {

    public ElementExplosion() {
        // The 7 matches the seven slots filled below, and elementFrame0 is passed to super as the
        // first image.
        super(Assets.elementFrame0, 7, 65L);
        hold = 203;
        lastFrame = 2;
        frames[0] = Assets.elementFrame0;
        frames[1] = Assets.elementFrame1;
        frames[2] = Assets.elementFrame2;
        frames[3] = Assets.elementFrame3;
        frames[4] = Assets.elementFrame4;
        frames[5] = Assets.elementFrame5;
        frames[6] = Assets.elementFrame6;
    }
}
