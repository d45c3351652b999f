/*
 * Connects BusPhotoDialogFragment's view fields and two click handlers to the views inside a bound
 * layout, and undoes this in unbind. The constructor looks each view up by id in the source,
 * assigns the fragment's fields and attaches listeners to the caution-text and retry views. It
 * keeps those two views so unbind can remove the listeners, and unbind then nulls every field and
 * may run only once.
 */
package com.sysazo.local.bus.ui.dialog.busphoto;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;

public class BusPhotoDialogFragment_ViewBinding<T extends BusPhotoDialogFragment> implements Unbinder {
  protected T target;

  private View view2131296639;

  private View view2131296644;

  public BusPhotoDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or the view has the wrong type, so the
    // layout must contain every one of these views.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAnnotation = finder.findRequiredView(source, R.id.dialog_bus_photo_annotation, "field 'mAnnotation'");
    target.mNote = finder.findRequiredViewAsType(source, R.id.dialog_bus_photo_note, "field 'mNote'", TextView.class);
    view = finder.findRequiredView(source, R.id.dialog_bus_photo_careful_other, "field 'mCarefulOtherText' and method 'onClickCarefulOther'");
    target.mCarefulOtherText = view;
    view2131296639 = view;
    // DebouncingOnClickListener ignores a rapid second click, so a double tap calls the fragment's
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCarefulOther();
      }
    });
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.dialog_bus_photo_pager, "field 'mViewPager'", ViewPager.class);
    target.mRetryBackground = finder.findRequiredView(source, R.id.dialog_bus_photo_retry_bg, "field 'mRetryBackground'");
    view = finder.findRequiredView(source, R.id.dialog_bus_photo_retry_button, "field 'mRetryButton' and method 'onClickRetry'");
    target.mRetryButton = finder.castView(view, R.id.dialog_bus_photo_retry_button, "field 'mRetryButton'", BottomButtonLayout.class);
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mAnnotation = null;
    target.mNote = null;
    target.mCarefulOtherText = null;
    target.mViewPager = null;
    target.mRetryBackground = null;
    target.mRetryButton = null;

    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;

    this.target = null;
  }
}
