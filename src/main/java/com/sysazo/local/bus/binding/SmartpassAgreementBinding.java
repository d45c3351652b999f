/*
 * Exposes the agreement screen's button and three text views, and leaves the attachment of
 * SmartpassAgreementViewModel to a subclass through setViewModel. The constructor also accepts the
 * layout's agree container, description frame and guideline, but keeps only the four exposed
 * views, so code that needs the others must look them up from the root.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.ui.activity.SmartpassAgreementViewModel;

public abstract class SmartpassAgreementBinding extends ViewDataBinding {
  public final Button agreeButton;

  public final TextView titleText;

  public final TextView bodyText;

  public final TextView footerText;

  protected SmartpassAgreementViewModel mViewModel;

  protected SmartpassAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button agreeButton, ConstraintLayout agreeLayout, TextView titleText, TextView bodyText,
      FrameLayout descriptionFrame, TextView footerText, Guideline scrollGuideLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  public abstract void setViewModel(SmartpassAgreementViewModel viewModel);
}
