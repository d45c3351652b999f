/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): weather,
 * weather alerts, rainfall, typhoons and the bus companies' notices. Forecasts come from the nearest
 * observatory's pattern of days and the date asked; rain from the data's rain cells and the clock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer.Failure;
import server.ReplacementServer.Request;

final class Weather {

    private final ReplacementServer server;
    private final Data data;

    Weather(ReplacementServer server) {
        this.server = server;
        this.data = server.data;
    }

    private Data.Observatory nearest(double lat, double lon) {
        Data.Observatory best = null;
        for (Data.Observatory o : data.observatories) {
            if (best == null || Data.meters(lat, lon, o.lat, o.lon) < Data.meters(lat, lon, best.lat, best.lon)) {
                best = o;
            }
        }
        return best;
    }

    private static Data.DayWeather day(Data.Observatory obs, LocalDate date) {
        return obs.days.get((int) Math.floorMod(date.toEpochDay(), (long) obs.days.size()));
    }

    /** Weather of a day, or of one hour of it (temperature following the day's low at 2:00 and high at 14:00). */
    private static JsonObject weather(Data.DayWeather d, LocalDateTime at, boolean hourly) {
        double t = d.low + (d.high - d.low) * (1 + Math.cos(2 * Math.PI * (at.getHour() - 14) / 24d)) / 2;
        JsonObject o = new JsonObject();
        o.addProperty("date", (hourly ? at : at.toLocalDate().atStartOfDay()).format(CheckIns.SECOND));
        o.addProperty("code", d.code);
        o.addProperty("name", d.name);
        o.addProperty("temperature", String.format(java.util.Locale.ROOT, "%.1f", hourly ? t : (d.high + d.low) / 2d));
        o.addProperty("humidity", String.valueOf(40 + d.pop / 2));
        o.addProperty("precipitationPercentage", String.valueOf(d.pop));
        o.addProperty("precipitationAmount", d.pop >= 50 ? "2.5" : "0");
        o.addProperty("windSpeed", String.valueOf(d.windSpeed));
        o.addProperty("windDirection", d.wind);
        o.addProperty("highestTemperature", String.valueOf(d.high));
        o.addProperty("lowestTemperature", String.valueOf(d.low));
        return o;
    }

    /** GET weather/around: the nearest observatory's forecast for the day asked, its next 24 hours and 7 days. */
    Object around(Request r) throws Failure {
        double lat = r.coord("lat");
        double lon = r.coord("lon");
        String when = r.param("dateTime");
        LocalDateTime at = when == null || when.isEmpty() ? server.now() : Transit.dateTime(when);
        Data.Observatory obs = nearest(lat, lon);
        JsonArray hours = new JsonArray();
        for (int h = 0; h < 24; h++) {
            LocalDateTime hour = at.withMinute(0).withSecond(0).plusHours(h);
            hours.add(weather(day(obs, hour.toLocalDate()), hour, true));
        }
        JsonArray week = new JsonArray();
        for (int d = 0; d < 7; d++) {
            LocalDate date = at.toLocalDate().plusDays(d);
            week.add(weather(day(obs, date), date.atStartOfDay(), false));
        }
        JsonObject observatory = new JsonObject();
        observatory.addProperty("name", obs.name);
        observatory.add("coord", Data.coord(obs.lat, obs.lon));
        JsonObject o = new JsonObject();
        o.add("observatory", observatory);
        o.add("dailyForecast", weather(day(obs, at.toLocalDate()), at, false));
        o.add("forecastPerHours", hours);
        o.add("weeklyForecasts", week);
        return o;
    }

