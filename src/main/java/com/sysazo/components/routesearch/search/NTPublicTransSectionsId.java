/*
 * Holds an immutable pair of start and end section ids as strings, where null means the id is not
 * set. The int factory turns any value at or below UNSET_ID into null, while the String factory
 * keeps its arguments as given. LinkSegment uses the String factory to copy existing ids.
 */
package com.sysazo.components.routesearch.search;

import java.io.Serializable;

/**
 * 公共交通機関が絡む区間情報
 * @see NTPublicTransSection
 */
public class NTPublicTransSectionsId implements Serializable {
    /** シリアライズID */
    private static final long serialVersionUID = 1L;

    /**
     * IDが設定されていない場合
     */
    public static final int UNSET_ID = 0;
    private final String mStart;
    private final String mEnd;

    private NTPublicTransSectionsId(String start, String end) {
        if (start == null) {
            start = null;
        }
        mStart = start;
        if (end == null) {
            end = null;
        }
        mEnd = end;
    }

    /**
     * セクションの区間情報を生成します。
     * @param start 開始位置
     * @param end 終端位置
     * @return 区間情報
     */
    public static NTPublicTransSectionsId crateSections(int start, int end) {
        String startStr = null;
        String endStr = null;
        // Only positive numbers count as set. crateSections(12, 0) gives start "12" and end null,
        // and a negative end such as -3 also becomes null.
        if (start > UNSET_ID) {
            startStr = Integer.toString(start);
        }
        if (end > UNSET_ID) {
            endStr = Integer.toString(end);
        }
        return new NTPublicTransSectionsId(startStr, endStr);
    }

    /**
     * セクションの区間情報を生成します。
     * @param start 開始位置
     * @param end 終端位置
     * @return 区間情報
     */
    public static NTPublicTransSectionsId crateSections(String start, String end) {
        String startStr = null;
        String endStr = null;
        if (start == null)
            startStr = null;
        else {
            startStr = start;
        }
        if (end == null) {
            endStr = null;
        } else {
            endStr = end;
        }
        return new NTPublicTransSectionsId(startStr, endStr);
    }

    public String getEnd() {
        return mEnd;
    }

    public String getStart() {
        return mStart;
    }
}
