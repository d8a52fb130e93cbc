// Stand-in for the device's display under Robolectric: a SurfaceView gets a 480x800 bitmap
// surface. Attaching the view announces the surface to its callbacks, detaching destroys it, and
// lockCanvas draws on the bitmap, which a test or the start reads back with frame().
// It also stands in for the device's audio: Robolectric's media player plays only media it has
// been told the length of, so each launch tells it a length for the game's media (the music).
package com.sollatia.anlewagames.alienplants;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowView {

    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    private static final int MEDIA_LENGTH_MS = 60000;

    private static Holder lastHolder;

    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_LENGTH_MS, 0));
        lastHolder = holder;
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
            callback.surfaceCreated(holder);
            // surfaceChanged always reports 480x800 here, whatever the view's laid-out size, where
            // Android reports the surface's real size.
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks))
            callback.surfaceDestroyed(holder);
    }

    /**
     * A copy of the last posted frame of the surface that was attached last.
     */
    public static Bitmap frame() {
        synchronized (lastHolder) {
            return lastHolder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    static final class Holder implements SurfaceHolder {
        final List<Callback> callbacks = new ArrayList<>();
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        /**
         * Ignored in this stub, unlike Android, which resizes the surface buffer to the given
         * dimensions.
         */
        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        /**
         * No lock is taken and a canvas is always returned here, whereas Android returns null when
         * the surface is not valid.
         */
        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            Canvas canvas = new Canvas(bitmap);
            canvas.clipRect(dirty);
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        /**
         * Returns null in this stub, unlike Android, which returns the view's Surface.
         */
        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
