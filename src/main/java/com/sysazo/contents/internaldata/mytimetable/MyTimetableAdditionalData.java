/*
 * Tracks display state for one My Timetable entry. That state is made up of a MyTimetableDataState
 * for the whole timetable, a cursor into the day's diagram, and a MyTimetableApproachingData
 * holding the approaching-bus result. Search callbacks move the state, except that calls made with
 * useLocalCache leave it untouched. getLatestDiagram and setApproachingBeforeIndex both advance
 * the cursor through TimetableUtils.getIndexFromNow, feeding the previous cursor back in. The
 * approaching lookup therefore starts from the same position as the displayed slice.
 */
package com.sysazo.contents.internaldata.mytimetable;

import com.sysazo.contents.internaldata.approaching.ApproachingStatus;
import com.sysazo.net.entity.buslocation.BusApproachingData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.entity.timetable.LinkIdStatusData;
import com.sysazo.util.TimetableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * マイ時刻表の接近データを保持するためのクラス.
 */
class MyTimetableAdditionalData implements Serializable {

    /** Serialize version. */
    private static final long serialVersionUID = 1L;

    /** 接近データ. */
    private MyTimetableApproachingData mApproachingData;

    /** 時刻表の状態. */
    private MyTimetableDataState mState;

    /** 前回の最新のインデックス. */
    private int mLatestIndex = 0;

    /**
     * コンストラクタ.
     */
    MyTimetableAdditionalData(List<RailRoadData> data) {
        mApproachingData = new MyTimetableApproachingData(data);
        mState = MyTimetableDataState.LOADING;
    }

    /**
     * キャッシュしている現在経過した時刻を除去する.
     */
    void clearDiagram() {
        // Resets cursor, state and approaching data together. The bus-location flag is left as it
        // is, because it is fixed when the approaching data is built.
        mLatestIndex = 0;
        mState = MyTimetableDataState.LOADING;
        mApproachingData.clear();
    }

