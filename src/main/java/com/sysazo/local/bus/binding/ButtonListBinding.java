/*
 * Holds the views of a layout with a left and a right MaterialButton around a RecyclerView. The
 * constructor passes the binding component, root view and observed-field count to ViewDataBinding,
 * then keeps the three child views in public final fields.
 */
package com.sysazo.local.bus.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonListBinding extends ViewDataBinding {

    public final MaterialButton leftButton;

    public final RecyclerView list;

    public final MaterialButton rightButton;

    protected ButtonListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton leftButton
            , RecyclerView list
            , MaterialButton rightButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.list = list;
        this.rightButton = rightButton;
    }

}
