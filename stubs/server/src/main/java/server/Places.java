/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): place search.
 * Free-word suggestions and keyword search filter the data's stops, stations, spots and addresses by
 * the word; nearby stops and the address of a point are found by distance.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.ReplacementServer.Failure;
import server.ReplacementServer.Request;

final class Places {

    /** A candidate: its SpotData and its distance to the point asked (or 0). */
    record Hit(JsonObject spot, double distance, int matchAt) {
    }

    private final Data data;

    Places(ReplacementServer server) {
        this.data = server.data;
    }

    private static JsonObject spot(String id, String name, String ruby, String type, double lat, double lon, String address,
                                   String addressCode, String category, int distance) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("ruby", ruby);
        o.addProperty("distance", distance);
        o.add("coord", Data.coord(lat, lon));
        o.addProperty("address", address);
        JsonArray categories = new JsonArray();
        if (category != null) {
            JsonObject c = new JsonObject();
            c.addProperty("code", type);
            c.addProperty("name", category);
            c.addProperty("level", "1");
            categories.add(c);
        }
        o.add("categories", categories);
        o.addProperty("type", type);
        o.addProperty("addressCode", addressCode);
        return o;
    }

    private static int match(String word, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase().contains(word.toLowerCase())) {
                return t.toLowerCase().indexOf(word.toLowerCase());
            }
        }
        return -1;
    }

    /** Everything whose name or reading holds the word, of the type asked (busstop, station, spot, address; none: all). */
    private List<Hit> find(String word, String type, Double lat, Double lon) {
        List<Hit> hits = new ArrayList<>();
        if (type == null || type.isEmpty() || "busstop".equals(type)) {
            for (Data.Stop s : data.stops) {
                int at = match(word, s.name, s.ruby);
                if (at >= 0) {
                    double d = lat == null ? 0 : Data.meters(lat, lon, s.lat, s.lon);
                    hits.add(new Hit(data.stopSpot(s, (int) d), d, at));
                }
            }
        }
        for (Data.Place p : data.places) {
            int at = match(word, p.name, p.ruby);
            if (at >= 0 && (type == null || type.isEmpty() || type.equals(p.type))) {
                double d = lat == null ? 0 : Data.meters(lat, lon, p.lat, p.lon);
                hits.add(new Hit(spot(p.id, p.name, p.ruby, p.type, p.lat, p.lon, data.addressName(p.addressCode),
                        p.addressCode, p.category, (int) d), d, at));
            }
        }
        if (type == null || type.isEmpty() || "address".equals(type)) {
            for (Data.Area a : data.areas) {
                int at = match(word, a.name, a.ruby);
                if (at >= 0) {
                    double d = lat == null ? 0 : Data.meters(lat, lon, a.lat, a.lon);
                    hits.add(new Hit(spot(a.code, a.name, a.ruby, "address", a.lat, a.lon, a.name, a.code, null, (int) d), d, at));
                }
            }
        }
        hits.sort(lat != null ? Comparator.comparingDouble(Hit::distance)
                : Comparator.comparingInt(Hit::matchAt).thenComparingInt(h -> h.spot().get("name").getAsString().length()));
        return hits;
    }

    private static JsonObject page(List<Hit> hits, int offset, int limit) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, offset); i < hits.size() && items.size() < limit; i++) {
            items.add(hits.get(i).spot());
        }
        JsonObject count = new JsonObject();
        count.addProperty("total", hits.size());
        count.addProperty("limit", limit);
        count.addProperty("offset", offset);
        JsonObject o = new JsonObject();
        o.add("count", count);
        o.add("items", items);
        return o;
    }

    private static Double point(Request r, String name) throws Failure {
        String v = r.param(name);
        if (v == null || v.isEmpty() || "-1".equals(v)) {
            return null;
        }
        try {
            return Data.degrees(v);
        } catch (NumberFormatException e) {
            throw new Failure(400, "bad " + name);
        }
    }

    /** GET poi/autocomplete: suggestions for a word (required), nearest first when lat/lon are given. */
    Object autocomplete(Request r) throws Failure {
        String word = r.require("word");
        Double lat = point(r, "lat");
        Double lon = lat == null ? null : point(r, "lon");
        return page(find(word, r.param("type"), lon == null ? null : lat, lon), 0, r.intParam("limit", 20));
    }

    /** GET poi/keyword: places of a type holding the word (required), paged by offset and limit. */
    Object keyword(Request r) throws Failure {
        String word = r.require("word");
        Double lat = point(r, "lat");
        Double lon = lat == null ? null : point(r, "lon");
        return page(find(word, r.param("type"), lon == null ? null : lat, lon), r.intParam("offset", 0), r.intParam("limit", 20));
    }

    /** GET busstop/around: stops within 3 km of the point, nearest first. */
    Object around(Request r) throws Failure {
        double lat = r.coord("lat");
        double lon = r.coord("lon");
        boolean highwayOnly = Boolean.parseBoolean(r.param("highwaybusOnly"));
        List<Hit> hits = new ArrayList<>();
        for (Data.Stop s : data.stops) {
            double d = Data.meters(lat, lon, s.lat, s.lon);
            if (d <= 3000 && (!highwayOnly || s.highway)) {
                hits.add(new Hit(data.stopSpot(s, (int) d), d, 0));
            }
        }
        hits.sort(Comparator.comparingDouble(Hit::distance));
        return page(hits, r.intParam("offset", 0), r.intParam("limit", 50));
    }

    /** GET address: the address (area) nearest to the point. */
    Object address(Request r) throws Failure {
        double lat = r.coord("lat");
        double lon = r.coord("lon");
        Data.Area a = data.nearestArea(lat, lon);
        JsonObject o = new JsonObject();
        o.addProperty("addressName", a.name);
        o.addProperty("addressCode", a.code);
        o.add("coord", Data.coord(lat, lon));
        return o;
    }
}
