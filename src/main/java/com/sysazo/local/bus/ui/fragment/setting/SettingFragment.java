/*
 * Shows the settings screen: it inflates the layout, binds four switches, decides which rows are
 * visible and loads each switch from its stored setting, then reacts to row taps. Taps on the
 * history, alarm, settings-notification and user-info rows go to action handlers on the host map
 * activity, and do nothing when there is no such host. Taps on switch rows flip the switch first
 * and then write the new value to the matching store, so the switch on screen and the stored value
 * agree. The notification-time row opens a dialog whose confirm button saves the chosen time and
 * turns notifications on.
 */
package com.sysazo.local.bus.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.appsupport.PushSettings;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.BaseActivity;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.ScrollableTimePicker;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.preferences.PushPreferences;
import com.sysazo.preferences.WeatherNotificationPrefs;
import com.sysazo.util.AppUtils;
import com.sysazo.util.FlavorType;

/**
 * The four switch fields are filled by SettingFragment_ViewBinding when ButterKnife.bind runs in
 * onCreateView, and they are null before that point.
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.setting_nfc_switch)
    SwitchCompat mNfcSwitch;
    @BindView(R.id.setting_item_notification_switch)
    SwitchCompat mNotificationSwitch;
    @BindView(R.id.setting_item_notification_dialog_switch)
    SwitchCompat mNotificationDialogSwitch;
    @BindView(R.id.setting_top_screen_switch)
    SwitchCompat mTopScreenSwitch;

    /**
     * 設定画面のフラグメント生成.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected String getPageName() {
        // Besides serving as the page name, this string is passed on to the user-info page by
        // onClickSettingUserInfo.
        return "設定TOP画面";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title is set only after the base class has handled the created view.
        setToolbar(view).setTitle(R.string.drawer_setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before the switch fields are used below, because they stay null until
        // then.
        ButterKnife.bind(this, view);

        // Without an NFC adapter, the NFC row and its divider are hidden and the NFC switch keeps
        // its layout default. The stored flag is read only when the row is shown.
        if (SmartpassLinks.INSTANCE.getNfcAdapter(getContext()) == null) {
            ButterKnife.findById(view, R.id.setting_item_nfc).setVisibility(View.GONE);
            ButterKnife.findById(view, R.id.setting_item_nfc_divider).setVisibility(View.GONE);
        } else {
            ButterKnife.findById(view, R.id.setting_item_nfc).setVisibility(View.VISIBLE);
            ButterKnife.findById(view, R.id.setting_item_nfc_divider).setVisibility(View.VISIBLE);
            mNfcSwitch.setChecked(ConfigPreferences.getInstance(getContext()).isNfcBootOnlyTouch());
        }

        // 旧通知設定項目は非表示
        ButterKnife.findById(view, R.id.setting_item_setting_notification).setVisibility(View.VISIBLE);
        ButterKnife.findById(view, R.id.setting_item_setting_notification_divider).setVisibility(View.VISIBLE);
        // Once these rows are GONE they receive no taps, so onChangeNotification,
        // onChangeNotificationDialog and onClickEverydayNotificationTime are still bound but
        // cannot be reached from these rows.
        ButterKnife.findById(view, R.id.setting_item_notification).setVisibility(View.GONE);
        ButterKnife.findById(view, R.id.setting_item_notification_divider).setVisibility(View.GONE);
        ButterKnife.findById(view, R.id.setting_item_everyday_notification_time).setVisibility(View.GONE);
        ButterKnife.findById(view, R.id.setting_item_everyday_notification_time_divider).setVisibility(View.GONE);
        ButterKnife.findById(view, R.id.setting_item_notification_dialog).setVisibility(View.GONE);
        ButterKnife.findById(view, R.id.setting_item_notification_dialog_divider).setVisibility(View.GONE);

        // These reads run each time the view is created, so a rebuilt view shows the stored values
        // rather than stale switch states.
        mTopScreenSwitch.setChecked(AppUtils.isTopScreenSetMap(getContext()));
        mNotificationSwitch.setChecked(PushSettings.INSTANCE.isNewsPushPermitted(getContext()));

        // 公式版以外ではアラーム設定を非表示
        if (!FlavorType.isOfficial()) {
            ButterKnife.findById(view, R.id.setting_alarm).setVisibility(View.GONE);
            ButterKnife.findById(view, R.id.setting_alarm_divider).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged in onStart, so every return of the screen to view is counted, not only its first
        // creation.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.SettingScreenEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is re-read on each resume rather than once in onCreateView, so a change to the push
        // flag made on another screen shows when the user comes back.
        mNotificationDialogSwitch.setChecked(PushPreferences.isPushNotificationEnabled(getContext()));
    }

    @OnClick(R.id.setting_alarm)
    void onEditAlarm() {
        // Returns quietly when getMapActivity gives null. Every handler below that goes through
        // the map activity uses this same guard.
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        mapActivity.getOptionActionHandler().showAlarmList();
    }

    @OnClick(R.id.setting_spot_history)
    void onSpotHistory() {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        // Passes along the options that SpotSearchOptionsUtils derives from this fragment.
        mapActivity.getSpotActionHandler().showSpotHistoryPage(SpotSearchOptionsUtils.get(this));
    }

    @OnClick(R.id.setting_route_history)
    void onRouteHistory() {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        mapActivity.getRouteActionHandler().showRouteHistoryPage();
    }

    @OnClick(R.id.setting_highway_bus_search_history)
    void onClickHighwayBusSearchHistory() {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        mapActivity.getRouteActionHandler().showHighwayBusSearchHistory();
    }

    @OnClick(R.id.setting_direct_timetable_history)
    void onClickDirectTimetableHistory() {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        mapActivity.getSpotActionHandler().showDirectTimetableHistory();
    }

    @OnClick(R.id.setting_item_nfc)
    void onChangeNfcBootOnlyTouchEnabled() {
        // The switch is toggled first and isChecked is saved afterwards, so the stored flag is
        // always the value now shown; tapping a checked row stores false.
        mNfcSwitch.toggle();
        ConfigPreferences.getInstance(getContext()).setNfcBootOnlyTouch(mNfcSwitch.isChecked());
    }

    @OnClick(R.id.setting_item_nfc_how_to_use)
    void onNfcHowToUse() {
        // getActivity can return null when the fragment is detached, hence the guard; the cast
        // requires the host to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.showNfcHelpDialogFragment(false);
    }

    @OnClick(R.id.setting_item_setting_notification)
    void onClickSettingNotification() {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        mapActivity.getProductActionHandler().showSettingNotificationPage();
    }

    @OnClick(R.id.setting_item_notification)
    void onChangeNotification() {
        // The new state is the inverse of what is shown, so a checked switch yields false. Both
        // switches flip even when there is no context, but the three stores below are written only
        // when a context exists.
        boolean checked = !mNotificationSwitch.isChecked();
        mNotificationSwitch.setChecked(checked);
        mNotificationDialogSwitch.setChecked(checked);
        if (getContext() != null) {
            // With checked false, push is disabled in PushSettings, the daily revision is updated
            // with false and the push-notification flag is cleared, so all three match the switch.
            PushSettings.INSTANCE.setPushEnabled(getContext(), checked);
            SmartpassLinks.INSTANCE.updateDailyRevision(getContext(), checked);
            PushPreferences.setPushNotificationEnabled(getContext(), checked);
        }
    }

    @OnClick(R.id.setting_item_notification_dialog)
    void onChangeNotificationDialog() {
        // Unlike onChangeNotification, this changes only its own switch and the PushPreferences
        // flag; PushSettings and the daily revision are left as they were.
        boolean pushEnabled = !mNotificationDialogSwitch.isChecked();
        mNotificationDialogSwitch.setChecked(pushEnabled);
        if (getContext() != null) {
            PushPreferences.setPushNotificationEnabled(getContext(), pushEnabled);
        }
    }

    @OnClick(R.id.setting_item_everyday_notification_time)
    void onClickEverydayNotificationTime() {
        // The inflater and the preference reads below both need a context.
        if (getContext() == null) {
            return;
        }

        // The layout is inflated against the fragment's root to get layout params but is not
        // attached, because the dialog takes the view through customView.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_picker, ((ViewGroup) getView()), false);

        final ScrollableTimePicker picker = (ScrollableTimePicker) layout.findViewById(R.id.time_picker);
        // With saving enabled, the picker keeps its hour and minute through a view state save and
        // restore.
        picker.setSaveEnabled(true);
        picker.setIs24HourView(Boolean.TRUE);

        // The picker starts at the stored time, so confirming without changes saves that same time
        // again.
        picker.set(WeatherNotificationPrefs.getLocalNotificationHour(getContext()), WeatherNotificationPrefs.getLocalNotificationMinute(getContext()));

        new MaterialDialog.Builder(getContext())
                .title(R.string.setting_item_everyday_notification_time)
                .customView(layout, false)
                .positiveText(R.string.common_text_seting)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The dialog can be confirmed after the fragment has lost its context, so
                        // the check is repeated here.
                        if (getContext() == null) {
                            return;
                        }

                        // 時刻設定時に通知を有効にする。
                        if (!mNotificationSwitch.isChecked()) {
                            // Only the main switch and PushSettings are turned on here; the dialog
                            // switch and PushPreferences are not touched.
                            mNotificationSwitch.setChecked(true);
                            PushSettings.INSTANCE.setPushEnabled(getContext(), true);
                        }

                        // The values are read from the picker when the user confirms, not when the
                        // dialog opened.
                        int hour = picker.getSettingHour();
                        int minute = picker.getSettingMinute();
                        WeatherNotificationPrefs.saveLocalNotificationTime(getContext(), hour, minute);
                        // updateDailyRevision always receives true here, because notifications
                        // were turned on above if they were off.
                        SmartpassLinks.INSTANCE.updateDailyRevision(getContext(), true);

                        Toast.makeText(getContext(), R.string.setting_item_everyday_notification_time_complete, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    @OnClick(R.id.setting_top_screen)
    void onChangeTopScreen() {
        // Same toggle-then-save order as the NFC row: the stored top-screen flag becomes the
        // switch's new state.
        mTopScreenSwitch.toggle();
        AppUtils.setTopScreenSetMap(getContext(), mTopScreenSwitch.isChecked());
    }

    @OnClick(R.id.setting_user_info)
    void onClickSettingUserInfo() {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        // Passes this screen's page name to the user-info page.
        mapActivity.getOptionActionHandler().showSettingUserInfoPage(getPageName());
    }

}
