/*
 * Keeps a heap mesh loader stocked with indoor map data and tracks the newest meta result from the
 * indoor loader. requestMeshes returns early without a loader. Otherwise it drops empty batches
 * and batches whose first mesh scale is below 3, refreshes meta, and gathers the ids the mesh
 * loader has not cached. For each such id a cached main result is pushed into the mesh loader, and
 * a miss is queued on the loader instead. Accepting a meta result with a new serial fires the
 * listener, and the same mesh loader is handed to rendering through getMeshLoader.
 */
package com.sysazo.components.map3.indoor;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * フロアマップデータを扱うEvent。
 */
public class IndoorDataCache {

    private final IndoorDataListener listener;
    private final INTMapIndoorLoader loader;
    private final NTNvHeapMeshLoader meshLoader;
    /**
     * Last accepted meta result. It is null until the first meta cache hit, and its serial decides
     * whether meta is asked for again.
     */
    private NTMapIndoorMetaRequestResult metaResult;

    /**
     * コンストラクタ。
     *
     * @param context
     * @param loader   フロアマップデータ取得用ローダー
     * @param listener IndoorDataEventの更新内容を受け取るリスナー
     */
    public IndoorDataCache(Context context, INTMapIndoorLoader loader, IndoorDataListener listener) {
        this.listener = listener;
        this.loader = loader;
        // Created and owned here; destroy releases it, and getMeshLoader shares this same instance
        // with the renderer.
        this.meshLoader = new NTNvHeapMeshLoader(1024);
    }

    private void requestMainData(List<String> meshCodeList) {
        for (String meshCode : meshCodeList) {
            NTMapIndoorMainRequestParam mainRequestParam = new NTMapIndoorMainRequestParam(meshCode);
            // Only a cache hit fills the mesh loader now. A miss is queued and not waited for, so
            // that mesh is pushed on a later call that finds it cached.
            NTMapIndoorMainRequestResult mainRequestResult = loader.getMainCacheData(mainRequestParam);
            if (mainRequestResult != null) {
                meshLoader.push(meshCode, mainRequestResult.getMainInfo().getVFormat());
            } else {
                loader.addMainRequestQueue(mainRequestParam);
            }
        }
    }

    private void requestMeta() {
        // Meta work is skipped only when a result is already held and the loader reports its
        // serial as latest.
        if (metaResult == null || !loader.isLatestMeta(metaResult.getMetaInfo().getSerial())) {
            NTMapIndoorMetaRequestParam metaRequestParam;
            // The first request carries no serial; later requests pass the serial currently held.
            if (metaResult == null) {
                metaRequestParam = new NTMapIndoorMetaRequestParam();
            } else {
                metaRequestParam = new NTMapIndoorMetaRequestParam(metaResult.getMetaInfo().getSerial());
            }

            NTMapIndoorMetaRequestResult metaRequestResult = loader.getMetaCacheData(metaRequestParam);
            if (metaRequestResult != null) {
                // The result is replaced and listeners are notified only when the serial changes,
                // so repeated hits of the same meta do not fire onUpdate.
                if (metaResult == null || !metaResult.getMetaInfo().getSerial().equals(metaRequestResult.getMetaInfo().getSerial())) {
                    metaResult = metaRequestResult;
                    notifyUpdate();
                }
            } else {
                loader.addMetaRequestQueue(metaRequestParam);
            }
        }
    }

    private void notifyUpdate() {
        // The listener may be null, in which case updates are silently dropped.
        if (listener != null)
            listener.onUpdate();
    }

    public synchronized void onResume() {

    }

    /**
     * メッシュローダーを破棄する。
     */
    public synchronized void destroy() {
        meshLoader.destroy();
    }

    /**
     * 対応する範囲を更新する。
     *
     * @param ids 見えるはずのMesh
     */
    public void requestMeshes(String[] ids) {
        if (loader == null) {
            return;
        }
        requestMissingMeshes(ids);
    }

    /**
     * 不足する地図データを取得する
     *
     * @param md5s 対象となるMesh
     */
    private void requestMissingMeshes(String[] md5s) {
        if (md5s.length == 0) return;
        // Scale is read from the first id only and applies to the whole batch; if the first mesh
        // has scale 2, every id in the batch is ignored.
        int scale = NTNvMesh.getScale(md5s[0]);
        if (scale < 3) return;
        // Meta is refreshed on every call that passes the scale check, even when all meshes turn
        // out to be cached.
        requestMeta();
        List<String> requestList = new LinkedList<>();
        for (String md5 : md5s) {
            if (!meshLoader.hasCache(md5)) {
                requestList.add(md5);
            }
        }
        if (requestList.isEmpty()) return;
        requestMainData(requestList);
    }

    /**
     * 地図データローダー。
     *
     * @return 地図データローダー
     */
    public INTNvMeshLoader getMeshLoader() {
        return meshLoader;
    }

    /**
     * 地図更新通知用リスナー。
     */
    public interface IndoorDataListener {
        /**
         * 地図更新がある場合に通知される。
         */
        void onUpdate();
    }

}
