/*
 * FrameLayout whose measure pass rewrites one dimension from the other, treating ratio as width
 * over height, then lets FrameLayout measure with the result. Both setters request a new layout so
 * a change applies on the next pass.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按宽高比定尺寸的 FrameLayout：方向 1 由宽算高（宽 / 比例），方向 0 由高算宽（高 × 比例）；比例为 0 时不干预。
 */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;
    private int screenOrientation = 1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below leaves both specs untouched.
        if (ratio > 0) {
            // Any orientation other than 1 takes the height branch. For example, width 1080 with
            // ratio 1.5 gives an exact height of 720.
            if (screenOrientation == 1) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // For example, height 600 with ratio 1.5 gives an exact width of 900. The cast
                // truncates fractions, and an incoming size of 0 yields 0.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
