/*
 * Declares the Retrofit endpoints for route search: one returns a typed result for a start and
 * goal, and one returns route shape data as raw JSON.
 */
package com.sysazo.net.api;

import com.google.gson.JsonObject;
import com.sysazo.net.entity.route.RouteResultData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 経路検索を行うAPIをまとめたインターフェース
 */
public interface RouteApi {

    /**
     * The string parameters are sent as they are given. Retrofit leaves a null string out of the
     * query, and it writes the three booleans as true or false.
     */
    @GET("route")
    Observable<RouteResultData> getRoute(@Query("start") String start,
                                         @Query("goal") String goal,
                                         @Query("basis") String basis,
                                         @Query("time") String time,
                                         @Query("walkSpeed") String walkSpeed,
                                         @Query("order") String order,
                                         @Query("plusOne") boolean plusOne,
                                         @Query("useUndefinedFare") boolean useUndefinedFare,
                                         @Query("useHighwayBus") boolean useHighwayBus);

    /**
     * Each map entry becomes one query parameter, so callers build the parameter set, and the
     * untyped JsonObject must be read by hand.
     */
    @GET("route/shape")
    Observable<JsonObject> getRouteShape(@QueryMap Map<String, String> options);

}
