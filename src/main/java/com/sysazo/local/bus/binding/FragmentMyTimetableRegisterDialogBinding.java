/*
 * Exposes the ViewPager2 of the fragment_my_timetable_register_dialog layout. The inflate
 * overloads inflate that layout through ViewDataBinding.inflateInternal and cast the result to
 * this type; the shorter overload supplies DataBindingUtil's default component.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.sysazo.local.bus.au.gl.R;

public abstract class FragmentMyTimetableRegisterDialogBinding extends ViewDataBinding {

    public final ViewPager2 pager;

    protected FragmentMyTimetableRegisterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ViewPager2 pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
    }


    public static FragmentMyTimetableRegisterDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMyTimetableRegisterDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the layout's binding class extends this one; otherwise it throws
        // ClassCastException.
        return (FragmentMyTimetableRegisterDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_timetable_register_dialog, root, attachToRoot, bindingComponent);
    }

}
