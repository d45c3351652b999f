/*
 * Holds one My Timetable entry: a bus stop, its routes, the timetable for a day and the following
 * day, plus revisions, informations, link statuses and notification data. Two derived strings, the
 * next-request date and the date line, are recomputed from the diagram fields by the constructor,
 * setDiagram, setNextDiagram and clearDiagram, and getters parse them back into Calendars. Loading
 * state, approaching indexes and remaining minutes are delegated to MyTimetableAdditionalData,
 * which is driven through onTimetableSearchStart, setDiagram, onTimetableSearchFailed and
 * onTimetableLoaded. Equality uses the id and the next-request date, while the hash uses only the
 * id.
 */
package com.sysazo.contents.internaldata.mytimetable;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.contents.internaldata.approaching.ApproachingStatus;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.buslocation.BusApproachingData;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.DiagramRevision;
import com.sysazo.net.entity.timetable.LinkIdStatusData;
import com.sysazo.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * マイ時刻表の各項目のデータクラス
 */
public class MyTimetableData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** ID */
    private long mId;

    /** インデックス */
    private int mIndex;

    /** バス停データ */
    private BusStopData mBusStopData;

    /** 該当するバス停の路線 */
    private List<RailRoadData> mRailRoadList;

    /** 該当日の時刻表データ */
    private List<DiagramData> mDiagram;

    /** 該当日の日付 */
    private String mDiagramDate;

    /** 該当日の次の日の時刻表データ */
    private List<DiagramData> mNextDiagram;

    /** 該当日の次の日の日付 */
    private String mNextDate;

    /** 次の日の時刻表リクエスト用の日付 */
    private String mNextDiagramRequestDate;

    /** 該当日の境界日時 */
    private String mDateLine;

    /** ダイアグラムの改正データ */
    private List<DiagramRevision> mDiagramRevisions;

    /** インフォメーション */
    private List<BusInformation> mInformations;

    /** マイ時刻表の各種状態管理 */
    private MyTimetableAdditionalData mAdditionalData;

    /** 簡易表示かどうか */
    private boolean mIsSimpleLayout;

    /** バス接近通知データ */
    private List<BusLocationNotificationData> mBusLocationNotifications;

    /**
     * Link statuses are passed to the additional data on every search success and load, so
     * replacing them affects only later calls.
     */
    private List<LinkIdStatusData> mLinkIdStatuses;

    /** bl無料適用のids */
    private List<String> busLocationFreeTrialIds;

    /**
     * Starts with no diagram and empty lists, so both derived dates come out null and
     * updateRevisionData finds an empty revision list and returns early.
     */
    public MyTimetableData(final long id, final int index, final BusStopData busStopData, final List<RailRoadData> railRoadList) {
        this(id, index, busStopData, railRoadList, null, null, null, null, new ArrayList<DiagramRevision>(), new ArrayList<BusInformation>(), new ArrayList<LinkIdStatusData>(), new ArrayList<String>(), new ArrayList<BusLocationNotificationData>());
    }

    /**
     * The layout flag always starts as simple, whatever the arguments are.
     */
    public MyTimetableData(long id, int index, BusStopData busStopData,
                           List<RailRoadData> railRoadList, List<DiagramData> diagram,
                           String diagramDate, List<DiagramData> nextDiagram,
                           String nextDate, List<DiagramRevision> diagramRevisions,
                           List<BusInformation> informations, List<LinkIdStatusData> linkIdStatuses,
                           List<String> busLocationFreeTrialIds,
                           List<BusLocationNotificationData> busLocationNotifications) {
        mId = id;
        mIndex = index;
        mBusStopData = busStopData;
        mRailRoadList = railRoadList;
        mDiagram = diagram;
        mDiagramDate = diagramDate;
        mNextDiagram = nextDiagram;
        mNextDate = nextDate;
        mDiagramRevisions = diagramRevisions;
        mInformations = informations;
        mLinkIdStatuses = linkIdStatuses;
        mIsSimpleLayout = true;
        // The state helper is built from the route list given here and is not rebuilt when
        // setRailRoadList later replaces mRailRoadList.
        mAdditionalData = new MyTimetableAdditionalData(railRoadList);
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
        mBusLocationNotifications = busLocationNotifications;

        // These steps must come after all fields are assigned, because they read the diagram, date
        // and revision fields; diagramRevisions must be non-null because updateRevisionData calls
        // size() on it.
        updateNextDiagramRequestDate();
        updateDateLine();
        updateRevisionData();
    }

    /**
     * 指定の時刻表のデータが同じ日付かどうか
     * @param dataDate  比較対象の時刻表データ
     * @param target 比較する文字列
     * @return 同じ日付であればtrue
     */
    private static boolean isSameDay(final DiagramData dataDate, final String target) {
        // Only the day-of-month field of the two calendars is compared; a missing detail calendar
        // on the entry gives false.
        final Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(DateUtils.parseDate(target, DateUtils.DateFormat.DATE));

        final Calendar timetableCalendar = dataDate.getDetailCalendar();
        final boolean isSameDay = timetableCalendar != null;
        return isSameDay && (timetableCalendar.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE));
    }

    /**
     * 境界日時の更新処理
     */
    private void updateDateLine() {
        // The date line is derived from the next day's date and diagram, not the current day's, so
        // it stays null until setNextDiagram supplies a non-null list.
        mDateLine = updateDateLine(mNextDate, mNextDiagram);
    }

    /**
     * 次の時刻表リクエスト用日付の更新処理
     */
    private void updateNextDiagramRequestDate() {
        // getCalendar is protected and non-final, so a subclass can choose the clock used as the
        // fallback base when no last-entry detail time exists.
        mNextDiagramRequestDate = updateNextDiagramRequestDate(mDiagramDate, mDiagram, getCalendar());
    }

    /**
     * ダイアグラムの改正データの更新処理
     */
    private void updateRevisionData() {
        // Each revision gets the current diagram; this runs only from the constructor, so
        // setDiagramRevisions and setDiagram do not repeat it.
        if (mDiagramRevisions.size() < 1) {
            return;
        }

        for (final DiagramRevision data : mDiagramRevisions) {
            data.setCompanyNameList(getDiagram());
        }
    }

    /**
     * 時刻表データをクリア
     */
    public void clearDiagram() {
        // After clearing, both recomputations return null: the empty diagram date makes the
        // request date null and the null next diagram makes the date line null. This also changes
        // equals results.
        mDiagram = null;
        mDiagramDate = null;
        mNextDiagram = null;
        mNextDate = null;

        mAdditionalData.clearDiagram();
        updateNextDiagramRequestDate();
        updateDateLine();
    }

    @Override
    public boolean equals(final Object o) {
        // A null argument fails this instanceof test. Two entries with the same id but different
        // next-request dates are unequal, which lets a refreshed timetable be seen as a change.
        if (!(o instanceof MyTimetableData)) {
            return false;
        }

        final MyTimetableData another = (MyTimetableData) o;
        if (mId != another.mId) {
            return false;
        }

        if (!TextUtils.equals(mNextDiagramRequestDate, another.mNextDiagramRequestDate)) {
            return false;
        }

        return true;
    }

    /**
     * 接近前のデータのインデックス値を取得する
     * @return インデックス値
     */
    public int getApproachingBeforeIndex() {
        return mAdditionalData.getApproachingBeforeIndex();
    }

    /**
     * 接近前の状態を取得する
     * @return 状態
     */
    public ApproachingStatus getApproachingBeforeStatus() {
        return mAdditionalData.getApproachingBeforeStatus();
    }

    /**
     * BL無料適用のIDセットを取得する
     * @return ID
     */
    public List<String> getBusLocationFreeTrialIds() {
        return busLocationFreeTrialIds;
    }

    /**
     * バス接近通知データを取得する
     * @return バス接近通知データ
     */
    public List<BusLocationNotificationData> getBusLocationNotifications() {
        return mBusLocationNotifications;
    }

    /**
     * バス停データを取得する
     * @return バス停データ
     */
    public BusStopData getBusStopData() {
        return mBusStopData;
    }

    /**
     * Calendarを取得する
     * @return Calendar
     */
    protected Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * 日付境界を取得する
     * @return Calendar
     */
    public Calendar getDateLine() {
        // Null until a next-day diagram has been set, because updateDateLine returns null for a
        // null list.
        if (mDateLine == null) {
            return null;
        }

        final Calendar calendar = getCalendar();
        calendar.setTime(DateUtils.parseDate(mDateLine, DateUtils.DateFormat.DATETIME_UNIT_MINUTE));
        return calendar;
    }

    /**
     * 時刻表データを取得する
     * @return 時刻表データ
     */
    public List<DiagramData> getDiagram() {
        return mDiagram;
    }

    /**
     * 時刻表データの日付のCalendarを取得する
     * @return Calendar
     */
    public Calendar getDiagramCalendar() {
        // The date string is stored in the plain date format, so the returned calendar carries
        // whatever time of day the parse gives for that format.
        if (TextUtils.isEmpty(mDiagramDate)) {
            return null;
        }

        final Calendar calendar = getCalendar();
        calendar.setTime(DateUtils.parseDate(mDiagramDate, DateUtils.DateFormat.DATE));
        return calendar;
    }

    /**
     * 時刻表データの日付を取得する
     * @return 日付
     */
    public String getDiagramDate() {
        return mDiagramDate;
    }

    /**
     * 路線改正情報を取得する
     * @return 路線改正情報
     */
    public List<DiagramRevision> getDiagramRevisions() {
        return mDiagramRevisions;
    }

    /**
     * Idを取得する
     * @return Id値
     */
    public long getId() {
        return mId;
    }

    /**
     *INDEXを取得する
     * @return INDEX
     */
    public int getIndex() {
        return mIndex;
    }

    public List<BusInformation> getInformations() {
        return mInformations;
    }

    /**
     * The additional data filters the current day's diagram; the next-day list is not consulted
     * here.
     */
    public List<DiagramData> getLatestDiagram(final int minutes) {
        return mAdditionalData.getLatestDiagram(minutes, mDiagram);
    }

    public List<LinkIdStatusData> getLinkIdStatuses() {
        return mLinkIdStatuses;
    }

    public DiagramData getNearestDiagram() {
        return mAdditionalData.getNearestDiagram();
    }

    /**
     * 次の日の日付を取得する
     * @return 次の日の日付
     */
    public String getNextDate() {
        return mNextDate;
    }

    /**
     * 次の日の時刻表データを取得する
     * @return 次の日の時刻表データ
     */
    public List<DiagramData> getNextDiagram() {
        return mNextDiagram;
    }

    /**
     * 次の日のCalendarを取得する
     * @return Calendar
     */
    public Calendar getNextDiagramCalendar() {
        if (TextUtils.isEmpty(mNextDate)) {
            return null;
        }

        final Calendar calendar = getCalendar();
        calendar.setTime(DateUtils.parseDate(mNextDate, DateUtils.DateFormat.DATE));
        return calendar;
    }

    /**
     * 次の時刻表リクエスト用日付のCalendarを取得する
     * @return Calendar
     */
    public Calendar getNextDiagramRequestDate() {
        if (mNextDiagramRequestDate == null) {
            return null;
        }

        final Calendar calendar = getCalendar();
        calendar.setTime(DateUtils.parseDate(mNextDiagramRequestDate, DateUtils.DateFormat.DATETIME_UNIT_MINUTE));
        return calendar;
    }

    /**
     * 路線データを取得する
     * @return 路線データ
     */
    public List<RailRoadData> getRailRoadList() {
        return mRailRoadList;
    }

    /**
     * 時刻表の更新タイミングを算出
     * @return 時刻表の更新タイミング(分）
     */
    public int getRemainingMinutes() {
        return mAdditionalData.getRemainingMinutes();
    }

    /**
     * 時刻表リクエスト時の日付を取得する
     * @param isTomorrow true:翌日, false:当日
     * @return 該当日付
     */
    public Calendar getRequestDate(final boolean isTomorrow) {
        // Uses the system clock directly, unlike getCalendar. The tomorrow flag only shifts the
        // day, so the hour test below still uses the current hour.
        final Calendar calendar = Calendar.getInstance();
        if (isTomorrow) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 3時前の場合は時刻表データに応じて前日を取得する
        if (calendar.get(Calendar.HOUR_OF_DAY) < 3) {
            Calendar nextRequestDate = null;
            Calendar tempStartTime = null;
            // With no diagram both calendars stay null, so the else-if branch subtracts a day.
            if (getDiagram() != null && !getDiagram().isEmpty()) {
                final String nextRequestDateStr = getDiagram().get(getDiagram().size() - 1).getDate();
                // The last entry's full date and time and the first entry's time-only string use
                // different formats, so only the hour fields are compared.
                final Date nextRequestDateTime = DateUtils.parseDate(nextRequestDateStr, DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
                nextRequestDate = Calendar.getInstance();
                nextRequestDate.setTime(nextRequestDateTime);

                final String tempStartTimeStr = getDiagram().get(0).getTime();
                final Date tempStartDate = DateUtils.parseDate(tempStartTimeStr, DateUtils.DateFormat.TIME_SPLIT_COLON);
                tempStartTime = Calendar.getInstance();
                tempStartTime.setTime(tempStartDate);
            }

            if (nextRequestDate != null && nextRequestDate.get(Calendar.HOUR_OF_DAY) < 3) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else if (tempStartTime == null || 2 < tempStartTime.get(Calendar.HOUR_OF_DAY)) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }

        return calendar;
    }

    /**
     * 改正データ詳細のURLを取得する
     * @param context コンテキスト
     * @return 改正データ詳細のURL
     */
    public String getRevisionDetailUrl(final Context context) {
        // Returns an empty string, not a URL, when there are no revisions or no routes.
        final List<DiagramRevision> diagramRevision = getDiagramRevisions();
        if (diagramRevision == null || mRailRoadList == null || mRailRoadList.isEmpty()) {
            return "";
        }

        final List<String> companyIdList = new ArrayList<String>();
        // Gathers the company ids of every route whose id appears in any revision's related link
        // ids, without duplicates and in first-seen order. Null routes are skipped.
        for (final DiagramRevision dia : diagramRevision) {
            for (final RailRoadData data : mRailRoadList) {
                if (data == null) {
                    continue;
                }
                if (dia.getRelatedLinkIds().contains(data.getId())) {
                    for (CompanyData company : data.getCompanies()) {
                        if (!companyIdList.contains(company.getId())) {
                            companyIdList.add(company.getId());
                        }
                    }
                }
            }
        }

        return NetworkConfig.buildRevisionDetailUrl(context, companyIdList);
    }

    public MyTimetableDataState getTimetableDataState() {
        return mAdditionalData.getTimetableDataState();
    }

    /**
     * 接近情報が存在するかどうかを返す
     * @return true:存在する, false:存在しない
     */
    public boolean hasBusLocation() {
        return mAdditionalData.hasBusLocation();
    }

    @Override
    public int hashCode() {
        // Hashing only the id is consistent with equals, because equal objects always share an id.
        return Objects.hashCode(mId);
    }

    /**
     * シンプルレイアウトかどうか
     * @return true:簡易表示, false:詳細レイアウト
     */
    public boolean isSimpleLayout() {
        return mIsSimpleLayout;
    }

    /**
     * 時刻表データが取得された際の処理
     */
    public void onTimetableLoaded() {
        // Passes the current diagram, its date parsed from the stored string, and the current link
        // statuses; it should follow setDiagram so that mDiagramDate is set.
        mAdditionalData.onLoaded(mDiagram, DateUtils.parseDate(mDiagramDate, DateUtils.DateFormat.DATE), mLinkIdStatuses);
    }

    /**
     * 時刻表検索のエラーが発生した際の処理
     * @param isNextDay 次の日エラーかどうか
     */
    public void onTimetableSearchFailed(final boolean isNextDay) {
        mAdditionalData.onDiagramSearchFailed(isNextDay);
    }

    /**
     * 時刻表検索を開始した際の処理
     * @param isNextDay 次の日開始かどうか
     */
    public void onTimetableSearchStart(final boolean isNextDay) {
        mAdditionalData.onSearchStart(isNextDay);
    }

    /**
     * 接近前のデータのインデックス値を設定する
     *
     * @param dataList 接近情報
     */
    public void setApproachingBeforeIndex(final List<BusApproachingData> dataList) {
        // Matches the approaching data against the current day's diagram only.
        mAdditionalData.setApproachingBeforeIndex(dataList, mDiagram);
    }

    /**
     * バス接近通知データをセットする
     * @param busLocationNotifications バス接近通知データ
     */
    public void setBusLocationNotifications(final List<BusLocationNotificationData> busLocationNotifications) {
        mBusLocationNotifications = busLocationNotifications;
    }

    /**
     * 時刻表データを設定する
     * @param diagram 時刻表データ
     * @param date    時刻表データの日付
     */
    public void setDiagram(final List<DiagramData> diagram, final Calendar date) {
        // Replacing the current day discards the next day's data, so the date line becomes null
        // until setNextDiagram is called again. The date must be non-null because getTime is
        // called on it.
        mDiagram = diagram;
        mDiagramDate = DateUtils.formatDate(date.getTime(), DateUtils.DateFormat.DATE);

        mNextDiagram = null;
        mNextDate = null;

        // The helper is told about success before the request date and date line are recomputed.
        // It receives the new list together with the link statuses held at that moment.
        mAdditionalData.onDiagramSearchSuccess(diagram, mLinkIdStatuses);
        updateNextDiagramRequestDate();
        updateDateLine();
    }

    /**
     * 路線改正データをセットする
     * @param diagramRevisions 路線改正データ
     */
    public void setDiagramRevisions(final List<DiagramRevision> diagramRevisions) {
        mDiagramRevisions = diagramRevisions;
    }

    /**
     * INDEXをセットする
     * @param index 位置
     */
    public void setIndex(final int index) {
        mIndex = index;
    }

    /**
     * 個別情報をセットする
     * @param info Info
     */
    public void setInformations(final List<BusInformation> info) {
        mInformations = info;
    }

    public void setLinkIdStatuses(final List<LinkIdStatusData> linkIdStatuses) {
        mLinkIdStatuses = linkIdStatuses;
    }

    /**
     * 次の日の時刻表データを設定する
     * @param diagram 時刻表データ
     * @param date    時刻表データの日付
     */
    public void setNextDiagram(final List<DiagramData> diagram, final Calendar date) {
        // Only the date line is recomputed; the next-request date depends solely on the current
        // day, so it is left unchanged.
        mNextDiagram = diagram;
        mNextDate = DateUtils.formatDate(date.getTime(), DateUtils.DateFormat.DATE);

        updateDateLine();
    }

    /**
     * 検索エラー時の接近before index設定処理
     */
    public void setSearchErrorApproachingIndex() {
        mAdditionalData.setSearchErrorApproachingIndex();
    }

    /**
     * 路線データを設定する
     * @param railRoadList 路線データ
     */
    public void setRailRoadList(final List<RailRoadData> railRoadList) {
        mRailRoadList = railRoadList;
    }

    /**
     * レイアウトをセットする
     * @param isSimpleLayout true:簡易表示, false:詳細表示
     */
    public void setSimpleLayout(final boolean isSimpleLayout) {
        mIsSimpleLayout = isSimpleLayout;
    }

    /**
     * 境界日時を算出する
     * @param diagramDate 時刻表の日付
     * @param diagram     時刻表データ
     * @return 境界日時
     */
    static String updateDateLine(final String diagramDate, final List<DiagramData> diagram) {
        // A null list gives null, while an empty list still gives a 03:00 boundary on the given
        // date.
        if (diagram == null) {
            return null;
        }

        final DiagramData firstDiagram = !diagram.isEmpty() ? diagram.get(0) : null;

        // This is a static method, so it uses the system calendar rather than the overridable
        // getCalendar.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(diagramDate, DateUtils.DateFormat.DATE));
        // 取得日当日の3時前からはじまる時刻表の場合は境界を0時にする
        if (firstDiagram != null) {
            // The boundary is 00:00 only when the first entry falls on the diagram's own day with
            // an hour below 3. For example, a first entry at 00:40 on that day gives 00:00, and a
            // first entry at 05:00 gives 03:00.
            if (isSameDay(firstDiagram, diagramDate)) {
                final Calendar timetableCalendar = firstDiagram.getDetailCalendar();
                if ((timetableCalendar != null) && (timetableCalendar.get(Calendar.HOUR_OF_DAY) < 3)) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, 3);
                }
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 3);
            }
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 3);
        }

        return DateUtils.formatDate(calendar.getTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE);
    }

    /**
     * 次の時刻表リクエスト用日付を更新する
     * @param diagramDate      今日の時刻表日付
     * @param diagram          今日の時刻表データ
     * @param requestCalendar  リクエスト用日付のカレンダー
     * @return 次の時刻表リクエスト用日付
     */
    static String updateNextDiagramRequestDate(final String diagramDate, final List<DiagramData> diagram, final Calendar requestCalendar) {
        // Without a diagram date there is no next request, so this returns null.
        if (TextUtils.isEmpty(diagramDate)) {
            return null;
        }

        final DiagramData lastDiagram = (diagram != null && !diagram.isEmpty()) ? diagram.get(diagram.size() - 1) : null;
        final Calendar updateCalendar;
        // When the last entry has a detail time, that time itself is the next request moment, for
        // example the last departure at 23:50.
        if (lastDiagram != null && lastDiagram.getDetailCalendar() != null) {
            updateCalendar = lastDiagram.getDetailCalendar();
        } else {
            // 詳細時刻表データが存在しない場合はリクエストCalendarを書き換え
            final Date date = DateUtils.parseDate(diagramDate, DateUtils.DateFormat.DATE);

            final Calendar refCalendar = Calendar.getInstance();
            refCalendar.setTime(date);

            // The caller's calendar is modified in place; the instance method passes a fresh one
            // from getCalendar each time.
            final Calendar calendar = requestCalendar;
            calendar.set(Calendar.YEAR, refCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, refCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, refCalendar.get(Calendar.DAY_OF_MONTH));

            // 時間がすでに3時からの場合は次の日に設定する
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 3) {
                calendar.add(Calendar.DATE, 1);
            }

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            updateCalendar = calendar;
        }

        // Formatted to the minute, in the same format that getNextDiagramRequestDate parses back
        // into a Calendar.
        return DateUtils.formatDate(updateCalendar.getTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE);
    }
}
