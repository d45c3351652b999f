/*
 * Turns integer traffic-cause codes into enum constants. NTTrafficIssue matches an issue code
 * against Issue, and each nested subclass also matches a detail code against its own detail enum.
 * Each of the eleven constructors scans values() in declaration order, stops at the first constant
 * whose code equals the input, and falls back to UNKNOWN when none matches. A subclass constructor
 * runs the base issue lookup through super before its own detail lookup. Codes that are unlisted,
 * negative or out of range end as UNKNOWN, the same as the explicit UNKNOWN code.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * 交通情報で使用する発生理由一式定義クラス
 *
 */
public class NTTrafficIssue {

    /**
     * Issue codes run 0 to 10 without gaps and then jump to 14 and 15. So 11, 12 and 13 have no
     * constant and resolve to UNKNOWN, just as the explicit code 15 does.
     */
    public enum Issue {
        /**
         * なし
         */
        NONE(0),

        /**
         * 事故
         */
        ACCIDENT(1),

        /**
         * 火災
         */
        FIRE(2),

        /**
         * 故障車
         */
        DISABLED_CAR(3),

        /**
         * 障害物
         */
        OBSTACLE(4),

        /**
         * 工事
         */
        CONSTRUCTION(5),

        /**
         * 作業
         */
        WORK(6),

        /**
         * イベント
         */
        EVENT(7),

        /**
         * 天候
         */
        WEATHER(8),

        /**
         * 災害
         */
        DISASTER(9),

        /**
         * 地震
         */
        EARTHQUAKE(10),

        /**
         * その他
         */
        OTHER(14),

        /**
         * 不明なイレギュラー
         */
        UNKNOWN(15);

        /**
         * The code is fixed when the constant is created, and it is the only thing the base
         * constructor compares, through getValue.
         */
        private int mValue;

        private Issue(int value) {
            mValue = value;
        }

        /**
         * This is the reverse of the constructor lookup: FIRE.getValue() is 2, and passing 2 to
         * the constructor stops the scan at FIRE.
         */
        public int getValue() {
            return mValue;
        }
    }

    /**
     * The constructor resolves two codes. issueId goes through the base Issue lookup and detailId
     * through AccidentDetail.
     */
    public static class NTTrafficAccidentDetail extends NTTrafficIssue {

        /**
         * Detail codes run 0 to 12 without gaps, and UNKNOWN has the separate code 255. Any
         * detailId from 13 to 254 therefore also ends as UNKNOWN.
         */
        public enum AccidentDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 車両
             */
            CAR(1),

            /**
             * 人身のみ
             */
            INJURY(2),

            /**
             * 物損のみ
             */
            PROPERTY_DAMAGE(3),

            /**
             * 横転・縦転
             */
            OVERTURN(4),


            /**
             * 衝突
             */
            CLASH(5),

            /**
             * 追突
             */
            REAR_END_COLLISION(6),

            /**
             * 接触
             */
            CONTACT(7),

            /**
             * 乗り上げ
             */
            DRIVE_OVER(8),

            /**
             * 突破
             */
            BREAKTHROUGH(9),

            /**
             * 横転・転落
             */
            OVERTURN_DOWNFALL(10),

            /**
             * 転落
             */
            FALL(11),

            /**
             * 施設接触＆衝突
             */
            FACILITY_CONTACT_AND_CLASH(12),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            /**
             * This field is private, yet the constructor reads it directly as detail.value. Java
             * allows that because the enum is nested in the same top-level class.
             */
            private int value;

