/*
 * Sends analytics about how the user moves the route-detail bottom sheet. recordSheetStateChanged
 * notes whether the sheet ever reached the anchor or expanded state, and sendFinishedEvent reports
 * that flag. sendScrollStartedEvent logs each of those two positions at most once per helper
 * instance. A null context stops both senders, while recording still happens.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.content.Context;

import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;

class RouteSearchResultDetailEventHelper {

    /**
     * Only ever set to true and never reset, so a single move at any time makes the finished event
     * report true.
     */
    private boolean isMovedBottomSheet = false;
    private boolean isSendAnchorPoint = false;
    private boolean isSendExpanded = false;
    private Context mContext;

    RouteSearchResultDetailEventHelper(Context context) {
        mContext = context;
    }

    /**
     * ボトムシートを動かしたかどうかを送信する
     */
    void sendFinishedEvent() {
        if (mContext == null) return;
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusMoveResultDetailEvent(isMovedBottomSheet));
    }

    // state 3: 中央, 4: 全画面 (それぞれ初回のみ送信)
    void sendScrollStartedEvent(int state) {
        if (mContext == null) return;
        // Other states are ignored, and a repeat of a position already sent logs nothing; for
        // example anchor, expanded, anchor logs two events, not three.
        if (state == AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT && !isSendAnchorPoint) {
            isSendAnchorPoint = true;
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusMoveResultPositionEvent("中央"));

        } else if (state == AnchorPointBottomSheetBehavior.STATE_EXPANDED && !isSendExpanded) {
            isSendExpanded = true;
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusMoveResultPositionEvent("全画面"));
        }
    }

    void recordSheetStateChanged(int state) {
        if (state == AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT || state == AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
            isMovedBottomSheet = true;
        }
    }
}
