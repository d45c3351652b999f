package com.sysazo.local.bus.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import e.g.n.k_2;
import e.g.n.l_2;

public class NestedWebViewLayout extends WebViewLayout
        implements
        k_2,
        BusWebView.BusWebViewListener {

    private l_2 mChildHelper;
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
        mChildHelper = new l_2(this);
        setNestedScrollingEnabled(true);
        mWebView.setBusWebViewListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                final int y = (int) ev.getY();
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
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onOverScrolledY(int scrollY, boolean clampedY) {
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
        mChildHelper.n(b);
    }

    public void setNestedWebViewLayoutListener(NestedWebViewLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.r();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.p(axes);
    }

}
