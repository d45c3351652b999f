/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): timetables,
 * platforms, stop lists and bus locations. Every bus run is computed from a link's departures for the
 * day type of the date asked and its minutes between stops; bus positions come from those runs and the
 * server's clock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Failure;
import server.ReplacementServer.Request;

final class Transit {

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    static final String[] DAY_TYPES = {"weekday", "saturday", "holiday"};

    /** One direction of a link. */
    record LinkDir(Data.Link link, String dir) {
        String key() {
            return link.id + "_" + dir;
        }
    }

    /** One run of a bus over one direction of a link on one date; times are minutes after that date's midnight. */
    static final class Trip {
        final Data.Link link;
        final String dir;
        final LocalDate date;
        final String dayType;
        final int index;
        final int count;
        final int start;
        final List<String> stops;
        final List<Integer> offsets;

        Trip(Data.Link link, String dir, LocalDate date, String dayType, int index, int count, int start) {
            this.link = link;
            this.dir = dir;
            this.date = date;
            this.dayType = dayType;
            this.index = index;
            this.count = count;
            this.start = start;
            this.stops = Data.stopsOf(link, dir);
            this.offsets = Data.minutesOf(link, dir);
        }

        int time(int i) {
            return start + offsets.get(i);
        }

        LocalDateTime dateTime(int i) {
            return date.atStartOfDay().plusMinutes(time(i));
        }

        int last() {
            return stops.size() - 1;
        }

        String operationId() {
            return link.id + "_" + dir + "_" + dayType + "_" + index;
        }

        String vehicleId() {
            return link.id + "_" + dir + "_" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + index;
        }

        /** Index of the stop the bus last left (or stands at), or -1 when the run has not started or has ended. */
        int position(LocalDateTime now) {
            long minute = java.time.Duration.between(date.atStartOfDay(), now).toMinutes();
            if (minute < time(0) || minute >= time(last())) {
                return -1;
            }
            int i = 0;
            while (i < last() && time(i + 1) <= minute) {
                i++;
            }
            return i;
        }
    }

    private final ReplacementServer server;
    private final Data data;

    Transit(ReplacementServer server) {
        this.server = server;
        this.data = server.data;
    }

    // ---- runs

