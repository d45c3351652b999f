/*
 * Web view layout that acts as a nested-scrolling child, so a scrolling parent can react to drags
 * over the page. It also tells its listener when the page is pulled down past its top. Touch
 * interception starts a vertical nested scroll on down and stops it on up or cancel. The web
 * view's over-scroll callback can stop it early and fire onOverScrolledFromTop. All nested-scroll
 * calls are delegated to one NestedScrollingChildHelper.
 */
package com.sysazo.local.bus.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedWebViewLayout extends WebViewLayout
        implements
        NestedScrollingChild,
        BusWebView.BusWebViewListener {

    private NestedScrollingChildHelper mChildHelper;
    private int touchSlop;
    private int lastTouchY;

    public interface NestedWebViewLayoutListener {
        void onOverScrolledFromTop();
    }

    private NestedWebViewLayoutListener mListener = null;

    public NestedWebViewLayout(Context context) {
        this(context, null);
    }

    public NestedWebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestedWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The helper must exist before setNestedScrollingEnabled runs, because that method is
        // overridden to call it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // mWebView was inflated by the superclass constructor, so it can be wired to this listener
        // here.
        mWebView.setBusWebViewListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                final int y = (int) ev.getY();
                // lastTouchY moves only once a drag exceeds the touch slop.
                if (Math.abs(y - lastTouchY) > touchSlop) {
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
            default:
                break;
        }
        // Whether the event is intercepted is left to the superclass; this method only tracks the
        // nested scroll.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onOverScrolledY(int scrollY, boolean clampedY) {
        // Example: a clamped scroll reported at scrollY 0 counts as hitting the top. A clamped
        // scroll at the bottom has scrollY above 0 and is ignored.
        boolean topBound = scrollY <= 0;
        if (clampedY && topBound) {
            stopNestedScroll();
            if (mListener != null) {
                mListener.onOverScrolledFromTop();
            }
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean b) {
        mChildHelper.setNestedScrollingEnabled(b);
    }

    public void setNestedWebViewLayoutListener(NestedWebViewLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

}
