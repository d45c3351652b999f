/*
 * Maps integer traffic regulation codes to enum constants. The base constructor handles the
 * regulation kind through Regulation. Each of the nine nested subclasses first passes the
 * regulation code to that base constructor, then matches a second code against its own detail
 * enum: road closed, turn, speed, large-car closure, lane, one-side, lane move, on-ramp or chain.
 * Every lookup starts from that enum's unknown constant, walks values() in declaration order and
 * stops at the first constant whose getValue equals the input.
 */
package com.sysazo.components.routesearch.guidance;

public class NTTrafficRegulationCategory {

    public NTTrafficRegulationCategory(int value) {
        // Starts from UNKNOWN, so an input that matches no constant, such as 12, leaves UNKNOWN as
        // the pick.
        Regulation regulation = Regulation.UNKNOWN;
        for (Regulation candidate : Regulation.values()) {
            if (value == candidate.getValue()) {
                regulation = candidate;
                // The codes are distinct, so returning at the first match ends the constructor
                // without further comparisons.
                return;
            }
        }
    }

    /**
     * 規制種別
     * 　1:通行止め,2:右左折禁止,3:速度規制,4:車線規制,5:片側通行,6:チェーン,7:支道（流入）制限,8:通行止め（大型）,9:車線移動,10:支道（流出）制限,<br/>14:その他,15:不明<br/>
     */
    public enum Regulation {
        /**
         * Codes 11 to 13 have no constant, so those inputs fall to UNKNOWN (15). NONE (0) is a
         * real code and is distinct from UNKNOWN.
         */
        NONE(0),
        ROAD_CLOSED(1),
        TURN_LR(2),
        SPEED(3),
        LANE(4),
        ONE_SIDE(5),
        CHAIN(6),
        ON_RAMP(7),
        ROAD_CLOSED_LARGE_CAR(8),
        MOVE(9),
        OFF_RAMP(10),
        OTHER(14),
        UNKNOWN(15),
        ;

        /**
         * Fixed code for each constant. The lookups compare their inputs against this value
         * through getValue.
         */
        private final int value;

        Regulation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 通行止め詳細
     * 　0:なし,1:進入禁止,2:冬季通行止,<br/>255:不明<br/>
     */
    public static class NTTrafficRoadClosedDetail extends NTTrafficRegulationCategory {

        /**
         * The regulation code goes to the base constructor first, because the super call must come
         * first. Then roadClosedValue is matched, and any value other than 0, 1, 2 or 255 leaves
         * UNKOWN as the pick.
         */
        public NTTrafficRoadClosedDetail(int regulationValue, int roadClosedValue) {
            super(regulationValue);
            RoadClosedDetail detail = RoadClosedDetail.UNKOWN;
            for (RoadClosedDetail roadClosedDetail : RoadClosedDetail.values()) {
                if (roadClosedValue == roadClosedDetail.getValue()) {
                    detail = roadClosedDetail;
                    return;
                }
            }
        }

        public enum RoadClosedDetail {
            NONE(0),
            NO_ENTRY(1),
            WINTER_ROAD_CLOSED(2),
            /**
             * 255 marks an unknown detail and is also the starting pick in the constructor above.
             */
            UNKOWN(255),
            ;

            private final int value;

            RoadClosedDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * 右左折禁止詳細
     * 　0:なし,1:右折禁止,2:左折禁止,3:直進禁止,4:右左折禁止,<br/>5:不明<br/>
     */
    public static class NTTrafficTurnLRDetail extends NTTrafficRegulationCategory {

        /**
         * This enum's unknown code is 5, not 255. A turn detail of 255 matches nothing and stays
         * at UNKNOWN (5).
         */
        public NTTrafficTurnLRDetail(int regulationValue, int turnLRValue) {
            super(regulationValue);
            TurnLRDetail detail = TurnLRDetail.UNKNOWN;
            for (TurnLRDetail turnLRDetail : TurnLRDetail.values()) {
                if (turnLRValue == turnLRDetail.getValue()) {
                    detail = turnLRDetail;
                    return;
                }
            }
        }

        public enum TurnLRDetail {
            NONE(0),
            NO_RIGHT_TURN(1),
            NO_LEFT_TURN(2),
            NO_STRAIGHT(3),
            NO_LR_TURN(4),
            UNKNOWN(5),
            ;

            private final int value;

            TurnLRDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * 速度規制詳細
     * 　0:なし,1-15:各速度規制,255:不明
     */
    public static class NTTrafficSpeedDetail extends NTTrafficRegulationCategory {

