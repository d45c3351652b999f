/*
 * Gives ButterKnife a factory for search-row bindings: bind wraps the holder, finder and source in
 * a new binding whose unbind clears those fields.
 */
package com.sysazo.local.bus.ui.widget.autocomplete;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutoCompleteAdapter$SearchViewHolder_ViewBinder implements ViewBinder<AutoCompleteAdapter.SearchViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AutoCompleteAdapter.SearchViewHolder target, Object source) {
    return new AutoCompleteAdapter$SearchViewHolder_ViewBinding<>(target, finder, source);
  }
}
