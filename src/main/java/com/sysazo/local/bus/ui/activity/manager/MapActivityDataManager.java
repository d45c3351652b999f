/*
 * Holds MapActivity's shared search state. This covers the point parameters and search times for
 * both normal route search and highway bus search, the route time basis and the highway time zone.
 * Home and office data are read and written through PlacePreferences, and the advertising ID is
 * exposed as well. The two point parameters are restored from the saved Bundle in the constructor
 * and written back in onSaveInstanceState; the other fields live only in memory. The constructor
 * starts a background thread for the advertising ID, so getAdId can return null.
 */
package com.sysazo.local.bus.ui.activity.manager;

import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.contents.internaldata.user.MyOfficeData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.preferences.PlacePreferences;

import java.util.Date;

/**
 * MapActivityの共通データ管理用マネージャクラス.
 *
 */
public class MapActivityDataManager {
    /**
     * Bundle keys for the two point parameters, prefixed with the class name.
     */
    private static final String SAVED_INSTANCE_KEY_ROUTE_POINT = "MapActivityDataManager.SAVED_INSTANCE_KEY_ROUTE_POINT";
    private static final String SAVED_INSTANCE_KEY_HIGHWAY_ROUTE_POINT = "MapActivityDataManager.SAVED_INSTANCE_KEY_HIGHWAY_ROUTE_POINT";

    private MapActivity mMapActivity;

    /**
     * ルート検索のスポット情報.
     **/
    private final RoutePointParameter mRoutePointParameter;

    /**
     * 高速バス検索のスポット情報.
     **/
    private final RoutePointParameter mHighwayRoutePointParameter;

    /**
     * ルート検索の検索時刻.
     **/
    private Date mRouteSearchTime;

    /**
     * 高速バス検索の検索時刻.
     **/
    private Date mHighwayRouteSearchTime;

    /**
     * ルート検索時の検索基準.
     **/
    private RouteTimeBasis mRouteSearchBasis = RouteTimeBasis.START;

    /**
     * 高速バスの検索時間帯.
     **/
    private HighwayBusSearchCondition.TimeZone mSearchTimeZone = HighwayBusSearchCondition.TimeZone.ALL;

    /**
     * 広告IDを保存しておく広告IDを取得するのに時間がかかるので.
     */
    private String mAdId;

