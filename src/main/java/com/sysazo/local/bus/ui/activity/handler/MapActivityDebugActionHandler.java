/*
 * Test actions for the map screen. One shows an alert telling whether the PlaceholderKt feature is
 * enabled and, if it is, how many entries its list holds. The other offers a list of local push
 * schedules. A selection is matched by its text against string resources and routed to
 * createAlarm. That method builds the LocalPushService intent and passes it to NotificationHelper
 * to schedule a repeating push.
 */
package com.sysazo.local.bus.ui.activity.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.appsupport.PlaceholderKt;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.general.AlertDialogFragment;
import com.sysazo.localpush.service.LocalPushService;
import com.sysazo.property.LocalPushProperty;
import com.sysazo.util.NotificationHelper;

/**
 * MapActivityに対するデバッグ用アクションクラス
 */
public class MapActivityDebugActionHandler {

    private final MapActivity mMapActivity;

    public MapActivityDebugActionHandler(MapActivity activity) {
        mMapActivity = activity;
    }

    public void showAlogDebugDialog() {
        String debugInfo;
        // getEmptyList is called only in the enabled branch, so the count is read only while the
        // feature is on.
        if (PlaceholderKt.isFeatureEnabled(mMapActivity)) {
            debugInfo = "計測ON\n蓄積件数は、" + PlaceholderKt.getEmptyList(mMapActivity).size() + "件です。";
        } else {
            debugInfo = "計測OFF";
        }
        // The alert has a single close button and no other action.
        BaseDialogFragment alertDialogFragment = AlertDialogFragment.createBuilder()
                .setMessage(debugInfo)
                .setPositiveResId(R.string.common_text_close)
                .create();
        alertDialogFragment.show(mMapActivity);
    }

    public void showLocalPushTestDialog() {
        MaterialDialog materialDialog
                = new MaterialDialog.Builder(mMapActivity)
                .items(mMapActivity.getResources().getStringArray(R.array.local_push_test))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The text must equal one of these four strings exactly; any other entry
                        // does nothing. Every branch passes 11111, so all test schedules share one
                        // notification id and differ only in repeat type.
                        if (TextUtils.equals(text, mMapActivity.getString(R.string.local_push_one_day))) {
                            createAlarm(11111, LocalPushProperty.LocalPushRepeatType.ONE_DAY);
                        } else if (TextUtils.equals(text, mMapActivity.getString(R.string.local_push_one_minute))) {
                            createAlarm(11111, LocalPushProperty.LocalPushRepeatType.ONE_MINUTE);
                        } else if (TextUtils.equals(text, mMapActivity.getString(R.string.local_push_fifteen_minutes))) {
                            createAlarm(11111, LocalPushProperty.LocalPushRepeatType.FIFTEEN_MINUTE);
                        } else if (TextUtils.equals(text, mMapActivity.getString(R.string.local_push_pro))) {
                            createAlarm(11111, LocalPushProperty.LocalPushRepeatType.PRODUCTION_TEST);
                        }
                    }
                })
                .positiveText(R.string.common_text_close)
                .build();
        materialDialog.show();
    }

    private void createAlarm(int notificationId, LocalPushProperty.LocalPushRepeatType localPushRepeatType) {
        // The service intent is built from the activity each time, so the schedule is tied to the
        // LocalPushService component.
        Intent intent = LocalPushService.createIntent(mMapActivity);
        NotificationHelper.scheduleRepeatingPush(mMapActivity, intent, notificationId, localPushRepeatType);
    }
}
