/*
 * Holds the game's whole drawing state in static fields and paints every screen, dialog and
 * in-game overlay onto the shared canvas from draw(), with GameState's screen, dialog and page
 * states choosing what appears. Setup runs in order: setScreenSize derives the scale factors, init
 * fills the level and weapon tables, the icon loaders fill levelIcons and weaponIcons, and
 * createSprites then positions every sprite, bar and text anchor from those values. The load* and
 * recycle* pairs swap bitmap sets in and out as menus and gameplay alternate. Touch and d-pad
 * helpers turn touch coordinates into ship speeds, and resume helpers save and restore the
 * renderer's part of a session through SharedPreferences.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Random;

import com.sollatia.anlewagames.alienplants.R;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.StaticSprite;
import com.sollatia.anlewagames.alienplants.graphics.ToggleSprite;

public final class GameRenderer 
{
	// screen size
	public static int screenWidth, screenHeight;
	/**
	 * Scale factors relative to a 480 by 800 layout, set by setScreenSize; every pixel constant in
	 * this class is multiplied by one of them.
	 */
	public static float scaleX, scaleY;
	/**
	 * Height of the top band that holds the background strip, derived from the screen width and
	 * capped at 75.
	 */
	public static int topOffset;
	/**
	 * Ten reference pixels scaled to the screen; they are computed here but not read anywhere in
	 * this class.
	 */
	public static int textScaleX, textScaleY;
	
	// game state
	public static boolean isPlaying, isPaused, isGameOver;
	/**
	 * isNewHighscore picks the highscore wording and the rate button in the cleared dialog;
	 * isFirstRun changes which level index disables the previous-level button.
	 */
	public static boolean isNewHighscore, isFirstRun;
	public static long startTime;
	/**
	 * Game clock in milliseconds that drives the fade-out timers of the bars, the score and the
	 * counter; it is also saved and restored with the resume state.
	 */
	public static long gameTime;
	public static boolean soundOn;
	
	// level selection
	public static int unlockedLevels;
	// Number of the saved ProtoshipWeaponUnlocked entries
	public static int unlockedWeaponCount;
	public static int level;
	public static int subLevel;
	public static int selectedLevel;
	/**
	 * Index 0 is the resume slot, which setResumeLevelIcon points at another level's bitmap, so
	 * two entries can share one bitmap.
	 */
	public static Bitmap[] levelIcons;
	/**
	 * Not read in this class.
	 */
	public static int lastPageIndex;
	private static String[] levelNames;
	
	// weapon selection
	public static int selectedWeapon;
	/**
	 * Weapon shown on the armory screen (screen 30), kept separately from selectedWeapon, which is
	 * shown on the weapon selection screen (screen 50).
	 */
	public static int pendingWeapon;
	public static int selectedMenuItem;
	public static int menuPage;
	public static Bitmap[] weaponIcons;
	private static String[] weaponNames;
	/**
	 * Weapon ids in index order; they are not sorted, so getWeaponIndex has to scan the whole
	 * table.
	 */
	private static int[] weaponIds;
	private static int[][] weaponRequirements;
	/**
	 * Stored unlock value per weapon, set to -1 by init and compared against id times seven by
	 * isWeaponUnlocked.
	 */
	private static int[] weaponProgress;
	
	// scores & stars
	public static int score;
	public static int[] highscores;
	/**
	 * Per-level count compared against 10, 3 and 0 to light one, two or three stars.
	 */
	public static int[] stars;
	
	// menu buttons
	public static StaticSprite btnPlay;
	public static StaticSprite btnArmory;
	public static StaticSprite btnHelp;
	public static StaticSprite btnFacebook;
	public static StaticSprite btnSound;
	public static StaticSprite btnCredits;
	public static StaticSprite btnCreditsTop;
	public static StaticSprite btnBack;
	public static StaticSprite btnPauseIcon;
	public static StaticSprite btnYes;
	public static StaticSprite btnNo;
	public static StaticSprite btnRate;
	public static StaticSprite btnMenu;
	public static StaticSprite btnResume;
	public static StaticSprite btnInfo;
	public static StaticSprite btnAutoExtraShots;
	/**
	 * Horizontal slots for btnMenu in the pause dialog, computed in createSprites and applied by
	 * the moveMenuButtonTo methods.
	 */
	private static int menuButtonX, resumeButtonX;
	private static int starX1, starX2, starX3;
	private static int starY;
	/**
	 * Star row position in the level cleared dialog, placed just above the menu button.
	 */
	private static int clearedStarY;
	
	// main menu
	public static float fadeAlpha;
	private static ToggleSprite titlePanel;
	public static StaticSprite levelPreview;
	public static StaticSprite weaponPreviewU;
	public static StaticSprite weaponPreviewV;
	public static StaticSprite btnPrevLevelT;
	public static StaticSprite btnNextLevelT;
	public static StaticSprite btnPrevLevelU;
	public static StaticSprite btnNextLevelU;
	public static StaticSprite btnPrevLevelV;
	public static StaticSprite btnNextLevelV;
	public static StaticSprite btnUnlock;
	public static boolean showHints;
	private static ToggleSprite stockPanel;
	private static ToggleSprite elementPanelR, elementPanelG, elementPanelB;
	public static int collectedR, collectedG, collectedB;
	/**
	 * Alpha of the level title text, between 0 and 255 for Color.argb; draw forces it to 178 under
	 * a dialog.
	 */
	public static int loadTextAlpha;
	
	// messages
	public static boolean showMessage;
	public static String message;
	
	// animated background
	private static Rect fullScreenRect;
	private static Paint dimPaint;
	private static Bitmap backgroundBitmap;
	/**
	 * True when the centered background tile is narrower than the screen, so the full-width strip
	 * has to be painted beneath it first.
	 */
	private static boolean backgroundScaled;
	public static StaticSprite background;
	/**
	 * One-shot flag: drawBackground paints the top strip only while this is set and then clears
	 * it, so it must be set again for each repaint.
	 */
	public static boolean needsBackgroundRedraw;
	public static boolean hasAnimatedBackground;
	
	// loading text
	public static long lastFrameTime;
	public static String loadingText = "Loading...";
	
	// extra shots
	private static int extraShotLeftMinX, extraShotLeftMaxX;
	private static int extraShotRightMinX, extraShotRightMaxX;
	private static int extraShotMinY, extraShotMaxY;
	public static int extraShotState;
	/**
	 * Both extra-shot sprites always carry the same bitmap, chosen by setExtraShotState.
	 */
	private static StaticSprite extraShotsLeft;
	private static StaticSprite extraShotsRight;
	
	// touch / d-pad
	public static int touchX, touchY;
	private static StaticSprite btnUnlockDisabled;
	private static StaticSprite dpadStandby;
	public static StaticSprite dpadActive;
	private static StaticSprite dpadPointer;
	public static int dpadState;
	/**
	 * Rest position of the d-pad, set in init from the screen size; drag positions and pointer
	 * clamping are measured from here.
	 */
	private static int dpadCenterX, dpadCenterY;
	private static int dpadRadius;
	/**
	 * Half the pointer bitmap's width; offsets up to this size in either axis give zero speed on
	 * that axis.
	 */
	private static int dpadDeadZone;
	private static int dpadMinX, dpadMaxX, dpadMinY, dpadMaxY;
	/**
	 * Last drag position that updateDpad turns into pointer placement and ship speed.
	 */
	private static int dragStartX, dragStartY;
	
	// progress bars
	private static int barBottom;
	/**
	 * Computed from a top point minus barBottom, so it is negative and bars drawn with it grow
	 * upward from barBottom.
	 */
	private static int barHeight;
	private static int extraShotBarLeft;
	private static int extraShotBarRight;
	private static Paint extraShotBarPaint;
	private static Paint extraShotBarPaintPressed;
	/**
	 * The last* values paired with last*Time drive fade-outs: a change restarts the timer, and an
	 * unchanged value is hidden in live play once the time passes.
	 */
	private static int lastExtraShotValue;
	private static long lastExtraShotTime;
	private static int enemyBarLeft;
	private static int enemyBarRight;
	private static Paint enemyBarPaint;
	private static int lastEnemyHealth;
	private static long lastEnemyHealthTime;
	private static int bossBarLeft;
	private static int bossBarRight;
	private static Paint bossBarPaint;
	private static int lastBossValue;
	private static long lastBossTime;
	
	// in-game text
	private static int messageX, messageY;
	private static Paint messagePaint;
	private static int scoreX, scoreY;
	private static Paint scorePaint;
	private static int counterX, counterY;
	private static Paint counterPaint;
	private static int levelTextX, levelTextY;
	private static Paint levelTextPaint;
	private static int levelNameX, levelNameY;
	private static Paint levelNamePaint;
	private static int scoreTextX, scoreTextY;
	private static Paint scoreTextPaint;
	private static int weaponTitleX, weaponTitleY;
	private static Paint weaponTitlePaint;
	private static int weaponNameX, weaponNameY;
	private static Paint weaponNamePaint;
	private static int autoShotsX, autoShotsY;
	private static Paint autoShotsPaint;
	private static int weaponX, weaponY;
	private static Paint weaponPaint;
	private static int elementCountY;
	private static Paint elementCountPaint;
	private static int requirementY;
	private static int requirementLabelY;
	private static Paint requirementPaint;
	
	// animation timers (for blinking text)
	private static int lastScoreShown;
	private static long lastScoreTime;
	/**
	 * Despite the name, this holds the last seen passed-plants count from WaveSpawner, not a level
	 * number.
	 */
	private static int lastLevelShown;
	private static long lastLevelTime;
	
	// enemy boss reference
	private static Actor enemyBoss;
	
	// shared instances
	public static Random random;
	public static Canvas canvas;
	/** dialog panel */
	private static ToggleSprite subpanel;
	/**
	 * Number of story panels shown on the loading screen, from one to six.
	 */
	public static int elementCount;
	public static int sessionElementR, sessionElementG, sessionElementB;
	
	private GameRenderer()
	{
	}
	
	/**
	 * Flips the sound flag, swaps the button icon and pauses music when muting. When unmuting,
	 * music restarts only on menu screens 10 to 989 or in play with no dialog, and only while
	 * pageState is between 1 and 199; anywhere else it stays paused until other code starts it.
	 */
	public static void toggleSound()
	{
		GameRenderer.soundOn = !GameRenderer.soundOn;
		GameRenderer.btnSound.bitmap = GameRenderer.soundOn ? Assets.btnSoundOn : Assets.btnSoundOff;
		
		if (! GameRenderer.soundOn)
		{
			SoundManager.pauseMusic();
		}
		else if ((GameState.screenState >= 10 && GameState.screenState < 990
				|| (GameState.screenState == 1000 && GameState.dialogState == 0))
				&& GameState.pageState > 0 && GameState.pageState < 200)
		{
			SoundManager.startMusic();
		}
	}
	
	/**
	 * Flips the auto extra shots setting kept on ProtoshipWeapon and swaps the toggle button's
	 * icon to match.
	 */
	public static void toggleAutoExtraShots()
	{
		ProtoshipWeapon.autoExtraShots = !ProtoshipWeapon.autoExtraShots;
		GameRenderer.btnAutoExtraShots.bitmap = ProtoshipWeapon.autoExtraShots ? Assets.btnAutoExtraShotsOn : Assets.btnAutoExtraShotsOff;
	}
	
	/**
	 * Paints one frame. The per-screen switch draws the screen's own content; the dialog block
	 * then either paints the top background strip alone or dims the screen, paints the strip and
	 * the subpanel, and draws the active dialog's text and buttons; the shared tail draws the
	 * sound, credits and pause buttons and any message. The loading screen (990) returns early, so
	 * it skips the dialog block and that tail.
	 */
	public static void draw()
	{
		switch (GameState.screenState)
		{
		// Main menu: title, the four menu buttons and the element stock with the collected counts.
		case 10:
			titlePanel.draw();
			btnPlay.draw();
			btnArmory.draw();
			btnHelp.draw();
			btnFacebook.draw();
			drawElementStock();
			drawElementCounts();
			break;
		// Help screen: credits button, full-screen dim, back button, then centered help lines.
		// Each line moves down by gap plus font size, and doubling that step leaves a blank line
		// between paragraphs.
		case 20:
			btnCredits.draw();
			canvas.drawRect(fullScreenRect, dimPaint);
			btnBack.draw();
			// draw help text
			int fontSize = (int) (33 * scaleY);
			int centerX = screenWidth / 2;
			int gap = (int) (12 * scaleY);
			Paint paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
					Color.argb(204, 255, 255, 255));
			// First baseline sits below the top band: topOffset plus one font height plus 75
			// scaled pixels.
			int lineY = topOffset + fontSize + (int) (75 * scaleY);
			canvas.drawText("Destroy Alien Plants!", centerX, lineY, paint);
			lineY += gap + fontSize;
			canvas.drawText("They try to come", centerX, lineY, paint);
			lineY += gap + fontSize;
			canvas.drawText("to the Earth for revenge.", centerX, lineY, paint);
			lineY += (gap + fontSize) * 2;
			canvas.drawText("25 Alien Plants", centerX, lineY, paint);
			lineY += gap + fontSize;
			canvas.drawText("is enough", centerX, lineY, paint);
			lineY += gap + fontSize;
			canvas.drawText("to destroy the Earth.", centerX, lineY, paint);
			lineY += (gap + fontSize) * 2;
			canvas.drawText("Collect element", centerX, lineY, paint);
			lineY += gap + fontSize;
			Bitmap bitmap = Assets.elementIcon;
			// The element icon is centered horizontally with its bottom on the current baseline;
			// the next text line is drawn one step below it.
			canvas.drawBitmap(bitmap, (screenWidth - bitmap.getWidth()) / 2.0f, lineY - bitmap.getHeight(), null);
			canvas.drawText("to unlock new weapons.", centerX, lineY + gap + fontSize, paint);
			break;
		// Armory screen: shows the weapon at pendingWeapon, the stock of collected elements and,
		// for a locked weapon, the cost over each element column.
		case 30:
			btnBack.draw();
			weaponPreviewV.draw();
			btnPrevLevelV.draw();
			btnNextLevelV.draw();
			// draw weapon name
			canvas.drawText(weaponNames[pendingWeapon], weaponX, weaponY, weaponPaint);
			// shared element stock panel
			drawElementStock();
			drawElementCounts();
			// Unlocked weapons show no requirement and no unlock button.
			if (! isWeaponUnlocked(pendingWeapon))
			{
				// draw requirement
				canvas.drawText("Requirement:", elementPanelG.getCenterX(), requirementLabelY, requirementPaint);
				int[] requirements = weaponRequirements[pendingWeapon];
				canvas.drawText(String.valueOf(requirements[0]), elementPanelR.getCenterX(), requirementY, requirementPaint);
				canvas.drawText(String.valueOf(requirements[1]), elementPanelG.getCenterX(), requirementY, requirementPaint);
				canvas.drawText(String.valueOf(requirements[2]), elementPanelB.getCenterX(), requirementY, requirementPaint);
				requirements = weaponRequirements[pendingWeapon];
				// Unlock is offered only when every color covers its cost; for weapon 1, which
				// needs 7, 3 and 1, collecting 7, 2 and 5 still shows the disabled button because
				// green falls short.
				if (collectedR >= requirements[0] && collectedG >= requirements[1] && collectedB >= requirements[2])
				{
					btnUnlock.draw();
				}
				else
				{
					btnUnlockDisabled.draw();
				}
			}
			break;
		// Level selection screen. Index 0 is the resume slot, so it shows its name without a
		// number, labels the value "Score:" and draws no stars; other levels show "n. name" and
		// their highscore.
		case 40:
			btnBack.draw();
			levelPreview.draw();
			btnPrevLevelT.draw();
			btnNextLevelT.draw();
			// draw level name and highscore
			if (selectedLevel == 0)
			{
				canvas.drawText(levelNames[0], levelNameX, levelNameY, levelNamePaint);
				canvas.drawText("Score: " + highscores[0], scoreTextX, scoreTextY, scoreTextPaint);
			}
			else
			{
				canvas.drawText(selectedLevel + ". " + levelNames[selectedLevel], levelNameX, levelNameY, levelNamePaint);
				canvas.drawText("Highscore: " + highscores[selectedLevel], scoreTextX, scoreTextY, scoreTextPaint);
			}
			if (selectedLevel > 0)
			{
				// Stars light by thresholds on the stored count: 10 or less lights the first, 3 or
				// less the second, 0 the third. A count of 2 gives two shining stars and one empty
				// one.
				int starCount = stars[selectedLevel];
				canvas.drawBitmap(starCount <= 10 ? Assets.starShining : Assets.starEmpty, starX1, starY, null);
				canvas.drawBitmap(starCount <= 3 ? Assets.starShining : Assets.starEmpty, starX2, starY, null);
				canvas.drawBitmap(starCount == 0 ? Assets.starShining : Assets.starEmpty, starX3, starY, null);
			}
			break;
		// Weapon selection screen (50): preview of selectedWeapon with its arrows, the auto extra
		// shots toggle and its label.
		case 50:
			btnBack.draw();
			weaponPreviewU.draw();
			btnPrevLevelU.draw();
			btnNextLevelU.draw();
			btnAutoExtraShots.draw();
			canvas.drawText("Select Weapon", weaponTitleX, weaponTitleY, weaponTitlePaint);
			canvas.drawText(weaponNames[selectedWeapon], weaponNameX, weaponNameY, weaponNamePaint);
			canvas.drawText("Auto extra shots", autoShotsX, autoShotsY, autoShotsPaint);
			break;
		// Loading screen: background, loading text and, once playing, up to six story panels;
		// every path returns so the shared tail is skipped.
		case 990:
			canvas.drawBitmap(Assets.loadingBackground, 0, 0, null);
			drawLoadingText();
			// Before play starts only the top strip is added on top of the loading image.
			if (!isPlaying)
			{
				drawBackground();
				return;
			}
			if (elementCount > 0)
			{
				if (! ProtoshipWeapon.autoExtraShots)
				{
					// hint shown while auto extra shots are off
					canvas.drawBitmap(Assets.tutorialHint, 
							(screenWidth - Assets.tutorialHint.getWidth()) / 2.0f,
							695 * scaleY, null);
				}
				// draw step images up to the current count
				float x = 16 * scaleX, y = 16 * scaleY;
				Bitmap bitmapStock = Assets.comicLoadLevel1;
				canvas.drawBitmap(bitmapStock, x, y, null);
				y += bitmapStock.getHeight();
				if (elementCount >= 2)
				{
					bitmapStock = Assets.comicLoadLevel2;
					canvas.drawBitmap(bitmapStock, x, y, null);
					x += bitmapStock.getWidth();
				}
				if (elementCount >= 3)
				{
					bitmapStock = Assets.comicLoadLevel3;
					canvas.drawBitmap(bitmapStock, x, y, null);
					x = 16 * scaleX;
					y += bitmapStock.getHeight();
				}
				if (elementCount >= 4)
				{
					bitmapStock = Assets.comicLoadLevel4;
					canvas.drawBitmap(bitmapStock, x, y, null);
					x += bitmapStock.getWidth();
				}
				if (elementCount >= 5)
				{
					bitmapStock = Assets.comicLoadLevel5;
					canvas.drawBitmap(bitmapStock, x, y, null);
					x = 16 * scaleX;
					y += bitmapStock.getHeight();
				}
				if (elementCount >= 6)
				{
					bitmapStock = Assets.comicLoadLevel6;
					canvas.drawBitmap(bitmapStock, x, y, null);
					return;
				}
			}
			return;
		// In-game screen: d-pad and level title, extra shot buttons, the three bars, the score,
		// the passed counter and the boss health bar, each gated by page and dialog state.
		case 1000:
			if (GameState.dialogState == 0)
			{
				// draw d-pad
				switch (dpadState)
				{
				case 10:
					dpadStandby.draw();
					break;
				case 20:
					dpadActive.draw();
					dpadPointer.draw();
					break;
				}
				if (GameState.pageState == 11 
						|| GameState.pageState == 12)
				{
					drawLevelTitle();
				}
			}
			else if (GameState.dialogState <= 30)
			{
				if (GameState.pageState == 11
						|| GameState.pageState == 12
						|| GameState.pageState == 10)
				{
					drawLevelTitle();
				}
				else if (GameState.pageState < 200)
				{
					// Under the pause, quit or credits dialogs, outside the level intro pages, the
					// title is forced to a fixed partial alpha so it stays visible behind the dim.
					if (loadTextAlpha != 178)
					{
						loadTextAlpha = 178;
					}
					drawLevelTitle();
				}
			}
			if (extraShotState > 0)
			{
				extraShotsLeft.draw();
				extraShotsRight.draw();				
			}
			if (GameState.pageState >= 10 
					&& GameState.pageState <= 100)
			{
				// draw extra shots bar, hidden in play once it stays unchanged for a while
				boolean showExtraShotBar = true;
				// Shown while the value changes and for 750 ms after. In live play (screen 1000,
				// no dialog) it is then hidden; anywhere else the timer is refreshed so it never
				// hides.
				if (ProtoshipWeapon.extraShotPower != lastExtraShotValue)
				{
					lastExtraShotValue = ProtoshipWeapon.extraShotPower;
					lastExtraShotTime = gameTime;	
				}
				else if (gameTime - lastExtraShotTime >= 750L)
				{
					if (GameState.screenState == 1000
							&& GameState.dialogState == 0)
					{
						showExtraShotBar = false;
					}
					else
					{
						lastExtraShotTime = gameTime;
					}
				}
				// barHeight is negative, so the top edge is barBottom plus a scaled negative span.
				// At half of the maximum power the bar reaches halfway up; integer division
				// truncates toward barBottom.
				if (showExtraShotBar && ProtoshipWeapon.extraShotPower > 0)
				{
					if (ProtoshipWeapon.isOverheated)
					{
						canvas.drawRect(extraShotBarLeft, 
								barBottom + ProtoshipWeapon.extraShotPower * barHeight / ProtoshipWeapon.getExtraShotMaxPower(),
								extraShotBarRight, barBottom, extraShotBarPaintPressed);
					}
					else
					{
						canvas.drawRect(extraShotBarLeft, 
								barBottom + ProtoshipWeapon.extraShotPower * barHeight / ProtoshipWeapon.getExtraShotMaxPower(),
								extraShotBarRight, barBottom, extraShotBarPaint);
					}
				}
				// draw power bar
				int bossValue = ProtoshipManager.power;
				boolean showBossBar = true;
				if (bossValue != lastBossValue)
				{
					lastBossValue = bossValue;
					lastBossTime = gameTime;	
				}
				else if (gameTime - lastBossTime >= 750L)
				{
					if (GameState.screenState == 1000
							&& GameState.dialogState == 0)
					{
						showBossBar = false;
					}
					else
					{
						lastBossTime = gameTime;
					}
				}
				if (showBossBar && bossValue > 0)
				{
					canvas.drawRect(bossBarLeft, 
							barBottom + bossValue * barHeight / 2500,
							bossBarRight, barBottom, bossBarPaint);
				}
			}
			// Score, counter and boss bar appear on gameplay pages and on page 0 once a failed or
			// cleared dialog is open.
			if ((GameState.pageState >= 10
					|| (GameState.pageState == 0
						&& GameState.dialogState >= 40)))
			{
				// draw score
				if (score != lastScoreShown)
				{
					lastScoreShown = score;
					lastScoreTime = gameTime;	
					canvas.drawText(String.valueOf(score), scoreX, scoreY, scorePaint);				
				}
				else if (gameTime - lastScoreTime >= 1000L)
				{
					if (! (GameState.screenState == 1000
							&& GameState.dialogState == 0
							&& GameState.pageState <= 100))
					{
						lastScoreTime = gameTime;	
						canvas.drawText(String.valueOf(score), scoreX, scoreY, scorePaint);
					}
				}
				else
				{
					canvas.drawText(String.valueOf(score), scoreX, scoreY, scorePaint);
				}
				// draw passed alien plants counter
				boolean showCounter = true;
				if (WaveSpawner.passedCount != lastLevelShown)
				{
					lastLevelShown = WaveSpawner.passedCount;
					lastLevelTime = gameTime;
				}
				else if (gameTime - lastLevelTime >= 1000L)
				{
					// The counter follows the same one-second rule, except it never hides once 22
					// or more plants have passed, keeping it on screen near the limit of 25.
					if (GameState.screenState == 1000
							&& GameState.dialogState == 0
							&& GameState.pageState <= 100
							&& lastLevelShown < 22)
					{
						showCounter = false;
					}
					else
					{
						lastLevelTime = gameTime;
					}
				}
				if (showCounter)
				{
					canvas.drawText(lastLevelShown + "/" + 25, counterX, counterY, counterPaint);
				}
				// draw boss health bar
				if (WaveSpawner.bossActive 
						&& enemyBoss != null
						&& enemyBoss.state == 1)
				{
					int enemyHealth = enemyBoss.health;
					boolean showEnemyHealth = true;
					if (enemyHealth != lastEnemyHealth)
					{
						lastEnemyHealth = enemyHealth;
						lastEnemyHealthTime = gameTime;	
					}
					else if (gameTime - lastEnemyHealthTime >= 750L)
					{
						if (GameState.screenState == 1000
								&& GameState.dialogState == 0
								&& GameState.pageState != 200
								&& GameState.pageState != 210)
						{
							showEnemyHealth = false;
						}
						else
						{
							lastEnemyHealthTime = gameTime;
						}
					}
					if (showEnemyHealth && enemyHealth > 0)
					{
						canvas.drawRect(enemyBarLeft, 
								barBottom + enemyHealth * barHeight / 2500,
								enemyBarRight, barBottom, enemyBarPaint);
					}
				}
			}
			break;
		}
		// Without a dialog only the too-many-passed warning (page 210) is dimmed in, then the top
		// strip is painted. With a dialog the pause icon is drawn before the dim so it appears
		// dimmed.
		if (GameState.dialogState == 0)
		{
			if (GameState.screenState == 1000 && GameState.pageState == 210)
			{
				canvas.drawRect(fullScreenRect, dimPaint);
				drawTooManyPassedText();
			}
			drawBackground();
		}
		else
		{
			if (GameState.screenState == 10 && GameState.dialogState == 20)	
			{
				btnCredits.draw();
			}
			if (GameState.screenState == 1000 && GameState.dialogState >= 30)
			{
				btnPauseIcon.draw();
			}
			canvas.drawRect(fullScreenRect, dimPaint);
			if (GameState.screenState == 1000 && GameState.pageState == 210)
			{
				drawTooManyPassedText();
			}
			drawBackground();
			subpanel.draw();
			
			// Text positions are measured from subpanel.y, which setSubpanelY changes, so dialog
			// text follows the panel as it moves.
			switch (GameState.dialogState)
			{
			case 10:
				// draw credits text
				int fontSize = (int) (34 * scaleY);
				int centerX = screenWidth / 2;
				int gap = (int) (5 * scaleY);
				Paint paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
						Color.argb(255, 0, 153, 0));
				int lineY = (int) (fontSize + (subpanel.y + 25 * scaleY));
				canvas.drawText("Alien Plants", centerX, lineY, paint);
				// Each assignment inside the expression changes the font size first, so the step
				// below a line uses the next line's size.
				lineY += (fontSize = (int) (28 * scaleY)) + gap;
				paint.setTextSize(fontSize);
				canvas.drawText("v2.0.1", centerX, lineY, paint);
				lineY += (fontSize = (int) (25 * scaleY)) * 2;
				paint.setTextSize(fontSize);
				paint.setColor(Color.argb(255, 34, 34, 34));
				canvas.drawText("© 2012 Example Studio", centerX, lineY, paint);
				lineY += gap + fontSize;
				canvas.drawText("info@studio.example", centerX, lineY, paint);
				break;
			case 20:
				// draw quit dialog
				fontSize = (int) (30 * scaleY);
				centerX = screenWidth / 2;
				gap = (int) (7 * scaleY);
				paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
						Color.argb(255, 34, 34, 34));
				lineY = (int) (subpanel.y + 30 * scaleY + fontSize);
				canvas.drawText("Are you sure", centerX, lineY, paint);
				lineY += gap + fontSize;
				canvas.drawText("you want to exit?", centerX, lineY, paint);
				btnYes.draw();
				btnNo.draw();
				break;
			case 30:
				// draw pause text
				fontSize = (int) (32 * scaleY);
				paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
						Color.argb(255, 34, 34, 34));
				canvas.drawText("Paused", screenWidth / 2f, subpanel.y + 30 * scaleY + fontSize, paint);
				// draw pause dialog buttons
				btnMenu.draw();
				btnResume.draw();
				btnInfo.draw();
				break;
			case 40:
				// draw level failed text
				fontSize = (int) (32 * scaleY);
				paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
						Color.argb(255, 153, 0, 0));
				canvas.drawText("Level Failed!", screenWidth / 2f, subpanel.y + 30 * scaleY + fontSize, paint);
				// The too-many-passed explanation is added when 25 or more plants got through,
				// which is the counter's limit.
				if (WaveSpawner.passedCount >= 25)
				{
					drawTooManyPassedText();
				}
				btnMenu.draw();
				break;
			case 50:
				// draw score dialog
				fontSize = (int) (32 * scaleY);
				centerX = screenWidth / 2;
				gap = (int) (10 * scaleY);
				paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
						Color.argb(255, 0, 51, 255));
				lineY = (int) (fontSize + (subpanel.y + 30 * scaleY));
				canvas.drawText("Level Cleared!", centerX, lineY, paint);
				lineY += gap + (fontSize = (int) (30 * scaleY));
				paint.setTextSize(fontSize);
				if (isNewHighscore)
				{
					paint.setColor(Color.argb(255, 255, 0, 204));
					canvas.drawText("Highscore: " + score, centerX, lineY, paint);
				}
				else
				{
					paint.setColor(Color.argb(255, 34, 34, 34));
					canvas.drawText("Score: " + score, centerX, lineY, paint);
				}
				// draw stars
				int missCount = WaveSpawner.passedCount;
				canvas.drawBitmap(missCount <= 10 ? Assets.starShining : Assets.starEmpty, starX1, clearedStarY, null);
				canvas.drawBitmap(missCount <= 3 ? Assets.starShining : Assets.starEmpty, starX2, clearedStarY, null);
				canvas.drawBitmap(missCount == 0 ? Assets.starShining : Assets.starEmpty, starX3, clearedStarY, null);
				// After level 12 an ending message is drawn over the middle of the screen, its
				// first line three font heights above the 45% mark.
				if (level == 12)
				{
					fontSize = (int) (36 * scaleY);
					centerX = screenWidth / 2;
					gap = (int) (12 * scaleY);
					paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
							Color.argb(255, 0, 153, 0));
					int topY = (int) (screenHeight * 0.45f - fontSize * 3);
					canvas.drawText("Earth is safe", centerX, topY, paint);
					topY += gap + fontSize;
					canvas.drawText("for a while,", centerX, topY, paint);
					topY += gap + fontSize;
					canvas.drawText("but", centerX, topY, paint);
					topY += gap + fontSize;
					canvas.drawText("they'll come back", centerX, topY, paint);
					canvas.drawText("again later.", centerX, topY + gap + fontSize, paint);
				}
				if (isNewHighscore)
				{
					btnRate.draw();
				}
				btnMenu.draw();
				break;
			}
		}
		btnSound.draw();
		// The credits button shows on menu screens except help, which draws its own below the dim,
		// and except the quit dialog, which draws it below the dim earlier.
		if (GameState.screenState < 990 
				&& GameState.screenState != 20
				&& GameState.dialogState != 20)
		{
			btnCredits.draw();
		}
		if ((GameState.screenState == 1000
				&& GameState.dialogState < 30))
		{
			btnPauseIcon.draw();
		}
		if (showMessage)
		{
			canvas.drawText(message, messageX, messageY, messagePaint);
		}
	}
	
	/**
	 * Draws loadingText right-aligned 15 scaled pixels in from the bottom-right corner; it builds
	 * a new Paint on every call.
	 */
	public static void drawLoadingText()
	{
		// draw loading text
		int fontSize = (int) (24 * scaleY);
		canvas.drawText(loadingText, screenWidth - 15 * scaleX, screenHeight - 15 * scaleY, 
				Assets.createPaint(Typeface.SANS_SERIF, true, Align.RIGHT, fontSize,
						Color.argb(204, 255, 255, 255)));
	}
	
	/**
	 * Frees the three d-pad bitmaps and nulls their references; a missing bitmap would throw, so
	 * this runs only while all three are loaded.
	 */
	private static void recycleDpadBitmaps()
	{
		dpadStandby.bitmap.recycle();
		dpadStandby.bitmap = null;

		dpadActive.bitmap.recycle();
		dpadActive.bitmap = null;

		dpadPointer.bitmap.recycle();
		dpadPointer.bitmap = null;
	}

	/**
	 * Paints the top strip at most once per set flag. A static background is just the full-width
	 * strip; an animated one paints the strip only when its sprite is narrower than the screen,
	 * then the sprite over it.
	 */
	private static void drawBackground()
	{
		if (needsBackgroundRedraw)
		{
			needsBackgroundRedraw = false;
			if (! hasAnimatedBackground)
			{
				canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			}
			else
			{
				if (backgroundScaled)
				{
					canvas.drawBitmap(backgroundBitmap, 0, 0, null);
				}
				background.draw();
			}

		}
	}
	
	private static void drawElementStock()
	{
		// shared element stock panel
		stockPanel.draw();
		elementPanelR.draw();
		elementPanelG.draw();
		elementPanelB.draw();
	}
	
	/**
	 * Each count is centered on its element icon's X and drawn at the shared baseline inside the
	 * stock panel.
	 */
	private static void drawElementCounts()
	{
		// draw element count
		canvas.drawText(String.valueOf(collectedR), elementPanelR.getCenterX(), elementCountY, elementCountPaint);
		canvas.drawText(String.valueOf(collectedG), elementPanelG.getCenterX(), elementCountY, elementCountPaint);
		canvas.drawText(String.valueOf(collectedB), elementPanelB.getCenterX(), elementCountY, elementCountPaint);
	}
	
	/**
	 * Draws "Level level-subLevel" centered at 45% of the screen height with the current
	 * loadTextAlpha, so callers change the fade by changing that field.
	 */
	private static void drawLevelTitle()
	{
		// draw level text
		levelTextPaint.setColor(Color.argb(loadTextAlpha, 255, 255, 255));
		canvas.drawText("Level " + level + "-" + subLevel, 
				levelTextX, levelTextY, levelTextPaint);
	}
	
	private static void drawTooManyPassedText()
	{
		// draw text for too many passed alien plants
		int fontSize = (int) (34 * scaleY);
		int centerX = screenWidth / 2;
		int gap = (int) (12 * scaleY);
		Paint paint = Assets.createPaint(Typeface.SANS_SERIF, true, Align.CENTER, fontSize,
				Color.argb(255, 255, 0, 0));
		int lineY = (int) (screenHeight * 0.45f - fontSize);
		canvas.drawText("Too many Alien Plants", centerX, lineY, paint);
		lineY += gap + fontSize;
		canvas.drawText("who successfully pass", centerX, lineY, paint);
		lineY += gap + fontSize;
		canvas.drawText("to the Earth.", centerX, lineY, paint);
	}
	
	/**
	 * Fills the fixed 13-entry tables for levels and weapons and marks every weapon's progress as
	 * -1. It uses screen size, so setScreenSize must run first, and it must run before
	 * createSprites, which reads the d-pad center.
	 */
	public static void init()
	{
		// level names
		levelNames = new String[13];

		levelNames[0] = "Resume Last Session";
		levelNames[1] = "First Invasion";
		levelNames[2] = "Orange Brother";
		levelNames[3] = "Getting Angry";
		levelNames[4] = "Really Angry";
		levelNames[5] = "Super Attacker";
		levelNames[6] = "Leaf Bullet";
		levelNames[7] = "Stone Flower";
		levelNames[8] = "Super Stone";
		levelNames[9] = "Mystical Abilities";
		levelNames[10] = "Sprinter";
		levelNames[11] = "Bullet Rain";
		levelNames[12] = "Big Invasion";
		
		// level scores
		highscores = new int[13];
		
		// level stars
		stars = new int[13];
		
		// weapon names
		weaponNames = new String[13];

		weaponNames[0] = "Single Light Beam";
		weaponNames[1] = "Twin Light Beam";
		weaponNames[2] = "Dual Light Beam";
		weaponNames[3] = "Metal Ball";
		weaponNames[4] = "Red Laser Beam";
		weaponNames[5] = "Crescent Beam";
		weaponNames[6] = "Triple Light Beam";
		weaponNames[7] = "Big Metal Ball";
		weaponNames[8] = "Multiple Light Beam";
		weaponNames[9] = "Green Laser Beam";
		weaponNames[10] = "Twin Crescent Beam";
		weaponNames[11] = "Blue Laser Beam";
		weaponNames[12] = "Mystic Arrow";

		// weapon ids
		weaponIds = new int[13];

		// Ids are matched by getWeaponIndex and multiplied by seven to form the stored unlock
		// value.
		weaponIds[0] = 100;
		weaponIds[1] = 105;
		weaponIds[2] = 110;
		weaponIds[3] = 200;
		weaponIds[4] = 300;
		weaponIds[5] = 400;
		weaponIds[6] = 120;
		weaponIds[7] = 210;
		weaponIds[8] = 130;
		weaponIds[9] = 310;
		weaponIds[10] = 410;
		weaponIds[11] = 320;
		weaponIds[12] = 500;

		// weapon requirements
		weaponRequirements = new int[13][3];

		weaponRequirements[0] = new int[]{0, 0, 0};
		weaponRequirements[1] = new int[]{7, 3, 1};
		weaponRequirements[2] = new int[]{10, 5, 1};
		weaponRequirements[3] = new int[]{44, 11, 3};
		weaponRequirements[4] = new int[]{69, 12, 4};
		weaponRequirements[5] = new int[]{70, 15, 3};
		weaponRequirements[6] = new int[]{90, 8, 1};
		weaponRequirements[7] = new int[]{80, 36, 8};
		weaponRequirements[8] = new int[]{100, 20, 2};
		weaponRequirements[9] = new int[]{84, 58, 12};
		weaponRequirements[10] = new int[]{96, 88, 18};
		weaponRequirements[11] = new int[]{220, 185, 70};
		weaponRequirements[12] = new int[]{360, 285, 120};
		
		// weapon progress
		weaponProgress = new int[13];
		
		for (int i = 0; i < weaponProgress.length; i++)
		{
			weaponProgress[i] = -1;
		}
		dpadCenterX = screenWidth / 2;
		dpadCenterY = (int) (screenHeight - 110 * scaleY);
		random = new Random();
		enemyBoss = null;
	}

	/**
	 * Restores the fields written by saveResumeState, using the same keys. Defaults apply when a
	 * key is absent: subLevel 1, page 100, d-pad state 10 and extra shot state 1. The extra shot
	 * state goes through the setter so the button bitmaps follow, so the sprites must exist first.
	 */
	public static void loadResumeState(SharedPreferences prefs)
	{
		gameTime = prefs.getLong("ResumeLastGameTime", 0L);
		subLevel = prefs.getInt("ResumeSubLevel", 1);
		GameState.pageState = prefs.getInt("ResumePageState", 100);
		dpadState = prefs.getInt("ResumeDpadState", 10);
		setExtraShotState(prefs.getInt("ResumeBtnExtraShotState", 1));
		sessionElementR = prefs.getInt("ResumeElementSessionCountR", 0);
		sessionElementG = prefs.getInt("ResumeElementSessionCountG", 0);
		sessionElementB = prefs.getInt("ResumeElementSessionCountB", 0);
		loadTextAlpha = prefs.getInt("ResumeAlphaTextInLoadSubLevel", 0);
	}
	
	/**
	 * Points the resume slot at the chosen level's bitmap; both entries then share one bitmap
	 * object.
	 */
	public static void setResumeLevelIcon(int levelIndex)
	{
		levelIcons[0] = levelIcons[levelIndex];
	}

	/**
	 * Derives scale factors from a 480 by 800 layout. The top band is width times 50 over 320,
	 * capped at 75: width 320 gives 50, width 480 gives 75, and width 720 gives 112, which is
	 * capped to 75. It also requests a background repaint and clears the message.
	 */
	public static void setScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
		scaleX = screenWidth / 480f;
		scaleY = screenHeight / 800f;
		topOffset = (screenWidth * 50) / 320;
		if (topOffset > 75)
		{
			topOffset = 75;
		}
		needsBackgroundRedraw = true;
		message = "";
		textScaleX = (int) (10 * scaleX);
		textScaleY = (int) (10 *scaleY);
	}
	
	/**
	 * Writes the session part of the renderer state with the keys loadResumeState and
	 * loadResumeEnemyBoss read back; the boss is saved only as a presence flag.
	 */
	public static void saveResumeState(Editor editor)
	{
		editor.putLong("ResumeLastGameTime", gameTime);
		editor.putInt("ResumeSubLevel", subLevel);
		editor.putInt("ResumePageState", GameState.pageState);
		editor.putInt("ResumeDpadState", dpadState);
		editor.putInt("ResumeBtnExtraShotState", extraShotState);
		editor.putInt("ResumeElementSessionCountR", sessionElementR);
		editor.putInt("ResumeElementSessionCountG", sessionElementG);
		editor.putInt("ResumeElementSessionCountB", sessionElementB);	
		editor.putInt("ResumeAlphaTextInLoadSubLevel", loadTextAlpha);
		editor.putBoolean("ResumeHasEnemyBoss", enemyBoss != null);
	}
	
	public static void setSubpanelY(float panelY)
	{
		subpanel.y = panelY;
	}
	
	/**
	 * Stores the boss whose health feeds the boss bar and, for a non-null boss, resets the bar
	 * timer so the new health shows at once.
	 */
	public static void setEnemyBoss(Actor boss)
	{
		enemyBoss = boss;
		if (enemyBoss != null)
		{
			resetEnemyHealthBar();
		}
	}
	
	/**
	 * Frees the menu bitmaps, skipping ones already gone. The previous and next arrows share one
	 * bitmap across the three selection screens, so all three references are cleared and that
	 * bitmap is recycled once.
	 */
	public static void recycleMenuBitmaps()
	{
		if (titlePanel.bitmap != null)
		{
			titlePanel.bitmap.recycle();
			titlePanel.bitmap = null;
		}
		if (stockPanel.bitmap != null)
		{
			stockPanel.bitmap.recycle();
			stockPanel.bitmap = null;
		}
		if (levelIcons != null)
		{
			for (Bitmap bitmap : levelIcons)
			{
				bitmap.recycle();
			}
			levelIcons = null;
		}
		if (weaponIcons != null)
		{
			for (Bitmap bitmap : weaponIcons)
			{
				bitmap.recycle();
			}
			weaponIcons = null;
		}
		if (Assets.elementIcon != null)
		{
			Assets.elementIcon.recycle();
			Assets.elementIcon = null;
		}
		btnAutoExtraShots.bitmap = null;
		if (Assets.btnAutoExtraShotsOn != null)
		{
			Assets.btnAutoExtraShotsOn.recycle();
			Assets.btnAutoExtraShotsOn = null;
		}
		if (Assets.btnAutoExtraShotsOff != null)
		{
			Assets.btnAutoExtraShotsOff.recycle();
			Assets.btnAutoExtraShotsOff = null;
		}
		if (btnPlay.bitmap != null)
		{
			btnPlay.bitmap.recycle();
			btnPlay.bitmap = null;
		}
		if (btnArmory.bitmap != null)
		{
			btnArmory.bitmap.recycle();
			btnArmory.bitmap = null;
		}
		if (btnHelp.bitmap != null)
		{
			btnHelp.bitmap.recycle();
			btnHelp.bitmap = null;
		}
		if (btnFacebook.bitmap != null)
		{
			btnFacebook.bitmap.recycle();
			btnFacebook.bitmap = null;
		}
		if (btnUnlock.bitmap != null)
		{
			btnUnlock.bitmap.recycle();
			btnUnlock.bitmap = null;
		}
		if (btnUnlockDisabled.bitmap != null)
		{
			btnUnlockDisabled.bitmap.recycle();
			btnUnlockDisabled.bitmap = null;
		}
		if (btnAutoExtraShots.bitmap != null)
		{
			btnAutoExtraShots.bitmap.recycle();
			btnAutoExtraShots.bitmap = null;
		}
		if (btnBack.bitmap != null)
		{
			btnBack.bitmap.recycle();
			btnBack.bitmap = null;
		}
		if (btnYes.bitmap != null)
		{
			btnYes.bitmap.recycle();
			btnYes.bitmap = null;
		}
		if (btnNo.bitmap != null)
		{
			btnNo.bitmap.recycle();
			btnNo.bitmap = null;
		}
		Bitmap bitmap = btnPrevLevelT.bitmap;
		btnPrevLevelT.bitmap = null;
		btnPrevLevelU.bitmap = null;
		btnPrevLevelV.bitmap = null;
		bitmap.recycle();
		bitmap = btnNextLevelT.bitmap;
		btnNextLevelT.bitmap = null;
		btnNextLevelU.bitmap = null;
		btnNextLevelV.bitmap = null;
		bitmap.recycle();
	}
	
	/**
	 * Replaces one weapon icon with its unlocked image after an unlock; index 0 and indexes
	 * outside 1 to 12 leave the array unchanged.
	 */
	public static void loadUnlockedWeaponIcon(int index)
	{
		switch (index)
		{
		case 1:
			weaponIcons[1] = Assets.loadBitmap(R.drawable.btn_select_twin_light_beam_u);
			break;
		case 2:
			weaponIcons[2] = Assets.loadBitmap(R.drawable.btn_select_dual_light_beam_u);
			break;
		case 3:
			weaponIcons[3] = Assets.loadBitmap(R.drawable.btn_select_metal_ball_u);
			break;
		case 4:
			weaponIcons[4] = Assets.loadBitmap(R.drawable.btn_select_red_laser_beam_u);
			break;
		case 5:
			weaponIcons[5] = Assets.loadBitmap(R.drawable.btn_select_crescent_beam_u);
			break;
		case 6:
			weaponIcons[6] = Assets.loadBitmap(R.drawable.btn_select_triple_light_beam_u);
			break;
		case 7:
			weaponIcons[7] = Assets.loadBitmap(R.drawable.btn_select_big_metal_ball_u);
			break;
		case 8:
			weaponIcons[8] = Assets.loadBitmap(R.drawable.btn_select_multiple_light_beam_u);
			break;
		case 9:
			weaponIcons[9] = Assets.loadBitmap(R.drawable.btn_select_green_laser_beam_u);
			break;
		case 10:
			weaponIcons[10] = Assets.loadBitmap(R.drawable.btn_select_twin_crescent_beam_u);
			break;
		case 11:
			weaponIcons[11] = Assets.loadBitmap(R.drawable.btn_select_blue_laser_beam_u);
			break;
		case 12:
			weaponIcons[12] = Assets.loadBitmap(R.drawable.btn_select_mystic_arrow_u);
			break;
		}
	}
	
	/**
	 * Stores a weapon's progress value, indexed by weapon index even though the parameter is named
	 * weaponId.
	 */
	public static void setWeaponProgress(int weaponId, int weaponProgress)
	{
		GameRenderer.weaponProgress[weaponId] = weaponProgress;
	}
	
	/**
	 * Rebuilds the boss reference from the saved flag, taking the live boss from WaveSpawner when
	 * the flag is set.
	 */
	public static void loadResumeEnemyBoss(SharedPreferences prefs)
	{
		if (! prefs.getBoolean("ResumeHasEnemyBoss", false))
		{
			setEnemyBoss((Actor) null);
		}
		else
		{
			setEnemyBoss(WaveSpawner.getBoss());
		}
	}
	
	/**
	 * Reloads the gameplay bitmaps, including the d-pad and rate images that createSprites
	 * releases right after placing them.
	 */
	public static void loadGameBitmaps()
	{
		Assets.extraShotsActiveIcon = Assets.loadBitmap(R.drawable.btn_extra_shots_active);
		Assets.extraShotsDisabledIcon = Assets.loadBitmap(R.drawable.btn_extra_shots_disabled);
		btnRate.bitmap = Assets.loadBitmap(R.drawable.btn_rate);
		dpadPointer.bitmap = Assets.loadBitmap(R.drawable.dpad_pointer);
		dpadActive.bitmap = Assets.loadBitmap(R.drawable.dpad_active);
		dpadStandby.bitmap = Assets.loadBitmap(R.drawable.dpad_standby);
	}
	
	/** @return Whether the specified weapon is unlocked or not. */
	public static boolean isWeaponUnlocked(int weaponIndex)
	{
		// A weapon counts as unlocked only when its stored progress equals its id times seven:
		// weapon 1 has id 105 and needs 735. The -1 from init never matches.
		return weaponProgress[weaponIndex] == weaponIds[weaponIndex] * 7;
	}
	
	/**
	 * Frees the gameplay bitmaps. The extra shot sprites only drop their references, because their
	 * bitmaps come from Assets and are recycled there.
	 */
	public static void recycleGameBitmaps()
	{
		recycleDpadBitmaps();
		if (btnRate.bitmap != null)
		{
			btnRate.bitmap.recycle();
			btnRate.bitmap = null;
		}
		extraShotsLeft.bitmap = null;
		extraShotsRight.bitmap = null;
		if (Assets.extraShotsActiveIcon != null)
		{
			Assets.extraShotsActiveIcon.recycle();
			Assets.extraShotsActiveIcon = null;
		}
		if (Assets.extraShotsDisabledIcon != null)
		{
			Assets.extraShotsDisabledIcon.recycle();
			Assets.extraShotsDisabledIcon = null;
		}
	}
	
	public static void setScore(int newScore)
	{
		score = newScore;
		isNewHighscore = false;
	}
	
	/**
	 * Loads the menu images and points the auto extra shots toggle at the image that matches the
	 * current setting.
	 */
	public static void loadMenuBitmaps()
	{
		// preload static images
		Assets.elementIcon = Assets.loadBitmap(R.drawable.element_icon);
		Assets.btnAutoExtraShotsOn = Assets.loadBitmap(R.drawable.btn_auto_extra_shots_on);
		Assets.btnAutoExtraShotsOff = Assets.loadBitmap(R.drawable.btn_auto_extra_shots_off);
		btnAutoExtraShots.bitmap = ProtoshipWeapon.autoExtraShots
				? Assets.btnAutoExtraShotsOn : Assets.btnAutoExtraShotsOff;
		btnPlay.bitmap = Assets.loadBitmap(R.drawable.btn_play);
		btnArmory.bitmap = Assets.loadBitmap(R.drawable.btn_armory);
		btnHelp.bitmap = Assets.loadBitmap(R.drawable.btn_help);
		btnFacebook.bitmap = Assets.loadBitmap(R.drawable.btn_f);
		btnUnlock.bitmap = Assets.loadBitmap(R.drawable.btn_unlock);
		btnUnlockDisabled.bitmap = Assets.loadBitmap(R.drawable.btn_unlock_disabled);
	}
	
	/**
	 * Maps state 1 to the disabled icon, 10 to standby and 20 to active on both sprites; any other
	 * value changes only the stored number.
	 */
	public static void setExtraShotState(int state)
	{
		extraShotState = state;
		switch (state)
		{
		case 1:
			extraShotsLeft.bitmap = Assets.extraShotsDisabledIcon;
			extraShotsRight.bitmap = Assets.extraShotsDisabledIcon;
			break;
		case 10:
			extraShotsLeft.bitmap = Assets.btnExtraShotsStandby;
			extraShotsRight.bitmap = Assets.btnExtraShotsStandby;
			break;
		case 20:
			extraShotsLeft.bitmap = Assets.extraShotsActiveIcon;
			extraShotsRight.bitmap = Assets.extraShotsActiveIcon;
			break;
		}
	}
	
	/** Gets the corresponding weapon id of the given weapon index. */
	public static int getWeaponId(int weaponIndex)
	{
		return weaponIds[weaponIndex];
	}
	
	/**
	 * Loads the back, yes and no buttons, the shared arrow bitmaps and the title and stock panels
	 * used by the menu screens.
	 */
	public static void loadSelectionBitmaps()
	{
		btnAutoExtraShots.bitmap = ProtoshipWeapon.autoExtraShots ? Assets.btnAutoExtraShotsOn : Assets.btnAutoExtraShotsOff;
		btnBack.bitmap = Assets.loadBitmap(R.drawable.btn_back);
		btnYes.bitmap = Assets.loadBitmap(R.drawable.btn_yes);
		btnNo.bitmap = Assets.loadBitmap(R.drawable.btn_no);
		// recache buttons
		Bitmap bitmap = Assets.loadBitmap(R.drawable.btn_select_prev_level);
		btnPrevLevelT.bitmap = bitmap;
		btnPrevLevelU.bitmap = bitmap;
		btnPrevLevelV.bitmap = bitmap;
		bitmap = Assets.loadBitmap(R.drawable.btn_select_next_level);
		btnNextLevelT.bitmap = bitmap;
		btnNextLevelU.bitmap = bitmap;
		btnNextLevelV.bitmap = bitmap;
		// panels
		titlePanel.bitmap = Assets.loadBitmap(R.drawable.alien_plants_title);
		stockPanel.bitmap = Assets.loadBitmap(R.drawable.bg_element_stock);
	}
	
	/**
	 * Linear search for the index that holds weaponId; id 210 gives 7. An unknown id falls back to
	 * 0, the first weapon.
	 */
	public static int getWeaponIndex(int weaponId)
	{
		// scan all weapons and check for weapon id match
		for (int i = 0; i < 13; i++)
		{
			if (weaponId == weaponIds[i])
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Creates the level icon array and loads icons 0 to 4, with the resume slot and level 1
	 * sharing one bitmap. A level up to unlockedLevels gets its unlocked image and the rest their
	 * locked image.
	 */
	public static void loadFirstLevelIcons()
	{
		// level icons
		levelIcons = new Bitmap[13];
		levelIcons[0] = Assets.loadBitmap(R.drawable.btn_select_l1_u);
		levelIcons[1] = levelIcons[0];
		levelIcons[2] = Assets.loadBitmap(unlockedLevels >= 2 
				? R.drawable.btn_select_l2_u 
				: R.drawable.btn_select_l2_l);
		levelIcons[3] = Assets.loadBitmap(unlockedLevels >= 3
				? R.drawable.btn_select_l3_u
				: R.drawable.btn_select_l3_l);
		levelIcons[4] = Assets.loadBitmap(unlockedLevels >= 4
				? R.drawable.btn_select_l4_u
				: R.drawable.btn_select_l4_l);
	}
	
	/**
	 * Fills icons 5 to 12 with the same unlocked or locked choice; the array must already exist
	 * from loadFirstLevelIcons.
	 */
	public static void loadRemainingLevelIcons()
	{
		levelIcons[5] = Assets.loadBitmap(unlockedLevels >= 5
				? R.drawable.btn_select_l5_u
				: R.drawable.btn_select_l5_l);
		levelIcons[6] = Assets.loadBitmap(unlockedLevels >= 6
				? R.drawable.btn_select_l6_u
				: R.drawable.btn_select_l6_l);
		levelIcons[7] = Assets.loadBitmap(unlockedLevels >= 7
				? R.drawable.btn_select_l7_u
				: R.drawable.btn_select_l7_l);
		levelIcons[8] = Assets.loadBitmap(unlockedLevels >= 8
				? R.drawable.btn_select_l8_u
				: R.drawable.btn_select_l8_l);
		levelIcons[9] = Assets.loadBitmap(unlockedLevels >= 9
				? R.drawable.btn_select_l9_u
				: R.drawable.btn_select_l9_l);
		levelIcons[10] = Assets.loadBitmap(unlockedLevels >= 10
				? R.drawable.btn_select_l10_u
				: R.drawable.btn_select_l10_l);
		levelIcons[11] = Assets.loadBitmap(unlockedLevels >= 11
				? R.drawable.btn_select_l11_u
				: R.drawable.btn_select_l11_l);
		levelIcons[12] = Assets.loadBitmap(unlockedLevels >= 12
				? R.drawable.btn_select_l12_u
				: R.drawable.btn_select_l12_l);
	}
	
	public static int[] getWeaponRequirements(int weaponIndex)
	{
		return weaponRequirements[weaponIndex];
	}
	
	/**
	 * Creates the weapon icon array; weapon 0 is always shown unlocked and weapons 1 to 4 follow
	 * isWeaponUnlocked, so progress must be set first.
	 */
	public static void loadFirstWeaponIcons()
	{
		// weapon icons
		weaponIcons = new Bitmap[13];
		weaponIcons[0] = Assets.loadBitmap(R.drawable.btn_select_single_light_beam_u);
		weaponIcons[1] = Assets.loadBitmap(isWeaponUnlocked(1) 
				? R.drawable.btn_select_twin_light_beam_u
						: R.drawable.btn_select_twin_light_beam_l);
		weaponIcons[2] = Assets.loadBitmap(isWeaponUnlocked(2) 
				? R.drawable.btn_select_dual_light_beam_u
						: R.drawable.btn_select_dual_light_beam_l);
		weaponIcons[3] = Assets.loadBitmap(isWeaponUnlocked(3) 
				? R.drawable.btn_select_metal_ball_u
						: R.drawable.btn_select_metal_ball_l);
		weaponIcons[4] = Assets.loadBitmap(isWeaponUnlocked(4) 
				? R.drawable.btn_select_red_laser_beam_u
						: R.drawable.btn_select_red_laser_beam_l);
	}
	
	public static void loadRemainingWeaponIcons()
	{
		weaponIcons[5] = Assets.loadBitmap(isWeaponUnlocked(5) 
				? R.drawable.btn_select_crescent_beam_u
						: R.drawable.btn_select_crescent_beam_l);
		weaponIcons[6] = Assets.loadBitmap(isWeaponUnlocked(6) 
				? R.drawable.btn_select_triple_light_beam_u
						: R.drawable.btn_select_triple_light_beam_l);
		weaponIcons[7] = Assets.loadBitmap(isWeaponUnlocked(7) 
				? R.drawable.btn_select_big_metal_ball_u
						: R.drawable.btn_select_big_metal_ball_l);
		weaponIcons[8] = Assets.loadBitmap(isWeaponUnlocked(8) 
				? R.drawable.btn_select_multiple_light_beam_u
						: R.drawable.btn_select_multiple_light_beam_l);
		weaponIcons[9] = Assets.loadBitmap(isWeaponUnlocked(9) 
				? R.drawable.btn_select_green_laser_beam_u
						: R.drawable.btn_select_green_laser_beam_l);
		weaponIcons[10] = Assets.loadBitmap(isWeaponUnlocked(10) 
				? R.drawable.btn_select_twin_crescent_beam_u
						: R.drawable.btn_select_twin_crescent_beam_l);
		weaponIcons[11] = Assets.loadBitmap(isWeaponUnlocked(11) 
				? R.drawable.btn_select_blue_laser_beam_u
						: R.drawable.btn_select_blue_laser_beam_l);
		weaponIcons[12] = Assets.loadBitmap(isWeaponUnlocked(12) 
				? R.drawable.btn_select_mystic_arrow_u
						: R.drawable.btn_select_mystic_arrow_l);
	}
	
	/**
	 * Zeroes the score and clears the highscore flag, like setScore with zero.
	 */
	public static void resetScore()
	{
		score = 0;
		isNewHighscore = false;
	}
	
	/**
	 * Drops the references to sprites, paints, tables and the canvas; it recycles nothing itself,
	 * so any bitmap freeing happens in the recycle methods.
	 */
	public static void releaseAll()
	{
		canvas = null;
		fullScreenRect = null;
		dimPaint = null;
		backgroundBitmap = null;
		titlePanel = null;
		stockPanel = null;
		elementPanelR = null;
		elementPanelG = null;
		elementPanelB = null;
		levelNames = null;
		levelIcons = null;
		weaponNames = null;
		weaponIcons = null;
		weaponIds = null;
		weaponRequirements = null;
		weaponProgress = null;
		highscores = null;
		stars = null;
		subpanel = null;
		background = null;
		btnPlay = null;
		btnArmory = null;
		btnHelp = null;
		btnFacebook = null;
		btnSound = null;
		btnCredits = null;
		btnCreditsTop = null;
		btnBack = null;
		btnPauseIcon = null;
		btnYes = null;
		btnNo = null;
		btnRate = null;
		btnMenu = null;
		btnResume = null;
		btnInfo = null;
		extraShotsLeft = null;
		extraShotsRight = null;
		btnAutoExtraShots = null;
		levelPreview = null;
		btnPrevLevelT = null;
		btnNextLevelT = null;
		weaponPreviewU = null;
		btnPrevLevelU = null;
		btnNextLevelU = null;
		weaponPreviewV = null;
		btnPrevLevelV = null;
		btnNextLevelV = null;
		btnUnlock = null;
		btnUnlockDisabled = null;
		dpadPointer = null;
		dpadActive = null;
		dpadStandby = null;
		random = null;
	}
	
	/**
	 * Builds every sprite and layout value from the current screen size. It needs setScreenSize,
	 * init, the first level and weapon icons and the shared Assets images beforehand, since it
	 * reads the selected level and weapon icons and the sound, info and pause bitmaps.
	 */
	public static void createSprites()
	{
		Assets.beginBackgroundLoading();
		// At a width of 480 with a full 75-pixel band both background images fit as decoded.
		// Otherwise the strip is stretched to the full width and the tile is scaled to at most 480
		// wide and centered, and backgroundScaled records whether the strip shows at its sides.
		if (screenWidth == 480 && topOffset == 75)
		{
			// use the background bitmaps as they are
			backgroundBitmap = Assets.decodeBitmap(R.drawable.bg_0);
			Bitmap bitmap = Assets.decodeBitmap(R.drawable.bg_1);
			background = new StaticSprite(bitmap,
					true, 0, 0);
			backgroundScaled = false;
		}
		else
		{
			// scale the background bitmaps
			backgroundBitmap = Bitmap.createScaledBitmap(Assets.decodeBitmap(R.drawable.bg_0),
					screenWidth, topOffset, true);
			int bgWidth = screenWidth > 480 
					? 480 : screenWidth;
			Bitmap bitmap;
			 if (bgWidth == 480 && topOffset == 75)
			 {
				 bitmap = Assets.decodeBitmap(R.drawable.bg_1);
			 }
			 else
			 {
				 bitmap = Bitmap.createScaledBitmap(Assets.decodeBitmap(R.drawable.bg_1),
					 bgWidth, topOffset, true);
			 }
			 float tileX = (screenWidth - bitmap.getWidth()) / 2f;
			 // center the background horizontally
			 background = new StaticSprite(bitmap,
					 true, tileX, 0);
			 backgroundScaled = screenWidth != bitmap.getWidth();		
		}
		Assets.endBackgroundLoading();
		// create full screen rect
		fullScreenRect = new Rect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
		// create menu helper paints
		dimPaint = new Paint();
		dimPaint.setStyle(Paint.Style.FILL);
		dimPaint.setARGB(153, 0, 0, 0);
		// create subpanel sprite
		Bitmap bitmap = Assets.loadBitmap(R.drawable.bg_subpanel);
		float subpanelX = (screenWidth - bitmap.getWidth()) / 2f;
		subpanel = new ToggleSprite(bitmap,
				subpanelX, 0);
		// create menu buttons
		bitmap = Assets.loadBitmap(R.drawable.btn_play);
		float btnBaseX = (screenWidth - bitmap.getWidth()) / 2f;
		float btnY = 367 * scaleY;
		btnPlay = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_armory);
		btnBaseX = 118 * scaleX;
		btnY = 455 * scaleY;
		btnArmory = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_help);
		btnBaseX = 294 * scaleX;
		btnY = btnArmory.y;
		btnHelp = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_f);
		btnBaseX = (screenWidth - bitmap.getWidth()) / 2f;
		btnY = 543 * scaleY;
		btnFacebook = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create level preview sprite
		bitmap = levelIcons[selectedLevel];
		btnBaseX = (screenWidth - bitmap.getWidth()) / 2f;
		btnY = topOffset + 85 * scaleY;
		levelPreview = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create weapon preview sprite
		bitmap = weaponIcons[selectedWeapon];
		btnBaseX = levelPreview.x;
		btnY = levelPreview.y;
		weaponPreviewU = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create weapon preview sprite
		bitmap = weaponIcons[pendingWeapon];
		btnBaseX = levelPreview.x;
		btnY = levelPreview.y;
		weaponPreviewV = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create weapon unlock button sprite
		bitmap = Assets.loadBitmap(R.drawable.btn_unlock);
		btnBaseX = (screenWidth - bitmap.getWidth()) / 2f;
		btnUnlock = new StaticSprite(bitmap,
				true, btnBaseX, 0);
		// create disabled weapon unlock button sprite
		bitmap = Assets.loadBitmap(R.drawable.btn_unlock_disabled);
		btnBaseX = btnUnlock.x;
		btnUnlockDisabled = new StaticSprite(bitmap,
				true, btnBaseX, 0);
		// create sound button sprite
		bitmap = soundOn ? Assets.btnSoundOn : Assets.btnSoundOff;
		btnBaseX = 10 * scaleX;
		btnY = screenHeight - (bitmap.getHeight() + 10 * scaleY);
		btnSound = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create button to toggle auto extra shots sprite
		bitmap = ProtoshipWeapon.autoExtraShots ? Assets.btnAutoExtraShotsOn : Assets.btnAutoExtraShotsOff;
		btnBaseX = 90 * scaleX;
		btnY = 655 * scaleY;
		btnAutoExtraShots = new StaticSprite(bitmap,
				true, btnBaseX, btnY);		
		// create credits button sprite
		bitmap = Assets.btnInfoLight;
		btnBaseX = screenWidth - (bitmap.getWidth() + 10 * scaleX);
		btnY = btnSound.y;
		btnCredits = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create credits button sprite (top)
		btnBaseX = (screenWidth - bitmap.getWidth()) / 2f;
		btnY = topOffset + 10 * scaleY;
		btnCreditsTop = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create back button sprite
		bitmap = Assets.loadBitmap(R.drawable.btn_back);
		btnBaseX = btnSound.x;
		btnY = screenHeight
				- (bitmap.getHeight() * 4 + 70 * scaleY);
		btnBack = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		
		bitmap = Assets.btnPause;
		btnBaseX = btnCredits.x;
		btnY = btnCredits.y;
		btnPauseIcon = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// create dialog buttons
		float dialogX = (screenWidth - (20 * scaleX)) / 3f;
		bitmap = Assets.loadBitmap(R.drawable.btn_yes);
		btnBaseX = btnSound.x 
				+ dialogX - bitmap.getWidth() / 2f;
		btnY = screenHeight -
				(bitmap.getHeight() * 1.5f + (15 * scaleY));
		btnYes = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_no);
		btnBaseX = btnSound.x 
				+ dialogX * 2f - bitmap.getWidth() / 2f;
		btnY = btnYes.y;
		btnNo = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		dialogX = (screenWidth - (20 * scaleX)) / 4f;
		menuButtonX = (int) (btnSound.x 
				+ dialogX - bitmap.getWidth() / 2f);
		resumeButtonX = (int) (btnSound.x 
				+ dialogX * 2f - bitmap.getWidth() / 2f);
		// rate button if any
		bitmap = Assets.loadBitmap(R.drawable.btn_rate);
		btnBaseX = btnNo.getRight() - (bitmap.getWidth() * 0.75f);
		btnY = btnYes.y;
		btnRate = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		btnRate.bitmap.recycle();
		btnRate.bitmap = null;
		// bitmap buttons
		bitmap = Assets.loadBitmap(R.drawable.btn_menu);
		btnBaseX = menuButtonX;
		btnY = btnYes.y;
		btnMenu = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_resume_dark);
		btnBaseX = resumeButtonX;
		btnY = btnYes.y;
		btnResume = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_info_dark);
		btnBaseX = btnSound.x 
				+ dialogX * 3f - bitmap.getWidth() / 2f;
		btnY = btnYes.y;
		btnInfo = new StaticSprite(bitmap,
				true, btnBaseX, btnY);

		// create extra shots button sprites
		bitmap = Assets.btnExtraShotsStandby;
		float btnBaseY = btnSound.x;
		btnY = topOffset + 50 * scaleY;
		extraShotsLeft = new StaticSprite(bitmap,
				true, btnBaseY, btnY);
		bitmap = Assets.btnExtraShotsStandby;
		btnBaseX = btnCredits.x;
		btnY = extraShotsLeft.y;
		extraShotsRight = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// x coordinates
		extraShotLeftMinX = 0;
		extraShotLeftMaxX = (int) (extraShotsLeft.getRight() + (120 * scaleX));
		extraShotRightMinX = (int) (extraShotsRight.x - (120 * scaleX));
		extraShotRightMaxX = screenWidth;
		// y coordinates
		extraShotMinY = topOffset;
		extraShotMaxY = (int) (extraShotsLeft.getBottom() + (50 * scaleY));

		// create prev/next buttons for the level and weapon previews
		bitmap = Assets.loadBitmap(R.drawable.btn_select_prev_level);
		// The previous arrow is disabled at the first selectable entry (level 0 on first run, else
		// level 1, or weapon 0), and the next arrow at index 12.
		boolean enabled = selectedLevel != (isFirstRun ? 0 : 1);
		btnBaseX = (levelPreview.x - bitmap.getWidth()) / 2f;
		btnY = levelPreview.y + levelPreview.height / 2f - bitmap.getHeight() / 2f;
		btnPrevLevelT = new StaticSprite(bitmap,
				enabled, btnBaseX, btnY);
		enabled = selectedWeapon != 0;
		btnBaseX = btnPrevLevelT.x;
		btnY = btnPrevLevelT.y;
		btnPrevLevelU = new StaticSprite(bitmap,
				enabled, btnBaseX, btnY);
		enabled = pendingWeapon != 0;
		btnBaseX = btnPrevLevelT.x;
		btnY = btnPrevLevelT.y;
		btnPrevLevelV = new StaticSprite(bitmap,
				enabled, btnBaseX, btnY);
		bitmap = Assets.loadBitmap(R.drawable.btn_select_next_level);
		enabled = selectedLevel != 12;
		btnBaseX = screenWidth - bitmap.getWidth() - btnPrevLevelT.x;
		btnY = btnPrevLevelT.y;
		btnNextLevelT = new StaticSprite(bitmap,
				enabled, btnBaseX, btnY);
		enabled = selectedWeapon != 12;
		btnBaseX = btnNextLevelT.x;
		btnY = btnNextLevelT.y;
		btnNextLevelU = new StaticSprite(bitmap,
				enabled, btnBaseX, btnY);
		enabled = pendingWeapon != 12;
		btnBaseX = btnNextLevelT.x;
		btnY = btnNextLevelT.y;
		btnNextLevelV = new StaticSprite(bitmap,
				enabled, btnBaseX, btnY);

		// create d-pad follower
		bitmap = Assets.loadBitmap(R.drawable.dpad_pointer);
		btnBaseX = dpadCenterX - bitmap.getWidth() / 2.0f;
		btnY = dpadCenterY - bitmap.getHeight() / 2.0f;
		dpadPointer = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// The dead zone is half the pointer's width and the clamp radius half the active pad's
		// width, both read before the d-pad bitmaps are freed below.
		dpadDeadZone = bitmap.getWidth() / 2;

		// create d-pad active button sprite
		bitmap = Assets.loadBitmap(R.drawable.dpad_active);
		btnBaseX = dpadCenterX - bitmap.getWidth() / 2.0f;
		btnY = dpadCenterY - bitmap.getHeight() / 2.0f;
		dpadActive = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		dpadRadius = bitmap.getWidth() / 2;

		// create d-pad standby button sprite
		bitmap = Assets.loadBitmap(R.drawable.dpad_standby);
		btnBaseX = dpadCenterX - bitmap.getWidth() / 2.0f;
		btnY = dpadCenterY - bitmap.getHeight() / 2.0f;
		dpadStandby = new StaticSprite(bitmap,
				true, btnBaseX, btnY);
		// x coordinates
		dpadMinX = 0;
		dpadMaxX = GameRenderer.screenWidth;
		// y coordinates
		dpadMinY = (int) (dpadActive.y - dpadActive.x);
		dpadMaxY = GameRenderer.screenHeight;
							
		// Only positions and sizes are kept; the d-pad bitmaps are freed here and reloaded by
		// loadGameBitmaps.
		recycleDpadBitmaps();
						
		// create panels
		bitmap = Assets.loadBitmap(R.drawable.alien_plants_title);
		btnBaseX = (screenWidth - bitmap.getWidth()) / 2f;
		// The title is centered in the gap between the top band and the play button, then moved 24
		// scaled pixels down.
		btnY = topOffset + (btnPlay.y
				- topOffset - bitmap.getHeight()) / 2f;
		// move title panel a bit to the bottom
		btnY += 24 * scaleY;
		titlePanel = new ToggleSprite(bitmap,
				btnBaseX, btnY);

		bitmap = Assets.loadBitmap(R.drawable.bg_element_stock);
		btnBaseX = (screenWidth - bitmap.getWidth()) / 2;
		// align bottom with the sound button
		btnY = (int) (btnSound.getBottom() - bitmap.getHeight());
		stockPanel = new ToggleSprite(bitmap,
				btnBaseX, btnY);

		// red element icon at a quarter of the width
		bitmap = Assets.bonusElementR;
		btnBaseX = screenWidth / 4f - bitmap.getWidth() / 2f;
		btnY = stockPanel.y
				+ stockPanel.height * 0.25f - bitmap.getHeight() / 2f;
		elementPanelR = new ToggleSprite(bitmap,
				btnBaseX, btnY);

		// green element icon at the center
		bitmap = Assets.bonusElementG;
		btnBaseX = screenWidth / 2f - bitmap.getWidth() / 2f;
		// align with red element icon
		btnY = elementPanelR.y;
		elementPanelG = new ToggleSprite(bitmap,
				btnBaseX, btnY);

		// blue element icon at three quarters of the width
		bitmap = Assets.bonusElementB;
		btnBaseX = screenWidth * 0.75f - bitmap.getWidth() / 2f;
		// align with red element icon
		btnY = elementPanelR.y;
		elementPanelB = new ToggleSprite(bitmap,
				btnBaseX, btnY);

		// progress bars
		barBottom = (int) (btnCredits.y - scaleY * 20);
		barHeight = (int) (extraShotsLeft.getBottom() + 20 * scaleY - barBottom);
		extraShotBarLeft = (int) btnSound.x;
		extraShotBarRight = (int) (extraShotBarLeft + (8 * scaleX));
		enemyBarLeft = (int) btnCredits.x;
		enemyBarRight = (int) (enemyBarLeft + (8 * scaleX));
		bossBarLeft = (int) (btnCredits.getRight() - (8 * scaleX));
		bossBarRight = (int) (bossBarLeft + (8 * scaleX));
		extraShotBarPaint = new Paint();
		extraShotBarPaint.setStyle(Paint.Style.FILL);
		extraShotBarPaint.setARGB(153, 255, 255, 255);
		extraShotBarPaintPressed = new Paint();
		extraShotBarPaintPressed.setStyle(Paint.Style.FILL);
		extraShotBarPaintPressed.setARGB(89, 255, 255, 255);
		enemyBarPaint = new Paint();
		enemyBarPaint.setStyle(Paint.Style.FILL);
		enemyBarPaint.setARGB(153, 0, 153, 51);
		bossBarPaint = new Paint();
		bossBarPaint.setStyle(Paint.Style.FILL);
		bossBarPaint.setARGB(153, 15, 15, 255);
		// reset progress bar animation timers
		resetExtraShotBar();
		resetPowerBar();
		resetScoreDisplay();
		resetPassedCountDisplay();
		resetEnemyHealthBar();
		// create in-game paints
		int fontSize = (int) (24 * scaleY);
		messageX = (int) (extraShotsRight.x - (15 * scaleX));
		messageY = (int) (extraShotsLeft.y + fontSize + (7 * scaleY));
		messagePaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.RIGHT, fontSize,
				Color.argb(255, 00, 255, 00));
		fontSize = (int) (32 * scaleY);
		scoreX = (int) (extraShotsLeft.getRight() + (50 * scaleX));
		scoreY = (int) (topOffset + (10 * scaleY) + fontSize);
		scorePaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.LEFT, fontSize,
				Color.argb(204, 255, 255, 00));
		fontSize = (int) (32 * scaleY);
		counterX = (int) (extraShotsRight.x - (50 * scaleX));
		counterY = scoreY;
		counterPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.RIGHT, fontSize,
				Color.argb(204, 255, 00, 00));
		fontSize = (int) (36 * scaleY);
		levelTextX = screenWidth / 2;
		levelTextY = (int) (screenHeight * 0.45f);
		levelTextPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(255, 255, 255, 255));
		fontSize = (int) (36 * scaleY);
		levelNameX = screenWidth / 2;
		levelNameY = (int) (levelPreview.getBottom() + fontSize + 20 * scaleY);
		levelNamePaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(217, 255, 255, 255));
		fontSize = (int) (34 * scaleY);
		scoreTextX = levelNameX;
		scoreTextY = (int) (levelNameY + fontSize + 15 * scaleY);
		scoreTextPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(153, 255, 255, 255));
		starY = (int) (scoreTextY + 20 * scaleY);
		fontSize = (int) (32 * scaleY);
		weaponTitleX = screenWidth / 2;
		weaponTitleY = (int) (topOffset + fontSize + (25 * scaleY));
		weaponTitlePaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(153, 255, 255, 255));
		fontSize = (int) (36 * scaleY);
		weaponNameX = weaponTitleX;
		weaponNameY = (int) (weaponPreviewU.getBottom() + fontSize + 20 * scaleY);
		weaponNamePaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(217, 255, 255, 255));
		autoShotsX = (int) (btnAutoExtraShots.getRight() + 15 * scaleX);
		autoShotsY = (int) (btnAutoExtraShots.getBottom() - 7 * scaleY);
		autoShotsPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.LEFT, fontSize,
				Color.argb(192, 255, 255, 255));
		fontSize = (int) (36 * scaleY);
		weaponX = screenWidth / 2;
		weaponY = (int) (weaponPreviewV.getBottom() + fontSize + 20 * scaleY);
		weaponPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(217, 255, 255, 255));
		// place the unlock buttons below the weapon name
		btnUnlock.y = weaponY + 40 * scaleY;
		btnUnlockDisabled.y = btnUnlock.y;
		// element counts inside the element stock panel
		fontSize = (int) (30 * scaleY);
		elementCountY = (int) (stockPanel.y
				+ stockPanel.height * 0.7f + fontSize / 2f);
		elementCountPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(166, 255, 255, 255));
		// requirements above the element stock
		fontSize = (int) (30 * scaleY);
		requirementY = (int) (stockPanel.y - 20 * scaleY);
		// requirement label appears above it
		requirementLabelY = (int) (requirementY - fontSize - (10 * scaleY));
		requirementPaint = Assets.createPaint(Typeface.SANS_SERIF, false, Align.CENTER, fontSize,
				Color.argb(153, 255, 255, 255));
		// The middle star is centered and the outer stars sit 1.5 star widths to either side,
		// leaving half a star's width between neighbours.
		starX2 = (screenWidth - Assets.starEmpty.getWidth()) / 2;
		starX1 = (int) (starX2 - Assets.starEmpty.getWidth() * 1.5f);
		starX3 = (int) (starX2 + Assets.starEmpty.getWidth() * 1.5f);
		clearedStarY = (int) (btnMenu.y - Assets.starEmpty.getHeight() - 20 * scaleY);
	}
	
	public static void resetPowerBar()
	{
		lastBossValue = -1;
		lastBossTime = gameTime;
	}
	
	public static void resetExtraShotBar()
	{
		lastExtraShotValue = -1;
		lastExtraShotTime = gameTime;	
	}
	
	public static void resetEnemyHealthBar()
	{
		lastEnemyHealth = -1;
		lastEnemyHealthTime = gameTime;
	}
	
	public static void resetScoreDisplay()
	{
		lastScoreShown = -1;
		lastScoreTime = gameTime;
	}
	
	public static void resetPassedCountDisplay()
	{
		lastLevelShown = -1;
		lastLevelTime = gameTime;
	}
	
	/**
	 * Moves btnMenu to the second quarter slot.
	 */
	public static void moveMenuButtonToResume()
	{
		btnMenu.x = resumeButtonX;
	}
	
	public static void moveMenuButtonToMenu()
	{
		btnMenu.x = menuButtonX;
	}
	
	/**
	 * Moves btnMenu to the Yes button's position, one third across.
	 */
	public static void moveMenuButtonToYes()
	{
		btnMenu.x = btnYes.x;
	}
	
	/**
	 * Inclusive bounds check of the current touch point against the d-pad area set in
	 * createSprites.
	 */
	public static boolean isTouchInDpadArea()
	{
		return touchX >= dpadMinX && touchX <= dpadMaxX
				&& touchY >= dpadMinY && touchY <= dpadMaxY;
	}
	
	public static void resetDragPosition()
	{
		// reset drag position to the d-pad center
		dragStartX = dpadCenterX;
		dragStartY = dpadCenterY;	
	}
	
	public static void updateDragPosition()
	{
		// track drag position
		dragStartX = touchX;
		dragStartY = touchY;	
	}

	/**
	 * Turns the drag offset from the pad center into pointer placement and ship speed. Beyond the
	 * radius the offset is scaled onto the rim: with radius 60 and drag (120, 0), d is 120, the
	 * scale 0.5 and x 60. Each axis past the dead zone gives speed from the clamped offset, 3.8
	 * per pixel horizontally (60 gives 228) and 3 vertically; inside it gives 0. A drag exactly at
	 * the center sets no speed at all.
	 */
	public static void updateDpad()
	{
		if (dragStartX != dpadCenterX || dragStartY != dpadCenterY)
		{
			float x = dragStartX - dpadCenterX,
			      y = dragStartY - dpadCenterY,
			      d = (float) Math.sqrt(x * x + y * y);
			if (d <= dpadRadius)
			{
				// pointer follows the touch within the button radius
				dpadPointer.setCenter(dragStartX, dragStartY);
			}
			else
			{
				// clamp the pointer to the button radius
				float i = dpadRadius / d;
				x *= i;
				y *= i;
				dpadPointer.setCenter(dpadCenterX + x, dpadCenterY + y);
			}
			int speed = 0;
			if (x > 0)
			{
				if (! (x <= dpadDeadZone))
				{
					speed = (int) (x * 3.8f);
				}
			}
			else if (x < 0)
			{
				if (! (x >= -dpadDeadZone))
				{
					speed = (int) (x * 3.8f);
				}
			}
			ProtoshipManager.setSpeedX(speed);
			speed = 0;
			if (y > 0)
			{
				if (! (y <= dpadDeadZone))
				{
					speed = (int) (y * 3f);
				}
			}
			else if (y < 0)
			{
				if (! (y >= -dpadDeadZone))
				{
					speed = (int) (y * 3f);
				}
			}
			ProtoshipManager.setSpeedY(speed);
		}
	}
	
	/**
	 * True when the touch lies in the shared vertical band and inside either the left or the right
	 * horizontal zone, bounds inclusive.
	 */
	public static boolean isTouchOnExtraShots()
	{
		return touchY >= extraShotMinY && touchY <= extraShotMaxY
				&& ((touchX >= extraShotLeftMinX && touchX <= extraShotLeftMaxX)
						|| (touchX >= extraShotRightMinX && touchX <= extraShotRightMaxX));
	}
}
