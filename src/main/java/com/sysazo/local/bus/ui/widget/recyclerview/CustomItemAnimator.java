/*
 * An item animator that keeps the default add handling and also attaches one shared Animation to
 * each added item's view.
 */
package com.sysazo.local.bus.ui.widget.recyclerview;

import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemAnimator extends DefaultItemAnimator {

    private Animation inAnimation;

    public CustomItemAnimator(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        super.animateAdd(holder);
        holder.itemView.setAnimation(inAnimation);
        // Always reports true, meaning animation work is pending for this add.
        return true;
    }
}
