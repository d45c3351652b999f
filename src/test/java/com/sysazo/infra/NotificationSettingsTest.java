/*
 * Flips every switch of the notification settings view model once, then builds a second view model
 * over a fresh use case and LocalPushManager on the same application context and checks what it
 * reads. The second view model shares no objects with the first, so its values come only from what
 * the first one stored. The navigator stub answers the weather-time dialog at once with on at
 * 07:30, so clicking the weather switch sets a known time inside the click itself.
 */
package com.sysazo.infra;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sysazo.local.bus.ui.fragment.setting.SettingNotificationNavigator;
import com.sysazo.local.bus.ui.fragment.setting.SettingNotificationViewModel;
import com.sysazo.usecase.NotificationSettingUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Each notification toggle, written through the settings screen's use case and LocalPushManager, reads back as set. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Answers the weather-time dialog with "on at 07:30". */
    private final SettingNotificationNavigator navigator = new SettingNotificationNavigator() {
        @Override
        public void showSettingWeatherNotificationTimeDialog(boolean isChecked, int hour, int minute,
                Function3<? super Boolean, ? super Integer, ? super Integer, Unit> onResult) {
            // Calling the result right away lets onClickWeather finish within the click; 7 and 30
            // are the hour and minute checked at the end.
            onResult.invoke(true, 7, 30);
        }

        // These three navigator calls do nothing here; the checks read only stored values.
        @Override
        public void showDefaultSettingWeatherNotificationTimeDialog(int hour, int minute,
                Function3<? super Boolean, ? super Integer, ? super Integer, Unit> onResult) {
        }

        @Override
        public void showResidentNotification() {
        }

        @Override
        public void hideResidentNotification() {
        }
    };

    /**
     * Each call builds a new chain over the same context, so nothing read comes from an earlier
     * view model's fields.
     */
    private SettingNotificationViewModel openScreen() {
        return new SettingNotificationViewModel(new NotificationSettingUseCase(new LocalPushManager(context)), navigator);
    }

    @Test
    public void everyToggleIsStoredUnderTheFlagItIsReadFrom() {
        // The starting values are recorded first, so each check is a flip from whatever was
        // stored, true or false.
        SettingNotificationViewModel before = openScreen();
        boolean newsImportant = before.isNewsImportantChecked().get();
        boolean notice = before.isNoticeChecked().get();
        boolean company = before.isBusCompanyInformationChecked().get();
        boolean weatherAlert = before.isWeatherAlertChecked().get();
        boolean resident = before.isResidentChecked().get();

        before.onClickNewsImportant();
        before.onClickNotice();
        before.onClickBusCompanyInformation();
        before.onClickWeatherAlert();
        before.onClickResidentPush();
        before.onClickWeather();
        // With notice starting false: notice becomes true, the dialog switch takes true from it,
        // and this click flips the dialog switch to false, the old notice value.
        before.onClickNoticeDialog();

        SettingNotificationViewModel after = openScreen();
        assertEquals(!newsImportant, after.isNewsImportantChecked().get());
        assertEquals(!notice, after.isNoticeChecked().get());
        // The notice switch set the dialog switch to its own value, and the dialog switch was then flipped.
        assertEquals(notice, after.isNoticeDialogChecked().get());
        assertEquals(!company, after.isBusCompanyInformationChecked().get());
        assertEquals(!weatherAlert, after.isWeatherAlertChecked().get());
        assertEquals(!resident, after.isResidentChecked().get());
        // Weather is on afterwards whatever it was before, because the stub dialog answers true.
        assertEquals(true, after.isWeatherChecked().get());
        assertEquals(7, after.getWeatherTimeHour().get());
        assertEquals(30, after.getWeatherTimeMinute().get());
    }
}
