/*
 * Stand-in for the airport's API server. A plain in-process HTTP server
 * (com.sun.net.httpserver) that answers the app's requests from the data files in
 * stubs/server/data and does the server's own work: flights dated from the day of the request,
 * follows kept per token with a limit, parking costs from a tariff, feedback stored, Wi-Fi vouchers
 * issued, checked and logged in.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state is static and shared by every request; handle takes the class lock around route, so
 * handlers read and change the maps below one request at a time, and stop takes the same lock to
 * clear them.
 */
public final class ApiServer {

    /** The port of res/values/api.xml's api_base_url. */
    public static final int PORT = 8765;
    /** Flights one token may follow at once. */
    public static final int MAX_FOLLOWED = 5;

    /**
     * Matches a whole string such as "+1 06:30" or "-2 23:05": a signed day count, a space, then a
     * two-digit hour and minute; the sign is required, so "1 06:30" is left as it is.
     */
    private static final Pattern RELATIVE_DATE = Pattern.compile("^([+-]\\d+) (\\d\\d):(\\d\\d)$");
    /**
     * Both format and parse use this pattern with Locale.US and the default time zone, so every
     * date sent out and every from, to or date parameter read has this 24-hour form.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null while stopped; start and stop read and write it only under the class lock.
     */
    private static HttpServer server;

    /** Follows per push token. */
    public static final Map<String, Set<Long>> follows = new HashMap<>();
    /** Push tokens registered, each with its notification categories: on or off. */
    public static final Map<String, Map<String, Boolean>> tokens = new LinkedHashMap<>();
    /** Feedback received: its fields, and the photo's bytes under "photo". */
    public static final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Wi-Fi vouchers issued: code to the end of its validity. */
    public static final Map<String, Date> vouchers = new HashMap<>();
    /** True once a valid voucher has logged this device in: the walled garden is open. */
    public static volatile boolean wifiLoggedIn = false;
    /** True while no bus runs (the night, a strike): the bus departures board is empty. */
    public static volatile boolean busesStopped = false;

    private ApiServer() {
    }

    /**
     * A second call while running returns without binding again. The server binds only to the
     * loopback address on PORT; if the port is taken, HttpServer.create throws an IOException and
     * server stays null.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // One context for every path; route dispatches on the method and path itself.
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    /**
     * When the server is not running this only clears the state; either way, a later start begins
     * with no follows, tokens, feedback or vouchers and both flags false.
     */
    public static void stop() {
        HttpServer running;
        synchronized (ApiServer.class) {
            // Taking the reference and nulling the field in one locked step means two calls to
            // stop cannot both stop the same server.
            running = server;
            server = null;
        }
        // Stopped outside the lock: it waits for a request in hand, whose handler takes the lock.
        if (running != null) {
            running.stop(0);
        }
        synchronized (ApiServer.class) {
            clearState();
        }
    }

