/*
 * Stand-in for the app's own server, which can't be had: the API host (/api/rest/..., /rest/...)
 * and the web, image and file host (pages, uploaded files). It runs in-process on 127.0.0.1 and a
 * free port (com.sun.net.httpserver), keeps what the app sends and answers from it. Users come
 * from register or from addUser; nothing is canned.
 *
 * Generic store: a path is read as a collection (its words, less version and verb words), the
 * ids in it, and a verb (create/save/add/..., edit/update/..., delete/remove/..., detail/profile/
 * ..., list/fetch/query/..., else the HTTP method). Creates keep the body with a new id and answer
 * the bare id; edits merge into the record; deletes remove it; lists are filtered by the path ids
 * and query fields, newest first, paged by minDataId, offset and pageSize. Special handlers:
 * login, logout, syncdata, checkdata, verification codes, register, password and profile,
 * children, class joining and members, class group menus, chat, feedback, user messages (to their
 * receiverId), uploads and files, counters
 * (flowers, likes, visits), attendance, book borrow state, version, web pages. Requests other than
 * login, register and codes need a known sessionKey (else 401). Errors are a non-2xx status with
 * {errorCode, moreInfo}.
 */
package server;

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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final String HOST = "127.0.0.1";

    private static HttpServer http;
    private static final Gson gson = new Gson();

    /** A stored record: its collection, id, the ids of the path that made it, and its fields. */
    static final class Rec {
        String coll;
        long id;
        long[] parents;
        JsonObject data;
    }

    static final Map<String, List<Rec>> store = new LinkedHashMap<String, List<Rec>>();
    /** Collections written by "save": one record per parent ids, read back as an object. */
    static final Set<String> saved = new HashSet<String>();
    static final Map<String, Long> sessions = new HashMap<String, Long>();
    static final Map<Long, String> passwords = new HashMap<Long, String>();
    static final Map<String, String> codes = new HashMap<String, String>();
    static final Map<String, Long> codeTimes = new HashMap<String, Long>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    static long nextId = 1000;
    static final Random random = new Random();

    private StandInServer() {
    }

    // ------------------------------------------------------------------ API for tests and start

    /** Starts the stand-in once (later calls return the same port) and returns its port. */
    public static synchronized int start() throws IOException {
        return start(0);
    }

    public static synchronized int start(int port) throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            http.createContext("/", StandInServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static synchronized int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** Forgets everything stored: records, users, sessions, codes and files. */
    public static synchronized void reset() {
        store.clear();
        saved.clear();
        sessions.clear();
        passwords.clear();
        codes.clear();
        codeTimes.clear();
        files.clear();
        nextId = 1000;
    }

    /** Adds a user (userType 1 parent, 2 teacher, 3 group master) and returns its id. */
    public static synchronized long addUser(String account, String password, String displayName, int userType) {
        JsonObject user = new JsonObject();
        user.addProperty("account", account);
        user.addProperty("cellphone", account);
        user.addProperty("displayName", displayName);
        user.addProperty("userType", userType);
        user.addProperty("status", 2);
        long id = put("user", new long[0], user, 0).id;
        passwords.put(id, password);
        return id;
    }

    /**
     * Adds a record of the given data (a JSON object) to a collection, as the app's create would:
     * "school", "school/class" (className, schoolId, teacherId), "child" (displayName, classId,
     * fatherId or motherId), "version" (version, revision, relativePath), ... Returns its id.
     */
    public static synchronized long add(String collection, String json) {
        return put(collection, new long[0], new JsonParser().parse(json).getAsJsonObject(), 0).id;
    }

    /** The fields of a stored record as JSON, or null. */
    public static synchronized String get(long id) {
        Rec r = byId(null, id);
        return r == null ? null : r.data.toString();
    }

    /** The last verification code sent to a phone (the text message its user reads), or null. */
    public static synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Runs the stand-in alone: [port] [account:password[:displayName[:userType]] ...]. */
    public static void main(String[] args) throws Exception {
        int port = 0;
        for (String arg : args) {
            if (arg.matches("\\d+")) {
                port = Integer.parseInt(arg);
            } else {
                String[] u = arg.split(":");
                addUser(u[0], u[1], u.length > 2 ? u[2] : u[0], u.length > 3 ? Integer.parseInt(u[3]) : 1);
            }
        }
        System.out.println("stand-in server on http://" + HOST + ":" + start(port));
    }

    // ------------------------------------------------------------------ HTTP layer

    /** A response: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(Object o) {
        String s = o instanceof JsonElement ? o.toString() : gson.toJson(o);
        return new Reply(200, "application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply empty() {
        return new Reply(200, "application/json;charset=UTF-8", new byte[0]);
    }

    static Reply error(int status, int code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("moreInfo", info);
        return new Reply(status, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** What a handler sees of a request. */
    static final class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<String, String>();
        byte[] body;
        String contentType;
        Long user;
        List<String> words = new ArrayList<String>();
        List<Long> ids = new ArrayList<Long>();

        String q(String name) {
            return query.get(name);
        }

        long ql(String name) {
            try {
                return Long.parseLong(query.get(name));
            } catch (Exception e) {
                return 0;
            }
        }

        long id(int i) {
            return i < ids.size() ? ids.get(i) : 0;
        }

        long lastId() {
            return ids.isEmpty() ? 0 : ids.get(ids.size() - 1);
        }

        boolean has(String word) {
            return words.contains(word);
        }

        JsonObject bodyObject() {
            JsonElement e = parse(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        req.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            req.body = readAll(ex.getRequestBody());
            req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (StandInServer.class) {
                reply = route(req);
            }
        } catch (Exception e) {
            reply = error(500, 500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonElement parse(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() || e.isJsonArray() ? e : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ routing

    static final Set<String> PUBLIC = new HashSet<String>(Arrays.asList("v4/login", "v1/verificationCode",
            "v1/register", "v4/user/register", "v1/family/join", "v4/teacher/invite/complete", "version",
            "visitor/ad_login", "v4/launchad"));

    static Reply route(Req req) throws Exception {
        String p;
        if (req.path.startsWith("/api/rest/")) {
            p = req.path.substring("/api/rest/".length());
        } else if (req.path.startsWith("/rest/")) {
            p = req.path.substring("/rest/".length());
        } else {
            return page(req);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        req.user = sessions.get(req.q("sessionKey"));
        boolean resetPassword = p.equals("v1/user/password") && req.user == null;
        if (req.user == null && !PUBLIC.contains(p) && !resetPassword) {
            return error(401, 401, "session expired");
        }
        for (String seg : p.split("/")) {
            if (seg.matches("\\d+")) {
                req.ids.add(Long.parseLong(seg));
            } else if (!seg.matches("v\\d+") && !seg.equals("android") && !seg.isEmpty()) {
                String w = seg.equals("topic_post") ? "post" : seg.toLowerCase();
                if (req.words.isEmpty() || !req.words.get(req.words.size() - 1).equals(w)) {
                    req.words.add(w);
                }
            }
        }
        // strip the version for the special paths below: v4/login -> login, etc.
        String s = p.replaceAll("(^|/)v\\d+(?=/|$)", "").replaceAll("^/", "").replaceAll("/\\d+", "/#");
        switch (s) {
        case "login":
            return login(req);
        case "logout":
            sessions.remove(req.q("sessionKey"));
            return empty();
        case "relation/syncdata":
            return json(loginResult(req.user, req.q("sessionKey")));
        case "verificationCode":
            return verificationCode(req);
        case "register":
        case "user/register":
        case "family/join":
        case "teacher/invite/complete":
            return register(req);
        case "user/password":
            return password(req);
        case "user/displayname":
            byId("user", req.user).data.addProperty("displayName", new String(req.body, StandardCharsets.UTF_8));
            touch(byId("user", req.user));
            return empty();
        case "user/picture": {
            Rec user = byId("user", req.user);
            JsonElement picture = bodyData(req).get("picture");
            if (picture == null) {
                return error(400, 400, "no picture");
            }
            user.data.add("picture", picture);
            touch(user);
            return new Reply(200, "text/plain;charset=UTF-8", picture.getAsString().getBytes(StandardCharsets.UTF_8));
        }
        case "checkdata":
            return checkData(req);
        case "version":
            return version(req);
        case "relation/child/create":
            return createChild(req);
        case "relation/child/update":
            return updateChild(req);
        case "relation/child/#":
            return read(req, "child", req.lastId());
        case "class/join/#/#":
            return classJoin(req);
        case "relation/class/#/children":
            return json(childrenOf(req.id(0), false));
        case "relation/class/#/members/parent":
            return json(childrenOf(req.id(0), true));
        case "relation/class/#/members/teacher":
            return classMembers(req);
        case "relation/chat/members/#":
            return chatMembers(req);
        case "relation/school/classes":
            return schoolClasses(req);
        case "classgroup/menu/#/#/profile":
            return menus(req);
        case "app/config":
            return appConfig(req);
        case "chat/send/#/#":
            return chatSend(req);
        case "user/feedback/send":
            return feedbackSend(req);
        case "chat/fetch/update/#/profile":
            return chatFetch(req);
        case "user/message/list/sync/new/#":
            return userMessages(req);
        case "chat/revoke/#": {
            Rec m = byId("chat", req.lastId());
            if (m == null || m.data.get("senderId").getAsLong() != req.user) {
                return error(404, 404, "no such message of yours: " + req.lastId());
            }
            m.data.addProperty("messageRevoked", true);
            touch(m);
            return empty();
        }
        case "child/show/flowers/#":
            return count(req, "flowers", false);
        case "child/check/create/#":
        case "child/check/edit/#":
            return checkIn(req);
        case "child/check/query/class/#":
        case "child/check/query/child/#":
            return checkQuery(req);
        case "teacher/check/submit":
            return teacherCheck(req);
        case "teacher/check/summary/today":
        case "teacher/check/list/month/#":
        case "teacher/check/list/#/month/#":
        case "teacher/check/byteacher/#/today":
            return teacherSummary(req, s);
        case "school/teacher/attendace/setting":
        case "school/teacher/attendace/setting/time/save":
            return attendanceSetting(req, s);
        case "school/teacher/attendace/my":
        case "school/teacher/attendace/save":
            return teacherAttendance(req, s);
        case "school/teacher/attendace/forday":
            return schoolAttendanceDay(req);
        case "book/#/borrow/#":
        case "book/wishborrow/#/#":
        case "book/#/#/return":
        case "book/#/losed":
            return borrow(req, s, req.id(1));
        case "book/borrow":
            return json(list(req, "book", new long[0], new JsonObject()));
        case "book/#/borrow":
            for (Rec book : records("book")) {
                if (String.valueOf(req.q("isbn")).equals(str(book.data, "isbn"))) {
                    return borrow(req, s, book.id);
                }
            }
            return error(404, 404, "no book of isbn " + req.q("isbn"));
        case "book/#/history":
            return borrowList(req, "childId", req.id(0));
        case "book/#/other/history":
            return borrowList(req, "schoolId", req.id(0));
        default:
            break;
        }
        String last = req.words.isEmpty() ? "" : req.words.get(req.words.size() - 1);
        if (last.equals("like") || last.equals("liked") || req.has("setfavourite") || req.has("set_favourite")
                || req.has("removefavourite") || req.has("remove_favourite")) {
            if (req.method.equals("GET")) {
                JsonArray likers = new JsonArray();
                for (long u : toggles(req)) {
                    JsonObject one = simpleUser(u);
                    one.addProperty("id", u);
                    likers.add(one);
                }
                return json(likers);
            }
            return count(req, "likes", true);
        }
        if ((last.equals("visitor") || last.equals("viewshow") || last.equals("history"))
                && !req.method.equals("GET") && !req.has("fetch")) {
            return count(req, "visits", false);
        }
        return generic(req);
    }

    // ------------------------------------------------------------------ generic store

    static final Map<String, String> VERBS = new HashMap<String, String>();

    static {
        for (String w : "create save add send submit upload apply join invite recm ad_create".split(" ")) {
            VERBS.put(w, "create");
        }
        for (String w : "edit update change complete purview notify_transfer_completed respond resend".split(" ")) {
            VERBS.put(w, "update");
        }
        for (String w : "delete remove cancel quit undo revoke".split(" ")) {
            VERBS.put(w, "delete");
        }
        for (String w : "detail detailed profile info myinfo playinfo detailforplay id".split(" ")) {
            VERBS.put(w, "read");
        }
        for (String w : "list fetch query all new best bysender old search".split(" ")) {
            VERBS.put(w, "list");
        }
    }

    static Reply generic(Req req) throws Exception {
        String verb = null;
        List<String> coll = new ArrayList<String>();
        for (int i = req.words.size() - 1; i >= 0; i--) {
            String w = req.words.get(i);
            String v = VERBS.get(w);
            if (v != null) {
                if (verb == null) {
                    verb = v;
                }
            } else {
                coll.add(0, w);
            }
        }
        String c = String.join("/", coll);
        boolean save = req.has("save");
        boolean files = isFileUpload(req);
        if (verb == null) {
            verb = req.method.equals("GET") ? "get" : req.method.equals("DELETE") ? "delete" : "create";
        }
        if (files && !req.ids.isEmpty() && (req.has("picture") || req.has("attach") || req.has("video"))) {
            return attach(req, c);
        }
        long[] parents = toArray(req.ids);
        switch (verb) {
        case "create": {
            JsonObject data = bodyData(req);
            if (save) {
                saved.add(c);
                Rec old = newest(c, parents);
                if (old != null && Arrays.equals(old.parents, parents)) {
                    merge(old, data);
                    return json(old.id);
                }
            }
            Rec user = req.user == null ? null : byId("user", req.user);
            if (c.equals("school/class") && !data.has("schoolId") && user != null && user.data.has("schoolId")) {
                data.add("schoolId", user.data.get("schoolId"));
            }
            Rec r = put(c, parents, data, req.user);
            if (c.equals("school") && user != null) {
                user.data.addProperty("schoolId", r.id);
                user.data.addProperty("schoolMaster", true);
                touch(user);
            }
            return json(r.id);
        }
        case "update": {
            JsonObject data = bodyData(req);
            long id = data.has("id") && req.ids.isEmpty() ? data.get("id").getAsLong() : req.lastId();
            Rec r = id == 0 ? own(c, 0, req.user) : byId(c, id);
            if (r == null) {
                r = byId(null, id);
            }
            if (r == null) {
                return error(404, 404, "no such record: " + id);
            }
            merge(r, data);
            if (req.has("complete") || req.has("notify_transfer_completed")) {
                r.data.addProperty("completed", true);
            }
            return empty();
        }
        case "delete": {
            Rec r = byId(c, req.lastId());
            if (r == null) {
                r = own(c, req.lastId(), req.user);
            }
            if (r == null) {
                return error(404, 404, "no such record: " + req.lastId());
            }
            remove(r);
            return empty();
        }
        case "read":
            return read(req, c, req.lastId());
        case "get":
            if (saved.contains(c)) {
                Rec r = newest(c, parents);
                return json(r == null ? new JsonObject() : r.data);
            }
            if (!req.ids.isEmpty() && byId(c, req.lastId()) != null) {
                return json(byId(c, req.lastId()).data);
            }
            return json(list(req, c, parents, req.bodyObject()));
        default:
            return json(list(req, c, parents, req.bodyObject()));
        }
    }

    /**
     * The user's newest record in a collection made on a path with that id (0 = any), as an
     * undo, quit or edit names it.
     */
    static Rec own(String c, long id, Long user) {
        Rec best = null;
        for (Rec r : records(c)) {
            boolean named = id == 0 || Arrays.stream(r.parents).anyMatch(p -> p == id);
            if (named && user != null && r.data.has("userId") && r.data.get("userId").getAsLong() == user
                    && (best == null || r.id > best.id)) {
                best = r;
            }
        }
        return best;
    }

    static Reply read(Req req, String c, long id) {
        Rec r = byId(c, id);
        if (r == null) {
            r = byId(null, id);
        }
        if (r == null) {
            r = newest(c, toArray(req.ids));
        }
        return json(r == null ? new JsonObject() : r.data);
    }

    /** Records of a collection that match the path ids, the query fields and a search body. */
    static JsonArray list(Req req, String c, long[] ids, JsonObject search) {
        List<Rec> found = new ArrayList<Rec>();
        for (Rec r : records(c)) {
            if (matches(r, ids) && matchesQuery(r, req) && matchesSearch(r, search)) {
                found.add(r);
            }
        }
        return page(req, found);
    }

    /**
     * Newest first; older than minDataId (id), minUpdateTime (updateTime) or minDataTime
     * (createTime), newer than updateTime or syncTime; from offset, pageSize (20) of them.
     */
    static JsonArray page(Req req, List<Rec> found) {
        found.sort((a, b) -> Long.compare(b.id, a.id));
        long minDataId = req.ql("minDataId");
        int offset = (int) req.ql("offset");
        int size = req.ql("pageSize") > 0 ? (int) req.ql("pageSize") : 20;
        JsonArray out = new JsonArray();
        int skipped = 0;
        long older = req.ql("minUpdateTime");
        long olderMade = req.ql("minDataTime");
        long newer = Math.max(req.ql("updateTime"), req.ql("syncTime"));
        for (Rec r : found) {
            long updated = r.data.get("updateTime").getAsLong();
            if (minDataId > 0 && r.id >= minDataId || older > 0 && updated >= older || newer > 0 && updated <= newer
                    || olderMade > 0 && r.data.get("createTime").getAsLong() >= olderMade) {
                continue;
            }
            if (skipped++ < offset) {
                continue;
            }
            if (out.size() < size) {
                out.add(r.data);
            }
        }
        return out;
    }

    /**
     * A record matches when each id of the path that made it is among the ids asked (an asked 0
     * takes any); a record given as input data (no path ids) must hold each asked id in its *Id
     * fields.
     */
    static boolean matches(Rec r, long[] ids) {
        Set<Long> asked = new HashSet<Long>();
        for (long id : ids) {
            asked.add(id);
            if (r.parents.length == 0 && id != 0 && id != r.id && !fieldHas(r.data, id)) {
                return false;
            }
        }
        for (long p : r.parents) {
            if (!asked.contains(p) && !asked.contains(0L)) {
                return false;
            }
        }
        return true;
    }

    static boolean fieldHas(JsonObject o, long value) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().endsWith("Id") && e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()
                    && e.getValue().getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    static final Set<String> PAGING = new HashSet<String>(Arrays.asList("sessionKey", "sign", "minDataId", "offset",
            "pageSize", "updateTime", "syncTime", "minUpdateTime", "minDataTime", "action", "order"));

    static boolean matchesQuery(Rec r, Req req) {
        for (Map.Entry<String, String> e : req.query.entrySet()) {
            JsonElement v = r.data.get(e.getKey());
            if (!PAGING.contains(e.getKey()) && v != null && v.isJsonPrimitive() && !e.getValue().isEmpty()
                    && !(v.getAsJsonPrimitive().isString() ? v.getAsString().contains(e.getValue())
                            : v.getAsString().equals(e.getValue()))) {
                return false;
            }
        }
        return true;
    }

    /** A search body's keyword must be in some text field; its other fields must match. */
    static boolean matchesSearch(Rec r, JsonObject search) {
        for (Map.Entry<String, JsonElement> e : search.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) {
                continue;
            }
            String want = e.getValue().getAsString();
            if (e.getKey().toLowerCase().contains("keyword")) {
                boolean hit = want.isEmpty();
                for (Map.Entry<String, JsonElement> f : r.data.entrySet()) {
                    hit |= f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(want);
                }
                if (!hit) {
                    return false;
                }
            } else if (r.data.has(e.getKey()) && r.data.get(e.getKey()).isJsonPrimitive()
                    && !r.data.get(e.getKey()).getAsString().equals(want)) {
                return false;
            }
        }
        return true;
    }

    static List<Rec> records(String c) {
        List<Rec> list = store.get(c);
        if (list == null) {
            list = new ArrayList<Rec>();
            store.put(c, list);
        }
        return list;
    }

    static Rec put(String c, long[] parents, JsonObject data, long user) {
        Rec r = new Rec();
        r.coll = c;
        r.id = ++nextId;
        r.parents = parents;
        r.data = data;
        long now = System.currentTimeMillis();
        data.addProperty("id", r.id);
        if (user > 0) {
            if (!data.has("userId")) {
                data.addProperty("userId", user);
            }
            if (!data.has("senderId")) {
                data.addProperty("senderId", user);
            }
        }
        if (!data.has("createTime")) {
            data.addProperty("createTime", now);
        }
        data.addProperty("updateTime", now);
        records(c).add(r);
        return r;
    }

    static Rec put(String c, long[] parents, JsonObject data, Long user) {
        return put(c, parents, data, user == null ? 0 : user.longValue());
    }

    static void merge(Rec r, JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getKey().equals("id")) {
                r.data.add(e.getKey(), e.getValue());
            }
        }
        touch(r);
    }

    static void touch(Rec r) {
        r.data.addProperty("updateTime", System.currentTimeMillis());
    }

    static void remove(Rec r) {
        records(r.coll).remove(r);
    }

    /** The record of that id in a collection, or in any collection when c is null. */
    static Rec byId(String c, long id) {
        for (Map.Entry<String, List<Rec>> e : store.entrySet()) {
            if (c == null || e.getKey().equals(c)) {
                for (Rec r : e.getValue()) {
                    if (r.id == id) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    static Rec newest(String c, long[] ids) {
        Rec best = null;
        for (Rec r : records(c)) {
            if (matches(r, ids) && (best == null || r.id > best.id)) {
                best = r;
            }
        }
        return best;
    }

    static long[] toArray(List<Long> ids) {
        long[] a = new long[ids.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ids.get(i);
        }
        return a;
    }

    static List<Rec> where(String c, String field, long value) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : records(c)) {
            if (r.data.has(field) && r.data.get(field).isJsonPrimitive() && r.data.get(field).getAsLong() == value) {
                out.add(r);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ bodies, uploads and files

    static boolean isFileUpload(Req req) {
        return req.contentType != null && req.contentType.contains("multipart")
                || req.body.length > 0 && parse(req.body) == null && !isText(req.body);
    }

    static boolean isText(byte[] body) {
        for (byte b : body) {
            if (b >= 0 && b < 0x20 && b != '\n' && b != '\r' && b != '\t') {
                return false;
            }
        }
        return true;
    }

    /**
     * The fields a create or edit carries: a JSON body; of a multipart body, the fields of its JSON
     * parts, its short text parts, and its files as picture urls; a raw file as picture; or text
     * as content.
     */
    static JsonObject bodyData(Req req) {
        JsonObject data = new JsonObject();
        Map<String, byte[]> parts = parts(req);
        if (parts != null) {
            JsonArray pictures = new JsonArray();
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                JsonElement e = parse(part.getValue());
                if (e != null && e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        data.add(f.getKey(), f.getValue());
                    }
                } else if (isText(part.getValue()) && part.getValue().length < 4096) {
                    data.addProperty(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                } else {
                    String url = saveFile(part.getValue(), extension(part.getKey()));
                    pictures.add(new JsonPrimitive(url));
                    data.addProperty(part.getKey().replaceAll("\\W", ""), url);
                }
            }
            if (pictures.size() > 0) {
                data.add("pictures", pictures);
                data.addProperty("picture", pictures.get(0).getAsString());
            }
            return data;
        }
        JsonElement e = parse(req.body);
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        if (e != null) {
            data.add("items", e);
        } else if (req.body.length > 0 && isText(req.body)) {
            data.addProperty("content", new String(req.body, StandardCharsets.UTF_8));
        } else if (req.body.length > 0) {
            data.addProperty("picture", saveFile(req.body, "jpg"));
        }
        return data;
    }

    static String extension(String partName) {
        String n = partName.toLowerCase();
        return n.contains("video") ? "mp4" : n.contains("voice") || n.contains("audio") ? "amr" : "jpg";
    }

    /** Parts of a multipart body by name, or null when the body isn't multipart. */
    static Map<String, byte[]> parts(Req req) {
        if (req.contentType == null || !req.contentType.contains("boundary=")) {
            return null;
        }
        String boundary = req.contentType.replaceAll(".*boundary=([^;]+).*", "$1").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        byte[] b = req.body;
        int at = indexOf(b, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            parts.put(name, Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String saveFile(byte[] bytes, String ext) {
        String path = "/files/" + (++nextId) + "." + ext;
        files.put(path, bytes);
        return path;
    }

    /**
     * Second step of a two-step create: an upload on a path naming a record (.../{id}/picture,
     * picture/upload/{id}, attach/upload/{id}) keeps the parts as a record of its own and adds the
     * file to the named record's pictures; an update naming a stored upload changes it. Answers
     * the upload's id.
     */
    static Reply attach(Req req, String c) {
        JsonObject data = bodyData(req);
        Rec old = byId(c, req.lastId());
        if (old != null) {
            merge(old, data);
            return json(old.id);
        }
        Rec parent = byId(null, req.lastId());
        if (parent == null) {
            return error(404, 404, "no such record: " + req.lastId());
        }
        JsonArray pictures = parent.data.has("pictures") ? parent.data.getAsJsonArray("pictures") : new JsonArray();
        if (data.has("pictures")) {
            pictures.addAll(data.getAsJsonArray("pictures"));
        } else if (data.has("picture")) {
            pictures.add(data.get("picture"));
        }
        parent.data.add("pictures", pictures);
        if (pictures.size() > 0 && !parent.data.has("picture")) {
            parent.data.add("picture", pictures.get(0));
        }
        touch(parent);
        return json(put(c, new long[] {parent.id}, data, req.user).id);
    }

    /** Web pages and files of the www, image and file hosts. */
    static Reply page(Req req) {
        String path = req.path.replaceAll("[@!][^/]*$", "");
        byte[] bytes = files.get(path);
        if (bytes != null) {
            String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".amr") ? "audio/amr" : "image/jpeg";
            return new Reply(200, type, bytes);
        }
        if (path.endsWith(".shtml") || path.endsWith(".html")) {
            String html = "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>";
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return error(404, 404, "not found: " + path);
    }

    // ------------------------------------------------------------------ users and sessions

    static Rec userByAccount(String account) {
        for (Rec r : records("user")) {
            if (r.data.has("account") && r.data.get("account").getAsString().equals(account)) {
                return r;
            }
        }
        return null;
    }

    static String str(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && !o.get(n).isJsonNull() && !o.get(n).getAsString().isEmpty()) {
                return o.get(n).getAsString();
            }
        }
        return null;
    }

    static String newSession(long userId) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] d = sha.digest((userId + ":" + System.nanoTime() + ":" + random.nextLong()).getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            key.append(String.format("%02x", d[i]));
        }
        sessions.put(key.toString(), userId);
        return key.toString();
    }

    /** PUT login: account with password, or with the code last sent to it. */
    static Reply login(Req req) throws Exception {
        JsonObject body = req.bodyObject();
        String account = str(body, "account");
        Rec user = account == null ? null : userByAccount(account);
        if (user == null) {
            return error(400, 2012, "no such account");
        }
        String password = str(body, "password");
        String code = str(body, "code", "verificationCode");
        boolean ok = password != null ? password.equals(passwords.get(user.id))
                : code != null && code.equals(codes.get(account));
        if (!ok) {
            return error(400, 2013, "wrong password");
        }
        return json(loginResponse(user.id, newSession(user.id)));
    }

    /** The login answer: the login result's fields, plus loginType and userLoginResult. */
    static JsonObject loginResponse(long userId, String sessionKey) {
        JsonObject result = loginResult(userId, sessionKey);
        JsonObject response = new JsonObject();
        for (Map.Entry<String, JsonElement> e : result.entrySet()) {
            response.add(e.getKey(), e.getValue());
        }
        response.addProperty("loginType", "USER_LOGIN");
        response.addProperty("hasChild", result.getAsJsonArray("children").size() > 0);
        response.add("userLoginResult", result);
        return response;
    }

    /** LoginResult: account, sessionKey, userProfile, children and classes of the user. */
    static JsonObject loginResult(long userId, String sessionKey) {
        Rec user = byId("user", userId);
        JsonObject r = new JsonObject();
        r.addProperty("account", user.data.get("account").getAsString());
        r.addProperty("sessionKey", sessionKey);
        r.add("userProfile", user.data);
        JsonArray children = new JsonArray();
        Set<Long> classIds = new LinkedHashSet<Long>();
        for (Rec c : records("child")) {
            if (isParent(c, userId)) {
                children.add(c.data);
                if (c.data.has("classId") && c.data.get("classId").getAsLong() > 0) {
                    classIds.add(c.data.get("classId").getAsLong());
                }
            }
        }
        for (Rec c : records("school/class")) {
            if (c.data.has("teacherId") && c.data.get("teacherId").getAsLong() == userId
                    || c.data.has("userId") && c.data.get("userId").getAsLong() == userId) {
                classIds.add(c.id);
            }
        }
        for (Rec j : where("class/join", "userId", userId)) {
            if ("approve".equals(str(j.data, "status"))) {
                classIds.add(j.data.get("classId").getAsLong());
            }
        }
        JsonArray classes = new JsonArray();
        for (long id : classIds) {
            Rec c = byId("school/class", id);
            JsonObject m = new JsonObject();
            m.addProperty("classId", id);
            if (c != null) {
                m.addProperty("className", str(c.data, "className", "name"));
                m.addProperty("schoolId", c.data.has("schoolId") ? c.data.get("schoolId").getAsLong() : 0);
            }
            classes.add(m);
        }
        r.add("children", children);
        r.add("classes", classes);
        return r;
    }

    static boolean isParent(Rec child, long userId) {
        for (String f : new String[] {"fatherId", "motherId", "parentId"}) {
            if (child.data.has(f) && child.data.get(f).getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * POST verificationCode?action=register|resetpwd|...: a new code for the phone (of the body,
     * else of the session's user).
     */
    static Reply verificationCode(Req req) {
        String phone = str(req.bodyObject(), "phone", "account", "cellphone");
        if (phone == null && req.user != null) {
            phone = str(byId("user", req.user).data, "cellphone");
        }
        if (phone == null || !phone.matches("\\d{11}")) {
            return error(400, 2030, "bad phone number");
        }
        boolean known = userByAccount(phone) != null;
        if ("register".equals(req.q("action")) && known) {
            return error(400, 2031, "phone number already used");
        }
        if ("resetpwd".equals(req.q("action")) && !known) {
            return error(400, 2012, "no such account");
        }
        Long last = codeTimes.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60000) {
            return error(400, 2035, "codes asked too often");
        }
        codeTimes.put(phone, System.currentTimeMillis());
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return empty();
    }

    /** register, user/register, family/join, teacher/invite/complete: a new user, logged in. */
    static Reply register(Req req) throws Exception {
        JsonObject body = req.bodyObject();
        String account = str(body, "account", "phone", "cellphone");
        if (account == null) {
            return error(400, 1011, "no account");
        }
        if (userByAccount(account) != null) {
            return error(400, 2031, "phone number already used");
        }
        String code = str(body, "verificationCode", "code");
        if (code == null || !code.equals(codes.get(account))) {
            return error(400, 2033, "wrong verification code");
        }
        String name = str(body, "displayName");
        int type = body.has("userType") ? body.get("userType").getAsInt() : req.path.contains("teacher") ? 2 : 1;
        long id = addUser(account, str(body, "password"), name == null ? account : name, type);
        if (body.has("gender")) {
            byId("user", id).data.add("gender", body.get("gender"));
        }
        codes.remove(account);
        return json(loginResponse(id, newSession(id)));
    }

    /** PUT user/password: with a session, password to newPassword; without, reset by code. */
    static Reply password(Req req) {
        JsonObject body = req.bodyObject();
        Rec user = req.user != null ? byId("user", req.user) : userByAccount(String.valueOf(str(body, "account")));
        if (user == null) {
            return error(400, 2012, "no such account");
        }
        String newPassword = str(body, "newPassword");
        if (req.user == null) {
            String code = str(body, "verificationCode", "code");
            if (code == null || !code.equals(codes.get(user.data.get("account").getAsString()))) {
                return error(400, 2034, "wrong verification code");
            }
        } else if (!String.valueOf(str(body, "password")).equals(passwords.get(user.id))) {
            return error(400, 2013, "wrong password");
        }
        passwords.put(user.id, newPassword);
        return empty();
    }

    // ------------------------------------------------------------------ children

    /**
     * PUT relation/child/create: a child of the user (createBy FATHER or MOTHER); answers the
     * login result, which now holds it.
     */
    static Reply createChild(Req req) {
        JsonObject data = req.bodyObject();
        String by = str(data, "createBy");
        data.addProperty("MOTHER".equals(by) ? "motherId" : "fatherId", req.user);
        put("child", new long[0], data, req.user);
        return json(loginResult(req.user, req.q("sessionKey")));
    }

    /** POST relation/child/update: multipart ChildProfile (+ Picture); answers the child. */
    static Reply updateChild(Req req) {
        JsonObject data = bodyData(req);
        Rec child = data.has("id") ? byId("child", data.get("id").getAsLong()) : null;
        if (child == null || !isParent(child, req.user)) {
            return error(404, 404, "no such child");
        }
        data.remove("pictures");
        merge(child, data);
        return json(child.data);
    }

    // ------------------------------------------------------------------ classes and relations

    /**
     * PUT class/join/{schoolId}/{classId}?action=apply asks to join; action=approve (path
     * {userId}/{classId}) lets that user in, with the user's children that have no class; any
     * other action (a reason to quit) takes the user out.
     */
    static Reply classJoin(Req req) {
        String action = String.valueOf(req.q("action"));
        long classId = req.id(1);
        if (action.equals("apply")) {
            JsonObject j = new JsonObject();
            j.addProperty("schoolId", req.id(0));
            j.addProperty("classId", classId);
            j.addProperty("status", "apply");
            return json(put("class/join", new long[0], j, req.user).id);
        }
        long user = action.equals("approve") ? req.id(0) : req.user;
        for (Rec j : where("class/join", "classId", classId)) {
            if (j.data.get("userId").getAsLong() == user) {
                if (action.equals("approve")) {
                    j.data.addProperty("status", "approve");
                    touch(j);
                    for (Rec child : records("child")) {
                        if (isParent(child, user) && !child.data.has("classId")) {
                            child.data.addProperty("classId", classId);
                            touch(child);
                        }
                    }
                } else {
                    remove(j);
                }
                return empty();
            }
        }
        return error(404, 404, "no such member");
    }

    static JsonObject simpleUserOrNull(JsonObject child, String field) {
        return child.has(field) && byId("user", child.get(field).getAsLong()) != null
                ? simpleUser(child.get(field).getAsLong()) : null;
    }

    /** Children of a class ({id, displayName, picture}), with their father and mother if asked. */
    static JsonArray childrenOf(long classId, boolean parents) {
        JsonArray out = new JsonArray();
        for (Rec c : where("child", "classId", classId)) {
            JsonObject m = new JsonObject();
            m.addProperty("id", c.id);
            m.add("displayName", c.data.get("displayName"));
            m.add("picture", c.data.get("picture"));
            if (parents) {
                m.add("father", simpleUserOrNull(c.data, "fatherId"));
                m.add("mother", simpleUserOrNull(c.data, "motherId"));
            }
            out.add(m);
        }
        return out;
    }

    /** The class's members for its teacher: children with parents, and users asking to join. */
    static Reply classMembers(Req req) {
        JsonObject r = new JsonObject();
        r.add("childMembers", childrenOf(req.id(0), true));
        JsonArray applying = new JsonArray();
        for (Rec j : where("class/join", "classId", req.id(0))) {
            if ("apply".equals(str(j.data, "status"))) {
                JsonObject m = new JsonObject();
                m.add("father", simpleUser(j.data.get("userId").getAsLong()));
                applying.add(m);
            }
        }
        r.add("applingMembers", applying);
        r.add("invitees", new JsonArray());
        return json(r);
    }

    /** Users of a class: its teacher, members let in, and the parents of its children. */
    static Set<Long> classUsers(long classId) {
        Set<Long> users = new LinkedHashSet<Long>();
        Rec c = byId("school/class", classId);
        if (c != null) {
            for (String f : new String[] {"teacherId", "userId"}) {
                if (c.data.has(f)) {
                    users.add(c.data.get(f).getAsLong());
                }
            }
        }
        for (Rec j : where("class/join", "classId", classId)) {
            if ("approve".equals(str(j.data, "status"))) {
                users.add(j.data.get("userId").getAsLong());
            }
        }
        for (Rec child : where("child", "classId", classId)) {
            for (String f : new String[] {"fatherId", "motherId"}) {
                if (child.data.has(f)) {
                    users.add(child.data.get(f).getAsLong());
                }
            }
        }
        users.retainAll(userIds());
        return users;
    }

    static Set<Long> userIds() {
        Set<Long> ids = new HashSet<Long>();
        for (Rec u : records("user")) {
            ids.add(u.id);
        }
        return ids;
    }

    static Reply chatMembers(Req req) {
        JsonArray members = new JsonArray();
        for (long u : classUsers(req.id(0))) {
            members.add(simpleUser(u));
        }
        JsonObject r = new JsonObject();
        r.add("members", members);
        r.add("config", new JsonObject());
        return json(r);
    }

    /** Classes of the user's school(s), as SimpleClassModel. */
    static Reply schoolClasses(Req req) {
        Set<Long> schools = new HashSet<Long>();
        Rec user = byId("user", req.user);
        if (user.data.has("schoolId")) {
            schools.add(user.data.get("schoolId").getAsLong());
        }
        for (JsonElement c : loginResult(req.user, null).getAsJsonArray("classes")) {
            if (c.getAsJsonObject().has("schoolId")) {
                schools.add(c.getAsJsonObject().get("schoolId").getAsLong());
            }
        }
        JsonArray out = new JsonArray();
        for (Rec c : records("school/class")) {
            if (c.data.has("schoolId") && schools.contains(c.data.get("schoolId").getAsLong())) {
                JsonObject m = new JsonObject();
                m.addProperty("classId", c.id);
                m.addProperty("className", str(c.data, "className", "name"));
                m.add("schoolId", c.data.get("schoolId"));
                out.add(m);
            }
        }
        return json(out);
    }

    /** Menu kinds of the class group, by the words of the collections that feed them. */
    static final String[][] MENUS = {{"notice", "CLASS_NOTICE"}, {"weeksummary", "WEEK_SUMMARY"},
            {"course", "CLASS_COURSE"}, {"weeklytask", "CLASS_COURSE"}, {"album", "CLASS_ALBUM"},
            {"moment", "CLASS_ALBUM"}, {"child/check", "ATTENDANCE"}, {"food", "SCHOOL_FOOD"}};

    /**
     * GET classgroup/menu/{schoolId}/{classId}/profile?updateTime=: per menu kind, the class's
     * records changed after updateTime (count, newest content and time), and chat to the class.
     */
    static Reply menus(Req req) {
        long classId = req.id(1);
        long since = req.ql("updateTime");
        Map<String, JsonObject> menus = new LinkedHashMap<String, JsonObject>();
        for (Map.Entry<String, List<Rec>> e : store.entrySet()) {
            String kind = null;
            for (String[] m : MENUS) {
                if (kind == null && e.getKey().contains(m[0]) && !e.getKey().equals("school/class")) {
                    kind = m[1];
                }
            }
            if (e.getKey().equals("chat")) {
                kind = "CLASS_GROUP";
            }
            if (kind == null) {
                continue;
            }
            for (Rec r : e.getValue()) {
                boolean ofClass = kind.equals("CLASS_GROUP")
                        ? r.data.get("receiverType").getAsLong() == 1 && r.data.get("receiverId").getAsLong() == classId
                        : fieldHas(r.data, classId) || Arrays.stream(r.parents).anyMatch(p -> p == classId);
                long time = r.data.get("updateTime").getAsLong();
                if (ofClass && time > since) {
                    JsonObject m = menus.get(kind);
                    if (m == null) {
                        m = new JsonObject();
                        m.addProperty("classId", classId);
                        m.addProperty("momentType", kind);
                        m.addProperty("count", 0);
                        m.addProperty("updateTime", 0);
                        menus.put(kind, m);
                    }
                    m.addProperty("count", m.get("count").getAsInt() + 1);
                    if (time >= m.get("updateTime").getAsLong()) {
                        m.addProperty("updateTime", time);
                        m.addProperty("content", str(r.data, "title", "content", "name"));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : menus.values()) {
            list.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("syncTime", System.currentTimeMillis());
        r.add("menuList", list);
        return json(r);
    }

    // ------------------------------------------------------------------ sync

    /** POST checkdata: which kinds of data changed after the times the app sends. */
    static Reply checkData(Req req) {
        JsonObject in = req.bodyObject();
        JsonObject out = new JsonObject();
        out.addProperty("userMessage", changed(in, "userMessage", "user/message"));
        out.addProperty("userAttention", changed(in, "userAttention", "user/attention"));
        out.addProperty("schoolActivity", changed(in, "schoolActivity", "school/activity"));
        out.addProperty("chatMessage", changed(in, "chatMessage", "chat"));
        out.addProperty("appPermission", changed(in, "appPermission", "permission"));
        out.addProperty("pictureBook", changed(in, "pictureBook", "book"));
        JsonArray classes = new JsonArray();
        if (in.has("classesData") && in.get("classesData").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("classesData")) {
                long classId = e.getAsJsonObject().get("dataId").getAsLong();
                long since = e.getAsJsonObject().has("syncTime") ? e.getAsJsonObject().get("syncTime").getAsLong() : 0;
                if (classChanged(classId, since)) {
                    classes.add(new JsonPrimitive(classId));
                }
            }
        }
        out.add("classesData", classes);
        return json(out);
    }

    static boolean changed(JsonObject in, String field, String prefix) {
        long since = in.has(field) ? in.get(field).getAsLong() : 0;
        for (Map.Entry<String, List<Rec>> e : store.entrySet()) {
            if (e.getKey().equals(prefix) || e.getKey().startsWith(prefix + "/")) {
                for (Rec r : e.getValue()) {
                    if (r.data.get("updateTime").getAsLong() > since) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean classChanged(long classId, long since) {
        for (Map.Entry<String, List<Rec>> e : store.entrySet()) {
            if (e.getKey().contains("class") && !e.getKey().equals("school/class")) {
                for (Rec r : e.getValue()) {
                    boolean ofClass = fieldHas(r.data, classId);
                    for (long p : r.parents) {
                        ofClass |= p == classId;
                    }
                    if (ofClass && r.data.get("updateTime").getAsLong() > since) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * GET app/config?action=permission|schoolActivity|userData: the app permissions or school
     * activities held (input data, "permission" and "school/activity") with their newest time, or
     * the user's attention counts (fans added since attentionSyncTime).
     */
    static Reply appConfig(Req req) {
        JsonObject r = new JsonObject();
        String action = String.valueOf(req.q("action"));
        if (action.equals("userData")) {
            long since = req.ql("attentionSyncTime");
            int attentions = where("user/attention", "userId", req.user).size();
            int fans = 0;
            int newFans = 0;
            for (Rec a : records("user/attention")) {
                if (Arrays.stream(a.parents).anyMatch(p -> p == req.user)) {
                    fans++;
                    newFans += a.data.get("createTime").getAsLong() > since ? 1 : 0;
                }
            }
            JsonObject sum = new JsonObject();
            sum.addProperty("myAttentionCount", attentions);
            sum.addProperty("myFansCount", fans);
            sum.addProperty("myFansAddCount", newFans);
            sum.addProperty("updateTime", System.currentTimeMillis());
            r.add("userDataSum", sum);
            r.addProperty("attentionSyncTime", System.currentTimeMillis());
            return json(r);
        }
        String c = action.equals("schoolActivity") ? "school/activity" : "permission";
        JsonArray all = new JsonArray();
        long time = 0;
        for (Rec e : records(c)) {
            all.add(e.data);
            time = Math.max(time, e.data.get("updateTime").getAsLong());
        }
        r.add(action.equals("schoolActivity") ? "schoolActivities" : "appPermissions", all);
        r.addProperty(action.equals("schoolActivity") ? "schoolActivityTime" : "permissionTime", time);
        return json(r);
    }

    /** GET version: the newest release given as input data ("version" records), else none. */
    static Reply version(Req req) {
        Rec r = newest("version", new long[0]);
        if (r != null) {
            return json(r.data);
        }
        JsonObject none = new JsonObject();
        none.addProperty("revision", 0);
        none.addProperty("minSupport", 0);
        return json(none);
    }

    // ------------------------------------------------------------------ chat

    /** PUT/POST chat/send/{receiverType}/{receiverId}?type=&duration=: the body is the content. */
    static Reply chatSend(Req req) {
        JsonObject m = new JsonObject();
        int type = (int) req.ql("type");
        m.addProperty("contentType", type);
        m.addProperty("receiverType", req.id(0));
        m.addProperty("receiverId", req.id(1));
        m.addProperty("contentDuration", req.ql("duration"));
        if (type == 1 || type == 5) {
            m.addProperty("content", new String(req.body, StandardCharsets.UTF_8));
        } else {
            JsonObject files = bodyData(req);
            m.addProperty("content", files.has("video") ? files.get("video").getAsString()
                    : files.has("picture") ? files.get("picture").getAsString() : "");
        }
        m.addProperty("sendTime", System.currentTimeMillis());
        m.addProperty("msgState", "SEND_SUCCEED");
        m.add("sender", simpleUser(req.user));
        return json(put("chat", new long[0], m, req.user).data);
    }

    /** PUT user/feedback/send: multipart feedbackModel (+ picture); answers the sent chat. */
    static Reply feedbackSend(Req req) {
        JsonObject m = bodyData(req);
        Rec u = byId("user", req.user);
        m.addProperty("sendTime", System.currentTimeMillis());
        m.addProperty("senderName", str(u.data, "displayName"));
        m.addProperty("senderPicture", str(u.data, "picture"));
        return json(put("user/feedback", new long[0], m, req.user).data);
    }

    static JsonObject simpleUser(long userId) {
        Rec u = byId("user", userId);
        JsonObject s = new JsonObject();
        s.addProperty("userId", userId);
        s.addProperty("userName", str(u.data, "displayName"));
        s.addProperty("userPicture", str(u.data, "picture"));
        s.addProperty("userType", u.data.get("userType").getAsInt());
        s.addProperty("userPhone", str(u.data, "cellphone"));
        return s;
    }

    /**
     * GET chat/fetch/update/{id}/profile?syncTime=: every message the user sees, whatever the id,
     * newer than syncTime: single chats (receiverType 3) the user sends or receives, and the
     * messages to the user's classes (type 1, receiverId a class) and schools (type 2).
     */
    static Reply chatFetch(Req req) {
        long since = req.ql("syncTime");
        JsonArray msgs = new JsonArray();
        long syncTime = since;
        for (Rec r : records("chat")) {
            JsonObject m = r.data;
            long sender = m.get("senderId").getAsLong();
            long receiver = m.get("receiverId").getAsLong();
            long type = m.get("receiverType").getAsLong();
            boolean ours = type == 3 && (sender == req.user || receiver == req.user);
            for (JsonElement c : loginResult(req.user, null).getAsJsonArray("classes")) {
                JsonObject co = c.getAsJsonObject();
                ours |= type == 1 && receiver == co.get("classId").getAsLong()
                        || type == 2 && co.has("schoolId") && receiver == co.get("schoolId").getAsLong();
            }
            long time = m.get("updateTime").getAsLong();
            if (ours && time > since) {
                msgs.add(m);
                syncTime = Math.max(syncTime, time);
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("syncTime", syncTime);
        profile.add("chatMsgs", msgs);
        return json(profile);
    }

    /**
     * GET user/message/list/sync/new/{id}?syncTime=&updateTime=: {syncTime, userMessages}, the
     * user messages to the user (their receiverId) newer than both times, newest first.
     */
    static Reply userMessages(Req req) {
        List<Rec> found = new ArrayList<Rec>();
        for (Rec r : records("user/message")) {
            if (r.data.has("receiverId") && r.data.get("receiverId").getAsLong() == req.user) {
                found.add(r);
            }
        }
        JsonArray msgs = page(req, found);
        long syncTime = Math.max(req.ql("updateTime"), req.ql("syncTime"));
        for (JsonElement m : msgs) {
            syncTime = Math.max(syncTime, m.getAsJsonObject().get("updateTime").getAsLong());
        }
        JsonObject wrap = new JsonObject();
        wrap.addProperty("syncTime", syncTime);
        wrap.add("userMessages", msgs);
        return json(wrap);
    }

    // ------------------------------------------------------------------ counters and toggles

    /** The users who like the record a path names. */
    static Set<Long> toggles(Req req) {
        Rec r = target(req);
        Set<Long> users = new LinkedHashSet<Long>();
        if (r != null && r.data.has("likeUsers")) {
            for (JsonElement e : r.data.getAsJsonArray("likeUsers")) {
                users.add(e.getAsLong());
            }
        }
        return users;
    }

    /** The record a counter path names: the path's last id, in any collection. */
    static Rec target(Req req) {
        long id = req.lastId();
        if (id == 0) {
            JsonObject body = req.bodyObject();
            id = body.has("id") ? body.get("id").getAsLong() : 0;
        }
        return byId(null, id);
    }

    /**
     * Flowers and visits add one (visits once per user); likes and favourites toggle the user in or
     * out (set/remove follow the word). Answers the new count.
     */
    static Reply count(Req req, String field, boolean toggle) {
        Rec r = target(req);
        if (r == null) {
            return error(404, 404, "no such record: " + req.lastId());
        }
        String usersField = toggle ? (req.path.toLowerCase().contains("favourite") ? "favouriteUsers" : "likeUsers")
                : field + "Users";
        JsonArray users = r.data.has(usersField) ? r.data.getAsJsonArray(usersField) : new JsonArray();
        JsonPrimitive me = new JsonPrimitive(req.user);
        boolean in = users.contains(me);
        String countField = toggle ? usersField.replace("Users", "Count") : field + "Count";
        long n = r.data.has(countField) ? r.data.get(countField).getAsLong() : 0;
        if (toggle) {
            boolean set = req.path.toLowerCase().contains("remove") ? false
                    : req.path.toLowerCase().contains("set") || !in;
            if (set && !in) {
                users.add(me);
                n++;
            } else if (!set && in) {
                users.remove(me);
                n--;
            }
        } else if (field.equals("flowers") || !in) {
            if (!in) {
                users.add(me);
            }
            n++;
        }
        r.data.add(usersField, users);
        r.data.addProperty(countField, n);
        touch(r);
        return json(n);
    }

    // ------------------------------------------------------------------ attendance

    /**
     * PUT child/check/create/{classId} or POST child/check/edit/{classId}: a list of ChildCheck;
     * an entry with the id of a stored check changes it, others are new checks of the class.
     */
    static Reply checkIn(Req req) {
        JsonElement body = parse(req.body);
        JsonArray entries = body == null ? new JsonArray() : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body != null && body.isJsonObject()) {
            entries.add(body);
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject c = e.getAsJsonObject();
            Rec old = c.has("id") ? byId("child/check", c.get("id").getAsLong()) : null;
            if (old != null) {
                merge(old, c);
                ids.add(new JsonPrimitive(old.id));
                continue;
            }
            c.addProperty("classId", req.lastId());
            Rec child = c.has("childId") ? byId("child", c.get("childId").getAsLong()) : null;
            if (child != null) {
                c.add("childName", child.data.get("displayName"));
                c.add("childPicture", child.data.get("picture"));
            }
            if (!c.has("checkTime")) {
                c.addProperty("checkTime", System.currentTimeMillis());
            }
            ids.add(new JsonPrimitive(put("child/check", new long[0], c, req.user).id));
        }
        return json(ids);
    }

    /** GET child/check/query/class|child/{id}?startTime&endTime: entries in that time. */
    static Reply checkQuery(Req req) {
        String field = req.has("class") ? "classId" : "childId";
        long start = req.ql("startTime");
        long end = req.query.containsKey("endTime") ? req.ql("endTime") : Long.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (Rec r : where("child/check", field, req.lastId())) {
            long t = r.data.get("checkTime").getAsLong();
            if (t >= start && t <= end) {
                out.add(r.data);
            }
        }
        return json(out);
    }

    /** PUT teacher/check/submit: the user's check (body fields kept, e.g. type, location). */
    static Reply teacherCheck(Req req) {
        JsonObject c = bodyData(req);
        c.addProperty("checkTime", System.currentTimeMillis());
        Rec u = byId("user", req.user);
        c.addProperty("userName", str(u.data, "displayName"));
        c.addProperty("userPicture", str(u.data, "picture"));
        return json(put("teacher/check", new long[0], c, req.user).id);
    }

    /** The school of the user: its own schoolId, or that of a class it teaches. */
    static long schoolOf(long user) {
        Rec u = byId("user", user);
        if (u != null && u.data.has("schoolId")) {
            return u.data.get("schoolId").getAsLong();
        }
        List<Rec> classes = where("school/class", "teacherId", user);
        return classes.isEmpty() || !classes.get(0).data.has("schoolId") ? 0 : classes.get(0).data.get("schoolId").getAsLong();
    }

    /**
     * GET school/teacher/attendace/setting: the school's stored punch-clock setting (record
     * "teacher/attendance/setting": schoolId, enable, schoolWifi, schoolLoaction, teacherAttendanceTime);
     * POST .../setting/time/save stores the body as its teacherAttendanceTime.
     */
    static Reply attendanceSetting(Req req, String s) {
        long school = schoolOf(req.user);
        List<Rec> found = where("teacher/attendance/setting", "schoolId", school);
        if (s.endsWith("save")) {
            JsonObject data = new JsonObject();
            data.addProperty("schoolId", school);
            data.addProperty("enable", true);
            data.add("teacherAttendanceTime", parse(req.body));
            if (found.isEmpty()) {
                put("teacher/attendance/setting", new long[0], data, req.user);
            } else {
                merge(found.get(0), data);
            }
            return json(data.get("teacherAttendanceTime"));
        }
        return found.isEmpty() ? json(null) : json(found.get(0).data);
    }

    static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The teacher's check of a kind (1 on work, 2 off work) on the day starting at day, or null. */
    static JsonObject punch(long user, long day, int type) {
        for (Rec r : where("teacher/attendance", "userId", user)) {
            long t = r.data.get("time").getAsLong();
            if (t >= day && t < day + 86400000L && r.data.get("type").getAsInt() == type) {
                return r.data;
            }
        }
        return null;
    }

    /** Whether a check at time t is bad for the setting: type 1 after the check-in time, 2 before check-out. */
    static boolean badPunch(JsonObject setting, int type, long t) {
        JsonObject time = setting.has("teacherAttendanceTime") && setting.get("teacherAttendanceTime").isJsonObject()
                ? setting.getAsJsonObject("teacherAttendanceTime") : new JsonObject();
        String h = type == 1 ? "checkinHour" : "checkoutHour";
        String m = type == 1 ? "checkinMinute" : "checkoutMinute";
        if (!time.has(h) || type == 2 && !(time.has("needCheckout") && time.get("needCheckout").getAsBoolean())) {
            return false;
        }
        long limit = startOfDay(t) + (time.get(h).getAsInt() * 60L + (time.has(m) ? time.get(m).getAsInt() : 0)) * 60000L;
        return type == 1 ? t > limit : t < limit;
    }

    /**
     * GET school/teacher/attendace/my: the user's state today (TeacherCurrentAttendanceResp; type 1
     * may check in, 2 may check out, 3 done), null when the school has no setting; POST .../save
     * stores a check (TeacherAttendanceReq) and answers it as TeacherAttendanceInfoDTO.
     */
    static Reply teacherAttendance(Req req, String s) {
        List<Rec> found = where("teacher/attendance/setting", "schoolId", schoolOf(req.user));
        if (found.isEmpty()) {
            return json(null);
        }
        JsonObject setting = found.get(0).data;
        long now = System.currentTimeMillis();
        if (s.endsWith("save")) {
            JsonObject body = parse(req.body).getAsJsonObject();
            JsonObject info = new JsonObject();
            int type = body.get("teacherAttendanceType").getAsInt();
            info.addProperty("userId", req.user);
            info.addProperty("type", type);
            info.addProperty("time", now);
            info.addProperty("result", badPunch(setting, type, now) ? 2 : 1);
            JsonObject wifi = body.has("teacehrWifi") && body.get("teacehrWifi").isJsonObject() ? body.getAsJsonObject("teacehrWifi") : null;
            JsonObject where = body.has("teacehrLoaction") && body.get("teacehrLoaction").isJsonObject() ? body.getAsJsonObject("teacehrLoaction") : null;
            info.addProperty("desp", type == 1 ? str(wifi == null ? new JsonObject() : wifi, "name") : str(where == null ? new JsonObject() : where, "address"));
            return json(put("teacher/attendance", new long[0], info, req.user).data);
        }
        JsonObject resp = new JsonObject();
        JsonObject in = punch(req.user, startOfDay(now), 1);
        JsonObject out = punch(req.user, startOfDay(now), 2);
        resp.addProperty("teacherAttendanceType", in == null ? 1 : out == null ? 2 : 3);
        resp.add("schoolWifiDTO", setting.get("schoolWifi"));
        resp.add("schoolLoaction", setting.get("schoolLoaction"));
        resp.add("teacherAttendanceTime", setting.get("teacherAttendanceTime"));
        resp.addProperty("currentTime", now);
        resp.add("checkInInfos", in);
        resp.add("checkOutInfos", out);
        return json(resp);
    }

    /** GET school/teacher/attendace/forday?day=: the names of the school's teachers late, gone early, absent that day. */
    static Reply schoolAttendanceDay(Req req) {
        long school = schoolOf(req.user);
        List<Rec> found = where("teacher/attendance/setting", "schoolId", school);
        JsonObject setting = found.isEmpty() ? new JsonObject() : found.get(0).data;
        long day = startOfDay(req.ql("day"));
        JsonArray late = new JsonArray();
        JsonArray leave = new JsonArray();
        JsonArray absence = new JsonArray();
        Set<Long> teachers = new LinkedHashSet<Long>();
        for (Rec c : where("school/class", "schoolId", school)) {
            if (c.data.has("teacherId")) {
                teachers.add(c.data.get("teacherId").getAsLong());
            }
        }
        for (long t : teachers) {
            Rec u = byId("user", t);
            JsonPrimitive name = new JsonPrimitive(u == null ? "" : str(u.data, "displayName"));
            JsonObject in = punch(t, day, 1);
            JsonObject out = punch(t, day, 2);
            if (in == null) {
                absence.add(name);
            } else if (badPunch(setting, 1, in.get("time").getAsLong())) {
                late.add(name);
            }
            if (out != null && badPunch(setting, 2, out.get("time").getAsLong())) {
                leave.add(name);
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("lateTeachers", late);
        resp.add("leaveTeachers", leave);
        resp.add("absenceTeachers", absence);
        return json(resp);
    }

    /** Summaries of teacher checks: today (all, or one teacher's), or one month's. */
    static Reply teacherSummary(Req req, String s) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 1);
        long teacher = s.contains("byteacher") ? req.id(0) : s.startsWith("teacher/check/list/#/") ? req.id(0) : 0;
        if (s.contains("month")) {
            long month = req.lastId();
            from.set(Calendar.DAY_OF_MONTH, 1);
            if (month > 100000) {
                from.set(Calendar.YEAR, (int) (month / 100));
                from.set(Calendar.MONTH, (int) (month % 100) - 1);
            } else if (month > 0) {
                from.set(Calendar.MONTH, (int) month - 1);
            }
            to = (Calendar) from.clone();
            to.add(Calendar.MONTH, 1);
        }
        List<Rec> checks = new ArrayList<Rec>();
        for (Rec r : records("teacher/check")) {
            long t = r.data.get("checkTime").getAsLong();
            if (t >= from.getTimeInMillis() && t < to.getTimeInMillis()
                    && (teacher == 0 || r.data.get("userId").getAsLong() == teacher)) {
                checks.add(r);
            }
        }
        if (s.contains("byteacher") || s.startsWith("teacher/check/list/#/")) {
            return json(page(req, checks));
        }
        Map<Long, JsonObject> summary = new LinkedHashMap<Long, JsonObject>();
        for (Rec r : checks) {
            long user = r.data.get("userId").getAsLong();
            JsonObject one = summary.get(user);
            if (one == null) {
                one = new JsonObject();
                one.addProperty("userId", user);
                one.add("userName", r.data.get("userName"));
                one.add("userPicture", r.data.get("userPicture"));
                one.addProperty("checkedCount", 0);
                one.addProperty("absentCount", 0);
                one.addProperty("lateCount", 0);
                summary.put(user, one);
            }
            String type = String.valueOf(str(r.data, "type", "checkType")).toLowerCase();
            String key = type.contains("late") ? "lateCount" : type.contains("absent") ? "absentCount" : "checkedCount";
            one.addProperty(key, one.get(key).getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        for (JsonObject one : summary.values()) {
            out.add(one);
        }
        return json(out);
    }

    // ------------------------------------------------------------------ book borrowing

    /**
     * PUT book/{childId}/borrow/{bookId} (status BORROWED), POST book/{childId}/{historyId}/return
     * (RETURNED), POST book/{historyId}/losed (LOSED); a borrow answers the history record. PUT
     * book/wishborrow/{childId}/{bookId} keeps a wish and answers its id.
     */
    static Reply borrow(Req req, String s, long bookId) {
        if (s.endsWith("return") || s.endsWith("losed")) {
            Rec h = byId("book/borrow", req.lastId());
            if (h == null || s.endsWith("return") && h.data.get("childId").getAsLong() != req.id(0)) {
                return error(404, 404, "no such borrow: " + req.lastId());
            }
            h.data.addProperty("status", s.endsWith("return") ? "RETURNED" : "LOSED");
            touch(h);
            return json("ok"); // StringDefs.OK, read by Gson as a String
        }
        long childId = req.id(0);
        boolean wish = s.startsWith("book/wishborrow");
        for (Rec h : where("book/borrow", "bookId", bookId)) {
            if (!wish && "BORROWED".equals(str(h.data, "status"))) {
                return error(400, 7001, "book already borrowed");
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("childId", childId);
        h.addProperty("bookId", bookId);
        Rec book = byId(null, bookId);
        Rec child = byId("child", childId);
        if (book != null) {
            h.add("bookName", book.data.has("bookName") ? book.data.get("bookName") : book.data.get("name"));
            h.add("bookCover", book.data.get("bookCover"));
            h.add("schoolId", book.data.get("schoolId"));
            h.add("isbn", book.data.get("isbn"));
        }
        if (child != null) {
            h.add("childName", child.data.get("displayName"));
            h.add("childPicture", child.data.get("picture"));
        }
        if (wish) {
            return json(put("book/wishborrow", new long[0], h, req.user).id);
        }
        h.addProperty("status", "BORROWED");
        return json(put("book/borrow", new long[0], h, req.user).data);
    }

    static Reply borrowList(Req req, String field, long value) {
        return json(page(req, where("book/borrow", field, value)));
    }
}
