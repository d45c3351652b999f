/*
 * Holds departure and arrival weather for a route, each a code and an icon name, with no
 * constructor or setters of its own.
 */
package com.sysazo.net.entity.route;

import java.io.Serializable;

/**
 *  ルートの天気情報.
 */
public class RouteWeatherData implements Serializable {
    private static final long serialVersionUID = 1L;
    private RouteWeatherDetailData arrival;
    private RouteWeatherDetailData departure;

    public RouteWeatherDetailData getArrival() {
        return arrival;
    }

    public RouteWeatherDetailData getDeparture() {
        return departure;
    }

    /**
     *  詳細の天気情報
     */
    public class RouteWeatherDetailData implements Serializable {
        /**
         * As a non-static inner class, each detail instance holds a reference to its enclosing
         * RouteWeatherData, which is serialized along with it.
         */
        private static final long serialVersionUID = 1L;
        private String code;
        private String iconName;

        public String getCode() {
            return code;
        }

        public String getIconName() {
            return iconName;
        }
    }
}
