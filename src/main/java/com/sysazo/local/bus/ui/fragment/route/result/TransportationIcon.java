/*
 * Links each transport kind to its drawable icon, read through getResId.
 */
package com.sysazo.local.bus.ui.fragment.route.result;

import com.sysazo.local.bus.au.gl.R;

public enum TransportationIcon {
    WALK(R.drawable.contents_ic_walk),
    TRAIN(R.drawable.contents_ic_train),
    BUS(R.drawable.contents_ic_bus),
    AIRPLANE(R.drawable.contents_ic_airplane),
    FERRY(R.drawable.contents_ic_ferry);

    /**
     * Drawable resource id, fixed for each constant when it is built.
     */
    private final int resId;

    TransportationIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
