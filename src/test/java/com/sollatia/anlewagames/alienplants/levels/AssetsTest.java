/*
 * Checks under Robolectric that Assets.loadBitmap resizes a drawable to the screen size set on
 * GameRenderer, while decodeBitmap keeps the drawable's unscaled size.
 */
package com.sollatia.anlewagames.alienplants.levels;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.sollatia.anlewagames.alienplants.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Test
    public void loadBitmapScalesTheDesignSizeToTheScreen() {
        Assets.resources = RuntimeEnvironment.getApplication().getResources();
        GameRenderer.setScreenSize(480, 800);
        Bitmap design = Assets.loadBitmap(R.drawable.btn_play);
        assertEquals(200, design.getWidth());
        assertEquals(70, design.getHeight());
        // At 720x1600 the width grows by 720/480 = 1.5 (200 to 300) and the height by 1600/800 = 2
        // (70 to 140), so each axis is scaled on its own.
        GameRenderer.setScreenSize(720, 1600);
        Bitmap scaled = Assets.loadBitmap(R.drawable.btn_play);
        assertEquals(300, scaled.getWidth());
        assertEquals(140, scaled.getHeight());
        assertEquals(200, Assets.decodeBitmap(R.drawable.btn_play).getWidth());
    }
}
