/*
 * Shows a touch-blocking progress spinner over an activity's content, and short toasts from any
 * thread. The spinner is found again by its tag, so repeated shows add one and a dismiss removes
 * every tagged cover. Both hop onto the UI thread and do nothing for a null activity.
 */
package com.taltator.airisdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Progress view over an activity and toasts.
 * The progress view belongs to the activity, not to this TipUtil: any TipUtil dismisses it.
 */
public class TipUtil {

    /**
     * Searched under android.R.id.content; findViewWithTag looks through the whole subtree, so a
     * deeper cover still counts.
     */
    private static final String PROGRESS_TAG = "airisdk_progress_view";

    /**
     * Shows a progress view over the activity's content (once, however often it is called).
     */
    public void showProcessView(final Activity activity) {
        runOnUi(activity, new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The check runs on the UI thread, so two show calls queued back to back still add
                // only one cover.
                if (content == null || content.findViewWithTag(PROGRESS_TAG) != null) {
                    return;
                }
                FrameLayout cover = new FrameLayout(activity);
                cover.setTag(PROGRESS_TAG);
                cover.setBackgroundColor(Color.TRANSPARENT);
                // swallow touches while loading
                cover.setClickable(true);
                ProgressBar progressBar = new ProgressBar(activity);
                progressBar.setIndeterminate(true);
                cover.addView(progressBar, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Added last, the cover sits above the activity's own views and fills the content
                // area.
                content.addView(cover, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Removes the activity's progress view, if any.
     */
    public void dismissProcessView(final Activity activity) {
        runOnUi(activity, new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                View cover;
                // Repeats until no tagged view is left, removing each from its own parent, which
                // may lie deeper than content.
                while ((cover = content.findViewWithTag(PROGRESS_TAG)) != null) {
                    ((ViewGroup) cover.getParent()).removeView(cover);
                }
            }
        });
    }

    public void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Only appContext is captured by the runnable, so a posted toast keeps no reference to the
        // calling activity.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private static void runOnUi(Activity activity, Runnable runnable) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
