package com.sysazo.map.helper

/**
 * What the map screen shows around the map; MapHelper.setDisplayMode sets the managers for each.
 */
enum class MapDisplayMode {
    DEFAULT,
    CONTENTS_NONE,
    CONTENTS_SPOT_SELECT,
    CONTENTS_SELECT_MAP,
    CONTENTS_FULL_SCREEN_MAP,
    BUS_STOP_MAP,
    CONTENTS_ROUTE_SPOT_SELECT,
    CONTENTS_ROUTE_RESULT,
    CHECK_IN
}
