/*
 * Adds nothing to Toolbar; its three constructors forward every argument, so it can be built in
 * code or inflated from layout XML, with or without a default style.
 */
package com.sysazo.local.bus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar over the map in the fade-toolbar pages (R.id.map_toolbar).
 */
public class CustomToolbar extends Toolbar {

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
