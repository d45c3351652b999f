/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): route search.
 * An earliest-arrival search (Dijkstra over stops, by time) over the runs of the data's links and short
 * walks between stops, from a stop or a point to a stop or a point; and the shape of a found route.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import server.ReplacementServer.Failure;
import server.ReplacementServer.Request;
import server.Transit.LinkDir;
import server.Transit.Trip;

final class RouteSearch {

    /** Route times as the app reads them (DateUtils DATETIME_ISO8601). */
    static final java.time.format.DateTimeFormatter SECOND = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static final int WALK_TO_STOP = 1500;
    static final int WALK_BETWEEN_STOPS = 600;

    /** A start or goal: a stop, or a point with a name. */
    static final class Place {
        String name;
        double lat, lon;
        Data.Stop stop;
    }

    /** One part of a route: a walk, or a ride on a run from one of its stops to a later one. */
    static final class Leg {
        Place from, to;
        LocalDateTime depart, arrive;
        Trip trip;
        int fromIndex, toIndex;
    }

    private final ReplacementServer server;
    private final Data data;
    private final Transit transit;

    RouteSearch(ReplacementServer server, Transit transit) {
        this.server = server;
        this.data = server.data;
        this.transit = transit;
    }

    // ---- request parts

    /** A stop id, a place id, "lat,lon[,name]" (milliseconds of arc or degrees), or a JSON spot with id/coord/name. */
    Place place(String param, String name) throws Failure {
        if (param == null || param.trim().isEmpty()) {
            throw new Failure(400, "missing parameter " + name);
        }
        String value = param.trim();
        Place p = new Place();
        if (value.startsWith("{")) {
            JsonObject o;
            try {
                o = JsonParser.parseString(value).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(400, "bad " + name);
            }
            if (o.has("id") && data.stop(o.get("id").getAsString()) != null) {
                return ofStop(data.stop(o.get("id").getAsString()));
            }
            JsonObject c = o.has("coord") ? o.getAsJsonObject("coord") : o;
            // The app sends -1 for a spot that has no coordinate.
            if (!c.has("lat") || !c.has("lon") || c.get("lat").getAsDouble() == -1 || c.get("lon").getAsDouble() == -1) {
                throw new Failure(400, "bad " + name);
            }
            p.lat = Data.degrees(c.get("lat").getAsString());
            p.lon = Data.degrees(c.get("lon").getAsString());
            p.name = o.has("name") ? o.get("name").getAsString() : "";
            return p;
        }
        Data.Stop stop = data.stop(value);
        if (stop != null) {
            return ofStop(stop);
        }
        for (Data.Place pl : data.places) {
            if (pl.id.equals(value)) {
                p.name = pl.name;
                p.lat = pl.lat;
                p.lon = pl.lon;
                return p;
            }
        }
        String[] parts = value.split(",", 3);
        try {
            p.lat = Data.degrees(parts[0]);
            p.lon = Data.degrees(parts[1]);
        } catch (RuntimeException e) {
            throw new Failure(404, "unknown " + name + " " + value);
        }
        p.name = parts.length > 2 ? parts[2] : data.nearestArea(p.lat, p.lon).name;
        return p;
    }

    static Place ofStop(Data.Stop s) {
        Place p = new Place();
        p.name = s.name;
        p.lat = s.lat;
        p.lon = s.lon;
        p.stop = s;
        return p;
    }

    static double walkSpeed(String value) {
        if (value == null || value.isEmpty() || "normal".equals(value)) {
            return 80;
        }
        if ("slow".equals(value)) {
            return 60;
        }
        if ("fast".equals(value)) {
            return 100;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 80;
        }
    }

    static int walkMinutes(double meters, double speed) {
        return (int) Math.ceil(meters * 1.2 / speed);
    }

    static double distance(Place a, Place b) {
        return Data.meters(a.lat, a.lon, b.lat, b.lon);
    }

    // ---- the search

