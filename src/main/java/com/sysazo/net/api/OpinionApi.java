/*
 * Declares the Retrofit endpoints that post user feedback to the server; every call returns a
 * Completable, so callers only learn success or failure and no response body is read. Three
 * endpoints send a flat string map as the request body. The multipart endpoints send form fields
 * through a part map, and most of them come as a pair on the same path: one variant adds a file
 * part and one sends fields only, so callers pick the variant by whether they have a file. The
 * railmap path has only a file variant.
 */
package com.sysazo.net.api;

import java.util.Map;

import io.reactivex.Completable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface OpinionApi {

    /**
     * その他のご意見をPOSTするエンドポイント
     */
    @Headers({
            "Accept: application/json",
            "Content-type: application/json"
    })
    @POST("opinion/others")
    Completable postOthersOpinion(@Body Map<String, String> body);

    /**
     * チェックインに関するデータをPOSTするエンドポイント
     */
    @POST("opinion/checkin")
    Completable postCheckinOpinion(@Body Map<String, String> body);

    /**
     * 会社写真に関するデータをファイル付きでアップロードするエンドポイント
     */
    @Multipart
    @POST("opinion/company-photo")
    Completable uploadCompanyPhotoFile(@PartMap Map<String, RequestBody> fieldMap, @Part MultipartBody.Part file);

    /**
     * 会社写真に関するデータをフィールドのみでアップロードするエンドポイント
     */
    @Multipart
    @POST("opinion/company-photo")
    Completable uploadCompanyPhotoFields(@PartMap Map<String, RequestBody> fieldMap);

    /**
     * 路線図に関するデータをファイル付きでPOSTするエンドポイント
     */
    @Multipart
    @POST("opinion/railmap")
    Completable uploadRailmapFile(@PartMap Map<String, RequestBody> fieldMap, @Part MultipartBody.Part file);

    /**
     * 時刻表に関するデータをファイル付きでPOSTするエンドポイント
     */
    @Multipart
    @POST("opinion/timetable")
    Completable uploadTimetableFile(@PartMap Map<String, RequestBody> fieldMap, @Part MultipartBody.Part file);

    /**
     * プラットフォームに関するデータをファイル付きでPOSTするエンドポイント
     */
    @Multipart
    @POST("opinion/platform")
    Completable uploadPlatformFile(@PartMap Map<String, RequestBody> fieldMap, @Part MultipartBody.Part file);

    /**
     * プラットフォームに関するデータをフィールドのみでPOSTするエンドポイント
     */
    @Multipart
    @POST("opinion/platform")
    Completable uploadPlatformFields(@PartMap Map<String, RequestBody> fieldMap);

    /**
     * 時刻表に関するデータをフィールドのみでPOSTするエンドポイント
     */
    @Multipart
    @POST("opinion/timetable")
    Completable uploadTimetableFields(@PartMap Map<String, RequestBody> fieldMap);

    /**
     * バス会社へのリクエストをPOSTするエンドポイント
     */
    @Headers({
            "Accept: application/json",
            "Content-type: application/json"
    })
    @POST("opinion/bus-company-request")
    Completable postBusCompanyRequest(@Body Map<String, String> body);

}
