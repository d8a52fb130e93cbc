/*
 * Keeps the game's bitmaps in public static fields that other code fills through loadBitmap or
 * decodeBitmap and reads directly when drawing. Every decode uses one shared Options object, so
 * beginLoad and endLoad switch the pixel format for all decodes made between them. A loading
 * screen's images are let go in steps: recycleComics recycles the comics it will not show, and
 * clearBitmaps and releaseLoadingBitmaps drop the references. release nulls every public field at
 * once, and createPaint is a separate helper that builds text paints.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Holds every bitmap of the game and loads them from the drawables.
 *
 * The art is drawn for a 480x800 screen: loadBitmap scales each image per axis by
 * GameRenderer.scaleX and scaleY, so setScreenSize must run before it.
 */
public final class Assets {

    // Resources of the application, set by SoundManager.init
    static Resources resources;

    // Decoding options: no density scaling, and RGB_565 between beginLoad and endLoad
    private static final BitmapFactory.Options options = new BitmapFactory.Options();

    static {
        options.inScaled = false;
    }

    /**
     * Each field is null until a caller assigns a loaded bitmap to it, and release sets all of
     * them back to null. Several are assigned again each time the level that uses them is reset.
     */
    public static Bitmap
        arrowFrame0, arrowFrame1, arrowFrame2, arrowFrame3, arrowFrame4, arrowFrame5, arrowFrame6, ballFrame0, ballFrame1,
        ballFrame2, bigMetalBall, bigMetalBallFire, blueLaser, blueLaserFire, bonusElementB, bonusElementG, bonusElementR,
        bonusProtoshipPower, bonusScorePoint, btnAutoExtraShotsOff, btnAutoExtraShotsOn, btnExtraShotsStandby,
        btnInfoLight, btnPause, btnResumeLight, btnSoundOff, btnSoundOn, chaserIdle, chaserIdleLeft, chaserIdleRight,
        chaserLeft0, chaserLeft1, chaserLeft2, chaserRight0, chaserRight1, chaserRight2, comicLoadLevel1, comicLoadLevel2,
        comicLoadLevel3, comicLoadLevel4, comicLoadLevel5, comicLoadLevel6, crescent, crescentFire, dO, dP, dQ, dR, dS, dT, dU, dV,
        dW, eg, eh, ei, ej, ek, el, elementFrame0, elementFrame1, elementFrame2, elementFrame3, elementFrame4, elementFrame5,
        elementFrame6, elementIcon, em, en, enemyBigLeafBeam, enemyBigLeafBeamFire, enemyLeafBeam, enemyLeafBeamFire,
        enemyLightBeam, enemyLightBeamFire, eo, extraShotsActiveIcon, extraShotsDisabledIcon, faC0, faC1, faC2, faL0, faL1,
        faL2, faR0, faR1, faR2, feC0, feC1, feC2, feL0, feL1, feL2, feR0, feR1, feR2, fiC0, fiC1, fiC2, fiL0, fiL1, fiL2, fiR0, fiR1, fiR2,
        flaC0, flaC1, flaC2, flaL0, flaL1, flaL2, flaR0, flaR1, flaR2, fleC0, fleC1, fleC2, fleL0, fleL1, fleL2, fleR0, fleR1, fleR2,
        fliC0, fliC1, fliC2, fliL0, fliL1, fliL2, fliR0, fliR1, fliR2, floC0, floC1, floC2, floL0, floL1, floL2, floR0, floR1, floR2,
        fluC0, fluC1, fluC2, fluL0, fluL1, fluL2, fluR0, fluR1, fluR2, foC0, foC1, foC2, foL0, foL1, foL2, foR0, foR1, foR2, fuC0, fuC1,
        fuC2, fuL0, fuL1, fuL2, fuR0, fuR1, fuR2, glowFrame0, glowFrame1, glowFrame2, greenLaser, greenLaserFire,
        hangingPlantIdle1, hangingPlantIdle2, hangingPlantIdle3, hangingPlantLeft1, hangingPlantLeft2, hangingPlantLeft3,
        hangingPlantRight1, hangingPlantRight2, hangingPlantRight3, largeDroneIdle1, largeDroneIdle2, largeDroneIdle3,
        largeDroneLeft1, largeDroneLeft2, largeDroneLeft3, largeDroneRight1, largeDroneRight2, largeDroneRight3, leafFrame0,
        leafFrame1, leafFrame2, leafFrame3, lightBeam, lightBeamFire, loadingBackground, metalBall, metalBallFire,
        mysticArrow, mysticArrowFire, plantStem1, plantStem2, plantStem3, podIdle, podIdleLeft, podIdleRight, podLeft0,
        podLeft1, podLeft2, podRight0, podRight1, podRight2, redLaser, redLaserFire, serpentIdle1, serpentIdle2, serpentIdle3,
        serpentLeft1, serpentLeft2, serpentLeft3, serpentLeft4, serpentLeft5, serpentLeft6, serpentRight1, serpentRight2,
        serpentRight3, serpentRight4, serpentRight5, serpentRight6, serpentTail1, serpentTail2, serpentTail3, shieldFrame0,
        shieldFrame1, shieldFrame2, shieldFrame3, shieldFrame4, shieldFrame5, shieldFrame6, smallDroneIdle1, smallDroneIdle2,
        smallDroneIdle3, smallDroneLeft1, smallDroneLeft2, smallDroneLeft3, smallDroneRight1, smallDroneRight2,
        smallDroneRight3, snappingPlantIdle1, snappingPlantIdle2, snappingPlantIdle3, snappingPlantLeft1,
        snappingPlantLeft2, snappingPlantLeft3, snappingPlantRight1, snappingPlantRight2, snappingPlantRight3, starEmpty,
        starShining, superflaC0, superflaC1, superflaC2, superflaL0, superflaL1, superflaL2, superflaR0, superflaR1,
        superflaR2, superfleC0, superfleC1, superfleC2, superfleL0, superfleL1, superfleL2, superfleR0, superfleR1, superfleR2,
        superfliC0, superfliC1, superfliC2, superfliL0, superfliL1, superfliL2, superfliR0, superfliR1, superfliR2, superfloC0,
        superfloC1, superfloC2, superfloL0, superfloL1, superfloL2, superfloR0, superfloR1, superfloR2, superfluC0, superfluC1,
        superfluC2, superfluL0, superfluL1, superfluL2, superfluR0, superfluR1, superfluR2, tailFrame0, tailFrame1, tailFrame2,
        thickFrame0, thickFrame1, thickFrame2, thickFrame3, thickFrame4, thickFrame5, thickFrame6, tutorialHint,
        verticalPlantIdle1, verticalPlantIdle2, verticalPlantIdle3, verticalPlantLeft1, verticalPlantLeft2,
        verticalPlantLeft3, verticalPlantRight1, verticalPlantRight2, verticalPlantRight3, vineIdleCenter, vineIdleLeft,
        vineIdleRight, vineSwayLeft0, vineSwayLeft1, vineSwayLeft2, vineSwayRight0, vineSwayRight1, vineSwayRight2, wa0, wa1,
        wa2, wi0, wi1, wi2, wu0, wu1, wu2;

