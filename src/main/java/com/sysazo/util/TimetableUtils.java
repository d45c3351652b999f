/*
 * Decides when the stored my-timetable needs a refresh and picks upcoming departures from a
 * diagram list, using 3:00 as the start of a service day. resolveTimetableStatus checks in order:
 * a full request through shouldRequestTimetable, then a request for the next day's diagram, then a
 * date change that promotes the stored next diagram to current. The search methods turn times into
 * HHmmss-style integers and add 240000 to entries dated after the base date from getBaseDate.
 * getDayShiftOffset shifts the current time so that 0:00 to 3:00 can compare as 24:00 to 27:00.
 */
package com.sysazo.util;

import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.net.entity.timetable.Diagram;
import com.sysazo.net.entity.timetable.DiagramData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimetableUtils {

    public enum MyTimetableStatus {
        REQUEST_TIMETABLE,
        REQUEST_NEXT_TIMETABLE,
        CHANGED_DATE,
        CONTENTS_ERROR,
        NONE;
    }

    public static MyTimetableStatus getTimetableStatus(MyTimetableData timetableData) {
        return resolveTimetableStatus(timetableData, Calendar.getInstance());
    }

    static MyTimetableStatus resolveTimetableStatus(MyTimetableData timetableData,
                                                    Calendar calendar) {
        // Order matters: a needed full request wins over the next-diagram checks, and CHANGED_DATE
        // is only reached when a next diagram exists.
        if (shouldRequestTimetable(timetableData, calendar)) {
            return MyTimetableStatus.REQUEST_TIMETABLE;
        }

        // Without a next diagram, the request becomes due once its request date has passed. A null
        // request date never triggers it.
        if (timetableData.getNextDiagram() == null) {
            Calendar nextDiagramDate = timetableData.getNextDiagramRequestDate();
            if (nextDiagramDate != null && nextDiagramDate.before(calendar)) {
                return MyTimetableStatus.REQUEST_NEXT_TIMETABLE;
            }
        } else {
            Calendar dateLine = timetableData.getDateLine();
            // 日付が変わった場合は翌日のダイヤを現在のダイヤにする
            if (dateLine != null && dateLine.before(calendar)) {
                // Mutates timetableData by installing the next diagram as the current one, so a
                // repeated call works on the updated data.
                timetableData.setDiagram(timetableData.getNextDiagram(), calendar);
                return MyTimetableStatus.CHANGED_DATE;
            }
        }

        return MyTimetableStatus.NONE;
    }

    /**
     * 3時以降の最初のダイヤの日付を基準日とします.<br>
     * 3時以降のダイヤがない場合は先頭のダイヤの前日を基準日とします.
     *
     * @param diagramList ダイヤ一覧
     * @return nullでなければタイムテーブルを切り替える基準となる日付を返す
     */
    public static <T extends Object & Diagram> Calendar getBaseDate(List<T> diagramList) {
        if (diagramList == null || diagramList.isEmpty()) {
            return null;
        }
        T baseDiagram = null;
        for (T diagram : diagramList) {
            // Assumes getTime starts with a two-digit hour, otherwise parseInt throws
            // NumberFormatException. Entries at 01:30 and 02:10 dated 1/25 have no time at or
            // after 3:00, so the base becomes 1/24. A list with a 05:00 entry dated 1/25 gives
            // 1/25.
            if (Integer.parseInt(diagram.getTime().substring(0, 2)) >= 3) {
                baseDiagram = diagram;
                break;
            }
        }
        Calendar baseDiagramDate;
        if (baseDiagram == null) {
            baseDiagramDate = diagramList.get(0).getOnlyDate();
            baseDiagramDate.add(Calendar.DATE, -1);
        } else {
            baseDiagramDate = baseDiagram.getOnlyDate();
        }
        return baseDiagramDate;
    }

    public static <T extends Object & Diagram> T getFirstDiagramFromNow(List<T> diagramList) {
        // Returns null when no diagram remains after now.
        List<T> diagramResult = getDiagramsFromNow(diagramList, 1);
        return diagramResult.isEmpty() ? null : diagramResult.get(0);
    }

    public static <T extends Object & Diagram> List<T> getDiagramsFromNow(List<T> diagramList, int requestCount) {
        return getDiagramsFrom(diagramList, Calendar.getInstance(), requestCount, 0);
    }

    public static <T extends Object & Diagram> List<T> getDiagramsFrom(List<T> diagramList, Calendar calendar, int requestCount, int fromIndex) {
        List<T> targetList = new ArrayList<T>();
        if (diagramList == null || diagramList.size() == 0) {
            return targetList;
        }
        final Calendar baseDiagramDate = getBaseDate(diagramList);
        if (baseDiagramDate == null) {
            return targetList;
        }
        // The current time as HHmmss plus 10: 14:56:44 gives 145654, while a diagram at 14:57
        // gives 145700. fromTime is always past HHmm00, so a diagram in the current minute never
        // qualifies.
        int fromTime = Integer.parseInt(DateUtils.formatDate(calendar.getTime(), DateUtils.DateFormat.SEC)) + 10;
        fromTime += getDayShiftOffset(calendar, baseDiagramDate, diagramList);
        for (int i = fromIndex; i < diagramList.size(); i++) {
            T diagram = diagramList.get(i);
            // getTime is read as the hour at characters 0 to 1 and the minute at 3 to 4, which
            // assumes an "HH:mm" form.
            int timeInteger = Integer.parseInt(diagram.getTime().substring(0, 2)) * 10000;
            timeInteger += Integer.parseInt(diagram.getTime().substring(3, 5)) * 100;

            // 日付が基準日より後なら24時間足す。
            if (diagram.getOnlyDate().getTimeInMillis() - baseDiagramDate.getTimeInMillis() > 0) {
                // An entry at 01:15 dated the day after the base becomes 251500, so it sorts after
                // 23:59 on the base date.
                timeInteger += 240000;
            }
            // 対象時刻以降のダイヤを追加し、要求件数に達したら終了
            if (timeInteger >= fromTime) {
                targetList.add(diagram);
                // A requestCount of zero or below never equals the list size after an add, so
                // every matching diagram is returned.
                if (targetList.size() == requestCount) {
                    break;
                }
            }
        }
        return targetList;
    }

    private static <T extends Object & Diagram> int getDayShiftOffset(Calendar calendar1, Calendar calendar2, List<T> diagrams) {
        Calendar calendar1TimeZero = Calendar.getInstance();
        Calendar calendar2TimeZero = Calendar.getInstance();
        calendar1TimeZero.setTime(calendar1.getTime());
        calendar1TimeZero.set(Calendar.HOUR_OF_DAY, 0);
        calendar1TimeZero.set(Calendar.MINUTE, 0);
        calendar1TimeZero.set(Calendar.SECOND, 0);
        calendar1TimeZero.set(Calendar.MILLISECOND, 0);
        calendar2TimeZero.setTime(calendar2.getTime());
        calendar2TimeZero.set(Calendar.HOUR_OF_DAY, 0);
        calendar2TimeZero.set(Calendar.MINUTE, 0);
        calendar2TimeZero.set(Calendar.SECOND, 0);
        calendar2TimeZero.set(Calendar.MILLISECOND, 0);
        // Compares only the calendar days of now and of the base date. When now is exactly one day
        // after the base, a current time of 01:00, which is 10010, is searched as 250010, so it
        // meets entries dated after the base.
        long difference = calendar1TimeZero.getTimeInMillis() - calendar2TimeZero.getTimeInMillis();
        if (difference == 0) {
            return 0;
        }
        if (difference == 86400000) {
            // 基準日の翌日なら24時間シフトする
            return 240000;
        }
        if (diagrams.isEmpty()) {
            return 0;
        }
        // HHmmss plus 10 stays below 30000 only before 3:00; the latest such time, 02:59:59, gives
        // 25969.
        int calendar1Sec = Integer.parseInt(DateUtils.formatDate(calendar1.getTime(), DateUtils.DateFormat.SEC)) + 10;
        if (calendar1Sec < 30000) {
            // When the list starts on the base date before 3:00, the early-morning time compares
            // against those entries unshifted.
            if (diagrams.get(0).getOnlyDate().getTimeInMillis() == calendar2TimeZero.getTimeInMillis() && Integer.parseInt(diagrams.get(0).getTime().substring(0, 2)) < 3) {
                // ダイヤの先頭が今日3時前
                return 0;
            }
            // 0:00 ~ 3:00の場合は24:00 ~ 27:00でダイヤを検索する
            return 240000;
        }
        // From 3:00 on, a day that differs from the base by something other than zero or one day
        // gets no shift.
        return 0;
    }

    /**
     * 現在時刻以降の最初のダイヤのインデックスを返す
     *
     * @param diagramList    ダイヤ一覧
     * @param startIndex 検索を開始するインデックス
     * @return インデックス（該当するダイヤがない場合は{@code -1}）
     */
    public static <T extends Object & Diagram> int getIndexFromNow(List<T> diagramList, final int startIndex) {
        return getIndexFrom(diagramList, Calendar.getInstance(), startIndex);
    }

    /**
     * 指定されたカレンダー以降の最初のダイヤのインデックスを返す
     *
     * @param diagramList    ダイヤ一覧
     * @param startIndex 検索を開始するインデックス
     * @return インデックス（該当するダイヤがない場合は{@code -1}）
     */
    public static <T extends Object & Diagram> int getIndexFrom(List<T> diagramList, Calendar calendar, final int startIndex) {
        if (diagramList == null || diagramList.isEmpty()) {
            return -1;
        }
        // startIndex is clamped to the range 0 to size-1, so -5 searches from 0 and an index past
        // the end searches only the last entry.
        int fromIndex = Math.max(0, Math.min(startIndex, diagramList.size() - 1));
        List<T> diagramsFrom = getDiagramsFrom(diagramList, calendar, 1, fromIndex);
        if (diagramsFrom.isEmpty()) {
            return -1;
        }
        Diagram diagram = diagramsFrom.get(0);
        // Returns the first index at or after fromIndex whose element equals the match.
        for (int i = fromIndex; i < diagramList.size(); i++) {
            if (diagramList.get(i).equals(diagram)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 時刻表の日付を取得
     *
     * @return 時刻表の日付
     */
    public static Calendar getTimetableDate(boolean isNextDay) {
        // The time of day is kept. At 01:00 on 1/26 with isNextDay true, the date moves to 1/27
        // 01:00 and then back to 1/26, because the hour is before 3:00.
        final Calendar todayCal = Calendar.getInstance();

        if (isNextDay) {
            todayCal.add(Calendar.DATE, 1);
        }

        // 3:00前は前日扱い
        if (todayCal.get(Calendar.HOUR_OF_DAY) < 3) {
            todayCal.add(Calendar.DATE, -1);
        }
        return todayCal;
    }

    /**
     * 時刻表を要求するかの判定.
     *
     * @param timetableData   マイ時刻表データ情報
     * @param currentCalendar 現在時刻
     * @return 要求するかの判定
     */
    private static boolean shouldRequestTimetable(MyTimetableData timetableData, Calendar currentCalendar) {
        // A null list means nothing is stored yet. A stored diagram for today's calendar date
        // needs no request.
        List<DiagramData> diagramData = timetableData.getDiagram();
        if (diagramData == null) {
            return true;
        } else if (DateUtils.isSameDay(currentCalendar, timetableData.getDiagramCalendar())) {
            return false;
        }

        if (timetableData.getDiagram().size() < 1) {
            return true;
        } else {
            // 当日運行の最終時刻
            final DiagramData lastDiagramData = timetableData.getDiagram().get(timetableData.getDiagram().size() - 1);
            // Only the calendar date and hour of the last entry are used, parsed from its date
            // field with the yyyy-MM-dd'T'HH:mm pattern.
            final Date lastDate = DateUtils.parseDate(lastDiagramData.getDate(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
            Calendar currentDiagramCalendar = Calendar.getInstance();
            currentDiagramCalendar.setTime(lastDate);

            // 最終時刻と現在がともに0:00~3:00で同じ日なら要求しない
            if (currentDiagramCalendar.get(Calendar.HOUR_OF_DAY) < 3) {
                if (currentCalendar.get(Calendar.HOUR_OF_DAY) < 3) {
                    if (DateUtils.isSameDay(currentCalendar, currentDiagramCalendar)) {
                        return false;
                    }
                }
            }

            // 現在のダイヤの初発時刻
            final DiagramData firstDiagramData = timetableData.getDiagram().get(0);
            // The string is parsed as "HH:mm" only, so the date part is the epoch date and just
            // HOUR_OF_DAY is read from it.
            final Date firstDate = DateUtils.parseDate(firstDiagramData.getTime(), DateUtils.DateFormat.TIME_SPLIT_COLON);
            Calendar startDiagramCalendar = Calendar.getInstance();
            startDiagramCalendar.setTime(firstDate);

            // 現在が0:00~3:00で、現在のダイヤの初発も0:00~3:00
            if (startDiagramCalendar.get(Calendar.HOUR_OF_DAY) < 3 && currentCalendar.get(Calendar.HOUR_OF_DAY) < 3) {
                return true;
            }
        }
        if (timetableData.getNextDiagramCalendar() == null) {
            // 翌日のダイヤがない場合は3:00以降なら要求する
            return (2 >= currentCalendar.get(Calendar.HOUR_OF_DAY)) ? false : true;
        }
        // When a next diagram exists, a request is needed unless today is the next diagram's date.
        return !DateUtils.isSameDay(currentCalendar, timetableData.getNextDiagramCalendar());
    }

}
