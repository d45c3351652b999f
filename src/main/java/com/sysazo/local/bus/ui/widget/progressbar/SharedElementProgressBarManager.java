/*
 * Waits for a fragment's shared element enter transition to end before revealing the spinner of a
 * bound SharedElementProgressBar. Because the bar may be bound before or after that end, the end
 * is remembered in a flag so that bind can reveal the spinner right away. When the transition is
 * not a TransitionSet, no listener is added and the callback fires at once with null.
 */
package com.sysazo.local.bus.ui.widget.progressbar;

import android.transition.Transition;
import android.transition.TransitionSet;

import androidx.fragment.app.Fragment;

import com.sysazo.util.AnimationHelper;

public class SharedElementProgressBarManager {

    /**
     * Set only in onTransitionEnd; a cancelled transition leaves it false, so a later bind keeps
     * the spinner hidden.
     */
    private boolean isSharedElementAnimationEnded = false;
    private SharedElementProgressBar mProgressBar;

    public SharedElementProgressBarManager(Fragment fragment, final AnimationHelper.AnimationEndListener callback) {
        final Object enterTransition = fragment.getSharedElementEnterTransition();
        // Only a TransitionSet gets the listener; a null transition or any other type goes to the
        // else branch.
        if (enterTransition instanceof TransitionSet) {
            ((TransitionSet) enterTransition).addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    isSharedElementAnimationEnded = true;
                    if (mProgressBar != null) {
                        mProgressBar.startProgressBarAnimation();
                    }
                    if (callback != null) {
                        // mProgressBar is still null here if bind has not been called yet, and the
                        // callback receives that null.
                        callback.onAnimationEnd(mProgressBar);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            if (callback != null) {
                callback.onAnimationEnd(null);
            }
        }
    }

    public void bind(SharedElementProgressBar progressBar) {
        mProgressBar = progressBar;
        if (isSharedElementAnimationEnded) {
            progressBar.startProgressBarAnimation();
        }
    }
}
