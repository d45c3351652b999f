/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only):
 * the made-up data of stubs/server/data.json, its lookups and the JSON pieces that many answers share.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {

    static final class Prefecture { String name, region, regionKey, key; }
    static final class Company { String id, name, type, photo, specialMessageTitle, specialMessage; int prefectureCode; }
    static final class Stop { String id, name, ruby, row, addressCode, mesh; double lat, lon; boolean highway; }
    static final class Link {
        String id, name, shortName, companyId;
        boolean hasBusLocation, highway;
        int fare, downShift;
        List<String> stops;
        List<Integer> minutes, fares;
        Map<String, String> directions;
        Map<String, JsonElement> departures;
    }
    static final class Place { String id, name, ruby, type, addressCode, category; double lat, lon; }
    static final class Area { String code, name, ruby; double lat, lon; }
    static final class DayWeather { String code, name, wind; int high, low, pop, windSpeed; }
    static final class Observatory { String name; double lat, lon; List<DayWeather> days; }
    static final class Issue { String name, code; }
    static final class Alert { String addressCode, summary, detail; List<Issue> emergencyWarning, warning, advisory; }
    static final class RainCell { double lat, lon, radiusKm; String intensity; int fromHour, toHour; }
    static final class TrackPoint { double lat, lon; int pressure, windSpeed; }
    static final class Typhoon { String typhoonClass, comment, from, to; int number; List<TrackPoint> track; }
    static final class Revision { String companyId, status, date, updateDate; }
    static final class CheckIn { String nodeId, time; }
    static final class Ads { List<JsonObject> banner, openingPanel; }

    Map<String, Prefecture> prefectures;
    List<String> holidays;
    List<Company> companies;
    List<Stop> stops;
    List<Link> links;
    List<Place> places;
    List<Area> areas;
    List<Observatory> observatories;
    List<Alert> alerts;
    List<RainCell> rainCells;
    List<Typhoon> typhoons;
    List<Revision> revisions;
    List<CheckIn> checkins;
    Ads ads;
    /** The app's Remote Config values (key to value), for the Firebase Remote Config stand-in's fetch. */
    Map<String, String> remoteConfig;

    /** Reads the data file: the system property server.data, else stubs/server/data.json found from the working directory up. */
    static Data load() throws IOException {
        String given = System.getProperty("server.data");
        Path path = given != null ? Paths.get(given) : null;
        for (Path dir = Paths.get("").toAbsolutePath(); path == null && dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/data.json");
            if (Files.exists(candidate)) {
                path = candidate;
            }
        }
        if (path == null) {
            throw new IOException("stubs/server/data.json not found (set -Dserver.data=...)");
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        }
    }

    // ---- lookups

    Stop stop(String id) {
        for (Stop s : stops) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    Link link(String id) {
        for (Link l : links) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Area area(String code) {
        for (Area a : areas) {
            if (a.code.equals(code)) {
                return a;
            }
        }
        return null;
    }

    Area nearestArea(double lat, double lon) {
        Area best = null;
        for (Area a : areas) {
            if (best == null || meters(lat, lon, a.lat, a.lon) < meters(lat, lon, best.lat, best.lon)) {
                best = a;
            }
        }
        return best;
    }

    String addressName(String code) {
        Area a = area(code);
        return a == null ? "" : a.name;
    }

    /** The day type of a date: Sundays and listed holidays are "holiday", Saturdays "saturday", the rest "weekday". */
    String dayType(LocalDate date) {
        if (date.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.contains(date.toString())) {
            return "holiday";
        }
        return date.getDayOfWeek() == DayOfWeek.SATURDAY ? "saturday" : "weekday";
    }

    /** Stops of a link in the order a bus of the direction (up: as listed, down: reversed) serves them. */
    static List<String> stopsOf(Link link, String dir) {
        List<String> list = new ArrayList<>(link.stops);
        if ("down".equals(dir)) {
            Collections.reverse(list);
        }
        return list;
    }

    /** Minutes from the first stop of the direction to each of its stops. */
    static List<Integer> minutesOf(Link link, String dir) {
        List<Integer> list = new ArrayList<>();
        int total = link.minutes.get(link.minutes.size() - 1);
        for (int i = 0; i < link.minutes.size(); i++) {
            list.add("down".equals(dir) ? total - link.minutes.get(link.minutes.size() - 1 - i) : link.minutes.get(i));
        }
        return list;
    }

    /** Fare between two stops of a link: the listed fare steps where given, else the flat fare. */
    static int fare(Link link, String from, String to) {
        if (link.fares == null) {
            return link.fare;
        }
        int a = link.fares.get(link.stops.indexOf(from));
        int b = link.fares.get(link.stops.indexOf(to));
        return Math.abs(b - a);
    }

    // ---- geometry

    static int ms(double degrees) {
        return (int) Math.round(degrees * 3600000d);
    }

    static double degrees(String value) {
        double v = Double.parseDouble(value.trim());
        return Math.abs(v) > 1000 ? v / 3600000d : v;
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- shared JSON pieces (field names of the app's net entities)

    static JsonObject coord(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", ms(lat));
        o.addProperty("lon", ms(lon));
        return o;
    }

    JsonObject companyJson(Company c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        return o;
    }

    /** RailRoadData of one direction of a link. */
    JsonObject railRoad(Link link, String dir) {
        Company c = company(link.companyId);
        JsonObject o = new JsonObject();
        o.addProperty("id", link.id);
        o.addProperty("name", link.name);
        o.addProperty("shortName", link.shortName);
        JsonArray companies = new JsonArray();
        companies.add(companyJson(c));
        o.add("companies", companies);
        o.addProperty("directionKey", dir);
        o.addProperty("directionName", link.directions.get(dir));
        o.addProperty("hasBusLocation", link.hasBusLocation);
        o.addProperty("exactCompanyName", c.name);
        JsonArray courses = new JsonArray();
        JsonObject course = new JsonObject();
        course.addProperty("id", link.id + "_" + dir);
        courses.add(course);
        o.add("courses", courses);
        return o;
    }

    /** SpotData of a stop; distance in meters from a point, or 0. */
    JsonObject stopSpot(Stop s, int distance) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("ruby", s.ruby);
        o.addProperty("distance", distance);
        o.add("coord", coord(s.lat, s.lon));
        o.addProperty("address", addressName(s.addressCode));
        o.add("categories", new JsonArray());
        o.addProperty("type", "busstop");
        o.addProperty("addressCode", s.addressCode);
        o.addProperty("mesh", s.mesh);
        return o;
    }

    /** PlatformNodeData of a stop. */
    JsonObject platformNode(Stop s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.add("coord", coord(s.lat, s.lon));
        o.addProperty("isMaintainedPlatform", platformDirections(s).size() > 1);
        return o;
    }

    /** The directions (up/down) that depart from a stop; each is one platform. */
    List<String> platformDirections(Stop s) {
        List<String> dirs = new ArrayList<>();
        for (Link l : links) {
            for (String dir : new String[]{"up", "down"}) {
                List<String> order = stopsOf(l, dir);
                int i = order.indexOf(s.id);
                if (i >= 0 && i < order.size() - 1 && !dirs.contains(dir)) {
                    dirs.add(dir);
                }
            }
        }
        Collections.sort(dirs, Collections.reverseOrder());
        return dirs;
    }

    /** BusInformation items: the companies' notices, for the companies of the given links. */
    JsonArray informations(List<Link> forLinks, String today) {
        Map<String, Company> seen = new LinkedHashMap<>();
        for (Link l : forLinks) {
            Company c = company(l.companyId);
            if (c.specialMessage != null) {
                seen.put(c.id, c);
            }
        }
        JsonArray items = new JsonArray();
        for (Company c : seen.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("provider", c.name);
            o.add("company", companyJson(c));
            o.addProperty("type", "special");
            o.addProperty("body", c.specialMessageTitle + "\n" + c.specialMessage);
            o.addProperty("acquiredDate", today);
            items.add(o);
        }
        return items;
    }

    /** BusPhotosInfo items for the companies of the given links that have a photo. */
    JsonArray companyPhotos(List<Link> forLinks, String base) {
        JsonArray items = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Link l : forLinks) {
            Company c = company(l.companyId);
            if (c.photo == null || seen.contains(c.id)) {
                continue;
            }
            seen.add(c.id);
            JsonObject photo = new JsonObject();
            photo.addProperty("url", base + "contents/photo/" + c.photo);
            photo.addProperty("note", c.name);
            JsonArray photos = new JsonArray();
            photos.add(photo);
            JsonObject o = new JsonObject();
            o.addProperty("companyId", c.id);
            o.addProperty("companyName", c.name);
            o.add("photos", photos);
            items.add(o);
        }
        return items;
    }
}