            private AccidentDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        /**
         * Java requires super to be the first statement, so the issue lookup finishes before the
         * detail lookup starts. The issueId is not checked against ACCIDENT, so a call with
         * issueId 2 and detailId 5 is accepted.
         */
        public NTTrafficAccidentDetail(int issueId, int detailId) {
            super(issueId);
            // UNKNOWN is the starting value, so only a match can replace it. For example, detailId
            // 5 stops the scan at CLASH, while detailId 13 or -1 leaves UNKNOWN.
            AccidentDetail accidentDetail = AccidentDetail.UNKNOWN;
            // values() returns a new array on each call, so every construction pays for one array
            // copy plus a linear scan.
            AccidentDetail details[] = AccidentDetail.values();
            for (AccidentDetail detail : details) {
                if (detailId == detail.value) {
                    accidentDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor pairs an issue code with a construction detail code, and each is looked up
     * independently of the other.
     */
    public static class NTTrafficConstructionDetail extends NTTrafficIssue {

        /**
         * Codes 12 and 13 are skipped: ROAD is 11 and LANDSCAPING is 14. The upper range then
         * continues to 27, and UNKNOWN is 255.
         */
        public enum ConstructionDetail {

            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 電気工事
             */
            ELECTRICITY(1),

            /**
             * ガス工事
             */
            GAS(2),

            /**
             * 水道工事
             */
            WATER(3),

            /**
             * 舗装工事
             */
            PAVEMENT(4),

            /**
             * 歩道工事
             */
            SIDEWALK(5),

            /**
             * 電話工事
             */
            PHONE(6),

            /**
             * 地下鉄工事
             */
            SUBWAY(7),

            /**
             * 下水工事
             */
            SEWER(8),

            /**
             * 法面工事
             */
            SLOPE(9),

            /**
             * 橋架設・橋補修工事
             */
            BRIDGE_BUILDING(10),

            /**
             * 車道補修(拡幅)工事
             */
            ROAD(11),

            /**
             * 造園移設工事
             */
            LANDSCAPING(14),

            /**
             * 標識工事
             */
            SIGN(15),

            /**
             * 路側防護工事
             */
            GUARDRAIL(16),

            /**
             * 交通安全施設工事
             */
            TRAFFIC_SAFETY_FACILITY(17),

            /**
             * 交通管制施設工事
             */
            TRAFFIC_MANAGEMENT_FACILITY(18),

            /**
             * 防音壁工事
             */
            SOUND_PROOF_WALL(19),

            /**
             * 事故復旧工事
             */
            ACCIDENT_RESTORATION(20),

            /**
             * 災害復旧工事
             */
            DISASTER(21),

            /**
             * トンネル関係設備工事
             */
            TUNNEL_EQUIPMENT(22),

            /**
             * 洞門設備工事
             */
            CAVE_ENTRANCE(23),

            /**
             * 照明設備工事
             */
            LIGHTING_EQUEPMENT(24),

            /**
             * 車線関連工事
             */
            MARK_LANE(25),

            /**
             * 道路・構造物
             */
            ROAD_FACILITIES(26),

            /**
             * 集中工事
             */
            CONCENTRATION(27),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private ConstructionDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficConstructionDetail(int issueId, int detailId) {
            super(issueId);
            // Because of the gap, detailId 12 leaves UNKNOWN, while 14 stops the scan at
            // LANDSCAPING and 27 at CONCENTRATION.
            ConstructionDetail constructionDetail = ConstructionDetail.UNKNOWN;
            ConstructionDetail details[] = ConstructionDetail.values();
            // Codes are unique within this enum, so at most one constant can match and the break
            // only saves the remaining comparisons.
            for (ConstructionDetail detail : details) {
                if (detailId == detail.value) {
                    constructionDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * This enum has only three constants, so any detailId other than 0, 1 or 255 leaves UNKNOWN.
     */
    public static class NTTrafficDisabledCarDetail extends NTTrafficIssue {
        public enum DisabledCarDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * パンク
             */
            PUNCTURED_CAR(1),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private DisabledCarDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficDisabledCarDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 1 stops the scan at PUNCTURED_CAR, and detailId 2 leaves the
            // UNKNOWN default.
            DisabledCarDetail disabledCarDetail = DisabledCarDetail.UNKNOWN;
            DisabledCarDetail details[] = DisabledCarDetail.values();
            for (DisabledCarDetail detail : details) {
                if (detailId == detail.value) {
                    disabledCarDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor looks up the issue code through super first and then the disaster detail
     * code.
     */
    public static class NTTrafficDisasterDetail extends NTTrafficIssue {
        /**
         * Codes run 0 to 11 without gaps, with UNKNOWN at 255. FLOOD here is 4, which is separate
         * from the weather FLOOD code 19 because each enum is its own code space.
         */
        public enum DisasterDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 山崩れ
             */
            LANDSLIDE(1),

            /**
             * 落石
             */
            FALLING_ROCK(2),

            /**
             * 道路冠水
             */
            FLOODED_ROAD(3),

            /**
             * 浸水
             */
            FLOOD(4),

            /**
             * 道路陥没
             */
            DEPRESSED_ROAD(5),

            /**
             * 道路破損
             */
            DAMAGED_ROAD(6),

            /**
             * 倒木
             */
            FALLEN_TREE(7),

            /**
             * ガス爆発
             */
            GAS_EXPLOSION(8),

            /**
             * ガス漏れ
             */
            GAS_LEAK(9),

            /**
             * 停電
             */
            POWER_FAILURE(10),

            /**
             * 落雷
             */
            LIGHTNING_STRIKE(11),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private DisasterDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficDisasterDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 11 stops the scan at LIGHTNING_STRIKE, and detailId 12 leaves
            // UNKNOWN.
            DisasterDetail disasterDetail = DisasterDetail.UNKNOWN;
            DisasterDetail details[] = DisasterDetail.values();
            for (DisasterDetail detail : details) {
                if (detailId == detail.value) {
                    disasterDetail = detail;
                    break;
                }
            }
        }

    }

    /**
     * The constructor pairs an issue code with an event detail code. Nothing requires the issue
     * code to be EVENT.
     */
    public static class NTTrafficEventDetail extends NTTrafficIssue {

        /**
         * Codes run 0 to 10 without gaps, with UNKNOWN at 255.
         */
        public enum EventDetail {

            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 警護
             */
            GUARD(1),

            /**
             * 芸能
             */
            ENTERTAINMENTS(2),

            /**
             * パレード
             */
            PARADE(3),

            /**
             * 祭り
             */
            FESTIVAL(4),

            /**
             * 抗議行動
             */
            DEMONSTRATE(5),

            /**
             * 歩行者天国
             */
            PEDESTRIAN_PARADISE(6),

            /**
             * マラソン
             */
            MARATHON(7),

            /**
             * 展示
             */
            EXHIBITION(8),

            /**
             * 取り締まり
             */
            PATROL(9),

            /**
             * 国賓警護
             */
            GUARD_STATE_GUEST(10),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private EventDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficEventDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 10 stops the scan at GUARD_STATE_GUEST, and detailId 11 or any
            // negative code leaves UNKNOWN.
            EventDetail eventDetail = EventDetail.UNKNOWN;
            EventDetail details[] = EventDetail.values();
            for (EventDetail detail : details) {
                if (detailId == detail.value) {
                    eventDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor looks up the issue code through super first and then the fire detail code.
     */
    public static class NTTrafficFireDetail extends NTTrafficIssue {
        /**
         * Codes run 0 to 9 without gaps, with UNKNOWN at 255. CAR and ROAD here carry codes 1 and
         * 2, separate from the same names in other detail enums.
         */
        public enum FireDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 車両火災
             */
            CAR(1),

            /**
             * 道路火災
             */
            ROAD(2),

            /**
             * 中央分離帯
             */
            MEDIAN_STRIP(3),

            /**
             * トンネル
             */
            TUNNEL(4),

            /**
             * 路肩
             */
            SHOULDER(5),

            /**
             * 路側帯
             */
            ROADSIDE(6),

            /**
             * ベベル
             */
            BEVEL(7),

            /**
             * 法面
             */
            SLOPE(8),

            /**
             * 路側施設
             */
            ROADSIDE_FACILITIES(9),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private FireDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficFireDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 4 stops the scan at TUNNEL, and detailId 10 leaves UNKNOWN.
            FireDetail fireDetail = FireDetail.UNKNOWN;
            FireDetail details[] = FireDetail.values();
            for (FireDetail detail : details) {
                if (detailId == detail.value) {
                    fireDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor pairs an issue code with an obstacle detail code, and each is resolved by
     * its own linear scan.
     */
    public static class NTTrafficObstacleDetail extends NTTrafficIssue {
        /**
         * Codes run 0 to 8 without gaps, with UNKNOWN at 255.
         */
        public enum ObstacleDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 落下物
             */
            FALLING_OBJECTS(1),

            /**
             * 積荷崩れ
             */
            LOAD_SHIFTING(2),

            /**
             * 散乱物
             */
            SCATTERING_OBJECTS(3),

            /**
             * 流出物
             */
            EFFLUENT(4),

            /**
             * 油漏れ・油溜まり
             */
            OIL_LEAK(5),

            /**
             * 道路障害物
             */
            ROAD_OBSTACLE(6),

            /**
             * 人
             */
            HUMAN(7),

            /**
             * 動物
             */
            ANIMAL(8),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private ObstacleDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficObstacleDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 8 stops the scan at ANIMAL, and detailId 9 leaves the UNKNOWN
            // default.
            ObstacleDetail obstacleDetail = ObstacleDetail.UNKNOWN;
            ObstacleDetail details[] = ObstacleDetail.values();
            for (ObstacleDetail detail : details) {
                if (detailId == detail.value) {
                    obstacleDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor looks up the issue code through super first and then the weather detail
     * code.
     */
    public static class NTTrafficWeatherDetail extends NTTrafficIssue {
        /**
         * This is the largest detail enum, with codes 0 to 30 without gaps and UNKNOWN at 255.
         * EARTHQUAKE is 29 here but 10 in Issue, because the two enums are separate code spaces.
         */
        public enum WeatherDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 雪
             */
            SNOW(1),

            /**
             * 風雪
             */
            WIND_AND_SNOW(2),

            /**
             * 大雪
             */
            HEAVY_SNOW(3),

            /**
             * 吹雪
             */
            SNOWSTORM(4),

            /**
             * なだれ
             */
            AVALANCHE(5),

            /**
             * 積雪
             */
            FALLEN_SNOW(6),

            /**
             * 凍結
             */
            FROZEN(7),

            /**
             * 強風
             */
            STRONG_WIND(8),

            /**
             * 横風
             */
            CROSSWIND(9),

            /**
             * 濃霧
             */
            FOG(10),

            /**
             * 雷
             */
            THUNDER(11),

            /**
             * シャーベット
             */
            SHERBET(12),

            /**
             * 圧雪
             */
            COMPACTED_SNOW(13),

            /**
             * 雷雨
             */
            THUNDERSTORM(14),

            /**
             * 雨
             */
            RAIN(15),

            /**
             * 風雨(暴風雨)
             */
            WIND_AND_RAIN(16),

            /**
             * 大雨
             */
            HEAVY_RAIN(17),

            /**
             * 台風
             */
            TYPHOON(18),

            /**
             * 洪水
             */
            FLOOD(19),

            /**
             * 洪水・出水
             */
            RIVER_FLOODING(20),

            /**
             * 高潮
             */
            SURGE(21),

            /**
             * 満潮
             */
            FLOOD_TIDE(22),

            /**
             * 高波
             */
            HIGH_WAVE(23),

            /**
             * 越波
             */
            OVERTOPPING_WAVE(24),

            /**
             * 津波
             */
            TSUNAMI(25),

            /**
             * 噴火
             */
            ERUPTION(26),

            /**
             * 土石流
             */
            DEBRIS_FLOW(27),

            /**
             * 崩落
             */
            COLLAPSE(28),

            /**
             * 地震
             */
            EARTHQUAKE(29),

            /**
             * 飛雪
             */
            DRIFTING_SNOW(30),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private WeatherDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficWeatherDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 29 stops the scan at EARTHQUAKE after 30 comparisons, and
            // detailId 31 scans every constant and leaves UNKNOWN.
            WeatherDetail weatherDetail = WeatherDetail.UNKNOWN;
            WeatherDetail details[] = WeatherDetail.values();
            for (WeatherDetail detail : details) {
                if (detailId == detail.value) {
                    weatherDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor pairs an issue code with a detail code from NoneDetail, using the same scan
     * as the other subclasses.
     */
    public static class NTTrafficNoneDetail extends NTTrafficIssue {
        /**
         * Codes run 0 to 4 without gaps, with UNKNOWN at 255.
         */
        public enum NoneDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 自然渋滞
             */
            NATURAL_CONGESTION(1),

            /**
             * 集中渋滞
             */
            CONCENTRATION_CONGESTION(2),

            /**
             * 見物渋滞
             */
            LOOK_OFF_CONGESTION(3),

            /**
             * その他
             */
            OTHER(4),


            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private NoneDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficNoneDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 2 stops the scan at CONCENTRATION_CONGESTION, and detailId 5
            // leaves UNKNOWN.
            NoneDetail noneDetail = NoneDetail.UNKNOWN;
            NoneDetail details[] = NoneDetail.values();
            for (NoneDetail detail : details) {
                if (detailId == detail.value) {
                    noneDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * The constructor looks up the issue code through super first and then the work detail code.
     */
    public static class NTTrafficWorkDetail extends NTTrafficIssue {
        /**
         * Codes run 0 to 14 without gaps, with UNKNOWN at 255. MARK_LANE is 12 here but 25 in
         * ConstructionDetail, so a code means something only within its own enum.
         */
        public enum WorkDetail {
            /**
             * 未設定値
             */
            NONE(0),

            /**
             * 道路附属物清掃
             */
            ROAD_FACILITY_CLEANING(1),

            /**
             * 木を切る
             */
            TREE_FELLING(2),

            /**
             * 植える
             */
            PLANTING(3),

            /**
             * 草刈り
             */
            WEEDING(4),

            /**
             * 雪片づけ
             */
            CLEAR_SNOW(5),

            /**
             * 凍結防止剤散布
             */
            DISPERSAL_ANTIFREEZE(6),

            /**
             * 法面
             */
            SLOPE(7),

            /**
             * 排水
             */
            DRAINAGE(8),

            /**
             * 橋の補修
             */
            BRIDGE_REPAIR(9),

            /**
             * トンネル清掃(点検)
             */
            TUNNEL_CLEANING_INSPECTION(10),

            /**
             * 照明設備清掃(点検)
             */
            LIGHTING_CLEANING_INSPECTION(11),

            /**
             * 車線関連工事
             */
            MARK_LANE(12),

            /**
             * 低速車両
             */
            LOW_SPEED_CAR(13),

            /**
             * 点検
             */
            INSPECTION(14),

            /**
             * 不明なイレギュラー
             */
            UNKNOWN(255);


            private int value;

            private WorkDetail(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
        }

        public NTTrafficWorkDetail(int issueId, int detailId) {
            super(issueId);
            // For example, detailId 12 stops the scan at MARK_LANE, and detailId 15 leaves
            // UNKNOWN.
            WorkDetail workDetail = WorkDetail.UNKNOWN;
            WorkDetail details[] = WorkDetail.values();
            for (WorkDetail detail : details) {
                if (detailId == detail.value) {
                    workDetail = detail;
                    break;
                }
            }
        }
    }

    /**
     * Every subclass reaches this constructor first through super, so the issue code is resolved
     * the same way whichever detail type is built.
     */
    public NTTrafficIssue(int issueId) {
        // The UNKNOWN default covers the gap in the codes. issueId 7 stops the scan at EVENT,
        // while 12 matches nothing and stays UNKNOWN.
        Issue issue = Issue.UNKNOWN;
        Issue[] issues = Issue.values();
        // The scan compares through getValue in declaration order. Since codes are unique, the
        // first match is the only possible one.
        for (Issue checkIssue : issues) {
            if (issueId == checkIssue.getValue()) {
                issue = checkIssue;
                break;
            }
        }
    }
}
