/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): the HTTP
 * side. It answers every path the app's Retrofit interfaces name, under any of the prefixes in
 * stubs/server/README.md, computes each answer from data.json, the request and the clock, and keeps
 * what is posted in memory (readable back through posts()).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ReplacementServer {

    /** First path segments that name one of the app's API bases; the rest of the path is the same for all. */
    static final List<String> PREFIXES = Arrays.asList("api", "contents", "storage", "site");

    /** A request as the handlers see it. */
    static final class Request {
        String method;
        String path;
        String base;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> fields = new LinkedHashMap<>();
        final JsonArray files = new JsonArray();
        JsonElement json;

        String param(String name) {
            return query.get(name);
        }

        /** A parameter that must be present and not empty, else the error answer 400. */
        String require(String name) throws Failure {
            String value = query.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(400, "missing parameter " + name);
            }
            return value.trim();
        }

        /** A latitude or longitude in milliseconds of arc (or degrees), as degrees. */
        double coord(String name) throws Failure {
            try {
                return Data.degrees(require(name));
            } catch (NumberFormatException e) {
                throw new Failure(400, "not a coordinate: " + name);
            }
        }

        int intParam(String name, int fallback) throws Failure {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, "not a number: " + name);
            }
        }
    }

    /** The error answer: an HTTP status (400 bad input, 404 unknown stop/link/...) with a small JSON body. */
    static final class Failure extends Exception {
        final int status;

        Failure(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    /** An HTML page (for the app's web views), as opposed to a JSON answer. */
    static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    interface Handler {
        Object handle(Request request) throws Failure;
    }

    final Data data;
    volatile Clock clock = Clock.systemDefaultZone();
    private volatile boolean premium;
    private volatile JsonObject stopNotice;
    private final List<JsonObject> posts = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private ReplacementServer(Data data, int port) throws IOException {
        this.data = data;
        Transit transit = new Transit(this);
        RouteSearch routes = new RouteSearch(this, transit);
        Places places = new Places(this);
        Highway highway = new Highway(this, transit);
        CheckIns checkIns = new CheckIns(this);
        Weather weather = new Weather(this);

        get("timetable", transit::weekly);
        get("timetable/daily", transit::daily);
        get("timetable/range", transit::range);
        get("timetable/latest", transit::latest);
        get("timetable/direct", transit::directWeekly);
        get("timetable/direct/daily", transit::directDaily);
        get("platform", transit::platforms);
        get("platform/list", transit::platformMap);
        get("stops", transit::stopsByOperation);
        get("stops/by-link", transit::stopsByLink);
        get("stops/direct", transit::directStops);
        get("buslocation", transit::busLocation);
        get("buslocation/approaching", transit::approaching);
        get("buslocation/arrival-prediction-time", transit::arrivalPrediction);
        get("route", routes::route);
        get("route/shape", routes::shape);
        get("poi/autocomplete", places::autocomplete);
        get("poi/keyword", places::keyword);
        get("busstop/around", places::around);
        get("address", places::address);
        get("highwaybus/timetable", highway::timetable);
        get("highwaybus/stops", highway::stops);
        get("highwaybus/address/major/nearest", highway::nearestLines);
        get("highwaybus/address/reachable", highway::reachable);
        get("highwaybus/address/major/area", highway::areas);
        get("checkin/user", checkIns::user);
        post("checkin/user", checkIns::registerUser);
        post("checkin/checkin", checkIns::checkIn);
        get("checkin/node", checkIns::node);
        get("checkin/node/latest", checkIns::latest);
        get("checkin/node/period", checkIns::period);
        get("checkin/node/history", checkIns::history);
        get("checkin/company/history", checkIns::companies);
        get("checkin/company/rate", checkIns::rate);
        get("checkin/count", checkIns::count);
        get("weather/around", weather::around);
        get("weather/alert", weather::alerts);
        get("weather/rainfall", weather::rainfall);
        get("weather/typhoon", weather::typhoons);
        get("information/diagram-revision/list", weather::revisions);
        get("information/transport/list", weather::transportInformation);
        get("account/premium-user-profile", this::billing);
        get("account/auth-token/latest", this::authToken);
        get("smartpass/auth-url", this::authUrl);
        get("initialize", this::initialize);
        get("ad/example-application-ads/banner", r -> ads(r, data.ads.banner));
        get("ad/example-application-ads/opening-panel", r -> ads(r, data.ads.openingPanel));
        get("do-nothing", this::store);
        get("remote-config", r -> {
            JsonObject o = new JsonObject();
            o.add("entries", new Gson().toJsonTree(data.remoteConfig));
            return o;
        });
        for (String path : new String[]{"opinion/others", "opinion/checkin", "opinion/company-photo", "opinion/railmap",
                "opinion/timetable", "opinion/platform", "opinion/bus-company-request",
                "analysis/poi-search-feedback/selected-rank", "analysis/poi-search-feedback/hit-count"}) {
            post(path, this::store);
        }

        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    static ReplacementServer start(Data data, int port) throws IOException {
        return new ReplacementServer(data, port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL of the server on this machine, e.g. http://localhost:8090/ */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** What was posted (and registered through do-nothing), oldest first; path null gives all. */
    public List<JsonObject> posts(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : posts) {
            if (path == null || path.equals(o.get("path").getAsString())) {
                list.add(o);
            }
        }
        return list;
    }

    /** Test-only: makes the account answers say premium (they say unpaid otherwise). */
    public void setPremium(boolean value) {
        premium = value;
    }

    /** Test-only: the Remote Config value of key (as in data.json's remoteConfig) is value. */
    public void setRemoteConfig(String key, String value) {
        data.remoteConfig.put(key, value);
    }

    /** Test-only: the service is stopped: every JSON answer carries this notice (errorCode, title, message); null title and message end it. */
    public void setStopNotice(String title, String message) {
        JsonObject notice = new JsonObject();
        notice.addProperty("errorCode", "503");
        notice.addProperty("title", title);
        notice.addProperty("message", message);
        stopNotice = title == null && message == null ? null : notice;
    }

    /** Test-only: fixes the server's clock (null: the system clock again). */
    public void setClock(Clock value) {
        clock = value == null ? Clock.systemDefaultZone() : value;
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock).withSecond(0).withNano(0);
    }

    private void get(String path, Handler handler) {
        handlers.put("GET " + path, handler);
    }

    private void post(String path, Handler handler) {
        handlers.put("POST " + path, handler);
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        byte[] image = null;
        try {
            Request request = read(ex);
            Handler handler = handlers.get(request.method + " " + request.path);
            Object answer;
            if (handler != null) {
                answer = handler.handle(request);
            } else if ("GET".equals(request.method) && request.path.startsWith("photo/")) {
                answer = photo(request.path.substring("photo/".length()));
            } else if ("GET".equals(request.method) && request.path.startsWith("ad/") && request.path.endsWith(".png")) {
                answer = picture(request.path);
            } else if ("GET".equals(request.method) && wantsPage(ex, request.path)) {
                answer = page(request);
            } else {
                throw new Failure(404, "no such path: " + request.path);
            }
            if (answer instanceof Page) {
                type = "text/html; charset=utf-8";
                body = ((Page) answer).html;
            } else if (answer instanceof byte[]) {
                type = "image/png";
                image = (byte[]) answer;
                body = "";
            } else {
                body = answer.toString();
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject o = new JsonObject();
            o.addProperty("status", f.status);
            o.addProperty("reason", f.getMessage());
            body = o.toString();
        } catch (RuntimeException e) {
            status = 500;
            JsonObject o = new JsonObject();
            o.addProperty("status", 500);
            o.addProperty("reason", String.valueOf(e));
            body = o.toString();
        }
        JsonObject notice = stopNotice;
        if (notice != null && type.startsWith("application/json")) {
            JsonElement answer = JsonParser.parseString(body);
            if (answer.isJsonObject()) {
                notice.entrySet().forEach(e -> answer.getAsJsonObject().add(e.getKey(), e.getValue()));
                body = answer.toString();
            }
        }
        byte[] bytes = image != null ? image : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
        String path = ex.getRequestURI().getRawPath();
        List<String> segments = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/+")));
        if (segments.size() > 1 && PREFIXES.contains(segments.get(0))) {
            segments.remove(0);
        }
        r.path = String.join("/", segments);
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            if (contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType, r);
            } else if (contentType.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                try {
                    r.json = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    r.fields.put("body", text);
                }
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become fields, file parts are kept as name, file name and size. */
    private static void parseMultipart(byte[] body, String contentType, Request r) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                JsonObject file = new JsonObject();
                file.addProperty("name", name);
                file.addProperty("filename", fileName);
                file.addProperty("size", content.length());
                r.files.add(file);
            } else {
                r.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static boolean wantsPage(HttpExchange ex, String path) {
        String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
        return accept.contains("text/html") || path.endsWith(".html") || ex.getRequestURI().getPath().startsWith("/storage/")
                || ex.getRequestURI().getPath().startsWith("/site/");
    }

    /** A plain page for the app's web views (terms, help, news, sign-in stand-in...): it names the page asked for. */
    private Page page(Request r) {
        String title = r.path.isEmpty() ? "top" : r.path;
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>Page of the replacement server (stand-in for the app's web pages).</p>"
                + (r.query.isEmpty() ? "" : "<p>" + escape(r.query.toString()) + "</p>") + "</body></html>");
    }

    /** A company's bus photo, as the route and timetable answers name it: a plain picture in a colour of its own. */
    private byte[] photo(String name) throws Failure, IOException {
        for (Data.Company c : data.companies) {
            if (name.equals(c.photo)) {
                return picture(c.id);
            }
        }
        throw new Failure(404, "no such photo: " + name);
    }

    /** A plain PNG in a colour of the key's own (a company's bus photo, an ad's image). */
    private static byte[] picture(String key) throws IOException {
        BufferedImage picture = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(key.hashCode(), 360) / 360f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- account, sign-in, start-up and posts

    /** BillingInfo: unpaid unless a test made the user premium. */
    private Object billing(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("premium", premium);
        o.addProperty("status", premium ? "paid" : "unpaid");
        o.add("expiryDate", null);
        return o;
    }

    /** Sign-in stand-in: a token that names no one. */
    private Object authToken(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("authToken", "stand-in-" + now().toLocalDate());
        o.addProperty("premium", premium);
        return o;
    }

    private Object authUrl(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("url", r.base + "contents/smartpass/auth?requested=" + now());
        return o;
    }

    private Object initialize(Request r) {
        JsonObject info = new JsonObject();
        info.addProperty("adUrl", r.base + "contents/checkin/ad");
        info.addProperty("adImageUrl", r.base + "contents/checkin/ad.png");
        // The app opens the event page under its API base: the address is a path there.
        info.addProperty("eventUrl", "checkin/event");
        JsonObject o = new JsonObject();
        o.add("checkinInformation", info);
        return o;
    }

    /** Ads shown now (start_time..end_time as yyyyMMddHHmm), image and link (scheme) paths made absolute. */
    private Object ads(Request r, List<JsonObject> list) {
        String now = now().toString().replaceAll("[-T:]", "").substring(0, 12);
        JsonArray items = new JsonArray();
        for (JsonObject ad : list) {
            if (ad.has("start_time") && now.compareTo(ad.get("start_time").getAsString()) < 0
                    || ad.has("end_time") && now.compareTo(ad.get("end_time").getAsString()) > 0) {
                continue;
            }
            JsonObject copy = ad.deepCopy();
            for (String field : new String[]{"image_url", "scheme"}) {
                if (copy.has(field) && !copy.get(field).getAsString().contains(":")) {
                    copy.addProperty(field, r.base + "contents/" + copy.get(field).getAsString());
                }
            }
            items.add(copy);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** Accepts a post (opinion, feedback, registration) and keeps it. */
    private Object store(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("method", r.method);
        o.addProperty("path", r.path);
        o.addProperty("time", now().toString());
        o.add("query", new Gson().toJsonTree(r.query));
        o.add("fields", new Gson().toJsonTree(r.fields));
        o.add("files", r.files);
        if (r.json != null) {
            o.add("json", r.json);
        }
        posts.add(o);
        return new JsonObject();
    }
}
