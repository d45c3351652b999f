/*
 * Holds the views of fragment_company_history_list and a bindable CompanyHistoryListViewModel. It
 * creates instances by inflating that layout. The views are a recycler view, a top message view, a
 * plain message text, a loading layout and a separator view. The concrete subclass supplies
 * setViewModel and decides how model state reaches them. The short inflate overload passes
 * DataBindingUtil's default component to the longer one, which inflates through the library and
 * casts the result.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.company.list.CompanyHistoryListViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

/**
 * チェックイン・企業タブのリストビュー。
 */
public abstract class CompanyHistoryListBinding extends ViewDataBinding {

    /**
     * The company list itself. Its adapter is attached outside this binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The overlay message view. It is separate from messageText, which is a plain TextView.
     */
    @NonNull
    public final TopMessageView messageView;

    @NonNull
    public final TextView messageText;

    /**
     * The loading overlay for the list.
     */
    @NonNull
    public final LoadingLayout loadingLayout;

    /**
     * Declared as a plain View because it only draws a divider line.
     */
    @NonNull
    public final View separatorView;

    /**
     * The model given to setViewModel. It is kept protected for the concrete binding.
     */
    @Bindable
    protected CompanyHistoryListViewModel mViewModel;

    /**
     * Stores the views in the order they are passed. fieldCount sets how many observables
     * ViewDataBinding can track for the subclass.
     */
    protected CompanyHistoryListBinding(Object bindingComponent, View root, int fieldCount,
                                        RecyclerView recyclerView,
                                        TopMessageView messageView,
                                        TextView messageText,
                                        LoadingLayout loadingLayout,
                                        View separatorView) {
        super(bindingComponent, root, fieldCount);
        this.recyclerView = recyclerView;
        this.messageView = messageView;
        this.messageText = messageText;
        this.loadingLayout = loadingLayout;
        this.separatorView = separatorView;
    }

    /**
     * Implemented by the concrete binding. The annotation allows null.
     */
    public abstract void setViewModel(@Nullable CompanyHistoryListViewModel viewModel);

    @NonNull
    public static CompanyHistoryListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CompanyHistoryListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent,
                                                    @Nullable Object bindingComponent) {
        // The cast holds because the library creates this layout's own binding class.
        return (CompanyHistoryListBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_company_history_list, parent, attachToParent, bindingComponent);
    }
}
