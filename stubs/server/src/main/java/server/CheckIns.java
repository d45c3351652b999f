/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): check-ins.
 * One user (sign-in is a stand-in); check-ins are kept in memory, starting from the data's examples,
 * and every history, count and rate is computed from them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ReplacementServer.Failure;
import server.ReplacementServer.Request;

final class CheckIns {

    record Event(String nodeId, LocalDateTime time) {
    }

    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Map<String, String> ROWS = Map.of("a", "あ", "ka", "か", "sa", "さ", "ta", "た", "na", "な",
            "ha", "は", "ma", "ま", "ya", "や", "ra", "ら", "wa", "わ");

    private final ReplacementServer server;
    private final Data data;
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private volatile String nickName;
    private volatile String iconType;

    CheckIns(ReplacementServer server) {
        this.server = server;
        this.data = server.data;
        for (Data.CheckIn c : data.checkins) {
            events.add(new Event(c.nodeId, LocalDateTime.parse(c.time)));
        }
    }

    private List<Event> at(String nodeId) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (e.nodeId().equals(nodeId)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparing(Event::time));
        return list;
    }

    private List<Data.Link> linksAt(String nodeId) {
        List<Data.Link> list = new ArrayList<>();
        for (Data.Link l : data.links) {
            if (l.stops.contains(nodeId)) {
                list.add(l);
            }
        }
        return list;
    }

    private Set<String> stopsOf(Data.Company c) {
        Set<String> ids = new LinkedHashSet<>();
        for (Data.Link l : data.links) {
            if (l.companyId.equals(c.id)) {
                ids.addAll(l.stops);
            }
        }
        return ids;
    }

    private Set<String> checkedNodes() {
        Set<String> ids = new LinkedHashSet<>();
        events.forEach(e -> ids.add(e.nodeId()));
        return ids;
    }

    /** CheckInInformation of a stop; last is the time shown as its last check-in (null: the latest one). */
    private JsonObject information(Data.Stop s, LocalDateTime last) {
        List<Event> list = at(s.id);
        JsonObject o = new JsonObject();
        o.addProperty("nodeId", s.id);
        o.addProperty("nodeName", s.name);
        o.addProperty("nodeNameRuby", s.ruby);
        o.addProperty("addressCode", s.addressCode);
        o.addProperty("addressName", data.addressName(s.addressCode));
        o.addProperty("count", list.size());
        o.addProperty("longitude", Data.ms(s.lon));
        o.addProperty("latitude", Data.ms(s.lat));
        if (!list.isEmpty()) {
            o.addProperty("firstCheckInDatetime", list.get(0).time().format(SECOND));
            o.addProperty("lastCheckInDatetime", (last != null ? last : list.get(list.size() - 1).time()).format(SECOND));
        }
        return o;
    }

    private static JsonObject count(int total, int limit, int offset) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("limit", limit);
        o.addProperty("offset", offset);
        return o;
    }

    private Data.Stop stop(Request r) throws Failure {
        Data.Stop s = data.stop(r.require("nodeId"));
        if (s == null) {
            throw new Failure(404, "unknown stop " + r.param("nodeId"));
        }
        return s;
    }

    private Data.Company company(Request r) throws Failure {
        Data.Company c = data.company(r.require("companyId"));
        if (c == null) {
            throw new Failure(404, "unknown company " + r.param("companyId"));
        }
        return c;
    }

    // ---- user

    Object user(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("nickName", nickName);
        o.addProperty("iconType", iconType);
        o.addProperty("iconImagePath", iconType == null ? null : r.base + "contents/checkin/icon/" + iconType + ".png");
        return o;
    }

    /** POST checkin/user?nickName&iconType: a nickname of 1 to 15 characters is kept. */
    Object registerUser(Request r) {
        String name = r.param("nickName");
        JsonObject o = new JsonObject();
        if (name == null || name.trim().isEmpty() || name.codePointCount(0, name.length()) > 15) {
            o.addProperty("result", "failure");
            return o;
        }
        nickName = name.trim();
        iconType = r.param("iconType");
        o.addProperty("result", "success");
        return o;
    }

    // ---- check in

    private static JsonObject badge(String base, String key, String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("icon", base + "contents/checkin/badge/" + key + ".png");
        o.addProperty("title", title);
        o.addProperty("message", message);
        return o;
    }

    /** POST checkin/checkin?nodeId&mesh: the mesh must be the stop's; one check-in per stop an hour. */
    Object checkIn(Request r) throws Failure {
        JsonObject o = new JsonObject();
        String mesh = r.param("mesh");
        if (r.param("nodeId") == null || r.param("nodeId").isEmpty() || mesh == null || mesh.isEmpty()) {
            o.addProperty("result", "failure");
            o.addProperty("resultCode", "E003");
            o.addProperty("errorMessage", "nodeId and mesh are needed");
            return o;
        }
        Data.Stop s = stop(r);
        LocalDateTime now = server.now();
        List<Event> here = at(s.id);
        if (s.mesh != null && !s.mesh.equals(mesh)) {
            o.addProperty("result", "failure");
            o.addProperty("resultCode", "E003");
            o.addProperty("errorMessage", "not at " + s.name);
            return o;
        }
        if (!here.isEmpty() && Duration.between(here.get(here.size() - 1).time(), now).toMinutes() < 60) {
            o.addProperty("result", "failure");
            o.addProperty("resultCode", "E001");
            o.addProperty("errorMessage", "checked in here within the hour");
            return o;
        }
        boolean first = events.isEmpty();
        int nodesBefore = checkedNodes().size();
        List<String> companiesBefore = companiesChecked();
        events.add(new Event(s.id, now));
        JsonArray badges = new JsonArray();
        if (first) {
            badges.add(badge(r.base, "first", "はじめてのチェックイン", s.name + "に初めてチェックインしました"));
        }
        if (nodesBefore < 5 && checkedNodes().size() >= 5) {
            badges.add(badge(r.base, "five", "5つのバス停", "5つのバス停にチェックインしました"));
        }
        for (String id : companiesChecked()) {
            if (!companiesBefore.contains(id)) {
                badges.add(badge(r.base, "company" + id, data.company(id).name, data.company(id).name + "のバス停に初めてチェックインしました"));
            }
        }
        o.addProperty("result", "success");
        o.add("badgeInformation", badges);
        return o;
    }

    private List<String> companiesChecked() {
        List<String> ids = new ArrayList<>();
        for (String node : checkedNodes()) {
            for (Data.Link l : linksAt(node)) {
                if (!ids.contains(l.companyId)) {
                    ids.add(l.companyId);
                }
            }
        }
        return ids;
    }

    // ---- histories

    /** GET checkin/node: a stop with its links, companies and check-ins. */
    Object node(Request r) throws Failure {
        Data.Stop s = stop(r);
        JsonObject o = information(s, null);
        o.remove("longitude");
        o.remove("latitude");
        JsonArray linkIds = new JsonArray();
        JsonArray linkNames = new JsonArray();
        JsonArray companyIds = new JsonArray();
        JsonArray companyNames = new JsonArray();
        for (Data.Link l : linksAt(s.id)) {
            linkIds.add(Integer.parseInt(l.id));
            linkNames.add(l.name);
            Data.Company c = data.company(l.companyId);
            if (!companyNames.contains(new com.google.gson.JsonPrimitive(c.name))) {
                companyIds.add(Integer.parseInt(c.id));
                companyNames.add(c.name);
            }
        }
        o.add("linkIdList", linkIds);
        o.add("linkNameList", linkNames);
        o.add("companyIdList", companyIds);
        o.add("companyNameList", companyNames);
        o.addProperty("twitterMessage", s.name + "にチェックインしました");
        return o;
    }

    /** GET checkin/node/latest: the stops checked in, latest first. */
    Object latest(Request r) {
        List<Data.Stop> stops = new ArrayList<>();
        checkedNodes().forEach(id -> stops.add(data.stop(id)));
        stops.sort(Comparator.comparing((Data.Stop s) -> at(s.id).get(at(s.id).size() - 1).time()).reversed());
        JsonArray items = new JsonArray();
        for (int i = 0; i < stops.size() && i < 20; i++) {
            items.add(information(stops.get(i), null));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET checkin/node/period?from&to (yyyy-MM-dd): each check-in of those days, latest first, paged. */
    Object period(Request r) throws Failure {
        LocalDate from = Transit.date(r.require("from"));
        LocalDate to = Transit.date(r.require("to"));
        int offset = r.intParam("offset", 0);
        int limit = r.intParam("limit", 50);
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            LocalDate d = e.time().toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparing(Event::time).reversed());
        JsonArray items = new JsonArray();
        for (int i = offset; i < list.size() && items.size() < limit; i++) {
            items.add(information(data.stop(list.get(i).nodeId()), list.get(i).time()));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("count", count(list.size(), limit, offset));
        return o;
    }

    /** GET checkin/node/history?companyId&column: a company's stops of a kana row (all: every row), with their counts. */
    Object history(Request r) throws Failure {
        Data.Company c = company(r);
        String column = r.param("column") == null ? "" : r.param("column").trim();
        int offset = r.intParam("offset", 0);
        int limit = r.intParam("limit", 50);
        List<Data.Stop> stops = new ArrayList<>();
        for (String id : stopsOf(c)) {
            Data.Stop s = data.stop(id);
            if (column.isEmpty() || column.equalsIgnoreCase("all") || column.equalsIgnoreCase(s.row)
                    || column.equals(ROWS.get(s.row))) {
                stops.add(s);
            }
        }
        stops.sort(Comparator.comparing(s -> s.ruby));
        JsonArray items = new JsonArray();
        for (int i = offset; i < stops.size() && items.size() < limit; i++) {
            items.add(information(stops.get(i), null));
        }
        JsonObject o = new JsonObject();
        o.add("count", count(stops.size(), limit, offset));
        o.add("items", items);
        return o;
    }

    /** GET checkin/company/history?type&prefectureCode: companies of the type there (codes joined by . or ,) that have check-ins. */
    Object companies(Request r) throws Failure {
        String type = r.require("type");
        List<String> codes = Arrays.asList(r.require("prefectureCode").split("[.,]"));
        List<String> checked = companiesChecked();
        JsonArray items = new JsonArray();
        for (Data.Company c : data.companies) {
            if (c.type.equals(type) && codes.contains(String.valueOf(c.prefectureCode)) && checked.contains(c.id)) {
                items.add(data.companyJson(c));
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET checkin/company/rate: how many of a company's stops were checked in. */
    Object rate(Request r) throws Failure {
        Data.Company c = company(r);
        Set<String> all = stopsOf(c);
        int checked = 0;
        for (String id : all) {
            checked += at(id).isEmpty() ? 0 : 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("checkInCount", checked);
        o.addProperty("totalCount", all.size());
        return o;
    }

    /** GET checkin/count: check-ins, and the stops, links and companies they cover. */
    Object count(Request r) {
        Set<String> links = new LinkedHashSet<>();
        for (String node : checkedNodes()) {
            linksAt(node).forEach(l -> links.add(l.id));
        }
        JsonObject c = new JsonObject();
        c.addProperty("all", events.size());
        c.addProperty("node", checkedNodes().size());
        c.addProperty("link", links.size());
        c.addProperty("company", companiesChecked().size());
        JsonObject o = new JsonObject();
        o.add("checkInCount", c);
        return o;
    }
}
