/*
 * Runs route searches and route-update checks on a single background worker thread, while
 * subclasses supply the actual search, URL building, abort and cleanup work. The public start
 * methods queue one request, tagged with an integer code, in a queue that holds at most one
 * waiting request, and they create the worker on first use. The worker takes each request, tells
 * the listener it is starting, runs the matching abstract method, and then tells the listener it
 * is done; results and errors reach the listener through the package-level notify methods.
 * waitSearchThread and restartSearchThread let a caller block until another thread wakes it.
 * destroy aborts any work and cancels the worker, and a cancelled worker is never replaced.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.internal.util.DebugOutputUtils;
import com.sysazo.components.common.internal.util.ErrorLogger;
import com.sysazo.components.common.location.NTDatum;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteSearchResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * セクションごとにおける経路検索および更新チェックを行う基本クラス。<br>
 * 機能ごとの挙動を実装しているさまざまなサブクラスが継承しています。<br>
 * </br>{@link Listener}
 */
public abstract class NTRouteSearcher implements Serializable {
    private static final String TAG = NTRouteSearcher.class.getSimpleName();

	//============================================================
	// Classes
	//============================================================
    public enum SearchType {
        NORMAL(0x0),
        REROUTE(0x1),
        ROUTECHECK(0x2),
        FOLLOW_ROAD(0x4),
        BYWAY_ROUTE(0x5),
        BYWAY_ROUTE_CHECK(0x6),
        NONE(-1);

        /**
         * These values are separate from the integer codes carried by SearchRequest. The worker
         * switches on the 0 to 3 codes passed in by the start methods.
         */
        private final int mValue;

        SearchType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 経路検索リクエストを保持するクラス
     */
    private static class SearchRequest {
        /**
         * Holds either an NTRouteSection or, for update checks, a RouteUpdateInfo. The worker
         * casts it according to searchType, so the two must match.
         */
        private final Object target;
        /** 0: 通常探索, 1: 更新チェック, 2: オンライン探索, 3: 追従探索 */
        private final int searchType;

        SearchRequest(Object target, int searchType) {
            this.target = target;
            this.searchType = searchType;
        }
    }

    /**
     * 経路探索スレッド
     */
    class SearchThread extends Thread {
        /**
         * cancelled and searching are volatile because they are written on one thread and read on
         * others through isRunning and getSearchThread. wakeRequested is only touched inside
         * synchronized methods.
         */
        private volatile boolean cancelled;
        private volatile boolean searching;
        private boolean wakeRequested;
        boolean isCancelled() {
            return cancelled;
        }
        boolean isSearching() {
            return searching;
        }
        void cancel() {
            // The flag is set before the interrupt so that, when the interrupted take call throws,
            // the worker already sees cancelled as true and leaves the loop. If the interrupt
            // status is still set when the worker next calls take, that call throws at once and
            // the loop exits.
            cancelled = true;
            interrupt();
        }
        synchronized void wakeUp() {
            wakeRequested = true;
            notifyAll();
        }
        /**
         * Runs on the calling thread while holding this object's monitor. It blocks until wakeUp
         * has been called since the last return, then consumes that wake-up by clearing the flag;
         * the loop guards against spurious wake-ups. An interrupt ends the wait early: it is
         * logged, the interrupt status is restored, and the flag is still cleared.
         */
        synchronized void awaitRequest() {
            try {
                while (!wakeRequested) {
                    wait();
                }
            } catch (InterruptedException e) {
                ErrorLogger.logException(TAG, e);
                Thread.currentThread().interrupt();
            }
            wakeRequested = false;
        }

