/*
 * Holds one route shape: integer coordinate pairs, line styling and classification properties, a
 * type string and a bounding box, with no constructor or setters. getLocations turns the pairs
 * into NTGeoLocation points, and getRouteType classifies the record for drawing.
 */
package com.sysazo.net.entity.route;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteJson implements Serializable {
    private static final long serialVersionUID = 1L;
    private Property properties;
    private Geometry geometry;

    public String type;

    /** BBOX(矩形)の値 */
    public List<Integer> bbox;

    public List<NTGeoLocation> getLocations() {
        List<NTGeoLocation> locations = new ArrayList<NTGeoLocation>();

        // Pairs are stored longitude first, so element 1 is passed before element 0: [139700000,
        // 35600000] becomes NTGeoLocation(35600000, 139700000). A null geometry throws
        // NullPointerException.
        for(List<Integer> coordinate : geometry.coordinates) {
            // 経度/緯度の順で示す
            locations.add(new NTGeoLocation(
                    coordinate.get(1).intValue(), coordinate.get(0).intValue()));
        }

        return locations;
    }

    public RouteType getRouteType() {
        return RouteType.getType(properties);
    }

    public enum RouteType {
        LEAD_LINE, WALK, BUS, OTHERS;

        /**
         * The walk test runs first, so a walk record is never BUS even when transport_type is
         * "bus". Only walk records read inline, and a null inline throws NullPointerException
         * there.
         */
        public static RouteType getType(Property property) {
            // 徒歩ルートの判定
            if(TextUtils.equals(property.ways, "walk")) {
                // 引き出し線用の徒歩ルートの判定
                if(TextUtils.equals(property.inline.line_style, "auxiliary")) {
                    return LEAD_LINE;
                }
                return WALK;
            }

            // バスルートの判定
            if(TextUtils.equals(property.transport_type, "bus")) {
                return BUS;
            }

            return OTHERS;
        }
    }

    private class Geometry implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;

        List<List<Integer>> coordinates;
    }

    private class LineStyle implements Serializable {
        private static final long serialVersionUID = 1L;
        public String color;
        private String line_style;
        public int width;
        public float opacity;

        public int getColor() {
            try {
                // Drops the leading character and prefixes FF for full opacity: "#336699" becomes
                // FF336699, which is parsed as a long and cast to the int -13408615. Unparsable
                // hex yields 0, while a null or empty color throws.
                return (int) Long.parseLong("FF" + color.substring(1), 16);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public class Property implements Serializable {
        private static final long serialVersionUID = 1L;
        public String section;
        public LineStyle inline;
        public LineStyle outline;

        private String transport_type;
        String ways;
    }

}
