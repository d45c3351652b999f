/*
 * Declares the view handles and factory methods for the check-in history screen's layout. The
 * constructor stores the views that callers use. The inflate methods build a concrete binding from
 * R.layout.fragment_checkin_history through the data binding library, and the three-argument form
 * delegates to the deprecated four-argument form with the library's default component. A subclass
 * must supply setViewModel, which attaches the screen's view model; mViewModel holds it for the
 * subclass to read when it binds.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.history.CheckInHistoryViewModel;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;

public abstract class CheckInHistoryBinding extends ViewDataBinding {
  public final AdBannerLayout adBanner;

  public final TextView checkInBusStopText;

  public final TextView checkInCountText;

  public final View contentsDivider;

  public final TopMessageView topMessage;

  public final Group loggedInGroup;

  public final RecyclerView historyList;

  public final LoadingLayout loadingLayout;

  public final LinearLayout loginLayout;

  public final View bottomSpacer;

  /**
   * Null until the subclass's setViewModel runs, and the binding code checks it for null before
   * each read, so binding before a view model is set shows default values.
   */
  protected CheckInHistoryViewModel mViewModel;

  /**
   * Receives the layout's views in a fixed order. historyArea, latestCheckInText, menuButton,
   * totalBusStopText and totalCheckInText are accepted but not kept as fields. The view passed as
   * toolbar is the one stored in bottomSpacer.
   */
  protected CheckInHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdBannerLayout adBanner, TextView checkInBusStopText, TextView checkInCountText,
      View contentsDivider, TopMessageView topMessage, Group loggedInGroup,
      ConstraintLayout historyArea, RecyclerView historyList, TextView latestCheckInText,
      LoadingLayout loadingLayout, LinearLayout loginLayout, LinearLayout menuButton, View toolbar,
      TextView totalBusStopText, TextView totalCheckInText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBanner = adBanner;
    this.checkInBusStopText = checkInBusStopText;
    this.checkInCountText = checkInCountText;
    this.contentsDivider = contentsDivider;
    this.topMessage = topMessage;
    this.loggedInGroup = loggedInGroup;
    this.historyList = historyList;
    this.loadingLayout = loadingLayout;
    this.loginLayout = loginLayout;
    this.bottomSpacer = toolbar;
  }

  public abstract void setViewModel(CheckInHistoryViewModel viewModel);

  public static CheckInHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckInHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and may be null.
    return (CheckInHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_checkin_history, root, attachToRoot, component);
  }
}