    /** Departure minutes from the first stop of a direction: "HH:mm-HH:mm/N" (every N minutes) or a list of HH:mm. */
    List<Integer> departures(Data.Link link, String dir, String dayType) {
        List<Integer> list = new ArrayList<>();
        JsonElement rule = link.departures.get(dayType);
        if (rule == null) {
            return list;
        }
        int shift = "down".equals(dir) ? link.downShift : 0;
        if (rule.isJsonArray()) {
            for (JsonElement e : rule.getAsJsonArray()) {
                list.add(minutes(e.getAsString()) + shift);
            }
        } else {
            String[] parts = rule.getAsString().split("[-/]");
            for (int m = minutes(parts[0]); m <= minutes(parts[1]); m += Integer.parseInt(parts[2])) {
                list.add(m + shift);
            }
        }
        return list;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String hhmm(int minutes) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    List<Trip> trips(LinkDir ld, LocalDate date) {
        String dayType = data.dayType(date);
        List<Integer> starts = departures(ld.link, ld.dir, dayType);
        List<Trip> trips = new ArrayList<>();
        for (int i = 0; i < starts.size(); i++) {
            trips.add(new Trip(ld.link, ld.dir, date, dayType, i, starts.size(), starts.get(i)));
        }
        return trips;
    }

    /** The link directions that leave a stop (it is on them and not their last stop). */
    List<LinkDir> departingFrom(Data.Stop stop) {
        List<LinkDir> list = new ArrayList<>();
        for (Data.Link l : data.links) {
            for (String dir : new String[]{"up", "down"}) {
                List<String> order = Data.stopsOf(l, dir);
                int i = order.indexOf(stop.id);
                if (i >= 0 && i < order.size() - 1) {
                    list.add(new LinkDir(l, dir));
                }
            }
        }
        return list;
    }

    /** Runs leaving a stop on a date over the given link directions, by their time there. */
    List<Trip> leaving(Data.Stop stop, List<LinkDir> links, LocalDate date) {
        List<Trip> list = new ArrayList<>();
        for (LinkDir ld : links) {
            for (Trip t : trips(ld, date)) {
                int i = t.stops.indexOf(stop.id);
                if (i >= 0 && i < t.last()) {
                    list.add(t);
                }
            }
        }
        list.sort(Comparator.comparingInt(t -> t.time(t.stops.indexOf(stop.id))));
        return list;
    }

    // ---- request parts

    Data.Stop stop(Request r, String name) throws Failure {
        Data.Stop s = data.stop(r.require(name));
        if (s == null) {
            throw new Failure(404, "unknown stop " + r.param(name));
        }
        return s;
    }

    /** "id_DIR,id_DIR" (a bare id means both directions); empty means all that leave the stop. Unknown ones are skipped. */
    List<LinkDir> links(String param, Data.Stop stop) {
        List<LinkDir> departing = departingFrom(stop);
        if (param == null || param.trim().isEmpty()) {
            return departing;
        }
        List<LinkDir> list = new ArrayList<>();
        for (LinkDir ld : departing) {
            for (String key : param.split(",")) {
                if (key.trim().equals(ld.key()) || key.trim().equals(ld.link.id)) {
                    list.add(ld);
                }
            }
        }
        return list;
    }

    JsonArray linkStatuses(String param, List<LinkDir> known) {
        JsonArray items = new JsonArray();
        List<String> keys = new ArrayList<>();
        if (param == null || param.trim().isEmpty()) {
            known.forEach(ld -> keys.add(ld.key()));
        } else {
            for (String key : param.split(",")) {
                keys.add(key.trim());
            }
        }
        for (String key : keys) {
            LinkDir match = null;
            for (LinkDir ld : known) {
                if (key.equals(ld.key()) || key.equals(ld.link.id)) {
                    match = ld;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("linkId", key.split("_")[0]);
            o.addProperty("status", match != null ? "normal" : "notExists");
            items.add(o);
        }
        return items;
    }

    static LocalDate date(String value) throws Failure {
        try {
            return LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value);
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            throw new Failure(400, "bad date " + value);
        }
    }

    static LocalDateTime dateTime(String value) throws Failure {
        try {
            return LocalDateTime.parse(value.length() == 16 ? value + ":00" : value.substring(0, Math.min(19, value.length())));
        } catch (DateTimeParseException e) {
            throw new Failure(400, "bad date and time " + value);
        }
    }

    /** The next date from today (inclusive) that has the day type. */
    LocalDate nextDateOf(String dayType) {
        LocalDate d = server.now().toLocalDate();
        for (int i = 0; i < 14 && !data.dayType(d).equals(dayType); i++) {
            d = d.plusDays(1);
        }
        return d;
    }

    // ---- JSON pieces

    JsonObject property(Trip t, int i) {
        JsonObject o = new JsonObject();
        o.addProperty("midnightBus", t.time(i) >= 23 * 60);
        o.addProperty("lastBus", t.index == t.count - 1);
        o.addProperty("payment", t.link.highway ? "before" : "after");
        o.addProperty("entrance", t.link.highway ? "front" : "rear");
        o.addProperty("startingNode", i == 0);
        return o;
    }

    /** DiagramData: the run's departure from its i-th stop. */
    JsonObject diagram(Trip t, int i) {
        Data.Stop dest = data.stop(t.stops.get(t.last()));
        JsonObject o = new JsonObject();
        o.addProperty("departureTime", hhmm(t.time(i)));
        o.addProperty("departureDateTime", t.dateTime(i).format(MINUTE));
        o.add("link", data.railRoad(t.link, t.dir));
        o.addProperty("operationId", t.operationId());
        o.addProperty("destinationId", dest.id);
        o.addProperty("destinationName", dest.name);
        o.add("property", property(t, i));
        o.addProperty("lineName", t.link.name);
        o.addProperty("lineCompanyName", data.company(t.link.companyId).name);
        return o;
    }

    /** DirectDiagramData: the run from one stop to a later one. */
    JsonObject directDiagram(Trip t, int from, int to) {
        Data.Stop dest = data.stop(t.stops.get(t.last()));
        JsonObject o = new JsonObject();
        o.addProperty("departureTime", hhmm(t.time(from)));
        o.addProperty("departureDateTime", t.dateTime(from).format(MINUTE));
        o.addProperty("departureHour", String.format(java.util.Locale.ROOT, "%02d", t.time(from) / 60));
        o.addProperty("arrivalTime", hhmm(t.time(to)));
        o.addProperty("arrivalDateTime", t.dateTime(to).format(MINUTE));
        o.addProperty("time", String.valueOf(t.time(to) - t.time(from)));
        o.add("link", data.railRoad(t.link, t.dir));
        o.addProperty("operationId", t.operationId());
        o.addProperty("destinationId", dest.id);
        o.addProperty("destinationName", dest.name);
        o.add("property", property(t, from));
        o.addProperty("lineName", t.link.name);
        o.addProperty("lineCompanyName", data.company(t.link.companyId).name);
        return o;
    }

    /** TimetableData of a stop on a date; the latest index points at the next departure when the date is today. */
    JsonObject timetable(Data.Stop stop, List<LinkDir> links, LocalDate date) {
        JsonArray diagrams = new JsonArray();
        int latest = -1;
        LocalDateTime now = server.now();
        for (Trip t : leaving(stop, links, date)) {
            int i = t.stops.indexOf(stop.id);
            if (latest < 0 && !t.dateTime(i).isBefore(now)) {
                latest = diagrams.size();
            }
            diagrams.add(diagram(t, i));
        }
        JsonObject o = new JsonObject();
        o.add("diagrams", diagrams);
        o.addProperty("latestDiagramIndex", date.equals(now.toLocalDate()) ? Math.max(latest, 0) : 0);
        return o;
    }

    JsonArray revisions(List<LinkDir> links) {
        JsonArray items = new JsonArray();
        for (Data.Revision rev : data.revisions) {
            JsonArray related = new JsonArray();
            for (LinkDir ld : links) {
                if (ld.link.companyId.equals(rev.companyId) && !contains(related, ld.link.id)) {
                    related.add(ld.link.id);
                }
            }
            if (related.size() == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("relatedLinkIds", related);
            o.addProperty("diagramRevisionDataUpdateDate", rev.updateDate);
            o.addProperty("status", rev.status);
            o.addProperty("title", data.company(rev.companyId).name + " " + rev.date);
            o.addProperty("diagramRevisionDate", rev.date);
            items.add(o);
        }
        return items;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<Data.Link> linksOf(List<LinkDir> links) {
        List<Data.Link> list = new ArrayList<>();
        links.forEach(ld -> list.add(ld.link));
        return list;
    }

    /** The parts every timetable answer carries next to its diagrams. */
    private void common(JsonObject o, Request r, Data.Stop stop, List<LinkDir> links) {
        o.add("platformNode", data.platformNode(stop));
        o.add("informations", data.informations(linksOf(links), server.now().toLocalDate().toString()));
        o.add("companyPhotos", data.companyPhotos(linksOf(links), r.base));
        o.add("busLocationFreeTrialIds", new JsonArray());
    }

    // ---- timetables

    /** GET timetable: a stop's departures for each day type (weekday, saturday, holiday). */
    Object weekly(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        List<LinkDir> links = links(r.param("linkId"), stop);
        JsonObject o = new JsonObject();
        for (String dayType : DAY_TYPES) {
            o.add(dayType + "Timetable", timetable(stop, links, nextDateOf(dayType)));
        }
        o.addProperty("serviceDayOfWeek", data.dayType(server.now().toLocalDate()));
        o.add("diagramRevisions", revisions(links));
        common(o, r, stop, links);
        return o;
    }

    /** GET timetable/daily: a stop's departures on the date asked (its day type decides the runs). */
    Object daily(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        LocalDate date = date(r.require("date"));
        List<LinkDir> links = links(r.param("linkId"), stop);
        JsonObject o = new JsonObject();
        o.add("timetable", timetable(stop, links, date));
        o.add("diagramRevisions", revisions(links));
        o.add("linkIdStatuses", linkStatuses(r.param("linkId"), links));
        o.addProperty("targetDate", date.toString());
        common(o, r, stop, links);
        return o;
    }

    /** GET timetable/range: departures from dateTime for range minutes, across midnight if needed. */
    Object range(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        LocalDateTime from = dateTime(r.require("dateTime"));
        LocalDateTime to = from.plusMinutes(r.intParam("range", 720));
        List<LinkDir> links = links(r.param("linkId"), stop);
        JsonArray diagrams = new JsonArray();
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            for (Trip t : leaving(stop, links, d)) {
                LocalDateTime at = t.dateTime(t.stops.indexOf(stop.id));
                if (!at.isBefore(from) && !at.isAfter(to)) {
                    diagrams.add(diagram(t, t.stops.indexOf(stop.id)));
                }
            }
        }
        JsonObject timetable = new JsonObject();
        timetable.add("diagrams", diagrams);
        timetable.addProperty("latestDiagramIndex", 0);
        JsonObject o = new JsonObject();
        o.add("timetable", timetable);
        common(o, r, stop, links);
        return o;
    }

    /** GET timetable/latest: the next three departures of each link direction asked, one item per link asked. */
    Object latest(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        LocalDateTime now = server.now();
        JsonArray items = new JsonArray();
        String param = r.param("linkId");
        List<String> keys = new ArrayList<>();
        if (param == null || param.isEmpty()) {
            departingFrom(stop).forEach(ld -> keys.add(ld.key()));
        } else {
            for (String k : param.split(",")) {
                keys.add(k.trim());
            }
        }
        for (String key : keys) {
            String[] parts = key.split("_");
            JsonArray diagrams = new JsonArray();
            List<LinkDir> links = links(key, stop);
            for (int day = 0; day < 2 && diagrams.size() < 3; day++) {
                for (Trip t : leaving(stop, links, now.toLocalDate().plusDays(day))) {
                    int i = t.stops.indexOf(stop.id);
                    if (diagrams.size() < 3 && !t.dateTime(i).isBefore(now)) {
                        diagrams.add(diagram(t, i));
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("linkId", parts[0]);
            item.addProperty("directionKey", parts.length > 1 ? parts[1] : "");
            item.add("diagrams", diagrams);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("busLocationFreeTrialIds", new JsonArray());
        return o;
    }

    private JsonObject direct(Data.Stop start, Data.Stop goal, LocalDate date) {
        JsonArray diagrams = new JsonArray();
        int latest = -1;
        LocalDateTime now = server.now();
        List<LinkDir> through = new ArrayList<>();
        for (LinkDir ld : departingFrom(start)) {
            List<String> order = Data.stopsOf(ld.link, ld.dir);
            if (order.indexOf(goal.id) > order.indexOf(start.id)) {
                through.add(ld);
            }
        }
        for (Trip t : leaving(start, through, date)) {
            int from = t.stops.indexOf(start.id);
            if (latest < 0 && !t.dateTime(from).isBefore(now)) {
                latest = diagrams.size();
            }
            diagrams.add(directDiagram(t, from, t.stops.indexOf(goal.id)));
        }
        JsonObject o = new JsonObject();
        o.add("diagrams", diagrams);
        o.addProperty("latestDiagramIndex", date.equals(now.toLocalDate()) ? Math.max(latest, 0) : 0);
        return o;
    }

    /** GET timetable/direct: the runs from one stop to another for each day type. */
    Object directWeekly(Request r) throws Failure {
        Data.Stop start = stop(r, "startNodeId");
        Data.Stop goal = stop(r, "goalNodeId");
        JsonObject o = new JsonObject();
        for (String dayType : DAY_TYPES) {
            o.add(dayType + "Timetable", direct(start, goal, nextDateOf(dayType)));
        }
        o.addProperty("serviceDayOfWeek", data.dayType(server.now().toLocalDate()));
        common(o, r, start, departingFrom(start));
        return o;
    }

    /** GET timetable/direct/daily: the runs from one stop to another on a date. */
    Object directDaily(Request r) throws Failure {
        Data.Stop start = stop(r, "startNodeId");
        Data.Stop goal = stop(r, "goalNodeId");
        LocalDate date = date(r.require("date"));
        JsonObject o = new JsonObject();
        o.add("timetable", direct(start, goal, date));
        o.addProperty("targetDate", date.toString());
        common(o, r, start, departingFrom(start));
        return o;
    }

    // ---- platforms and stops

    private JsonObject platformCoord(Data.Stop stop, String dir, int count) {
        double shift = count < 2 ? 0 : ("up".equals(dir) ? 0.0001 : -0.0001);
        return Data.coord(stop.lat + shift, stop.lon);
    }

    /** GET platform: a stop's platforms (one per direction leaving it) with their links. */
    Object platforms(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        List<String> dirs = data.platformDirections(stop);
        JsonArray platforms = new JsonArray();
        for (int p = 0; p < dirs.size(); p++) {
            JsonArray links = new JsonArray();
            for (LinkDir ld : departingFrom(stop)) {
                if (ld.dir.equals(dirs.get(p))) {
                    links.add(data.railRoad(ld.link, ld.dir));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", stop.id + "_" + (p + 1));
            o.addProperty("name", "のりば" + (p + 1));
            o.add("coord", platformCoord(stop, dirs.get(p), dirs.size()));
            o.add("links", links);
            platforms.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("platforms", platforms);
        o.add("platformNode", data.platformNode(stop));
        return o;
    }

    /** GET platform/list: platform locations of a stop, and the one a link leaves from when linkId is given. */
    Object platformMap(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        String linkId = r.param("linkId");
        List<String> dirs = data.platformDirections(stop);
        JsonArray locations = new JsonArray();
        Integer departure = null;
        for (int p = 0; p < dirs.size(); p++) {
            JsonArray ids = new JsonArray();
            for (LinkDir ld : departingFrom(stop)) {
                if (ld.dir.equals(dirs.get(p))) {
                    ids.add(ld.key());
                    if (departure == null && linkId != null && (linkId.equals(ld.key()) || linkId.equals(ld.link.id))) {
                        departure = p;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("shortName", String.valueOf(p + 1));
            o.add("coord", platformCoord(stop, dirs.get(p), dirs.size()));
            o.add("linkIds", ids);
            locations.add(o);
        }
        JsonObject dep = new JsonObject();
        dep.addProperty("name", departure == null ? null : "のりば" + (departure + 1));
        dep.addProperty("platformLocationsIndex", departure);
        JsonObject o = new JsonObject();
        o.add("platformLocations", locations);
        o.add("departurePlatform", dep);
        return o;
    }

    /** BusStopListData: the stops of one run with its times there. */
    JsonObject stopList(Trip t, String nodeId, String base) {
        JsonArray items = new JsonArray();
        for (int i = 0; i <= t.last(); i++) {
            Data.Stop s = data.stop(t.stops.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            o.add("coord", Data.coord(s.lat, s.lon));
            o.addProperty("arrivalTime", hhmm(t.time(i)));
            o.addProperty("departureTime", hhmm(t.time(i)));
            o.addProperty("passed", false);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nodeId", nodeId);
        o.addProperty("operationId", t.operationId());
        o.add("items", items);
        if (t.link.highway) {
            o.addProperty("highwaybusReserveUrl", base + "contents/highwaybus/reserve?operationId=" + t.operationId()
                    + "&date=" + t.date);
        }
        return o;
    }

    /** The run named by an operation id (link_DIR_dayType_index) on a date. */
    Trip trip(String operationId, LocalDate date) throws Failure {
        String[] p = operationId.split("_");
        Data.Link link = p.length == 4 ? data.link(p[0]) : null;
        if (link == null) {
            throw new Failure(404, "unknown operation " + operationId);
        }
        List<Integer> starts = departures(link, p[1], p[2]);
        int index;
        try {
            index = Integer.parseInt(p[3]);
        } catch (NumberFormatException e) {
            throw new Failure(404, "unknown operation " + operationId);
        }
        if (index < 0 || index >= starts.size()) {
            throw new Failure(404, "unknown operation " + operationId);
        }
        return new Trip(link, p[1], date, p[2], index, starts.size(), starts.get(index));
    }

    /** GET stops: the stops of the run named by operationId. */
    Object stopsByOperation(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        String time = r.param("time");
        LocalDate date = time == null || time.isEmpty() ? server.now().toLocalDate() : date(time);
        return stopList(trip(r.require("operationId"), date), stop.id, r.base);
    }

    /** GET stops/by-link: the stops of the next run of a link direction leaving the stop at or after time. */
    Object stopsByLink(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        String time = r.param("time");
        LocalDateTime from = time == null || time.isEmpty() ? server.now() : dateTime(time);
        List<LinkDir> links = links(r.require("linkId"), stop);
        for (int day = 0; day < 7; day++) {
            for (Trip t : leaving(stop, links, from.toLocalDate().plusDays(day))) {
                if (!t.dateTime(t.stops.indexOf(stop.id)).isBefore(from)) {
                    return stopList(t, stop.id, r.base);
                }
            }
        }
        throw new Failure(404, "no run of " + r.param("linkId") + " from " + stop.id);
    }

    /** GET stops/direct: the stops reachable without change from a stop over the given link directions. */
    Object directStops(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        Map<String, JsonObject> byNode = new LinkedHashMap<>();
        for (LinkDir ld : links(r.param("linkId"), stop)) {
            List<String> order = Data.stopsOf(ld.link, ld.dir);
            for (int i = order.indexOf(stop.id) + 1; i < order.size(); i++) {
                Data.Stop s = data.stop(order.get(i));
                JsonObject o = byNode.get(s.id);
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty("nodeId", s.id);
                    o.addProperty("nodeName", s.name);
                    o.addProperty("nodeRuby", s.ruby);
                    o.addProperty("nodeKanaRow", s.row);
                    o.add("relatedLinkIds", new JsonArray());
                    byNode.put(s.id, o);
                }
                o.getAsJsonArray("relatedLinkIds").add(ld.key());
            }
        }
        JsonArray items = new JsonArray();
        byNode.values().forEach(items::add);
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    // ---- bus locations

    static int congestion(LocalDateTime now) {
        int h = now.getHour();
        return (h >= 7 && h < 9) || (h >= 17 && h < 19) ? 3 : (h >= 10 && h < 16 ? 2 : 1);
    }

    /** Runs of a link direction that are on the road now (today's, and yesterday's that run past midnight). */
    List<Trip> running(LinkDir ld, LocalDateTime now) {
        List<Trip> list = new ArrayList<>();
        for (int day = -1; day <= 0; day++) {
            for (Trip t : trips(ld, now.toLocalDate().plusDays(day))) {
                if (t.position(now) >= 0) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    JsonObject busRoadInfo(LinkDir ld) {
        JsonObject o = data.railRoad(ld.link, ld.dir);
        o.remove("courses");
        o.remove("exactCompanyName");
        o.addProperty("type", ld.link.highway ? "highwaybus" : "bus");
        return o;
    }

    /** GET buslocation/approaching: buses on the road now that have yet to reach the stop, by minutes left. */
    Object approaching(Request r) throws Failure {
        Data.Stop stop = stop(r, "nodeId");
        boolean nearestOnly = Boolean.parseBoolean(r.param("nearestOnly"));
        List<LinkDir> links = links(r.param("linkId"), stop);
        LocalDateTime now = server.now();
        JsonArray items = new JsonArray();
        for (LinkDir ld : links) {
            if (!ld.link.hasBusLocation) {
                continue;
            }
            List<JsonObject> found = new ArrayList<>();
            for (Trip t : running(ld, now)) {
                int k = t.stops.indexOf(stop.id);
                int at = t.position(now);
                if (k > at) {
                    JsonObject o = new JsonObject();
                    o.add("link", busRoadInfo(ld));
                    o.addProperty("approachingBeforeIndex", k - at);
                    o.addProperty("destinationName", data.stop(t.stops.get(t.last())).name);
                    o.addProperty("remainingMinutes", java.time.Duration.between(now, t.dateTime(k)).toMinutes());
                    o.addProperty("busVehicleId", t.vehicleId());
                    found.add(o);
                }
            }
            found.sort(Comparator.comparingLong(o -> o.get("remainingMinutes").getAsLong()));
            for (int i = 0; i < found.size() && (!nearestOnly || i < 1); i++) {
                items.add(found.get(i));
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("linkIdStatuses", linkStatuses(r.param("linkId"), links));
        o.add("busLocationFreeTrialIds", new JsonArray());
        return o;
    }

    /** GET buslocation: the buses on the road now on a link direction, with minutes left to the boarding stop. */
    Object busLocation(Request r) throws Failure {
        Data.Stop from = stop(r, "fromNodeId");
        String linkId = r.require("linkId");
        List<LinkDir> links = new ArrayList<>();
        for (Data.Link l : data.links) {
            for (String dir : new String[]{"up", "down"}) {
                if (linkId.equals(l.id + "_" + dir) || linkId.equals(l.id)) {
                    links.add(new LinkDir(l, dir));
                }
            }
        }
        if (links.isEmpty()) {
            throw new Failure(404, "unknown link " + linkId);
        }
        LocalDateTime now = server.now();
        JsonArray items = new JsonArray();
        for (LinkDir ld : links) {
            if (!ld.link.hasBusLocation) {
                continue;
            }
            for (Trip t : running(ld, now)) {
                int at = t.position(now);
                int k = t.stops.indexOf(from.id);
                JsonObject o = new JsonObject();
                o.addProperty("previousNodeId", t.stops.get(at));
                o.addProperty("nextNodeId", t.stops.get(at + 1));
                o.addProperty("destinationName", data.stop(t.stops.get(t.last())).name);
                o.addProperty("remainingMinutes", k > at ? java.time.Duration.between(now, t.dateTime(k)).toMinutes() : -1);
                o.addProperty("busVehicleId", t.vehicleId());
                o.addProperty("hasArrivalPredictionTime", true);
                o.addProperty("congestionRate", congestion(now));
                items.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET buslocation/arrival-prediction-time: when the bus (busVehicleId) reaches each stop still ahead of it. */
    Object arrivalPrediction(Request r) throws Failure {
        String vehicle = r.require("busVehicleId");
        String[] p = vehicle.split("_");
        Data.Link link = p.length == 4 ? data.link(p[0]) : null;
        if (link == null) {
            throw new Failure(404, "unknown bus " + vehicle);
        }
        LocalDate date;
        try {
            date = LocalDate.parse(p[2], DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new Failure(404, "unknown bus " + vehicle);
        }
        Trip trip = trip(link.id + "_" + p[1] + "_" + data.dayType(date) + "_" + p[3], date);
        LocalDateTime now = server.now();
        int at = trip.position(now);
        JsonArray items = new JsonArray();
        for (int i = 0; i <= trip.last(); i++) {
            Data.Stop s = data.stop(trip.stops.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("nodeName", s.name);
            o.addProperty("nodeId", s.id);
            o.addProperty("time", at >= 0 && i <= at ? null : hhmm(trip.time(i)));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        JsonArray statuses = new JsonArray();
        JsonObject status = new JsonObject();
        status.addProperty("linkId", link.id);
        status.addProperty("status", "normal");
        statuses.add(status);
        o.add("linkIdStatuses", statuses);
        if (at >= 0) {
            JsonObject bus = new JsonObject();
            bus.addProperty("previousNodeId", trip.stops.get(at));
            bus.addProperty("nextNodeId", trip.stops.get(at + 1));
            bus.addProperty("destinationName", data.stop(trip.stops.get(trip.last())).name);
            bus.addProperty("busVehicleId", vehicle);
            bus.addProperty("congestionRate", congestion(now));
            o.add("busPosition", bus);
        }
        return o;
    }
}
