/*
 * Models a route spot: an ordered list of locations plus IDs, names, address code and
 * voice-guidance settings. A spot can be built from a location, a location with a type, a ready
 * spot location or another spot. Copying runs set(), which first resets fields with clearAll() and
 * then copies each field, wrapping every location in a new NTRouteSpotLocation. Null inputs are
 * skipped: null locations are not added, and the ID and name setters keep their old value when
 * given null. getSpotLocation treats the first list entry as the spot's main location.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class NTRouteSpot implements Serializable {

    public enum AlongsideOption {
        NONE(0), STRONG(1), WEAK(2);

        private final int mValue;

        AlongsideOption(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Maps 0, 1 and 2 back to their constants; any other int, such as 3, returns null rather
         * than NONE.
         */
        public static AlongsideOption valueOf(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return STRONG;
                case 2:
                    return WEAK;
            }
            return null;
        }
    }

    private static final String TAG = NTRouteSpot.class.getSimpleName();

    // 位置情報の複数地点を格納する
    private final List<NTRouteSpotLocation> mLocationList = new LinkedList<NTRouteSpotLocation>();
    private String mProvID = null; // ガイド代理プロバイダ
    private String mSpotID = null; // スポット識別ID
    private String mNodeID = null; // 指定制限規制ノード識別ID
    private String mSpotName = null; // スポット名称
    /**
     * NONE is the starting value, and clearAll restores it.
     */
    private AlongsideOption mAlongsideOption = AlongsideOption.NONE; // 併走指定オプション
    private boolean mVoiceGuide = true; // 音声ガイド有無
    private String mGuidanceSpotName = null; // 音声ガイド用スポット名称
    private String mGuidanceDescription = null; // 音声ガイド用関連語句
    private String mAddressCode = null; // 住所コード
    private boolean mIsRestSpot = false; // 休憩スポット

    /**
     * 地点情報を追加します。
     */
    public void addLocation(NTRouteSpotLocation location) {
        // A null location is skipped, so it never enters the list by this path.
        if (location == null) {
            return;
        }

        mLocationList.add(location);
    }

    /**
     * 緯度経度関連情報とスポット情報を消去します。
     */
    void clearAll() {
        // Resets the location list, the four IDs and names, the guidance spot name and the address
        // code to null or empty, the alongside option to NONE and voice guidance to true.
        clearLocation();
        mProvID = null;
        mSpotID = null;
        mNodeID = null;
        mSpotName = null;
        mAlongsideOption = AlongsideOption.NONE;
        mVoiceGuide = true;
        mGuidanceSpotName = null;
        mAddressCode = null;
    }

    /**
     * 緯度経度関連情報の消去を行います。
     */
    public void clearLocation() {
        mLocationList.clear();
    }

    /**
     * 住所コードを取得します
     */
    public String getAddressCode() {
        return mAddressCode;
    }

    /**
     * 併走指定オプションを取得します
     */
    public AlongsideOption getAlongsideOption() {
        return mAlongsideOption;
    }

    /**
     * ガイド用関連語句を取得します。
     */
    public String getGuidanceDescription() {
        return mGuidanceDescription;
    }

    /**
     * 音声ガイド用スポット名称。
     */
    public String getGuidanceSpotName() {
        return mGuidanceSpotName;
    }

    /**
     * 地点情報の一覧を取得します。
     */
    public List<NTRouteSpotLocation> getLocationList() {
        // Returns the internal list itself, not a copy, so additions or removals by the caller
        // change this spot.
        return mLocationList;
    }

    /**
     * 指定制限規制ノード識別ID。
     */
    public String getNodeID() {
        return mNodeID;
    }

    /**
     * ガイド代理プロバイダを取得します
     */
    public String getProvID() {
        return mProvID;
    }

    /**
     * スポット識別IDを取得します。
     */
    public String getSpotID() {
        return mSpotID;
    }

    /**
     * 先頭の地点情報を取得します。地点情報がない場合はnullを返します。
     */
    public NTRouteSpotLocation getSpotLocation() {
        // An empty list, for example after clearLocation or a constructor given null, yields null
        // instead of throwing.
        if (mLocationList.isEmpty()) {
            return null;
        }
        return mLocationList.get(0);
    }

    /**
     * スポット名称を取得します
     */
    public String getSpotName() {
        return mSpotName;
    }

    /**
     * 音声ガイドの有無を取得します
     */
    public boolean hasVoiceGuide() {
        return mVoiceGuide;
    }

    /**
     * 休憩スポットかどうかを取得します
     */
    public boolean isRestSpot() {
        return mIsRestSpot;
    }

    /**
     * 入力なしコンストラクタ.
     */
    public NTRouteSpot() {
    }

    /**
     * 引数1つのコンストラクタ.
     */
    public NTRouteSpot(NTGeoLocation location) {
        // A null location leaves the list empty, the same as the no-argument constructor.
        if (location == null) {
            return;
        }
        mLocationList.add(new NTRouteSpotLocation(location));
    }

    /**
     * 引数2つのコンストラクタ
     */
    public NTRouteSpot(NTGeoLocation location, int locationType) {
        if (location == null) {
            return;
        }
        mLocationList.add(new NTRouteSpotLocation(location, locationType));
    }

    /**
     * コンストラクタ.
     */
    public NTRouteSpot(NTRouteSpotLocation spotLocation) {
        // The given object is stored as is, so later changes to it show through this spot.
        if (spotLocation == null) {
            return;
        }
        mLocationList.add(spotLocation);
    }

    /**
     * スポットの情報をセットします。
     */
    public void set(NTRouteSpot spot) {
        // A null source leaves this spot unchanged rather than clearing it.
        if (spot == null) {
            return;
        }
        // Clearing first matters because setProvID, setSpotID, setNodeID and setSpotName ignore
        // null; without it, a null in the source would leave this spot's old value in place.
        clearAll();
        // Calls the list overload, which wraps each entry in a new NTRouteSpotLocation, so the two
        // spots do not share location objects.
        setLocation(spot.mLocationList);
        setProvID(spot.mProvID);
        setSpotID(spot.mSpotID);
        setNodeID(spot.mNodeID);
        setSpotName(spot.mSpotName);
        setAlongsideOption(spot.mAlongsideOption);
        setVoiceGuide(spot.mVoiceGuide);
        setGuidanceSpotName(spot.mGuidanceSpotName);
        setGuidanceDescription(spot.mGuidanceDescription);
        setAddressCode(spot.mAddressCode);
        setRestSpot(spot.mIsRestSpot);
    }

    /**
     * 住所コードを設定します
     */
    public void setAddressCode(String addressCode) {
        mAddressCode = addressCode;
    }

    /**
     * 併走指定オプションを設定します。
     */
    public void setAlongsideOption(AlongsideOption option) {
        mAlongsideOption = option;
    }

    /**
     * ガイド用関連語句を設定します
     */
    public void setGuidanceDescription(String description) {
        mGuidanceDescription = description;
    }

    /**
     * 音声ガイド用スポット名称を設定します
     */
    public void setGuidanceSpotName(String guidanceSpotName) {
        mGuidanceSpotName = guidanceSpotName;
    }

    /**
     * 地点情報を設定します
     */
    public void setLocation(NTRouteSpotLocation spotLocation) {
        // Clears before the null check, so passing null empties the list.
        mLocationList.clear();
        if (spotLocation == null) {
            return;
        }
        mLocationList.add(spotLocation);
    }

    /**
     * 指定制限規制ノード識別IDの設定を行います。
     */
    public void setNodeID(String nodeID) {
        // Null is ignored, so this setter can change the node ID but not clear it; clearAll resets
        // it to null.
        if (nodeID != null) {
            mNodeID = nodeID;
        }
    }

    /**
     * ガイド代理プロバイダを設定します
     */
    public void setProvID(String provID) {
        if (provID != null) {
            mProvID = provID;
        }
    }

    /**
     * 休憩スポットかどうかを設定します
     */
    public void setRestSpot(boolean isRestSpot) {
        mIsRestSpot = isRestSpot;
    }

    /**
     * スポット識別IDを設定します
     */
    public void setSpotID(String spotID) {
        if (spotID != null) {
            mSpotID = spotID;
        }
    }

    /**
     * スポット名称を設定します
     */
    public void setSpotName(String spotName) {
        if (spotName != null) {
            mSpotName = spotName;
        }
    }

    /**
     * 音声ガイド有効無効を設定します
     */
    public void setVoiceGuide(boolean phrase) {
        mVoiceGuide = phrase;
    }

    /**
     * 地点情報を複数設定します
     */
    public void setLocation(List<NTRouteSpotLocation> locationList) {
        // Clears before the null check, so a null list leaves the spot with no locations.
        mLocationList.clear();
        if (locationList == null) {
            return;
        }
        for (NTRouteSpotLocation spotLocation : locationList) {
            // Each entry is wrapped in a new NTRouteSpotLocation, so later edits to the source
            // list or its entries do not reach this spot.
            mLocationList.add(new NTRouteSpotLocation(spotLocation));
        }
    }

    /**
     * コンストラクタ.
     */
    public NTRouteSpot(NTRouteSpot spot) {
        set(spot);
    }

}
