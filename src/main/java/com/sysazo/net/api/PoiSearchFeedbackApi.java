package com.sysazo.net.api;

import com.sysazo.net.entity.analysis.poisearch.hit.PoiSearchHitResultFeedback;
import com.sysazo.net.entity.analysis.poisearch.selected.PoiSearchSelectedRankFeedback;

import io.reactivex.Completable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * POI検索結果のフィードバックを送信APIをまとめたインターフェース
 */
public interface PoiSearchFeedbackApi {

    /**
     * POI検索結果で選択されたrankをエントリするAPIを呼び出す
     *
     * @param selectedRankFeedback rankに関する情報を含むモデルクラス
     * @return 送信の完了を通知するCompletable
     */
    @POST("analysis/poi-search-feedback/selected-rank")
    Completable postSelectedRankFeedback(@Body PoiSearchSelectedRankFeedback selectedRankFeedback);

    /**
     * POI検索のヒット数をエントリするAPIを呼び出す
     *
     * @param poiSearchHitResultFeedback ヒット数に関する情報を含むモデルクラス
     * @return 送信の完了を通知するCompletable
     */
    @POST("analysis/poi-search-feedback/hit-count")
    Completable postHitCountFeedback(@Body PoiSearchHitResultFeedback poiSearchHitResultFeedback);
}