        @Override
        public void run() {
            while (true) {
                final SearchRequest request;
                try {
                    // Blocks until a request arrives. Taking the request frees the single queue
                    // slot, so one more request can be accepted while this one runs. An interrupt
                    // without cancellation is ignored, and the loop waits again.
                    request = mWaitQueue.take();
                } catch (InterruptedException e) {
                    if (cancelled) {
                        break;
                    }
                    continue;
                }
                final Listener listener = mListener;
                if (listener == null) {
                    continue;
                }
                // searching is true only from taking a request until it finishes, and that is what
                // isRunning, and through it abort, looks at. The finally block resets it even when
                // the search throws.
                searching = true;
                try {
                    // The codes come from the private startSearch callers: 0 plain search, 1
                    // update check, 2 online search, 3 follow-road search. Any other code is
                    // dropped without notifying the listener.
                    switch (request.searchType) {
                    case 1:
                        {
                            final com.sysazo.components.routesearch.search.RouteUpdateInfo info = (com.sysazo.components.routesearch.search.RouteUpdateInfo)request.target;
                            // Uses the listener read when the request was taken. A request taken
                            // while no listener is set is skipped.
                            listener.onSearchWillStart(info.getRouteSection());
                            checkUpdate(info);
                            listener.onSearchDidDone(info.getRouteSection());
                        }
                        break;
                    case 2:
                        listener.onSearchWillStart((NTRouteSection)request.target);
                        searchOnline((NTRouteSection)request.target);
                        listener.onSearchDidDone((NTRouteSection)request.target);
                        break;
                    case 3:
                        listener.onSearchWillStart((NTRouteSection)request.target);
                        searchFollowRoad((NTRouteSection)request.target);
                        listener.onSearchDidDone((NTRouteSection)request.target);
                        break;
                    case 0:
                        listener.onSearchWillStart((NTRouteSection)request.target);
                        search((NTRouteSection)request.target);
                        listener.onSearchDidDone((NTRouteSection)request.target);
                        break;
                    default:
                        break;
                    }
                } catch (RuntimeException e) {
                    ErrorLogger.logException(TAG, e);
                } finally {
                    searching = false;
                }
            }
        }
    }

	//============================================================
	// Variables
	//============================================================
    private static final int MAX_WAIT_QUE = 1;
    /**
     * With a capacity of one, at most one request waits behind the one being processed. Further
     * start calls fail until the worker takes the waiting request.
     */
    private final BlockingQueue<SearchRequest> mWaitQueue = new ArrayBlockingQueue<SearchRequest>(MAX_WAIT_QUE);
    /**
     * Created lazily by startSearch and never replaced once cancelled. getSearchThread hides a
     * cancelled thread by returning null.
     */
    private SearchThread mThread;
    private Listener mListener;
    private final NTDatum mSearchDatum;
    private int mTimeoutMsec;
    /** ガイド言語 */
    private NTGuideLanguage mGuideLanguage = NTGuideLanguage.JA_JP;

    /**
     * コンストラクタ
     * @param searchDatum 測位系
     * @param listener リスナー
     */
    public NTRouteSearcher(NTDatum searchDatum, Listener listener) {
        mSearchDatum = searchDatum;
        setListener(listener);
    }

    /**
     * 現在の経路が更新されたかどうかを調べます。
     * @param info 経路更新リクエスト
     * @return 経路情報更新リクエストが正常に始まった場合は true、そうでない場合は false。
     */
    protected abstract boolean checkUpdate(com.sysazo.components.routesearch.search.RouteUpdateInfo info);

    /**
     * 経路区間を生成します。
     * @return 経路区間
     */
    public abstract NTRouteSection createRouteSection(final String reroute,
            final NTTransportType which);

    /**
     * <p>
     * 指定ライブラリ設定に基づく経路探索のURLを生成します。<br>
     * </p>
     * <p>
     * Creates the URL for the route search based on the specified library setting.<br>
     * </p>
     *
     * @param section 経路区間情報
     * @return 生成された検索URL
     */
    public abstract String createUrl(NTRouteSection section);

    /**
     * 実行中の探索を中止します。
     */
    protected abstract void onAbort();

    /**
     * インスタンスが破棄される際の後処理を実行します。
     */
    protected abstract void onDestroy();

    /**
     * 経路探索を行います。
     */
    protected abstract boolean search(NTRouteSection section);

    /**
     * 追従探索を行います。
     *
     * @param section 現在案内中の経路区間情報
     */
    protected abstract boolean searchFollowRoad(NTRouteSection section);

    /**
     * オンライン経路探索を行います。
     *
     * @param section 現在案内中の経路区間情報
     * @return オンライン検索の開始に成功した場合はtrue、失敗した場合はfalse。
     */
    protected abstract boolean searchOnline(NTRouteSection section);

