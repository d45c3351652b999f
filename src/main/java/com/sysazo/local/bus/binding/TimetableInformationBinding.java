/*
 * Base for a layout with primary and secondary MaterialButtons driven by one
 * TimetableInformationLayout variable. The subclass implements setLayout and stores the value in
 * the protected timetableLayout field, which its bindings and click handling then read.
 */
package com.sysazo.local.bus.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableInformationLayout;

public abstract class TimetableInformationBinding extends ViewDataBinding {

    protected TimetableInformationLayout timetableLayout;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    protected TimetableInformationBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton primaryButton
            , MaterialButton secondaryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }


    public abstract void setLayout(TimetableInformationLayout timetableLayout);

}
