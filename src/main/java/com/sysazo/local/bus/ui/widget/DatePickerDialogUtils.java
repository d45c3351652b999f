/*
 * Builds a date picker dialog whose range starts today and, when maxTime is given, ends on that
 * day. The initial date comes from getCalendar, which falls back to now for null. The positive
 * button copies the picker's year, month and day into a fresh Calendar for the listener; the
 * negative button has no action of its own. Range limits are set on the DatePicker after the
 * buttons.
 */
package com.sysazo.local.bus.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.sysazo.local.bus.au.gl.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日付選択ダイアログを作成するユーティリティです。
 */
public class DatePickerDialogUtils {

    /**
     * 日付を選択するダイアログを作成します。
     *
     * @param context     コンテキスト
     * @param initialTime 初期日時
     * @param maxTime     最大日時
     * @param listener    イベントリスナ
     * @return ダイアログ
     */
    public static DatePickerDialog createDatePickerDialog(Context context, Date initialTime
            , Date maxTime, final DatePickerDialogListener listener) {
        final Calendar initialCal = getCalendar(initialTime);
        // The dialog is given no date-set listener, so a selection is reported only through the
        // positive button below.
        final DatePickerDialog dialog = new DatePickerDialog(context, null
                , initialCal.get(Calendar.YEAR)
                , initialCal.get(Calendar.MONTH)
                , initialCal.get(Calendar.DAY_OF_MONTH)
        );
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common_text_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // cal starts at the current time, so only the year, month and day come from the
                // picker and the time of day stays at the moment of the click.
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, dialog.getDatePicker().getYear());
                cal.set(Calendar.MONTH, dialog.getDatePicker().getMonth());
                cal.set(Calendar.DAY_OF_MONTH, dialog.getDatePicker().getDayOfMonth());
                // A null listener is allowed; the click is then simply ignored.
                if (listener != null) {
                    listener.onSelected(cal);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.common_text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        if (maxTime != null) {
            final Calendar maxCal = Calendar.getInstance();
            maxCal.setTime(maxTime);
            // Moving the time to the last moment of the day makes all of maxTime's day selectable.
            // Example: 10:15 becomes 23:59:59.999 on the same date.
            maxCal.set(Calendar.HOUR_OF_DAY, maxCal.getMaximum(Calendar.HOUR_OF_DAY));
            maxCal.set(Calendar.MINUTE, maxCal.getMaximum(Calendar.MINUTE));
            maxCal.set(Calendar.SECOND, maxCal.getMaximum(Calendar.SECOND));
            maxCal.set(Calendar.MILLISECOND, maxCal.getMaximum(Calendar.MILLISECOND));
            dialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        }

        // The minimum is today at 00:00:00.000, so today stays selectable but earlier days do not.
        final Calendar minCal = Calendar.getInstance();
        minCal.set(Calendar.HOUR_OF_DAY, minCal.getMinimum(Calendar.HOUR_OF_DAY));
        minCal.set(Calendar.MINUTE, minCal.getMinimum(Calendar.MINUTE));
        minCal.set(Calendar.SECOND, minCal.getMinimum(Calendar.SECOND));
        minCal.set(Calendar.MILLISECOND, minCal.getMinimum(Calendar.MILLISECOND));
        dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());

        return dialog;
    }

    /**
     * カレンダーを取得します。
     *
     * @param time 初期日時
     * @return カレンダー
     */
    private static Calendar getCalendar(Date time) {
        // With a null time, the calendar stays at the current moment.
        final Calendar cal = Calendar.getInstance();
        if (time != null) {
            cal.setTime(time);
        }
        return cal;
    }

    /**
     * ダイアログのイベントリスナです。
     */
    public interface DatePickerDialogListener {

        /**
         * Receives the chosen date together with the time of day at which the positive button was
         * pressed.
         */
        void onSelected(Calendar cal);
    }
}