        /**
         * Speed detail codes are indexes, not speeds: code 3 picks SPEED_30 and code 15 picks
         * SPEED_140.
         */
        public NTTrafficSpeedDetail(int regulationValue, int speedValue) {
            super(regulationValue);
            SpeedDetail detail = SpeedDetail.UNKNOWN;
            for (SpeedDetail speedDetail : SpeedDetail.values()) {
                if (speedValue == speedDetail.getValue()) {
                    detail = speedDetail;
                    return;
                }
            }
        }

        public enum SpeedDetail {
            NONE(0),
            SPEED_10(1),
            SPEED_20(2),
            SPEED_30(3),
            SPEED_40(4),
            SPEED_50(5),
            SPEED_60(6),
            SPEED_70(7),
            SPEED_80(8),
            SPEED_90(9),
            SPEED_100(10),
            SPEED_110(11),
            SPEED_120(12),
            SPEED_130(13),
            /**
             * Code 14 is the slow-down entry and sits between SPEED_130 (13) and SPEED_140 (15),
             * so code order stops following speed order after 130.
             */
            SPEED_SLOW_DOWN(14),
            SPEED_140(15),
            UNKNOWN(255),
            ;

            private final int value;

            SpeedDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * 通行止め（大型）詳細
     * 　0:なし,1:大型車通行止め,2:大型特車通行止め,3:大型貨物車通行止め,<br/>255:不明<br/>
     */
    public static class NTTrafficRoadClosedLargeCarDetail extends NTTrafficRegulationCategory {

        /**
         * roadClosedLargeCarValue 0 to 3 pick a constant, and any other value except 255 stays at
         * UNKNOWN.
         */
        public NTTrafficRoadClosedLargeCarDetail(int regulationValue, int roadClosedLargeCarValue) {
            super(regulationValue);
            RoadClosedLargeCarDetail detail = RoadClosedLargeCarDetail.UNKNOWN;
            for (RoadClosedLargeCarDetail roadClosedLargeCarDetail : RoadClosedLargeCarDetail.values()) {
                if (roadClosedLargeCarValue == roadClosedLargeCarDetail.getValue()) {
                    detail = roadClosedLargeCarDetail;
                    return;
                }
            }
        }

        public enum RoadClosedLargeCarDetail {
            NONE(0),
            ROAD_CLOSED_LARGE_CAR(1),
            ROAD_CLOSED_LARGE_SPECIAL_CAR(2),
            ROAD_CLOSED_LARGE_CARGO_CAR(3),
            UNKNOWN(255),
            ;

            private final int value;

            RoadClosedLargeCarDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * 車線詳細
     * 　0:なし,1-17:その他参照,255:不明
     */
    public static class NTTrafficLaneDetail extends NTTrafficRegulationCategory {

        /**
         * For example, laneValue 13 picks RUNNING_ONE, while 18 to 254 match nothing and leave
         * UNKNOWN.
         */
        public NTTrafficLaneDetail(int regulationValue, int laneValue) {
            super(regulationValue);
            LaneDetail detail = LaneDetail.UNKNOWN;
            for (LaneDetail laneDetail : LaneDetail.values()) {
                if (laneValue == laneDetail.getValue()) {
                    detail = laneDetail;
                    return;
                }
            }
        }

        public enum LaneDetail {
            /**
             * Codes 1 to 8 count lanes, and from 9 onward the codes name lane kinds instead.
             */
            NONE(0),
            ONE_LANE(1),
            TWO_LANE(2),
            THREE_LANE(3),
            FOUR_LANE(4),
            FIVE_LANE(5),
            SIX_LANE(6),
            SEVEN_LANE(7),
            EIGHT_LANE(8),
            PASSING_LANE(9),
            ALL_LANE(10),
            CLIMBING_LANE(11),
            SHOULDERS(12), // 路肩規制
            RUNNING_ONE(13), // 第一走行規制
            RUNNING_TWO(14), // 第二走行規制
            RUNNING_ONE_AND_TWO(15), //第一・第二走行規制
            RUNNING_TWO_AND_PASSING(16), //第二走行・追越規制
            CLIMBING_AND_RUNNING_ONE(17), //登坂・第一走行規制
            UNKNOWN(255),
            ;

            private final int value;

            LaneDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * Pairs a regulation code with a one-side traffic detail code.
     */
    public static class NTTrafficOneSideDetail extends NTTrafficRegulationCategory {

