/*
 * Routes secondary menu and detail actions of the map screen to pages held by the activity's
 * ContentsPageController. Most show methods first ask isShown for the target fragment class and
 * return early, so a page that is already visible is not added again. The rest push without a
 * check, some through addPageClearTop and some after clearBackStack. The indicate and opinion
 * dialog fragments are added with the SLIDE_FROM_BOTTOM animation. Some calls go back through
 * MapActivity's general action handler or its own methods. Typhoon map events are forwarded to the
 * top page when that page implements TyphoonMapCallback.
 */
package com.sysazo.local.bus.ui.activity.handler;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.contents.url.SpSysazoSiteUrl;
import com.sysazo.local.bus.ui.activity.ContentsPageController;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.dialog.filter.BusStopFiltering;
import com.sysazo.local.bus.ui.dialog.opinion.BusPhotoIndicateDialogFragment;
import com.sysazo.local.bus.ui.dialog.opinion.OpinionDialogFragment;
import com.sysazo.local.bus.ui.dialog.opinion.PlatformIndicateDialogFragment;
import com.sysazo.local.bus.ui.dialog.opinion.RailMapIndicateDialogFragment;
import com.sysazo.local.bus.ui.fragment.SharedElement;
import com.sysazo.local.bus.ui.fragment.approaching.BusApproachingFragment;
import com.sysazo.local.bus.ui.fragment.detail.BusStopRailRoadListFragment;
import com.sysazo.local.bus.ui.fragment.help.AboutAppFragment;
import com.sysazo.local.bus.ui.fragment.help.HelpFragment;
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableListEditFragment;
import com.sysazo.local.bus.ui.fragment.mytimetable.MyTimetableTopFragment;
import com.sysazo.local.bus.ui.fragment.notificationlist.NotificationListFragment;
import com.sysazo.local.bus.ui.fragment.setting.SettingFragment;
import com.sysazo.local.bus.ui.fragment.setting.history.HighwayBusSearchHistoryDeleteFragment;
import com.sysazo.local.bus.ui.fragment.setting.history.SettingRouteHistoryDeleteFragment;
import com.sysazo.local.bus.ui.fragment.setting.history.SettingSpotHistoryDeleteFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.SettingUserInfoEditFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.SettingUserInfoSearchFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.SettingUserInfoSelectMapFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.UserInfoType;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmDeleteFragment;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmListFragment;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmRegisterTopFragment;
import com.sysazo.local.bus.ui.fragment.typhoon.TyphoonDetailFragment;
import com.sysazo.local.bus.ui.fragment.typhoon.TyphoonListFragment;
import com.sysazo.local.bus.ui.fragment.typhoon.TyphoonMapCallback;
import com.sysazo.local.bus.ui.fragment.typhoon.TyphoonMapFragment;
import com.sysazo.local.bus.ui.fragment.weather.WeatherFragment;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.typhoon.Typhoon;
import com.sysazo.util.AppUtils;
import com.sysazo.util.PremiumStatus;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * MapActivityに対するオプション用アクションクラス
 */
public class MapActivityOptionActionHandler {

    private final MapActivity mMapActivity;
    private final ContentsPageController mContentsPageController;

    /**
     * As in the general handler, the controller is read once here and shared by all page methods.
     */
    public MapActivityOptionActionHandler(MapActivity activity) {
        mMapActivity = activity;
        mContentsPageController = mMapActivity.getContentsPageController();
    }

    public void showSelectRailRoadList(BusStopData data, ResultReturnType resultReturnType) {
        // There is no isShown guard here; repeated calls go straight to addPageClearTop, and the
        // factory receives false as its third argument.
        mContentsPageController.addPageClearTop(BusStopRailRoadListFragment.newInstance(data, resultReturnType, false));
    }

    public void showSelectRailRoadList(MyTimetableData data) {
        mContentsPageController.addPageClearTop(BusStopRailRoadListFragment.newInstance(data));
    }

    public void restartSelectRailRoadList(BusStopFiltering filterData) {
        // backPage is asked for the rail list class. The new filter is set only when the returned
        // fragment is a BusStopRailRoadListFragment; otherwise it is dropped without error.
        Fragment fragment = mContentsPageController.backPage(BusStopRailRoadListFragment.class);
        if ((fragment == null) || !(fragment instanceof BusStopRailRoadListFragment)) {
            return;
        }
        ((BusStopRailRoadListFragment) fragment).setFilterData(filterData);
    }

    public void showSettingPage() {
        // This is the only clear-top call in this handler that passes the extra true flag.
        mContentsPageController.addPageClearTop(SettingFragment.newInstance(), true);
    }

