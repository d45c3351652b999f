/*
 * A HorizontalScrollView whose fading edges take their color from a layout attribute, with the
 * scroll bar hidden and touch handling turned off in onTouchEvent.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sysazo.local.bus.Styleables;

/**
 * HorizontalScrollViewのフェード色を指定可能とするための拡張クラス
 */
public class HorizontalFadingEdgeLayout extends HorizontalScrollView {

    private int mFadingEdgeColor = android.graphics.Color.BLACK;

    public HorizontalFadingEdgeLayout(Context context) {
        this(context, null);
        init();
    }

    public HorizontalFadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.HorizontalFadingEdgeLayout);
        // Reads index 0 of the styleable array, defaulting to black when the attribute is not set.
        mFadingEdgeColor = a.getColor(
                0,
                android.graphics.Color.BLACK);
        a.recycle();
    }

    private void init() {
        setHorizontalFadingEdgeEnabled(true);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so HorizontalScrollView's own drag handling does
        // not run here and the touch is not consumed.
        return false;
    }

    @Override
    public int getSolidColor() {
        // A non-zero solid color makes View draw the fading edges in that color.
        return mFadingEdgeColor;
    }
}
