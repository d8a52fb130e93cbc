/*
 * Scrolls a vertically tiled background. loadTheme fills 20 frame bitmaps for a theme. An 11-tile
 * window of consecutive frames, starting at frameIndex and wrapping past 19, is stacked upward
 * from tileY[0]. update moves tileY[0] down on each call, and once the head tile passes the bottom
 * it steps the window one frame on. As a result only frameIndex, tileY[0] and scrollSpeed need
 * saving, because refillTiles and layoutTiles rebuild everything else from them. init must run
 * before loadTheme or restoreState because it allocates the arrays, and restoreState also needs a
 * theme already loaded so that tileHeight and the frames are set.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.sollatia.anlewagames.alienplants.R;

public final class BackgroundScroller
{
	/**
	 * frames holds the theme's 20 bitmaps in scroll order, while tiles only holds references into
	 * frames, one per stacked tile.
	 */
	private static Bitmap[] frames, tiles;
	/**
	 * Top y of each of the 11 tiles: index 0 is the lowest tile, and each higher index sits one
	 * tileHeight above the one before it, so y falls as the index rises.
	 */
	private static float[] tileY;
	/**
	 * Height of frames[0], used as the vertical step between every pair of tiles.
	 */
	private static int tileHeight;
	/**
	 * Frame shown in tiles[0], always kept within 0..19.
	 */
	private static int frameIndex;
	/**
	 * Pixels added to tileY[0] per update before the fadeAlpha factor is applied; it is already
	 * scaled by GameRenderer.scaleY.
	 */
	private static int scrollSpeed;
	/**
	 * Maps a position 0..12 to a value 1..5; init fills it in runs of 3, 2, 2, 3 and 3 positions.
	 */
	private static int[] tileLayers;

	public static int getTileLayer(int tilePosition)
	{
		// A position outside 0..12 throws ArrayIndexOutOfBoundsException, and a call before init
		// or after release throws NullPointerException.
		return tileLayers[tilePosition];
	}

	public static void init()
	{
		// These sizes must match the rest of the class: 20 matches the frame wrap at 19, and 11
		// matches the tile loops in draw, refillTiles and layoutTiles.
		frames = new Bitmap[20];
		tiles = new Bitmap[11];
		tileY = new float[11];
		tileLayers = new int[13];
		tileLayers[0] = 1;
		tileLayers[1] = 1;
		tileLayers[2] = 1;
		tileLayers[3] = 2;
		tileLayers[4] = 2;
		tileLayers[5] = 3;
		tileLayers[6] = 3;
		tileLayers[7] = 4;
		tileLayers[8] = 4;
		tileLayers[9] = 4;
		tileLayers[10] = 5;
		tileLayers[11] = 5;
		tileLayers[12] = 5;
	}

	public static void saveState(SharedPreferences.Editor ed)
	{
		// Only the head tile's position is stored, because the other positions and all tile
		// bitmaps follow from it and from frameIndex.
		ed.putInt("ResumeBgFirstIndex", frameIndex);
		ed.putFloat("ResumeBgActivePosY0", tileY[0]);
		ed.putInt("ResumeBgSpeed", scrollSpeed);
	}

	public static void restoreState(SharedPreferences pref)
	{
		frameIndex = pref.getInt("ResumeBgFirstIndex", 0);
		// The defaults match a freshly loaded theme: the head tile rests on the screen bottom and
		// the speed is 40 scaled, which gives 60 when scaleY is 1.5.
		tileY[0] = pref.getFloat("ResumeBgActivePosY0", GameRenderer.screenHeight - tileHeight);
		scrollSpeed = pref.getInt("ResumeBgSpeed", (int)(40 * GameRenderer.scaleY));
		// Tile bitmaps are rebuilt from the restored frameIndex and positions from the restored
		// tileY[0], so frames and tileHeight must already hold the loaded theme.
		refillTiles();
		layoutTiles();
	}

	public static void release()
	{
		// Any method that touches these arrays throws until init allocates them again.
		frames = null;
		tiles = null;
		tileY = null;
		tileLayers = null;
	}

	public static void loadTheme(int themeId)
	{
		Assets.beginLoad();
		// Theme ids 2 to 5 each pick their own frame set; any other id, including 0 and 1, falls
		// through to the default set.
		switch (themeId)
		{
		case 2:
			frames[0] = Assets.loadBitmap(R.drawable.bg_red_0);
			frames[1] = Assets.loadBitmap(R.drawable.bg_red_1);
			frames[2] = Assets.loadBitmap(R.drawable.bg_red_2);
			frames[3] = Assets.loadBitmap(R.drawable.bg_red_3);
			frames[4] = Assets.loadBitmap(R.drawable.bg_red_4);
			frames[5] = Assets.loadBitmap(R.drawable.bg_red_5);
			frames[6] = Assets.loadBitmap(R.drawable.bg_red_6);
			frames[7] = Assets.loadBitmap(R.drawable.bg_red_7);
			frames[8] = Assets.loadBitmap(R.drawable.bg_red_8);
			frames[9] = Assets.loadBitmap(R.drawable.bg_red_9);
			frames[10] = Assets.loadBitmap(R.drawable.bg_red_10);
			frames[11] = Assets.loadBitmap(R.drawable.bg_red_11);
			frames[12] = Assets.loadBitmap(R.drawable.bg_red_12);
			frames[13] = Assets.loadBitmap(R.drawable.bg_red_13);
			frames[14] = Assets.loadBitmap(R.drawable.bg_red_14);
			frames[15] = Assets.loadBitmap(R.drawable.bg_red_15);
			frames[16] = Assets.loadBitmap(R.drawable.bg_red_16);
			frames[17] = Assets.loadBitmap(R.drawable.bg_red_17);
			frames[18] = Assets.loadBitmap(R.drawable.bg_red_18);
			frames[19] = Assets.loadBitmap(R.drawable.bg_red_19);
			break;

		case 3:
			frames[0] = Assets.loadBitmap(R.drawable.bg_green_0);
			frames[1] = Assets.loadBitmap(R.drawable.bg_green_1);
			frames[2] = Assets.loadBitmap(R.drawable.bg_green_2);
			frames[3] = Assets.loadBitmap(R.drawable.bg_green_3);
			frames[4] = Assets.loadBitmap(R.drawable.bg_green_4);
			frames[5] = Assets.loadBitmap(R.drawable.bg_green_5);
			frames[6] = Assets.loadBitmap(R.drawable.bg_green_6);
			frames[7] = Assets.loadBitmap(R.drawable.bg_green_7);
			frames[8] = Assets.loadBitmap(R.drawable.bg_green_8);
			frames[9] = Assets.loadBitmap(R.drawable.bg_green_9);
			frames[10] = Assets.loadBitmap(R.drawable.bg_green_10);
			frames[11] = Assets.loadBitmap(R.drawable.bg_green_11);
			frames[12] = Assets.loadBitmap(R.drawable.bg_green_12);
			frames[13] = Assets.loadBitmap(R.drawable.bg_green_13);
			frames[14] = Assets.loadBitmap(R.drawable.bg_green_14);
			frames[15] = Assets.loadBitmap(R.drawable.bg_green_15);
			frames[16] = Assets.loadBitmap(R.drawable.bg_green_16);
			frames[17] = Assets.loadBitmap(R.drawable.bg_green_17);
			frames[18] = Assets.loadBitmap(R.drawable.bg_green_18);
			frames[19] = Assets.loadBitmap(R.drawable.bg_green_19);
			break;

		case 4:
			frames[0] = Assets.loadBitmap(R.drawable.bg_gray_0);
			frames[1] = Assets.loadBitmap(R.drawable.bg_gray_1);
			frames[2] = Assets.loadBitmap(R.drawable.bg_gray_2);
			frames[3] = Assets.loadBitmap(R.drawable.bg_gray_3);
			frames[4] = Assets.loadBitmap(R.drawable.bg_gray_4);
			frames[5] = Assets.loadBitmap(R.drawable.bg_gray_5);
			frames[6] = Assets.loadBitmap(R.drawable.bg_gray_6);
			frames[7] = Assets.loadBitmap(R.drawable.bg_gray_7);
			frames[8] = Assets.loadBitmap(R.drawable.bg_gray_8);
			frames[9] = Assets.loadBitmap(R.drawable.bg_gray_9);
			frames[10] = Assets.loadBitmap(R.drawable.bg_gray_10);
			frames[11] = Assets.loadBitmap(R.drawable.bg_gray_11);
			frames[12] = Assets.loadBitmap(R.drawable.bg_gray_12);
			frames[13] = Assets.loadBitmap(R.drawable.bg_gray_13);
			frames[14] = Assets.loadBitmap(R.drawable.bg_gray_14);
			frames[15] = Assets.loadBitmap(R.drawable.bg_gray_15);
			frames[16] = Assets.loadBitmap(R.drawable.bg_gray_16);
			frames[17] = Assets.loadBitmap(R.drawable.bg_gray_17);
			frames[18] = Assets.loadBitmap(R.drawable.bg_gray_18);
			frames[19] = Assets.loadBitmap(R.drawable.bg_gray_19);
			break;

		case 5:
			frames[0] = Assets.loadBitmap(R.drawable.bg_brown_0);
			frames[1] = Assets.loadBitmap(R.drawable.bg_brown_1);
			frames[2] = Assets.loadBitmap(R.drawable.bg_brown_2);
			frames[3] = Assets.loadBitmap(R.drawable.bg_brown_3);
			frames[4] = Assets.loadBitmap(R.drawable.bg_brown_4);
			frames[5] = Assets.loadBitmap(R.drawable.bg_brown_5);
			frames[6] = Assets.loadBitmap(R.drawable.bg_brown_6);
			frames[7] = Assets.loadBitmap(R.drawable.bg_brown_7);
			frames[8] = Assets.loadBitmap(R.drawable.bg_brown_8);
			frames[9] = Assets.loadBitmap(R.drawable.bg_brown_9);
			frames[10] = Assets.loadBitmap(R.drawable.bg_brown_10);
			frames[11] = Assets.loadBitmap(R.drawable.bg_brown_11);
			frames[12] = Assets.loadBitmap(R.drawable.bg_brown_12);
			frames[13] = Assets.loadBitmap(R.drawable.bg_brown_13);
			frames[14] = Assets.loadBitmap(R.drawable.bg_brown_14);
			frames[15] = Assets.loadBitmap(R.drawable.bg_brown_15);
			frames[16] = Assets.loadBitmap(R.drawable.bg_brown_16);
			frames[17] = Assets.loadBitmap(R.drawable.bg_brown_17);
			frames[18] = Assets.loadBitmap(R.drawable.bg_brown_18);
			frames[19] = Assets.loadBitmap(R.drawable.bg_brown_19);
			break;

		default:
			frames[0] = Assets.loadBitmap(R.drawable.bg_purple_0);
			frames[1] = Assets.loadBitmap(R.drawable.bg_purple_1);
			frames[2] = Assets.loadBitmap(R.drawable.bg_purple_2);
			frames[3] = Assets.loadBitmap(R.drawable.bg_purple_3);
			frames[4] = Assets.loadBitmap(R.drawable.bg_purple_4);
			frames[5] = Assets.loadBitmap(R.drawable.bg_purple_5);
			frames[6] = Assets.loadBitmap(R.drawable.bg_purple_6);
			frames[7] = Assets.loadBitmap(R.drawable.bg_purple_7);
			frames[8] = Assets.loadBitmap(R.drawable.bg_purple_8);
			frames[9] = Assets.loadBitmap(R.drawable.bg_purple_9);
			frames[10] = Assets.loadBitmap(R.drawable.bg_purple_10);
			frames[11] = Assets.loadBitmap(R.drawable.bg_purple_11);
			frames[12] = Assets.loadBitmap(R.drawable.bg_purple_12);
			frames[13] = Assets.loadBitmap(R.drawable.bg_purple_13);
			frames[14] = Assets.loadBitmap(R.drawable.bg_purple_14);
			frames[15] = Assets.loadBitmap(R.drawable.bg_purple_15);
			frames[16] = Assets.loadBitmap(R.drawable.bg_purple_16);
			frames[17] = Assets.loadBitmap(R.drawable.bg_purple_17);
			frames[18] = Assets.loadBitmap(R.drawable.bg_purple_18);
			frames[19] = Assets.loadBitmap(R.drawable.bg_purple_19);
		}
		Assets.endLoad();
		// The height of frames[0] becomes the step for every tile.
		tileHeight = frames[0].getHeight();
		// A fresh theme starts at a random frame in 0..19; when resuming, restoreState later
		// overwrites this value.
		frameIndex = GameRenderer.random.nextInt(20);
		refillTiles();
		// Puts the head tile's bottom on the screen bottom. With screenHeight 800 and tileHeight
		// 256 the head tile lands at 544, and layoutTiles then places tile 1 at 288 and tile 2 at
		// 32.
		tileY[0] = GameRenderer.screenHeight - tileHeight;
		layoutTiles();
	}

	public static void setSlowScroll()
	{
		// The (int) cast truncates, so with scaleY 0.5 the slow speed is 7.
		scrollSpeed = (int)(15 * GameRenderer.scaleY);
	}

	public static void setMediumScroll()
	{
		scrollSpeed = (int)(60 * GameRenderer.scaleY);
	}

	public static void setFastScroll()
	{
		// For example, this gives 225 when scaleY is 1.5.
		scrollSpeed = (int)(150 * GameRenderer.scaleY);
	}

	public static void update()
	{
		// Scroll the background downward; once the head tile passes the bottom, move it up by one tile height, advance and wrap frameIndex and refill the tiles.
		tileY[0] += scrollSpeed * GameRenderer.fadeAlpha;
		// Example: with screenHeight 800 and tileHeight 256, a tileY[0] of 790 plus a step of 60
		// gives 850, which is past the bottom. It becomes 594, exactly where tile 1 already was,
		// and tiles[0] now gets tile 1's frame, so the picture stays continuous.
		if (tileY[0] > GameRenderer.screenHeight)
		{
			tileY[0] -= tileHeight;
			frameIndex++;
			if (frameIndex > 19)
			{
				frameIndex = 0;
			}
			refillTiles();
		}
		// This runs on every call, not only after a wrap, because tileY[0] has moved and every
		// other tile is positioned from it.
		layoutTiles();
	}

	public static void draw()
	{
		// Tile 0 draws only while its top is above the screen bottom, tiles 1-8 always draw, and the last 2 tiles draw only while their bottom reaches below GameRenderer.topOffset.
		if (tileY[0] < GameRenderer.screenHeight)
		{
			GameRenderer.canvas.drawBitmap(tiles[0], 0, tileY[0], null);
		}
		for (int i = 1; i < 9; i++)
		{
			GameRenderer.canvas.drawBitmap(tiles[i], 0, tileY[i], null);
		}
		for (int i = 9; i < 11; i++)
		{
			// Example with topOffset 0: a tile at -300 with height 256 ends at -44, so it is
			// skipped.
			if (tileY[i] + tileHeight > GameRenderer.topOffset)
			{
				GameRenderer.canvas.drawBitmap(tiles[i], 0, tileY[i], null);
			}
		}
	}

	private static void refillTiles()
	{
		// Example: a frameIndex of 15 fills the tiles with frames 15 to 19 and then 0 to 5.
		int idx = frameIndex;
		for (int i = 0; i < 11; i++)
		{
			// The check comes before the read, so idx wraps to 0 when it reaches 20.
			if (idx > 19)
			{
				idx = 0;
			}
			tiles[i] = frames[idx];
			idx++;
		}
	}

	private static void layoutTiles()
	{
		for (int i = 1; i < 11; i++)
		{
			// Each tile's top sits one tileHeight above the tile below it.
			tileY[i] = tileY[i - 1] - tileHeight;
		}
	}

	/**
	 * The private constructor prevents instances; the class is used only through its static
	 * members.
	 */
	private BackgroundScroller()
	{
	}
}