    /**
     * Its only caller, stop, holds the class lock, so no request sees half-cleared state.
     */
    private static void clearState() {
        follows.clear();
        tokens.clear();
        feedback.clear();
        vouchers.clear();
        wifiLoggedIn = false;
        busesStopped = false;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Leading and trailing slashes are cut, so "/flights/" and "flights" both route as
        // "flights"; inner slashes stay, as in "parking/costs".
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String method = exchange.getRequestMethod();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> form = new HashMap<>();
        // A multipart body is split at its boundary; any other non-empty body is decoded as
        // URL-encoded pairs, whatever its Content-Type says.
        if (type != null && type.startsWith("multipart/form-data")) {
            // The boundary is everything after "boundary=" in the header, quotes included;
            // parseMultipart strips the quotes.
            form.putAll(parseMultipart(body, type.substring(type.indexOf("boundary=") + 9)));
        } else if (body.length > 0) {
            form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        // Form fields override query parameters of the same name, and only string fields reach
        // params, so uploaded file bytes are seen only through form.
        for (Map.Entry<String, Object> e : form.entrySet()) {
            if (e.getValue() instanceof String) {
                params.put(e.getKey(), (String) e.getValue());
            }
        }
        // A RuntimeException from a handler, such as a NumberFormatException from a bad version or
        // flight_id, or a missing data file, becomes a 500 with its text in the error field; an
        // IOException is not caught here.
        try {
            synchronized (ApiServer.class) {
                route(exchange, method, path, params, form);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        }
    }

    private static void route(HttpExchange ex, String method, String path, Map<String, String> p, Map<String, Object> form) throws IOException {
        // The key is the method and the trimmed path joined by a space, for example "GET
        // parking/costs"; an unknown method or path falls through to 404.
        switch (method + " " + path) {
            case "GET startup": send(ex, 200, startup(p)); return;
            case "GET flights": send(ex, 200, flights()); return;
            case "POST follow": send(ex, 200, follow(p.get("token"), p.get("flight_id"))); return;
            case "DELETE follow": send(ex, 200, unfollow(p.get("token"), p.get("flight_id"))); return;
            // An unknown or missing token gives an empty JSON array.
            case "GET follow": send(ex, 200, new Gson().toJson(followed(p.get("token")))); return;
            case "PUT token": send(ex, 200, registerToken(p)); return;
            case "GET parking/costs": parkingCosts(ex, p); return;
            case "POST feedback": send(ex, 200, storeFeedback(form)); return;
            // Answers 511 until wifiLogin has accepted a voucher, then 200; the body carries the
            // same flag.
            case "GET wifi/check": send(ex, wifiLoggedIn ? 200 : 511, "{\"success\":" + wifiLoggedIn + "}"); return;
            case "POST wifi/voucher": send(ex, 200, issueVoucher(p.get("flight"), p.get("date"))); return;
            case "POST wifi/login": send(ex, 200, wifiLogin(p.get("voucher"))); return;
            case "GET categories": send(ex, 200, categories(p.get("since"))); return;
            // These return their data file as it is, with relative dates made absolute; the path
            // itself names the file.
            case "GET pois": case "GET offers": case "GET dishes": case "GET news": case "GET airlines":
            case "GET parkings": case "GET shuttles": case "GET weather": case "GET alert": case "GET security":
                send(ex, 200, dated(load(path)).toString()); return;
            case "GET buses": send(ex, 200, buses()); return;
            case "GET trains": send(ex, 200, trains()); return;
            default: send(ex, 404, error("No endpoint " + method + " /" + path));
        }
    }

    // ---- the server's work ------------------------------------------------------------------

    /** A migration answer when the app's version is older than the latest one, mandatory below the minimum. */
    private static String startup(Map<String, String> p) {
        JsonObject data = load("startup").getAsJsonObject();
        // A missing version counts as 0; a non-numeric one throws and ends in a 500. Example: with
        // latest_version 12 and min_version 10, version 11 gets an optional migration, 9 a
        // mandatory one, 12 none.
        int version = p.get("version") == null ? 0 : Integer.parseInt(p.get("version"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        if (version < data.get("latest_version").getAsInt()) {
            JsonObject migration = new JsonObject();
            migration.addProperty("mandatory", version < data.get("min_version").getAsInt());
            migration.add("message", data.get("message"));
            migration.add("store_url", data.get("store_url"));
            answer.add("migration", migration);
        }
        // services goes out whether or not a migration does, carrying only christmas_mode.
        JsonObject services = new JsonObject();
        services.add("christmas_mode", data.get("christmas_mode"));
        answer.add("services", services);
        return answer.toString();
    }

    private static String flights() {
        // The file is reloaded and re-dated on each call, so relative times follow the current day
        // and lastUpdate is the time of this request.
        JsonObject data = dated(load("flights")).getAsJsonObject();
        JsonObject flights = new JsonObject();
        flights.add("arrivals", data.get("arrivals"));
        flights.add("departures", data.get("departures"));
        flights.addProperty("lastUpdate", format(new Date()));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("flights", flights);
        return answer.toString();
    }

    private static Set<Long> flightIds() {
        Set<Long> ids = new LinkedHashSet<>();
        // Read undated, since only ids matter; an entry in either list without a numeric flight_id
        // makes the lookup throw and the request end in 500.
        JsonObject data = load("flights").getAsJsonObject();
        for (String list : new String[]{"arrivals", "departures"}) {
            for (JsonElement flight : data.getAsJsonArray(list)) {
                ids.add(flight.getAsJsonObject().get("flight_id").getAsLong());
            }
        }
        return ids;
    }

    /** Result codes as in the app's OnFlightFollowedListener: 2 error, 3 too many flights, 4 no token. */
    private static String follow(String token, String flightId) {
        // Checks run in order: no token (4), then a missing or unknown flight (2), then the limit
        // (3).
        if (token == null || token.isEmpty()) {
            return followAnswer(false, 4, "No push token");
        }
        // A flight_id that is not a number throws here, which handle turns into a 500 rather than
        // code 2.
        Long id = flightId == null ? null : Long.valueOf(flightId);
        if (id == null || !flightIds().contains(id)) {
            return followAnswer(false, 2, "Unknown flight");
        }
        // A LinkedHashSet keeps follow order, which followed returns as a list.
        Set<Long> followed = follows.computeIfAbsent(token, t -> new LinkedHashSet<>());
        // Following a flight already followed passes even at the limit and changes nothing; with
        // MAX_FOLLOWED at 5 only a new sixth flight is refused.
        if (!followed.contains(id) && followed.size() >= MAX_FOLLOWED) {
            return followAnswer(false, 3, "Too many flights followed");
        }
        followed.add(id);
        return followAnswer(true, -1, null);
    }

    private static String unfollow(String token, String flightId) {
        Set<Long> followed = token == null ? null : follows.get(token);
        // Long.valueOf runs only once the token's set and flight_id are found; an unknown token or
        // a flight not followed gives code 2, and the id is not checked against the flight list.
        boolean removed = followed != null && flightId != null && followed.remove(Long.valueOf(flightId));
        return followAnswer(removed, removed ? -1 : 2, removed ? null : "Not followed");
    }

    private static List<Long> followed(String token) {
        Set<Long> followed = token == null ? null : follows.get(token);
        return followed == null ? Collections.<Long>emptyList() : new ArrayList<>(followed);
    }

    /**
     * Code -1 with a null error marks success.
     */
    private static String followAnswer(boolean result, int code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("error_code", code);
        answer.addProperty("error", error);
        return answer.toString();
    }

    /** A category that is not sent stays on. */
    private static String registerToken(Map<String, String> p) {
        String token = p.get("token");
        boolean ok = token != null && !token.isEmpty();
        if (ok) {
            Map<String, Boolean> categories = new LinkedHashMap<>();
            for (String category : new String[]{"pref_notif_flight", "pref_notif_shop"}) {
                // Any value but the exact text "false", such as "0" or "False", turns the category
                // on; registering a token again replaces all its categories.
                categories.put(category, !"false".equals(p.get(category)));
            }
            tokens.put(token, categories);
        }
        // success and result always carry the same flag.
        return "{\"success\":" + ok + ",\"result\":" + ok + "}";
    }

    /**
     * Each parking's tariff: a price per started hour up to a price per day, per started day. The
     * euro price follows the tariff's rate. A range that is empty, reversed or unparsable is a 400.
     */
    private static void parkingCosts(HttpExchange ex, Map<String, String> p) throws IOException {
        Date from = parse(p.get("from"));
        Date to = parse(p.get("to"));
        // A zero-length range fails too, since to must be strictly after from.
        if (from == null || to == null || !to.after(from)) {
            send(ex, 400, error("The end of the parking time must come after its start"));
            return;
        }
        // Minutes round up: a range of 61 seconds counts as 2 minutes.
        long minutes = (to.getTime() - from.getTime() + 59999) / 60000;
        JsonObject tariffs = load("parking_tariffs").getAsJsonObject();
        double euroRate = tariffs.get("eur_per_chf").getAsDouble();
        JsonArray datas = new JsonArray();
        for (JsonElement e : tariffs.getAsJsonArray("parkings")) {
            JsonObject t = e.getAsJsonObject();
            double perHour = t.get("per_hour").getAsDouble();
            double perDay = t.get("per_day").getAsDouble();
            // Example: 1 day 3 h 10 min is 1630 minutes, so days is 1 and hours (190 + 59) / 60 =
            // 4; at 2.50 per hour and 20 per day the cost is 20 + min(10, 20) = 30, while 10 hours
            // would cap at 20 instead of 25.
            long days = minutes / (24 * 60);
            long hours = (minutes % (24 * 60) + 59) / 60;
            double cost = days * perDay + Math.min(hours * perHour, perDay);
            JsonObject c = new JsonObject();
            c.add("id", t.get("id"));
            c.add("name", t.get("name"));
            c.add("comment", t.get("comment"));
            // Prices go out as strings with two decimals and a dot, whatever the default locale.
            c.addProperty("cost", String.format(Locale.US, "%.2f", cost));
            c.addProperty("costEUR", String.format(Locale.US, "%.2f", cost * euroRate));
            datas.add(c);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("datas", datas);
        send(ex, 200, answer.toString());
    }

    private static String storeFeedback(Map<String, Object> form) {
        // Only avis and message are required, as text or file parts alike since only null is
        // checked; the whole form, photo bytes included, is kept.
        if (form.get("avis") == null || form.get("message") == null) {
            return "{\"success\":false,\"result\":false}";
        }
        feedback.add(form);
        return "{\"success\":true,\"result\":true}";
    }

    /** A voucher for a passenger's flight, valid to the end of the flight's day. */
    private static String issueVoucher(String flight, String day) {
        // The day must be a yyyy-MM-dd date; 23:59:59 is appended so the voucher lasts through
        // that whole day.
        Date date = day == null ? null : parse(day + " 23:59:59");
        JsonObject answer = new JsonObject();
        if (flight == null || flight.isEmpty() || date == null) {
            answer.addProperty("success", false);
            answer.addProperty("errorMessage", "A flight and its date are needed");
            return answer.toString();
        }
        // The flight loses its non-word characters and gets a four-digit count from the map's
        // size: flight "AB 123" as the third voucher gives "AB123-0003". Vouchers are removed only
        // by stop, so the count restarts after it.
        String code = String.format(Locale.US, "%s-%04d", flight.replaceAll("\\W", ""), vouchers.size() + 1);
        vouchers.put(code, date);
        answer.addProperty("success", true);
        answer.addProperty("voucherCode", code);
        answer.addProperty("validTo", format(date));
        return answer.toString();
    }

    private static String wifiLogin(String voucher) {
        // An unknown voucher and an expired one fail with different messages; expiry is checked
        // against the current time, so a voucher for today works until 23:59:59.
        Date validTo = voucher == null ? null : vouchers.get(voucher);
        JsonObject answer = new JsonObject();
        if (validTo == null || validTo.before(new Date())) {
            answer.addProperty("success", false);
            answer.addProperty("errorMessage", validTo == null ? "Unknown voucher" : "Voucher expired");
        } else {
            wifiLoggedIn = true;
            answer.addProperty("success", true);
        }
        return answer.toString();
    }

    /** The categories, or none when the client already holds this version of them. */
    private static String categories(String since) {
        JsonObject data = load("categories").getAsJsonObject();
        // since is compared as text with the file's lastUpdate; on a match the answer keeps its
        // other fields with an empty data array, and a missing since always gets the full list.
        if (since != null && since.equals(data.get("lastUpdate").getAsString())) {
            data.add("data", new JsonArray());
        }
        return data.toString();
    }

    /** The next departures of each line, every interval minutes from its first one past the hour. */
    private static String buses() {
        JsonArray out = new JsonArray();
        Calendar now = Calendar.getInstance();
        // With busesStopped set, no line is read and the data array is empty.
        for (JsonElement e : busesStopped ? new JsonArray() : load("buses").getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            int interval = line.get("interval").getAsInt();
            int offset = line.get("offset").getAsInt();
            int minute = now.get(Calendar.MINUTE);
            // Minutes to the next departure at offset past the hour, then every interval; the
            // double modulo keeps it within 0 to interval - 1 when offset - minute is negative.
            // Example: interval 15, offset 5, minute 52 gives ((5 - 52) % 15 + 15) % 15 = (-2 +
            // 15) % 15 = 13.
            int wait = ((offset - minute) % interval + interval) % interval;
            // Two departures per line, the second interval minutes after the first.
            for (int i = 0; i < 2; i++, wait += interval) {
                JsonObject bus = new JsonObject();
                for (String key : new String[]{"line", "destination", "color", "pmr"}) {
                    bus.add(key, line.get(key));
                }
                // departure_wait is in seconds; departure_time is now plus the wait, keeping the
                // current seconds, so a wait of 0 is a departure now.
                bus.addProperty("departure_wait", wait * 60);
                bus.addProperty("departure_time", format(new Date(now.getTimeInMillis() + wait * 60000L)));
                out.add(bus);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", out);
        return answer.toString();
    }

    private static String trains() {
        JsonArray out = new JsonArray();
        Calendar now = Calendar.getInstance();
        // Ids count from 1 in file order and restart on each request.
        long id = 1;
        for (JsonElement e : load("trains").getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            int interval = line.get("interval").getAsInt();
            // Same next-departure rule as buses, but one train per line and no stop flag.
            int wait = ((line.get("offset").getAsInt() - now.get(Calendar.MINUTE)) % interval + interval) % interval;
            JsonObject train = new JsonObject();
            for (String key : new String[]{"plateforme", "information", "traintype", "destination", "via"}) {
                train.add(key, line.get(key));
            }
            train.addProperty("id", id++);
            train.addProperty("time", format(new Date(now.getTimeInMillis() + wait * 60000L)));
            out.add(train);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", out);
        return answer.toString();
    }

    // ---- helpers ----------------------------------------------------------------------------

    static JsonElement load(String name) {
        // Names map to classpath resources under /apiserver/data with slashes turned into
        // underscores. A missing file throws IllegalStateException, answered with 500. Each call
        // parses afresh, so dated can change the tree in place without touching other requests.
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/data/" + name.replace('/', '_') + ".json");
        if (in == null) {
            throw new IllegalStateException("No data file " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Replaces each "+D HH:mm" (D days from today) with that date and time. */
    static JsonElement dated(JsonElement e) {
        // Walks objects and arrays in place and rewrites only matching strings; numbers and other
        // values return unchanged. Example: "+1 06:30" becomes tomorrow at 06:30:00, "-1 23:05"
        // yesterday at 23:05:00, and Calendar.add carries past month and year ends.
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                entry.setValue(dated(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, dated(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(m.group(1)));
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                c.set(Calendar.SECOND, 0);
                return new JsonPrimitive(format(c.getTime()));
            }
        }
        return e;
    }

    private static String format(Date date) {
        // A new SimpleDateFormat per call, since that class keeps parsing state and is not meant
        // to be shared between threads.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static Date parse(String text) {
        try {
            // Null text or text that doesn't parse gives null, which callers treat as a missing
            // date.
            return text == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        return o.toString();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The exact byte length is sent, so the response has a fixed Content-Length; closing the
        // body stream after writing ends the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without "=" maps its key to null and a repeated key keeps its last value;
            // both sides are URL-decoded as UTF-8, so "+" becomes a space.
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Text parts as strings, file parts as their bytes. */
    private static Map<String, Object> parseMultipart(byte[] body, String boundary) {
        Map<String, Object> parts = new HashMap<>();
        // ISO-8859-1 maps each byte to one char, so binary file parts survive the split and come
        // back byte for byte at getBytes; text parts are then decoded as UTF-8.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        // The empty piece before the first delimiter and the closing "--" piece have no blank line
        // after headers and are skipped.
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            // Content starts after the blank line and drops its last two chars, the CRLF before
            // the next delimiter.
            String content = part.substring(headerEnd + 4, part.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // A part with filename= in its headers is kept as bytes, any other as text; a repeated
            // name keeps the last part.
            parts.put(name.group(1), headers.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return parts;
    }
}
