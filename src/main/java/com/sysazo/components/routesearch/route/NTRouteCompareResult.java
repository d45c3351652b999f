package com.sysazo.components.routesearch.route;

/**
 * 最新の探索経路と現在の経路との差分を表します。
 */
public class NTRouteCompareResult {

    /**
     * 値が無効である場合に設定される値です。
     */
    public static final int INVALID_VALUE = 0x80000000;

    /**
     * 経路が有効か示す識別子です。
     */
    public enum RouteValidity {
        /** 経路は変わっていません。 */
        UNCHANGED(0),
        /** 経路が変更されました。 */
        CHANGED(1),
        /** 経路が無効となりました。 */
        INVALID(2);


        private int mValue;

        RouteValidity(int value) {
            mValue = value;
        }

        /**
         * 経路の有効性を示す値を返します。
         *
         * @return 有効性値
         */
        public int getValue() {
            return mValue;
        }

        /**
         * 引数intに対応した名前を取得します。
         *
         * @param intValue 値
         * @return 経路の有効性
         */
        public static RouteValidity getName(int intValue) {
            // Any code other than 0, 1 or 2 maps to INVALID. An unrecognised code therefore reads
            // as an invalid route instead of raising an exception.
            switch (intValue) {
                case 0:
                    return UNCHANGED;
                case 1:
                    return CHANGED;
                case 2:
                    return INVALID;
                default:
                    return INVALID;
            }
        }
    }

    public static class BranchInfo {
        public BranchInfo(int linkNo, int connection) {

        }
    }

    /**
     * These initial values are the same ones the no-argument constructor assigns.
     */
    private RouteValidity mValid = RouteValidity.UNCHANGED; // !< 経路状態
    /**
     * INVALID_VALUE is 0x80000000, which equals Integer.MIN_VALUE. Compare each difference against
     * INVALID_VALUE before using it as a number.
     */
    private int mDiffDistance = INVALID_VALUE; // !< 距離
    private int mDiffTime = INVALID_VALUE; // !< 時間
    private int mDiffCharge = INVALID_VALUE; // !< 料金
    private BranchInfo mBranchInfo = new BranchInfo(INVALID_VALUE, INVALID_VALUE); // !<分岐情報


    /**
     * コンストラクタ.
     *
     * @param valid      有効性
     * @param distance   現在の経路と新しい経路の距離差
     * @param time       現在の経路と新しい経路の時間差
     * @param charge     現在の経路と新しい経路の料金差
     * @param branchInfo 現在の経路と新しい経路を分岐している仮想リンク/仮想ノード連接
     */
    public NTRouteCompareResult(RouteValidity valid, int distance, int time, int charge,
                                BranchInfo branchInfo) {
        // Arguments are stored as given. Nothing is checked for null or INVALID_VALUE, and
        // branchInfo is kept by reference.
        mValid = valid;
        mDiffDistance = distance;
        mDiffTime = time;
        mDiffCharge = charge;
        mBranchInfo = branchInfo;
    }


    public NTRouteCompareResult() {
        mValid = RouteValidity.UNCHANGED;
        mDiffDistance = INVALID_VALUE;
        mDiffTime = INVALID_VALUE;
        mDiffCharge = INVALID_VALUE;
        mBranchInfo = new BranchInfo(INVALID_VALUE, INVALID_VALUE);
    }

    /**
     * 料金差を取得します。
     *
     * @return 料金差
     */
    public int getDiffCharge() {
        return mDiffCharge;
    }

    /**
     * 距離差を取得します。
     *
     * @return 距離差
     */
    public int getDiffDistance() {
        return mDiffDistance;
    }

    /**
     * 時間差を取得します。
     *
     * @return 時間差
     */
    public int getDiffTime() {
        return mDiffTime;
    }


    /**
     * 経路が変わった場合、新しい経路が分岐している位置を取得します。
     *
     * @return 分岐情報
     */
    public BranchInfo getRouteChangeBranch() {
        return mBranchInfo;
    }

    /**
     * 経路の有効性を取得します。
     *
     * @return 経路の有効性
     */
    public RouteValidity getRouteValidity() {
        return mValid;
    }

    /**
     * 料金差を設定します
     *
     * @param value 料金差
     */
    public void setDiffCharge(int value) {
        mDiffCharge = value;
    }

    /**
     * 距離差を設定します
     *
     * @param value 距離差
     */
    public void setDiffDistance(int value) {
        mDiffDistance = value;
    }

    /**
     * 時間差を設定します
     *
     * @param value 時間差
     */
    public void setDiffTime(int value) {
        mDiffTime = value;
    }


    /**
     * 経路が変わった場合の新しい経路の分岐情報を設定します。
     *
     * @param linkNo     分岐している仮想リンク番号
     * @param connection 分岐している仮想リンク/仮想ノード連接
     */
    public void setRouteChangeBranch(int linkNo, int connection) {
        // This replaces the branch object rather than changing it. A BranchInfo obtained earlier
        // from getRouteChangeBranch is not the one held after this call.
        mBranchInfo = new BranchInfo(linkNo, connection);
    }

    /**
     * 経路の有効性を設定します
     *
     * @param valid 有効性
     */
    public void setRouteValidity(RouteValidity valid) {
        mValid = valid;
    }

    /**
     * 経路の有効性を設定します。
     *
     * @param value 有効性を示す値
     */
    public void setRouteValidity(int value) {
        // Goes through getName, so any value outside 0 to 2 sets INVALID.
        mValid = RouteValidity.getName(value);
    }
}
