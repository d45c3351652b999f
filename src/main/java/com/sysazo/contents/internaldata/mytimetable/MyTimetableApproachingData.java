/*
 * Holds the approaching-bus result for one timetable: status, approach index, matched diagram
 * entry and remaining minutes. It also keeps a flag, fixed at construction, telling whether any
 * railroad has bus location. setApproachingBeforeIndex resets the four result values and then
 * fills them by matching bus unique keys against diagram link keys. clear and
 * setSearchErrorApproachingIndex reset the same values to LOADING or SEARCH_ERROR.
 */
package com.sysazo.contents.internaldata.mytimetable;

import android.text.TextUtils;

import com.sysazo.contents.internaldata.approaching.ApproachingStatus;
import com.sysazo.net.entity.buslocation.BusApproachingData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.DiagramData;

import java.io.Serializable;
import java.util.List;

/**
 * マイ時刻表接近中のバスデータを保持するためのクラス.
 */
class MyTimetableApproachingData implements Serializable {

    /**
     * Serialize version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * インデックスの初期値.
     */
    private static final int INIT_INDEX = -1;

    /** 残り分数なし. **/
    private static final int NO_REMAINING = -1;

    /**
     * バスの現在位置のある状態.
     */
    private boolean hasBusLocationData;

    /** ステータス. */
    private ApproachingStatus mStatus;

    /** 時刻表のインデックス. */
    private int mIndex;

    /** 最も近い時刻表データ. */
    private DiagramData mNearestDiagramData;

    /** 残り時間 */
    private int mRemainingMinutes;

    /**
     * コンストラクタ.
     */
    MyTimetableApproachingData(List<RailRoadData> railroads) {
        hasBusLocationData = false;
        mStatus = ApproachingStatus.LOADING;
        mIndex = INIT_INDEX;
        mNearestDiagramData = null;
        mRemainingMinutes = NO_REMAINING;
        if (railroads == null) {
            return;
        }

        // Stops at the first railroad that has bus location; a null list leaves the flag false.
        for (RailRoadData data : railroads) {
            if (data.hasBusLocation()) {
                hasBusLocationData = true;
                break;
            }
        }
    }

    /**
     * 時刻表のリンクと接近中のリンクが同一かどうかを判定.
     */
    private boolean checkSameUniqueKey(DiagramData diagramData, List<BusApproachingData> approachingBuses) {
        if (diagramData.getLink() == null) {
            return false;
        }
        if (approachingBuses.isEmpty()) {
            return false;
        }

        // 同じリンクIDか判定.接近中のバスのリストに、表示されている時刻表のリンクIDが存在するか探索する.
        for (BusApproachingData approachingBus : approachingBuses) {
            // On the first bus whose unique key equals the link's, records that bus's index, the
            // status from getIndexStatus, this diagram entry and the bus's remaining minutes.
            // Callers stop scanning when this returns true, so the first matching entry in scan
            // order wins.
            if (TextUtils.equals(approachingBus.getUniqueKey(), diagramData.getLink().getUniqueKey())) {
                // 同一リンクを取得したので、ステータスを登録.
                mIndex = approachingBus.getApproachingBeforeIndex();
                mStatus = ApproachingStatus.getIndexStatus(mIndex);
                mNearestDiagramData = diagramData;
                mRemainingMinutes = approachingBus.getRemainingMinutes();
                return true;
            }
        }

        return false;
    }

    /**
     * 接近バスリストにメンテナンス中データを含むかを判定.
     */
    private boolean containsMaintenanceData(List<BusApproachingData> approachingBuses) {
        if (approachingBuses == null || approachingBuses.isEmpty()) {
            return false;
        }

        // 接近データが、メンテナンス情報
        for (BusApproachingData approachingBus : approachingBuses) {
            if (approachingBus.getApproachingBeforeIndex() == -2) {
                return true;
            }
        }

        return false;
    }

    /**
     * 接近中バスの前の鉄道のインデックスを持っているかを判定.
     */
    private boolean hasApproachingIndex(List<BusApproachingData> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }

