/*
 * Holds the map's public enumerations as nested types of a holder class that cannot be
 * instantiated. Most are plain lists of choices; a few carry a value for each constant (palette
 * bits, a route-data name, minutes from now, a broadcast action), and two turn an int into a
 * constant, falling back to a default instead of throwing when the int is out of range.
 */
package com.sysazo.components.map3.config;

/**
 * The map's enumerated settings and data kinds.
 */
public final class NTMapDataType {

    /**
     * Private, so only the nested enums are ever used and the holder itself is never created.
     */
    private NTMapDataType() {
    }

    /** How the map follows the user's location. */
    public enum NTTrackingMode {
        /**
         * NONE is the mode a MapTracker starts in.
         */
        NONE,
        FOLLOW,
        FOLLOW_HEADINGUP,
        FOLLOW_NORTHING
    }

    public enum NTMapMode {
        NORMAL,
        SATELLITE
    }

    public enum NTPaletteType {
        /**
         * NORMAL is the only palette type and its bits are 0.
         */
        NORMAL(0);

        private final int type;

        NTPaletteType(int type) {
            this.type = type;
        }

        /** The palette type's bits of a palette mode. */
        public int getType() {
            return type;
        }
    }

    public enum NTDayNightMode {
        DAY(0x00),
        NIGHT(0x10),
        /**
         * AUTOMATIC carries the same bits as DAY, so getMode alone cannot tell the two apart; only
         * NIGHT sets a bit.
         */
        AUTOMATIC(0x00);

        private final int mode;

        NTDayNightMode(int mode) {
            this.mode = mode;
        }

        /** The day/night bits of a palette mode. */
        public int getMode() {
            return mode;
        }
    }

    public enum NTPaletteRefreshStyle {
        ALL_CLEAR,
        STEP_BY_STEP
    }

    public enum NTMapDrawPriority {
        QUALITY,
        SPEED
    }

    public enum NTMapDatum {
        TOKYO,
        WGS84
    }

    public enum NTCoordUnit {
        MILLI_SEC,
        DEGREE
    }

    /** Where a view sits relative to its point. */
    public enum NTGravity {
        /**
         * Declaration order is what convert maps from, so TOP_LEFT is 0, CENTER is 4 and
         * BOTTOM_RIGHT is 8.
         */
        TOP_LEFT,
        TOP,
        TOP_RIGHT,
        LEFT,
        CENTER,
        RIGHT,
        BOTTOM_LEFT,
        BOTTOM,
        BOTTOM_RIGHT;

        /** The gravity with the given ordinal, CENTER when out of range. */
        public static NTGravity convert(int value) {
            // For example convert(2) gives TOP_RIGHT, while convert(9) or convert(-1) falls
            // outside 0 to 8 and gives CENTER rather than throwing.
            NTGravity[] values = values();
            return value >= 0 && value < values.length ? values[value] : CENTER;
        }
    }

    /** Where a callout sits relative to its marker. */
    public enum NTPosition {
        ABOVE,
        BELOW,
        LEFT_OF,
        RIGHT_OF,
        OVER
    }

    public enum NTFloorDisplayType {
        VISIBLE,
        TRANCELUCENT,
        INVISIBLE
    }

    public enum NTMarkerCalloutCullingType {
        NONE,
        PRIORITY
    }

    public enum NTMapSpotLetteringCullingType {
        NONE,
        PRIORITY
    }

    public enum NTMapSpotLetteringLabelType {
        DEFAULT,
        ALONG_ROUTE,
        OFF_ROUTE
    }

    public enum NTMapBusRouteCourseType {
        /**
         * The field name differs from Enum.name(): LOCAL_BUS.name() is "LOCAL_BUS", while
         * LOCAL_BUS.name is "local_bus".
         */
        LOCAL_BUS("local_bus"),
        CONTACT_BUS("contact_bus"),
        SHUTTLE_BUS("shuttle_bus"),
        SPECIAL_BUS("special_bus"),
        OTHER_BUS("other_bus");

        /** The course type as the bus-route data names it. */
        public final String name;

        NTMapBusRouteCourseType(String name) {
            this.name = name;
        }
    }

