/*
 * Holds the title, message, image and two buttons of the tutorial dialog, with the view model that
 * supplies their content. The space view passed to the constructor is not stored. Callers inflate
 * the check_in_tutorial_dialog layout through either inflate method and then call setViewModel.
 * The concrete setViewModel stores the model and schedules a rebind that fills these views.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.dialog.fragment.CheckInTutorialDialogViewModel;

public abstract class CheckInTutorialDialogBinding extends ViewDataBinding {

    public final MaterialButton skipButton;
    public final ImageView image;
    public final TextView message;
    /**
     * Set only through setViewModel in a subclass and null until then; the subclass reads it when
     * binding and on clicks.
     */
    protected CheckInTutorialDialogViewModel mViewModel;
    public final MaterialButton nextButton;
    public final TextView title;

    protected CheckInTutorialDialogBinding(Object _bindingComponent, View _root,
                                           int _localFieldCount, MaterialButton skipButton,
                                           ImageView image, TextView message,
                                           MaterialButton nextButton,
                                           Space space,
                                           TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.skipButton = skipButton;
        this.image = image;
        this.message = message;
        this.nextButton = nextButton;
        this.title = title;
    }

    public static CheckInTutorialDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                       boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CheckInTutorialDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                       boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.check_in_tutorial_dialog, root, attachToRoot, component);
    }

    /**
     * Implementations must store vm in mViewModel and request a rebind so the views follow its
     * tutorial page.
     */
    public abstract void setViewModel( CheckInTutorialDialogViewModel vm);

}
