/*
 * Accumulates paged spot results for one search, keeping the server's total and offset. It also
 * tracks whether the last search counts as successful.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 検索結果リスト.
 */
public class SpotDataCache implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<SpotData> mList = new ArrayList<>();
    // 最大検索件数
    private int mTotal = 0;
    // リスト位置
    private int mOffset = 0;

    // 前回検索は成功したかどうか.
    private boolean isLastSearchSuccess = false;

    public void add(SpotInfoData data) {
        // A null or empty response leaves the list, total and offset unchanged.
        if (data == null || data.isEmpty()) return;
        // Total and offset are overwritten by each response, while items are appended.
        mTotal = data.getCount().total;
        mOffset = data.getCount().offset;
        mList.addAll(data.getList());
    }

    public void clear() {
        // isLastSearchSuccess is kept across a clear.
        mList.clear();
        mTotal = 0;
        mOffset = 0;
    }

    public ArrayList<SpotData> getList() {
        return mList;
    }

    /**
     * The next offset is the number of items held, not mOffset.
     */
    public int getNextOffset() {
        return mList.size();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public boolean isEnableSearch() {
        // A total of 0 means none is known yet, so searching is allowed; with a total of 50,
        // holding 20 allows more and holding 50 does not.
        return (mTotal == 0 || mTotal > mList.size());
    }

    boolean isLastSearchSuccess() {
        return isLastSearchSuccess;
    }

    void setIsLastSearchSuccess(boolean isLastSearchSuccess) {

        // リストに結果があれば引数に関わらず成功とする。
        if (mList.size() > 0) {
            this.isLastSearchSuccess = true;
        } else {
            this.isLastSearchSuccess = isLastSearchSuccess;
        }
    }
}