    /** "[[lat, lon], [lat, lon]]" as given by the app, numbers or strings, milliseconds of arc or degrees. */
    private static List<double[]> points(String coords) throws Failure {
        List<double[]> list = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(coords).getAsJsonArray()) {
                JsonArray p = e.getAsJsonArray();
                list.add(new double[]{Data.degrees(p.get(0).getAsString()), Data.degrees(p.get(1).getAsString())});
            }
        } catch (RuntimeException e) {
            throw new Failure(400, "bad coords " + coords);
        }
        return list;
    }

    /** GET weather/alert: the alerts issued for the areas of the points asked. */
    Object alerts(Request r) throws Failure {
        JsonArray items = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (double[] p : points(r.require("coords"))) {
            Data.Area area = data.nearestArea(p[0], p[1]);
            for (Data.Alert a : data.alerts) {
                if (a.addressCode.equals(area.code) && !seen.contains(area.code)) {
                    seen.add(area.code);
                    JsonObject o = new JsonObject();
                    o.addProperty("summary", a.summary);
                    o.addProperty("addressCode", area.code);
                    o.addProperty("displayAddressName", area.name);
                    o.add("coord", Data.coord(area.lat, area.lon));
                    // The report time in Japan time with its offset, the form the alert page reads.
                    o.addProperty("time", server.now().atZone(server.clock.getZone()).withZoneSameInstant(ZoneOffset.ofHours(9))
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")));
                    o.addProperty("addressName", area.name);
                    o.add("emergencyWarning", issues(a.emergencyWarning));
                    o.add("warning", issues(a.warning));
                    o.add("advisory", issues(a.advisory));
                    o.addProperty("detail", a.detail);
                    items.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private static JsonArray issues(List<Data.Issue> list) {
        JsonArray items = new JsonArray();
        if (list != null) {
            for (Data.Issue i : list) {
                JsonObject o = new JsonObject();
                o.addProperty("name", i.name);
                o.addProperty("code", i.code);
                items.add(o);
            }
        }
        return items;
    }

    /** GET weather/rainfall: for each point, the rain expected in the next term minutes (10-minute steps; only where it rains). */
    Object rainfall(Request r) throws Failure {
        int term = r.intParam("term", 60);
        LocalDateTime now = server.now();
        JsonArray items = new JsonArray();
        for (double[] p : points(r.require("coords"))) {
            JsonArray precipitations = new JsonArray();
            for (int step = 0; step <= term; step += 10) {
                LocalDateTime at = now.plusMinutes(step);
                String intensity = null;
                for (Data.RainCell c : data.rainCells) {
                    if (Data.meters(p[0], p[1], c.lat, c.lon) <= c.radiusKm * 1000 && at.getHour() >= c.fromHour
                            && at.getHour() < c.toHour && (intensity == null || c.intensity.compareTo(intensity) > 0)) {
                        intensity = c.intensity;
                    }
                }
                if (intensity != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("time", at.format(Transit.MINUTE));
                    o.addProperty("type", step <= 60 ? "nowcast" : "short_forcast");
                    o.addProperty("intensity", intensity);
                    precipitations.add(o);
                }
            }
            JsonObject coord = new JsonObject();
            coord.addProperty("lat", String.valueOf(Data.ms(p[0])));
            coord.addProperty("lon", String.valueOf(Data.ms(p[1])));
            JsonObject o = new JsonObject();
            o.addProperty("addressName", data.nearestArea(p[0], p[1]).name);
            o.add("coord", coord);
            o.add("precipitations", precipitations);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET weather/typhoon: the typhoons active today, their track every 6 hours from now. */
    Object typhoons(Request r) {
        LocalDateTime now = server.now();
        JsonArray items = new JsonArray();
        for (Data.Typhoon t : data.typhoons) {
            String today = now.toLocalDate().toString();
            if (today.compareTo(t.from) < 0 || today.compareTo(t.to) > 0) {
                continue;
            }
            // The app shows each detail as a name and its value: the position, pressure and wind now and
            // at each forecast point of the track.
            JsonArray details = new JsonArray();
            for (int i = 0; i < t.track.size(); i++) {
                Data.TrackPoint p = t.track.get(i);
                String when = i == 0 ? "Now" : now.withMinute(0).plusHours(6L * i).format(Transit.MINUTE);
                details.add(detail(when + " position", String.format("%.2f N, %.2f E", p.lat, p.lon)));
                details.add(detail(when + " central pressure", p.pressure + " hPa"));
                details.add(detail(when + " maximum wind speed", p.windSpeed + " m/s"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("typhoonClass", t.typhoonClass);
            o.addProperty("time", now.withMinute(0).format(Transit.MINUTE));
            o.addProperty("comment", t.comment);
            o.addProperty("number", t.number);
            o.add("details", details);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("serial", now.withMinute(0).format(Transit.MINUTE));
        o.add("items", items);
        return o;
    }

    private static JsonObject detail(String name, String value) {
        JsonObject d = new JsonObject();
        d.addProperty("name", name);
        d.addProperty("value", value);
        return d;
    }

    private List<Data.Company> companies(Request r) throws Failure {
        List<Data.Company> list = new ArrayList<>();
        for (String id : Arrays.asList(r.require("companyIds").split(","))) {
            Data.Company c = data.company(id.trim());
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /** GET information/diagram-revision/list: timetable revisions of the companies asked (ids joined by commas). */
    Object revisions(Request r) throws Failure {
        JsonArray items = new JsonArray();
        for (Data.Company c : companies(r)) {
            for (Data.Revision rev : data.revisions) {
                if (rev.companyId.equals(c.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("status", rev.status);
                    o.add("company", data.companyJson(c));
                    o.addProperty("diagramRevisionDate", rev.date);
                    o.addProperty("diagramRevisionDataUpdateDate", rev.updateDate);
                    items.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** GET information/transport/list: the notices of the companies asked that have one. */
    Object transportInformation(Request r) throws Failure {
        JsonArray items = new JsonArray();
        for (Data.Company c : companies(r)) {
            if (c.specialMessage == null) {
                continue;
            }
            Data.Prefecture p = data.prefectures.get(String.valueOf(c.prefectureCode));
            JsonObject o = new JsonObject();
            // BusCompanyInformationItem reads both as {code, name}.
            JsonObject region = new JsonObject();
            region.addProperty("code", p.regionKey);
            region.addProperty("name", p.region);
            o.add("region", region);
            JsonObject prefecture = new JsonObject();
            prefecture.addProperty("code", String.valueOf(c.prefectureCode));
            prefecture.addProperty("name", p.name);
            o.add("prefecture", prefecture);
            o.add("company", data.companyJson(c));
            o.addProperty("transportType", c.type);
            o.addProperty("specialMessageTitle", c.specialMessageTitle);
            o.addProperty("specialMessage", c.specialMessage);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }
}
