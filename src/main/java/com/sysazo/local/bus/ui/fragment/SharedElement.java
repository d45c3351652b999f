/*
 * Carries one view across a fragment transaction as a shared element. setupSharedElement gives the
 * destination fragment an enter transition that animates transform and bounds, allows enter and
 * return overlap, and registers the view with the transaction.
 */
package com.sysazo.local.bus.ui.fragment;

import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

public class SharedElement implements Serializable {
    private static final long serialVersionUID = 1L;

    private View target;

    /**
     * コンストラクタ
     *
     * @param target SharedElement対象View
     */
    public SharedElement(View target) {
        this.target = target;
    }

    public void setupSharedElement(Fragment toFragment, FragmentTransaction ft) {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeTransform());
        transitionSet.addTransition(new ChangeBounds());

        toFragment.setAllowEnterTransitionOverlap(true);
        toFragment.setAllowReturnTransitionOverlap(true);
        toFragment.setSharedElementEnterTransition(transitionSet);

        // The element is registered under the view's own transition name, so the target needs one
        // set before this call.
        ft.addSharedElement(target, target.getTransitionName());
    }
}
