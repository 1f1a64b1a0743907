package com.taltator.airisdk.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taltator.airisdk.core.config.MyActivityManager;

/**
 * The picture BackgroundAct shows behind the SDK's screens: a small (so, soft) copy
 * of the game's current activity, taken once and kept until release().
 */
public class GameBlurBgManager {

    // the copy is this many times smaller than the screen; the ImageView scales it up, which blurs it
    private static final int SCALE = 8;

    private static Bitmap mBitmap;

    /**
     * @param activity the activity asking (BackgroundAct); the picture is taken from the game's
     *                 current activity, or from this one if the game's is unknown
     * @return the picture, or null when there is nothing to take it from
     */
    public static synchronized Bitmap getBitmap(Activity activity) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            return mBitmap;
        }
        Activity source = MyActivityManager.getInstance().getCurrentActivity();
        if (source == null) {
            source = activity;
        }
        mBitmap = capture(source);
        return mBitmap;
    }

    /**
     * Drops the picture; the next getBitmap takes a new one.
     */
    public static synchronized void release() {
        mBitmap = null;
    }

    /**
     * Drops the picture kept from an earlier session (called at init).
     */
    public static void deleteBitmap(Activity activity) {
        release();
    }

    private static Bitmap capture(Activity activity) {
        try {
            if (activity == null || activity.getWindow() == null) {
                return null;
            }
            View view = activity.getWindow().getDecorView();
            int width = view.getWidth();
            int height = view.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / SCALE, 1f / SCALE);
            view.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            LogUtil.e(e);
            return null;
        }
    }
}
