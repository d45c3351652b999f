/*
 * Holds the views of fragment_company_history_bus_stop_list_content: a top message view, a
 * recycler view and a loading layout. It also keeps a bindable
 * CompanyHistoryBusStopListContentViewModel. The concrete subclass supplies setViewModel and turns
 * model state into view updates. This type only stores the views and inflates the layout, either
 * with the default component or with one given by the caller.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.busstop.pager.CompanyHistoryBusStopListContentViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

/**
 * チェックイン・企業タブのバス停リストビュー。
 */
public abstract class CompanyHistoryBusStopListContentBinding extends ViewDataBinding {

    /**
     * Shows messages over the list. Its binding fills it from the view model's error state.
     */
    @NonNull
    public final TopMessageView messageView;

    /**
     * The list of bus stops. Its adapter is not set here.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Switches between loading states according to the view model.
     */
    @NonNull
    public final LoadingLayout loadingLayout;

    /**
     * The view model most recently passed to setViewModel. It is read at bind time and when a
     * click is handled.
     */
    @Bindable
    protected CompanyHistoryBusStopListContentViewModel mViewModel;

    /**
     * Stores the views in the order the subclass passes them. fieldCount tells ViewDataBinding how
     * many observables the subclass may register.
     */
    protected CompanyHistoryBusStopListContentBinding(Object bindingComponent, View root, int fieldCount,
                                                      TopMessageView messageView,
                                                      RecyclerView recyclerView,
                                                      LoadingLayout loadingLayout) {
        super(bindingComponent, root, fieldCount);
        this.messageView = messageView;
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
    }

    /**
     * Implemented by the concrete binding. Passing null is allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable CompanyHistoryBusStopListContentViewModel viewModel);

    @NonNull
    public static CompanyHistoryBusStopListContentBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CompanyHistoryBusStopListContentBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent,
                                                                  @Nullable Object bindingComponent) {
        // Inflates the layout through the library and casts the result to this abstract type.
        return (CompanyHistoryBusStopListContentBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_company_history_bus_stop_list_content, parent, attachToParent, bindingComponent);
    }
}