    /**
     * 経路データを出力先ディレクトリにファイルとして書き出します。
     * 出力先が取得できない場合は何もしません。
     */
    static void outputRouteData(byte[] src, String prefix) {
        // Nothing is written for null or empty data, or when no output directory is available.
        if (src == null || src.length == 0) {
            return;
        }
        String encodePath = DebugOutputUtils.getOutputDirectory();
        if (encodePath == null) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        // The file name is a millisecond timestamp, an underscore, the prefix and .dat; with the
        // prefix route it reads <timestamp>_route.dat. The stream opens in append mode, so two
        // writes with the same prefix in one millisecond go into one file. An IOException is
        // logged and not rethrown.
        File file = new File(encodePath, dateFormat.format(new Date()) + "_" + prefix + ".dat");
        try {
            final FileOutputStream fis = new FileOutputStream(file,true);
            try {
                fis.write(src);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            ErrorLogger.logException(TAG, e);
        }
    }

    /**
     * 経路探索用のスレッドを停止させます。
     */
    private void quitSearchThread() {
        final SearchThread thread = getSearchThread();
        if (thread != null) {
            thread.cancel();
        }
    }

    /**
     * 探索リクエストをすべて破棄し、探索を中止リクエストを行います。
     */
    public void abort() {
        // Clearing the queue first drops any waiting request, so only the request already running
        // remains to be stopped. onAbort is called only while the worker reports that it is
        // searching.
        mWaitQueue.clear();
        if (isRunning()) {
            onAbort();
        }
    }

    /**
     * 待機中のリクエストがなく、新しく経路探索リクエストが受けられる
     * 場合は {@code true} を返します。そうでない場合は {@code false}。
     *
     * @return 経路探索のリクエストが可能であれば {@code true}。
     */
    public boolean canSearchStart() {
        // Because the queue holds one request, an empty queue means the next offer succeeds unless
        // another caller fills the slot first. It does not check for a listener or a cancelled
        // thread, both of which startSearch also requires.
        return mWaitQueue.isEmpty();
    }

    public void destroy() {
        // The order matters: waiting requests are dropped and any running search is aborted, then
        // the subclass cleans up, and last the thread is cancelled so it stops taking requests.
        // destroy can also run from finalize after an explicit call, so the subclass hooks may be
        // called twice.
        abort();
        onDestroy();
        quitSearchThread();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            destroy();
        }
    }

    /**
     * ガイド言語種別を取得します。
     * @return ガイド言語種別
     */
    public NTGuideLanguage getGuideLanguage() {
        return mGuideLanguage;
    }

    /**
     * 設定されたリスナーを取得します。
     * @return リスナー
     */
    public Listener getListener() {
        return mListener;
    }

    /**
     * 決定する地図の測地系を返します。
     * @return 地図の測地系
     */
    public NTDatum getSearchDatum() {
        return mSearchDatum;
    }

    /**
     * 経路探索スレッドを取得します。
     * 経路探索スレッドが存在しないあるいはクローズされている場合はnullを返します。
     * @return 経路探索スレッド
     */
    SearchThread getSearchThread() {
        final SearchThread thread = mThread;
        // Returning null for a cancelled thread makes every caller treat a destroyed searcher as
        // having no thread. isRunning then reports false, and waitSearchThread and
        // restartSearchThread do nothing.
        return (thread == null || thread.isCancelled()) ? null : thread;
    }

    /**
     * 現在のタイムアウト時間（msec）を取得します。
     * @return タイムアウト時間（msec）0 はタイムアウトの指定なしを示します。
     */
    public int getTimeout() {
        return mTimeoutMsec;
    }

    /**
     * 経路探索が実行中かどうかを調べます。
     * @return 経路探索を行なっている場合は true、そうでない場合は false。
     */
    public boolean isRunning() {
        final SearchThread thread = getSearchThread();
        return (thread != null && thread.isSearching());
    }

    /**
     * 経路検索リクエストに対する結果をリスナーに通知します。
     * リスナーが未設定の場合は結果を解放します。
     * @param section 経路探索に使用した探索セクション
     * @param result リクエストに対する結果
     */
    void notifySearchComplete(NTRouteSection section, RouteSearchResult result) {
        // Ownership of the result passes to the listener. With no listener, the result is released
        // here so that it is not left unreleased.
        final Listener listener = getListener();
        if (listener == null) {
            result.release();
        } else {
            listener.onSearchComplete(section, result);
        }
    }

