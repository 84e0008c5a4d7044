// Stand-in for the outside services the app calls over HTTP: the game's public web API
// (wot/..., wgn/..., wotb/..., wowp/...), its login service with the proof-of-work challenge and
// the two-factor step (/id/api/v2/...), the news RSS feed, the quotations service (wgn/wargag/...),
// the realm detection service, the app's version information service and the usage statistics
// service, and the pictures that its data names (a placeholder PNG each; the data's addresses on
// loopback without a port, or {BASE}, name the stand-in itself). It answers from the small data
// files in stubs/data/ on loopback. Point the app at it with the system property api.host (see
// wgn.api.core.ApiHost), e.g. -Dapi.host=http://127.0.0.1:PORT
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import network.service.wgni.pow.Keccak;

/**
 * Answers every call from the data files and from maps held in memory, so tokens, comments, rates,
 * push subscriptions and located players last only as long as the process, and several calls that
 * the real services would check or compute get looser or fixed answers here, as the notes below
 * say.
 */
public final class ApiStandInServer {

    /** Life of an access token of the public API, in seconds (two weeks). */
    private static final long API_TOKEN_LIFETIME = 14L * 24 * 3600;
    /** Life of a login service token, in seconds. */
    private static final long WGNI_TOKEN_LIFETIME = 3600L;
    private static final long LONG_LIVED_TOKEN_LIFETIME = 30L * 24 * 3600;
    /** Leading zeros the proof of work must give in the hex Keccak-512 hash. */
    private static final int POW_COMPLEXITY = 2;
    private static final String TOKEN_PATH = "/id/api/v2/account/credentials/create/oauth/token/";
    private static final String TOKEN1_PATH = "/id/api/v2/account/credentials/create/token1/";
    /** How the data names the stand-in itself in the addresses of pictures. */
    private static final String DATA_HOST = "http://127.0.0.1/";
    private static final Pattern DATA_PICTURE = Pattern.compile("(?:http://127\\.0\\.0\\.1|\\{BASE\\})(/[^\"<>\\s]+\\.(?:png|jpe?g|gif))");

    private final HttpServer server;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();

    private final JsonObject accountsData;
    private final JsonObject clansData;
    private final JsonObject encyclopediaData;
    private final JsonObject globalmapData;
    private final JsonObject quotationsData;
    private final JsonObject serviceData;
    private final JsonObject laddersData;
    private final JsonObject leaderboardData;
    /** leaderboard: account id -> last position and averages sent to ratings/locate */
    private final Map<Long, JsonObject> locatedPlayers = new ConcurrentHashMap<>();
    private final String newsXml;
    /** the paths of the pictures that the data names */
    private final Set<String> picturePaths = new HashSet<>();

    /** wgni_sessionid -> the challenge handed out with it */
    private final Map<String, JsonObject> challenges = new ConcurrentHashMap<>();
    /** location id -> {access_token, expires_in} waiting to be fetched */
    private final Map<String, JsonObject> pendingTokens = new ConcurrentHashMap<>();
    /** login service access token -> account id and expiry */
    private final Map<String, TokenInfo> wgniTokens = new ConcurrentHashMap<>();
    /** two-factor token -> account id */
    private final Map<String, Long> twoFactorTokens = new ConcurrentHashMap<>();
    /** public API access token -> account id and expiry */
    private final Map<String, TokenInfo> apiTokens = new ConcurrentHashMap<>();
    /** token1 location id -> answer */
    private final Map<String, JsonObject> pendingToken1 = new ConcurrentHashMap<>();
    /** subscribed push device tokens */
    private final Map<String, String> pushSubscriptions = new ConcurrentHashMap<>();
    /** registered devices (usage statistics) */
    private final List<String> registeredDevices = Collections.synchronizedList(new ArrayList<>());
    /** content id -> account id -> rate given */
    private final Map<Long, Map<Long, String>> contentRates = new ConcurrentHashMap<>();
    private long nextCommentId = 80000;

    private static final class TokenInfo {
        final long accountId;
        volatile long expiresAt;

        TokenInfo(long accountId, long expiresAt) {
            this.accountId = accountId;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return expiresAt > now();
        }
    }

