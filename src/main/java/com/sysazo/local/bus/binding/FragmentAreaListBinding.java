/*
 * Gives typed access to the RecyclerView of the fragment_area_list layout. The static inflate
 * methods inflate that layout through ViewDataBinding and cast the result, so the binding created
 * for this layout must be a subclass of this type.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;

public abstract class FragmentAreaListBinding extends ViewDataBinding {

    public final RecyclerView areaList;

    protected FragmentAreaListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView areaList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.areaList = areaList;
    }


    /**
     * Uses the process-wide default binding component from DataBindingUtil. attachToRoot has the
     * same meaning for the parent root as it has in LayoutInflater.
     */
    public static FragmentAreaListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAreaListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentAreaListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_area_list, root, attachToRoot, bindingComponent);
    }

}
