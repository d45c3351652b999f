/*
 * Wraps a native guidance engine. Each constructor builds a primary and a secondary file loader
 * and passes their native handles into engine creation. executeGuidance and the lane-flag methods
 * then forward the returned nativeHandle to native code. release destroys the engine before
 * releasing the loaders, and finalize calls release.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.internal.access.AmsFileLoader;
import com.sysazo.components.common.internal.access.NTNvAmsExtLoader;
import com.sysazo.components.common.internal.access.NTNvLoader;

/**
 * ルート結果からガイダンスを生成します。
 */
public class NTNvGuidanceEngine {

    static {
        // The libraries load in this sequence once, when the class is initialised. A missing
        // library makes System.loadLibrary throw UnsatisfiedLinkError.
        System.loadLibrary("sqlite3");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("GuidanceEngine");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvGuidanceEngine");
    }

    /**
     * Zero means there is no native engine, and release sets it to zero.
     */
    private long nativeHandle;
    private NTNvLoader primaryLoader;
    private NTNvLoader secondaryLoader;


    /**
     * 指定パスのデータを参照するガイダンスエンジンを生成します。
     *
     * @param path データのルートパス
     */
    public NTNvGuidanceEngine(String path) {
        // Both loaders read the same path and differ only in the second argument. The primary
        // loader's handle is passed to the engine first.
        primaryLoader = new AmsFileLoader(path, 1);
        secondaryLoader = new AmsFileLoader(path, 2);
        nativeHandle = ndkNvGuidanceEngineCreate(path, primaryLoader.getHandle(), secondaryLoader.getHandle());
    }

    public NTNvGuidanceEngine(NTFileAccessor fileAccessor) {
        String networkDir = fileAccessor.getFilePath();
        NTNvLoader networkLoader = null;
        NTNvLoader roadLoader = null;

        // The loader built with 2 becomes secondaryLoader and the one built with 1 becomes
        // primaryLoader, the same pairing as the path constructor.
        networkLoader = new NTNvAmsExtLoader(fileAccessor, 2, 0);
        secondaryLoader = networkLoader;
        roadLoader = new NTNvAmsExtLoader(fileAccessor, 1, 0);
        primaryLoader = roadLoader;

        long roadHandle = roadLoader.getHandle();
        long networkHandle = networkLoader.getHandle();
        this.nativeHandle = ndkNvGuidanceEngineCreate(networkDir, roadHandle, networkHandle);
    }

    /**
     * ガイダンスエンジンのリソース解放を行います。
     */
    public void release() {
        // エンジンのリソースを解放.
        if (nativeHandle != 0) {
            // The zero check stops a second release, such as the one from finalize, from
            // destroying the engine twice.
            ndkNvGuidanceEngineDestroy(nativeHandle);
        }
        nativeHandle = 0;

        // The loaders are released only after the engine that was given their handles has been
        // destroyed. Setting them to null makes a repeated release do nothing.
        if (secondaryLoader != null) {
            secondaryLoader.release();
        }
        secondaryLoader = null;
        if (primaryLoader != null) {
            primaryLoader.release();
        }
        primaryLoader = null;
    }

    /**
     * ルート検索の結果から、案内情報を生成します。
     *
     * @param routeHandle ルート検索結果のネイティブハンドル
     * @param isEcoDrive ネイティブエンジンに渡すフラグ
     * @return NTNvGuidanceResult ガイダンス結果、生成できなかった場合はnull
     */
    public NTNvGuidanceResult executeGuidance(long routeHandle, boolean isEcoDrive) {
        long resultHandle = ndkNvGuidanceEngineExecute(nativeHandle, routeHandle, isEcoDrive);
        // A zero handle from native code means no guidance could be built, so null is returned
        // instead of a result object.
        if (resultHandle == 0) {
            return null;
        }
        return new NTNvGuidanceResult(resultHandle);
    }

    /**
     * 高速道路特殊レーン情報の有効・無効について確認します。
     */
    public boolean isUseExpressWayLaneInfo() {
        return ndkNvGuidanceEngineIsUseExpressWayLaneInfo(nativeHandle);
    }

    /**
     * 高速道路特殊レーン情報の有効・無効を設定します。
     *
     * @param isUse trueで有効、falseで無効
     */
    public void setUseExpressWayLaneInfo(boolean isUse) {
        ndkNvGuidanceEngineSetUseExpressWayLaneInfo(nativeHandle, isUse);
    }

    private native long ndkNvGuidanceEngineCreate(String amsRootDir, long primary, long secondary);
    private native boolean ndkNvGuidanceEngineDestroy(long nativeNvGuidanceEngine);
    private native long ndkNvGuidanceEngineExecute(long nativeNvGuidanceEngine, long nativeNvRoute, boolean isEcoDrive);
    private native boolean ndkNvGuidanceEngineIsUseExpressWayLaneInfo(long nativeNvGuidanceEngine);
    private native void ndkNvGuidanceEngineSetUseExpressWayLaneInfo(long nativeNvGuidanceEngine, boolean isUse);

    @Override
    protected void finalize() throws Throwable {
        try {
            // super.finalize runs first, and the finally block makes release run even if
            // super.finalize throws.
            super.finalize();
        } finally {
            release();
        }
    }
}