    /**
     * 経路探索中に発生したエラーをリスナーに通知します。
     * @param section 経路探索に使用した探索セクション
     * @param errorType 発生したエラーの種類
     */
    void notifySearchError(NTRouteSection section, NTRouteSearchErrorType errorType) {
        final Listener listener = getListener();
        if (listener != null) {
            listener.onSearchError(section, errorType);
        }
    }

    /**
     * 読み込んだ経路のサマリーをリスナーに通知します。
     *
     * @param section 経路探索に使用した探索セクション
     * @param summaries リクエストに対する結果
     */
    void notifySearchSummary(final NTRouteSection section, final List<NTRouteSummary> summaries) {
        final Listener listener = getListener();
        if (listener != null) {
            listener.onSearchSummary(section, summaries);
        }
    }

    /**
     * 道路情報更新リクエストに対する結果をリスナーに通知します。
     * リスナーが未設定の場合は結果を解放します。
     * @param section 経路探索に使用した探索セクション
     * @param result リクエストに対する結果
     */
    void notifyUpdateGuidance(NTRouteSection section, NTNvGuidanceResult result) {
        final Listener listener = getListener();
        if (listener == null) {
            // Follows the same ownership rule as notifySearchComplete. The section argument is not
            // passed on; only the result reaches the listener.
            result.release();
        } else {
            listener.onSearchCompleteForUpdateGuidanceData(result);
        }
    }

    /**
     * {@link #waitSearchThread()}で待機中の経路探索スレッドを再開させます。
     */
    void restartSearchThread() {
        final SearchThread thread = getSearchThread();
        if (thread != null) {
            // A wakeUp that comes before the wait is remembered, so the next awaitRequest returns
            // at once.
            thread.wakeUp();
        }
    }

    /**
     * ガイド言語種別を設定します。<br>
     * 経路探索の前に設定してください。
     * @param guideLanguage ガイド言語種別
     */
    public void setGuideLanguage(final NTGuideLanguage guideLanguage) {
        mGuideLanguage = guideLanguage;
    }

    /**
     * 経路更新リクエストの結果を受け取るリスナーを設定します。
     * @param listener リスナー
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    void setSearchThread(SearchThread thread) {
        mThread = thread;
    }

    /**
     * 経路更新処理のタイムアウトを設定します。
     * @param timeoutMsec タイムアウト時間（msec）0 以下を指定すると設定を解除します。
     */
    public void setTimeout(int timeoutMsec) {
        // Values at or below zero are stored as 0, which means no timeout. For example, -500
        // becomes 0 and 3000 stays 3000.
        mTimeoutMsec = (timeoutMsec <= 0) ? 0 : timeoutMsec;
    }

    /**
     * 経路に更新があるかどうかをリクエストします。
     * 経路更新のチェック処理が終わると{@link Listener}に更新完了を通知します。
     * @param info 更新・誘導リクエストの内容
     * @return 経路情報更新リクエストが正常に始まった場合は true、そうでない場合は false。
     */
    public boolean startCheckUpdate(com.sysazo.components.routesearch.search.RouteUpdateInfo info) {
        return startSearch(info, 1);
    }

    /**
     * 設定されたルート情報に基づいて追従探索をリクエストします。
     *
     * @param section 現在案内中の経路区間情報
     */
    public boolean startFollowRoadSearch(NTRouteSection section) {
        return startSearch(section, 3);
    }

    /**
     * 設定されたルート情報に基づいてオンラインでの再探索をリクエストします。<br>
     * 実行・完了通知に関しては{@link #startSearch(NTRouteSection)}と同様です。
     */
    public boolean startOnlineSearch(NTRouteSection section) {
        return startSearch(section, 2);
    }

    /**
     * 設定されたルート情報に基づいて経路検索をリクエストします。
     * 経路検索が終了するとこのクラスの{@link Listener}に完了通知が行われるため、
     * 検索のリクエストに対する応答結果に関しては上記インタフェースから取得してください。
     * @return 経路探索リクエストが正常に始まった場合は true、そうでない場合は false。
     */
    public boolean startSearch(NTRouteSection s) {
        return startSearch(s, 0);
    }

