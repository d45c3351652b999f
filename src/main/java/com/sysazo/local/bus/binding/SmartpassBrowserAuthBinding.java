/*
 * Holds the typed views of the browser-authentication layout: a content layout, a progress bar, a
 * bottom button layout and a message text. It also keeps the view model that a subclass stores
 * through setViewModel and reads when binding.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.activity.SmartpassBrowserAuthViewModel;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;

public abstract class SmartpassBrowserAuthBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final BottomButtonLayout buttonLayout;
    @NonNull
    public final TextView messageText;
    /**
     * Protected so the concrete subclass can read it; it stays null until setViewModel runs.
     */
    protected SmartpassBrowserAuthViewModel mViewModel;

    protected SmartpassBrowserAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, ProgressBar progressBar, BottomButtonLayout buttonLayout, TextView messageText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.buttonLayout = buttonLayout;
        this.messageText = messageText;
    }

    public abstract void setViewModel(@Nullable SmartpassBrowserAuthViewModel viewModel);
}
