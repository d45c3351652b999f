/*
 * Creates a native AMS loader over an existing file accessor, choosing the subset path from the
 * format type. Unlike the zip-based subclass, it leaves the caller's accessor open.
 */
package com.sysazo.components.common.internal.access;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;

public class NTNvAmsExtLoader extends NTNvLoader {

    /**
     * ファイルアクセサ経由でAMSファイルに対するアクセス手段を生成する.
     *
     * @param accessor ファイルアクセサインスタンス.
     * @param type1 0: VFORMAT<br>
     *            1: MFORMAT<br>
     *            2: GEF<br>
     *            の内の取得したい形式.
     * @param initialCapacity 初期取得用バッファ確保サイズ.
     */
    public NTNvAmsExtLoader(NTFileAccessor accessor, int type1, int initialCapacity) {
        super(initialCapacity);
        String extSetInfo;
        switch (type1) {
            case 0:
                extSetInfo = "vformat/ams";
                break;
            case 1:
                extSetInfo = "mformat/ams";
                break;
            case 2:
                extSetInfo = "gef/ams";
                break;
            default:
                // Any type outside 0 to 2 leaves handle at 0 and skips the native call.
                handle = 0;
                return;
        }
        handle = create(accessor.getHandle(), extSetInfo, type1);
    }

    /**
     * Lets subclasses set handle themselves after opening their own accessor.
     */
    protected NTNvAmsExtLoader(int initialCapacity) {
        super(initialCapacity);
    }

    protected native long create(long accessorHandle, String extSetInfo, long type1);

}
