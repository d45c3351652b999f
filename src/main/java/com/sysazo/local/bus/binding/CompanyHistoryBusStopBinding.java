/*
 * Holds the typed views of the company bus-stop check-in history layout: the check-in count,
 * check-in rate and total-stop text views, the tab layout and the view pager. It also keeps the
 * view model that a subclass pushes into those views. Callers get an instance from inflate, which
 * inflates fragment_company_history_bus_stop and casts the binding the library builds for it. They
 * then hand it a view model through setViewModel.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.CompanyHistoryBusStopListViewModel;

public abstract class CompanyHistoryBusStopBinding extends ViewDataBinding {

    @NonNull
    public final TextView checkInCountText;
    @NonNull
    public final TextView checkInRateText;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView totalBusStopText;
    @NonNull
    public final ViewPager2 viewPager;
    /**
     * Protected so the concrete subclass can read it in executeBindings; it stays null until
     * setViewModel is called.
     */
    protected CompanyHistoryBusStopListViewModel viewModel;

    protected CompanyHistoryBusStopBinding(Object _bindingComponent, View _root,
                                           int _localFieldCount, TextView busStop, TextView checkInCountText,
                                           TextView checkInDivider, TextView checkInRateText, TextView percent,
                                           TabLayout tabLayout, TextView totalBusStopText, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);

        this.checkInCountText = checkInCountText;
        this.checkInRateText = checkInRateText;
        this.tabLayout = tabLayout;
        this.totalBusStopText = totalBusStopText;
        this.viewPager = viewPager;
    }

    @Deprecated
    @NonNull
    public static CompanyHistoryBusStopBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                                    boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The cast holds only when the library maps fragment_company_history_bus_stop to this
        // class.
        return (CompanyHistoryBusStopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_company_history_bus_stop, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static CompanyHistoryBusStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component held by DataBindingUtil.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing null makes the next bind write null texts and a progress of 0, as traced in the
     * concrete subclass.
     */
    public abstract void setViewModel(@Nullable CompanyHistoryBusStopListViewModel viewModel);
}