    public void showSettingSpotHistoryDeletePage() {
        // Returning while the page is shown keeps a second copy from stacking on a visible one.
        // The same guard recurs in most show methods below.
        if (mContentsPageController.isShown(SettingSpotHistoryDeleteFragment.class)) {
            return;
        }
        mContentsPageController.addPage(SettingSpotHistoryDeleteFragment.newInstance());
    }

    public void showSettingRouteHistoryDeletePage() {
        if (mContentsPageController.isShown(SettingRouteHistoryDeleteFragment.class)) {
            return;
        }
        mContentsPageController.addPage(SettingRouteHistoryDeleteFragment.newInstance());
    }

    public void showHighwayBusSearchHistoryDeletePage() {
        if (mContentsPageController.isShown(HighwayBusSearchHistoryDeleteFragment.class)) {
            return;
        }
        mContentsPageController.addPage(HighwayBusSearchHistoryDeleteFragment.newInstance());
    }

    public void showAlarmRegister(BusStopData busStopData, List<RailRoadData> railList, AlarmResultReturnType resultReturnType, List<SharedElement> transitionedViews) {
        if (mContentsPageController.isShown(AlarmRegisterTopFragment.class)) {
            return;
        }
        // The factory's fourth argument is true exactly when shared-element views are given, and
        // the same list goes to addPage for the transition. For example, a null list gives the
        // flag false and passes null on.
        mContentsPageController.addPage(AlarmRegisterTopFragment.newInstance(busStopData, railList, resultReturnType, (transitionedViews != null)), transitionedViews);
    }

    public void showAlarmList() {
        if (mContentsPageController.isShown(AlarmListFragment.class)) {
            return;
        }
        mContentsPageController.addPage(AlarmListFragment.newInstance());
    }

    public void showAlarmDeletePage() {
        if (mContentsPageController.isShown(AlarmDeleteFragment.class)) {
            return;
        }
        mContentsPageController.addPage(AlarmDeleteFragment.newInstance());
    }

    public void showSettingUserInfoPage(String message) {
        // Premium users get the edit page, guarded by isShown only in this branch. Everyone else
        // is sent to the MY_HOME induction page with the given message through the activity's
        // general handler.
        if (PremiumStatus.isPremium(mMapActivity)) {
            if (mContentsPageController.isShown(SettingUserInfoEditFragment.class)) {
                return;
            }
            mContentsPageController.addPageClearTop(SettingUserInfoEditFragment.newInstance());
        } else {
            mMapActivity.getActionHandler().showInductionPage(InductionType.MY_HOME, message);
        }
    }

    public void showSettingUserInfoSearchPage(UserInfoType userInfoType) {
        if (mContentsPageController.isShown(SettingUserInfoSearchFragment.class)) {
            return;
        }
        mContentsPageController.addPage(SettingUserInfoSearchFragment.newInstance(userInfoType));
    }

    public void showSettingUserInfoSelectMapPage(UserInfoType userInfoType, SpotData spotData) {
        if (mContentsPageController.isShown(SettingUserInfoSelectMapFragment.class)) {
            return;
        }
        mContentsPageController.addPage(SettingUserInfoSelectMapFragment.newInstance(userInfoType, spotData));
    }

    public void showBusCompany() {
        // The back stack is cleared first, then the BUS_COMPANY_LIST URL opens as a web view page
        // through the general handler.
        mContentsPageController.clearBackStack();
        mMapActivity.getActionHandler().showWebViewPage(SpSysazoSiteUrl.BUS_COMPANY_LIST.getUrl(mMapActivity));
    }

    public void showAroundWeather() {
        if (mContentsPageController.isShown(WeatherFragment.class)) {
            return;
        }
        mContentsPageController.addPage(WeatherFragment.newInstance());
    }