    /** The forecast times of the rainfall layer. */
    public enum NTRainfallTime {
        /**
         * Declared in ascending order of minutes, so ordinal order is time order; the steps are
         * ten minutes up to one hour after, then one hour up to six hours after.
         */
        ONE_HOUR_BEFORE(-60),
        FIFTY_MINUTES_BEFORE(-50),
        FORTY_MINUTES_BEFORE(-40),
        THIRTY_MINUTES_BEFORE(-30),
        TWENTY_MINUTES_BEFORE(-20),
        TEN_MINUTES_BEFORE(-10),
        CURRENT_TIME(0),
        TEN_MINUTES_AFTER(10),
        TWENTY_MINUTES_AFTER(20),
        THIRTY_MINUTES_AFTER(30),
        FORTY_MINUTES_AFTER(40),
        FIFTY_MINUTES_AFTER(50),
        ONE_HOUR_AFTER(60),
        TWO_HOUR_AFTER(120),
        THREE_HOUR_AFTER(180),
        FOUR_HOUR_AFTER(240),
        FIVE_HOUR_AFTER(300),
        SIX_HOUR_AFTER(360);

        /** Minutes from now. */
        public final int minutes;

        NTRainfallTime(int minutes) {
            this.minutes = minutes;
        }
    }

    public enum NTSnowCoverLevel {
        /**
         * Declaration order is the cover value get maps from: COVER_NONE is 0 and COVER_HIGH is 3.
         */
        COVER_NONE,
        COVER_LOW,
        COVER_MIDDLE,
        COVER_HIGH;

        /** The levels from the highest down. */
        public static final NTSnowCoverLevel[] RVALUE = {COVER_HIGH, COVER_MIDDLE, COVER_LOW, COVER_NONE};

        /** The level for an observed cover value, COVER_NONE when unknown. */
        public static NTSnowCoverLevel get(int cover) {
            // For example get(2) gives COVER_LOW, while get(4) or get(-1) gives COVER_NONE, the
            // same as a cover value of 0.
            NTSnowCoverLevel[] values = values();
            return cover >= 0 && cover < values.length ? values[cover] : COVER_NONE;
        }
    }

    public enum NTCrowdInfoLevel {
        /**
         * LEVEL_1 has ordinal 0, so a level's number is one more than its ordinal.
         */
        LEVEL_1,
        LEVEL_2,
        LEVEL_3,
        LEVEL_4,
        LEVEL_5,
        LEVEL_6,
        LEVEL_7,
        LEVEL_8,
        LEVEL_9
    }

    public enum NTTyphoonClass {
        TYPHOON,
        HURRICANE,
        TROPICAL_DEPRESSION,
        EXTRA_TROPICAL_CYCLONE
    }

    public enum NTTyphoonForecastType {
        THREE_DAYS,
        FIVE_DAYS
    }

    public enum NTTrafficType {
        VICS,
        PROBE
    }

    public enum NTTrafficInfoType {
        VICS,
        PROBE
    }

    public enum NTTrafficInfoDataType {
        VICS,
        PROBE
    }

    public enum NTTrafficInfoLayerType {
        OVER_ROUTE_LAYER,
        UNDER_ROUTE_LAYER
    }

    public enum NTTrafficInfoLineMode {
        NORMAL,
        SIMPLE
    }

    public enum NTTrafficRoadType {
        ORDINARY,
        EXPRESS
    }

    public enum NTTrafficDetailRoadType {
        EXPRESS,
        NATIONAL,
        MAJOR_LOCAL,
        PREFECTURE,
        MINOR
    }

    public enum NTTrafficCongestionType {
        FINE,
        JAM,
        CONGESTION,
        SUPER_CONGESTION
    }

    public enum NTTrafficRegulationType {
        CLOSED,
        RESTRICTED
    }

    /** How often traffic data is refreshed, with the broadcast action that marks each refresh. */
    public enum NTTrafficIntervalType {
        /**
         * INTERVAL_5_MIN is the only interval, so there is a single traffic refresh action.
         */
        INTERVAL_5_MIN("com.sysazo.components.map3.action.TRAFFIC_INTERVAL_5_MIN");

        public final String action;

        NTTrafficIntervalType(String action) {
            this.action = action;
        }
    }

    public enum NTDefinedRegulationIntervalType {
        /**
         * INTERVAL_HOUR is the only defined-regulation interval.
         */
        INTERVAL_HOUR("com.sysazo.components.map3.action.DEFINED_REGULATION_INTERVAL_HOUR");

        public final String action;

        NTDefinedRegulationIntervalType(String action) {
            this.action = action;
        }
    }

    public enum NTDefinedRegulationCategory {
        NONE,
        BIKE
    }

    public enum NTDefinedRegulationType {
        NONE,
        NO_ENTRY
    }
}