    /** Earliest arrival from start, leaving at departure; null when the goal can't be reached within a day. */
    List<Leg> search(Place start, Place goal, LocalDateTime departure, double speed, boolean highway) {
        Map<String, LocalDateTime> best = new HashMap<>();
        Map<String, Leg> via = new HashMap<>();
        PriorityQueue<Object[]> queue = new PriorityQueue<>(Comparator.comparing(o -> (LocalDateTime) o[1]));
        List<Place> stops = new ArrayList<>();
        data.stops.forEach(s -> stops.add(ofStop(s)));
        if (start.stop != null) {
            best.put(start.stop.id, departure);
            queue.add(new Object[]{start.stop.id, departure});
        } else {
            for (Place s : stops) {
                double d = distance(start, s);
                if (d <= WALK_TO_STOP) {
                    relax(best, via, queue, walk(start, s, departure, speed));
                }
            }
        }
        LocalDateTime limit = departure.plusDays(1);
        while (!queue.isEmpty()) {
            Object[] head = queue.poll();
            String id = (String) head[0];
            LocalDateTime at = (LocalDateTime) head[1];
            if (!at.equals(best.get(id)) || at.isAfter(limit)) {
                continue;
            }
            Place here = ofStop(data.stop(id));
            Leg came = via.get(id);
            if (came == null || came.trip != null) {
                for (Place s : stops) {
                    double d = distance(here, s);
                    if (s.stop != here.stop && d <= WALK_BETWEEN_STOPS) {
                        relax(best, via, queue, walk(here, s, at, speed));
                    }
                }
            }
            for (LinkDir ld : transit.departingFrom(here.stop)) {
                if (ld.link().highway && !highway) {
                    continue;
                }
                Trip next = null;
                for (int day = 0; day < 2 && next == null; day++) {
                    for (Trip t : transit.trips(ld, at.toLocalDate().plusDays(day))) {
                        if (!t.dateTime(t.stops.indexOf(id)).isBefore(at)) {
                            next = t;
                            break;
                        }
                    }
                }
                if (next == null) {
                    continue;
                }
                int i = next.stops.indexOf(id);
                for (int j = i + 1; j <= next.last(); j++) {
                    Leg leg = new Leg();
                    leg.from = here;
                    leg.to = ofStop(data.stop(next.stops.get(j)));
                    leg.depart = next.dateTime(i);
                    leg.arrive = next.dateTime(j);
                    leg.trip = next;
                    leg.fromIndex = i;
                    leg.toIndex = j;
                    relax(best, via, queue, leg);
                }
            }
        }
        // The goal: its stop, or a walk from a stop near the point (or straight from the start).
        List<Leg> route = null;
        LocalDateTime arrival = null;
        if (goal.stop != null) {
            if (best.containsKey(goal.stop.id)) {
                route = chain(via, goal.stop.id);
                arrival = best.get(goal.stop.id);
            }
        } else {
            for (Place s : stops) {
                LocalDateTime reached = best.get(s.stop.id);
                if (reached != null && distance(s, goal) <= WALK_TO_STOP) {
                    Leg last = walk(s, goal, reached, speed);
                    if (arrival == null || last.arrive.isBefore(arrival)) {
                        arrival = last.arrive;
                        route = chain(via, s.stop.id);
                        route.add(last);
                    }
                }
            }
        }
        if (start.stop == null && distance(start, goal) <= WALK_TO_STOP) {
            Leg direct = walk(start, goal, departure, speed);
            if (arrival == null || !direct.arrive.isAfter(arrival)) {
                route = new ArrayList<>(Collections.singletonList(direct));
            }
        }
        if (route != null && route.isEmpty()) {
            return null;
        }
        // Leave as late as the first ride allows: a walk to the first ride starts just in time.
        if (route != null && route.size() > 1 && route.get(0).trip == null && route.get(1).trip != null) {
            Leg w = route.get(0);
            long minutes = Duration.between(w.depart, w.arrive).toMinutes();
            w.arrive = route.get(1).depart;
            w.depart = w.arrive.minusMinutes(minutes);
        }
        return route;
    }

    private static Leg walk(Place from, Place to, LocalDateTime at, double speed) {
        Leg leg = new Leg();
        leg.from = from;
        leg.to = to;
        leg.depart = at;
        leg.arrive = at.plusMinutes(walkMinutes(distance(from, to), speed));
        return leg;
    }

