/*
 * Migrates the rows of the old alarm_set table, read through its content provider, into AlarmData
 * records that are passed to RMAlarmHandler. execute reads each cursor row into a BusStopRecord
 * plus values that apply to the alarm as a whole. AlarmDataBuilder combines them into one
 * AlarmData, and then the alarm is cancelled and scheduled again through AlarmStubsKt. The private
 * enums turn the stored entrance and payment text into the timetable entity enums. The callback
 * runs once after the loop, whether every row converted or an exception was caught, so the next
 * converter can run.
 */
package com.sysazo.initialize.task.database;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sysazo.appsupport.AlarmStubsKt;
import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.DiagramData;

import java.util.ArrayList;

public class AlarmSetConverter extends DatabaseTask {

    /**
     * Maps the payment text stored in the old table to a local constant, whose toString then gives
     * the string form of the matching timetable PaymentType for BusProperty.
     */
    private enum PaymentType {
        NONE(""),
        BEFORE("payment_before_riding"),
        AFTER("payment_after_riding");

        private String param;

        PaymentType(String param) {
            this.param = param;
        }

        /**
         * Finds the constant by linear search with TextUtils.equals. An empty string matches NONE,
         * while null or any unknown text returns null rather than NONE.
         */
        public static PaymentType getPaymentType(String param) {
            for (PaymentType type : values()) {
                if (TextUtils.equals(type.getParam(), param)) {
                    return type;
                }
            }
            return null;
        }

        public String getParam() {
            return param;
        }

        /**
         * Returns the string form of the timetable constant with the same name, not the stored
         * text, so BusProperty receives timetable values.
         */
        @Override
        public String toString() {
            switch (this) {
                case BEFORE:
                    return com.sysazo.net.entity.timetable.PaymentType.BEFORE.toString();
                case AFTER:
                    return com.sysazo.net.entity.timetable.PaymentType.AFTER.toString();
                default:
                    return com.sysazo.net.entity.timetable.PaymentType.NONE.toString();
            }
        }
    }

    /**
     * Same lookup and conversion as PaymentType, applied to the stored entrance text and the
     * timetable EntranceType.
     */
    private enum EntranceType {
        NONE(""),
        FRONT("front_entrance"),
        REAR("rear_entrance");

        private String param;

        EntranceType(String param) {
            this.param = param;
        }

        /**
         * An empty string matches NONE; null or unmatched text returns null.
         */
        public static EntranceType getEntranceType(String param) {
            for (EntranceType type : values()) {
                if (TextUtils.equals(type.getParam(), param)) {
                    return type;
                }
            }
            return null;
        }

        public String getParam() {
            return param;
        }

        @Override
        public String toString() {
            switch (this) {
                case FRONT:
                    return com.sysazo.net.entity.timetable.EntranceType.FRONT.toString();
                case REAR:
                    return com.sysazo.net.entity.timetable.EntranceType.REAR.toString();
                default:
                    return com.sysazo.net.entity.timetable.EntranceType.NONE.toString();
            }
        }
    }

    /**
     * Holds the timetable values of one alarm_set row as strings. toAlarmData turns them into
     * RailRoadData, BusProperty and DiagramData. entrance and payment are null when the stored
     * text matched no constant.
     */
    private class BusStopRecord {
        private final String busRailRoadCode;
        private final String officialRailRoadCode;
        private final String hour;
        private final String minute;
        private final String busRoadName;
        private final String busDirectionName;
        private final String hasTitle;
        private final String busStopQuery;
        private final String realTimeSupported;
        private final String lastFlag;
        private EntranceType entrance;
        private PaymentType payment;

        BusStopRecord(String arriveBusStopCode,
                      String busRailRoadCode,
                      String officialRailRoadCode,
                      String year,
                      String month,
                      String day,
                      String hour,
                      String minute,
                      String busRoadName,
                      String busDirectionName,
                      boolean hasTitle,
                      int railRoadColorLevel,
                      String busStopQuery,
                      String realTimeSupported,
                      String lastFlag,
                      EntranceType entrance,
                      PaymentType payment,
                      String hasTitle2) {
            this.busRailRoadCode = busRailRoadCode;
            this.officialRailRoadCode = officialRailRoadCode;
            this.hour = hour;
            this.minute = minute;
            this.busRoadName = busRoadName;
            this.busDirectionName = busDirectionName;
            this.busStopQuery = busStopQuery;
            this.realTimeSupported = realTimeSupported;
            this.lastFlag = lastFlag;
            this.entrance = entrance;
            this.payment = payment;
            // The title flag is taken from the trailing string argument, which execute passes as
            // "false".
            this.hasTitle = hasTitle2;
        }

