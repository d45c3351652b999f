/*
 * Holds the title and value text views of the platform opinion row. The inflate methods do not
 * inflate a layout: they bind an already inflated view through ViewDataBinding.bind against
 * R.layout.row_platform_opinion, and the one-argument form passes the default component.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class PlatformOpinionBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView valueText;

  protected PlatformOpinionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public static PlatformOpinionBinding inflate(View view) {
    return inflate(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlatformOpinionBinding inflate(View view, Object component) {
    return (PlatformOpinionBinding)ViewDataBinding.bind(component, view, R.layout.row_platform_opinion);
  }
}
