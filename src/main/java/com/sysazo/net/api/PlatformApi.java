/*
 * Declares the Retrofit endpoints that fetch platform data for a node, optionally narrowed by a
 * link.
 */
package com.sysazo.net.api;

import com.sysazo.net.entity.platformmap.PlatformMapData;
import com.sysazo.net.entity.railroad.PlatformListData;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * プラットフォームの取得を行うAPIをまとめたインターフェース
 */
public interface PlatformApi {

    /**
     * A Single emits exactly one parsed result or an error.
     */
    @GET("platform/list")
    Single<PlatformMapData> getPlatformList(@Query("nodeId") String nodeId);

    /**
     * This is a different path from the two list calls and returns a different entity type.
     */
    @GET("platform")
    Observable<PlatformListData> getPlatform(@Query("nodeId") String nodeId);

    /**
     * Same path as getPlatformList, with linkId added to narrow the result.
     */
    @GET("platform/list")
    Single<PlatformMapData> getPlatformListByLink(@Query("nodeId") String nodeId, @Query("linkId") String linkId);
}
