/*
 * Looks up the three views TimetableSingleFragment uses, by id inside source, and assigns them
 * directly to its fields; each lookup is required and typed. unbind nulls those fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public class TimetableSingleFragment_ViewBinding<T extends TimetableSingleFragment> implements Unbinder {
  protected T target;

  public TimetableSingleFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.timetable_title, "field 'mTitle'", TextView.class);
    target.mAdBannerLayout = finder.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mAdBannerLayout'", AdBannerLayout.class);
    target.mError = finder.findRequiredViewAsType(source, R.id.error_message_view, "field 'mError'", TopMessageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Because these fields become null here, the fragment checks mError and mAdBannerLayout for
    // null in loadError, onDestroyView and onPause.
    target.mTitle = null;
    target.mAdBannerLayout = null;
    target.mError = null;

    this.target = null;
  }
}
