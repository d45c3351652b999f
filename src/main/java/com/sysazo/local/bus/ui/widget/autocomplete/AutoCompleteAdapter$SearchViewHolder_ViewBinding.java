/*
 * Connects a search-row holder to its container view and text label, and later releases both
 * references; each binding object serves one bind and at most one unbind.
 */
package com.sysazo.local.bus.ui.widget.autocomplete;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class AutoCompleteAdapter$SearchViewHolder_ViewBinding<T extends AutoCompleteAdapter.SearchViewHolder> implements Unbinder {
  protected T target;

  public AutoCompleteAdapter$SearchViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws, so each binding must be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.text = null;

    this.target = null;
  }
}
