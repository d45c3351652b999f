/*
 * Declares the term list screen's binding: top message, list and divider views, a view model slot
 * for the subclass, and inflate factories for R.layout.fragment_term_list. The three-argument
 * inflate passes the library's default component to the deprecated four-argument form, which does
 * the inflation; with attachToRoot true the result is added to root.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermListViewModel;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public abstract class TermListBinding extends ViewDataBinding {
  public final TopMessageView topMessage;

  public final RecyclerView termList;

  public final View termDivider;

  /**
   * Null until the subclass's setViewModel runs.
   */
  protected TermListViewModel mViewModel;

  protected TermListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopMessageView topMessage, RecyclerView termList, View termDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topMessage = topMessage;
    this.termList = termList;
    this.termDivider = termDivider;
  }

  public abstract void setViewModel(TermListViewModel viewModel);

  public static TermListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TermListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (TermListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_term_list, root, attachToRoot, component);
  }
}