    public void showBusPhotoIndicate(BusPhotosInfo busPhotosInfo, BusStopData busStopData, List<RailRoadData> railList) {
        if (mContentsPageController.isShown(BusPhotoIndicateDialogFragment.class)) {
            return;
        }
        // The three indicate methods follow one pattern: an isShown guard, then a
        // slide-from-bottom add with the same stop and rail data passed on.
        mContentsPageController.addPageWithAnimation(BusPhotoIndicateDialogFragment.newInstance(busPhotosInfo, busStopData, railList), ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
    }

    public void showPlatformIndicate(BusStopData busStopData, List<RailRoadData> railList) {
        if (mContentsPageController.isShown(PlatformIndicateDialogFragment.class)) {
            return;
        }
        mContentsPageController.addPageWithAnimation(PlatformIndicateDialogFragment.newInstance(busStopData, railList), ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
    }

    public void showRailMapIndicate(BusStopData busStopData, List<RailRoadData> railList) {
        if (mContentsPageController.isShown(RailMapIndicateDialogFragment.class)) {
            return;
        }
        mContentsPageController.addPageWithAnimation(RailMapIndicateDialogFragment.newInstance(busStopData, railList), ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
    }

    public void showBusLocation(BusStopData busStopData, List<RailRoadData> railList) {
        // This method never returns early. A visible approaching page gets a fresh instance
        // through addPageClearTop, while plain addPage is used when none is shown, so the latest
        // stop and rails always appear.
        if (!mContentsPageController.isShown(BusApproachingFragment.class)) {
            mContentsPageController.addPage(BusApproachingFragment.newInstance(busStopData, railList));
        } else {
            mContentsPageController.addPageClearTop(BusApproachingFragment.newInstance(busStopData, railList));
        }
    }

    /**
     * My時刻表の表示.
     */
    public void showMyTimetable() {
        // The stack is cleared before the existence check. If a MyTimetableTopFragment still
        // exists after that, nothing is added and that page is reused.
        mContentsPageController.clearBackStack();
        if (mContentsPageController.isExist(MyTimetableTopFragment.class)) {
            return;
        }
        mContentsPageController.addPageClearTop(MyTimetableTopFragment.newInstance());
    }

    /**
     * NFCの表示.
     */
    public void showNfc() {
        mMapActivity.showIcCardReader();
    }

    public void showNotificationList() {
        Context applicationContext = mMapActivity.getApplicationContext();
        // Without an application context nothing happens, because the later clear and drawer
        // update both need it.
        if (applicationContext == null) {
            return;
        }
        if (mContentsPageController.isShown(NotificationListFragment.class)) {
            return;
        }
        // The unused-notification marker is cleared and the drawer is rebuilt with the current
        // premium status only after the page is added. If the list is already shown, the early
        // return skips both.
        mContentsPageController.addPage(NotificationListFragment.newInstance());
        AppUtils.clearHasUnusedNotificationList(applicationContext);
        mMapActivity.updateDrawer(PremiumStatus.isPremium(applicationContext));
    }

    public void showMyTimetableEdit() {
        // There is no isShown guard; repeat calls rely on addPageClearTop.
        mContentsPageController.addPageClearTop(MyTimetableListEditFragment.newInstance());
    }

    /**
     * ヘルプ画面を表示.
     */
    public void showHelp() {
        if (mContentsPageController.isShown(HelpFragment.class)) {
            return;
        }
        mContentsPageController.addPage(HelpFragment.newInstance());
    }

    /**
     * このアプリについて.
     */
    public void showAboutApp() {
        if (mContentsPageController.isShown(AboutAppFragment.class)) {
            return;
        }
        mContentsPageController.addPage(AboutAppFragment.newInstance());
    }

    public void showOpinion() {
        if (mContentsPageController.isShown(OpinionDialogFragment.class)) {
            return;
        }
        mContentsPageController.addPageWithAnimation(OpinionDialogFragment.newInstance(), ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
    }

    public void showOpinion(OpinionDialogFragment.OpinionType opinionType, Serializable target) {
        // Both opinion overloads share this guard, so while an opinion dialog is shown, a new type
        // and target are ignored rather than replacing the open one.
        if (mContentsPageController.isShown(OpinionDialogFragment.class)) {
            return;
        }
        mContentsPageController.addPageWithAnimation(OpinionDialogFragment.newInstance(opinionType, target), ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
    }

    public void callTaxi() {
        mMapActivity.callTaxi();
    }

    public void onClickTyphoonMapClose() {
        // Only the top page receives the close event, and only when it implements
        // TyphoonMapCallback; pages below it are not notified.
        Fragment fragment = mContentsPageController.getCurrentPage();
        if (fragment instanceof TyphoonMapCallback) {
            ((TyphoonMapCallback) fragment).onClickTyphoonMapClose();
        }
    }

    public void onCompleteLoadTyphoon(Map<String, NTGeoLocation> points) {
        // The loaded points map is passed to the top page as given; when that page is not a
        // TyphoonMapCallback the result is discarded.
        Fragment fragment = mContentsPageController.getCurrentPage();
        if (fragment instanceof TyphoonMapCallback) {
            ((TyphoonMapCallback) fragment).onCompleteLoadTyphoon(points);
        }
    }

    public void showTyphoonList() {
        if (mContentsPageController.isShown(TyphoonListFragment.class)) {
            return;
        }
        mContentsPageController.addPage(TyphoonListFragment.newInstance());
    }

    public void showTyphoonDetail(Typhoon typhoon) {
        // The guard checks the class only, so a request for a different typhoon while a detail
        // page is shown is ignored and the visible typhoon stays.
        if (mContentsPageController.isShown(TyphoonDetailFragment.class)) {
            return;
        }
        mContentsPageController.addPage(TyphoonDetailFragment.newInstance(typhoon));
    }

    public void showTyphoonMap() {
        if (mContentsPageController.isShown(TyphoonMapFragment.class)) {
            return;
        }
        mContentsPageController.addPage(TyphoonMapFragment.newInstance());
    }
}