    /**
     * Each point parameter comes from the Bundle when one was saved, or is a new instance
     * otherwise; both fields are final, so they are never null after construction.
     */
    public MapActivityDataManager(final MapActivity mapActivity, final Bundle savedInstanceState) {
        super();

        mMapActivity = mapActivity;

        // Restore.
        RoutePointParameter ctrlRoutePointParameter = null;
        if (savedInstanceState != null) {
            ctrlRoutePointParameter = (RoutePointParameter) savedInstanceState.getSerializable(SAVED_INSTANCE_KEY_ROUTE_POINT);
        }
        mRoutePointParameter = (ctrlRoutePointParameter == null) ? new RoutePointParameter() : ctrlRoutePointParameter;

        RoutePointParameter ctrlHighwayRoutePointParameter = null;
        if (savedInstanceState != null) {
            ctrlHighwayRoutePointParameter = (RoutePointParameter) savedInstanceState.getSerializable(SAVED_INSTANCE_KEY_HIGHWAY_ROUTE_POINT);
        }
        mHighwayRoutePointParameter = (ctrlHighwayRoutePointParameter == null) ? new RoutePointParameter() : ctrlHighwayRoutePointParameter;

        // The advertising ID lookup blocks, so it runs on a new thread; any exception is swallowed
        // and leaves mAdId null.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mapActivity.getApplicationContext());
                    mAdId = idInfo.getId();
                } catch (Exception ex) {
                }
            }
        }).start();

    }

    /**
     * 高速バス検索のスポット情報を取得する.
     *
     * @return 制御スポット情報
     */
    public RoutePointParameter getHighwayRoutePointParameter() {
        // Returns the live instance, so changes made by callers change this manager's state;
        // clearHighwayRouteData clears the same object in place.
        return mHighwayRoutePointParameter;
    }

    /**
     * 高速バス検索の検索時刻を再設定する.<br>
     * 内部の時刻情報のみを再設定するため行う.<br>
     *
     * @param searchTime 設定する検索時刻
     */
    public void setHighwayRouteSearchTime(final Date searchTime) {
        // Stores the caller's Date reference without copying it.
        mHighwayRouteSearchTime = searchTime;
    }

    /**
     * 高速バス検索の検索時刻を取得する.<br>
     *
     * @return 設定されている検索時刻
     */
    public Date getHighwayRouteSearchTime() {
        return mHighwayRouteSearchTime;
    }

    /**
     * 高速バスの検索時間帯を取得する.
     *
     * @return 検索時間帯
     */
    public HighwayBusSearchCondition.TimeZone getSearchTimeZone() {
        return mSearchTimeZone;
    }

    /**
     * 高速バスの検索時間帯を設定する.<br>
     *
     * @param timeZone 設定する検索時間帯
     */
    public void setSearchTimeZone(final HighwayBusSearchCondition.TimeZone timeZone) {
        // The time zone starts as ALL and is not cleared by clearHighwayRouteData.
        mSearchTimeZone = timeZone;
    }

    /**
     * スポット情報を取得する.<br>
     *
     * @return 制御スポット情報
     */
    public RoutePointParameter getRoutePointParameter() {
        // Returns the live instance, which clearRouteData also clears in place.
        return mRoutePointParameter;
    }

    /**
     * 通常ルート検索の検索時刻を再設定する.<br>
     * 内部の時刻情報のみを再設定するため行う.<br>
     *
     * @param time 設定する検索時刻
     * @param basis 設定する検索基準
     */
    public void setRouteSearchTime(final Date time, final RouteTimeBasis basis) {
        // A non-null time is copied, so later changes to the caller's Date do not leak in; a null
        // time clears it. A null basis keeps the previous basis, which starts as START.
        if (time == null) {
            mRouteSearchTime = null;
        } else {
            mRouteSearchTime = new Date(time.getTime());
        }
        if (basis != null) {
            mRouteSearchBasis = basis;
        }
    }

    /**
     * 一般ルートの検索時刻を再設定する.<br>
     * 内部の時刻情報のみを再設定するため行う.<br>
     *
     * @param searchTime 設定する検索時刻
     */
    public void setRouteSearchTime(final Date searchTime) {
        // Unlike the two-argument overload, this stores the reference without copying and never
        // touches the basis.
        mRouteSearchTime = searchTime;
    }

    /**
     * 検索時刻を取得する.<br>
     *
     * @return 通常ルートの検索時刻
     */
    public Date getRouteSearchTime() {
        return mRouteSearchTime;
    }

    /**
     * 通常ルート検索時の検索時間基準を取得する.
     *
     * @return 通常ルート検索時の検索時間基準
     */
    public RouteTimeBasis getRouteSearchTimeBasis() {
        return mRouteSearchBasis;
    }

    /**
     * 自宅情報を取得する.
     *
     * @return 自宅情報
     */
    public MyHomeData getMyHome() {
        // Reads PlacePreferences on every call; nothing is cached here.
        return PlacePreferences.getHomeData(mMapActivity);
    }

    /**
     * 会社情報を取得する.
     *
     * @return 会社情報
     */
    public MyOfficeData getMyOffice() {
        return PlacePreferences.getOfficeData(mMapActivity);
    }

    /**
     * 設定された検索情報を初期化する.
     */
    public void clearRouteData() {
        // Clears the points and the time but keeps the search basis.
        if (mRoutePointParameter != null) {
            mRoutePointParameter.clear();
        }
        mRouteSearchTime = null;
    }

    /**
     * 設定された高速バスの検索情報を初期化する.
     */
    public void clearHighwayRouteData() {
        if (mHighwayRoutePointParameter != null) {
            mHighwayRoutePointParameter.clear();
        }
        // The time zone is left as it was.
        mHighwayRouteSearchTime = null;
    }

    /**
     * Stateを保存する.
     */
    public void onSaveInstanceState(final Bundle outState) {
        // Only the two point parameters are saved. After recreation, the times return to null, the
        // basis to START and the time zone to ALL, and the advertising ID is fetched again.
        outState.putSerializable(SAVED_INSTANCE_KEY_ROUTE_POINT, mRoutePointParameter);
        outState.putSerializable(SAVED_INSTANCE_KEY_HIGHWAY_ROUTE_POINT, mHighwayRoutePointParameter);
    }

    /**
     * A null argument clears the stored home without logging or a toast. Otherwise two analytics
     * events are logged, the data is stored, and a toast confirms it. Nothing happens when
     * mMapActivity is null.
     */
    public void setMyHome(MyHomeData data) {
        if (mMapActivity != null) {
            if (data == null) PlacePreferences.clearHomeData(mMapActivity);
            else {
                //自宅を登録するときのログ.
                AnalyticsLogger.logEvent(new EventSet.SettingsHomeRegistrationDone());
                //自宅を登録するときのログ.
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.CompletedHomeRegistrationEvent());

                PlacePreferences.setHomeData(mMapActivity, data);
                mMapActivity.showToast(R.string.setting_home_registered_msg);
            }
        }
    }

    /**
     * Same flow as setMyHome for the office, logging the school registration events.
     */
    public void setMyOffice(MyOfficeData data) {
        if (mMapActivity != null) {
            if (data == null) PlacePreferences.clearOfficeData(mMapActivity);
            else {
                //会社を登録するときのログ.
                AnalyticsLogger.logEvent(new EventSet.SettingsSchoolRegistrationDone());
                //会社を登録するときのログ.
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.CompletedCompanySchoolEvent());

                PlacePreferences.setOfficeData(mMapActivity, data);
                mMapActivity.showToast(R.string.setting_office_registered_msg);
            }
        }
    }

    /**
     * 広告IDを取得する.
     *
     * @return 広告ID.
     */
    public String getAdId() {
        // Null until the background thread has stored an ID, and null for good if the lookup
        // failed.
        return mAdId;
    }
}
