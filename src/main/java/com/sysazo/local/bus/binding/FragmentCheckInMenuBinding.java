/*
 * Declares the view references and the view-model slot for the check-in menu screen, and offers
 * static inflate entry points for R.layout.fragment_check_in_menu. Callers inflate first and then
 * call setViewModel. The concrete subclass fills the view fields in its constructor and reacts to
 * the model.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.menu.CheckInMenuViewModel;

public abstract class FragmentCheckInMenuBinding extends ViewDataBinding {

    /**
     * Holds the model last passed to setViewModel and stays null until then. Click handling in the
     * subclass does nothing while it is null.
     */
    protected CheckInMenuViewModel mViewModel;


    public final TextView editUserInfoText;
    public final TextView faqText;
    public final ImageView userIconImage;
    public final TextView opinionText;
    public final TextView howToPlayText;
    public final TextView nicknameText;
    public final TextView questionnaireText;
    /**
     * Typed as a plain View, so this field offers only generic view operations on the toolbar.
     */
    public final View toolbar;

    protected FragmentCheckInMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         TextView editUserInfoText, TextView faqText, ImageView userIconImage,
                                         TextView opinionText, TextView howToPlayText, TextView nicknameText,
                                         TextView questionnaireText, View toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editUserInfoText = editUserInfoText;
        this.faqText = faqText;
        this.userIconImage = userIconImage;
        this.opinionText = opinionText;
        this.howToPlayText = howToPlayText;
        this.nicknameText = nicknameText;
        this.questionnaireText = questionnaireText;
        this.toolbar = toolbar;
    }

    /**
     * Implementations store the model, set a dirty bit and request a rebind, so the views change
     * on the next binding pass rather than at once.
     */
    public abstract void setViewModel(CheckInMenuViewModel viewModel);

    public static FragmentCheckInMenuBinding inflate(LayoutInflater inflater,
                                                     ViewGroup root,
                                                     boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil; the other arguments go
        // straight to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCheckInMenuBinding inflate(LayoutInflater inflater,
                                                     ViewGroup root,
                                                     boolean attachToRoot,
                                                     Object bindingComponent) {
        // The cast succeeds only if the binding created for fragment_check_in_menu is of this
        // type; otherwise it throws ClassCastException.
        return (FragmentCheckInMenuBinding) ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_check_in_menu,
                root,
                attachToRoot,
                bindingComponent);
    }

}
