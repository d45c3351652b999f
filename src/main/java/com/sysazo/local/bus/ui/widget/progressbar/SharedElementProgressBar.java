/*
 * A full-screen overlay that shows a centered progress spinner on the app background color, with a
 * round circle whose shared element transition name comes from XML attributes. The spinner starts
 * transparent and is only revealed by startProgressBarAnimation, which the manager in this package
 * calls once the shared element transition has ended. hide either turns the overlay transparent at
 * once or runs a reveal from the circle across a cover layer first. setSharedElementDisabled
 * switches to a plain mode in which the circle is hidden and the spinner is shown immediately.
 */
package com.sysazo.local.bus.ui.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.Styleables;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.FileUtils;

public class SharedElementProgressBar extends RelativeLayout {

    private RelativeLayout mCircle;
    private ViewGroup mCover;
    private View mProgressBar;
    /**
     * Set by setSharedElementDisabled; when true, an animated hide skips the reveal and just goes
     * transparent.
     */
    private boolean isInvalid = false;

    public SharedElementProgressBar(Context context) {
        this(context, null);
    }

    public SharedElementProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharedElementProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The overlay starts invisible even though it is laid out; only show sets alpha back to 1.
        setAlpha(0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundColor(FileUtils.getAppColor(context, R.color.app_bg));
        // Being clickable lets the overlay consume touches, so the views underneath get none while
        // it is shown.
        setClickable(true);

        RelativeLayout.LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCover = new FrameLayout(context);
        mCover.setLayoutParams(coverParams);
        // The full-size cover sits beneath the circle; hide recolors it to colorPrimary just
        // before the reveal.
        mCover.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.app_bg, null));
        addView(mCover);

        if (!isInvalid) {
            mCircle = new RelativeLayout(context);
            final int diameter = context.getResources().getDimensionPixelOffset(R.dimen.button_round_diameter);
            final LayoutParams circleParams = new LayoutParams(diameter, diameter);
            circleParams.addRule(CENTER_IN_PARENT, TRUE);
            mCircle.setLayoutParams(circleParams);
            mCircle.setBackgroundResource(R.drawable.button_dark_green_background_round);

            // Only index 0 is read; if the attribute is absent, getString returns null and the
            // circle gets no transition name.
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.SharedElementProgressBar, 0, 0);
            try {
                ViewCompat.setTransitionName(mCircle, typedArray.getString(0));
            } finally {
                typedArray.recycle();
            }

            addView(mCircle);
        }

        final LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(CENTER_IN_PARENT, TRUE);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setLayoutParams(progressParams);
        addView(mProgressBar);

        if (!isInvalid) {
            // we don't auto start the progress because we do progressbar's animation
            // after shared element transition is done
            mProgressBar.setAlpha(0);
        }
    }

    @Deprecated
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Calls the superclass directly to hide the whole overlay, without going through the
     * deprecated override.
     */
    public void setDisabled() {
        super.setVisibility(View.GONE);
    }

    /**
     * Hides the circle and makes the spinner visible at once, so nothing waits for a transition
     * end; later animated hides skip the reveal.
     */
    public void setSharedElementDisabled() {
        if (mCircle != null) {
            mCircle.setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setAlpha(1);
        }
        isInvalid = true;
    }

    public void show() {
        setClickable(true);
        setAlpha(1);
    }

    /**
     * The callback runs only when animation is true; a non-animated hide just turns the overlay
     * transparent and never calls it.
     */
    public void hide(boolean animation, final AnimationHelper.AnimationEndListener callback) {
        setClickable(false);
        if (animation) {
            if (isInvalid) {
                setAlpha(0);
                if (callback != null)
                    callback.onAnimationEnd(null);
            } else {
                // The cover takes colorPrimary right before revealView receives both the circle
                // and the cover.
                mCover.setBackgroundColor(FileUtils.getAppColor(getContext(), R.color.colorPrimary));
                AnimationHelper.revealView(getContext(), mCircle, mCover, new AnimationHelper.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // The overlay goes transparent only after the reveal finishes, and then
                        // the caller is told, receiving this view.
                        setAlpha(0);
                        if (callback != null) {
                            callback.onAnimationEnd(SharedElementProgressBar.this);
                        }
                    }
                });
            }
        } else {
            setAlpha(0);
        }
    }

    /**
     * Package-private, so only code in this package, such as the manager, can reveal the spinner.
     */
    void startProgressBarAnimation() {
        mProgressBar.setAlpha(1);
    }
}
