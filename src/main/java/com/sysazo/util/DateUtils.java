/*
 * Formats, parses and compares dates through the shared DateFormat patterns, using the default
 * time zone and locale of Calendar and SimpleDateFormat. formatDate and parseDate build a new
 * SimpleDateFormat on every call, and isSameDate and isSameMinute reuse formatDate by comparing
 * the formatted strings. getDaysFromToday resets both times to midnight before it counts days.
 * getMillisBetweenWithDayBoundary instead keeps only the time of day and moves times before 3:00
 * to the next day. parseDate and parseCompactDateTime return null on any exception.
 */
package com.sysazo.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the array must start with Sunday and hold
     * exactly seven entries.
     */
    private static final String[] weekdayNames = {"日", "月", "火", "水", "木", "金", "土"};

    /**
     * Each constant wraps a SimpleDateFormat pattern in which letters are fields, quoted text is
     * literal, and other characters, such as the '+', digits and ':' in DATETIME_ISO8601_JST, are
     * copied as they are.
     */
    public enum DateFormat {
        DATE("yyyyMMdd"),                                             // 20130125
        DATE_SPLIT_HYPHEN("yyyy-MM-dd"),                              // 2013-01-25
        DATE_SPLIT_SLASH("yyyy/MM/dd"),                               // 2013/01/25

        TIME("HHmm"),                                                 // 1456
        SEC("HHmmss"),                                                // 145644
        MMSS("mmss"),                                                 // 4556
        TIME_SPLIT_COLON("HH:mm"),                                    // 14:56

        DATETIME_UNIT_MINUTE("yyyyMMddHHmm"),                         // 201301251456
        DATETIME_UNIT_MINUTE_SPLIT_HYPHEN("yyyy-MM-dd'T'HH:mm"),      // 2013-01-25T14:56
        DATETIME_UNIT_SECOND("yyyyMMddHHmmss"),                       // 20130125145644
        DATETIME_ISO8601("yyyy-MM-dd'T'HH:mm:ss"),                    // 2013-01-25T14:56:44
        DATETIME_ISO8601_JST("yyyy-MM-dd'T'HH:mm:ss+09:00"),          // 2013-01-25T14:58:44+09:00
        DATETIME_RFC3339("yyyy-MM-dd'T'HH:mm:ss'Z'"),                 // 2013-01-25T14:56:44Z
        DATETIME_FOR_MY_DB("yyyy'-'MM'-'dd' 'HH':'mm':'ss"),          // 2013-01-25 14:56:44

        DATETIME_SPLIT_SLASH("MM/dd"),                                // 01/25
        DATETIME_FOR_ROUTE_RESULT("MM/dd HH:mm"),                     // 01/25 14:56
        DATETIME_M_d_H_mm_SLASH_COLON("M/d H:mm"),                    // 1/28 8:33
        DATETIME_UNIT_MINUTE_SPLIT_SLASH("yyyy/MM/dd HH:mm"),         // 2013/01/25 14:56
        DATETIME_JAPAN_NOTATION_ONLY_DATE("yyyy年MM月dd日"),            // 2013年01月25日
        DATETIME_JAPAN_NOTATION("yyyy年MM月dd日 HH:mm"),                // 2013年01月25日 14:56
        DATETIME_MILLISEC("yyyy-MM-dd HH:mm:ss.sss"),                  // 2013-01-07 15:07:02.002

        DATETIME_MONTH("yyyyMM"),                                     // 201301

        DATETIME_JP_MONTH_DAY("M月d日(E)"),                           // 1月5日(月)
        ;

        private final String mFormatStr;

        DateFormat(String format) {
            mFormatStr = format;
        }

        public String getFormatStr() {
            return mFormatStr;
        }

        /**
         * Returns a new instance on every call because SimpleDateFormat keeps mutable state and
         * must not be shared between threads, so callers may change or discard it freely.
         */
        public SimpleDateFormat getSimpleDateFormat() {
            return new SimpleDateFormat(mFormatStr);
        }
    }

    /**
     * 現在の日時を返す.
     *
     * @param format 書式
     * @return 現在の時刻を書式がformatの形式で文字列で返す.
     */
    public static String formatNow(DateFormat format) {
        Calendar calendar = Calendar.getInstance();
        return formatDate(calendar.getTime(), format);
    }

    /**
     * 指定した日付への時間のクリア.
     *
     * @param calendar 時刻をクリアする日時
     * @return 指定した日付への時間をクリアする
     */
    private static Calendar clearTimeOfDay(Calendar calendar) {
        // Mutates the passed Calendar in place and returns that same instance, so callers must
        // pass a Calendar they own. HOUR_OF_DAY is used, so the 12-hour AM_PM field does not
        // matter here.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 指定した日付からの日数.
     *
     * @param day 要求する年月日
     * @return 指定した年月日からの日数を返す.<br>
     */
    public static int getDaysFromToday(Date day) {

        // Integer.MIN_VALUE is a sentinel, not a day count, and callers must check for it before
        // using the result.
        if (day == null) {
            return Integer.MIN_VALUE;
        }

        final Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(day);

        final Calendar todayCal = Calendar.getInstance();
        final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Today minus day, both at midnight, so a past day gives a positive count: a date two days
        // ago gives 2 and tomorrow gives -1.
        final long diffMillis = clearTimeOfDay(todayCal).getTimeInMillis() -
                clearTimeOfDay(dayCal).getTimeInMillis();

        // Both ends are midnight, but a daylight saving change can make a day 23 or 25 hours
        // long, so the difference is rounded to the nearest whole day.
        return (int) Math.round((double) diffMillis / timeUnit.convert(1, TimeUnit.DAYS));
    }

    /**
     * 2つの日時の時刻部分の差分を日数で取得.<br>
     * 日付区切りを3:00とします.
     *
     * @param biggerDate 未来の日付
     * @param lessDate   過去の日付
     * @return 2つの日付の差分を日数で返す
     */
    public static long getDaysBetween(Calendar biggerDate, Calendar lessDate) {
        // Only the time of day of each argument counts. Floor rounds negative differences down:
        // bigger at 23:00 and less at 01:00 give today 23:00 minus tomorrow 01:00, which is -2
        // hours and floors to -1 day.
        return (long) Math.floor(getMillisBetweenWithDayBoundary(biggerDate, lessDate) / (1000 * 60 * 60 * 24d));
    }

    /**
     * 2つの日時の時刻部分の差分をミリ秒で取得.<br>
     * 日付区切りを3:00とします.
     *
     * @param biggerDate 未来の日付
     * @param lessDate   過去の日付
     * @return 2つの日付の差分をミリ秒で返す
     */
    public static long getMillisBetweenWithDayBoundary(Calendar biggerDate, Calendar lessDate) {
        // Both calendars start from now, so the dates of the arguments are ignored. Only their
        // times are copied onto today, or onto tomorrow for times before 3:00. For example, bigger
        // 01:00 and less 23:00 give tomorrow 01:00 minus today 23:00, which is 7,200,000 ms.
        Calendar biggerDateWithBoundary = Calendar.getInstance();
        Calendar lessDateWithBoundary = Calendar.getInstance();
        // 日付区切りを3:00とする
        if (biggerDate.get(Calendar.HOUR_OF_DAY) < 3) {
            biggerDateWithBoundary.add(Calendar.DATE, 1);
        }
        if (lessDate.get(Calendar.HOUR_OF_DAY) < 3) {
            lessDateWithBoundary.add(Calendar.DATE, 1);
        }
        biggerDateWithBoundary.set(Calendar.HOUR_OF_DAY, biggerDate.get(Calendar.HOUR_OF_DAY));
        biggerDateWithBoundary.set(Calendar.MINUTE, biggerDate.get(Calendar.MINUTE));
        biggerDateWithBoundary.set(Calendar.SECOND, biggerDate.get(Calendar.SECOND));
        biggerDateWithBoundary.set(Calendar.MILLISECOND, biggerDate.get(Calendar.MILLISECOND));
        lessDateWithBoundary.set(Calendar.HOUR_OF_DAY, lessDate.get(Calendar.HOUR_OF_DAY));
        lessDateWithBoundary.set(Calendar.MINUTE, lessDate.get(Calendar.MINUTE));
        lessDateWithBoundary.set(Calendar.SECOND, lessDate.get(Calendar.SECOND));
        lessDateWithBoundary.set(Calendar.MILLISECOND, lessDate.get(Calendar.MILLISECOND));

        return biggerDateWithBoundary.getTimeInMillis() - lessDateWithBoundary.getTimeInMillis();
    }

    /**
     * 現在時を返す.
     *
     * @return 現在時を返す
     */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 現在分を返す.
     *
     * @return 現在分を返す
     */
    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 1ヶ月前の日時を返す.
     *
     * @return 1ヶ月前の日時
     */
    public static Date getOneMonthAgo() {
        // Calendar.add on MONTH clamps the day to the length of the target month, so March 31
        // becomes the last day of February at the same time.
        Calendar calendar = Calendar.getInstance();
        // 1ヶ月前の時刻に変更
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * 曜日
     *
     * @param date 指定日付
     * @return 指定日付の曜日文字列
     */
    public static String getDayOfWeekName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which gives indexes 0 to 6 into
        // weekdayNames.
        return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isBeforeToday(Date date) {
        Calendar todayStart = Calendar.getInstance();
        // Setting HOUR to 0 together with AM_PM to AM gives midnight of the current day. Any date
        // from that midnight onward, including future days, returns false.
        todayStart.set(Calendar.HOUR, 0);
        todayStart.set(Calendar.AM_PM, Calendar.AM);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long diff = date.getTime() - todayStart.getTime().getTime();
        if (diff < 0) {
            return true;
        }
        return false;
    }

    public static String toCompactDateTime(String dateStr) {
        // replaceAll treats each target as a regular expression, and these three contain no
        // special characters. "2013-01-25T14:56:44" becomes "20130125145644", and the substring
        // keeps "201301251456". Input shorter than 12 characters after removal throws
        // StringIndexOutOfBoundsException.
        String[] targetStrs = {"-", "T", ":"};
        for (String targetStr : targetStrs) {
            dateStr = dateStr.replaceAll(targetStr, "");
        }
        // 秒は削除
        return dateStr.substring(0, 12);
    }

    /**
     * yyyyMMddHHmm で日付を取得.
     *
     * @param date 対象日
     * @return {@link DateFormat#DATETIME_UNIT_MINUTE} での日付
     */
    public static String formatCompactDateTime(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmm").format(date);
    }

    /**
     * yyyyMMddHHmm で日付を取得.
     *
     * @param dateStrCompact 圧縮されている日付
     * @return {@link DateFormat#DATETIME_UNIT_MINUTE} での日付
     */
    public static Date parseCompactDateTime(String dateStrCompact) {
        Date date;
        try {
            // Any exception, including one for a null or malformed string, becomes null.
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over into the next year instead of failing.
            date = new SimpleDateFormat("yyyyMMddHHmm").parse(dateStrCompact);
        } catch (Exception e) {
            date = null;
        }
        return date;
    }

    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // A null on either side is reported as not the same day instead of throwing.
        if (calendar1 == null || calendar2 == null) {
            return false;
        }
        return isSameDate(calendar1.getTime(), calendar2.getTime());
    }

    /**
     * 同一日判定.
     *
     * @param date1 比較対象の日付1
     * @param date2 比較対象の日付2
     * @return 同一日なら{@code true}
     */
    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Compares yyyyMMdd strings in the default time zone, so two instants hours apart match
        // when they fall on the same local calendar date.
        return TextUtils.equals(formatDate(date1, DateFormat.DATE), formatDate(date2, DateFormat.DATE));
    }

    /**
     * 同一時刻判定（分まで）.
     *
     * @param date1 比較対象の日付1
     * @param date2 比較対象の日付2
     * @return 同一時刻なら{@code true}
     */
    public static boolean isSameMinute(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // The yyyyMMddHHmm pattern drops seconds and milliseconds, so 14:56:00 and 14:56:59 on the
        // same day match.
        return TextUtils.equals(formatDate(date1, DateFormat.DATETIME_UNIT_MINUTE), formatDate(date2, DateFormat.DATETIME_UNIT_MINUTE));
    }

    /**
     * Dateを指定したformatでフォーマットする
     *
     * @param date       フォーマットするDate
     * @param dateFormat 取得する文字列のフォーマット
     */
    public static String formatDate(Date date, DateFormat dateFormat) {
        return dateFormat.getSimpleDateFormat().format(date);
    }

    /**
     * 文字列をDateにパースする
     */
    public static Date parseDate(String dateStr, DateFormat dateFormat) {
        Date date;
        try {
            // Catching Exception also turns a null dateStr or a null dateFormat into a null
            // result.
            date = dateFormat.getSimpleDateFormat().parse(dateStr);
        } catch (Exception e) {
            date = null;
        }
        return date;
    }

    /**
     * 日付文字列のフォーマット変換を行う.
     *
     * @param dateStr      変換対象
     * @param inputFormat  元のフォーマット
     * @param outputFormat 変換後のフォーマット
     * @return 変換後の日付文字列
     */
    public static String convertDateFormat(String dateStr, DateFormat inputFormat, DateFormat outputFormat) {
        Date date = parseDate(dateStr, inputFormat);
        // A string that fails to parse in inputFormat gives an empty string, not null. For
        // example, "20130125" converted from DATE to DATE_SPLIT_SLASH gives "2013/01/25".
        return date != null ? formatDate(date, outputFormat) : "";
    }

    /**
     * ISO8601形式の文字列から時間を取得する.
     *
     * @param dateStr ISO8601形式の日時文字列
     * @return HH:mm形式の時刻（解析できない場合は{@code null}）
     */
    public static String toTimeStringFromIso8601(String dateStr) {

        // Only ParseException is caught, so other exceptions from parse, such as one for a null
        // string, reach the caller. "2013-01-25T14:56:44" gives "14:56". Any text after the
        // seconds is ignored, because parse(String) stops at the first character it cannot use.
        try {
            final SimpleDateFormat sdfParse = new SimpleDateFormat(DateFormat.DATETIME_ISO8601.getFormatStr());
            final Date date = sdfParse.parse(dateStr);

            final SimpleDateFormat sdfFormat = new SimpleDateFormat(DateFormat.TIME_SPLIT_COLON.getFormatStr());
            return sdfFormat.format(date);

        } catch (ParseException e) {
            return null;
        }
    }

}
