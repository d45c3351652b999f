/*
 * Coordinates free-word spot searches across four categories (bus stops, stations, general spots
 * and addresses), each with its own loader and its own result cache. startSearch and
 * startSearchAll either call a loader or answer from a cache that can still be used. Every answer,
 * from the network or from a cache, passes through onCompleteSearch, which reports it to the
 * listener. onCompleteSearch also ticks off the pending types in mSearchAllList and reports
 * overall completion once none remain. The caches survive recreation through
 * onFragmentSaveInstanceState and the constructor's Bundle restore, and onFragmentDestroy cancels
 * requests and resets the pending list.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import android.content.Context;
import android.os.Bundle;

import com.sysazo.consts.freeword.FreeWordSearchType;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.loader.AddressSpotLoader;
import com.sysazo.net.loader.BusStopSpotLoader;
import com.sysazo.net.loader.GeneralSpotLoader;
import com.sysazo.net.loader.StationSpotLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * フリーワード検索データを扱うクラス
 */
class FreeWordSearchManager {

    /**
     * 検索完了の通知
     */
    interface SearchManagerListener {
        /**
         * Called once per answered category; spotList is null after a network error, and isMax
         * carries the server's flag on success or the inverse of the cache's isEnableSearch
         * otherwise.
         */
        void onCompleteSearchSingle(FreeWordSearchType searchType, ArrayList<SpotData> spotList, boolean isMax);

        /**
         * Called when the last pending category of a batch is answered; isError is false if that
         * last answer came from a cache, or if every cache's last network search succeeded.
         */
        void onFinishSearchAll(boolean isError);
    }

    /**
     * Bundle keys shared by onFragmentSaveInstanceState and the constructor; renaming one loses
     * the restored cache for that category.
     */
    private static final String SAVE_INSTANCE_DATA_CACHE_BUS_STOP = "data_cache_bus_stop";
    private static final String SAVE_INSTANCE_DATA_CACHE_STATION = "data_cache_station";
    private static final String SAVE_INSTANCE_DATA_CACHE_SPOT = "data_cache_spot";
    private static final String SAVE_INSTANCE_DATA_CACHE_ADDRESS = "data_cache_address";

    private SpotDataCache mBusStopDataCache = new SpotDataCache();
    private SpotDataCache mStationDataCache = new SpotDataCache();
    private SpotDataCache mSpotDataCache = new SpotDataCache();
    private SpotDataCache mAddressDataCache = new SpotDataCache();

    /**
     * Pending categories of the current batch; while it is non-empty, startSearchAll refuses to
     * start another batch.
     */
    private List<FreeWordSearchType> mSearchAllList = new ArrayList<>();

    private final SearchManagerListener mListener;

    private BusStopSpotLoader mBusStopLoader;
    private StationSpotLoader mStationLoader;
    private GeneralSpotLoader mSpotLoader;
    private AddressSpotLoader mAddressLoader;

