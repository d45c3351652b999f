/*
 * Declares the binding contract for a screen with a RecyclerView and a register MaterialButton,
 * both handed in through the constructor, plus a LinkSelectViewModel given through setViewModel.
 */
package com.sysazo.local.bus.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.ui.fragment.mytimetable.register.LinkSelectViewModel;

public abstract class LinkSelectBinding extends ViewDataBinding {
    protected LinkSelectViewModel viewModel;
    public final RecyclerView recyclerView;
    public final MaterialButton registerButton;

    protected LinkSelectBinding(Object bindingComponent, View root, int localFieldCount,
                                      RecyclerView recyclerView, MaterialButton registerButton) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.registerButton = registerButton;
    }

    /**
     * Null is accepted; the implementation then binds default values, a disabled button and a null
     * loading state.
     */
    public abstract void setViewModel(@Nullable LinkSelectViewModel viewModel);
}
