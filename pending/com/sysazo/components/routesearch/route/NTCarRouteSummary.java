/*
 * Holds the car part of a route summary: the toll total, a per-road toll breakdown with optional
 * ETC entries, a fuel figure, byway comparison sections, and three search settings that form the
 * route's identifier together with the inherited priority. Gson fills the fields through the
 * @SerializedName keys, or the setters and addChargeDetail fill them. The constructor only
 * forwards CreateFrom to NTRouteSummary and sets mTransport to the car code. The getters for both
 * lists return null rather than an empty list when nothing is present, so callers must check for
 * null.
 */
package com.sysazo.components.routesearch.route;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.routesearch.search.NTTransportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 車のルート情報を取得するクラス
 */
public class NTCarRouteSummary extends NTRouteSummary {

    private static final String TAG = NTCarRouteSummary.class.getSimpleName();

    /**
     * Stays -1 when neither the Tolls key nor setCharge supplied a value, so -1 rather than 0
     * marks an unknown total.
     */
    @SerializedName("Tolls")
    private int mCharge = -1;

    /**
     * 利用料金詳細
     */
    @SerializedName("TollsDetail")
    private final List<ChargeDetail> mChargeDetailList = new ArrayList<>();

    /**
     * -1 means no fuel figure was set, in the same way as mCharge.
     */
    @SerializedName("Fuel")
    private double mGasoline = -1;

    /**
     * Only Gson fills this list, because no setter or adder writes it. It stays null when the
     * Byways key is absent.
     */
    @SerializedName("Byways")
    private List<BywayDiffPathSection> mBywayDiffPathSectionList;

    /**
     * mDepth, mJamAvoidance and mEnableByway are copied into each CarSearchIdentifier as final
     * ints. Changing them later does not alter identifiers already handed out.
     */
    @SerializedName("Depth")
    private int mDepth;

    @SerializedName("EnableByway")
    private int mEnableByway;

    @SerializedName("JamAvoidance")
    private int mJamAvoidance;

    /**
     * 利用料金詳細
     */
    public class ChargeDetail {

        /**
         * ChargeDetail is an inner, non-static class, so each instance holds a reference to its
         * enclosing summary. The name defaults to an empty string and the sum to 0.
         */
        @SerializedName("Road")
        private String mName = "";

        @SerializedName("Sum")
        private int mCharge = 0;

        /**
         * Stays null until addEtcDetail or setEtcDetails supplies a list, so getEtcDetails can
         * return null.
         */
        @SerializedName("EtcDetail")
        private List<EtcDetail> mEtcDetails = null;

        ChargeDetail() {
        }

        ChargeDetail(String name, String RoadCode, int charge,
                     List<EtcDetail> etcDetails) {
            // The given ETC list is stored by reference, so later changes to it show through
            // getEtcDetails.
            mName = name;
            mCharge = charge;
            mEtcDetails = etcDetails;
        }

        private ChargeDetail(String name, int charge) {
            mName = name;
            mCharge = charge;
        }

        /**
         * Creates the ETC list on first use, then appends one EtcDetail. Entries keep insertion
         * order and duplicates are kept.
         */
        public void addEtcDetail(String tollsType, int Sum) {
            if (mEtcDetails == null) {
                mEtcDetails = new ArrayList<>();
            }
            mEtcDetails.add(new EtcDetail(tollsType, Sum));
        }

        /**
         * 料金を取得
         * @return 料金
         */
        public int getCharge() {
            return mCharge;
        }

        /**
         * ETC料金詳細を取得
         * @return ETC料金詳細
         */
        public List<EtcDetail> getEtcDetails() {
            return mEtcDetails;
        }

        /**
         * 名称を取得
         * @return 名称
         */
        public String getName() {
            return mName;
        }

        /**
         * ETC料金詳細を設定
         * @param etcDetails ETC料金詳細
         */
        public void setEtcDetails(List<EtcDetail> etcDetails) {
            this.mEtcDetails = etcDetails;
        }
    }

    /**
     * ETC料金詳細
     */
    public static class EtcDetail {

        /**
         * The defaults keep getTollType non-null and getCharge at 0 for an entry built with the
         * no-argument constructor.
         */
        @SerializedName("TollType")
        private String mTollType = "";

        @SerializedName("Sum")
        private int mCharge = 0;

        EtcDetail() {
        }

        EtcDetail(String tollType, int sum) {
            mTollType = tollType;
            mCharge = sum;
        }

        /**
         * 通行料金を取得
         * @return 通行料金
         */
        public int getCharge() {
            return mCharge;
        }

        /**
         * 通行種別を取得
         * @return 通行種別
         */
        public String getTollType() {
            return mTollType;
        }

    }

    /**
     * 自車のルート情報
     */
    public NTCarRouteSummary(CreateFrom createFrom) {
        super(createFrom);
        mTransport = NTTransportType.CAR.getValue();
    }

    public void setCharge(int charge) {
        mCharge = charge;
    }

    public void setGasoline(double gasoline) {
        mGasoline = gasoline;
    }

    public void setDepth(int depth) {
        mDepth = depth;
    }

    public void setJamAvoidance(int jamAvoidance) {
        mJamAvoidance = jamAvoidance;
    }

    public void setEnableByway(int enableByway) {
        mEnableByway = enableByway;
    }

    /**
     * Appends one ChargeDetail with no ETC entries. Duplicates are not filtered, so call
     * clearChargeDetailList first when replacing the whole breakdown.
     */
    public void addChargeDetail(String Name, int Charge) {
        mChargeDetailList.add(new ChargeDetail(Name, Charge));
    }