        /**
         * True when the route name contains either bracketed tag. The result becomes the first
         * BusProperty argument, and a null route name throws here.
         */
        private boolean isOvernight() {
            return this.busRoadName.contains("[深夜バス]") || this.busRoadName.contains("[深夜急行]");
        }
    }

    /**
     * Combines a BusStopRecord with the alarm-level columns of the same row (stop code and name,
     * day index, service code and notice minutes) to produce the AlarmData that gets stored.
     */
    private class AlarmDataBuilder {
        private BusStopRecord record;
        private String busStopCode;
        private String busStopName;
        private int dayType;
        private int notificationMinute;
        private String serviceCode;

        AlarmDataBuilder(BusStopRecord record,
                         String busStopCode,
                         String busStopName,
                         boolean isAlarmSet,
                         int dayType,
                         String serviceCode,
                         String busStopQuery,
                         int alarmRequestId,
                         int notificationMinute) {
            this.record = record;
            this.busStopCode = busStopCode;
            this.busStopName = busStopName;
            this.dayType = dayType;

            if (TextUtils.isEmpty(busStopQuery)) {
                buildKey(busStopCode, this.record.busStopQuery, dayType, this.record.hour, this.record.minute);
            }
            // A stored -1 becomes 15, and every other value, 0 included, is kept as it is.
            if (notificationMinute == -1) {
                this.notificationMinute = 15;
            } else {
                this.notificationMinute = notificationMinute;
            }
            this.serviceCode = serviceCode;
        }

        /**
         * Cuts the code just after its first 'u', or after its first 'd' if it has no 'u'. For
         * "K1_d_05" there is no 'u', so index 3 gives "K1_d". If neither letter occurs the index
         * is -1 and the result is empty, and a null code throws.
         */
        private String truncateAfterDirection(String serviceCode) {
            int index = serviceCode.indexOf('u');
            if (index == -1) {
                index = serviceCode.indexOf('d');
            }
            return serviceCode.substring(0, index + 1);
        }

        /**
         * The third underscore-separated part of serviceCode picks the direction. "K1_10_u" splits
         * into K1, 10 and u, giving "up"; any other third part gives "down", and a code with fewer
         * than three parts throws.
         */
        AlarmData toAlarmData() {
            String direction = TextUtils.equals(serviceCode.split("_")[2], "u") ? "up" : "down";
            // Values the old table has no column for are passed as null.
            RailRoadData railRoadData = new RailRoadData(record.busRailRoadCode, record.busRoadName, null, null, direction, record.busDirectionName, Boolean.parseBoolean(record.realTimeSupported), null, null);

            // Hour and minute are joined as stored, without padding: "7" and "05" give "7:05".
            String departureTime = record.hour + ":" + record.minute;
            BusProperty property = new BusProperty(record.isOvernight(), Boolean.parseBoolean(record.lastFlag), record.payment.toString(), record.entrance.toString(), Boolean.getBoolean(record.hasTitle));
            DiagramData diagramData = new DiagramData(departureTime, null, railRoadData, record.officialRailRoadCode, null, null, property, null, null);

            BusStopData busStopData = new BusStopData(busStopCode, busStopName, null);
            DayType targetDayType;
            // A day index of 1 maps to SATURDAY, 2 to HOLIDAY, and 0 or any other value to
            // WEEKDAY.
            if (dayType == 1) {
                targetDayType = DayType.SATURDAY;
            } else if (dayType == 2) {
                targetDayType = DayType.HOLIDAY;
            } else {
                targetDayType = DayType.WEEKDAY;
            }
            return new AlarmData(diagramData, busStopData, targetDayType, notificationMinute, new ArrayList<>());
        }

        /**
         * Builds stopCode_truncatedService_day-hourminute. Stop "S9", service "K1_d_05", day 1,
         * hour "7" and minute "05" give "S9_K1_d_1-705".
         */
        String buildKey(String busStopCode, String serviceCode, int dayOfWeek, String hour, String minute) {
            return busStopCode + "_" + truncateAfterDirection(serviceCode) + "_" + dayOfWeek + "-" + hour + minute;
        }
    }

    /**
     * Appends the table path to the provider authority. The same Uri is used for the query and for
     * the final delete.
     */
    private final Uri ALARM_SET_URI = Uri.parse("content://com.sysazo.local.bus.provider.alarm_set").buildUpon().appendPath("alarm_set").build();

