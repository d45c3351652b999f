/*
 * Throttles map requests. add() puts each request into a pending list sorted by priority and
 * capped at maxPending, cancelling entries that do not fit. dispatchNext() then hands requests to
 * a NetworkRequestQueue while fewer than four are running. When a request ends, onEndRequest frees
 * its slot, runs its task on a four-thread pool and dispatches the next. The pending list and
 * activeCount are guarded by this object's monitor, which add, onEndRequest and cancelByTag hold.
 */
package com.sysazo.components.map3.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sysazo.lib.network.http.volley.request.NetworkRequest;
import com.sysazo.lib.network.http.volley.request.NetworkRequestQueue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * リクエストを追加しキャンセルすることができるキュークラス。
 *
 * このキューにループ重複チェック、レイヤ別重複チェックはない。
 */
public class MapRequestQueue implements NetworkRequest.EndRequestListener {

    /** 実行可能な最大リクエスト数 */
    private final static int MAX_ACTIVE_COUNT = 4;
    /** リクエストキュー */
    private final NetworkRequestQueue requestQueue;
    /** リクエストを処理するためのスレッドプール */
    private final ExecutorService workerPool;
    /** キャンセルを処理するためのスレッドプール（一つのみ） */
    private final ExecutorService cancelExecutor;
    /** 実行中のリクエスト数 */
    private int activeCount = 0;
    /** 待機するリクエスト */
    private LinkedList<MapRequest> pendingRequests;
    /** 待機できる最大リクエスト数 */
    private int maxPending;

    /** コンストラクタ */
    public MapRequestQueue(Context context, NTMapRequestFuncType type) {
        requestQueue = new NetworkRequestQueue(context);
        workerPool = Executors.newFixedThreadPool(MAX_ACTIVE_COUNT);
        cancelExecutor = Executors.newSingleThreadExecutor();
        pendingRequests = new LinkedList<MapRequest>();

        // With MAIN only one request waits, so a new request of equal or higher priority replaces
        // it; other types keep up to 20.
        if (type == NTMapRequestFuncType.MAIN) {
            maxPending = 1;
        } else {
            maxPending = 20;
        }
    }

    /**
     * pendingRequestsから順にキューに追加する。 実行中のリクエストがMAX_ACTIVE_COUNTを上回らないようにする。
     *
     * この関数を呼ぶ時スレッド間の同期が必要。
     */
    private void dispatchNext() {
        if (activeCount >= MAX_ACTIVE_COUNT) {
            return;
        }

        if (pendingRequests.size() == 0) {
            return;
        }

        // Each call moves at most one request into a free slot, and add and onEndRequest each call
        // this once.
        activeCount++;
        // Requests given to add must be NetworkRequest instances, as this cast requires; the end
        // listener is what gives the slot back.
        NetworkRequest request = (NetworkRequest) pendingRequests.pollFirst();
        request.setEndRequestListener(this);

        requestQueue.add(request);
    }

    /**
     * リストに追加する。優先度が下回っている場合は追加しない。
     *
     * 優先度が同じだった場合、リストの前に追加される。
     *
     * @param request リクエスト
     * @return 追加した場合true
     */
    private boolean enqueue(MapRequest request) {
        NTMapRequestPriority priority = request.getMapRequestPriority();

        // FORCE goes to the front, ahead of earlier FORCE requests, even when the list is full.
        if (priority == NTMapRequestPriority.FORCE || pendingRequests.size() == 0) {
            pendingRequests.addFirst(request);
            return true;
        }

        // A full list rejects only a request ranked below its last entry; an equal one is accepted
        // and the excess is trimmed in add.
        MapRequest lowestPend = pendingRequests.getLast();
        // 下位優先度なら追加しない
        if (pendingRequests.size() >= maxPending && priority.comparePriorityTo(lowestPend.getMapRequestPriority()) < 0) {
            return false;
        }

        // Inserts before the first entry that does not outrank the new request, so the list stays
        // sorted high to low and the newest comes first among equals. Example: if the new request
        // ranks below A and equals B, [A, B] becomes [A, new, B].
        for (int i = 0; i < pendingRequests.size(); i++) {
            MapRequest v = pendingRequests.get(i);
            if (priority.comparePriorityTo(v.getMapRequestPriority()) >= 0) {
                pendingRequests.add(i, request);
                return true;
            }
        }

        pendingRequests.addLast(request);
        return true;
    }

    @Override
    public synchronized void onEndRequest(Runnable task) {
        // After stop, the slot is not freed and the task is not run.
        if(workerPool.isShutdown()){
        	return;
        }
        activeCount--;
        workerPool.execute(task);
        dispatchNext();
    }

    /**
     * リクエストを追加する。
     *
     * @param request リクエスト
     */
    public synchronized void add(MapRequest request) {
        // A rejected request is cancelled at once on the caller's thread, not on the cancel
        // executor.
        if (!enqueue(request)) {
            request.cancel();
            return;
        }

        // Trims from the tail, and a FORCE entry stops the loop, so the list can stay above
        // maxPending. Example with maxPending 1: [A] plus an equal B gives [B, A], then A is
        // cancelled and removed.
        while (pendingRequests.size() > maxPending) {
            MapRequest lowestPend = pendingRequests.getLast();
            if (lowestPend.getMapRequestPriority() == NTMapRequestPriority.FORCE) {
                break;
            }
            cancelRequest(lowestPend);
            pendingRequests.remove(lowestPend);
        }

        dispatchNext();
    }

    /**
     * タグが一致するリクエストを全てキャンセルする。
     *
     * @param tag タグ
     */
    public synchronized void cancelByTag(final Object tag) {
        // Pending tags are matched with equals, so each pending request needs a non-null tag;
        // running requests below are matched by identity.
        for (Iterator<MapRequest> ite = pendingRequests.iterator(); ite.hasNext(); ) {
            MapRequest v = ite.next();
            if (v.getTag().equals(tag)) {
                cancelRequest(v);
                ite.remove();
            }
        }

        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // A cancelled request never ends, so the slot of each running request with the tag
                // is freed here. Requests with other tags keep their slots until they end.
                if (request.getTag() == tag && !request.isCanceled()) {
                    activeCount--;
                }
                return request.getTag() == tag;
            }
        });
    }

    /** キューを停止する */
    public void stop() {
        requestQueue.stop();
        workerPool.shutdown();
        cancelExecutor.shutdown();
    }

    /**
     * 別スレッドでリクエストをキャンセルする。
     *
     * @param request リクエスト
     */
    public synchronized void cancelRequest(final MapRequest request) {
    	if(cancelExecutor.isShutdown()){
    		return;
    	}
        // A single thread runs the cancels in the order they were submitted, away from the
        // caller's thread.
        cancelExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request.cancel();
            }
        });

    }
}