        for (BusApproachingData item : data) {
            // Any index other than -1 counts, including -2. A list holding only maintenance
            // entries therefore passes this check and is then caught by containsMaintenanceData.
            if (item.getApproachingBeforeIndex() != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves hasBusLocationData unchanged.
     */
    void clear() {
        mIndex = INIT_INDEX;
        mStatus = ApproachingStatus.LOADING;
        mNearestDiagramData = null;
        mRemainingMinutes = NO_REMAINING;
    }

    int getIndex() {
        return mIndex;
    }

    /**
     * @return the nearestDiagramData
     */
    DiagramData getNearestDiagramData() {
        return mNearestDiagramData;
    }

    /**
     * @return 今居ている場所の直後のバス停名
     */
    String getNearestRailName() {
        // Returns "" rather than null when no entry was matched or the entry has no link.
        return mNearestDiagramData != null && mNearestDiagramData.getLink() != null
                ? mNearestDiagramData.getLink().getName() : "";
    }

    /**
     * @return the remainingMinutes
     */
    int getRemainingMinutes() {
        return mRemainingMinutes;
    }

    ApproachingStatus getStatus() {
        return mStatus;
    }

    boolean hasBusLocation() {
        return hasBusLocationData;
    }

    /**
     * 最新の接近バスの情報から最新のインデックスを設定する.<br>
     * <br>
     * ・すべてが-1の場合(新規接近バスがなかった場合) :<br>
     * 最新の位置のみを設定する. <br>
     * ・-2のデータを含む場合(メンテナンス中だった場合):<br>
     * メンテナンス中のステータスを設定する. <br>
     * ・それ以外の場合:<br>
     * 時刻表のリンクと一致する接近データを探して接近中のステータスを設定する.
     */
    void setApproachingBeforeIndex(int index, List<BusApproachingData> data, List<DiagramData> diagrams) {
        // Every call starts from NONE with index, entry and minutes cleared, so a previous match
        // never survives a call that finds none.
        mStatus = ApproachingStatus.NONE;
        mIndex = INIT_INDEX;
        mNearestDiagramData = null;
        mRemainingMinutes = NO_REMAINING;
        if (diagrams == null) {
            mStatus = ApproachingStatus.LOADING;
            return;
        }
        // When the list is null or empty, or every bus has -1, the status stays NONE and only the
        // entry at the cursor is kept. Example: cursor 3 records diagrams.get(3) as the nearest
        // entry while mIndex stays -1.
        if (!hasApproachingIndex(data)) {
            // すべてが-1の場合(新規接近バスがなかった場合).
            if (index >= 0) {
                mNearestDiagramData = diagrams.get(index);
            }
            return;
        }
        // Maintenance wins over any approaching bus in the same list, and leaves the nearest entry
        // null.
        if (containsMaintenanceData(data)) {
            // -2のデータを含む場合(メンテナンス中だった場合).
            mStatus = ApproachingStatus.MAINTENANCE;
            return;
        }

        if (diagrams.isEmpty()) {
            return;
        }

        // 現在のインデックス以降から同一リンクを探す
        if (index >= 0) {
            // Forward scan from the cursor to the end of the list; the first entry whose link
            // matches any bus sets the result.
            for (int i = index; i < diagrams.size(); i++) {
                if (checkSameUniqueKey(diagrams.get(i), data)) {
                    return;
                }
            }
        }

        // 末尾のインデックスか、インデックスがない場合は末尾から順にチェック
        if (index == diagrams.size() - 1 || index < 0) {
            for (int i = diagrams.size() - 1; i >= 0; i--) {
                if (checkSameUniqueKey(diagrams.get(i), data)) {
                    return;
                }
            }
        }
    }

    /**
     * エラーになった時のステータス設定を行う.
     */
    void setSearchErrorApproachingIndex() {
        // Clears the same values as clear, but marks the status SEARCH_ERROR instead of LOADING.
        mIndex = INIT_INDEX;
        mStatus = ApproachingStatus.SEARCH_ERROR;
        mNearestDiagramData = null;
        mRemainingMinutes = NO_REMAINING;
    }
}
