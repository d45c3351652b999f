package com.sysazo.consts.route;

import android.text.TextUtils;

import com.sysazo.local.bus.ui.fragment.route.result.TransportationIcon;

/**
 * How a route section is travelled, as the route search names it ("walk", "bus", "highway_bus",
 * ...): each method knows whether it is a bus and which icon shows it.
 */
public enum RouteSectionMethod {

    WALK("walk", TransportationIcon.WALK),
    TRAIN("train", TransportationIcon.TRAIN),
    BUS("bus", TransportationIcon.BUS),
    LOCAL_BUS("local_bus", TransportationIcon.BUS),
    SHUTTLE_BUS("shuttle_bus", TransportationIcon.BUS),
    HIGHWAY_BUS("highway_bus", TransportationIcon.BUS),
    FERRY("ferry", TransportationIcon.FERRY),
    AIRPLANE("airplane", TransportationIcon.AIRPLANE);

    private final String method;
    private final TransportationIcon iconType;

    RouteSectionMethod(String method, TransportationIcon iconType) {
        this.method = method;
        this.iconType = iconType;
    }

    public String getMethod() {
        return method;
    }

    public TransportationIcon getIconType() {
        return iconType;
    }

    public boolean isBus() {
        return iconType == TransportationIcon.BUS;
    }

    /**
     * Null for an empty or unknown name.
     */
    public static RouteSectionMethod getMethod(String method) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        for (RouteSectionMethod value : values()) {
            if (value.method.equals(method)) {
                return value;
            }
        }
        return null;
    }
}
