/*
 * Attaches the list fragment's three views from an inflated layout by id, and detaches them again
 * on `unbind`.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.major;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;

public class HighwayBusMajorListFragment_ViewBinding<T extends HighwayBusMajorListFragment> implements Unbinder {
  protected T target;

  public HighwayBusMajorListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must succeed and match the field's type. The text names the field so that a
    // failed lookup can report which one it was.
    target.mMajorList = finder.findRequiredViewAsType(source, R.id.major_list, "field 'mMajorList'", RecyclerView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRetryView = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mRetryView'", TopMessageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are null, the fragment's views can no longer be reached through them.
    target.mMajorList = null;
    target.mLoadingLayout = null;
    target.mRetryView = null;

    this.target = null;
  }
}