    // Moves every row of the old alarm_set provider into Realm, then clears the old table.
    @Override
    public void execute(Context context, CompletionCallback callback) {
        // Declared outside the try so the finally block can still close it when an exception is
        // thrown.
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                return;
            }
            cursor = contentResolver.query(ALARM_SET_URI, null, null, null, null);
            // A null cursor skips both the migration and the delete, but the callback still fires
            // so the next converter runs.
            if (cursor == null) {
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Each row becomes one AlarmData. The loop stops at the first row that throws, and the
            // rows after it are not read.
            while (cursor.moveToNext()) {
                String arriveBusStopCode = cursor.getString(cursor.getColumnIndex("arrive_bus_stop_code"));
                String busRailRoadCode = cursor.getString(cursor.getColumnIndex("bus_rail_road_code"));
                String officialRailRoadCode = cursor.getString(cursor.getColumnIndex("official_rail_road_code"));
                String year = cursor.getString(cursor.getColumnIndex("year"));
                String month = cursor.getString(cursor.getColumnIndex("month"));
                String day = cursor.getString(cursor.getColumnIndex("day"));
                String hour = cursor.getString(cursor.getColumnIndex("hour"));
                String min = cursor.getString(cursor.getColumnIndex("min"));
                String busRoadName = cursor.getString(cursor.getColumnIndex("bus_road_name"));
                String busDirectionName = cursor.getString(cursor.getColumnIndex("bus_direction_name"));
                // Integer flags count as true only when the stored value is greater than zero.
                boolean hasTitle = cursor.getInt(cursor.getColumnIndex("has_title")) > 0;
                int railRoadColorLevel = cursor.getInt(cursor.getColumnIndex("rail_road_color_level"));
                String busStopQuery = cursor.getString(cursor.getColumnIndex("bus_stop_query"));
                String realTimeSupported = cursor.getString(cursor.getColumnIndex("real_time_supported"));
                String lastFlag = cursor.getString(cursor.getColumnIndex("last"));

                EntranceType entranceType = EntranceType.getEntranceType(cursor.getString(cursor.getColumnIndex("entrance")));
                PaymentType payment = PaymentType.getPaymentType(cursor.getString(cursor.getColumnIndex("payment")));

                BusStopRecord busStopRecord = new BusStopRecord(arriveBusStopCode,
                        busRailRoadCode,
                        officialRailRoadCode,
                        year,
                        month,
                        day,
                        hour,
                        min,
                        busRoadName,
                        busDirectionName,
                        hasTitle,
                        railRoadColorLevel,
                        busStopQuery,
                        realTimeSupported,
                        lastFlag,
                        entranceType,
                        payment,
                        "false");
                String busStopCode = cursor.getString(cursor.getColumnIndex("bus_stop_code"));
                String busStopName = cursor.getString(cursor.getColumnIndex("bus_stop_name"));
                boolean isAlarmSet = cursor.getInt(cursor.getColumnIndex("is_alarm_set")) > 0;
                // The day index becomes the builder's day type, which toAlarmData maps to a
                // DayType.
                int dayOfWeekIndex = cursor.getInt(cursor.getColumnIndex("day_of_week_index"));
                String busStopQueryForAlarm = cursor.getString(cursor.getColumnIndex("bus_stop_query"));
                String serviceCode = cursor.getString(cursor.getColumnIndex("service_code"));
                int alarmRequestId = cursor.getInt(cursor.getColumnIndex("_id"));
                int notificationMinute = cursor.getInt(cursor.getColumnIndex("notification_minute"));

                AlarmDataBuilder builder = new AlarmDataBuilder(busStopRecord,
                        busStopCode,
                        busStopName,
                        isAlarmSet,
                        dayOfWeekIndex,
                        serviceCode,
                        busStopQueryForAlarm,
                        alarmRequestId,
                        notificationMinute);

                AlarmData data = builder.toAlarmData();
                // The alarm is stored before it is cancelled and scheduled, so an exception from
                // either alarm call still stops the loop and skips the delete.
                RMAlarmHandler.add(data);
                AlarmStubsKt.cancelAlarm(context, data);
                AlarmStubsKt.scheduleAlarm(context, data);
            }
            // Closing here on success lets the finally block see isClosed() and skip a second
            // close.
            cursor.close();
            // A null selection removes every row, and the delete runs only after all rows
            // converted without an exception.
            contentResolver.delete(ALARM_SET_URI, null, null);
        } catch (Exception e) {
            // Any exception from a row, for example an entrance or payment text that matches no
            // constant, lands here. It is recorded with Crashlytics, the delete is skipped and the
            // old rows stay in place.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // Closes the cursor on the exception path, where the close above was not reached.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Runs after both the successful path and the caught-exception path, so a failed migration
        // still lets DatabaseConvertTask move on.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
