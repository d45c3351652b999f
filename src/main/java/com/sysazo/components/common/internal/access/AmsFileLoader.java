/*
 * Builds a native AMS loader from a package file. It picks a zip entry and subset path by format
 * type, opens a plain zip accessor on the file, hands that accessor's handle to the native create
 * call, then releases the accessor. An unknown type leaves handle at 0 without opening anything.
 * An IOException while opening is logged and rethrown unchecked.
 */
package com.sysazo.components.common.internal.access;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;
import com.sysazo.components.common.internal.util.ErrorLogger;

import java.io.IOException;

/**
 * AMSをファイルを介して読み込む場合に使用するAccessor.
 *
 */
public class AmsFileLoader extends NTNvAmsExtLoader {

    public AmsFileLoader(String filePath, int type1) {
        // Defaults the initial buffer size to 1024 * 100 = 102400 bytes.
        this(filePath, type1, 1024 * 100);
    }

    /**
     * ZIPによるファイルアクセスを伴う場合に使用する.
     *
     * @param filePath Zipアセットアクセスで使用するパッケージファイル名.
     * @param type1 0: VFORMAT<br>
     *            1: MFORMAT<br>
     *            2: GEF<br>
     *            の内の取得したい形式.
     * @param initialCapacity 初期取得用バッファ確保サイズ.
     */
    public AmsFileLoader(String filePath, int type1, int initialCapacity) {
        super(initialCapacity);
        try {
            NTFileAccessor accessor = null;
            String extSetInfo;
            switch (type1) {
                case 0:
                    accessor = new NTPlainZipAccessor(filePath, "map");
                    extSetInfo = "vformat/ams";
                    break;
                case 1:
                    accessor = new NTPlainZipAccessor(filePath, "navigation");
                    extSetInfo = "mformat/ams";
                    break;
                case 2:
                    accessor = new NTPlainZipAccessor(filePath, "navigation");
                    extSetInfo = "gef/ams";
                    break;
                default:
                    // Unknown types skip accessor creation, so callers see getHandle() return 0.
                    handle = 0;
                    return;
            }
            handle = create(accessor.getHandle(), extSetInfo, type1);
            // Destroys the accessor's native object right after create; the loader keeps only its
            // own handle.
            accessor.release();
        } catch (IOException e) {
            ErrorLogger.log(AmsFileLoader.class.getName().toString(), e);
            throw new RuntimeException(e);
        }
    }
}