    FreeWordSearchManager(final Context context, Bundle savedInstanceState, SearchManagerListener listener) {
        mListener = listener;
        // 状態を戻す
        if (savedInstanceState != null) {
            // キャッシュ
            final SpotDataCache busStopDataCache = (SpotDataCache) savedInstanceState.getSerializable(SAVE_INSTANCE_DATA_CACHE_BUS_STOP);
            // A missing or null Bundle entry keeps the fresh empty cache, so each category is
            // restored independently.
            if (busStopDataCache != null) mBusStopDataCache = busStopDataCache;
            final SpotDataCache stationDataCache = (SpotDataCache) savedInstanceState.getSerializable(SAVE_INSTANCE_DATA_CACHE_STATION);
            if (stationDataCache != null) mStationDataCache = stationDataCache;
            final SpotDataCache spotDataCache = (SpotDataCache) savedInstanceState.getSerializable(SAVE_INSTANCE_DATA_CACHE_SPOT);
            if (spotDataCache != null) mSpotDataCache = spotDataCache;
            final SpotDataCache addressDataCache = (SpotDataCache) savedInstanceState.getSerializable(SAVE_INSTANCE_DATA_CACHE_ADDRESS);
            if (addressDataCache != null) mAddressDataCache = addressDataCache;
        }
        // Each loader callback updates its cache's last-success flag before reporting, because
        // onCompleteSearch reads all four flags to decide isError.
        mBusStopLoader = new BusStopSpotLoader(context, NetworkConfig.getBaseUrl(context));
        mBusStopLoader.setListener(new BusStopSpotLoader.BusStopSpotCallback() {
            @Override
            public void onSuccess(SpotInfoData spotInfoData) {
                mBusStopDataCache.add(spotInfoData);
                mBusStopDataCache.setIsLastSearchSuccess(true);
                onCompleteSearch(FreeWordSearchType.BUS_STOP, spotInfoData.getList(), spotInfoData.isMax(), false);
            }

            @Override
            public void onError() {
                mBusStopDataCache.setIsLastSearchSuccess(false);
                // On error no list is passed, and isMax is derived from the cache, so a cache that
                // can no longer search reports true.
                onCompleteSearch(FreeWordSearchType.BUS_STOP, null, !mBusStopDataCache.isEnableSearch(), false);
            }
        });
        mStationLoader = new StationSpotLoader(context, NetworkConfig.getBaseUrl(context));
        mStationLoader.setListener(new StationSpotLoader.StationSpotListener() {
            @Override
            public void onSuccess(SpotInfoData spotInfoData) {
                mStationDataCache.add(spotInfoData);
                mStationDataCache.setIsLastSearchSuccess(true);
                onCompleteSearch(FreeWordSearchType.STATION, spotInfoData.getList(), spotInfoData.isMax(), false);
            }

            @Override
            public void onError() {
                mStationDataCache.setIsLastSearchSuccess(false);
                onCompleteSearch(FreeWordSearchType.STATION, null, !mStationDataCache.isEnableSearch(), false);
            }
        });
        mSpotLoader = new GeneralSpotLoader(context, NetworkConfig.getBaseUrl(context));
        mSpotLoader.setListener(new GeneralSpotLoader.GeneralSpotCallback() {
            @Override
            public void onSuccess(SpotInfoData spotInfoData) {
                mSpotDataCache.add(spotInfoData);
                mSpotDataCache.setIsLastSearchSuccess(true);
                onCompleteSearch(FreeWordSearchType.SPOT, spotInfoData.getList(), spotInfoData.isMax(), false);
            }

            @Override
            public void onError() {
                mSpotDataCache.setIsLastSearchSuccess(false);
                onCompleteSearch(FreeWordSearchType.SPOT, null, !mSpotDataCache.isEnableSearch(), false);
            }
        });
        mAddressLoader = new AddressSpotLoader(context, NetworkConfig.getBaseUrl(context));
        mAddressLoader.setListener(new AddressSpotLoader.AddressSpotCallback() {
            @Override
            public void onSuccess(SpotInfoData spotInfoData) {
                mAddressDataCache.add(spotInfoData);
                mAddressDataCache.setIsLastSearchSuccess(true);
                onCompleteSearch(FreeWordSearchType.ADDRESS, spotInfoData.getList(), spotInfoData.isMax(), false);
            }

            @Override
            public void onError() {
                mAddressDataCache.setIsLastSearchSuccess(false);
                onCompleteSearch(FreeWordSearchType.ADDRESS, null, !mAddressDataCache.isEnableSearch(), false);
            }
        });
    }

    /**
     * Synchronized so that completions for different categories cannot interleave while the
     * pending list is updated. Example: after startSearchAll the list is [BUS_STOP, STATION, SPOT,
     * ADDRESS]; each completion removes its type, and the fourth one empties the list and triggers
     * onFinishSearchAll.
     */
    private synchronized void onCompleteSearch(FreeWordSearchType searchType, ArrayList<SpotData> spotList, boolean isMax, boolean isFromCache) {
        mListener.onCompleteSearchSingle(searchType, spotList, isMax);
        // A completion for a type that is not pending is still reported singly but never finishes
        // a batch; remove takes out only one occurrence if the type was added twice.
        if (mSearchAllList.contains(searchType)) {
            mSearchAllList.remove(searchType);
            if (mSearchAllList.size() < 1) {
                boolean isError = true;
                // Only the final completion's source counts: if it came from a cache, the batch
                // reports no error even when an earlier network search failed.
                if (!isFromCache) {
                    if (mBusStopDataCache.isLastSearchSuccess() && mStationDataCache.isLastSearchSuccess() &&
                        mSpotDataCache.isLastSearchSuccess() && mAddressDataCache.isLastSearchSuccess()) {
                        isError = false;
                    }
                } else {
                    isError = false;
                }
                mListener.onFinishSearchAll(isError);
            }
        }
    }

    /**
     * All four search helpers follow the same pattern, each with its own cache and loader.
     */
    private void searchAddress(String keyword, int lat, int lon) {
        // The cache offset is 0 for an empty cache, and otherwise the cache's next offset. It is
        // sent along with the caller's coordinates.
        int cacheOffset = 0;
        if (!mAddressDataCache.isEmpty()) {
            cacheOffset = mAddressDataCache.getNextOffset();
        }
        mAddressLoader.searchAddressSpots(keyword, lat, lon, cacheOffset);
    }

    private void searchBusStop(String keyword, int lat, int lon) {
        int cacheOffset = 0;
        if (!mBusStopDataCache.isEmpty()) {
            cacheOffset = mBusStopDataCache.getNextOffset();
        }
        mBusStopLoader.searchBusStopSpots(keyword, lat, lon, cacheOffset);
    }

    private void searchSpot(String keyword, int lat, int lon) {
        int cacheOffset = 0;
        if (!mSpotDataCache.isEmpty()) {
            cacheOffset = mSpotDataCache.getNextOffset();
        }
        mSpotLoader.searchGeneralSpots(keyword, lat, lon, cacheOffset);
    }

    private void searchStation(String keyword, int lat, int lon) {
        int cacheOffset = 0;
        if (!mStationDataCache.isEmpty()) {
            cacheOffset = mStationDataCache.getNextOffset();
        }
        mStationLoader.searchStationSpots(keyword, lat, lon, cacheOffset);
    }

