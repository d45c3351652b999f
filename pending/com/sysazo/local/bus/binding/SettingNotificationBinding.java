package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.fragment.setting.SettingNotificationViewModel;

/**
 * Exposes the layout and switch of each notification row, plus the summary text. Row 6 keeps a
 * layout field but no switch field.
 */
public abstract class SettingNotificationBinding extends ViewDataBinding {

    public final ConstraintLayout row1Layout;

    public final SwitchCompat row1Switch;

    public final ConstraintLayout row2Layout;

    public final SwitchCompat row2Switch;

    public final ConstraintLayout row3Layout;

    public final ConstraintLayout row4Layout;

    public final SwitchCompat row3Switch;

    public final SwitchCompat row4Switch;

    public final ConstraintLayout row5Layout;

    public final SwitchCompat row5Switch;

    public final ConstraintLayout row6Layout;

    public final ConstraintLayout row7Layout;

    public final SwitchCompat row7Switch;

    public final TextView summaryText;

    protected SettingNotificationViewModel viewModel;

    public abstract void setViewModel(SettingNotificationViewModel viewModel);

    /**
     * Arguments interleave rows: row3Layout and row4Layout come before row3Switch. Many arguments
     * share a type, so a swapped position still compiles. The fourteen unnamed texts are not
     * stored.
     */
    protected SettingNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout row1Layout, SwitchCompat row1Switch, TextView textView, TextView textView2, ConstraintLayout row2Layout, SwitchCompat row2Switch, TextView textView3, TextView textView4, ConstraintLayout row3Layout, ConstraintLayout row4Layout, SwitchCompat row3Switch, TextView textView5, TextView textView6, SwitchCompat row4Switch, TextView textView7, TextView textView8, ConstraintLayout row5Layout, SwitchCompat row5Switch, TextView textView9, TextView textView10, ConstraintLayout row6Layout, ConstraintLayout row7Layout, SwitchCompat row7Switch, TextView textView11, TextView textView12, TextView textView13, TextView summaryText, TextView textView14) {
        super(_bindingComponent, _root, _localFieldCount);
        this.row1Layout = row1Layout;
        this.row1Switch = row1Switch;
        this.row2Layout = row2Layout;
        this.row2Switch = row2Switch;
        this.row3Layout = row3Layout;
        this.row4Layout = row4Layout;
        this.row3Switch = row3Switch;
        this.row4Switch = row4Switch;
        this.row5Layout = row5Layout;
        this.row5Switch = row5Switch;
        this.row6Layout = row6Layout;
        this.row7Layout = row7Layout;
        this.row7Switch = row7Switch;
        this.summaryText = summaryText;
    }
}