    /**
     * Synchronized so that two callers cannot both see no thread and each start one. A missing
     * listener or a full queue fails before any thread is created. An existing cancelled thread is
     * never restarted, so once a started worker has been cancelled this returns false.
     */
    private synchronized boolean startSearch(Object target, int requestType) {
        if (mListener == null) {
            return false;
        }
        if (!mWaitQueue.offer(new SearchRequest(target, requestType))) {
            return false;
        }
        SearchThread thread = mThread;
        if (thread == null) {
            thread = new SearchThread();
            thread.start();

        } else if (thread.isCancelled()) {
            return false;
        }
        mThread = thread;
        return true;
    }

    /**
     * {@link #restartSearchThread()}が呼ばれるまで経路探索スレッドを待機させます。
     */
    void waitSearchThread() {
        // Blocks the calling thread, which need not be the worker, until restartSearchThread wakes
        // it. With no live thread it returns immediately.
        final SearchThread thread = getSearchThread();
        if (thread != null) {
            thread.awaitRequest();
        }
    }

    //============================================================
    // Public Method
    //============================================================
    /** 渋滞情報の使用設定を取得します。 */
    public abstract int getUseTrafficInfo();

    /** ルートキャッシュを使用するかどうかを取得します。 */
    public abstract boolean isUseRouteCache();

    /**
     * 当該位置が指定位置から所定距離以内の道路上にあるかどうかを調べます。
     *
     * @param location 位置情報
     * @param distance 距離範囲
     * @return 当該位置から距離範囲以内に道路がある場合は true、そうでない場合は false
     */
    public abstract boolean isNearRoad(NTRouteSpotLocation location, int distance);

    /**
     * 指定位置を所定距離以内の道路上に補正した位置を取得します。<br>
     * @param location 位置情報
     * @param distance 距離範囲
     * @return 補正された位置
     * */
    public abstract NTRouteSpotLocation getAdjustLocation(NTRouteSpotLocation location, int distance);

    /**
     * 車線情報の使用を設定します。<br>
     *
     * @param use 車線情報の使用に関するパラメータ
     */
    @SuppressWarnings("UnusedDeclaration")
    public abstract void setUseExpressWayLaneInfo(boolean use);

    /**
     * 車線情報の使用に関する設定値を取得します。
     */
    @SuppressWarnings("UnusedDeclaration")
    public abstract boolean isUseExpressWayLaneInfo();

    /**
     * ルートキャッシュの使用可否を設定します。
     *
     * @param enable ルートキャッシュの使用可否
     */
    @SuppressWarnings("UnusedDeclaration")
    public abstract void setUseRouteCache(boolean enable);

    /**
     * 渋滞情報の使用を設定します。
     *
     * @param trafficTimeUse 渋滞情報の使用設定
     */
    public abstract void setUseTrafficInfo(int trafficTimeUse);

    /**
     * 経路探索の状態を受け取るリスナーです。
     */
    public interface Listener {
        /**
         * 経路探索の開始時に呼び出されます。
         *
         * @param section 経路探索に使用する探索セクション
         */
        public void onSearchWillStart(NTRouteSection section);

        /**
         * 経路探索の処理が終了したときに呼び出されます。<br>
         * 探索の結果にかかわらず、探索処理の後に呼び出されます。
         *
         * @param section 経路探索に使用した探索セクション
         */
        public void onSearchDidDone(NTRouteSection section);

        /**
         * 経路探索の完了時に呼びだされます。
         *
         * @param section 経路探索に使用した探索セクション
         * @param result リクエストに対する結果
         */
        public void onSearchComplete(NTRouteSection section, RouteSearchResult result);

        /**
         * ガイド情報の読み込みが完了した場合に呼び出されます。
         *
         * @param result ガイド情報更新の結果
         */
        public void onSearchCompleteForUpdateGuidanceData(NTNvGuidanceResult result);

        /**
         * 経路探索中に発生したエラーを受け取ります。
         *
         * @param section 経路探索に使用した探索セクション
         * @param errorType 発生したエラーの種類
         */
        public void onSearchError(NTRouteSection section, NTRouteSearchErrorType errorType);

        /**
         * 読み込んだ経路のサマリーを取得した場合に呼び出されます。
         *
         * @param section 経路探索に使用した探索セクション
         * @param summaries 読み込んだ経路のサマリーをリストで返却します。
         */
        public void onSearchSummary(NTRouteSection section, List<NTRouteSummary> summaries);
	}
}