    private ApiStandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        accountsData = readJson("accounts.json");
        clansData = readJson("clans.json");
        encyclopediaData = readJson("encyclopedia.json");
        globalmapData = readJson("globalmap.json");
        quotationsData = readJson("quotations.json");
        serviceData = readJson("service.json");
        laddersData = readJson("ladders.json");
        leaderboardData = readJson("leaderboard.json");
        newsXml = readText("news.xml");
        for (String name : new String[]{"accounts.json", "clans.json", "encyclopedia.json", "globalmap.json", "quotations.json",
                "service.json", "ladders.json", "leaderboard.json", "news.xml"}) {
            Matcher m = DATA_PICTURE.matcher(readText(name));
            while (m.find()) {
                picturePaths.add(m.group(1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    /**
     * Starts the stand-in on loopback; port 0 takes a free port. Data come from the directory in
     * the system property stub.data.dir, else stubs/data under the working directory.
     */
    public static ApiStandInServer start(int port) throws IOException {
        ApiStandInServer s = new ApiStandInServer(port, findDataDir());
        s.server.start();
        return s;
    }

    /** Starts the stand-in and points the app's addresses (api.host) at it. */
    public static ApiStandInServer startAndConfigure(int port) throws IOException {
        ApiStandInServer s = start(port);
        System.setProperty("api.host", s.baseUrl());
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 0);
        ApiStandInServer s = start(port);
        System.out.println("API stand-in listening on " + s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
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

    /** Makes every access token handed out so far expired (public API and login service). */
    public void expireAllTokens() {
        long past = now() - 1;
        for (TokenInfo t : apiTokens.values()) {
            t.expiresAt = past;
        }
        for (TokenInfo t : wgniTokens.values()) {
            t.expiresAt = past;
        }
    }

    /** Hands out a public API access token for an account, as a finished login would. */
    public String issueAccessToken(long accountId, long lifetimeSeconds) {
        String token = randomHex(20);
        apiTokens.put(token, new TokenInfo(accountId, now() + lifetimeSeconds));
        return token;
    }

    public boolean isAccessTokenValid(String token) {
        TokenInfo t = token != null ? apiTokens.get(token) : null;
        return t != null && t.valid();
    }

    public Map<String, String> pushSubscriptions() {
        return Collections.unmodifiableMap(pushSubscriptions);
    }

    public List<String> registeredDevices() {
        return Collections.unmodifiableList(registeredDevices);
    }

    // ------------------------------------------------------------------ plumbing

    private static File findDataDir() {
        String prop = System.getProperty("stub.data.dir");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File("stubs/data");
        if (!dir.isDirectory()) {
            // next to the compiled classes (target/classes -> project root)
            try {
                File base = new File(ApiStandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                for (int i = 0; i < 4 && base != null && !dir.isDirectory(); i++) {
                    dir = new File(base, "stubs/data");
                    base = base.getParentFile();
                }
            } catch (Exception e) {
                dir = new File("stubs/data");
            }
        }
        return dir;
    }

    private JsonObject readJson(String name) throws IOException {
        return new JsonParser().parse(readText(name)).getAsJsonObject();
    }

    private String readText(String name) throws IOException {
        File f = new File(dataDir, name);
        if (f.isFile()) {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = ApiStandInServer.class.getResourceAsStream("/stubs/data/" + name)) {
            if (in == null) {
                throw new IOException("stand-in data file not found: " + f.getAbsolutePath());
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // like a servlet's getParameter: the first occurrence of a name counts
            map.putIfAbsent(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            params.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
            if ("POST".equalsIgnoreCase(method)) {
                // a body sent as gzip-encoded is decoded, as a server that honours Content-Encoding does
                InputStream in = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                        ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
                String body = new String(readAll(in), StandardCharsets.UTF_8);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.contains("json")) {
                    for (Map.Entry<String, String> e : parseForm(body.trim()).entrySet()) {
                        params.putIfAbsent(e.getKey(), e.getValue());
                    }
                }
            }
        }

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        List<Long> ids(String name) {
            List<Long> out = new ArrayList<>();
            String v = p(name);
            if (v != null) {
                for (String s : v.split(",")) {
                    try {
                        out.add(Long.parseLong(s.trim()));
                    } catch (NumberFormatException ignored) {
                        // skipped like an unknown id
                    }
                }
            }
            return out;
        }

        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            String v = p(name);
            if (v != null) {
                for (String s : v.split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
            return out;
        }

        String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String c : header.split(";")) {
                        String t = c.trim();
                        if (t.startsWith(name + "=")) {
                            return t.substring(name.length() + 1);
                        }
                    }
                }
            }
            return null;
        }

        String base() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1");
        }
    }

    private static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        send(ex, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", new Gson().toJson(json));
    }

    private static void redirect(HttpExchange ex, int code, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(code, -1);
        ex.close();
    }

    private void handle(HttpExchange ex) {
        try {
            Call c = new Call(ex);
            String path = c.path;
            if (path.startsWith("/id/")) {
                handleLoginService(c);
            } else if (path.matches("/[a-z]{2}(-[a-z]{2})?/rss/wot-assistant/news/?")) {
                String lang = path.substring(1, path.indexOf('/', 1));
                send(ex, 200, "application/rss+xml; charset=utf-8", newsFeed(lang, c.base()));
            } else if (path.matches(".+\\.(png|jpe?g|gif)")) {
                if (picturePaths.contains(path)) {
                    // Every picture path named by the data gets PNG bytes labelled image/png,
                    // whatever its extension, so a .jpg or .gif address also comes back as a
                    // generated PNG from placeholderPng.
                    send(ex, 200, "image/png", placeholderPng(path));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            } else if (path.startsWith("/news/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>News</h1><p>" + path + "</p></body></html>");
            } else if (path.startsWith("/wot/blank/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body>" + c.params.getOrDefault("status", "") + "</body></html>");
            } else if (path.equals("/realm/detect/")) {
                JsonObject o = new JsonObject();
                o.addProperty("realm", System.getProperty("stub.realm", serviceData.get("realm").getAsString()));
                sendJson(ex, 200, o);
            } else if (path.matches("/ratings/locate/?") && "POST".equalsIgnoreCase(c.method)) {
                sendJson(ex, 200, ratingsLocate(c));
            } else if (path.equals("/wota/version/")) {
                sendJson(ex, 200, serviceData.get("version"));
            } else if (path.equals("/dwh/device/register/")) {
                registeredDevices.add(c.params.toString());
                JsonObject o = new JsonObject();
                o.addProperty("status", "ok");
                sendJson(ex, 200, o);
            } else if (path.matches("/(wot|wgn|wotb|wowp)/.*")) {
                JsonObject answer = api(c, path.substring(1));
                if (answer == null) {
                    return; // answered already (redirect)
                }
                send(ex, 200, "application/json; charset=utf-8", ownAddresses(new Gson().toJson(answer), c.base()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Throwable t) {
            try {
                send(ex, 500, "text/plain", String.valueOf(t));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    /** The text with the data's picture addresses, in either form, pointing at the stand-in's base. */
    private static String ownAddresses(String text, String base) {
        return text.replace(DATA_HOST, base + "/").replace("{BASE}", base);
    }

    /**
     * A picture's placeholder: one solid shape (a clan emblem round, an award a diamond, any other a
     * square) in a colour of its own, as wide as the number that ends its name (24 for ..._24.png), else 64.
     */
    private static byte[] placeholderPng(String path) throws IOException {
        Matcher number = Pattern.compile("_(\\d+)\\.[a-z]+$").matcher(path);
        int size = number.find() ? Integer.parseInt(number.group(1)) : 64;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.65f, 0.8f));
        if (path.startsWith("/emblems/")) {
            g.fillOval(0, 0, size, size);
        } else if (path.startsWith("/ach/")) {
            g.fillPolygon(new int[]{size / 2, size, size / 2, 0}, new int[]{0, size / 2, size, size / 2}, 4);
        } else {
            g.fillRect(0, 0, size, size);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ data lookups

    private JsonArray accounts() {
        return accountsData.getAsJsonArray("accounts");
    }

    private JsonObject account(long id) {
        for (JsonElement e : accounts()) {
            if (e.getAsJsonObject().get("account_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject accountByLogin(String login) {
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("email").getAsString().equalsIgnoreCase(login) || a.get("nickname").getAsString().equalsIgnoreCase(login)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject clan(long id) {
        for (JsonElement e : clansData.getAsJsonArray("clans")) {
            if (e.getAsJsonObject().get("clan_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject clanOfAccount(long accountId) {
        for (JsonElement e : clansData.getAsJsonArray("clans")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("account_id").getAsLong() == accountId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = new JsonObject();
        outer:
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            for (String d : drop) {
                if (d.equals(e.getKey())) {
                    continue outer;
                }
            }
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    // ------------------------------------------------------------------ public API

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        JsonObject meta = new JsonObject();
        int count = data.isJsonArray() ? data.getAsJsonArray().size() : data.isJsonObject() ? data.getAsJsonObject().size() : 1;
        meta.addProperty("count", count);
        o.add("meta", meta);
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message, String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.addProperty("field", field);
        e.addProperty("value", value);
        o.add("error", e);
        return o;
    }

    private static JsonObject notSpecified(String field) {
        return error(402, field.toUpperCase() + "_NOT_SPECIFIED", field, null);
    }

    /** The account the request's access token belongs to; -1 without token, -2 for a bad one. */
    private long tokenAccount(Call c) {
        String token = c.p("access_token");
        if (token == null) {
            return -1;
        }
        TokenInfo t = apiTokens.get(token);
        if (t == null && token.contains(":")) {
            // a login service token with the device's exchange code, as the app also sends it
            t = wgniTokens.get(token.substring(0, token.indexOf(':')));
        }
        return t != null && t.valid() ? t.accountId : -2;
    }

    private JsonObject api(Call c, String method) throws IOException {
        if (!method.endsWith("/")) {
            method = method + "/";
        }
        // Only whether application_id is present is checked, so any value passes. The public API
        // rejects an unknown application id with INVALID_APPLICATION_ID.
        if (c.p("application_id") == null && !method.startsWith("wot/auth/login/")) {
            return error(402, "APPLICATION_ID_NOT_SPECIFIED", "application_id", null);
        }
        long tokenAccount = tokenAccount(c);
        if (tokenAccount == -2 && !method.equals("wot/auth/login/")) {
            return error(407, "INVALID_ACCESS_TOKEN", "access_token", c.p("access_token"));
        }
        // The fields parameter is never read, so each method returns every field it builds from
        // the data. The public API trims its answer to the fields that were asked for.
        switch (method) {
            // --- login with the public API (the login service's token is exchanged here)
            case "wot/auth/login/":
                return authLogin(c);
            case "wot/auth/prolongate/":
                return authProlongate(c, tokenAccount);
            case "wot/auth/logout/":
                if (tokenAccount < 0) {
                    return error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null);
                }
                apiTokens.remove(c.p("access_token"));
                return ok(JsonNull.INSTANCE);
            // --- players
            case "wot/account/list/":
                return accountList(c);
            case "wot/account/info/":
                return accountInfo(c, tokenAccount);
            case "wot/account/tanks/":
                return accountTanks(c, false);
            case "wot/tanks/stats/":
                return accountTanks(c, true);
            case "wot/account/achievements/":
                return accountAchievements(c);
            case "wot/tanks/achievements/":
                return tankAchievements(c);
            case "wot/stats/accountbytime/":
            case "wot/stats/accountbydate/":
            case "wot/stats/account2bydate/":
                return statsByDate(c);
            case "wot/ratings/types/":
                return ratingTypes();
            case "wot/ratings/dates/":
                return ratingDates(c);
            case "wot/ratings/accounts/":
                return accountRatings(c);
            case "wot/ratings/top/":
                return ratingsTop(c);
            case "wotb/account/info/":
            case "wowp/account/info/":
                return otherGameAccounts(c);
            // --- clans
            case "wgn/clans/list/":
                return clanList(c);
            case "wgn/clans/info/":
                return clanInfo(c, tokenAccount);
            case "wgn/clans/membersinfo/":
                return clanMembersInfo(c);
            case "wot/clanratings/types/":
                return ok(clansData.get("rating_types"));
            case "wot/clanratings/dates/":
                return clanRatingDates(c);
            case "wot/clanratings/clans/":
                return clanRatings(c);
            case "wot/clanratings/top/":
                return clanRatingsTop(c);
            case "wot/stronghold/clanreserves/":
                // For any valid token the answer is always an empty list, while the public API
                // lists the reserves of the token owner's clan.
                return tokenAccount < 0 ? error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null) : ok(new JsonArray());
            case "wot/stronghold/activateclanreserve/":
                // Activation never succeeds here: every valid token gets INSUFFICIENT_CLAN_ROLE.
                // The public API activates the reserve when the token's owner holds a clan role
                // that allows it.
                return tokenAccount < 0 ? error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null)
                        : error(403, "INSUFFICIENT_CLAN_ROLE", "access_token", null);
            // --- encyclopedia
            case "wot/encyclopedia/info/":
                return ok(encyclopediaData.get("info"));
            case "wot/encyclopedia/achievements/":
                return ok(encyclopediaData.get("achievements"));
            case "wot/encyclopedia/vehicles/":
                return vehicles(c);
            case "wot/encyclopedia/vehicleprofile/":
                return vehicleProfile(c);
            case "wot/encyclopedia/vehicleprofiles/":
                return vehicleProfiles(c);
            case "wot/encyclopedia/tankguns/":
            case "wot/encyclopedia/tankturrets/":
            case "wot/encyclopedia/tankengines/":
            case "wot/encyclopedia/tankradios/":
            case "wot/encyclopedia/tankchassis/":
                return modules(c);
            case "wot/encyclopedia/personalmissions/":
                return ok(encyclopediaData.getAsJsonObject("personal_missions"));
            // --- global map
            case "wot/globalmap/fronts/":
                return fronts(c);
            case "wot/globalmap/provinces/":
                return provinces(c);
            case "wot/globalmap/claninfo/":
                return byIds(c, "clan_id", globalmapData.getAsJsonObject("claninfo"));
            case "wot/globalmap/clanprovinces/":
                return clanProvinces(c);
            case "wot/globalmap/clanbattles/":
                return clanBattles(c);
            case "wot/globalwar/maps/":
            case "wot/globalwar/clans/":
            case "wot/globalwar/provinces/":
            case "wot/globalwar/battles/":
            case "wot/globalwar/top/":
            case "wot/globalwar/tournaments/":
            case "wot/globalwar/clanpoints/":
            case "wot/globalwar/clanpointsrating/":
            case "wot/globalwar/clanprovinces/":
                return error(404, "METHOD_DISABLED", null, null);
            case "wot/regularteams/info/":
                return regularTeamsInfo(c);
            case "wot/regularteams/list/":
                return regularTeamsList(c);
            // --- quotations
            case "wgn/wargag/tags/":
                return ok(quotationsData.get("tags"));
            case "wgn/wargag/content/":
                return wargagContent(c);
            case "wgn/wargag/comments/":
                return wargagComments(c);
            case "wgn/wargag/newcomment/":
                return wargagNewComment(c, tokenAccount);
            case "wgn/wargag/deletecomment/":
                return wargagDeleteComment(c, tokenAccount);
            case "wgn/wargag/rate/":
                return wargagRate(c, tokenAccount);
            case "wgn/wgtv/videos/":
                // The video list is always empty here, whatever filters are sent, while the public
                // method lists videos.
                return ok(new JsonArray());
            // --- push notifications
            case "wgn/notifications/subscribe/":
                if (c.p("device_token") == null) {
                    return notSpecified("device_token");
                }
                pushSubscriptions.put(c.p("device_token"), c.params.getOrDefault("mobile_app", "") + "/" + c.params.getOrDefault("platform", ""));
                return ok(new JsonObject());
            case "wgn/notifications/unsubscribe/":
                if (c.p("device_token") == null) {
                    return notSpecified("device_token");
                }
                pushSubscriptions.remove(c.p("device_token"));
                return ok(new JsonObject());
            case "wotb/events/list/":
                return ok(new JsonArray());
            default:
                return error(404, "METHOD_NOT_FOUND", "method", method);
        }
    }

    private JsonObject authLogin(Call c) throws IOException {
        String token = c.p("token");
        String redirect = c.p("redirect_uri") != null ? c.p("redirect_uri") : c.base() + "/wot/blank/";
        String sep = redirect.contains("?") ? "&" : "?";
        if (token == null) {
            if (c.p("login") == null) {
                // the web login page: a form posting user name and password back here
                StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"/wot/auth/login/\">");
                for (String hidden : new String[]{"application_id", "redirect_uri", "display", "language"}) {
                    if (c.p(hidden) != null) {
                        form.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"")
                                .append(c.p(hidden).replace("\"", "&quot;")).append("\"/>");
                    }
                }
                form.append("<input name=\"login\"/><input name=\"password\" type=\"password\"/>")
                        .append("<button type=\"submit\">Log in</button></form></body></html>");
                send(c.exchange, 200, "text/html; charset=utf-8", form.toString());
                return null;
            }
            JsonObject acc = accountByLogin(c.p("login"));
            if (acc == null || !acc.get("password").getAsString().equals(c.p("password"))) {
                redirect(c.exchange, 302, redirect + sep + "status=error&code=401&message=INVALID_CREDENTIALS");
                return null;
            }
            if (acc.has("twofactor")) {
                redirect(c.exchange, 302, redirect + sep + "status=error&code=403&message=TWOFACTOR_REQUIRED");
                return null;
            }
            long accountId = acc.get("account_id").getAsLong();
            long expiresAt = now() + API_TOKEN_LIFETIME;
            String apiToken = randomHex(20);
            apiTokens.put(apiToken, new TokenInfo(accountId, expiresAt));
            redirect(c.exchange, 302, redirect + sep + "status=ok&access_token=" + apiToken
                    + "&nickname=" + encode(acc.get("nickname").getAsString())
                    + "&account_id=" + accountId + "&expires_at=" + expiresAt);
            return null;
        }
        String wgniToken = token.contains(":") ? token.substring(0, token.indexOf(':')) : token;
        TokenInfo info = wgniTokens.get(wgniToken);
        if (info == null || !info.valid()) {
            redirect(c.exchange, 302, redirect + sep + "status=error&code=401&message=AUTH_CANCEL");
            return null;
        }
        JsonObject acc = account(info.accountId);
        long expiresAt = now() + API_TOKEN_LIFETIME;
        String apiToken = randomHex(20);
        apiTokens.put(apiToken, new TokenInfo(info.accountId, expiresAt));
        redirect(c.exchange, 302, redirect + sep + "status=ok&access_token=" + apiToken
                + "&nickname=" + encode(acc.get("nickname").getAsString())
                + "&account_id=" + info.accountId + "&expires_at=" + expiresAt);
        return null;
    }

    private JsonObject authProlongate(Call c, long tokenAccount) {
        if (tokenAccount == -1) {
            return error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null);
        }
        long expiresAt = now() + API_TOKEN_LIFETIME;
        String requested = c.p("expires_at");
        if (requested != null) {
            try {
                expiresAt = Math.min(Long.parseLong(requested), expiresAt);
            } catch (NumberFormatException e) {
                return error(407, "INVALID_EXPIRES_AT", "expires_at", requested);
            }
        }
        apiTokens.remove(c.p("access_token"));
        String token = randomHex(20);
        apiTokens.put(token, new TokenInfo(tokenAccount, expiresAt));
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("account_id", tokenAccount);
        data.addProperty("expires_at", expiresAt);
        return ok(data);
    }

    private JsonObject accountList(Call c) {
        String search = c.p("search");
        if (search == null) {
            return notSpecified("search");
        }
        if (search.length() < 3 && !"exact".equals(c.p("type"))) {
            return error(407, "NOT_ENOUGH_SEARCH_LENGTH", "search", search);
        }
        // Any number is taken as the limit, so a request for 500 can match more than 100 accounts.
        // The public API returns at most 100 entries from this method.
        int limit = c.p("limit") != null ? Integer.parseInt(c.p("limit")) : 100;
        boolean exact = "exact".equals(c.p("type"));
        JsonArray out = new JsonArray();
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            String nick = a.get("nickname").getAsString();
            boolean match = exact ? nick.equalsIgnoreCase(search) : nick.toLowerCase().startsWith(search.toLowerCase());
            if (match && out.size() < limit) {
                JsonObject item = new JsonObject();
                item.add("account_id", a.get("account_id"));
                item.add("nickname", a.get("nickname"));
                out.add(item);
            }
        }
        return ok(out);
    }

    private JsonObject accountInfo(Call c, long tokenAccount) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject a = account(id);
            if (a == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
                continue;
            }
            JsonObject o = copy(a, "email", "password", "twofactor", "realm", "private", "achievements", "max_series", "tanks", "ratings");
            JsonObject clan = clanOfAccount(id);
            o.add("clan_id", clan != null ? clan.get("clan_id") : JsonNull.INSTANCE);
            if (tokenAccount == id) {
                JsonObject priv = a.getAsJsonObject("private").deepCopy();
                priv.add("friends", priv.getAsJsonObject("grouped_contacts").get("ungrouped"));
                o.add("private", priv);
            } else {
                o.add("private", JsonNull.INSTANCE);
            }
            data.add(String.valueOf(id), o);
        }
        return ok(data);
    }

    private JsonObject accountTanks(Call c, boolean detailed) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        List<Long> tankIds = c.ids("tank_id");
        boolean onlyInGarage = "1".equals(c.p("in_garage"));
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject a = account(id);
            if (a == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonElement t : a.getAsJsonArray("tanks")) {
                JsonObject tank = t.getAsJsonObject();
                long tankId = tank.get("tank_id").getAsLong();
                if (!tankIds.isEmpty() && !tankIds.contains(tankId)) {
                    continue;
                }
                if (onlyInGarage && !tank.get("in_garage").getAsBoolean()) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("account_id", id);
                o.addProperty("tank_id", tankId);
                o.add("mark_of_mastery", tank.get("mark_of_mastery"));
                JsonObject all = tank.getAsJsonObject("all");
                if (detailed) {
                    o.add("in_garage", tank.get("in_garage"));
                    o.add("max_xp", tank.get("max_xp"));
                    o.add("max_frags", tank.get("max_frags"));
                    // vehicles destroyed with this one, by vehicle id
                    o.add("frags", tank.has("frags") ? tank.get("frags") : new JsonObject());
                    o.add("all", all);
                } else {
                    JsonObject stats = new JsonObject();
                    stats.add("battles", all.get("battles"));
                    stats.add("wins", all.get("wins"));
                    o.add("statistics", stats);
                }
                list.add(o);
            }
            data.add(String.valueOf(id), list);
        }
        return ok(data);
    }

    private JsonObject accountAchievements(Call c) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject a = account(id);
            if (a == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("achievements", a.get("achievements"));
            o.add("max_series", a.get("max_series"));
            o.add("frags", a.getAsJsonObject("statistics").get("frags"));
            data.add(String.valueOf(id), o);
        }
        return ok(data);
    }

    private JsonObject tankAchievements(Call c) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        List<Long> tankIds = c.ids("tank_id");
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject a = account(id);
            if (a == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonElement t : a.getAsJsonArray("tanks")) {
                JsonObject tank = t.getAsJsonObject();
                if (!tankIds.isEmpty() && !tankIds.contains(tank.get("tank_id").getAsLong())) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("account_id", id);
                o.add("tank_id", tank.get("tank_id"));
                o.add("achievements", tank.get("achievements"));
                // max_series is always an empty object here, while the public API gives the tank's
                // longest series for each series achievement.
                o.add("max_series", new JsonObject());
                list.add(o);
            }
            data.add(String.valueOf(id), list);
        }
        return ok(data);
    }

    /**
     * Statistics slices from the account's per-day entries ("days": what it played each day, days_ago 0
     * being today): one for each hours_ago asked (accountbytime), else one for each day from from_date
     * to to_date (default today).
     */
    private JsonObject statsByDate(Call c) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        JsonObject a = account(ids.get(0));
        if (a == null) {
            return ok(new JsonArray());
        }
        JsonArray out = new JsonArray();
        if (c.path.contains("accountbytime")) {
            for (long hours : c.ids("hours_ago")) {
                out.add(slice(a, (int) (hours / 24), now() - hours * 3600, hours));
            }
        } else if (c.p("from_date") == null) {
            return notSpecified("from_date");
        } else {
            for (int k = daysBack(c.p("from_date")); k >= Math.max(0, daysBack(c.p("to_date"))); k--) {
                long dayEnd = LocalDate.now().minusDays(k - 1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1;
                out.add(slice(a, k, Math.min(now(), dayEnd), 0));
            }
        }
        return ok(out);
    }

    /** Days from a local date (yyyy-MM-dd, maybe followed by a time) back to today; 0 without one. */
    private static int daysBack(String date) {
        return date == null ? 0 : (int) ChronoUnit.DAYS.between(LocalDate.parse(date.substring(0, 10)), LocalDate.now());
    }

    /** The account's per-day entries of the days from daysAgo on, before daysAgo + count. */
    private static List<JsonObject> days(JsonObject a, int daysAgo, int count) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.has("days") ? a.getAsJsonArray("days") : new JsonArray()) {
            int d = e.getAsJsonObject().get("days_ago").getAsInt();
            if (d >= daysAgo && d < daysAgo + count) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The sums of the numbers under the path (e.g. "all", or "tanks" and a tank id) of the days. */
    private static JsonObject sum(List<JsonObject> days, String... path) {
        JsonObject sum = new JsonObject();
        for (JsonObject d : days) {
            JsonObject o = d;
            for (int i = 0; o != null && i < path.length; i++) {
                o = o.getAsJsonObject(path[i]);
            }
            for (Map.Entry<String, JsonElement> e : o == null ? new JsonObject().entrySet() : o.entrySet()) {
                sum.addProperty(e.getKey(), (sum.has(e.getKey()) ? sum.get(e.getKey()).getAsLong() : 0) + e.getValue().getAsLong());
            }
        }
        return sum;
    }

    /** The values less the numbers of the same name played since. */
    private static JsonObject minus(JsonObject values, JsonObject played) {
        JsonObject o = values.deepCopy();
        for (Map.Entry<String, JsonElement> e : played.entrySet()) {
            if (o.has(e.getKey())) {
                o.addProperty(e.getKey(), o.get(e.getKey()).getAsLong() - e.getValue().getAsLong());
            }
        }
        return o;
    }

    /** The account's statistics as they stood at the end of the day daysBack days ago (0: now). */
    private static JsonObject slice(JsonObject a, int daysBack, long date, long hoursAgo) {
        List<JsonObject> since = days(a, 0, daysBack);
        JsonObject stat = new JsonObject();
        stat.add("account_id", a.get("account_id"));
        stat.add("global_rating", a.get("global_rating"));
        JsonObject statistics = new JsonObject();
        statistics.add("all", minus(a.getAsJsonObject("statistics").getAsJsonObject("all"), sum(since, "all")));
        stat.add("statistics", statistics);
        JsonArray vehicles = new JsonArray();
        for (JsonElement t : a.getAsJsonArray("tanks")) {
            JsonObject tank = t.getAsJsonObject();
            JsonObject v = minus(tank.getAsJsonObject("all"), sum(since, "tanks", tank.get("tank_id").getAsString()));
            v.add("tank_id", tank.get("tank_id"));
            v.add("mark_of_mastery", tank.get("mark_of_mastery"));
            if (v.get("battles").getAsLong() > 0) {
                vehicles.add(v);
            }
        }
        stat.add("vehicles", vehicles);
        stat.add("achievements", minus(a.getAsJsonObject("achievements"), sum(since, "achievements")));
        JsonObject slice = new JsonObject();
        slice.add("account_id", a.get("account_id"));
        slice.addProperty("date", date);
        slice.addProperty("hours_ago", hoursAgo);
        slice.add("stat", stat);
        return slice;
    }

    private JsonObject ratingTypes() {
        JsonObject data = new JsonObject();
        String[] periods = {"1", "7", "28", "all"};
        for (String p : periods) {
            JsonObject type = new JsonObject();
            type.addProperty("type", p);
            type.addProperty("threshold", "all".equals(p) ? 0 : 10);
            JsonArray fields = new JsonArray();
            for (String f : new String[]{"battles_count", "wins_ratio", "xp_avg", "damage_avg", "frags_avg", "spotted_avg", "global_rating", "survived_ratio", "hits_ratio", "xp_amount", "damage_dealt", "frags_count", "spotted_count"}) {
                fields.add(f);
            }
            type.add("rank_fields", fields);
            data.add(p, type);
        }
        return ok(data);
    }

    private JsonObject ratingDates(Call c) {
        String type = c.p("type");
        if (type == null) {
            return notSpecified("type");
        }
        JsonObject data = new JsonObject();
        JsonObject dates = new JsonObject();
        JsonArray list = new JsonArray();
        // The dates are always the starts of the three days before today, for any type and
        // whatever the account data hold. The public API answers with the dates on which ratings
        // of that type were actually computed.
        for (int i = 1; i <= 3; i++) {
            list.add(LocalDate.now().minusDays(i).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        }
        dates.add("dates", list);
        data.add(type, dates);
        return ok(data);
    }

    /** The all-time ratings as they stood daysBack days ago: the counts less what was played since. */
    private static JsonObject allTimeRatings(JsonObject a, int daysBack) {
        JsonObject played = sum(days(a, 0, daysBack), "all");
        JsonObject ratings = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("ratings").entrySet()) {
            String stat = e.getKey().replaceAll("_(count|amount)$", "");
            JsonObject r = e.getValue().getAsJsonObject().deepCopy();
            if (played.has(stat)) {
                r.addProperty("value", r.get("value").getAsLong() - played.get(stat).getAsLong());
            }
            ratings.add(e.getKey(), r);
        }
        return ratings;
    }

    /** The values of a period's ratings from the days played in it; null with no battles in it. */
    private static JsonObject periodValues(JsonObject a, int days, int daysBack) {
        JsonObject p = sum(days(a, daysBack, days), "all");
        double battles = num(p, "battles");
        if (battles == 0) {
            return null;
        }
        JsonObject v = new JsonObject();
        v.addProperty("battles_count", battles);
        v.addProperty("wins_ratio", round2(num(p, "wins") * 100 / battles));
        v.addProperty("survived_ratio", round2(num(p, "survived_battles") * 100 / battles));
        v.addProperty("hits_ratio", round2(num(p, "hits") * 100 / num(p, "shots")));
        v.addProperty("xp_amount", num(p, "xp"));
        v.addProperty("xp_avg", round2(num(p, "xp") / battles));
        v.addProperty("damage_dealt", num(p, "damage_dealt"));
        v.addProperty("damage_avg", round2(num(p, "damage_dealt") / battles));
        v.addProperty("frags_count", num(p, "frags"));
        v.addProperty("frags_avg", round2(num(p, "frags") / battles));
        v.addProperty("spotted_count", num(p, "spotted"));
        v.addProperty("spotted_avg", round2(num(p, "spotted") / battles));
        return v;
    }

    private static double num(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsDouble() : 0;
    }

    private static double round2(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** A period's ratings (type: its days), places counted among the stand-in's players. */
    private JsonObject periodRatings(JsonObject a, int days, int daysBack) {
        JsonObject mine = periodValues(a, days, daysBack);
        if (mine == null) {
            return null;
        }
        JsonObject ratings = new JsonObject();
        for (Map.Entry<String, JsonElement> e : mine.entrySet()) {
            int place = 1;
            for (JsonElement other : accounts()) {
                JsonObject o = periodValues(other.getAsJsonObject(), days, daysBack);
                place += o != null && o.get(e.getKey()).getAsDouble() > e.getValue().getAsDouble() ? 1 : 0;
            }
            JsonObject r = new JsonObject();
            r.add("value", e.getValue());
            r.addProperty("place", place);
            ratings.add(e.getKey(), r);
        }
        return ratings;
    }

    /** The ratings of the asked type: "all" (all-time) or a period's days. */
    private JsonObject typeRatings(JsonObject a, String type, int daysBack) {
        return "all".equals(type) ? allTimeRatings(a, daysBack) : periodRatings(a, Integer.parseInt(type), daysBack);
    }

    private JsonObject ratingEntry(JsonObject a, JsonObject ratings) {
        JsonObject o = new JsonObject();
        o.add("account_id", a.get("account_id"));
        // like the real method, no nickname: every key but account_id and battles_to_play is a rating
        for (Map.Entry<String, JsonElement> e : ratings.entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            JsonObject v = new JsonObject();
            v.add("value", r.get("value"));
            v.add("rank", r.get("place"));
            // rank_delta is always 0 here, while the public API reports how far the rank moved
            // since the previous rating date.
            v.addProperty("rank_delta", 0);
            o.add(e.getKey(), v);
        }
        return o;
    }

    private JsonObject accountRatings(Call c) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        String type = c.p("type");
        if (type == null) {
            return notSpecified("type");
        }
        int daysBack = daysBack(c.p("date"));
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject a = account(id);
            JsonObject ratings = a == null ? null : typeRatings(a, type, daysBack);
            data.add(String.valueOf(id), ratings == null ? JsonNull.INSTANCE : ratingEntry(a, ratings));
        }
        return ok(data);
    }

    private JsonObject ratingsTop(Call c) {
        String field = c.p("rank_field");
        if (field == null) {
            return notSpecified("rank_field");
        }
        String type = c.p("type");
        if (type == null) {
            return notSpecified("type");
        }
        int daysBack = daysBack(c.p("date"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject ratings = typeRatings(a, type, daysBack);
            if (ratings != null && ratings.has(field)) {
                list.add(ratingEntry(a, ratings));
            }
        }
        list.sort((x, y) -> Long.compare(x.getAsJsonObject(field).get("rank").getAsLong(), y.getAsJsonObject(field).get("rank").getAsLong()));
        int limit = c.p("limit") != null ? Integer.parseInt(c.p("limit")) : 10;
        JsonArray out = new JsonArray();
        for (JsonObject entry : list) {
            if (out.size() < limit) {
                out.add(entry);
            }
        }
        return ok(out);
    }

    private JsonObject otherGameAccounts(Call c) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject a = account(id);
            if (a == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
            } else {
                JsonObject o = new JsonObject();
                o.add("account_id", a.get("account_id"));
                o.add("nickname", a.get("nickname"));
                o.add("created_at", a.get("created_at"));
                o.add("last_battle_time", a.get("last_battle_time"));
                JsonObject stats = new JsonObject();
                // statistics.all is always an empty object here for both games. Only nickname and
                // the two times are copied from the account data, while the public API fills in
                // the account's battle totals for that game.
                stats.add("all", new JsonObject());
                o.add("statistics", stats);
                data.add(String.valueOf(id), o);
            }
        }
        return ok(data);
    }

    private JsonObject clanPublic(JsonObject clan, long tokenAccount) {
        JsonObject o = copy(clan, "ratings", "private");
        // the description as the clan portal shows it: HTML, a line break for each new line
        o.addProperty("description_html", clan.get("description").getAsString().replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>"));
        // the clan's own figures go to its members only
        o.add("private", clanOfAccount(tokenAccount) == clan ? clan.get("private") : JsonNull.INSTANCE);
        return o;
    }

    private JsonObject clanList(Call c) {
        String search = c.p("search");
        int limit = c.p("limit") != null ? Integer.parseInt(c.p("limit")) : 100;
        JsonArray out = new JsonArray();
        for (JsonElement e : clansData.getAsJsonArray("clans")) {
            JsonObject cl = e.getAsJsonObject();
            boolean match = search == null
                    || cl.get("name").getAsString().toLowerCase().contains(search.toLowerCase())
                    || cl.get("tag").getAsString().toLowerCase().startsWith(search.toLowerCase());
            if (match && out.size() < limit) {
                out.add(copy(cl, "ratings", "members", "description", "motto", "private"));
            }
        }
        return ok(out);
    }

    private JsonObject clanInfo(Call c, long tokenAccount) {
        List<Long> ids = c.ids("clan_id");
        if (ids.isEmpty()) {
            return notSpecified("clan_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject cl = clan(id);
            data.add(String.valueOf(id), cl == null ? JsonNull.INSTANCE : clanPublic(cl, tokenAccount));
        }
        return ok(data);
    }

    private JsonObject clanMembersInfo(Call c) {
        List<Long> ids = c.ids("account_id");
        if (ids.isEmpty()) {
            return notSpecified("account_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject cl = clanOfAccount(id);
            if (cl == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
                continue;
            }
            for (JsonElement m : cl.getAsJsonArray("members")) {
                JsonObject mem = m.getAsJsonObject();
                if (mem.get("account_id").getAsLong() == id) {
                    JsonObject o = mem.deepCopy();
                    JsonObject clanShort = new JsonObject();
                    clanShort.add("clan_id", cl.get("clan_id"));
                    clanShort.add("name", cl.get("name"));
                    clanShort.add("tag", cl.get("tag"));
                    clanShort.add("color", cl.get("color"));
                    clanShort.add("members_count", cl.get("members_count"));
                    clanShort.add("emblems", cl.get("emblems"));
                    o.add("clan", clanShort);
                    data.add(String.valueOf(id), o);
                }
            }
        }
        return ok(data);
    }

    private JsonObject clanRatingDates(Call c) {
        String type = c.p("type");
        if (type == null) {
            return notSpecified("type");
        }
        JsonObject all = clansData.getAsJsonObject("rating_dates");
        JsonObject data = new JsonObject();
        if (all.has(type)) {
            data.add(type, all.get(type));
        }
        return ok(data);
    }

    private JsonObject clanRatingsEntry(JsonObject cl, String rankField) {
        JsonObject o = cl.getAsJsonObject("ratings").deepCopy();
        o.add("clan_id", cl.get("clan_id"));
        o.add("clan_name", cl.get("name"));
        o.add("clan_tag", cl.get("tag"));
        if (rankField != null) {
            o.addProperty("rank_field", rankField);
        }
        return o;
    }

    private JsonObject clanRatings(Call c) {
        List<Long> ids = c.ids("clan_id");
        if (ids.isEmpty()) {
            return notSpecified("clan_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonObject cl = clan(id);
            data.add(String.valueOf(id), cl == null ? JsonNull.INSTANCE : clanRatingsEntry(cl, null));
        }
        return ok(data);
    }

    private JsonObject clanRatingsTop(Call c) {
        String field = c.p("rank_field") != null ? c.p("rank_field") : "efficiency";
        String key = "rating_fort".equals(field) ? "fort_rating" : field;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : clansData.getAsJsonArray("clans")) {
            if (e.getAsJsonObject().getAsJsonObject("ratings").has(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((x, y) -> Long.compare(x.getAsJsonObject("ratings").getAsJsonObject(key).get("rank").getAsLong(),
                y.getAsJsonObject("ratings").getAsJsonObject(key).get("rank").getAsLong()));
        int limit = c.p("limit") != null ? Integer.parseInt(c.p("limit")) : 10;
        JsonArray out = new JsonArray();
        for (JsonObject cl : list) {
            if (out.size() < limit) {
                out.add(clanRatingsEntry(cl, field));
            }
        }
        return ok(out);
    }

    private JsonObject vehicles(Call c) {
        JsonObject all = encyclopediaData.getAsJsonObject("vehicles");
        List<Long> ids = c.ids("tank_id");
        List<String> nations = c.list("nation");
        List<String> types = c.list("type");
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            if (!ids.isEmpty() && !ids.contains(v.get("tank_id").getAsLong())) {
                continue;
            }
            if (!nations.isEmpty() && !nations.contains(v.get("nation").getAsString())) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(v.get("type").getAsString())) {
                continue;
            }
            data.add(e.getKey(), v);
        }
        for (long id : ids) {
            if (!data.has(String.valueOf(id))) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
            }
        }
        return ok(data);
    }

    private JsonObject vehicleProfile(Call c) {
        List<Long> ids = c.ids("tank_id");
        if (ids.isEmpty()) {
            return notSpecified("tank_id");
        }
        JsonObject all = encyclopediaData.getAsJsonObject("vehicles");
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonElement v = all.get(String.valueOf(id));
            if (v == null) {
                data.add(String.valueOf(id), JsonNull.INSTANCE);
                continue;
            }
            // the default profile with the asked-for profile's modules: each module's part (and a
            // gun's shells) from that module's data, the weight changed by the modules' weights
            // (profile ids read gun-turret-engine-radio-suspension)
            JsonObject profile = v.getAsJsonObject().getAsJsonObject("default_profile").deepCopy();
            String profileId = c.p("profile_id") != null ? c.p("profile_id") : profile.get("profile_id").getAsString();
            String[] parts = profileId.split("-");
            JsonObject modules = new JsonObject();
            String[] names = {"gun", "turret", "engine", "radio", "suspension"};
            for (int i = 0; i < names.length && i < parts.length; i++) {
                modules.addProperty(names[i] + "_id", Long.parseLong(parts[i]));
                JsonObject module = encyclopediaData.getAsJsonObject("modules").getAsJsonObject(parts[i]);
                JsonObject part = profile.getAsJsonObject(names[i]);
                if (module == null || part == null) {
                    continue;
                }
                profile.addProperty("weight", profile.get("weight").getAsInt()
                        - part.get("weight").getAsInt() + module.get("weight").getAsInt());
                for (Map.Entry<String, JsonElement> f : module.entrySet()) {
                    if (f.getKey().equals("ammo")) {
                        profile.add("ammo", f.getValue());
                    } else if (!f.getKey().equals("module_id") && !f.getKey().equals("type") && !f.getKey().equals("price_credit")) {
                        part.add(f.getKey(), f.getValue());
                    }
                }
            }
            profile.addProperty("profile_id", profileId);
            profile.add("modules", modules);
            data.add(String.valueOf(id), profile);
        }
        return ok(data);
    }

    private JsonObject vehicleProfiles(Call c) {
        return byIds(c, "tank_id", encyclopediaData.getAsJsonObject("profiles"));
    }

    private JsonObject modules(Call c) {
        return byIds(c, "module_id", encyclopediaData.getAsJsonObject("modules"));
    }

    private JsonObject byIds(Call c, String param, JsonObject source) {
        List<Long> ids = c.ids(param);
        if (ids.isEmpty()) {
            return notSpecified(param);
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonElement v = source.get(String.valueOf(id));
            data.add(String.valueOf(id), v == null ? JsonNull.INSTANCE : v);
        }
        return ok(data);
    }

    private JsonObject fronts(Call c) {
        List<String> ids = c.list("front_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : globalmapData.getAsJsonArray("fronts")) {
            if (ids.isEmpty() || ids.contains(e.getAsJsonObject().get("front_id").getAsString())) {
                out.add(e);
            }
        }
        return ok(out);
    }

    private JsonObject provinces(Call c) {
        String front = c.p("front_id");
        if (front == null) {
            return notSpecified("front_id");
        }
        List<String> ids = c.list("province_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : globalmapData.getAsJsonArray("provinces")) {
            JsonObject p = e.getAsJsonObject();
            if (!front.equals(p.get("front_id").getAsString())) {
                continue;
            }
            if (!ids.isEmpty() && !ids.contains(p.get("province_id").getAsString())) {
                continue;
            }
            int revenue = p.get("daily_revenue").getAsInt();
            if (c.p("daily_revenue_gte") != null && revenue < Integer.parseInt(c.p("daily_revenue_gte"))
                    || c.p("daily_revenue_lte") != null && revenue > Integer.parseInt(c.p("daily_revenue_lte"))
                    || c.p("prime_hour") != null && !p.get("prime_time").getAsString().startsWith(String.format("%02d:", Integer.parseInt(c.p("prime_hour"))))
                    || c.p("arena_id") != null && !c.p("arena_id").equals(p.get("arena_id").getAsString())
                    || c.p("landing_type") != null && !(p.has("landing_type") && !p.get("landing_type").isJsonNull() && c.p("landing_type").equals(p.get("landing_type").getAsString()))) {
                continue;
            }
            out.add(p);
        }
        int offset = c.p("offset") != null ? Integer.parseInt(c.p("offset")) : 0;
        int limit = c.p("limit") != null ? Integer.parseInt(c.p("limit")) : 100;
        JsonArray page = new JsonArray();
        for (int i = offset; i < out.size() && page.size() < limit; i++) {
            page.add(out.get(i));
        }
        return ok(page);
    }

    private JsonObject clanProvinces(Call c) {
        List<Long> ids = c.ids("clan_id");
        if (ids.isEmpty()) {
            return notSpecified("clan_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonArray list = new JsonArray();
            for (JsonElement e : globalmapData.getAsJsonArray("provinces")) {
                JsonElement owner = e.getAsJsonObject().get("owner_clan_id");
                if (owner != null && !owner.isJsonNull() && owner.getAsLong() == id) {
                    list.add(e);
                }
            }
            data.add(String.valueOf(id), clan(id) == null ? JsonNull.INSTANCE : list);
        }
        return ok(data);
    }

    private JsonObject clanBattles(Call c) {
        List<Long> ids = c.ids("clan_id");
        if (ids.isEmpty()) {
            return notSpecified("clan_id");
        }
        String front = c.p("front_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : globalmapData.getAsJsonArray("clanbattles")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("clan_id").getAsLong() == ids.get(0) && (front == null || front.equals(b.get("front_id").getAsString()))) {
                out.add(copy(b, "clan_id"));
            }
        }
        return ok(out);
    }

    private JsonObject regularTeamsList(Call c) {
        String search = c.p("search");
        if (search == null) {
            return notSpecified("search");
        }
        int limit = c.p("limit") != null ? Integer.parseInt(c.p("limit")) : 100;
        JsonArray out = new JsonArray();
        for (JsonElement e : laddersData.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            String q = search.toLowerCase();
            if (out.size() < limit && (t.get("name").getAsString().toLowerCase().contains(q)
                    || t.get("tag").getAsString().toLowerCase().startsWith(q))) {
                out.add(copy(t, "players"));
            }
        }
        return ok(out);
    }

    private JsonObject regularTeamsInfo(Call c) {
        List<Long> ids = c.ids("team_id");
        if (ids.isEmpty()) {
            return notSpecified("team_id");
        }
        JsonObject data = new JsonObject();
        for (long id : ids) {
            JsonElement found = JsonNull.INSTANCE;
            for (JsonElement e : laddersData.getAsJsonArray("teams")) {
                if (e.getAsJsonObject().get("team_id").getAsLong() == id) {
                    found = e;
                }
            }
            data.add(String.valueOf(id), found);
        }
        return ok(data);
    }

    /**
     * The leaderboard service: keeps the sender's position and averages and answers the players
     * within the radius of the data file around the sender, the sender included, with the
     * distance in km to the farthest of them.
     */
    private JsonObject ratingsLocate(Call c) {
        long id = Long.parseLong(c.p("id"));
        double lat = Double.parseDouble(c.p("lat"));
        double lon = Double.parseDouble(c.p("long"));
        JsonObject me = new JsonObject();
        me.addProperty("id", id);
        me.addProperty("nickname", c.params.getOrDefault("nickname", ""));
        me.addProperty("lat", lat);
        me.addProperty("long", lon);
        for (String f : new String[]{"win_ratio", "xp_avg", "damage_avg", "assist_damage_avg"}) {
            me.addProperty(f, c.p(f) != null ? Double.parseDouble(c.p(f)) : 0.0);
        }
        locatedPlayers.put(id, me);
        Map<Long, JsonObject> all = new LinkedHashMap<>();
        for (JsonElement e : leaderboardData.getAsJsonArray("players")) {
            all.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        all.putAll(locatedPlayers);
        double radius = leaderboardData.get("radius_km").getAsDouble();
        double farthest = 0;
        JsonObject data = new JsonObject();
        for (Map.Entry<Long, JsonObject> e : all.entrySet()) {
            JsonObject p = e.getValue();
            double d = distanceKm(lat, lon, p.get("lat").getAsDouble(), p.get("long").getAsDouble());
            if (d <= radius) {
                farthest = Math.max(farthest, d);
                data.add(String.valueOf(e.getKey()), copy(p, "id", "lat", "long"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("distance", Math.round(farthest * 10) / 10.0);
        o.add("data", data);
        return o;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject wargagContent(Call c) {
        String type = c.p("type");
        long tag = c.p("tag_id") != null ? Long.parseLong(c.p("tag_id")) : -1;
        int page = c.p("page_no") != null ? Integer.parseInt(c.p("page_no")) : 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : quotationsData.getAsJsonArray("content")) {
            JsonObject o = e.getAsJsonObject();
            if (type != null && !type.equals(o.get("type").getAsString())) {
                continue;
            }
            if (tag > 0) {
                boolean has = false;
                for (JsonElement t : o.getAsJsonArray("tags")) {
                    has |= t.getAsLong() == tag;
                }
                if (!has) {
                    continue;
                }
            }
            list.add(o);
        }
        String order = c.p("order_by");
        if (order != null && order.contains("rating")) {
            list.sort((x, y) -> Integer.compare(y.get("rating").getAsInt(), x.get("rating").getAsInt()));
        } else {
            list.sort((x, y) -> Long.compare(y.get("created_at").getAsLong(), x.get("created_at").getAsLong()));
        }
        int pageSize = 20;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < list.size() && out.size() < pageSize; i++) {
            out.add(list.get(i));
        }
        return ok(out);
    }

    private JsonObject wargagComments(Call c) {
        if (c.p("content_id") == null) {
            return notSpecified("content_id");
        }
        long id = Long.parseLong(c.p("content_id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : quotationsData.getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("content_id").getAsLong() == id) {
                out.add(e);
            }
        }
        return ok(out);
    }

    private JsonObject content(long id) {
        for (JsonElement e : quotationsData.getAsJsonArray("content")) {
            if (e.getAsJsonObject().get("content_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject wargagNewComment(Call c, long tokenAccount) {
        if (tokenAccount < 0) {
            return error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null);
        }
        if (c.p("content_id") == null) {
            return notSpecified("content_id");
        }
        if (c.p("text") == null) {
            return notSpecified("text");
        }
        JsonObject content = content(Long.parseLong(c.p("content_id")));
        if (content == null) {
            return error(404, "CONTENT_NOT_FOUND", "content_id", c.p("content_id"));
        }
        JsonObject comment = new JsonObject();
        synchronized (this) {
            comment.addProperty("comment_id", nextCommentId++);
        }
        comment.add("content_id", content.get("content_id"));
        comment.addProperty("comment", c.p("text"));
        comment.addProperty("account_id", tokenAccount);
        comment.add("nickname", account(tokenAccount).get("nickname"));
        comment.addProperty("created_at", now());
        synchronized (quotationsData) {
            quotationsData.getAsJsonArray("comments").add(comment);
            content.addProperty("comments_count", content.get("comments_count").getAsInt() + 1);
        }
        return ok(comment);
    }

    private JsonObject wargagDeleteComment(Call c, long tokenAccount) {
        if (tokenAccount < 0) {
            return error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null);
        }
        if (c.p("comment_id") == null) {
            return notSpecified("comment_id");
        }
        long id = Long.parseLong(c.p("comment_id"));
        synchronized (quotationsData) {
            JsonArray comments = quotationsData.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject cm = comments.get(i).getAsJsonObject();
                if (cm.get("comment_id").getAsLong() == id) {
                    if (cm.get("account_id").getAsLong() != tokenAccount) {
                        return error(403, "COMMENT_ACCESS_DENIED", "comment_id", String.valueOf(id));
                    }
                    comments.remove(i);
                    JsonObject content = content(cm.get("content_id").getAsLong());
                    if (content != null) {
                        content.addProperty("comments_count", Math.max(0, content.get("comments_count").getAsInt() - 1));
                    }
                    return ok(new JsonObject());
                }
            }
        }
        return error(404, "COMMENT_NOT_FOUND", "comment_id", String.valueOf(id));
    }

    private JsonObject wargagRate(Call c, long tokenAccount) {
        if (tokenAccount < 0) {
            return error(402, "ACCESS_TOKEN_NOT_SPECIFIED", "access_token", null);
        }
        if (c.p("content_id") == null) {
            return notSpecified("content_id");
        }
        String rate = c.p("rating");
        if (rate == null) {
            return notSpecified("rating");
        }
        JsonObject content = content(Long.parseLong(c.p("content_id")));
        if (content == null) {
            return error(404, "CONTENT_NOT_FOUND", "content_id", c.p("content_id"));
        }
        synchronized (quotationsData) {
            Map<Long, String> rates = contentRates.computeIfAbsent(content.get("content_id").getAsLong(), k -> new HashMap<>());
            String previous = rates.put(tokenAccount, rate);
            int delta = ("up".equals(rate) || "1".equals(rate) ? 1 : -1) - (previous == null ? 0 : ("up".equals(previous) || "1".equals(previous) ? 1 : -1));
            content.addProperty("rating", content.get("rating").getAsInt() + delta);
        }
        return ok(content);
    }

    // ------------------------------------------------------------------ news feed

    private String newsFeed(String lang, String base) {
        String feed = ownAddresses(newsXml, base);
        String wanted = lang.startsWith("ru") ? "ru" : "en";
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (true) {
            int start = feed.indexOf("<item", pos);
            if (start < 0) {
                out.append(feed.substring(pos));
                break;
            }
            int end = feed.indexOf("</item>", start) + "</item>".length();
            out.append(feed, pos, start);
            String item = feed.substring(start, end);
            if (item.contains("lang=\"" + wanted + "\"")) {
                out.append(item);
            }
            pos = end;
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ login service

    private void handleLoginService(Call c) throws IOException {
        HttpExchange ex = c.exchange;
        String path = c.path;
        if (path.equals(TOKEN_PATH + "challenge/") && "GET".equalsIgnoreCase(c.method)) {
            String session = randomHex(16);
            JsonObject pow = new JsonObject();
            pow.addProperty("timestamp", now());
            pow.addProperty("complexity", POW_COMPLEXITY);
            pow.addProperty("type", "pow");
            pow.addProperty("random_string", randomHex(8));
            JsonObject algorithm = new JsonObject();
            algorithm.addProperty("version", 1);
            algorithm.addProperty("resourse", "wgni");
            algorithm.addProperty("name", "hashcash");
            algorithm.addProperty("extension", "");
            pow.add("algorithm", algorithm);
            challenges.put(session, pow);
            JsonObject answer = new JsonObject();
            answer.add("pow", pow);
            ex.getResponseHeaders().add("Set-Cookie", "wgni_sessionid=" + session + "; Path=/");
            sendJson(ex, 200, answer);
        } else if (path.equals(TOKEN_PATH) && "POST".equalsIgnoreCase(c.method)) {
            createToken(c);
        } else if (path.startsWith(TOKEN_PATH) && "GET".equalsIgnoreCase(c.method)) {
            String id = path.substring(TOKEN_PATH.length()).replace("/", "");
            JsonObject token = pendingTokens.remove(id);
            if (token == null) {
                sendJson(ex, 404, wgniError("invalid_request", "Unknown token."));
            } else {
                sendJson(ex, 200, token);
            }
        } else if (path.equals(TOKEN1_PATH) && "POST".equalsIgnoreCase(c.method)) {
            String t1 = c.p("access_token");
            TokenInfo info = t1 != null ? wgniTokens.get(t1.contains(":") ? t1.substring(0, t1.indexOf(':')) : t1) : null;
            if (info == null || !info.valid()) {
                sendJson(ex, 400, wgniError("invalid_grant", "account_not_found"));
                return;
            }
            String id = randomHex(12);
            JsonObject token1 = new JsonObject();
            JsonObject owner = account(info.accountId);
            // the chat host (stubs/prosody) has each account registered with its chat_token
            token1.addProperty("token", owner != null && owner.has("chat_token") ? owner.get("chat_token").getAsLong() : Math.abs(random.nextLong()));
            token1.addProperty("account_id", info.accountId);
            pendingToken1.put(id, token1);
            ex.getResponseHeaders().set("Location", c.base() + TOKEN1_PATH + id + "/");
            send(ex, 202, "application/json", "{}");
        } else if (path.startsWith(TOKEN1_PATH) && "GET".equalsIgnoreCase(c.method)) {
            JsonObject token1 = pendingToken1.remove(path.substring(TOKEN1_PATH.length()).replace("/", ""));
            if (token1 == null) {
                sendJson(ex, 404, wgniError("invalid_request", "Unknown token."));
            } else {
                sendJson(ex, 200, token1);
            }
        } else if (path.startsWith("/id/")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Account</h1><p>" + path + "</p></body></html>");
        }
    }

    private static JsonObject wgniError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    /** True when the proof of work answers the challenge of the session cookie. */
    private boolean powValid(Call c) {
        String cookieHeader = c.exchange.getRequestHeaders().getFirst("Cookie");
        String session = null;
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String t = part.trim();
                if (t.startsWith("wgni_sessionid=")) {
                    session = t.substring("wgni_sessionid=".length());
                }
            }
        }
        JsonObject pow = session != null ? challenges.get(session) : null;
        if (pow == null || c.p("pow") == null) {
            return false;
        }
        JsonObject alg = pow.getAsJsonObject("algorithm");
        int complexity = pow.get("complexity").getAsInt();
        String base = alg.get("version").getAsInt() + ":" + complexity + ":" + pow.get("timestamp").getAsLong() + ":"
                + alg.get("resourse").getAsString() + ":" + alg.get("extension").getAsString() + ":"
                + pow.get("random_string").getAsString() + ":";
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < complexity; i++) {
            prefix.append('0');
        }
        String hash = Keccak.KECCAK_512_FUNCTION.getHash((base + c.p("pow")).getBytes(StandardCharsets.UTF_8)).toHexString();
        return hash.startsWith(prefix.toString());
    }

    private void createToken(Call c) throws IOException {
        HttpExchange ex = c.exchange;
        if (!powValid(c)) {
            sendJson(ex, 400, wgniError("invalid_request", "Invalid pow parameter value."));
            return;
        }
        String grantType = c.p("grant_type");
        if (grantType == null) {
            sendJson(ex, 400, wgniError("invalid_request", "Missing grant_type parameter."));
            return;
        }
        long accountId;
        long lifetime;
        if (grantType.endsWith(":basic")) {
            JsonObject acc = c.p("username") != null ? accountByLogin(c.p("username")) : null;
            if (acc == null || c.p("password") == null || !acc.get("password").getAsString().equals(c.p("password"))) {
                sendJson(ex, 400, wgniError("invalid_grant", "account_not_found"));
                return;
            }
            accountId = acc.get("account_id").getAsLong();
            if (acc.has("twofactor")) {
                JsonObject tf = acc.getAsJsonObject("twofactor");
                String tfToken = c.p("twofactor_token");
                if (tfToken == null) {
                    String token = randomHex(16);
                    twoFactorTokens.put(token, accountId);
                    JsonObject answer = wgniError("invalid_grant", "twofactor_required");
                    answer.addProperty("twofactor_token", token);
                    JsonArray types = new JsonArray();
                    types.add("totp");
                    types.add("backup_code");
                    answer.add("twofactor_types", types);
                    sendJson(ex, 400, answer);
                    return;
                }
                Long owner = twoFactorTokens.get(tfToken);
                if (owner == null || owner != accountId) {
                    sendJson(ex, 400, wgniError("invalid_request", "Invalid twofactor token."));
                    return;
                }
                if (c.p("otp_code") != null) {
                    // The one-time code is compared with a fixed otp_code string from the account
                    // data, so the same code passes at any moment. A TOTP code, as issued by an
                    // authenticator, changes with every time step and is checked against the
                    // current one.
                    if (!tf.get("otp_code").getAsString().equals(c.p("otp_code"))) {
                        sendJson(ex, 400, wgniError("invalid_grant", "twofactor_invalid"));
                        return;
                    }
                } else if (c.p("backup_code") != null) {
                    boolean found = false;
                    JsonArray codes = tf.getAsJsonArray("backup_codes");
                    for (int i = 0; i < codes.size(); i++) {
                        if (codes.get(i).getAsString().equals(c.p("backup_code"))) {
                            codes.remove(i);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        sendJson(ex, 400, wgniError("invalid_grant", "Invalid backup_code parameter value."));
                        return;
                    }
                } else {
                    sendJson(ex, 400, wgniError("invalid_grant", "twofactor_invalid"));
                    return;
                }
                twoFactorTokens.remove(tfToken);
            }
            lifetime = WGNI_TOKEN_LIFETIME;
        } else if (grantType.endsWith(":access-token")) {
            TokenInfo info = c.p("access_token") != null ? wgniTokens.get(c.p("access_token")) : null;
            if (info == null || !info.valid()) {
                sendJson(ex, 400, wgniError("invalid_grant", "account_not_found"));
                return;
            }
            accountId = info.accountId;
            lifetime = LONG_LIVED_TOKEN_LIFETIME;
        } else {
            sendJson(ex, 400, wgniError("invalid_request", "Unsupported grant_type."));
            return;
        }
        String accessToken = randomHex(24);
        wgniTokens.put(accessToken, new TokenInfo(accountId, now() + lifetime));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("expires_in", lifetime);
        token.addProperty("token_type", "Bearer");
        token.addProperty("scope", c.p("scope") != null ? c.p("scope") : "");
        String id = randomHex(12);
        pendingTokens.put(id, token);
        ex.getResponseHeaders().set("Location", c.base() + TOKEN_PATH + id + "/");
        send(ex, 202, "application/json", "{}");
    }
}
