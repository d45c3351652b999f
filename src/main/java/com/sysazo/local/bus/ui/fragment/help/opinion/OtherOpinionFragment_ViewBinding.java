/*
 * Fills the two view fields of an OtherOpinionFragment by id when constructed and sets them back
 * to null on unbind.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.textfield.TextInputLayout;
import com.sysazo.local.bus.au.gl.R;

public class OtherOpinionFragment_ViewBinding<T extends OtherOpinionFragment> implements Unbinder {
  protected T target;

  public OtherOpinionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is used in the error if the view is missing or has another type.
    target.mOpinionText = finder.findRequiredViewAsType(source, R.id.review_text, "field 'mOpinionText'", EditText.class);
    target.mOpinionTextContainer = finder.findRequiredViewAsType(source, R.id.review_text_container, "field 'mOpinionTextContainer'", TextInputLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOpinionText = null;
    target.mOpinionTextContainer = null;

    this.target = null;
  }
}
