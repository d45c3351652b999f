/*
 * Binding for a layout with one check box, which the constructor accepts but does not store.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxBinding extends ViewDataBinding {

    protected CheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
