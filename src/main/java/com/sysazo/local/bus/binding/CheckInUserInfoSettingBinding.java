/*
 * Abstract binding for the check-in user info setting fragment; it exposes the save button and
 * divider, keeps the view model a subclass binds through setViewModel, and its inflate methods
 * build it from fragment_check_in_user_info_setting.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInUserInfoSettingViewModel;

public abstract class CheckInUserInfoSettingBinding extends ViewDataBinding {

    public final MaterialButton saveButton;

    public final View divider;

    protected CheckInUserInfoSettingViewModel viewModel;

    public abstract void setViewModel(CheckInUserInfoSettingViewModel viewModel);

    public static CheckInUserInfoSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only if the layout's generated binding is this type; the view joins root only
     * when attachToRoot is true.
     */
    @Deprecated
    public static CheckInUserInfoSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (CheckInUserInfoSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_check_in_user_info_setting, root, attachToRoot, component);
    }

    /**
     * The text input layout and title text are accepted but not stored, so callers reach only the
     * save button and divider through this type.
     */
    protected CheckInUserInfoSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton saveButton, TextInputLayout textInputLayout, TextView userInfoTitleText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.divider = divider;
    }
}
