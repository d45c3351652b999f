package com.sysazo.components.common.fileaccessor;

/**
 * ファイルを取り扱うファイルアクセスクラス.
 */
public abstract class NTFileAccessor implements Cloneable {
    static {
        // Loaded once when the class initializes. The native methods below throw
        // UnsatisfiedLinkError if it is absent.
        System.loadLibrary("FileAccessor");
    }

    /* JNI link handle. */
    protected long handle = 0;

    /**
     * リーダーを生成する.
     *
     * @param path 圧縮ファイルからの相対パス.
     * @return リーダー. 生成できない場合はnull.
     */
    public NTFileReader openReader(String path) {
        // A zero handle from createReader means failure and maps to null.
        long readerHandle = createReader(handle, path);
        if (readerHandle == 0) {
            return null;
        }
        return new NTFileReader(readerHandle);
    }

    /**
     * 内部オブジェクトを破棄する.
     */
    public void release() {
        // The handle is reset to 0, so after release getHandle and getFilePath see 0. A second
        // release passes 0 to destroy.
        destroy(handle);
        handle = 0;
    }

    /**
     * ハンドル情報を返す.
     *
     * @return ハンドル情報.
     */
    public long getHandle() {
        return handle;
    }

    /**
     * Subclasses return their own type. The native clone(long) takes the source instance's handle.
     */
    @Override
    public abstract NTFileAccessor clone();

    /**
     * clone処理.
     *
     * @param handle クローン元インスタンスのハンドル情報.
     */
    protected native long clone(long handle);

    /**
     * 内部情報生成処理.
     *
     * @param handle ハンドル情報.
     * @param path パス.
     */
    protected native long createAccessor(long handle, String path);

    /**
     * リーダー生成処理.
     *
     * @param handle ハンドル情報.
     * @param path 参照対象となる圧縮ファイルからの相対パス.
     */
    protected native long createReader(long handle, String path);

    /**
     * 内部オブジェクトの破棄処理.
     *
     * @param handle ハンドル情報.
     */
    protected native void destroy(long handle);

    /**
     * ファイルアクセスに対するファイルパスを返す.
     *
     * @param handle ハンドル情報.
     */
    protected native String getPath(long handle);

    /**
     * ファイルアクセスに対するファイルパスを返す.
     */
    public String getFilePath() {
        return getPath(handle);
    }
}
