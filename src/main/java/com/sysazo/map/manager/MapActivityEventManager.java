/*
 * Relays map events and option results from map managers to handlers owned by the map activity.
 * The activity is taken from the MapContext once and reused, while each call reads the handler the
 * activity returns at that moment. Map event, option and action handlers are used without null
 * checks, while campaign and check-in calls are skipped when their handler is null.
 */
package com.sysazo.map.manager;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.contents.url.MemberInductionUrl;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityActionHandler;
import com.sysazo.local.bus.ui.activity.handler.MapActivityCheckInActionHandler;
import com.sysazo.map.MapContext;

import java.util.List;
import java.util.Map;

public class MapActivityEventManager extends MapContextManager {

    /**
     * Captured once from the context; every relay goes through it.
     */
    private final IMapActivity activity;

    public MapActivityEventManager(MapContext context) {
        super(context);
        // Read only here, so the context must already hold the activity when this manager is
        // built.
        this.activity = context.getActivity();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwarded as received, with no filtering.
     */
    public void notifyLongPress(NTGeoLocation latLon) {
        activity.getMapEventHandler().onLongPress(latLon);
    }

    public void notifySingleTap(NTGeoLocation latLon) {
        activity.getMapEventHandler().onSingleTap(latLon);
    }

    /**
     * The whole list is passed on in one call rather than spot by spot.
     */
    public void notifyMapSpotClick(List<NTMapSpotData> mapSpotList) {
        activity.getMapEventHandler().onClickMapSpot(mapSpotList);
    }

    /**
     * 台風マップを閉じた際の通知をオプション操作のハンドラに行う。
     */
    void notifyTyphoonMapClosed() {
        activity.getOptionActionHandler().onClickTyphoonMapClose();
    }

    /**
     * 台風情報の読み込みが完了した場合に、必要なデータをオプション操作のハンドラに通知する。
     *
     * @param typhoonMap 台風の位置情報マップ。
     */
    void notifyTyphoonLoaded(Map<String, NTGeoLocation> typhoonMap) {
        activity.getOptionActionHandler().onCompleteLoadTyphoon(typhoonMap);
    }

    /**
     * 降雨メニューを無効にする。
     */
    public void disableRainfallMenu() {
        // Only disables the menu; nothing in this class turns it back on.
        activity.getActionHandler().setRainfallMenuEnabled(false);
    }

    public void showCampaignDetail(String campaignCode) {
        MapActivityActionHandler actionHandler = activity.getActionHandler();
        // The handler may be null, in which case the request is dropped without notice.
        if (actionHandler != null) {
            actionHandler.showCampaignDetail(campaignCode);
        }
    }

    public void showCheckInBadge(boolean isAlreadyReply) {
        // Same null guard as the other check-in calls: with no check-in handler, the badge is not
        // shown.
        MapActivityCheckInActionHandler checkInActionHandler = activity.getCheckInHandler();
        if (checkInActionHandler != null) {
            checkInActionHandler.showBadge(isAlreadyReply);
        }
    }

    public void showCheckInEvent() {
        MapActivityCheckInActionHandler checkInActionHandler = activity.getCheckInHandler();
        if (checkInActionHandler != null) {
            checkInActionHandler.showCheckInEvent();
        }
    }

    public void showCheckInHistory() {
        MapActivityCheckInActionHandler checkInActionHandler = activity.getCheckInHandler();
        if (checkInActionHandler != null) {
            checkInActionHandler.showCheckInHistory();
        }
    }

    public void showCheckInMenu() {
        MapActivityCheckInActionHandler checkInActionHandler = activity.getCheckInHandler();
        if (checkInActionHandler != null) {
            checkInActionHandler.showCheckInMenu();
        }
    }

    public void showMemberInduction(MemberInductionUrl induction) {
    }
}
