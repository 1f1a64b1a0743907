/*
 * Only measurement is overridden; drawing and scaling stay ImageView's own.
 */
package com.taltator.airisdk.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps its width and takes the height its picture's aspect ratio gives
 * (the announcement's image).
 */
public class FixedImageView extends ImageView {

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Normal measuring is kept when there is no picture, no width yet (an UNSPECIFIED spec can
        // carry 0), or no intrinsic size, such as a color drawable's -1, which would otherwise
        // divide by zero or give a negative height.
        if (drawable == null || width <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Integer math truncates; width 1080 with a 600x400 picture gives 1080 * 400 / 600 = 720.
        // The height spec is ignored, so the view may exceed it.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
