/*
 * Connects NfcHelpDialogFragment's views to its fields and handlers. The constructor finds each
 * required view, fills mViewPager, mNextButton and mUseButton, and attaches a page listener and
 * click listeners that call back into the target. The views are kept in fields so that unbind can
 * detach every listener and clear the target's fields. unbind can run only once, and a second call
 * throws.
 */
package com.sysazo.local.bus.ui.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class NfcHelpDialogFragment_ViewBinding<T extends NfcHelpDialogFragment> implements Unbinder {
  protected T target;

  private View view2131296666;

  private ViewPager.OnPageChangeListener view2131296666OnPageChangeListener;

  private View view2131296668;

  private View view2131296674;

  private View view2131296665;

  public NfcHelpDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it is used in the failure message if
    // the id is not found in the layout.
    view = finder.findRequiredView(source, R.id.dialog_nfc_help_contents_pager, "field 'mViewPager' and method 'onChange'");
    target.mViewPager = finder.castView(view, R.id.dialog_nfc_help_contents_pager, "field 'mViewPager'", ViewPager.class);
    view2131296666 = view;
    // Only onPageSelected is forwarded. Scrolling and scroll-state callbacks are left empty.
    view2131296666OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131296666OnPageChangeListener);
    view = finder.findRequiredView(source, R.id.dialog_nfc_help_next, "field 'mNextButton' and method 'onClickNextButton'");
    target.mNextButton = view;
    view2131296668 = view;
    // DebouncingOnClickListener swallows a click that follows another before clicks are re-enabled
    // on the main thread, so a quick double tap does not advance two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_nfc_help_use, "field 'mUseButton' and method 'onClickUseButton'");
    target.mUseButton = view;
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUseButton();
      }
    });
    // The close button has no field on the target, only a click handler.
    view = finder.findRequiredView(source, R.id.dialog_nfc_help_close, "method 'onClickCloseButton'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mNextButton = null;
    target.mUseButton = null;

    ((ViewPager) view2131296666).removeOnPageChangeListener(view2131296666OnPageChangeListener);
    view2131296666OnPageChangeListener = null;
    view2131296666 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;

    // Clearing the target marks these bindings as released for the check at the top.
    this.target = null;
  }
}
