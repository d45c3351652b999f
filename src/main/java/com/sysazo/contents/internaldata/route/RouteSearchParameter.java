/*
 * Carries one route search request: start and goal spots, how the time is interpreted, the date,
 * priority, walking speed and highway use. Instances are filled only through Builder.build, since
 * the class exposes getters but no setters. Each build call makes a new object from the builder's
 * current values, so one builder can produce several parameters. The spot and date references are
 * stored as given, not copied.
 */
package com.sysazo.contents.internaldata.route;

import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.consts.route.RouteWalkSpeed;
import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;
import java.util.Date;

/**
 * ルート検索のためのパラメータを保持するクラス.
 */
public class RouteSearchParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    // 出発地
    private SpotData mStartSpot;
    // 目的地
    private SpotData mGoalSpot;
    // 時間の指定基準
    private RouteTimeBasis mBasis;
    // 日時
    private Date mDate;
    /** ルート優先条件 */
    private RoutePriority mPriority;
    /** 徒歩速度 */
    private RouteWalkSpeed mWalkSpeed;
    /** 高速経由指定有無 */
    private boolean mIsUseHighway;

    /**
     * 各検索項目を指定するためのビルダー.
     */
    public static final class Builder {

        // 出発地
        private SpotData startSpot = null;
        // 目的地
        private SpotData goalSpot = null;
        // 時間の指定基準
        private RouteTimeBasis basis = null;
        // 日時
        private Date date = null;
        // ルート優先条件
        private RoutePriority priority = null;
        // 徒歩速度
        private RouteWalkSpeed walkSpeed = null;
        // 高速経由指定有無
        private boolean useHighway = false;

        public Builder setStartSpot(SpotData startSpot) {
            this.startSpot = startSpot;
            return this;
        }

        public Builder setGoalSpot(SpotData goalSpot) {
            this.goalSpot = goalSpot;
            return this;
        }

        public Builder setBasis(RouteTimeBasis basis) {
            this.basis = basis;
            return this;
        }

        // 未指定の場合は現在日時
        public Builder setDate(Date date) {
            // Only an explicit setDate call applies the current-time default; a builder whose
            // setDate is never called builds with a null date. The default Date is taken when
            // setDate runs, not when build runs.
            this.date = date == null ? new Date() : date;
            return this;
        }

        public Builder setPriority(RoutePriority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setWalkSpeed(RouteWalkSpeed walkSpeed) {
            this.walkSpeed = walkSpeed;
            return this;
        }

        public Builder setUseHighway(boolean useHighway) {
            this.useHighway = useHighway;
            return this;
        }

        /**
         * Unset fields pass through as null (or false for highway), so getter callers must handle
         * null for start, goal, basis, date, priority and walk speed.
         */
        public RouteSearchParameter build() {
            RouteSearchParameter searchParameter = new RouteSearchParameter();
            searchParameter.mStartSpot = this.startSpot;
            searchParameter.mGoalSpot = this.goalSpot;
            searchParameter.mBasis = this.basis;
            searchParameter.mDate = this.date;
            searchParameter.mPriority = this.priority;
            searchParameter.mWalkSpeed = this.walkSpeed;
            searchParameter.mIsUseHighway = this.useHighway;
            return searchParameter;
        }
    }

    /**
     * 出発地を取得する.
     *
     * @return 出発地
     */
    public SpotData getStartSpot() {
        return mStartSpot;
    }

    /**
     * 目的地を取得する.
     *
     * @return 目的地
     */
    public SpotData getGoalSpot() {
        return mGoalSpot;
    }

    /**
     * 出発時間の指定基準を取得する.
     *
     * @return 指定基準
     */
    public RouteTimeBasis getBasis() {
        return mBasis;
    }

    /**
     * 日時を取得する.
     *
     * @return 日時
     */
    public Date getDate() {
        return mDate;
    }

    /**
     * ルート優先条件.
     *
     * @return the ルート優先条件
     */
    public RoutePriority getPriority() {
        return mPriority;
    }

    /**
     * 徒歩速度.
     *
     * @return the 徒歩速度
     */
    public RouteWalkSpeed getWalkSpeed() {
        return mWalkSpeed;
    }

    /**
     * Reflects the builder's useHighway value, which is false unless setUseHighway(true) was
     * called.
     */
    public boolean isUseHighway() {
        return mIsUseHighway;
    }
}
