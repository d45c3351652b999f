/*
 * Wraps a native car entry option object through a long handle. An instance initializer creates
 * the native object while the Java object is built, and each Java method forwards the handle to a
 * matching native call. Location, road category, alongside option, limit distance, stay time and
 * direction are written to the native side and read back from there, so the Java object keeps no
 * copy of them. destroy releases the native object and zeroes the handle, and finalize also calls
 * destroy when the object is collected.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 目的地設定用カーナビオプションクラス
 */
public class NTNvCarEntryOption {

    /**
     * Set to zero by destroy. Every native call receives this value, so calls made after destroy
     * pass 0.
     */
    private long nativeHandle;

    {
        // Runs before any constructor body, so every instance gets a handle, including one built
        // by the implicit constructor.
        nativeHandle = ndkNvCarEntryOptionCreate();
    }

    /**
     * Exposes the raw handle so other native-backed code can refer to this option. Releasing it is
     * still done through destroy.
     */
    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * 清除設定。
     */
    public void clear() {
        ndkNvCarEntryOptionClear(nativeHandle);
    }

    /**
     * 新增label。
     * @param key label鍵。
     * @param value label值。
     * @return 是否成功新增label。
     */
    public boolean addLabel(String key, String value) {
        return ndkNvCarEntryOptionAddLabel(nativeHandle, key, value);
    }

    /**
     * 取得PairLink設定
     * @return PairLink設定
     */
    public boolean isPairLink() {
        return ndkNvCarEntryOptionGetPairLink(nativeHandle);
    }


    /**
     * 目的地リンクID<br>
     * @return link id
     */
    public int getLinkId() {
        return ndkNvCarEntryOptionGetLinkID(nativeHandle);
    }

    /**
     * 取得目的地MeshID
     * @return MeshID
     */
    public int getMeshId() {
        return ndkNvCarEntryOptionGetMeshID(nativeHandle);
    }

    /**
     * 取得經緯度形式的目的地
     * @return 經緯度形式的目的地　<br>
     *         取得失敗時回傳null。<br>
     */
    public NTGeoLocation getLocation() {
        NTGeoLocation geoLocation = new NTGeoLocation();
        // The native call fills geoLocation in place. When it reports failure the method returns
        // null, so the blank NTGeoLocation is never returned.
        if (ndkNvCarEntryOptionGetLocation(nativeHandle, geoLocation)) {
            return geoLocation;
        }
        return null;
    }

    /**
     * 設定經緯度形式的目的地。 <br>
     *
     * @param latitude latitude
     * @param longitude longitude
     */
    public void setLocation(int latitude, int longitude) {
        // Latitude and longitude pass unchanged as ints, and the native boolean result is dropped.
        ndkNvCarEntryOptionSetLocation(nativeHandle, latitude, longitude);
    }

    /**
     * 取得道路分類<br>
     * @return 道路分類
     */
    public NTCarRoadCategory getRoadCategory() {
        // Converts the native integer back through NTCarRoadCategory.getName, the reverse of the
        // getValue used in setRoadCategory.
        return NTCarRoadCategory.getName(ndkNvCarEntryOptionGetRoadCategory(nativeHandle));
    }

    /**
     * 指定道路分類。<br>
     *
     * @param roadCategory 道路分類。
     */
    public void setRoadCategory(NTCarRoadCategory roadCategory) {
        // roadCategory must not be null, because getValue is called on it.
        ndkNvCarEntryOptionSetRoadCategory(nativeHandle, roadCategory.getValue());
    }

    /**
     * 指定道路周遭參數<br>
     * @param op 指定道路周遭設定。
     */
    public void setAlongsideOption(NTRouteSpot.AlongsideOption op) {
        // op must not be null, because getValue is called on it.
        ndkNvCarEntryOptionSetAlongSideOption(nativeHandle, op.getValue());
    }

    /**
     * 設定限制距離
     * @param distance 限制距離
     */
    public void setLimitDistance(int distance) {
        ndkNvCarEntryOptionSetLimitDistance(nativeHandle, distance);

    }

    /**
     * 設定停留時間。
     *
     * @param time 停留時間
     * @return 是否設定成功
     */
    public boolean setStayTime(int time) {
        // Returns the native result directly, unlike the other setters, which drop it.
        return ndkNvCarEntryOptionSetStayTime(nativeHandle, time);
    }

    /**
     * 設定方向。
     *
     * @param type 方向種別。
     * @param value 設定值。
     */
    public void setDirection(int type, boolean value) {
        ndkNvCarEntryOptionSetDirection(nativeHandle, type, value);
    }

    /**
     * カーナビオプションのクローズ
     */
    public void destroy() {
        ndkNvCarEntryOptionDestroy(nativeHandle);
        // Cleared after the native release, so later calls pass 0 instead of the released handle.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // super.finalize runs first and destroy runs in finally, so the native release still
        // happens if the superclass call throws.
        try {
            super.finalize();
        } finally {
            destroy();
        }
    }


    // native method ===========================================================================

    private native long ndkNvCarEntryOptionCreate();

    private native boolean ndkNvCarEntryOptionClear(long nativeHandle);

    private native boolean ndkNvCarEntryOptionAddLabel(long nativeHandle, String name, String value);

    private native boolean ndkNvCarEntryOptionDestroy(long nativeHandle);

    private native boolean ndkNvCarEntryOptionSetDirection(long nativeHandle, int type, boolean value);

    private native int ndkNvCarEntryOptionGetDirection(long nativeHandle);

    private native boolean ndkNvCarEntryOptionGetBothDirection(long nativeHandle);

    private native boolean ndkNvCarEntryOptionSetSpecifyLink(long nativeHandle, int linkId, int meshNo, boolean bSelf);

    private native boolean ndkNvCarEntryOptionSetLocation(long nativeHandle, int lat, int lon);

    private native boolean ndkNvCarEntryOptionSetRoadCategory(long nativeHandle, int roadCategory);

    private native boolean ndkNvCarEntryOptionSetAlongSideOption(long nativeHandle, int alongsideOption);

    private native boolean ndkNvCarEntryOptionSetLimitDistance(long nativeHandle, int limitDistance);

    private native int ndkNvCarEntryOptionGetLinkID(long nativeHandle);

    private native int ndkNvCarEntryOptionGetMeshID(long nativeHandle);

    private native boolean ndkNvCarEntryOptionGetPairLink(long nativeHandle);

    /**
     * The parameter is declared as Point, so the NTGeoLocation passed by getLocation must be
     * assignable to Point.
     */
    private native boolean ndkNvCarEntryOptionGetLocation(long nativeHandle, Point location);

    private native int ndkNvCarEntryOptionGetRoadCategory(long nativeHandle);

    private native int ndkNvCarEntryOptionGetAlongSideOption(long nativeHandle);

    private native int ndkNvCarEntryOptionGetLimitDistance(long nativeHandle);

    private native int ndkNvCarEntryOptionGetStayTime(long nativeHandle);

    private native boolean ndkNvCarEntryOptionSetStayTime(long nativeHandle, int stayTime);
}
