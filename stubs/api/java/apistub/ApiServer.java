// Stand-in for the app's API server (the HTTP API of ApiService), holding its data in memory from stubs/api/seed.json.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /api/v3/... on 127.0.0.1 with Basic auth. 2D days and 3D draws are generated at start
 * from the seed's pattern relative to today; posts are kept in memory and show in later reads.
 */
public class ApiServer {
    private static final Pattern DATE_TOKEN = Pattern.compile("\\{(today|monday)([+-]\\d+)?(?:\\|([^}]+))?\\}");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final int PER_PAGE = 30;

    private final String credentials;
    private final JsonObject seed;
    private final TreeMap<String, JsonObject> twoD = new TreeMap<>();
    private final TreeMap<String, JsonObject> threeD = new TreeMap<>();
    private final JsonObject thai;
    private final JsonArray luckyNumbers;
    private HttpServer server;

    public ApiServer(String user, String password) {
        credentials = user + ":" + password;
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("apistub.seed", "stubs/api/seed.json"))), StandardCharsets.UTF_8);
            seed = resolveDates(JsonParser.parseString(text)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        thai = seed.getAsJsonObject("thai_lottery");
        luckyNumbers = seed.getAsJsonArray("lucky_numbers");
        generate2D(seed.getAsJsonObject("two_d"));
        generate3D(seed.getAsJsonObject("three_d"));
    }

    public ApiServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiServer apiServer = new ApiServer(args[1], args[2]).start(Integer.parseInt(args[0]));
        System.out.println(apiServer.baseUrl());
    }

    // region Seed

    /** Replaces {today+N} / {monday+N} (optionally |pattern) in every string of the seed. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolveDates(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DATE_TOKEN.matcher(e.getAsString());
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                LocalDate d = m.group(1).equals("today") ? LocalDate.now() : LocalDate.now().with(DayOfWeek.MONDAY);
                if (m.group(2) != null) d = d.plusDays(Integer.parseInt(m.group(2)));
                String pattern = m.group(3) == null ? "yyyy-MM-dd" : m.group(3);
                m.appendReplacement(out, Matcher.quoteReplacement(d.format(DateTimeFormatter.ofPattern(pattern))));
            }
            m.appendTail(out);
            return new JsonPrimitive(out.toString());
        }
        return e;
    }

    private static boolean weekday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    /** The k-th weekday back from the latest weekday up to today (k < 0: ahead). */
    private static LocalDate weekdayAt(int k) {
        LocalDate d = LocalDate.now();
        while (!weekday(d)) d = d.minusDays(1);
        for (int n = Math.abs(k); n > 0; ) {
            d = d.plusDays(k > 0 ? -1 : 1);
            if (weekday(d)) n--;
        }
        return d;
    }

    private void generate2D(JsonObject cfg) {
        List<Integer> closed = new ArrayList<>();
        for (JsonElement c : cfg.getAsJsonArray("closed_weekdays")) closed.add(c.getAsInt());
        JsonArray setRange = cfg.getAsJsonArray("set_range"), valueRange = cfg.getAsJsonArray("value_range");
        for (int k = cfg.get("weekdays_back").getAsInt(); k >= 0; k--) {
            LocalDate date = weekdayAt(k);
            JsonObject day = newDay(date.toString());
            if (!closed.contains(k)) {
                Random random = new Random(cfg.get("random_seed").getAsLong() * 31 + date.toEpochDay());
                for (String half : new String[]{"am", "pm"}) {
                    String set = String.format(Locale.US, "%,.2f", between(random, setRange));
                    String val = String.format(Locale.US, "%,.2f", between(random, valueRange));
                    String time = cfg.get(half + "_time").getAsString();
                    day.add(half, half(set, val, String.format("%02d", random.nextInt(100)),
                            String.format("%02d", random.nextInt(100)), date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " " + time));
                }
                day.addProperty("is_close_day", false);
            }
            twoD.put(date.toString(), day);
        }
        for (int k : closed) if (k < 0) twoD.put(weekdayAt(k).toString(), newDay(weekdayAt(k).toString()));
    }

    private static double between(Random random, JsonArray range) {
        double low = range.get(0).getAsDouble();
        return low + random.nextInt((int) ((range.get(1).getAsDouble() - low) * 100)) / 100.0;
    }

    private void generate3D(JsonObject cfg) {
        List<LocalDate> draws = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate m = today.withDayOfMonth(1).minusMonths(cfg.get("months_back").getAsInt()); !m.isAfter(today); m = m.plusMonths(1)) {
            draws.add(m);
            if (!m.withDayOfMonth(16).isAfter(today)) draws.add(m.withDayOfMonth(16));
        }
        List<Integer> closed = new ArrayList<>();
        for (JsonElement c : cfg.getAsJsonArray("closed_draws")) closed.add(c.getAsInt());
        String firstPrize = thai.getAsJsonArray("prize").get(0).getAsJsonObject().getAsJsonArray("numbers").get(0).getAsString();
        for (int i = 0; i < draws.size(); i++) {
            LocalDate date = draws.get(i);
            int back = draws.size() - 1 - i;
            Random random = new Random(cfg.get("random_seed").getAsLong() * 31 + date.toEpochDay());
            String number = back == 0 ? firstPrize.substring(firstPrize.length() - 3) : String.format("%03d", random.nextInt(1000));
            JsonObject draw = new JsonObject();
            draw.addProperty("date", date.toString());
            draw.addProperty("id", i + 1);
            if (!closed.contains(back)) draw.addProperty("three_d", number);
            draw.addProperty("updated_at", date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " " + cfg.get("time").getAsString());
            draw.addProperty("is_close_day", closed.contains(back));
            threeD.put(date.toString(), draw);
        }
        thai.addProperty("date", threeD.lastKey());
    }

    // endregion

    // region HTTP

    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
                throw new ApiError(401, "Unauthorized");
            }
            body = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
        } catch (ApiError e) {
            status = e.status;
            body = message(e.getMessage());
        } catch (DateTimeException | NumberFormatException e) {
            status = 400;
            body = message("Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = message("Server error: " + e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        try {
            return new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.ISO_8859_1).equals(credentials);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private synchronized JsonElement route(String method, String path, Map<String, String> p) {
        String prefix = "/api/v3/check-thai-lottery/";
        if (method.equals("GET") && path.startsWith(prefix) && path.length() > prefix.length()) {
            return checkThaiLottery(path.substring(prefix.length()));
        }
        switch (method + " " + path) {
            case "GET /api/v3/update-check":
                return seed.get("app_version");
            case "GET /api/v3/home":
                return home();
            case "GET /api/v3/latest-thai-lottery":
                return wrap(thaiLottery());
            case "GET /api/v3/latest-myanmar-lottery":
                return wrap(seed.get("myanmar_lottery"));
            case "GET /api/v3/2d":
                return page(path, p, results2D());
            case "GET /api/v3/3d":
                return page(path, p, results3D());
            case "GET /api/v3/2d-calendar":
                return calendar2D(p);
            case "GET /api/v3/3d-calendar":
                return calendar3D(p);
            case "GET /api/v3/lucky-number":
                return luckyNumber();
            case "POST /api/v3/2d":
                return post2D(p);
            case "POST /api/v3/3d":
                return post3D(p);
            case "POST /api/v3/lucky-number":
                return postLuckyNumber(p);
            default:
                throw new ApiError(404, "Not found: " + method + " " + path);
        }
    }

    // endregion

    // region Reads

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject newDay(String date) {
        JsonObject day = new JsonObject();
        day.addProperty("date", date);
        day.addProperty("is_close_day", true);
        return day;
    }

    private static boolean hasResult(JsonObject day) {
        return day.has("am") || day.has("pm");
    }

    /** The stored day with live and is_current worked out for today. */
    private static JsonObject out2D(JsonObject day) {
        JsonObject o = day.deepCopy();
        boolean today = day.get("date").getAsString().equals(LocalDate.now().toString());
        o.addProperty("live", today && day.has("am") && !day.has("pm"));
        o.addProperty("is_current", today);
        return o;
    }

    /** Days with a result, newest first. */
    private List<JsonObject> results2D() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject day : twoD.descendingMap().values()) if (hasResult(day)) list.add(out2D(day));
        return list;
    }

    private JsonObject out3D(JsonObject draw) {
        JsonObject o = draw.deepCopy();
        o.addProperty("is_current", draw.get("date").getAsString().equals(threeD.lastKey()));
        return o;
    }

    /** Open draws, newest first. */
    private List<JsonObject> results3D() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject draw : threeD.descendingMap().values()) if (draw.has("three_d")) list.add(out3D(draw));
        return list;
    }

    private JsonObject page(String path, Map<String, String> p, List<JsonObject> items) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int total = items.size(), lastPage = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        int from = Math.min(Math.max(page - 1, 0) * PER_PAGE, total), to = Math.min(from + PER_PAGE, total);
        String url = baseUrl() + path;
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList(from, to)) data.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", data);
        o.addProperty("first_page_url", url + "?page=1");
        o.addProperty("from", to > from ? from + 1 : 0);
        o.addProperty("last_page", lastPage);
        o.addProperty("last_page_url", url + "?page=" + lastPage);
        o.add("next_page_url", page < lastPage ? new JsonPrimitive(url + "?page=" + (page + 1)) : JsonNull.INSTANCE);
        o.addProperty("path", url);
        o.addProperty("per_page", PER_PAGE);
        o.add("prev_page_url", page > 1 ? new JsonPrimitive(url + "?page=" + (page - 1)) : JsonNull.INSTANCE);
        o.addProperty("to", to > from ? to : 0);
        o.addProperty("total", total);
        return o;
    }

    private static YearMonth month(Map<String, String> p) {
        String[] parts = p.getOrDefault("date", "").split("-");
        if (parts.length < 2) throw new ApiError(400, "date must be Y-M-D");
        return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    private JsonObject calendar2D(Map<String, String> p) {
        YearMonth month = month(p);
        JsonArray data = new JsonArray();
        for (JsonObject day : twoD.subMap(month.atDay(1).toString(), true, month.atEndOfMonth().toString(), true).values()) {
            JsonObject item = new JsonObject();
            item.add("date", day.get("date"));
            item.add("2d", out2D(day));
            data.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)));
        o.add("data", data);
        return o;
    }

    private JsonObject calendar3D(Map<String, String> p) {
        int year = month(p).getYear();
        JsonArray data = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            YearMonth month = YearMonth.of(year, m);
            JsonArray draws = new JsonArray();
            for (JsonObject draw : threeD.subMap(month.atDay(1).toString(), true, month.atEndOfMonth().toString(), true).values()) draws.add(out3D(draw));
            JsonObject item = new JsonObject();
            item.addProperty("month", m);
            item.add("3d", draws);
            data.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", String.valueOf(year));
        o.add("data", data);
        return o;
    }

    /** The draw without the seed's matching hint ("match"). */
    private JsonObject thaiLottery() {
        JsonObject o = thai.deepCopy();
        for (JsonElement prize : o.getAsJsonArray("prize")) prize.getAsJsonObject().remove("match");
        return o;
    }

    /** Prizes holding the ticket: equal numbers, or for a 6-digit ticket the front/back digits a prize draws. */
    private JsonObject checkThaiLottery(String ticket) {
        JsonArray won = new JsonArray();
        for (JsonElement element : thai.getAsJsonArray("prize")) {
            JsonObject prize = element.getAsJsonObject();
            String match = prize.has("match") ? prize.get("match").getAsString() : "";
            JsonArray hits = new JsonArray();
            for (JsonElement n : prize.getAsJsonArray("numbers")) {
                String number = n.getAsString();
                if (ticket.equals(number) || ticket.length() == 6
                        && (match.equals("front") && ticket.startsWith(number) || match.equals("back") && ticket.endsWith(number))) {
                    hits.add(number);
                }
            }
            if (hits.size() > 0) {
                JsonObject hit = prize.deepCopy();
                hit.remove("match");
                hit.add("numbers", hits);
                won.add(hit);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", won);
        o.addProperty("message", (won.size() > 0 ? "Congratulations! " + ticket + " won in the draw of "
                : "Sorry, " + ticket + " did not win in the draw of ") + thai.get("date").getAsString());
        return o;
    }

    private JsonObject home() {
        JsonObject o = new JsonObject();
        List<JsonObject> days = results2D();
        if (!days.isEmpty()) {
            o.add("2d", days.get(0));
            o.add("2d_graph", graph(days.get(0)));
        }
        List<JsonObject> draws = results3D();
        if (!draws.isEmpty()) o.add("3d", draws.get(0));
        o.add("thai_lottery", thaiLottery().getAsJsonArray("prize").get(0));
        o.add("price_rate", seed.get("price_rate"));
        o.add("articles", seed.get("articles"));
        return o;
    }

    /** The day's points: hourly live figures and each held session's confirmed result, up to the last one. */
    private static JsonArray graph(JsonObject day) {
        String date = day.get("date").getAsString();
        Random random = new Random(LocalDate.parse(date).toEpochDay());
        String[][] slots = {{"10:00", null}, {"11:00", null}, {"12:01", "am"}, {"14:00", null}, {"15:00", null}, {"16:30", "pm"}};
        JsonArray points = new JsonArray();
        for (String[] slot : slots) {
            if (!day.has("pm") && slot[0].compareTo("12:01") > 0) break;
            if (slot[1] != null && !day.has(slot[1])) continue;
            JsonObject point = new JsonObject();
            point.addProperty("datetime", date + " " + slot[0]);
            point.addProperty("two_d", slot[1] == null ? String.format("%02d", random.nextInt(100))
                    : day.getAsJsonObject(slot[1]).get("two_d").getAsString());
            point.addProperty("is_confirm", slot[1] != null);
            points.add(point);
        }
        return points;
    }

    /**
     * Latest posted lucky number; the last 5 result days (newest first); the digits missing from
     * those days' numbers; how often each digit 0-9 came in the last 15 result days; the weekly numbers.
     */
    private JsonObject luckyNumber() {
        List<JsonObject> days = results2D();
        int[] counts = new int[10];
        boolean[] seen = new boolean[10];
        JsonArray last5 = new JsonArray();
        for (int i = 0; i < Math.min(15, days.size()); i++) {
            if (i < 5) last5.add(days.get(i));
            for (String half : new String[]{"am", "pm"}) {
                if (!days.get(i).has(half)) continue;
                for (char c : days.get(i).getAsJsonObject(half).get("two_d").getAsString().toCharArray()) {
                    counts[c - '0']++;
                    if (i < 5) seen[c - '0'] = true;
                }
            }
        }
        JsonArray pending = new JsonArray(), group = new JsonArray();
        for (int d = 0; d < 10; d++) {
            if (!seen[d]) pending.add(d);
            group.add(counts[d]);
        }
        JsonObject o = new JsonObject();
        if (luckyNumbers.size() > 0) o.add("lucky_number", luckyNumbers.get(luckyNumbers.size() - 1).getAsJsonObject().get("lucky_number"));
        o.add("last_5_days_2d", last5);
        o.add("pending_numbers", pending);
        o.add("last_15_days_numbers_group", group);
        o.add("sure_number", seed.get("weekly_number"));
        return o;
    }

    // endregion

    // region Posts

    private void checkSecret(Map<String, String> p) {
        if (!seed.get("secret_code").getAsString().equals(p.get("secret_code"))) throw new ApiError(403, "Invalid secret code");
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, name + " is required");
        return value.trim();
    }

    private static String date(Map<String, String> p) {
        return LocalDate.parse(required(p, "date")).toString();
    }

    private static char lastDigit(String s) {
        for (int i = s.length() - 1; i >= 0; i--) if (Character.isDigit(s.charAt(i))) return s.charAt(i);
        throw new ApiError(400, "no digit in " + s);
    }

    /** The draw's number: last digit of the set, then last digit of the value's whole part. */
    private static String twoDigits(String set, String val) {
        int dot = val.indexOf('.');
        return "" + lastDigit(set) + lastDigit(dot < 0 ? val : val.substring(0, dot));
    }

    private static JsonObject half(String set, String val, String modern, String internet, String updatedAt) {
        JsonObject o = new JsonObject();
        o.addProperty("set", set);
        o.addProperty("val", val);
        o.addProperty("internet", internet);
        o.addProperty("modern", modern);
        o.addProperty("two_d", twoDigits(set, val));
        o.addProperty("updated_at", updatedAt);
        return o;
    }

    private JsonObject post2D(Map<String, String> p) {
        checkSecret(p);
        String date = date(p);
        String type = required(p, "type");
        if (!type.equalsIgnoreCase("AM") && !type.equalsIgnoreCase("PM")) throw new ApiError(400, "type must be AM or PM");
        JsonObject half = half(required(p, "set"), required(p, "val"), required(p, "modern"), required(p, "internet"),
                LocalDateTime.now().format(STAMP));
        JsonObject day = twoD.computeIfAbsent(date, ApiServer::newDay);
        day.add(type.toLowerCase(Locale.US), half);
        day.addProperty("is_close_day", false);
        return message("2D result saved: " + date + " " + type.toUpperCase(Locale.US) + " " + half.get("two_d").getAsString());
    }

    private JsonObject post3D(Map<String, String> p) {
        checkSecret(p);
        String date = date(p);
        String number = required(p, "three_d");
        JsonObject draw = threeD.get(date);
        if (draw == null) {
            draw = new JsonObject();
            draw.addProperty("date", date);
            draw.addProperty("id", threeD.size() + 1);
            threeD.put(date, draw);
        }
        draw.addProperty("three_d", number);
        draw.addProperty("updated_at", LocalDateTime.now().format(STAMP));
        draw.addProperty("is_close_day", false);
        return message("3D result saved: " + date + " " + number);
    }

    private JsonObject postLuckyNumber(Map<String, String> p) {
        checkSecret(p);
        JsonObject entry = new JsonObject();
        entry.addProperty("date", date(p));
        entry.addProperty("lucky_number", required(p, "lucky_number"));
        luckyNumbers.add(entry);
        return message("Lucky number saved: " + entry.get("lucky_number").getAsString());
    }

    // endregion
}
