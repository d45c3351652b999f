/*
 * Bottom button that switches between a circle placeholder and a labelled button, with an optional
 * animation. In the default mode, showing slides the button container up from this view's height,
 * then scales the button out horizontally from zero, and only then hides the circle and sets the
 * label; hiding runs these steps in reverse. In clip-bottom mode, chosen by a styled attribute,
 * changes are plain visibility swaps with no sliding or scaling. mIsButtonVisible holds the last
 * requested state, not the state on screen mid-animation. The label is kept in mButtonText and
 * applied when a show completes, or at once in clip-bottom mode.
 */
package com.sysazo.local.bus.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.bus.Styleables;
import com.sysazo.local.bus.au.gl.R;

public class BottomButtonLayout extends RelativeLayout {
    @BindView(R.id.bottom_button_layout)
    View mButtonLayout;
    @BindView(R.id.bottom_button)
    Button mButton;
    @BindView(R.id.bottom_button_circle)
    View mCircle;

    /**
     * Set at the start of show and hide, before any animation finishes.
     */
    private boolean mIsButtonVisible;
    /**
     * Chooses the non-animated mode; it is fixed once the constructor has read the attributes.
     */
    private boolean mIsClipBottom;
    /**
     * The label restored whenever the button becomes fully visible; the button's own text is
     * blanked while it animates.
     */
    private String mButtonText = "";
    /**
     * Milliseconds per animation step; slide and scale each take this long, so an animated show or
     * hide lasts two steps.
     */
    private final int mDuration;

    public BottomButtonLayout(Context context) {
        this(context, null);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDuration = context.getResources().getInteger(R.integer.animation_duration);
        // The three bound fields are null until this line, so the attribute handling below must
        // come after it.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_bottom_button_layout, this));
        setVisibility(VISIBLE);
        mIsClipBottom = false;

        // Index 0 is read as the label, 2 as the button's transition name, and 1 as the
        // clip-bottom flag with default false; recycle runs in finally even if a read throws.
        final TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.BottomButtonLayout, 0, 0);
        try {
            mButtonText = ta.getString(0);
            String transitionName = ta.getString(2);
            mButton.setTransitionName(transitionName);
            mIsClipBottom = ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }

        if (mIsClipBottom) {
            mCircle.setVisibility(View.GONE);
            mButtonLayout.setVisibility(VISIBLE);
            mIsButtonVisible = true;
            mButton.setText(mButtonText);
        } else {
            // Starts hidden: a 1 ms animation with no listener drives the button's horizontal
            // scale to zero, and only the circle shows.
            mButton.animate().setListener(null).setDuration(1).scaleX(0f);
            mCircle.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(INVISIBLE);
            mIsButtonVisible = false;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Listeners go to the inner button rather than to this layout.
        mButton.setOnClickListener(l);
    }

    @Override
    public boolean isEnabled() {
        // Reports only the inner button's state, which changeButtonEnable changes.
        return mButton.isEnabled();
    }

    public void changeButtonEnable(boolean isEnable) {
        mButton.setEnabled(isEnable);
    }

    public void changeButtonVisibility(boolean isVisible, boolean animation) {
        // A request that matches the last requested state returns without touching the views.
        if (mIsButtonVisible == isVisible) {
            return;
        }
        if (isVisible) {
            show(animation);
        } else {
            hide(animation);
        }
    }

    private void show(boolean animation) {
        mIsButtonVisible = true;
        // Any running animation on either view is cancelled before the new state is applied.
        mButton.animate().cancel();
        mButton.setClickable(true);
        mButtonLayout.animate().cancel();
        if (!mIsClipBottom && animation) {
            // Animated path: the label is blanked and the container is moved to y equal to this
            // view's height, then its translation animates back to 0.
            mButton.setText("");
            mButtonLayout.setY(getHeight());
            mButtonLayout.animate()
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mButtonLayout.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Second step: after the slide ends the button scales out to full
                            // width, and only then are the circle hidden and the label restored.
                            mButton.animate().setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mCircle.setVisibility(GONE);
                                    mButton.setText(mButtonText);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mButton.setScaleX(1f);
                                    mCircle.setVisibility(GONE);
                                    mButton.setText(mButtonText);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            })
                                    .setDuration(mDuration)
                                    .scaleX(1f);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // If the slide is cancelled, the finished show state is applied at
                            // once, so the button is not left half shown.
                            mButtonLayout.setTranslationY(0f);
                            mButton.setScaleX(1f);
                            mCircle.setVisibility(GONE);
                            mButton.setText(mButtonText);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .setDuration(mDuration)
                    .translationY(0);
        } else {
            // Immediate path, also taken in clip-bottom mode, where scale and position are never
            // changed.
            mCircle.setVisibility(GONE);
            mButton.setText(mButtonText);
            if (!mIsClipBottom) {
                mButton.setScaleX(1f);
                mButtonLayout.setY(0f);
            }

            mButtonLayout.setVisibility(VISIBLE);
        }
    }

    private void hide(boolean animation) {
        mIsButtonVisible = false;
        mButton.animate().cancel();
        mButtonLayout.animate().cancel();
        // The label is blanked, clicks are disabled and the circle is shown before any animation,
        // so the button cannot be tapped while it shrinks.
        mButton.setText("");
        mButton.setClickable(false);
        mCircle.setVisibility(VISIBLE);
        // Clip-bottom mode and non-animated hides jump straight to the hidden state.
        if (mIsClipBottom || !animation) {
            if (!mIsClipBottom) {
                mButton.setScaleX(0f);
                mButtonLayout.setY(getHeight());
            }

            mButtonLayout.setVisibility(INVISIBLE);
        } else {
            // Reverse of show: the button shrinks to zero horizontal scale, then the container
            // slides down by this view's height and becomes invisible.
            mButton.animate()
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mButtonLayout.animate()
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mButtonLayout.setVisibility(INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            mButtonLayout.setTranslationY(getHeight());
                                            mButtonLayout.setVisibility(INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    })
                                    .setDuration(mDuration)
                                    .translationY(getHeight());
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // If the shrink is cancelled, the hidden end state is applied at once.
                            mButton.setScaleX(0f);
                            mButtonLayout.setTranslationY(getHeight());
                            mButtonLayout.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .setDuration(mDuration)
                    .scaleX(0f);
        }
    }

    public boolean isButtonVisible() {
        return mIsButtonVisible;
    }

    public void setText(int textId) {
        // Takes a string resource id; outside clip-bottom mode a button that is already showing
        // keeps its old text until the next completed show.
        mButtonText = getResources().getString(textId);
        if (mIsClipBottom) {
            mButton.setText(mButtonText);
        }
    }

    /**
     * Returns the inner button, the same view that carries the transition name read in the
     * constructor.
     */
    public View getElement() {
        return mButton;
    }
}
