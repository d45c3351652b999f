/*
 * Lists the display states for bus-approach information, and maps an approach index onto one of
 * them.
 */
package com.sysazo.contents.internaldata.approaching;

public enum ApproachingStatus {

    /**
     * データ読み込み中
     */
    LOADING,

    /**
     * 接近中.
     */
    APPROACHING,

    /**
     * 9駅より先を走行中.
     */
    NINE_AHEAD,

    /**
     * 検索エラー.
     */
    SEARCH_ERROR,

    /**
     * 位置情報のメンテナンス中.
     */
    MAINTENANCE,

    /**
     * 接近情報なし.
     */
    NONE;

    /**
     * 接近駅インデックスデータからステータスを取得する
     */
    public static ApproachingStatus getIndexStatus(int index) {
        // Example mappings: -2 gives MAINTENANCE, 1 through 9 give APPROACHING, and 10 or more
        // give NINE_AHEAD. 0, -1 and any other negative value give NONE. LOADING and SEARCH_ERROR
        // are never produced here.
        if (index == -2) {
            return ApproachingStatus.MAINTENANCE;
        } else if (index > 0 && index <= 9) {
            return ApproachingStatus.APPROACHING;
        } else if (9 < index) {
            return ApproachingStatus.NINE_AHEAD;
        } else {
            return ApproachingStatus.NONE;
        }
    }

}
