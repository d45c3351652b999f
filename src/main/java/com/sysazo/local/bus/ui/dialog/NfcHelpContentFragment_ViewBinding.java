/*
 * Finds the five views of a help page in the source, assigns them to the fragment's fields, and
 * wires the settings link to onClickSettingLink. unbind reverses all of this and can run only
 * once.
 */
package com.sysazo.local.bus.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class NfcHelpContentFragment_ViewBinding<T extends NfcHelpContentFragment> implements Unbinder {
  protected T target;

  private View settingLinkView;

  public NfcHelpContentFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws when its id is missing from the layout or its view has a
    // different type.
    target.mImage = finder.findRequiredViewAsType(source, R.id.dialog_nfc_help_pager_image, "field 'mImage'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.dialog_nfc_help_pager_title, "field 'mTitle'", TextView.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.dialog_nfc_help_pager_description, "field 'mDescription'", TextView.class);
    target.mAnnotation = finder.findRequiredViewAsType(source, R.id.dialog_nfc_help_pager_annotation, "field 'mAnnotation'", TextView.class);
    View view = finder.findRequiredView(source, R.id.dialog_nfc_help_setting_nfc, "field 'mSettingLink' and method 'onClickSettingLink'");
    target.mSettingLink = view;
    // The link view is also kept here, so unbind can remove its listener after the fragment's
    // field has been cleared.
    settingLinkView = view;
    // DebouncingOnClickListener ignores taps that arrive before the next frame, so a quick double
    // tap opens the settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingLink();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mAnnotation = null;
    target.mSettingLink = null;

    // Removing the listener drops its reference to the fragment.
    settingLinkView.setOnClickListener(null);
    settingLinkView = null;

    this.target = null;
  }
}
