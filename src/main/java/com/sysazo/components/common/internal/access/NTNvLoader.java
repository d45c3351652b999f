package com.sysazo.components.common.internal.access;

/**
 * データを読み出すローダーの基底クラスです.
 */
public abstract class NTNvLoader {
    static {
        // Loaded once per class initialization, FileAccessor before Access.
        System.loadLibrary("FileAccessor");
        System.loadLibrary("Access");
    }

    // JNI連携ハンドル
    protected long handle = 0;

    /**
     * コンストラクタ.
     *
     * @param initialCapacity 初期取得用バッファ確保サイズ.
     */
    public NTNvLoader(int initialCapacity) {
        byte[] buffer = new byte[initialCapacity];
    }

    /**
     * 内部オブジェクトを破棄する.
     */
    public void release() {
        // handle is zeroed after destroy, so the later release from finalize passes 0 to the
        // native side.
        ndkNvLoaderDestroy(handle);
        handle = 0;
    }

    /**
     * バージョンを取得する.
     *
     * @param version バージョン格納先.
     * @return バージョン取得成功時true
     */
    private native boolean ndkNvLoaderGetVersion(long handle, byte[] version);

    /**
     * 指定されたキーが存在するかどうかを確認する.
     *
     * @param key キー.
     * @return 存在する場合true
     */
    private native boolean ndkNvLoaderExists(long handle, String key);

    /**
     * 指定されたキーのデータを読み込む.
     *
     * @param key キー.
     * @param data 読み込み先.
     * @param index 読み込み先の開始位置.
     * @param length 読み込む長さ.
     * @return 読み込まれたバイト数
     */
    private native int ndkNvLoaderLoad(long handle, String key, byte[] data, int index, int length);

    /**
     * オブジェクトを破棄する.
     *
     * @return 破棄成功時、true
     */
    private native boolean ndkNvLoaderDestroy(long pHandle);


    /**
     * ハンドル情報を返す.
     *
     * @return ハンドル情報.
     */
    public long getHandle() {
        return handle;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs on the finalizer thread whenever the object is collected, after super.finalize.
        release();
    }
}