    private static void relax(Map<String, LocalDateTime> best, Map<String, Leg> via, PriorityQueue<Object[]> queue, Leg leg) {
        String id = leg.to.stop.id;
        LocalDateTime known = best.get(id);
        if (known == null || leg.arrive.isBefore(known)) {
            best.put(id, leg.arrive);
            via.put(id, leg);
            queue.add(new Object[]{id, leg.arrive});
        }
    }

    private static List<Leg> chain(Map<String, Leg> via, String id) {
        List<Leg> legs = new ArrayList<>();
        for (Leg leg = via.get(id); leg != null; leg = leg.from.stop == null ? null : via.get(leg.from.stop.id)) {
            legs.add(0, leg);
            if (legs.size() > 50) {
                break;
            }
        }
        return legs;
    }

    static LocalDateTime departure(List<Leg> route) {
        return route.get(0).depart;
    }

    static LocalDateTime arrival(List<Leg> route) {
        return route.get(route.size() - 1).arrive;
    }

    static int fare(List<Leg> route) {
        int sum = 0;
        for (Leg l : route) {
            if (l.trip != null) {
                sum += Data.fare(l.trip.link, l.from.stop.id, l.to.stop.id);
            }
        }
        return sum;
    }

    static int rides(List<Leg> route) {
        int n = 0;
        for (Leg l : route) {
            n += l.trip != null ? 1 : 0;
        }
        return n;
    }

    static int walkTime(List<Leg> route) {
        int n = 0;
        for (Leg l : route) {
            n += l.trip == null ? (int) Duration.between(l.depart, l.arrive).toMinutes() : 0;
        }
        return n;
    }

    static String signature(List<Leg> route) {
        StringBuilder b = new StringBuilder();
        for (Leg l : route) {
            b.append(l.trip == null ? "walk" : l.trip.vehicleId()).append(l.depart).append(';');
        }
        return b.toString();
    }

    // ---- GET route

