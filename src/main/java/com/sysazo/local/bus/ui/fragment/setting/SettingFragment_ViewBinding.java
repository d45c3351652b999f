/*
 * Connects a SettingFragment to its inflated settings layout. The constructor fills the fragment's
 * four switch fields and gives thirteen rows a click listener that calls the matching fragment
 * method; unbind reverses both. Every lookup is required, so the layout must contain each row,
 * including the notification rows the fragment hides, or binding throws an exception naming the
 * field or method. After unbind the rows no longer call the fragment, the switch fields are null,
 * and a second unbind throws.
 */
package com.sysazo.local.bus.ui.fragment.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which marks this binding as cleared.
   */
  protected T target;

  /**
   * This field and the twelve below each hold one clickable row, kept only so unbind can remove
   * that row's listener.
   */
  private View view2131297565;

  private View view2131297515;

  private View view2131297562;

  private View view2131297561;

  private View view2131297518;

  private View view2131297517;

  private View view2131297521;

  private View view2131297523;

  private View view2131297530;

  private View view2131297524;

  private View view2131297525;

  private View view2131297519;

  private View view2131297563;

  /**
   * target is final because each anonymous listener captures it and calls the handler on it when
   * its row is tapped.
   */
  public SettingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The typed lookups check that each view is a SwitchCompat, so a view of another class fails
    // here rather than inside a fragment handler.
    target.mNfcSwitch = finder.findRequiredViewAsType(source, R.id.setting_nfc_switch, "field 'mNfcSwitch'", SwitchCompat.class);
    target.mNotificationSwitch = finder.findRequiredViewAsType(source, R.id.setting_item_notification_switch, "field 'mNotificationSwitch'", SwitchCompat.class);
    target.mNotificationDialogSwitch = finder.findRequiredViewAsType(source, R.id.setting_item_notification_dialog_switch, "field 'mNotificationDialogSwitch'", SwitchCompat.class);
    target.mTopScreenSwitch = finder.findRequiredViewAsType(source, R.id.setting_top_screen_switch, "field 'mTopScreenSwitch'", SwitchCompat.class);
    view2131297565 = finder.findRequiredView(source, R.id.setting_user_info, "method 'onClickSettingUserInfo'");
    // Debounced listeners ignore a tap delivered before the main thread has handled the previous
    // one, so a fast double tap runs a handler once.
    view2131297565.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingUserInfo();
      }
    });
    view2131297515 = finder.findRequiredView(source, R.id.setting_alarm, "method 'onEditAlarm'");
    view2131297515.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAlarm();
      }
    });
    view2131297562 = finder.findRequiredView(source, R.id.setting_spot_history, "method 'onSpotHistory'");
    view2131297562.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpotHistory();
      }
    });
    view2131297561 = finder.findRequiredView(source, R.id.setting_route_history, "method 'onRouteHistory'");
    view2131297561.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteHistory();
      }
    });
    view2131297518 = finder.findRequiredView(source, R.id.setting_highway_bus_search_history, "method 'onClickHighwayBusSearchHistory'");
    view2131297518.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHighwayBusSearchHistory();
      }
    });
    view2131297517 = finder.findRequiredView(source, R.id.setting_direct_timetable_history, "method 'onClickDirectTimetableHistory'");
    view2131297517.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDirectTimetableHistory();
      }
    });
    // The fragment may set this row GONE, but hiding a view does not remove it from the layout, so
    // the required lookup still succeeds.
    view2131297521 = finder.findRequiredView(source, R.id.setting_item_nfc, "method 'onChangeNfcBootOnlyTouchEnabled'");
    view2131297521.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNfcBootOnlyTouchEnabled();
      }
    });
    view2131297523 = finder.findRequiredView(source, R.id.setting_item_nfc_how_to_use, "method 'onNfcHowToUse'");
    view2131297523.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNfcHowToUse();
      }
    });
    view2131297530 = finder.findRequiredView(source, R.id.setting_item_setting_notification, "method 'onClickSettingNotification'");
    view2131297530.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingNotification();
      }
    });
    // From this row down to the everyday-time row, the fragment hides the rows, yet they are still
    // looked up here and keep their listeners.
    view2131297524 = finder.findRequiredView(source, R.id.setting_item_notification, "method 'onChangeNotification'");
    view2131297524.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNotification();
      }
    });
    view2131297525 = finder.findRequiredView(source, R.id.setting_item_notification_dialog, "method 'onChangeNotificationDialog'");
    view2131297525.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNotificationDialog();
      }
    });
    view2131297519 = finder.findRequiredView(source, R.id.setting_item_everyday_notification_time, "method 'onClickEverydayNotificationTime'");
    view2131297519.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEverydayNotificationTime();
      }
    });
    view2131297563 = finder.findRequiredView(source, R.id.setting_top_screen, "method 'onChangeTopScreen'");
    view2131297563.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeTopScreen();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the switch fields drops the fragment's references into this view tree.
    target.mNfcSwitch = null;
    target.mNotificationSwitch = null;
    target.mNotificationDialogSwitch = null;
    target.mTopScreenSwitch = null;

    // Each listener is removed before its field is nulled, so no row keeps a listener that
    // captures the fragment.
    view2131297565.setOnClickListener(null);
    view2131297565 = null;
    view2131297515.setOnClickListener(null);
    view2131297515 = null;
    view2131297562.setOnClickListener(null);
    view2131297562 = null;
    view2131297561.setOnClickListener(null);
    view2131297561 = null;
    view2131297518.setOnClickListener(null);
    view2131297518 = null;
    view2131297517.setOnClickListener(null);
    view2131297517 = null;
    view2131297521.setOnClickListener(null);
    view2131297521 = null;
    view2131297523.setOnClickListener(null);
    view2131297523 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
    view2131297524.setOnClickListener(null);
    view2131297524 = null;
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131297519.setOnClickListener(null);
    view2131297519 = null;
    view2131297563.setOnClickListener(null);
    view2131297563 = null;

    this.target = null;
  }
}
