/*
 * Handles alarm links whose path is "alarm" and whose query has a type, an alarm as JSON and, for
 * setting, a timetable as JSON. The two static factories build such links, and execute reads them
 * back. It first cancels the alarm's notification, then either opens the alarm register screen or
 * deletes the stored alarm and shows the alarm list.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.util.UrlUtils;

import alarm.notification.manager.util.common.AlarmNotificationHelper;

public class AlarmAction extends AbstractIntentAction {

    // パス
    private static final String PATH = "alarm";
    // 画面種類
    private static final String QUERY_TYPE = "type";
    // アラームデータ
    private static final String QUERY_ALARM = "alarm";
    // MyTimetableデータ
    private static final String QUERY_MY_TIMETABLE = "my_timetable";

    /**
     * Matches the lowercase "type" query value, such as "setting", against each constant's string,
     * not against the constant's own name.
     */
    public enum AlarmIntentType {
        SETTING("setting"),
        DELETE("delete");

        private String name;

        AlarmIntentType(String name) {
            this.name = name;
        }

        /**
         * Returns null when there is no URI or when type is missing or unknown; "type=delete"
         * gives DELETE.
         */
        static AlarmIntentType getType(Intent intent) {
            final Uri uri = UrlUtils.getIntentUri(intent);
            if (uri == null) {
                return null;
            }
            final String type = uri.getQueryParameter(QUERY_TYPE);
            for (AlarmIntentType intentType : values()) {
                if (TextUtils.equals(intentType.name, type)) {
                    return intentType;
                }
            }
            return null;
        }
    }

    /**
     * Resolved once in the constructor; null means the type was absent or unrecognised.
     */
    private final AlarmIntentType mType;

    public AlarmAction(Intent intent, MapActivity activity) {
        super(intent, activity);
        mType = AlarmIntentType.getType(intent);
    }

    @Override
    public boolean execute() {
        // A missing URI returns true, while an unknown type further down returns false.
        final Uri uri = UrlUtils.getIntentUri(mIntent);
        if (uri == null) {
            return true;
        }
        // The notification is cancelled before the type check, so it is cleared even when the type
        // is unknown and execute returns false.
        final AlarmData alarmData = fromJson(uri.getQueryParameter(QUERY_ALARM), AlarmData.class);
        if (alarmData != null) {
            AlarmNotificationHelper.cancelNotification(mActivity, alarmData.getNotificationId());
        }
        if (mType == null) {
            return false;
        }
        switch (mType) {
            case SETTING:
                // SETTING needs a timetable that parses; if it is missing or malformed, false is
                // returned and no screen opens.
                final MyTimetableData myTimetable = fromJson(uri.getQueryParameter(QUERY_MY_TIMETABLE), MyTimetableData.class);
                if (myTimetable == null) {
                    return false;
                }
                // アラーム登録画面を開く。戻り先はマップ画面
                mActivity.getOptionActionHandler().showAlarmRegister(myTimetable.getBusStopData(), myTimetable.getRailRoadList(), AlarmResultReturnType.MAP, null);
                return true;

            case DELETE:
                // The list is shown even when the alarm JSON was missing or did not parse, in
                // which case nothing is removed.
                if (alarmData != null) {
                    RMAlarmHandler.remove(mActivity, alarmData);
                }
                mActivity.getOptionActionHandler().showAlarmList();
                return true;
        }
        return false;
    }

    /**
     * Null or empty input and malformed JSON both yield null instead of throwing.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static boolean isAcceptable(String path) {
        return TextUtils.equals(path, PATH);
    }
    
    public static Intent createAlarmDeleteIntent(Context context, AlarmData alarmData) {
        Uri.Builder uriBuilder = getUriBuilder(context);
        uriBuilder.path(PATH);
        uriBuilder.appendQueryParameter(QUERY_TYPE, AlarmIntentType.DELETE.name);
        // Uri.Builder encodes the JSON into the query, and getQueryParameter decodes it when
        // execute reads it.
        uriBuilder.appendQueryParameter(QUERY_ALARM, new Gson().toJson(alarmData));
        return createIntent(context, uriBuilder);
    }

    public static Intent createAlarmSettingIntent(Context context, MyTimetableData myTimetable, AlarmData alarmData) {
        Uri.Builder uriBuilder = getUriBuilder(context);
        uriBuilder.path(PATH);
        uriBuilder.appendQueryParameter(QUERY_TYPE, AlarmIntentType.SETTING.name);
        uriBuilder.appendQueryParameter(QUERY_ALARM, new Gson().toJson(alarmData));
        uriBuilder.appendQueryParameter(QUERY_MY_TIMETABLE, new Gson().toJson(myTimetable));
        return createIntent(context, uriBuilder);

    }
}