    /**
     * フラグメント破棄時
     */
    void onFragmentDestroy() {
        // Cancels all four loaders and empties the pending list, so a later startSearchAll is not
        // blocked by a batch that can no longer finish.
        mBusStopLoader.cancelRequests();
        mStationLoader.cancelRequests();
        mSpotLoader.cancelRequests();
        mAddressLoader.cancelRequests();
        mSearchAllList.clear();
    }

    /**
     * インスタンス状態保持
     */
    void onFragmentSaveInstanceState(Bundle outState) {
        outState.putSerializable(SAVE_INSTANCE_DATA_CACHE_BUS_STOP, mBusStopDataCache);
        outState.putSerializable(SAVE_INSTANCE_DATA_CACHE_STATION, mStationDataCache);
        outState.putSerializable(SAVE_INSTANCE_DATA_CACHE_SPOT, mSpotDataCache);
        outState.putSerializable(SAVE_INSTANCE_DATA_CACHE_ADDRESS, mAddressDataCache);
    }

    /**
     * フリーワード検索開始
     *
     * @param type 検索種別
     * @param query 検索文字列
     */
    void startSearch(FreeWordSearchType type, String query, int lat, int lon, boolean isForceSearch) {
        // The type is added even when the list is already pending. Example: on an idle manager,
        // startSearch(STATION, …) makes the list [STATION], so its completion also fires
        // onFinishSearchAll.
        mSearchAllList.add(type);
        switch (type) {
            case BUS_STOP:
                // キャッシュを使用できない場合は検索する
                if (isForceSearch || mBusStopDataCache.isEmpty() || !mBusStopDataCache.isLastSearchSuccess()) {
                    searchBusStop(query, lat, lon);
                } else {
                    onCompleteSearch(FreeWordSearchType.BUS_STOP, mBusStopDataCache.getList(), !mBusStopDataCache.isEnableSearch(), true);
                }
                break;
            case STATION:
                if (isForceSearch || mStationDataCache.isEmpty() || !mStationDataCache.isLastSearchSuccess()) {
                    searchStation(query, lat, lon);
                } else {
                    onCompleteSearch(FreeWordSearchType.STATION, mStationDataCache.getList(), !mStationDataCache.isEnableSearch(), true);
                }
                break;
            case SPOT:
                if (isForceSearch || mSpotDataCache.isEmpty() || !mSpotDataCache.isLastSearchSuccess()) {
                    searchSpot(query, lat, lon);
                } else {
                    onCompleteSearch(FreeWordSearchType.SPOT, mSpotDataCache.getList(), !mSpotDataCache.isEnableSearch(), true);
                }
                break;
            case ADDRESS:
                if (isForceSearch || mAddressDataCache.isEmpty() || !mAddressDataCache.isLastSearchSuccess()) {
                    searchAddress(query, lat, lon);
                } else {
                    onCompleteSearch(FreeWordSearchType.ADDRESS, mAddressDataCache.getList(), !mAddressDataCache.isEnableSearch(), true);
                }
                break;
        }
    }

    /**
     * 全項目検索開始
     *
     * @param query 検索文字列
     */
    void startSearchAll(String query, int lat, int lon) {
        // すでに全件検索中の場合は何もしない
        if (mSearchAllList.size() > 0) {
            return;
        }
        // All four types are registered before any search starts, so a cache answer delivered at
        // once cannot empty the list early and finish the batch.
        mSearchAllList.add(FreeWordSearchType.BUS_STOP);
        mSearchAllList.add(FreeWordSearchType.STATION);
        mSearchAllList.add(FreeWordSearchType.SPOT);
        mSearchAllList.add(FreeWordSearchType.ADDRESS);
        // The network is used only when the cache is both empty and lacks a successful last
        // search; in every other case the cached list, possibly empty, is reported at once.
        if (mBusStopDataCache.isEmpty() && !mBusStopDataCache.isLastSearchSuccess()) {
            searchBusStop(query, lat, lon);
        } else {
            onCompleteSearch(FreeWordSearchType.BUS_STOP, mBusStopDataCache.getList(), !mBusStopDataCache.isEnableSearch(), true);
        }
        if (mStationDataCache.isEmpty() && !mStationDataCache.isLastSearchSuccess()) {
            searchStation(query, lat, lon);
        } else {
            onCompleteSearch(FreeWordSearchType.STATION, mStationDataCache.getList(), !mStationDataCache.isEnableSearch(), true);
        }
        if (mSpotDataCache.isEmpty() && !mSpotDataCache.isLastSearchSuccess()) {
            searchSpot(query, lat, lon);
        } else {
            onCompleteSearch(FreeWordSearchType.SPOT, mSpotDataCache.getList(), !mSpotDataCache.isEnableSearch(), true);
        }
        if (mAddressDataCache.isEmpty() && !mAddressDataCache.isLastSearchSuccess()) {
            searchAddress(query, lat, lon);
        } else {
            onCompleteSearch(FreeWordSearchType.ADDRESS, mAddressDataCache.getList(), !mAddressDataCache.isEnableSearch(), true);
        }
    }
}
