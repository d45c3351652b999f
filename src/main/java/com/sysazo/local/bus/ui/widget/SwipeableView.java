/*
 * Hosts one child view in a CoordinatorLayout so the child can be swiped away, and slides it in
 * and out with 250 ms animations. onFinishInflate takes child 0 and attaches a
 * SwipeDismissBehavior to it, and show and hide animate that child while toggling this container's
 * visibility. A finished swipe and a finished hide animation both set the container GONE and
 * report through the same SwipeableViewListener, so callers get one dismiss event either way.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.sysazo.local.bus.au.gl.R;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SwipeableView extends CoordinatorLayout {

    /**
     * Set from the first child in onFinishInflate; show and hide dereference it, so they must not
     * run before inflation completes.
     */
    private View mView;

    private SwipeableViewListener mListener;

    public interface SwipeableViewListener {
        public void onDismiss(SwipeableView swipeableView);
    }

    public SwipeableView(Context context) {
        super(context);
    }

    public SwipeableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hide() {
        // An already hidden container gets no animation and no onDismiss callback.
        if (getVisibility() != VISIBLE) {
            return;
        }

        final Animation slideOutAnimation = AnimationUtils.loadAnimation(mView.getContext(), R.anim.swipeable_out);
        slideOutAnimation.setInterpolator(new FastOutSlowInInterpolator());
        slideOutAnimation.setDuration(250);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility drops only once the slide-out ends, so the animation stays on screen
                // for its full 250 ms.
                SwipeableView.this.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDismiss(SwipeableView.this);
                }
            }
        });
        mView.startAnimation(slideOutAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mView = getChildAt(0);
        mView.setClickable(true);

        final SwipeDismissBehavior swipe = new SwipeDismissBehavior<>();
        // Alpha fades from opaque once the child is dragged 10% of its width to transparent at
        // 60%.
        swipe.setStartAlphaSwipeDistance(0.1f);
        swipe.setEndAlphaSwipeDistance(0.6f);
        //横方向のみスワイプ移動できるようにする
        swipe.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);

        swipe.setListener(new SwipeDismissBehavior.OnDismissListener() {

            @Override
            public void onDismiss(View view) {
                SwipeableView.this.setVisibility(View.GONE);
                // The swipe leaves the child faded out, so alpha is restored here and the next
                // show draws it opaque.
                view.setAlpha(1f);
                if (mListener != null) {
                    mListener.onDismiss(SwipeableView.this);
                }
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });
        // 定義したBehaviorを適用する.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mView.getLayoutParams();
        // The cast relies on the child carrying CoordinatorLayout params, which holds when it is
        // declared inside this layout.
        layoutParams.setBehavior(swipe);
    }

    public void setListener(SwipeableViewListener listener) {
        mListener = listener;
    }

    public void show() {
        // This guard keeps a second show from replaying the slide-in on a view that is already
        // visible.
        if (getVisibility() == VISIBLE) {
            return;
        }

        setVisibility(VISIBLE);
        final Animation slideInAnimation = AnimationUtils.loadAnimation(mView.getContext(), R.anim.swipeable_in);
        slideInAnimation.setInterpolator(new FastOutSlowInInterpolator());
        slideInAnimation.setDuration(250);
        mView.startAnimation(slideInAnimation);
    }

}
