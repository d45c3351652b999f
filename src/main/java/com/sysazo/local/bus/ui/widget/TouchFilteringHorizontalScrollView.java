/*
 * A horizontal scroll view that decides for each gesture whether a drag belongs to it or to a
 * vertically scrolling parent. On touch down it stops the parent from intercepting. If the finger
 * then moves more than 24 dp vertically before it moves 24 dp horizontally, the parent may take
 * over.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

public class TouchFilteringHorizontalScrollView extends HorizontalScrollView {

    /**
     * このdp以上水平方向に移動するとスクロール状態にする
     */
    private static final int SCROLL_FILTER_DP = 24;

    /**
     * Set once horizontal travel passes the threshold; the parent then stays blocked for the rest
     * of the gesture.
     */
    private boolean mIsFixedHorizontalScroll = false;
    private float mTouchDownX = 0;
    private float mTouchDownY = 0;
    private float mScrollFilterPixel;

    public TouchFilteringHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public TouchFilteringHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts the dp threshold to pixels: 24 dp at density 2.0 gives 48 px.
        mScrollFilterPixel = SCROLL_FILTER_DP * scale;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final ViewParent parent = getParent();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsFixedHorizontalScroll = false;
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mIsFixedHorizontalScroll
                        && Math.abs(mTouchDownX - ev.getX()) > mScrollFilterPixel) {
                    mIsFixedHorizontalScroll = true;
                }
                // With 48 px, a move 60 px down and 10 px sideways releases the parent, while 60
                // px sideways first locks the gesture here and later vertical travel is ignored.
                if (!mIsFixedHorizontalScroll
                        && Math.abs(mTouchDownY - ev.getY()) > mScrollFilterPixel) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
