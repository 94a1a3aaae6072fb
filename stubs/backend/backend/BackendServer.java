/*
 * Stand-in for the travel agent app's REST backend (the one RestfulRequests.java talks to).
 *
 * Everything lives in memory: accounts, trips, offers, favourites and notifications exist only
 * because they were posted to this server earlier, and every answer is computed from them. There
 * is no fixed or sample data. Uploaded photos (Base64 form fields) are decoded into a temporary
 * directory and served back under GET <base>/uploads/<n>.png|.jpg.
 *
 * Endpoints: POST <base>/api/<name> with an application/x-www-form-urlencoded UTF-8 body; answers
 * are JSON in exactly the shapes the app's parsers read. Only the JDK is used.
 *
 * Run it alone (Java 17 single-file launch, prints the base URL, runs until killed):
 *     java stubs/backend/backend/BackendServer.java 8080
 * In-process (tests): BackendServer s = BackendServer.start("127.0.0.1", 0);
 *     Full_Url = s.baseUrl() + "api/"; Full_Image_Url = s.baseUrl(); ... s.stop();
 *
 * The file is also compiled as a Maven test source with release 8, so it sticks to Java 8 APIs.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final String OK = "{\"success\":1}", FAIL = "{\"success\":0}";

    /** Account form fields stored as posted (type and photo are handled apart). */
    private static final String[] ACCOUNT_FIELDS = {"ar-name", "en-name", "ar-details", "en-details", "email", "phone",
            "website", "address", "lat", "lang", "language", "password", "facebook", "twitter", "youtube", "instagram",
            "linkedin", "subscription"};
    /** String keys of the "user" object the app reads (login, companies), in that order after id. */
    private static final String[] USER_KEYS = {"email", "phone", "address", "lat", "lang", "website", "type", "photo",
            "subscription", "facebook", "twitter", "youtube", "instagram", "linkedin", "language"};

    /** Trip form fields stored as posted (price and photo are handled apart). */
    private static final String[] TRIP_FIELDS = {"ar-title", "en-title", "ar-details", "en-details", "type", "currency",
            "section", "date"};

    /** A record whose text fields are kept by form field name; get() never returns null. */
    private static class Fields {
        final Map<String, String> v = new HashMap<>();

        String get(String key) {
            String s = v.get(key);
            return s == null ? "" : s;
        }
    }

    private static final class Account extends Fields {
        int id;                                      // v also holds "type" and "photo"
    }

    private static final class Trip extends Fields {
        int id, companyId;
        double price;                                // v also holds "photo"
    }

    private static final class Offer {
        int id, tripId, companyId;
        double price;
        String date = "";
    }

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Trip> trips = new LinkedHashMap<>();
    private final Map<Integer, Offer> offers = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> favTrips = new HashMap<>();   // user id -> trip ids
    private final Map<Integer, Set<Integer>> favOffers = new HashMap<>();  // user id -> offer ids
    private final Map<Integer, LinkedList<String>> notes = new HashMap<>(); // user id -> newest first
    private final Map<String, Path> uploads = new HashMap<>();             // "uploads/3.png" -> file
    private int nextAccount = 1, nextTrip = 1, nextOffer = 1, nextUpload = 1;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path uploadDir;
    private final String baseUrl;

    private BackendServer(String host, int port) throws IOException {
        uploadDir = Files.createTempDirectory("backend-uploads");
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        InetAddress a = server.getAddress().getAddress();
        String h = a.isAnyLocalAddress() || a.isLoopbackAddress() ? "127.0.0.1" : a.getHostAddress();
        baseUrl = "http://" + h + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on host:port (port 0 picks a free port). */
    public static BackendServer start(String host, int port) throws IOException {
        BackendServer s = new BackendServer(host, port);
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:PORT/"; the app's Full_Url is baseUrl() + "api/", Full_Image_Url is baseUrl(). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        File[] files = uploadDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        uploadDir.toFile().delete();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        final BackendServer s = start("127.0.0.1", port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api/")) {
                if (!"POST".equals(method)) {
                    sendJson(ex, 405, json(obj("error", "Use POST")));
                    return;
                }
                Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                String answer = api(path.substring(5), form);
                sendJson(ex, answer == null ? 404 : 200, answer == null ? json(obj("error", "Not found")) : answer);
            } else if ("GET".equals(method) && path.startsWith("/uploads/")) {
                byte[] bytes = photoBytes(path.substring(1));
                if (bytes == null) sendJson(ex, 404, json(obj("error", "Not found")));
                else send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", bytes);
            } else {
                sendJson(ex, 404, json(obj("error", "Not found")));
            }
        } catch (IllegalArgumentException e) {   // malformed form encoding
            sendJson(ex, 400, json(obj("error", "Bad request")));
        } catch (RuntimeException e) {
            sendJson(ex, 500, json(obj("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    // ---------------------------------------------------------------- endpoints

    /** Answers one API call; null means unknown endpoint (404). */
    private synchronized String api(String name, Map<String, String> f) throws IOException {
        String rest = "";
        int slash = name.indexOf('/');
        if (slash >= 0) {
            rest = name.substring(slash + 1);
            name = name.substring(0, slash);
        }
        int user = id(f.get("user_id"));
        switch (name) {
            case "register": return register(f);
            case "login": return login(f);
            case "update_profile": return updateProfile(id(rest), f);
            case "trips": return json(obj("data", tripList(null, user)));
            case "offers": return json(obj("data", offerList(null, user)));
            case "favorite_trip": return fav(favTrips, trips.containsKey(id(f.get("trip_id"))), user, id(f.get("trip_id")), true);
            case "unfavorite_trip": return fav(favTrips, trips.containsKey(id(f.get("trip_id"))), user, id(f.get("trip_id")), false);
            case "favorite_offer": return fav(favOffers, offers.containsKey(id(f.get("offer_id"))), user, id(f.get("offer_id")), true);
            case "unfavorite_offer": return fav(favOffers, offers.containsKey(id(f.get("offer_id"))), user, id(f.get("offer_id")), false);
            case "favorite_trips": return favoriteTrips(user);
            case "favorite_offers": return favoriteOffers(user);
            case "companies": return companies();
            case "company_trips": return json(obj("company_trips", tripList(id(f.get("company_id")), user)));
            case "company_offers": return json(obj("offers", offerList(id(f.get("company_id")), user)));
            case "search": return search(f, user);
            case "add_trip": return saveTrip(f, false);
            case "update_trip": return saveTrip(f, true);
            case "add_offer": return saveOffer(f, false);
            case "update_offer": return saveOffer(f, true);
            case "delete_trip": return deleteTrip(id(f.get("id")));
            case "delete_offer": return deleteOffer(id(f.get("id")));
            case "notifications": return notifications(user);
            default: return null;
        }
    }

    private String register(Map<String, String> f) throws IOException {
        String type = s(f, "type");
        if (s(f, "email").trim().isEmpty() || s(f, "password").isEmpty() || emailOwner(s(f, "email")) != null
                || !(type.equals("user") || type.equals("company"))) return FAIL;
        String photo = savePhoto(s(f, "photo"));
        if (photo == null) return FAIL;
        Account a = new Account();
        a.id = nextAccount++;
        for (String k : ACCOUNT_FIELDS) a.v.put(k, s(f, k));
        a.v.put("email", s(f, "email").trim());
        a.v.put("type", type);
        a.v.put("photo", photo);
        accounts.put(a.id, a);
        return OK;
    }

    private String login(Map<String, String> f) {
        Account a = emailOwner(s(f, "email"));
        if (a == null || !a.get("password").equals(s(f, "password"))) return FAIL;
        return json(obj("success", 1, "user", userJson(a), "UserTranslation", userTranslation(a)));
    }

    private String updateProfile(int id, Map<String, String> f) throws IOException {
        Account a = accounts.get(id);
        if (a == null) return json(obj("error", "User not found"));
        Account owner = emailOwner(s(f, "email"));
        if (owner != null && owner != a) return json(obj("error", "The email has already been taken"));
        String photo = savePhoto(s(f, "photo"));
        if (photo == null) return json(obj("error", "The photo is not valid Base64"));
        for (String k : ACCOUNT_FIELDS) if (!s(f, k).isEmpty()) a.v.put(k, k.equals("email") ? s(f, k).trim() : s(f, k));
        if (!photo.isEmpty()) a.v.put("photo", photo);
        return json(obj("success", 1, "user", userJson(a)));
    }

    private String fav(Map<Integer, Set<Integer>> favs, boolean itemExists, int user, int item, boolean add) {
        if (!accounts.containsKey(user) || !itemExists) return FAIL;
        Set<Integer> set = favs.get(user);
        if (set == null) favs.put(user, set = new LinkedHashSet<>());
        if (add) set.add(item);
        else set.remove(item);
        return OK;
    }

    private String favoriteTrips(int user) {
        List<Object> list = new ArrayList<>();
        for (int tripId : favs(favTrips, user)) {
            Trip t = trips.get(tripId);
            if (t != null) list.add(obj("trip", tripJson(t, user), "triptranslations", tripTranslation(t)));
        }
        return json(obj("favorit_trips", list));
    }

    private String favoriteOffers(int user) {
        List<Object> list = new ArrayList<>();
        for (int offerId : favs(favOffers, user)) {
            Offer o = offers.get(offerId);
            if (o != null) list.add(obj("offer", offerJson(o, user)));
        }
        return json(obj("favorit_offers", list));
    }

    private String companies() {
        List<Object> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (!a.get("type").equals("company")) continue;
            Map<String, Object> c = userJson(a);
            c.put("user_translation", userTranslation(a));
            list.add(c);
        }
        return json(obj("companies", list));
    }

    private String search(Map<String, String> f, int user) {
        String section = s(f, "section"), type = s(f, "type"), company = s(f, "company_id").trim();
        String from = s(f, "from_date").trim(), to = s(f, "to_date").trim();
        LocalDate fromDate = parseDate(from), toDate = parseDate(to);
        List<Object> list = new ArrayList<>();
        for (Trip t : trips.values()) {
            if (!section.isEmpty() && !section.equals(t.get("section"))) continue;
            if (!type.isEmpty() && !type.equals(t.get("type"))) continue;
            if (!company.isEmpty() && id(company) != t.companyId) continue;
            if (!from.isEmpty() || !to.isEmpty()) {
                LocalDate d = parseDate(t.get("date"));
                if (d == null) continue;
                if (!from.isEmpty() && (fromDate == null || d.isBefore(fromDate))) continue;
                if (!to.isEmpty() && (toDate == null || d.isAfter(toDate))) continue;
            }
            list.add(tripJson(t, user));
        }
        return json(obj("search_results", list));
    }

    /** add_trip, or update_trip (keep: empty fields leave the stored value). */
    private String saveTrip(Map<String, String> f, boolean keep) throws IOException {
        int company = id(f.get("company_id"));
        Account c = accounts.get(company);
        Trip old = keep ? trips.get(id(f.get("trip_id"))) : null;
        if (c == null || !c.get("type").equals("company") || (keep && (old == null || old.companyId != company))) return FAIL;
        Double price = price(s(f, "price"), keep ? old.price : null);
        String photo = savePhoto(s(f, "photo"));
        if (price == null || photo == null) return FAIL;
        Trip t = keep ? old : new Trip();
        t.price = price;
        for (String k : TRIP_FIELDS) t.v.put(k, pick(f, k, t.get(k), keep));
        if (!photo.isEmpty() || !keep) t.v.put("photo", photo);
        if (!keep) {
            t.id = nextTrip++;
            t.companyId = company;
            trips.put(t.id, t);
            notifyAllAccounts(t.get("en-title"));
        }
        return OK;
    }

    /** add_offer, or update_offer (keep: empty fields leave the stored value). */
    private String saveOffer(Map<String, String> f, boolean keep) {
        int company = id(f.get("company_id"));
        Offer old = keep ? offers.get(id(f.get("offer_id"))) : null;
        if (keep && (old == null || old.companyId != company)) return FAIL;
        int tripId = keep && s(f, "trip_id").trim().isEmpty() ? old.tripId : id(f.get("trip_id"));
        Trip t = trips.get(tripId);
        Double price = price(s(f, "price"), keep ? old.price : null);
        if (t == null || t.companyId != company || price == null) return FAIL;
        Offer o = keep ? old : new Offer();
        o.tripId = tripId;
        o.companyId = company;
        o.price = price;
        o.date = pick(f, "date", o.date, keep);
        if (!keep) {
            o.id = nextOffer++;
            offers.put(o.id, o);
            notifyAllAccounts(t.get("en-title"));
        }
        return OK;
    }

    private String deleteTrip(int id) {
        if (trips.remove(id) == null) return FAIL;
        for (Set<Integer> s : favTrips.values()) s.remove(id);
        for (Iterator<Offer> it = offers.values().iterator(); it.hasNext(); ) {
            Offer o = it.next();
            if (o.tripId != id) continue;
            it.remove();
            for (Set<Integer> s : favOffers.values()) s.remove(o.id);
        }
        return OK;
    }

    private String deleteOffer(int id) {
        if (offers.remove(id) == null) return FAIL;
        for (Set<Integer> s : favOffers.values()) s.remove(id);
        return OK;
    }

    private void notifyAllAccounts(String text) {
        for (int id : accounts.keySet()) {
            LinkedList<String> list = notes.get(id);
            if (list == null) notes.put(id, list = new LinkedList<>());
            list.addFirst(text);
        }
    }

    private String notifications(int user) {
        List<Object> list = new ArrayList<>();
        List<String> texts = notes.get(user);
        if (texts != null) for (String text : texts) list.add(obj("text", text));
        return json(obj("notifications", list));
    }

    // ---------------------------------------------------------------- JSON shapes

    private List<Object> tripList(Integer company, int user) {
        List<Object> list = new ArrayList<>();
        for (Trip t : trips.values()) if (company == null || t.companyId == company) list.add(tripJson(t, user));
        return list;
    }

    private List<Object> offerList(Integer company, int user) {
        List<Object> list = new ArrayList<>();
        for (Offer o : offers.values()) if (company == null || o.companyId == company) list.add(offerJson(o, user));
        return list;
    }

    private Map<String, Object> tripJson(Trip t, int user) {
        Account c = accounts.get(t.companyId);
        return obj("id", t.id, "company_id", t.companyId, "liked", favs(favTrips, user).contains(t.id) ? 1 : 0,
                "price", t.price, "currency", t.get("currency"), "date", t.get("date"),
                "logo", c == null ? "" : c.get("photo"), "website", c == null ? "" : c.get("website"),
                "section", t.get("section"), "type", t.get("type"), "photo", t.get("photo"),
                "triptranslation", tripTranslation(t));
    }

    private Map<String, Object> offerJson(Offer o, int user) {
        Trip t = trips.get(o.tripId);
        Map<String, Object> trip = tripJson(t, user);
        trip.remove("liked");
        trip.remove("triptranslation");
        return obj("id", o.id, "trip_id", o.tripId, "company_id", o.companyId,
                "liked", favs(favOffers, user).contains(o.id) ? 1 : 0, "price", o.price, "date", o.date,
                "trip", trip, "offertranslation", tripTranslation(t));
    }

    private static List<Object> tripTranslation(Trip t) {
        return Arrays.<Object>asList(obj("title", t.get("ar-title"), "details", t.get("ar-details")),
                obj("title", t.get("en-title"), "details", t.get("en-details")));
    }

    private static List<Object> userTranslation(Account a) {
        return Arrays.<Object>asList(obj("name", a.get("ar-name"), "details", a.get("ar-details")),
                obj("name", a.get("en-name"), "details", a.get("en-details")));
    }

    private static Map<String, Object> userJson(Account a) {
        Map<String, Object> m = obj("id", a.id);
        for (String k : USER_KEYS) m.put(k, a.get(k));
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private static String s(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static String pick(Map<String, String> f, String key, String old, boolean keepWhenEmpty) {
        String v = s(f, key);
        return keepWhenEmpty && v.isEmpty() ? old : v;
    }

    /** Parses an id; -1 when missing or not a number. */
    private static int id(String v) {
        try {
            return v == null ? -1 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A finite price; an empty field gives the old value (null when there is none). Null means refused. */
    private static Double price(String v, Double old) {
        if (v.trim().isEmpty()) return old;
        try {
            double d = Double.parseDouble(v.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Set<Integer> favs(Map<Integer, Set<Integer>> favs, int user) {
        Set<Integer> set = favs.get(user);
        return set == null ? new LinkedHashSet<Integer>() : set;
    }

    private Account emailOwner(String email) {
        String e = email.trim();
        if (e.isEmpty()) return null;
        for (Account a : accounts.values()) if (a.get("email").equalsIgnoreCase(e)) return a;
        return null;
    }

    /** "2024/5/9", "2024-5-9" (year first) or "9-5-2024" (year last); anything after a space or 'T' is ignored. */
    static LocalDate parseDate(String v) {
        String[] p = v.trim().split("[ T]")[0].split("[/-]");
        if (p.length != 3) return null;
        try {
            if (p[0].length() == 4) return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            if (p[2].length() == 4) return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
        return null;
    }

    /** Decodes and stores a Base64 photo; "" when none was sent, null when it is not valid Base64. */
    private String savePhoto(String b64) throws IOException {
        if (b64.trim().isEmpty()) return "";
        byte[] bytes;
        try {
            // A space can only be a '+' that reached us unencoded; line breaks are skipped by the MIME decoder.
            bytes = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8 && (bytes[2] & 0xff) == 0xFF;
        String file = (nextUpload++) + (jpeg ? ".jpg" : ".png");
        Path path = uploadDir.resolve(file);
        Files.write(path, bytes);
        uploads.put("uploads/" + file, path);
        return "uploads/" + file;
    }

    private synchronized byte[] photoBytes(String name) throws IOException {
        Path p = uploads.get(name);
        return p == null || !Files.exists(p) ? null : Files.readAllBytes(p);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    /** Map -> object, List -> array, Number as is, anything else (null too) -> string. */
    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (Object o : (List<?>) v) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number) {
            sb.append(v);
        } else {
            String s = v == null ? "" : v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
