/*
 * Abstract data binding for the terms agreement screen: it keeps references to the agree,
 * disagree, privacy and term controls and the root layout, plus a view model that the subclass
 * calls when one of them is clicked.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.activity.terms.AgreementForTermsViewModel;

public abstract class AgreementForTermsBinding extends ViewDataBinding {

    public final Button agreeButton;

    public final TextView disagreeButton;

    public final TextView privacyButton;

    public final TextView termButton;

    public final ConstraintLayout rootLayout;

    protected AgreementForTermsViewModel viewModel;

    /**
     * Receives every view the layout maps but keeps only five; the contents frame, annotation and
     * title texts and both guidelines are accepted and then dropped.
     */
    protected AgreementForTermsBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentsFrame, Button agreeButton, TextView annotationText, Guideline annotationGuideline, TextView disagreeButton, TextView privacyButton, TextView termButton, TextView titleText, Guideline titleGuideline, TextView titleSubText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
        this.privacyButton = privacyButton;
        this.termButton = termButton;
        this.rootLayout = rootLayout;
    }
}
