/*
 * Starts the game with native graphics so that frames are really drawn. It waits for the Play
 * button's color at its sample point, then checks three more buttons in the same frame. pixelAt is
 * shared with MenusTest.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sollatia.anlewagames.alienplants.graphics.StaticSprite;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the game, lets it load up to the main menu and saves that screen as
 * target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    static int pixelAt(Bitmap frame, StaticSprite sprite) {
        // Samples the sprite's center moved 12 pixels down. The cast applies to the sum, so for
        // example y 101 and bottom 200 give 301 / 2 = 150, read at 162.
        return frame.getPixel((int) (sprite.x + sprite.getRight()) / 2, (int) (sprite.y + sprite.getBottom()) / 2 + 12);
    }

    @Test
    public void startShowsTheMainMenu() throws Exception {
        Game game = Game.start();
        try {
            // Waiting for the Play color first makes sure a full menu frame has been drawn before
            // the other pixels are read.
            game.waitFor(() -> pixelAt(ShadowGameSurface.frame(), GameRenderer.btnPlay) == Color.rgb(50, 150, 70), "the Play button");
            Bitmap frame = ShadowGameSurface.frame();
            assertEquals(Color.rgb(150, 110, 50), pixelAt(frame, GameRenderer.btnArmory));
            assertEquals(Color.rgb(60, 110, 170), pixelAt(frame, GameRenderer.btnHelp));
            assertEquals(Color.rgb(59, 89, 152), pixelAt(frame, GameRenderer.btnFacebook));
            File file = new File("target/main-menu.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main menu saved to " + file.getAbsolutePath());
        } finally {
            game.stop();
        }
    }
}