        public NTTrafficOneSideDetail(int regulationValue, int oneSideValue) {
            super(regulationValue);
            // Only 0 to 3 and 255 match, so a value such as 4 stays at UNKNOWN.
            OneSideDetail detail = OneSideDetail.UNKNOWN;
            for (OneSideDetail oneSideDetail : OneSideDetail.values()) {
                if (oneSideValue == oneSideDetail.getValue()) {
                    detail = oneSideDetail;
                    return;
                }
            }
        }

        /**
         * 片側通行詳細
         * 　0:なし,1-3:その他参照,255:不明
         */
        public enum OneSideDetail {
            NONE(0),
            ONE_SIDE_ALTERNATE(1),
            ONE_SIDE(2), // 一方通行
            FACE_TO_FACE(3), // 対面通行
            UNKNOWN(255),
            ;

            private final int value;

            OneSideDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * 車線移動詳細
     * 　0:なし,1-10:その他参照,255:不明
     */
    public static class NTTrafficMoveDetail extends NTTrafficRegulationCategory {

        /**
         * MoveDetail reuses the lane-count names for 1 to 8, but it is a separate enum, so a
         * MoveDetail never equals a LaneDetail with the same code.
         */
        public NTTrafficMoveDetail(int regulationValue, int moveValue) {
            super(regulationValue);
            MoveDetail detail = MoveDetail.UNKNOWN;
            for (MoveDetail moveDetail : MoveDetail.values()) {
                if (moveValue == moveDetail.getValue()) {
                    detail = moveDetail;
                    return;
                }
            }
        }

        public enum MoveDetail {
            NONE(0),
            ONE_LANE(1),
            TWO_LANE(2),
            THREE_LANE(3),
            FOUR_LANE(4),
            FIVE_LANE(5),
            SIX_LANE(6),
            SEVEN_LANE(7),
            EIGHT_LANE(8),
            /**
             * Codes 9 and 10 give the side of the shift rather than a lane count.
             */
            SHOULDER_NEAR(9), // 路肩寄り変換
            CENTER_NEAR(10), // 中央寄り変換
            UNKNOWN(255),
            ;

            private final int value;

            MoveDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * 支道（流入）制限詳細
     * 　0:なし,1:進入禁止,2:進入制限,255:不明
     */
    public static class NTTrafficOnRampDetail extends NTTrafficRegulationCategory {

        /**
         * onRampValue 1 picks ENTRANCE_CLOSED and 2 picks ENTRANCE_LIMIT. Any value outside 0, 1,
         * 2 and 255 leaves UNKNOWN.
         */
        public NTTrafficOnRampDetail(int regulationValue, int onRampValue) {
            super(regulationValue);
            OnRampDetail detail = OnRampDetail.UNKNOWN;
            for (OnRampDetail onRampDetail : OnRampDetail.values()) {
                if (onRampValue == onRampDetail.getValue()) {
                    detail = onRampDetail;
                    return;
                }
            }
        }

        public enum OnRampDetail {
            NONE(0),
            ENTRANCE_CLOSED(1),
            ENTRANCE_LIMIT(2),
            UNKNOWN(255),
            ;

            private final int value;

            OnRampDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /**
     * チェーン詳細
     * 　0:なし,1:チェーン携行,2:チェーン必要,3:チェーン装着,<br/>4:滑り止め携行,5:滑り止め必要,6:滑り止め装着,<br/>255:不明<br/>
     */
    public static class NTTrafficChainDetail extends NTTrafficRegulationCategory {

        /**
         * Codes 1 to 3 are chain entries and 4 to 6 are the anti-slip entries in the same order.
         * For example, 5 picks NEED_CLEAT, and 5 - 3 = 2 is the matching NEED_CHAIN.
         */
        public NTTrafficChainDetail(int regulationValue, int chainValue) {
            super(regulationValue);
            ChainDetail detail = ChainDetail.UNKNOWN;
            for (ChainDetail chainDetail : ChainDetail.values()) {
                if (chainValue == chainDetail.getValue()) {
                    detail = chainDetail;
                    return;
                }
            }
        }

        public enum ChainDetail {
            NONE(0),
            CARRYING_CHAIN(1),
            NEED_CHAIN(2),
            EQUIPPING_CHAIN(3),
            CARRYING_CLEAT(4),
            NEED_CLEAT(5),
            EQUIPPING_CLEAT(6),
            UNKNOWN(255),
            ;

            private final int value;

            ChainDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
