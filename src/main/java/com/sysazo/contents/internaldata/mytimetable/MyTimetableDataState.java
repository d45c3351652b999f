package com.sysazo.contents.internaldata.mytimetable;

/**
 * マイ時刻表の状態定義
 */
public enum MyTimetableDataState {
    /** 時刻表データのローディング状態 */
    LOADING,
    /** 時刻表データの検索成功した状態 */
    SEARCH_SUCCESS,
    /** 時刻表データの検索失敗した状態 */
    SEARCH_ERROR,
    /** 該当する時刻表データがない状態 */
    NOT_EXISTS,
    /** 時刻表の期間外の状態 */
    OUT_OF_SEARVICE;
}