    private Assets() {
    }

    /**
     * Decodes a drawable at its own size, for the banner images that GameRenderer scales itself.
     */
    public static Bitmap decodeBitmap(int resId) {
        // Uses the shared options, so the result has the file's own pixel size and whichever
        // config beginLoad or endLoad set last; nothing is scaled to the screen here.
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Decodes a drawable and scales it from the 480x800 design to the screen.
     */
    public static Bitmap loadBitmap(int resId) {
        Bitmap bitmap = decodeBitmap(resId);
        // Each axis is rounded on its own and clamped to at least one pixel, so a tiny image on a
        // small screen never gets a zero size. For example, 100x50 with scaleX 1.5 and scaleY 1.35
        // gives 150x68, since 67.5 rounds up.
        int width = Math.max(1, Math.round(bitmap.getWidth() * GameRenderer.scaleX));
        int height = Math.max(1, Math.round(bitmap.getHeight() * GameRenderer.scaleY));
        // When scaling leaves the size unchanged, the decoded bitmap is returned as is, so the
        // recycle below only ever runs on a bitmap other than the one handed back.
        if (width == bitmap.getWidth() && height == bitmap.getHeight())
            return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Nothing refers to the unscaled copy once the scaled one exists, so its pixel memory is
        // freed at once instead of waiting for the collector.
        bitmap.recycle();
        return scaled;
    }

    /**
     * Returns a new anti-aliased paint; callers change it afterwards.
     */
    public static Paint createPaint(Typeface typeface, boolean bold, Paint.Align align, int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Typeface.create derives a bold style from the given face; when bold is false the face is
        // used unchanged.
        paint.setTypeface(bold ? Typeface.create(typeface, Typeface.BOLD) : typeface);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        paint.setColor(color);
        return paint;
    }

    // The background frames and the banner images are opaque, so they are decoded as RGB_565
    public static void beginLoad() {
        // Because options is shared, this affects every decode until endLoad runs, including
        // loadBitmap calls made by other classes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    public static void endLoad() {
        // Restores the format with an alpha channel, so later loads keep their transparency.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    /**
     * Same as beginLoad, just as endBackgroundLoading is the same as endLoad.
     */
    public static void beginBackgroundLoading() {
        beginLoad();
    }

    public static void endBackgroundLoading() {
        endLoad();
    }

    /**
     * Drops the comics of an earlier loading screen before the new ones are loaded.
     */
    public static void clearBitmaps() {
        // Only the references are dropped; nothing is recycled here, and comicLoadLevel1 is kept.
        comicLoadLevel2 = comicLoadLevel3 = comicLoadLevel4 = comicLoadLevel5 = comicLoadLevel6 = null;
    }

    /**
     * Recycles the comics that the loading screen does not show (those above elementCount).
     */
    public static void recycleComics() {
        Bitmap[] comics = {comicLoadLevel2, comicLoadLevel3, comicLoadLevel4, comicLoadLevel5, comicLoadLevel6};
        // Index 0 is comicLoadLevel2, so with elementCount 3 the loop starts at 2 and recycles
        // comicLoadLevel4 to comicLoadLevel6. The i >= 0 test skips the first pass when
        // elementCount is 0. The fields still point at the recycled bitmaps until clearBitmaps
        // runs.
        for (int i = GameRenderer.elementCount - 1; i < comics.length; i++) {
            if (i >= 0 && comics[i] != null)
                comics[i].recycle();
        }
    }

    /**
     * Lets the loading screen's bitmaps be collected once the level is on screen.
     */
    public static void releaseLoadingBitmaps() {
        // Only references are dropped; the collector frees the bitmaps once nothing else holds
        // them.
        loadingBackground = tutorialHint = null;
        comicLoadLevel1 = null;
        clearBitmaps();
    }

    /**
     * Drops every bitmap.
     */
    public static void release() {
        // getFields returns only public fields, so resources and options are kept. Every public
        // field here is a Bitmap, so setting it to null always matches its type.
        for (Field field : Assets.class.getFields()) {
            try {
                field.set(null, null);
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
