/*
 * Gives access to the text view of the row_single_line layout; the image view passed to the
 * constructor is not kept. Either inflate method creates the row from that layout, and the shorter
 * one supplies the default binding component.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class SingleLineRowBinding extends ViewDataBinding {

    /**
     * The only view a caller can reach, so any row text is set through this field.
     */
    public final TextView textView;

    protected SingleLineRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView closure, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public static SingleLineRowBinding inflate(LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SingleLineRowBinding inflate(LayoutInflater inflater, ViewGroup root,
                                               boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_single_line, root, attachToRoot, component);
    }

}
