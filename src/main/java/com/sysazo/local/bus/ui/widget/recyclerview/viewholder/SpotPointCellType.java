/*
 * Lists the spot options a SpotPointCell can show, pairing each with the id of its container view,
 * the id of its text view inside that container, and whether it is usable without premium.
 */
package com.sysazo.local.bus.ui.widget.recyclerview.viewholder;

import com.sysazo.local.bus.au.gl.R;

public enum SpotPointCellType {
    CURRENT_LOCATION(R.id.select_spot_current_location, R.id.select_spot_current_location_text, false),
    HOME(R.id.select_spot_home, R.id.select_spot_home_text, false),
    OFFICE(R.id.select_spot_office, R.id.select_spot_office_text, false),
    SELECT_MAP(R.id.select_spot_from_map, R.id.select_spot_from_map_text, true);

    private final int layoutId;
    private final int textViewId;
    /**
     * Only SELECT_MAP sets this to true; the other three need premium status for the enabled look.
     */
    private final boolean isFreeEnabled;

    SpotPointCellType(int layoutId, int textViewId, boolean isFreeEnabled) {
        this.layoutId = layoutId;
        this.textViewId = textViewId;
        this.isFreeEnabled = isFreeEnabled;
    }

    int getLayoutId() {
        return layoutId;
    }

    int getTextViewId() {
        return textViewId;
    }

    boolean isFreeEnabled() {
        return isFreeEnabled;
    }
}