    /**
     * 引数のデータが今日の日付の時刻表かどうか.
     */
    private boolean isTodayTimetable(Date date) {
        if (date == null) {
            return false;
        }
        // Compares year, month and day of the given date with the device's current date in the
        // default time zone; the time of day is ignored.
        Calendar cond = Calendar.getInstance();
        Calendar data = Calendar.getInstance();
        data.setTime(date);
        return cond.get(Calendar.YEAR) == data.get(Calendar.YEAR) && cond.get(Calendar.MONTH) == data.get(Calendar.MONTH)
                && cond.get(Calendar.DAY_OF_MONTH) == data.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 接近中のバスの前の鉄道をインデックスで返す.
     */
    int getApproachingBeforeIndex() {
        return mApproachingData.getIndex();
    }

    /**
     * 接近中のバスの前の鉄道レコードインデックスからステータスを返す.
     */
    ApproachingStatus getApproachingBeforeStatus() {
        return mApproachingData.getStatus();
    }

    /**
     * 最新の時刻表データを取得する.
     */
    List<DiagramData> getLatestDiagram(int limit, List<DiagramData> diagram) {
        // 最新の時刻表を返す.
        List<DiagramData> latestRailroads = new ArrayList<>();
        // A null diagram returns an empty list and leaves the cursor unchanged.
        if (diagram == null) {
            return latestRailroads;
        }

        // 現在の時刻と同じindexを取得.
        mLatestIndex = TimetableUtils.getIndexFromNow(diagram, mLatestIndex);
        if (mLatestIndex >= 0) {
            // 上限を時刻表のデータ数とする.
            int limitIndex = mLatestIndex + limit;
            limitIndex = Math.min(limitIndex, diagram.size());
            for (int index = mLatestIndex; index < limitIndex; index++) {
                latestRailroads.add(diagram.get(index));
            }
        }

        return latestRailroads;
    }

    /**
     * @return 今居ている場所の直後のバス停のDiagramData
     */
    DiagramData getNearestDiagram() {
        return mApproachingData.getNearestDiagramData();
    }

    /**
     * @return 今居ている場所の直後のバス停名
     */
    String getNearestRailName() {
        return mApproachingData.getNearestRailName();
    }

    /**
     * @return the remainingMinutes
     */
    int getRemainingMinutes() {
        return mApproachingData.getRemainingMinutes();
    }

    /**
     * @return 時刻表の状態を返す
     */
    MyTimetableDataState getTimetableDataState() {
        return mState;
    }

    boolean hasBusLocation() {
        return mApproachingData.hasBusLocation();
    }

    /**
     * 時刻表の検索が失敗した場合.
     */
    void onDiagramSearchFailed(boolean useLocalCache) {
        // キャッシュを利用した呼び出しの場合は状態を変えない.
        if (useLocalCache) {
            return;
        }
        mState = MyTimetableDataState.SEARCH_ERROR;
    }

    /**
     * 時刻表の取得に成功したら呼ぶ.
     */
    void onDiagramSearchSuccess(List<DiagramData> diagrams, List<LinkIdStatusData> linkIdStatusList) {
        // Resets cursor and approaching data first, so the new diagram is scanned from its start.
        mLatestIndex = 0;
        mApproachingData.clear();
        // NOT_EXISTS takes precedence: when every link status is NOT_EXISTS, that state is set
        // whatever the diagram count. Otherwise an empty diagram means OUT_OF_SEARVICE.
        if (LinkIdStatusData.isAllSameLinkStatus(linkIdStatusList, LinkIdStatusData.LinkIdStatus.NOT_EXISTS)) {
            mState = MyTimetableDataState.NOT_EXISTS;
        } else if (diagrams.size() < 1) {
            mState = MyTimetableDataState.OUT_OF_SEARVICE;
        } else {
            mState = MyTimetableDataState.SEARCH_SUCCESS;
        }
    }

    /**
     * 当日かどうかを判別して表示用ステータスを設定する
     */
    void onLoaded(List<DiagramData> diagrams, Date timetableDate, List<LinkIdStatusData> linkIdStatusList) {
        // For a date other than today the state becomes SEARCH_SUCCESS regardless of diagram or
        // link statuses. Only today's timetable is checked, for all links NOT_EXISTS, a null
        // diagram (kept as LOADING) or an empty one (OUT_OF_SEARVICE).
        if (isTodayTimetable(timetableDate)) {
            if (LinkIdStatusData.isAllSameLinkStatus(linkIdStatusList, LinkIdStatusData.LinkIdStatus.NOT_EXISTS)) {
                mState = MyTimetableDataState.NOT_EXISTS;
            } else {
                if (diagrams == null) {
                    mState = MyTimetableDataState.LOADING;
                } else if (diagrams.size() == 0) {
                    mState = MyTimetableDataState.OUT_OF_SEARVICE;
                } else {
                    mState = MyTimetableDataState.SEARCH_SUCCESS;

                }
            }
        } else {
            mState = MyTimetableDataState.SEARCH_SUCCESS;
        }
    }

    /**
     * 検索開始した場合.
     */
    void onSearchStart(boolean useLocalCache) {
        // キャッシュを利用した呼び出しの場合は状態を変えない.
        if (useLocalCache) {
            return;
        }
        mState = MyTimetableDataState.LOADING;
    }

    /**
     * 最新の接近バスの情報から最新のインデックスを設定する.
     */
    void setApproachingBeforeIndex(List<BusApproachingData> data, List<DiagramData> diagrams) {
        // 現在の時間に最も近いデータを取得.
        if (diagrams != null) {
            // A null diagram leaves the cursor unchanged; the approaching data then resets itself
            // to LOADING.
            mLatestIndex = TimetableUtils.getIndexFromNow(diagrams, mLatestIndex);
        }
        // Passes the refreshed cursor, so the approaching search begins at the entry for the
        // current time.
        mApproachingData.setApproachingBeforeIndex(mLatestIndex, data, diagrams);
    }

    /**
     * 接近情報取得時にエラーとなった時に呼ぶ.
     */
    void setSearchErrorApproachingIndex() {
        mApproachingData.setSearchErrorApproachingIndex();
    }
}
