/*
 * A banner with a close icon, a message and an action label that slides in from the bottom or the
 * top and can hide itself after a delay. Its text comes from XML attributes at construction. show
 * and showFromTop make it visible, and a non-zero delay posts a Runnable on the main looper that
 * calls hide or hideToTop with the same animation flag. The pending Runnable is kept in
 * mLatestRunnable so onDetachedFromWindow can cancel it.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;
import com.sysazo.util.AnimationHelper;

public class TopMessageView extends FrameLayout {

    /**
     * Auto-hide delays in milliseconds, 6000 and 12000, meant for the two-argument show methods.
     */
    public static final int LENGTH_SHORT = 6 * 1000;
    public static final int LENGTH_LONG = 12 * 1000;

    /**
     * A delay of this value means no auto-hide.
     */
    private static final int NONE = 0;

    @BindView(R.id.toolbar_top_message)
    Toolbar mToolbar;

    @BindView(R.id.top_message_view_message)
    TextView mMessageView;

    @BindView(R.id.top_message_view_action)
    TextView mActionView;

    /**
     * Created on each timed show; both stay null until the first show with a delay.
     */
    private Handler mHandler = null;
    private Runnable mLatestRunnable = null;

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.row_top_message_view, this);
        ButterKnife.bind(this, v);

        mToolbar.setNavigationIcon(R.drawable.btn_large_close);
        mToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon always uses the bottom slide, even when the banner came in from
                // the top.
                TopMessageView.this.hide(true);
            }
        });

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TopMessageView, 0, 0);
        try {
            // 属性の並び: 0=アクション, 1=メッセージ
            final String message = a.getString(1);
            final String action = a.getString(0);
            mMessageView.setText(message);
            mMessageView.setVisibility(VISIBLE);

            mActionView.setText(action);
            mActionView.setVisibility(VISIBLE);
        } finally {
            a.recycle();
        }
    }

    /**
     * Same effect as setActionButtonListener, reached through findViewById on the given view.
     */
    public static void setAction(TopMessageView topMessageView, View.OnClickListener listener) {
        final TextView button = topMessageView.findViewById(R.id.top_message_view_action);
        button.setOnClickListener(listener);
    }

    /**
     * true calls show(true) with no auto-hide and false calls hide(true); both return early if the
     * banner is already in that state.
     */
    public static void showFromBottom(TopMessageView topMessageView, boolean visibility) {
        if (visibility) {
            topMessageView.show(true);
        } else {
            topMessageView.hide(true);
        }
    }

    public void hide(boolean isAnimation) {
        // A banner that is already gone has nothing to animate, so nothing changes.
        if (getVisibility() == GONE) {
            return;
        }
        if (isAnimation) {
            AnimationHelper.slideDown(getContext(), this, null);
        }

        this.setVisibility(GONE);
    }

    public void hideToTop(boolean isAnimation) {
        if (getVisibility() == GONE) {
            return;
        }
        if (isAnimation) {
            AnimationHelper.slideOutTop(getContext(), this, null);
        }

        this.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending auto-hide so it cannot run on a detached view; mLatestRunnable is
        // already null once the Runnable has fired.
        if (mHandler != null && mLatestRunnable != null) {
            mHandler.removeCallbacks(mLatestRunnable);
        }
    }

    public void setActionButtonListener(final OnClickListener listener) {
        mActionView.setOnClickListener(listener);
    }

    public void show(boolean isAnimation) {
        show(isAnimation, NONE);
    }

    public void showFromTop(boolean isAnimation) {
        showFromTop(isAnimation, NONE);
    }

    public void show(final boolean isAnimation, int millisecond) {
        // A visible banner is left as is, so its timer is not restarted and the new delay is
        // ignored.
        if (getVisibility() == VISIBLE) {
            return;
        }

        if (isAnimation) {
            AnimationHelper.slideUp(getContext(), this, null);
        }
        if (millisecond != NONE) {
            // Example: show(true, LENGTH_SHORT) posts hide(true) 6000 ms later, and the Runnable
            // then clears mLatestRunnable so a detach has nothing left to cancel.
            mHandler = new Handler(Looper.getMainLooper());
            mLatestRunnable = new Runnable() {
                @Override
                public void run() {
                    TopMessageView.this.hide(isAnimation);
                    mLatestRunnable = null;
                }
            };
            mHandler.postDelayed(mLatestRunnable, millisecond);
        }

        this.setVisibility(VISIBLE);
    }

    public void showFromTop(final boolean isAnimation, int millisecond) {
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (isAnimation) {
            AnimationHelper.slideInTop(getContext(), this);
        }
        if (millisecond != NONE) {
            mHandler = new Handler(Looper.getMainLooper());
            mLatestRunnable = new Runnable() {
                @Override
                public void run() {
                    // Leaves by the edge it came in from: a banner shown from the top slides back
                    // out toward the top.
                    TopMessageView.this.hideToTop(isAnimation);
                    mLatestRunnable = null;
                }
            };
            mHandler.postDelayed(mLatestRunnable, millisecond);
        }

        this.setVisibility(VISIBLE);
    }

}
