/*
 * Holds the typed views of the term-setting layout: the decision button, the date row with its
 * start and end date texts, and the toolbar. It also keeps the view model a subclass binds.
 * Instances come from inflate, which inflates fragment_term_setting with the default binding
 * component and casts the result.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermSettingViewModel;

public abstract class TermSettingBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton decisionButton;
    @NonNull
    public final LinearLayout dateLayout;
    @NonNull
    public final TextView endDateText;
    @NonNull
    public final TextView startDateText;
    @NonNull
    public final View toolbar;
    /**
     * Stays null until setViewModel is called; the concrete subclass reads it both when binding
     * and when handling clicks.
     */
    protected TermSettingViewModel viewModel;

    protected TermSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 MaterialButton decisionButton, TextView termSettingCaution,
                                 LinearLayout dateLayout, TextView endDateText, TextView startDateText,
                                 TextView termSettingTerm, View toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.decisionButton = decisionButton;
        this.dateLayout = dateLayout;
        this.endDateText = endDateText;
        this.startDateText = startDateText;
        this.toolbar = toolbar;
    }

    @Deprecated
    @NonNull
    public static TermSettingBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The cast holds only when the library maps fragment_term_setting to this class.
        return (TermSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_term_setting, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static TermSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component held by DataBindingUtil.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * In the concrete subclass, passing null makes both clicks do nothing and makes the next bind
     * format null dates.
     */
    public abstract void setViewModel(@Nullable TermSettingViewModel viewModel);
}
