/*
 * Sets up an AnimatedSprite whose seven frames play four leaf images forward and back, passing 60L
 * where the other seven-frame explosions pass 65L.
 */
package com.sollatia.anlewagames.alienplants.explosions;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;

public final class LeafExplosion extends AnimatedSprite {

    public LeafExplosion() {
        super(Assets.leafFrame0, 7, 60L);
        hold = 201;
        lastFrame = 2;
        frames[0] = Assets.leafFrame0;
        frames[1] = Assets.leafFrame1;
        frames[2] = Assets.leafFrame2;
        frames[3] = Assets.leafFrame3;
        // Slots 4 to 6 mirror slots 2 to 0, which gives the order 0, 1, 2, 3, 2, 1, 0.
        frames[4] = Assets.leafFrame2;
        frames[5] = Assets.leafFrame1;
        frames[6] = Assets.leafFrame0;
    }
}
