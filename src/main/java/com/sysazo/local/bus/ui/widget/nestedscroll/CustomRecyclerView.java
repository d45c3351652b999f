/*
 * A RecyclerView with the same nested scroll tweak: the window offset the parent reports is reset
 * to zero while nested scrolling is disabled on this list.
 */
package com.sysazo.local.bus.ui.widget.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Keep this call first; it writes offsetInWindow, and the reset below only takes effect
        // because it runs afterwards.
        boolean res = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        // 親にスクロールできないとき
        if ((offsetInWindow != null) && !isNestedScrollingEnabled()) {
            // 親に対する自分の移動量を無視(0とみなす)
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
        }
        return res;
    }
}
