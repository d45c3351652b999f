/*
 * Gives typed access to the two buttons of the check-in login dialog, the only views kept of the
 * four the constructor receives. The three-argument inflate passes the default binding component
 * to the four-argument form. That form inflates the check_in_login_dialog layout and returns the
 * binding built for it; attachToRoot decides whether the new view is added to root.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.au.gl.R;

public abstract class CheckInLoginDialogBinding extends ViewDataBinding {

    public final MaterialButton loginButton;
    public final MaterialButton createButton;

    protected CheckInLoginDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        MaterialButton loginButton, MaterialButton createButton,
                                        ImageView loginImage, AppCompatTextView loginMessage) {
        // Passes only the base arguments on; the image and message views are not kept.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.createButton = createButton;
    }

    public static CheckInLoginDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                    boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CheckInLoginDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                    boolean attachToRoot, Object component) {
        // inflateInternal is generic, so the binding it returns takes this method's declared
        // return type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.check_in_login_dialog, root, attachToRoot, component);
    }

}
