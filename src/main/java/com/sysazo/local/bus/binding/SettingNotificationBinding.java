/*
 * Abstract binding for the notification settings screen, holding the row layouts and switches for
 * bus company information, important news, notice, notice dialog, resident, weather and weather
 * alert, the summary text, and the view model a subclass binds through setViewModel. The
 * constructor only copies view references into public final fields; nothing here reads or changes
 * switch state.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.fragment.setting.SettingNotificationViewModel;

/**
 * Exposes the layout and switch of each notification row, plus the summary text. The weather row
 * keeps a layout field but no switch field.
 */
public abstract class SettingNotificationBinding extends ViewDataBinding {

    public final ConstraintLayout busCompanyInformationLayout;

    public final SwitchCompat busCompanyInformationSwitch;

    public final ConstraintLayout newsImportantLayout;

    public final SwitchCompat newsImportantSwitch;

    public final ConstraintLayout noticeLayout;

    /**
     * The notice dialog row has its own layout and switch, separate from noticeLayout and
     * noticeSwitch.
     */
    public final ConstraintLayout noticeDialogLayout;

    public final SwitchCompat noticeDialogSwitch;

    public final SwitchCompat noticeSwitch;

    public final ConstraintLayout residentLayout;

    public final SwitchCompat residentSwitch;

    public final ConstraintLayout weatherLayout;

    public final ConstraintLayout weatherAlertLayout;

    public final SwitchCompat weatherAlertSwitch;

    /**
     * The only one of the fifteen text arguments that is kept; it comes second to last, between
     * two unnamed texts.
     */
    public final TextView summaryText;

    /**
     * Nothing in this class reads it; it is left for the concrete binding.
     */
    protected SettingNotificationViewModel viewModel;

    /**
     * Abstract; the concrete binding decides how the view model reaches the rows.
     */
    public abstract void setViewModel(SettingNotificationViewModel viewModel);

    /**
     * Arguments interleave rows: noticeLayout and noticeDialogLayout come before noticeDialogSwitch. Many arguments
     * share a type, so a swapped position still compiles. The fourteen unnamed texts are not
     * stored.
     */
    protected SettingNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout busCompanyInformationLayout, SwitchCompat busCompanyInformationSwitch, TextView textView, TextView textView2, ConstraintLayout newsImportantLayout, SwitchCompat newsImportantSwitch, TextView textView3, TextView textView4, ConstraintLayout noticeLayout, ConstraintLayout noticeDialogLayout, SwitchCompat noticeDialogSwitch, TextView textView5, TextView textView6, SwitchCompat noticeSwitch, TextView textView7, TextView textView8, ConstraintLayout residentLayout, SwitchCompat residentSwitch, TextView textView9, TextView textView10, ConstraintLayout weatherLayout, ConstraintLayout weatherAlertLayout, SwitchCompat weatherAlertSwitch, TextView textView11, TextView textView12, TextView textView13, TextView summaryText, TextView textView14) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow the parameter names one to one, so a field is only as correct as the
        // argument order the subclass passes.
        this.busCompanyInformationLayout = busCompanyInformationLayout;
        this.busCompanyInformationSwitch = busCompanyInformationSwitch;
        this.newsImportantLayout = newsImportantLayout;
        this.newsImportantSwitch = newsImportantSwitch;
        this.noticeLayout = noticeLayout;
        this.noticeDialogLayout = noticeDialogLayout;
        this.noticeDialogSwitch = noticeDialogSwitch;
        this.noticeSwitch = noticeSwitch;
        this.residentLayout = residentLayout;
        this.residentSwitch = residentSwitch;
        this.weatherLayout = weatherLayout;
        this.weatherAlertLayout = weatherAlertLayout;
        this.weatherAlertSwitch = weatherAlertSwitch;
        this.summaryText = summaryText;
    }
}