    /**
     * GET route: start, goal (see place()), basis (start|goal|first|last), time (yyyy-MM-dd'T'HH:mm[:ss]),
     * walkSpeed (slow|normal|fast or metres a minute), order (early|time|fare|transit|walk_distance),
     * plusOne, useHighwayBus. Up to three routes; none found gives an empty list.
     */
    Object route(Request r) throws Failure {
        Place start = place(r.param("start"), "start");
        Place goal = place(r.param("goal"), "goal");
        String basis = r.param("basis") == null || r.param("basis").isEmpty() ? "start" : r.param("basis");
        String time = r.param("time");
        LocalDateTime at = time == null || time.isEmpty() ? server.now() : Transit.dateTime(time);
        double speed = walkSpeed(r.param("walkSpeed"));
        boolean highway = Boolean.parseBoolean(r.param("useHighwayBus"));
        LocalDate day = at.toLocalDate();

        Map<String, List<Leg>> found = new LinkedHashMap<>();
        boolean arriveBy = "goal".equals(basis) || "last".equals(basis);
        if (arriveBy) {
            LocalDateTime by = "last".equals(basis) ? day.atTime(23, 59) : at;
            for (LocalDateTime from = by.minusHours(8); !from.isAfter(by); from = from.plusMinutes(10)) {
                List<Leg> route = search(start, goal, from, speed, highway);
                if (route != null && !arrival(route).isAfter(by)) {
                    found.putIfAbsent(signature(route), route);
                }
            }
        } else {
            LocalDateTime from = "first".equals(basis) ? day.atTime(4, 0) : at;
            for (int i = 0; i < 8; i++) {
                List<Leg> route = search(start, goal, from, speed, highway);
                if (route == null || found.putIfAbsent(signature(route), route) != null) {
                    break;
                }
                from = firstRide(route).plusMinutes(1);
            }
        }
        // Drop a route that leaves no later and arrives no earlier than another.
        List<List<Leg>> kept = new ArrayList<>();
        for (List<Leg> a : found.values()) {
            boolean dominated = false;
            for (List<Leg> b : found.values()) {
                dominated |= a != b && !departure(b).isBefore(departure(a)) && !arrival(b).isAfter(arrival(a))
                        && (departure(b).isAfter(departure(a)) || arrival(b).isBefore(arrival(a)));
            }
            if (!dominated) {
                kept.add(a);
            }
        }
        kept.sort(arriveBy ? Comparator.comparing(RouteSearch::departure).reversed() : Comparator.comparing(RouteSearch::departure));
        List<Leg> plusOne = !arriveBy && kept.size() > 3 ? kept.get(3) : null;
        found.clear();
        for (int i = 0; i < kept.size() && i < 3; i++) {
            found.put(signature(kept.get(i)), kept.get(i));
        }
        List<List<Leg>> routes = new ArrayList<>(found.values());
        routes.sort(order(r.param("order")));
        JsonArray items = new JsonArray();
        for (int i = 0; i < routes.size(); i++) {
            items.add(detail(routes.get(i), routes, i + 1, r.base));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        if (plusOne != null && Boolean.parseBoolean(r.param("plusOne"))) {
            List<List<Leg>> all = new ArrayList<>(routes);
            all.add(plusOne);
            o.add("plusOne", detail(plusOne, all, routes.size() + 1, r.base));
        }
        o.add("busLocationFreeTrialIds", new JsonArray());
        return o;
    }

    private static LocalDateTime firstRide(List<Leg> route) {
        for (Leg l : route) {
            if (l.trip != null) {
                return l.depart;
            }
        }
        return departure(route).plusMinutes(30);
    }

    static Comparator<List<Leg>> order(String key) {
        Comparator<List<Leg>> byArrival = Comparator.comparing(RouteSearch::arrival);
        if ("time".equals(key)) {
            return Comparator.comparingLong((List<Leg> x) -> Duration.between(departure(x), arrival(x)).toMinutes()).thenComparing(byArrival);
        }
        if ("fare".equals(key)) {
            return Comparator.comparingInt(RouteSearch::fare).thenComparing(byArrival);
        }
        if ("transit".equals(key)) {
            return Comparator.comparingInt(RouteSearch::rides).thenComparing(byArrival);
        }
        if ("walk_distance".equals(key)) {
            return Comparator.comparingInt(RouteSearch::walkTime).thenComparing(byArrival);
        }
        return byArrival;
    }

    private static String method(Leg l) {
        return l.trip == null ? "walk" : (l.trip.link.highway ? "highway_bus" : "bus");
    }

    private static JsonObject point(Place p) {
        JsonObject o = new JsonObject();
        o.add("coord", Data.coord(p.lat, p.lon));
        o.addProperty("name", p.name);
        o.addProperty("nodeId", p.stop == null ? null : p.stop.id);
        return o;
    }

    /** RouteResultDetailData of one route. */
    JsonObject detail(List<Leg> route, List<List<Leg>> all, int no, String base) {
        JsonArray sections = new JsonArray();
        StringBuilder text = new StringBuilder();
        StringBuilder legs = new StringBuilder();
        for (int i = 0; i < route.size(); i++) {
            Leg l = route.get(i);
            JsonObject node = new JsonObject();
            node.addProperty("type", i == 0 ? "start" : "node");
            node.add("point", point(l.from));
            if (i > 0) {
                node.addProperty("arrivalTime", route.get(i - 1).arrive.format(SECOND));
                node.addProperty("previousMethod", method(route.get(i - 1)));
            }
            node.addProperty("departureTime", l.depart.format(SECOND));
            node.addProperty("nextMethod", method(l));
            sections.add(node);

            JsonObject move = new JsonObject();
            move.addProperty("type", "move");
            move.addProperty("currentMethod", method(l));
            move.addProperty("departureTime", l.depart.format(SECOND));
            move.addProperty("arrivalTime", l.arrive.format(SECOND));
            JsonObject m = new JsonObject();
            m.addProperty("time", Duration.between(l.depart, l.arrive).toMinutes());
            text.append(l.depart.format(Transit.MINUTE).substring(11)).append(' ').append(l.from.name).append('\n');
            if (l.trip == null) {
                m.addProperty("distance", (int) Math.round(distance(l.from, l.to) * 1.2));
                text.append("  徒歩\n");
                legs.append("walk:").append(Data.ms(l.from.lat)).append(',').append(Data.ms(l.from.lon))
                        .append(':').append(Data.ms(l.to.lat)).append(',').append(Data.ms(l.to.lon));
            } else {
                m.addProperty("distance", (int) Math.round(rideMeters(l)));
                m.add("transport", transport(l, base));
                text.append("  ").append(l.trip.link.name).append(' ').append(l.trip.link.directions.get(l.trip.dir)).append('\n');
                legs.append("bus:").append(l.trip.link.id).append('_').append(l.trip.dir)
                        .append(':').append(l.from.stop.id).append(':').append(l.to.stop.id);
            }
            legs.append(';');
            move.add("move", m);
            sections.add(move);
        }
        Leg last = route.get(route.size() - 1);
        JsonObject goal = new JsonObject();
        goal.addProperty("type", "goal");
        goal.add("point", point(last.to));
        goal.addProperty("arrivalTime", last.arrive.format(SECOND));
        goal.addProperty("previousMethod", method(last));
        sections.add(goal);
        text.append(last.arrive.format(Transit.MINUTE).substring(11)).append(' ').append(last.to.name).append('\n');

        int fare = fare(route);
        long minutes = Duration.between(departure(route), arrival(route)).toMinutes();
        JsonObject totalFare = new JsonObject();
        totalFare.addProperty("cash", fare);
        totalFare.addProperty("ic", fare);
        totalFare.addProperty("unknown", 0);
        JsonObject summary = new JsonObject();
        summary.addProperty("no", no);
        summary.addProperty("departureTime", departure(route).format(SECOND));
        summary.addProperty("arrivalTime", arrival(route).format(SECOND));
        summary.add("totalFare", totalFare);
        summary.addProperty("time", minutes);
        summary.addProperty("transitCount", Math.max(0, rides(route) - 1));
        summary.addProperty("walkTime", walkTime(route));
        summary.addProperty("fastest", all.stream().allMatch(x -> Duration.between(departure(x), arrival(x)).toMinutes() >= minutes));
        summary.addProperty("cheapest", all.stream().allMatch(x -> fare(x) >= fare));
        summary.addProperty("easiest", all.stream().allMatch(x -> rides(x) >= rides(route)));
        summary.addProperty("hasUndefinedFare", false);

        JsonObject shared = new JsonObject();
        shared.addProperty("subject", route.get(0).from.name + " → " + last.to.name);
        shared.addProperty("content", text.toString() + "運賃 " + fare + "円 / " + minutes + "分");

        JsonObject o = new JsonObject();
        o.add("sharedText", shared);
        o.add("sections", sections);
        o.add("summary", summary);
        o.add("informations", new JsonArray());
        o.addProperty("shapeRequestQuery", "legs=" + URLEncoder.encode(legs.toString(), StandardCharsets.UTF_8)
                + "&departure=" + URLEncoder.encode(departure(route).format(SECOND), StandardCharsets.UTF_8)
                + "&arrival=" + URLEncoder.encode(arrival(route).format(SECOND), StandardCharsets.UTF_8));
        return o;
    }

    private double rideMeters(Leg l) {
        double m = 0;
        for (int i = l.fromIndex; i < l.toIndex; i++) {
            Data.Stop a = data.stop(l.trip.stops.get(i));
            Data.Stop b = data.stop(l.trip.stops.get(i + 1));
            m += Data.meters(a.lat, a.lon, b.lat, b.lon);
        }
        return m;
    }

    private JsonObject transport(Leg l, String base) {
        Trip t = l.trip;
        JsonObject o = new JsonObject();
        o.addProperty("lineId", t.link.id);
        o.addProperty("lineName", t.link.name);
        o.addProperty("shortLineName", t.link.shortName);
        o.addProperty("destinationName", data.stop(t.stops.get(t.last())).name);
        o.addProperty("way", t.link.directions.get(t.dir));
        o.addProperty("operationId", t.operationId());
        JsonArray links = new JsonArray();
        links.add(data.railRoad(t.link, t.dir));
        o.add("links", links);
        JsonArray stopNodes = new JsonArray();
        for (int i = l.fromIndex; i <= l.toIndex; i++) {
            Data.Stop s = data.stop(t.stops.get(i));
            JsonObject n = new JsonObject();
            n.add("coord", Data.coord(s.lat, s.lon));
            n.addProperty("name", s.name);
            n.addProperty("passed", false);
            stopNodes.add(n);
        }
        o.add("stopNodes", stopNodes);
        int fare = Data.fare(t.link, l.from.stop.id, l.to.stop.id);
        JsonObject f = new JsonObject();
        f.addProperty("cash", fare);
        f.addProperty("ic", fare);
        f.addProperty("unknown", 0);
        o.add("fare", f);
        o.addProperty("hasUndefinedFare", false);
        o.add("property", transit.property(t, l.fromIndex));
        o.add("companyPhotos", data.companyPhotos(Collections.singletonList(t.link), base));
        o.add("informations", new JsonArray());
        return o;
    }

    // ---- GET route/shape

    /** GET route/shape?legs=walk:lat,lon:lat,lon;bus:link_DIR:fromStop:toStop;... as a GeoJSON feature collection. */
    Object shape(Request r) throws Failure {
        String legs = r.require("legs");
        if (legs.contains("%3")) {
            legs = URLDecoder.decode(legs, StandardCharsets.UTF_8);
        }
        JsonArray features = new JsonArray();
        for (String leg : legs.split(";")) {
            if (leg.isEmpty()) {
                continue;
            }
            String[] p = leg.split(":");
            List<int[]> points = new ArrayList<>();
            boolean walk = p[0].equals("walk");
            try {
                if (walk) {
                    for (int i = 1; i <= 2; i++) {
                        String[] c = p[i].split(",");
                        points.add(new int[]{Integer.parseInt(c[1]), Integer.parseInt(c[0])});
                    }
                } else {
                    String[] ld = p[1].split("_");
                    Data.Link link = data.link(ld[0]);
                    List<String> order = Data.stopsOf(link, ld[1]);
                    for (int i = order.indexOf(p[2]); i >= 0 && i <= order.indexOf(p[3]); i++) {
                        Data.Stop s = data.stop(order.get(i));
                        points.add(new int[]{Data.ms(s.lon), Data.ms(s.lat)});
                    }
                }
            } catch (RuntimeException e) {
                throw new Failure(400, "bad leg " + leg);
            }
            if (points.size() < 2) {
                throw new Failure(400, "bad leg " + leg);
            }
            features.add(feature(points, walk));
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", "FeatureCollection");
        o.add("features", features);
        return o;
    }

    private static JsonObject feature(List<int[]> points, boolean walk) {
        JsonArray coordinates = new JsonArray();
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int[] pt : points) {
            JsonArray c = new JsonArray();
            c.add(pt[0]);
            c.add(pt[1]);
            coordinates.add(c);
            box[0] = Math.min(box[0], pt[0]);
            box[1] = Math.min(box[1], pt[1]);
            box[2] = Math.max(box[2], pt[0]);
            box[3] = Math.max(box[3], pt[1]);
        }
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "LineString");
        geometry.add("coordinates", coordinates);
        JsonObject props = new JsonObject();
        props.addProperty("section", walk ? "walk" : "bus");
        props.addProperty("ways", walk ? "walk" : "bus");
        props.addProperty("transport_type", walk ? "walk" : "bus");
        props.add("inline", style(walk ? "#757575" : "#2E7D32", walk ? "dot" : "solid", 6));
        props.add("outline", style("#FFFFFF", "solid", 10));
        JsonArray bbox = new JsonArray();
        for (int v : box) {
            bbox.add(v);
        }
        JsonObject f = new JsonObject();
        f.addProperty("type", "Feature");
        f.add("properties", props);
        f.add("geometry", geometry);
        f.add("bbox", bbox);
        return f;
    }

    private static JsonElement style(String color, String line, int width) {
        JsonObject o = new JsonObject();
        o.addProperty("color", color);
        o.addProperty("line_style", line);
        o.addProperty("width", width);
        o.addProperty("opacity", 1.0);
        return o;
    }
}