    public void clearChargeDetailList() {
        mChargeDetailList.clear();
    }

    /**
     * 支道差分のパス区間のリストを取得
     *
     * @return 支道差分のパス区間のリスト
     */
    public List<BywayDiffPathSection> getBywayDiffPathSectionList() {
        // Returns a read-only view when the list has entries, and null when it is missing or
        // empty. The view reflects the underlying list rather than a snapshot.
        if (mBywayDiffPathSectionList != null && !mBywayDiffPathSectionList.isEmpty()) {
            return Collections.unmodifiableList(mBywayDiffPathSectionList);
        }
        return null;
    }

    /**
     * 支道差分のパス区間クラス
     */
    public static class BywayDiffPathSection {

        /**
         * Pairs the section taken with the byway (Byway key) with the one taken without it (Base
         * key).
         */
        @SerializedName("Byway")
        private PathSection mBywaySection;

        @SerializedName("Base")
        private PathSection mBaseSection;

        /**
         * 支道を利用した際のパス区間を取得
         *
         * @return 支道を利用した際のパス区間
         */
        public PathSection getBywaySection() {
            return mBywaySection;
        }

        /**
         * 支道を利用しない際のパス区間を取得
         *
         * @return 支道を利用しない際のパス区間
         */
        public PathSection getBaseSection() {
            return mBaseSection;
        }
    }

    /**
     * パス区間クラス
     */
    public static class PathSection {

        /**
         * These values locate a section by sub-route and by its first and last link. They come
         * only from the JSON keys, because no setters exist.
         */
        @SerializedName("SubRouteIndex")
        private int mSubRouteIndex;

        @SerializedName("BeginLink")
        private int mBeginLinkIndex;

        @SerializedName("EndLink")
        private int mEndLinkIndex;

        @SerializedName("TransitTime")
        private int mTransitTime;

        /**
         * サブルートのインデックスを取得
         *
         * @return サブルートのインデックス
         */
        public int getSubRouteIndex() {
            return mSubRouteIndex;
        }

        /**
         * 始点リンクのインデックスを取得
         *
         * @return 始点リンクのインデックス
         */
        public int getBeginLinkIndex() {
            return mBeginLinkIndex;
        }

        /**
         * 終点リンクのインデックスを取得
         *
         * @return 終点リンクのインデックス
         */
        public int getEndLinkIndex() {
            return mEndLinkIndex;
        }

        /**
         * パス区間の交通時間を取得
         *
         * @return パス区間の交通時間
         */
        public int getTransitTime() {
            return mTransitTime;
        }
    }

    @Override
    public CarSearchIdentifier getIdentifier() {
        // Builds a new identifier on every call, so two calls return equal but distinct objects.
        return new CarSearchIdentifier(
                mPriority,
                mDepth,
                mJamAvoidance,
                mEnableByway
        );
    }

    public double getGasoline() {
        return this.mGasoline;
    }

    public int getCharge() {
        return this.mCharge;
    }

    /**
     * 利用料金を取得
     * @return 利用料金
     */
    public List<ChargeDetail> getChargeDetailList() {
        // Returns null for an empty breakdown, and otherwise the live list itself, so a caller
        // that modifies the result changes this summary.
        if (mChargeDetailList == null || mChargeDetailList.size() == 0) {
            return null;
        }
        return this.mChargeDetailList;
    }

    /**
     * 車ルートのIdentifier
     */
    public static final class CarSearchIdentifier extends RouteSearchIdentifier {

        /**
         * These keys match the ones on the summary's own fields, so a serialized identifier uses
         * the same names as the summary's search settings.
         */
        @SerializedName("Depth")
        private final int mDepth;

        @SerializedName("JamAvoidance")
        private final int mJamAvoidance;

        @SerializedName("EnableByway")
        private final int mEnableByway;

        CarSearchIdentifier(int priority, int depth, int jamAvoidance, int enableByway) {
            super(priority);
            mDepth = depth;
            mJamAvoidance = jamAvoidance;
            mEnableByway = enableByway;
        }

        /**
         * Depthを取得
         *
         * @return Depth
         */
        public int getDepth() {
            return mDepth;
        }

        /**
         * 渋滞回避レベルを取得
         *
         * @return 渋滞回避レベル
         */
        public int getJamAvoidance() {
            return mJamAvoidance;
        }

        /**
         * 支道差分情報の検索有無を取得
         *
         * @return 支道差分情報の検索有無
         */
        public int getEnableByway() {
            return mEnableByway;
        }

        @Override
        public boolean equals(Object o) {
            // Equal only when all four values match, including the inherited priority. The checks
            // run in the same order that hashCode mixes the values.
            if (this == o) {
                return true;
            }
            if (!(o instanceof CarSearchIdentifier)) {
                return false;
            }
            CarSearchIdentifier identifier = (CarSearchIdentifier) o;
            if (mPriority != identifier.mPriority) {
                return false;
            }
            if (mDepth != identifier.mDepth) {
                return false;
            }
            if (mJamAvoidance != identifier.mJamAvoidance) {
                return false;
            }
            if (mEnableByway != identifier.mEnableByway) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes the four values in a fixed order. For priority 1, depth 0, jam avoidance 2 and
            // byway 1, the steps are 528, 16368, 507410 and then 15729711.
            int result = 17;
            result = 31 * result + mPriority;
            result = 31 * result + mDepth;
            result = 31 * result + mJamAvoidance;
            result = 31 * result + mEnableByway;
            return result;
        }
    }


}
