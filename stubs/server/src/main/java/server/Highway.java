/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): highway buses.
 * Lines are the prefecture pairs that the data's highway links join; services are their runs on the
 * dates asked.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Failure;
import server.ReplacementServer.Request;
import server.Transit.LinkDir;
import server.Transit.Trip;

final class Highway {

    /** A major line: from a prefecture to another, with the highway stops it starts from. */
    record Line(String start, String goal, List<Data.Stop> from) {
    }

    private final ReplacementServer server;
    private final Data data;
    private final Transit transit;

    Highway(ReplacementServer server, Transit transit) {
        this.server = server;
        this.data = server.data;
        this.transit = transit;
    }

    private static String prefecture(Data.Stop s) {
        return s.addressCode.substring(0, 2);
    }

    private List<LinkDir> highwayLinks() {
        List<LinkDir> list = new ArrayList<>();
        for (Data.Link l : data.links) {
            if (l.highway) {
                list.add(new LinkDir(l, "up"));
                list.add(new LinkDir(l, "down"));
            }
        }
        return list;
    }

    private List<Line> lines() {
        Map<String, Line> lines = new LinkedHashMap<>();
        for (LinkDir ld : highwayLinks()) {
            List<String> order = Data.stopsOf(ld.link(), ld.dir());
            for (int i = 0; i < order.size(); i++) {
                for (int j = i + 1; j < order.size(); j++) {
                    Data.Stop a = data.stop(order.get(i));
                    Data.Stop b = data.stop(order.get(j));
                    if (!prefecture(a).equals(prefecture(b))) {
                        Line line = lines.computeIfAbsent(prefecture(a) + ">" + prefecture(b),
                                k -> new Line(prefecture(a), prefecture(b), new ArrayList<>()));
                        if (!line.from().contains(a)) {
                            line.from().add(a);
                        }
                    }
                }
            }
        }
        return new ArrayList<>(lines.values());
    }

    private static double distance(Line line, double lat, double lon) {
        double best = Double.MAX_VALUE;
        for (Data.Stop s : line.from()) {
            best = Math.min(best, Data.meters(lat, lon, s.lat, s.lon));
        }
        return best;
    }

    private JsonObject address(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", data.prefectures.get(code).name);
        return o;
    }

    private JsonObject line(Line line) {
        JsonObject o = new JsonObject();
        o.add("start", address(line.start()));
        o.add("goal", address(line.goal()));
        return o;
    }

    /** GET highwaybus/address/major/nearest: the lines that start nearest to the point. */
    Object nearestLines(Request r) throws Failure {
        double lat = r.coord("lat");
        double lon = r.coord("lon");
        List<Line> lines = lines();
        lines.sort(Comparator.comparingDouble(l -> distance(l, lat, lon)));
        JsonArray items = new JsonArray();
        for (int i = 0; i < lines.size() && i < r.intParam("limit", 5); i++) {
            items.add(line(lines.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET highwaybus/address/major/area: the lines grouped by the region they start in, nearest region first. */
    Object areas(Request r) throws Failure {
        double lat = r.coord("lat");
        double lon = r.coord("lon");
        List<Line> lines = lines();
        lines.sort(Comparator.comparingDouble(l -> distance(l, lat, lon)));
        Map<String, JsonArray> byRegion = new LinkedHashMap<>();
        for (Line line : lines) {
            byRegion.computeIfAbsent(data.prefectures.get(line.start()).region, k -> new JsonArray()).add(line(line));
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byRegion.entrySet()) {
            JsonObject area = new JsonObject();
            area.addProperty("name", e.getKey());
            area.add("items", e.getValue());
            items.add(area);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET highwaybus/address/reachable: type departure lists where one can leave for addressCode, arrival where one can go from it. */
    Object reachable(Request r) throws Failure {
        String code = r.param("addressCode");
        boolean any = code == null || code.isEmpty();
        if (!any && !data.prefectures.containsKey(code)) {
            throw new Failure(404, "unknown address " + code);
        }
        boolean departure = !"arrival".equals(r.param("type"));
        List<String> codes = new ArrayList<>();
        for (Line line : lines()) {
            String other = departure ? line.start() : line.goal();
            String self = departure ? line.goal() : line.start();
            if ((any || self.equals(code)) && !codes.contains(other)) {
                codes.add(other);
            }
        }
        codes.sort(Comparator.naturalOrder());
        JsonArray items = new JsonArray();
        codes.forEach(c -> items.add(address(c)));
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET highwaybus/timetable: services from one address (prefecture) code to another leaving between the two times. */
    Object timetable(Request r) throws Failure {
        String start = r.require("startAddressCode");
        String goal = r.require("goalAddressCode");
        LocalDateTime from = Transit.dateTime(r.require("fromDateTime"));
        LocalDateTime to = Transit.dateTime(r.require("toDateTime"));
        JsonArray items = new JsonArray();
        List<Object[]> found = new ArrayList<>();
        for (LocalDate d = from.toLocalDate().minusDays(1); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            for (LinkDir ld : highwayLinks()) {
                for (Trip t : transit.trips(ld, d)) {
                    for (int i = 0; i < t.stops.size(); i++) {
                        for (int j = i + 1; j < t.stops.size(); j++) {
                            Data.Stop a = data.stop(t.stops.get(i));
                            Data.Stop b = data.stop(t.stops.get(j));
                            LocalDateTime leaves = t.dateTime(i);
                            if (a.addressCode.startsWith(start) && b.addressCode.startsWith(goal)
                                    && !leaves.isBefore(from) && !leaves.isAfter(to)) {
                                found.add(new Object[]{t, i, j});
                            }
                        }
                    }
                }
            }
        }
        found.sort(Comparator.comparing(x -> ((Trip) x[0]).dateTime((Integer) x[1])));
        for (Object[] x : found) {
            Trip t = (Trip) x[0];
            int i = (Integer) x[1];
            int j = (Integer) x[2];
            JsonObject fare = new JsonObject();
            fare.addProperty("max", Data.fare(t.link, t.stops.get(i), t.stops.get(j)));
            JsonObject o = new JsonObject();
            o.add("link", data.railRoad(t.link, t.dir));
            o.addProperty("operationId", t.operationId());
            o.addProperty("operationName", t.link.name);
            o.addProperty("operationDate", t.date.toString());
            o.add("start", data.stopSpot(data.stop(t.stops.get(i)), 0));
            o.add("goal", data.stopSpot(data.stop(t.stops.get(j)), 0));
            o.addProperty("startTime", Transit.hhmm(t.time(i) % 1440));
            o.addProperty("goalTime", Transit.hhmm(t.time(j) % 1440));
            o.addProperty("startTimeOver24Hour", Transit.hhmm(t.time(i)));
            o.addProperty("goalTimeOver24Hour", Transit.hhmm(t.time(j)));
            o.add("fare", fare);
            o.addProperty("hasReserveUrl", true);
            o.addProperty("bookmarked", false);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET highwaybus/stops: the stops of a service (operationId) on its date (startDate). */
    Object stops(Request r) throws Failure {
        String date = r.param("startDate");
        Trip t = transit.trip(r.require("operationId"), date == null || date.isEmpty() ? server.now().toLocalDate() : Transit.date(date));
        String node = r.param("nodeId");
        return transit.stopList(t, node == null || node.isEmpty() ? t.stops.get(0) : node, r.base);
    }
}
