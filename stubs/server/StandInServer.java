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
 * login, logout, syncdata, checkdata, verification codes, register, password, phone and profile,
 * children, class joining and members, class group menus, chat, feedback, user messages (to their
 * receiverId), uploads and files, counters
 * (flowers, likes, visits), attendance, book borrow state, picture books and songs (home, search, play
 * history, favourites, VIP pay, children's VIP, book orders), version, web pages. Requests other than
 * login, register and codes need a known sessionKey (else 401), but for reads (GETs, the stream and
 * searches) sent without one, as a visitor's are. Errors are a non-2xx status with {errorCode, moreInfo}.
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
import java.util.Collections;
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

    /**
     * Forgets everything stored: records, users, sessions, codes and files. Ids go on counting, so no
     * new record takes the id of one the app may still hold.
     */
    public static synchronized void reset() {
        store.clear();
        saved.clear();
        sessions.clear();
        passwords.clear();
        codes.clear();
        codeTimes.clear();
        files.clear();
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

    /** A plain-text answer, for the calls whose callers read the raw body (e.g. "ok"). */
    static Reply text(String s) {
        return new Reply(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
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
        Req req = new Req();
        try {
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
            // a visitor's read of what needs a user: user 0 has no record
            boolean visitor = req.user != null && req.user == 0 && e instanceof NullPointerException;
            reply = visitor ? error(401, 401, "session expired") : error(500, 500, String.valueOf(e));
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
        // a visitor (no session: no key, or "null") reads as user 0, who holds nothing: GETs, and the
        // baby show stream and searches, which are posted; writes, and reads that need a user (handle), 401
        String key = req.q("sessionKey");
        boolean read = req.method.equals("GET") || p.startsWith("wwshow/stream") || p.startsWith("search/");
        if (req.user == null && read && (key == null || key.isEmpty() || key.equals("null"))) {
            req.user = 0L;
        }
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
        // settings and collection
        case "user/account":
            return changeAccount(req);
        case "reading/book/favorite":
        case "reading/song/favorite":
            return json(page(req, where(s, "userId", req.user)));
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
            // photo: the stored file's full address, as server paths (/files/...) reach
            // the app's views only through ImageUtils' hidden format string, empty in this build
            picture = new JsonPrimitive("http://" + HOST + ":" + port() + picture.getAsString());
            user.data.add("picture", picture);
            touch(user);
            return text(picture.getAsString());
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
            return childDetail(req);
        // child interests, the child's family, reports
        case "child/list/interesting":
            return interestTags();
        case "child/interesting":
            return childInteresting(req);
        case "system/complain/save":
            return json(put("system/complain", new long[0], bodyData(req), req.user).id);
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
        case "relation/chat/peer_contacts":
            return peerContacts(req);
        case "relation/school/classes":
            return schoolClasses(req);
        case "classgroup/menu/#/#/profile":
            return menus(req);
        case "app/config":
            return appConfig(req);
        // start and background: the splash ad, the app tip, the promo popup
        case "launchad":
            return newestOne("launchad");
        case "app/tip/get":
            return newestOne("app/tip");
        case "app/push/activity":
            return pushActivity(req);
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
        // school: the teachers set free of the punch clock, the school's teachers and
        // heads added, a class's edit, the health history and weekly scores
        case "school/teacher/attendace/noattendance":
        case "school/teacher/attendace/noattendance/save":
            return noAttendance(req, s);
        case "school/teacher/attendace/my":
        case "school/teacher/attendace/save":
            return teacherAttendance(req, s);
        case "school/teacher/attendace/forday":
            return schoolAttendanceDay(req);
        // school: dashboard, school-wide attendance, school card, class upgrade
        case "school/teacher/attendace/forday/detail":
        case "school/teacher/attendace/month/byteacher":
        case "school/teacher/attendace/month/byschool":
            return attendanceDetail(req, s);
        case "school/homepage/index":
            return homePage(req);
        case "relation/school/members":
        case "relation/school/noclass_teachers":
            return schoolMembers(req, s);
        case "relation/school/#/teachers":
            return schoolTeacherList(req);
        case "school/teacher/create":
            return teacherCreate(req);
        case "school/class/#/edit":
            return classEdit(req);
        case "school/healthy/class/upgrade/#":
            return json(classHealth(req.lastId()));
        case "school/healthy/upgrade":
            return schoolHealth(req);
        case "school/healthy/class/history/#":
            return classHealthHistory(req);
        case "school/healthy/thisweek":
        case "school/healthy/lastweek":
            return weekHealth(req, s);
        case "school/class/single/create":
            return singleClass(req);
        case "school/checked":
            return schoolChecked(req);
        case "school/microwebsite/home/get/#":
            return schoolCard(req.lastId());
        case "school/microwebsite/home/save":
        case "school/microwebsite/desp/save":
        case "school/microwebsite/recruit/detail/save":
        case "school/microwebsite/booklibrary/detail/save":
            return schoolCardSave(req, s);
        case "school/save/description":
            return descriptionSave(req);
        case "school/microwebsite/booklibrary/detail/get/#": {
            Rec library = byId("school/booklibrary", req.lastId());
            return json(library == null ? new JsonObject() : library.data);
        }
        case "school/class/canupgradeclasses/get":
        case "school/class/graduatedclasses/get":
            return upgradeClasses(req, s);
        case "school/class/classupgrade/do":
        case "school/class/classupgraderecover/do":
            return classUpgrade(req, s);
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
            return error(404, 7002, "没有这个条码的绘本");
        case "book/#/vips":
            return borrowCards(req);
        // me tab: wallet and recommend-a-school bonus
        case "user/bonus/profile":
            return bonusProfile(req);
        case "user/bonus/list":
            return json(page(req, bonuses(req.user, "null".equals(req.q("status")) ? null : req.q("status"))));
        case "user/bonus/userinfo":
        case "user/bonus/userinfo/delete":
            return bankCard(req, s);
        case "wallet/my/income":
            return income(req);
        case "relation/share/contacts":
            return shareContacts(req);
        case "book/#/history":
            return borrowList(req, "childId", req.id(0));
        case "book/#/other/history":
            return borrowList(req, "schoolId", req.id(0));
        // class group: week summaries, one a child and week (cg)
        case "classsquare/weeksummary/child/save/#":
            return weekSummarySave(req);
        case "classsquare/weeksummary/child/#": {
            Rec r = weekSummary(req.id(0), req.ql("weekTime"));
            return json(r == null ? new JsonObject() : r.data);
        }
        case "classsquare/weeksummary/class/list/#":
            return weekSummaries(req);
        // class notices, weekly tasks and albums: details with attachments and replies, a notice's reply
        case "classsquare/notice/detail/#":
        case "classsquare/weeklytask/detail/#":
        case "classsquare/album/detail/#":
            return detailWithReplies(req, s.substring(0, s.indexOf("/detail")));
        case "classsquare/album/list":
            return albums(req);
        case "classsquare/notice/reply/#":
            return noticeReply(req);
        // class timetable: one a class and week, with that week's tasks
        case "classsquare/course/save/#":
            return courseSave(req);
        case "classsquare/course/#":
            return courseWeek(req);
        // class group tab: the parent's children for joining a school (cg)
        case "school/child/outside":
            return outsideChildren(req);
        // class members (cg): the teacher's invitations of parents ("invite" reads as a verb in the generic store)
        case "teacher/invite/cancel/#":
        case "teacher/invite/resend/#":
            return invitation(req, s);
        // message inbox: a parent turns down a school's invitation (teacher/invite/respond/{senderId}/{dataId}/refuse)
        case "teacher/invite/respond/#/#/refuse":
            return text("ok");
        // child records (cg): the teacher's record for chosen children, record photos, today's photos of a class
        case "wawa/show/create/picture":
            return childRecordPictures(req);
        case "child/record/teacher/#":
            return todayRecordPictures(req);
        // training courses: a menu's index, a course with its replies, replies, orders
        case "teacher/train/#/index":
            return trainIndex(req);
        case "teacher/train/#/detail":
            return trainDetail(req);
        case "teacher/train/#/reply":
            return trainReply(req);
        case "teacher/train/#/order/create":
            return trainOrder(req);
        case "teacher/train/order/list":
            return json(page(req, where(TRAIN_ORDER, "userId", req.user)));
        case "teacher/train/order/#/detail":
        case "teacher/train/order/#/invoice":
        case "teacher/train/order/#/refund":
            return trainOrderDetail(req, s);
        // teachers' news: a menu's first page of news and its loop pictures
        case "teacher/news/#/index":
            return newsIndex(req);
        case "school/teacherremit/search/get":
            return remitSearch(req);
        case "school/teacherremit/vedio/list/get":
            return json(page(req, new ArrayList<Rec>(records("school/teacherremit/vedio"))));
        case "school/teacherremit/vedio/search/get":
        case "school/teacherremit/info/search/get":
            return json(page(req, titled(s.substring(0, s.indexOf("/search")), new String(req.body, StandardCharsets.UTF_8).trim())));
        // picture books and songs, VIP, cart orders: the tab's home, a category's
        // books, search, plays kept as play history, VIP menus and pay, the cart's info, book orders
        case "reading/ebook/home":
            return ebookHome(req);
        case "reading/song/home":
            return songHome(req);
        case "reading/song/list":
            return json(songs(page(req, where("reading/song", "categoryId", req.ql("categoryId")))));
        case "reading/song/heat/list":
            return json(songs(hot("reading/song", 20)));
        case "reading/ebook/entry":
            return ebookEntry(req);
        case "reading/book/list":
            return json(books(page(req, where("book", "categoryId", req.ql("categoryId")))));
        case "reading/search/index":
            return readingSearch(req);
        case "reading/book/detailforplay/#":
        case "reading/song/detailforplay":
            return playRecord(req, s.startsWith("reading/song") ? req.ql("songId") : req.id(0));
        case "reading/playrecord":
            return json(page(req, where("reading/playrecord", "userId", req.user)));
        case "reading/ebook/vipcheck/#":
        case "reading/picturebook/vipcheck/#":
            return vipCheck(req);
        case "reading/borrow/record/#":
            return json(borrowed(req, req.id(0)));
        case "reading/vip/pay":
            return vipPay(req);
        case "reading/cart/info": {
            Rec info = newest("reading/cart/info", new long[0]);
            return json(info == null ? new JsonObject() : info.data);
        }
        case "order/userorder/create":
            return bookOrder(req);
        // discover and baby show
        case "wwshow/stream":
            return json(shows(list(req, "wawa/show", new long[0], new JsonObject())));
        case "wawa/show/index":
            return babyShowIndex(req);
        case "wawa/show/viewShow":
            return json(shows(list(req, "wawa/show", new long[0], new JsonObject())));
        case "wawa/show/#/detail": {
            Rec show = byId("wawa/show", req.id(0));
            return json(show == null ? new JsonObject() : shown(show.data));
        }
        case "wawa/show/rank":
            return json(babyShowRank());
        case "wawa/show/teacherList/#":
            return childRecords(req, "senderId");
        case "wawa/show/fetch/#":
            return childRecords(req, "childId");
        case "wawa/show/reply/#/create":
            return babyShowReply(req);
        case "wawa/show/reply/#/list":
            return babyShowReplies(req);
        case "wawa/show/showHouse": {
            Rec child = byId("child", req.ql("childId"));
            JsonObject house = new JsonObject();
            if (child != null) {
                house.add("childProfile", child.data);
            }
            return json(house);
        }
        case "search/wawashow":
            return babyShowSearch(req);
        case "topic/menu/joined":
        case "topic/menus/all":
            return topicMenus(req);
        case "topic/menu/save":
            return topicMenuSave(req);
        case "topic/menu/#/index":
            return topicMenuIndex(req);
        case "topic/menu/#/posts":
            return json(topicPosts(req, req.id(0)));
        case "topic/post/list/bysender":
            return json(listedPosts(list(req, "topic/post", new long[0], new JsonObject())));
        case "search/discover":
            return topicSearch(req);
        case "search/topic":
            return json(topicSearchMore(req));
        case "user/attention/join/#":
            return follow(req);
        case "user/attention/#":
        case "user/attention/fans/#":
            return attentions(req, s.contains("fans"));
        case "user/house/new/#":
            return userHouse(req);
        case "family/joinmerge":
            return joinMerge(req);
        case "question/create":
            return questionOrder(req, 0);
        case "question/pay/listen/android/#":
            return questionOrder(req, req.id(0));
        case "question/home/#":
            return questionHome(req);
        case "question/ask/list":
        case "question/listen/list":
            return myQuestions(req, s.startsWith("question/listen"));
        case "topic/reply/create/#": {
            JsonObject reply = bodyData(req);
            reply.remove("createTime");
            reply.addProperty("postId", req.id(0));
            reply.add("replySimples", new JsonArray());
            reply.addProperty("senderId", req.user);
            reply.addProperty("senderName", str(byId("user", req.user).data, "displayName"));
            return json(put("topic/reply", new long[] {req.id(0)}, reply, req.user).data);
        }
        default:
            if (s.startsWith("wawa/show/byteacher/")) {
                return childRecordsByTeacher(req);
            }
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
                    || olderMade > 0 && r.data.get("createTime").getAsLong() >= olderMade
                    || req.ql("recordTime") > 0 && r.data.has("recordTime") && r.data.get("recordTime").getAsLong() >= req.ql("recordTime")) {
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
            "pageSize", "updateTime", "syncTime", "minUpdateTime", "minDataTime", "action", "order",
            "recordTime")); // child records (rec): the record lists' cursor, older than it when > 0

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
        // a school's head has the classes of the school
        if (user.data.has("schoolMaster") && user.data.get("schoolMaster").getAsBoolean() && user.data.has("schoolId")) {
            for (Rec c : where("school/class", "schoolId", user.data.get("schoolId").getAsLong())) {
                classIds.add(c.id);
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
        // approve and reject (cg) name the parent asking and the class; apply, quit and cancel
        // are the user's own and name the class and the child (BindClassActivity, SchoolCardActivity)
        boolean own = !action.equals("approve") && !action.equals("reject");
        long classId = own ? req.id(0) : req.id(1);
        if (action.equals("apply")) {
            Rec c = byId("school/class", classId);
            JsonObject j = new JsonObject();
            j.addProperty("schoolId", c != null && c.data.has("schoolId") ? c.data.get("schoolId").getAsLong() : 0);
            j.addProperty("classId", classId);
            j.addProperty("childId", req.id(1));
            j.addProperty("status", "apply");
            Rec child = byId("child", req.id(1));
            if (child != null && c != null) {
                child.data.addProperty("classChildStatus", 1);
                child.data.add("className", c.data.get("className"));
                touch(child);
            }
            return json(put("class/join", new long[0], j, req.user).id);
        }
        long user = own ? req.user : req.id(0);
        for (Rec j : where("class/join", "classId", classId)) {
            if (j.data.get("userId").getAsLong() == user) {
                if (action.equals("approve")) {
                    j.data.addProperty("status", "approve");
                    touch(j);
                    for (Rec child : records("child")) {
                        if (isParent(child, user) && !child.data.has("classId")
                                && (!j.data.has("childId") || j.data.get("childId").getAsLong() == child.id)) {
                            child.data.addProperty("classId", classId);
                            child.data.addProperty("classChildStatus", 2);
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
        // parents the teacher invited (teacher/invite/add/{classId}/single), until cancelled (cg)
        JsonArray invitees = new JsonArray();
        for (Rec i : where("teacher/invite", "classId", req.id(0))) {
            invitees.add(i.data);
        }
        r.add("invitees", invitees);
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

    /**
     * GET relation/chat/peer_contacts (private chat): the other teachers and parents of
     * the user's classes (ChatContactsUserModel), grouped by class name, a parent noted with the
     * names of its children there.
     */
    static Reply peerContacts(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : loginResult(req.user, null).getAsJsonArray("classes")) {
            long classId = e.getAsJsonObject().get("classId").getAsLong();
            for (long u : classUsers(classId)) {
                if (u == req.user) {
                    continue;
                }
                List<String> children = new ArrayList<String>();
                for (Rec child : where("child", "classId", classId)) {
                    if (isParent(child, u)) {
                        children.add(str(child.data, "displayName"));
                    }
                }
                JsonObject contact = simpleUser(u);
                contact.add("groupName", e.getAsJsonObject().get("className"));
                contact.addProperty("desp", children.isEmpty() ? null : String.join(",", children));
                out.add(contact);
            }
        }
        return json(out);
    }

    /** Whether two users share a class (a private chat is open between them). */
    static boolean shareClass(long a, long b) {
        for (Rec c : records("school/class")) {
            Set<Long> users = classUsers(c.id);
            if (users.contains(a) && users.contains(b)) {
                return true;
            }
        }
        return false;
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
        r.add("pictureBook", pictureBook(req.user, classId));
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
        if (since == 0) {
            return true; // a class the app has never synced
        }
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
        // the picture-book item of the class menu: borrows and borrowing cards of its children
        for (Rec child : where("child", "classId", classId)) {
            for (String c : new String[] {"book/borrow", "book/vips"}) {
                for (Rec r : where(c, "childId", child.id)) {
                    if (r.data.get("updateTime").getAsLong() > since) {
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

    /** The newest record of a collection given as input data (a splash ad, an app tip) as one object, else nothing. */
    static Reply newestOne(String c) {
        Rec r = newest(c, new long[0]);
        return r == null ? empty() : json(r.data);
    }

    /**
     * GET app/push/activity?updateTime=: the newest promo ("app/push/activity" input records) newer
     * than updateTime that the user has not clicked (app/push/activity/{id}/click), as one object
     * with its activityId, else nothing.
     */
    static Reply pushActivity(Req req) {
        for (JsonElement e : list(req, "app/push/activity", new long[0], new JsonObject())) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            if (own("app/push/activity/click", id, req.user) == null) {
                JsonObject one = copy(e.getAsJsonObject());
                one.addProperty("activityId", id);
                return json(one);
            }
        }
        return empty();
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
        if (req.id(0) == 3) {
            m.add("receiver", simpleUser(req.id(1)));
        }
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
     * an entry with the id of a stored check changes it, others are new checks of the class; each
     * keeps the type it is sent with ("YES" present, "NO" absent).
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
            if (c.has("checkTime") && c.get("checkTime").getAsLong() == 0) {
                c.remove("checkTime"); // the app sends 0: a new check is stamped now, an edited one keeps its time
            }
            c.addProperty("classId", req.lastId());
            Rec old = c.has("id") ? byId("child/check", c.get("id").getAsLong()) : null;
            if (old != null) {
                merge(old, c);
                ids.add(new JsonPrimitive(old.id));
                continue;
            }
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

    /** GET child/check/query/class|child/{id}?startTime&endTime: entries in that time; 0 and 0 is today (the day's roll call). */
    static Reply checkQuery(Req req) {
        String field = req.has("class") ? "classId" : "childId";
        long start = req.ql("startTime");
        long end = req.query.containsKey("endTime") ? req.ql("endTime") : Long.MAX_VALUE;
        if (start == 0 && end == 0) {
            start = startOfDay(System.currentTimeMillis());
            end = start + 24L * 3600 * 1000 - 1;
        }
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

    /**
     * GET school/teacher/attendace/noattendance: the school's teachers as NoAttendanceTeacherDTO,
     * needAttendanceed unless set free of the clock; POST .../save keeps the ids it sends (a JSON
     * array) as the school's free teachers ("teacher/attendance/free") and answers "ok".
     */
    static Reply noAttendance(Req req, String s) {
        long school = schoolOf(req.user);
        List<Rec> found = where("teacher/attendance/free", "schoolId", school);
        if (s.endsWith("save")) {
            JsonObject data = new JsonObject();
            data.addProperty("schoolId", school);
            data.add("teacherIds", parse(req.body));
            if (found.isEmpty()) {
                put("teacher/attendance/free", new long[0], data, req.user);
            } else {
                merge(found.get(0), data);
            }
            return text("ok");
        }
        Set<Long> clocked = clockTeachers(school);
        JsonArray out = new JsonArray();
        for (long t : schoolTeachers(school)) {
            JsonObject one = simpleUser(t);
            one.addProperty("id", t);
            one.add("name", one.get("userName"));
            one.add("picture", one.get("userPicture"));
            one.addProperty("needAttendanceed", clocked.contains(t));
            out.add(one);
        }
        return json(out);
    }

    /** The school's teachers who clock in: all of them but those its head set free (noattendance/save). */
    static Set<Long> clockTeachers(long school) {
        Set<Long> teachers = schoolTeachers(school);
        for (Rec r : where("teacher/attendance/free", "schoolId", school)) {
            for (JsonElement id : r.data.get("teacherIds").getAsJsonArray()) {
                teachers.remove(id.getAsLong());
            }
        }
        return teachers;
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
        Set<Long> teachers = clockTeachers(school);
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
                return error(400, 7001, "这本绘本已借出");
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

    /**
     * GET book/{classId}/vips: a card a child of the class, the child's input card ("book/vips":
     * vipOpen, expireTime, maxBorrowCount, ...) with the books it has out, newest first, and their
     * count.
     */
    static Reply borrowCards(Req req) {
        JsonArray cards = new JsonArray();
        for (Rec child : where("child", "classId", req.id(0))) {
            cards.add(borrowCard(child));
        }
        return json(cards);
    }

    static JsonObject borrowCard(Rec child) {
        List<Rec> input = where("book/vips", "childId", child.id);
        JsonObject card = input.isEmpty() ? new JsonObject() : copy(input.get(input.size() - 1).data);
        card.addProperty("childId", child.id);
        card.add("childName", child.data.get("displayName"));
        card.add("childPicture", child.data.get("picture"));
        JsonArray out = new JsonArray();
        List<Rec> borrows = where("book/borrow", "childId", child.id);
        Collections.reverse(borrows);
        for (Rec h : borrows) {
            if ("BORROWED".equals(str(h.data, "status"))) {
                out.add(h.data);
            }
        }
        card.add("borrowBookHistories", out);
        card.addProperty("borrowCount", out.size());
        return card;
    }

    /** A child's borrows as the VIP page lists them (bookId, name, cover, borrowStatus, borrowTime, the book's borrowCount). */
    static JsonArray borrowed(Req req, long childId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(req, where("book/borrow", "childId", childId))) {
            JsonObject h = e.getAsJsonObject(), one = new JsonObject();
            one.add("bookId", h.get("bookId"));
            one.add("name", h.get("bookName"));
            one.add("cover", h.get("bookCover"));
            one.add("borrowStatus", h.get("status"));
            one.add("borrowTime", h.get("createTime"));
            one.addProperty("borrowCount", where("book/borrow", "bookId", h.get("bookId").getAsLong()).size());
            out.add(one);
        }
        return out;
    }

    /**
     * The class menu's picture-book item of a parent (册绘书海): the user's children of the class,
     * each with the books it has out; vip when one of their cards is open. Null for other users.
     */
    static JsonObject pictureBook(long user, long classId) {
        StringBuilder content = new StringBuilder();
        boolean vip = false;
        for (Rec child : where("child", "classId", classId)) {
            if (isParent(child, user)) {
                JsonObject card = borrowCard(child);
                vip |= card.has("vipOpen") && card.get("vipOpen").getAsBoolean();
                List<String> books = new ArrayList<String>();
                for (JsonElement h : card.getAsJsonArray("borrowBookHistories")) {
                    books.add(str(h.getAsJsonObject(), "bookName"));
                }
                content.append(content.length() == 0 ? "" : "；").append(str(child.data, "displayName"))
                        .append(books.isEmpty() ? "暂无借阅" : "借阅中：" + String.join("、", books));
            }
        }
        if (content.length() == 0) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", "册绘书海");
        item.addProperty("content", content.toString());
        item.addProperty("vip", vip);
        return item;
    }

    // ------------------------------------------------------------------ me tab: wallet and recommend-a-school bonus

    /** The user's bonuses ("user/bonus" records {userId, schoolName, bonus, status, ...}) of a status, or all. */
    static List<Rec> bonuses(long userId, String status) {
        List<Rec> out = new ArrayList<Rec>();
        for (Rec r : where("user/bonus", "userId", userId)) {
            if (status == null || status.equals(str(r.data, "status"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The money of the user's bonuses that passed the check (CHECK_SUCCESS). */
    static int settledBonus(long userId) {
        int sum = 0;
        for (Rec r : bonuses(userId, "CHECK_SUCCESS")) {
            sum += r.data.has("bonus") ? r.data.get("bonus").getAsInt() : 0;
        }
        return sum;
    }

    /** UserInfo: the user's id, recommend code (from the id), bank card kept on the user, and settled bonus. */
    static JsonObject bonusUserInfo(long userId) {
        Rec user = byId("user", userId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.addProperty("recommendCode", Long.toString(userId, 36).toUpperCase());
        for (String f : new String[] {"reallyName", "bankName", "bankCard"}) {
            if (user.data.has(f)) {
                info.add(f, user.data.get(f));
            }
        }
        info.addProperty("bonus", settledBonus(userId));
        return info;
    }

    /** GET user/bonus/profile: UserBonusProfile of the user; the newest "user/bonus/activity" record, if any, is the activity. */
    static Reply bonusProfile(Req req) {
        JsonObject p = new JsonObject();
        p.add("userInfo", bonusUserInfo(req.user));
        p.addProperty("stockBonus", settledBonus(req.user));
        p.addProperty("recommendCount", bonuses(req.user, null).size());
        p.addProperty("successRecommendCount", bonuses(req.user, "CHECK_SUCCESS").size());
        Rec activity = newest("user/bonus/activity", new long[0]);
        if (activity != null) {
            p.add("bonusActivity", activity.data);
            for (String f : new String[] {"recommendTitle", "recommendContent", "recommendUrl"}) {
                if (activity.data.has(f)) {
                    p.add(f, activity.data.get(f));
                }
            }
        }
        return json(p);
    }

    /**
     * POST user/bonus/userinfo: binds the card (reallyName, bankName, bankCard) to the user when
     * verificationCode is the code last sent to its cellphone; DELETE .../delete unbinds it. Both
     * answer the user's UserInfo.
     */
    static Reply bankCard(Req req, String s) {
        Rec user = byId("user", req.user);
        if (s.endsWith("delete")) {
            for (String f : new String[] {"reallyName", "bankName", "bankCard"}) {
                user.data.remove(f);
            }
        } else {
            JsonObject body = req.bodyObject();
            String code = str(body, "verificationCode");
            String phone = str(user.data, "cellphone");
            if (code == null || phone == null || !code.equals(codes.get(phone))) {
                return error(400, 2034, "wrong verification code");
            }
            codes.remove(phone);
            for (String f : new String[] {"reallyName", "bankName", "bankCard"}) {
                if (str(body, f) == null) {
                    return error(400, 400, "no " + f);
                }
                user.data.addProperty(f, str(body, f));
            }
        }
        touch(user);
        return json(bonusUserInfo(req.user));
    }

    /** GET relation/share/contacts: ShareContactsResponse, the class groups of the user (receiverType 1) to share to. */
    static Reply shareContacts(Req req) {
        JsonArray models = new JsonArray();
        for (JsonElement e : loginResult(req.user, req.q("sessionKey")).getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("dataType", 1);
            m.add("dataId", c.get("classId"));
            m.add("title", c.get("className"));
            m.addProperty("groupName", "班级");
            models.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("shareEnable", models.size() > 0);
        r.add("shareableModels", models);
        return json(r);
    }

    /** GET wallet/my/income: MyIncomeResp of the settled bonus and the bound card; the records are a page. */
    static Reply income(Req req) {
        JsonObject info = bonusUserInfo(req.user);
        JsonObject r = new JsonObject();
        r.addProperty("currentMoney", (double) settledBonus(req.user));
        boolean bound = info.has("bankCard") && info.has("bankName");
        r.addProperty("boundStatus", bound ? 1 : 0);
        if (bound) {
            String card = info.get("bankCard").getAsString();
            r.addProperty("boundInfo", info.get("bankName").getAsString() + " " + card.substring(Math.max(0, card.length() - 4)));
        }
        r.addProperty("recordUrl", "http://" + HOST + ":" + port() + "/wallet/record.html");
        return json(r);
    }

    // ------------------------------------------------------------------ school

    /**
     * GET school/homepage/index: the dashboard's home page of the user's school, from its newest
     * "school/homepage" record (input data: loopPictures, itemStatuses, readingUrl, bookUrl,
     * serviceUrl), with the time of this answer as syncTime.
     */
    static Reply homePage(Req req) {
        JsonObject page = new JsonObject();
        for (Rec r : where("school/homepage", "schoolId", schoolOf(req.user))) {
            page = copy(r.data);
        }
        page.addProperty("syncTime", System.currentTimeMillis());
        return json(page);
    }

    /**
     * GET v3/school/checked?dataRange=yyyyMMdd#yyyyMMdd: per class of the user's school, the
     * children checked in ("YES" checks in the range), the others, and type 1 if the class holds
     * checks in that range.
     */
    static Reply schoolChecked(Req req) throws Exception {
        String[] range = String.valueOf(req.q("dataRange")).split("#");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        long from = format.parse(range[0]).getTime();
        long to = format.parse(range[range.length - 1]).getTime() + 24L * 3600 * 1000;
        JsonArray out = new JsonArray();
        for (Rec c : where("school/class", "schoolId", schoolOf(req.user))) {
            Set<Long> in = new HashSet<Long>();
            boolean checked = false;
            for (Rec r : where("child/check", "classId", c.id)) {
                long t = r.data.get("checkTime").getAsLong();
                if (t >= from && t < to) {
                    checked = true;
                    if ("YES".equals(str(r.data, "type"))) {
                        in.add(r.data.get("childId").getAsLong());
                    }
                }
            }
            JsonObject one = new JsonObject();
            one.addProperty("classId", c.id);
            one.add("className", c.data.get("className"));
            one.addProperty("childCheckIn", in.size());
            one.addProperty("childNoCheckIn", where("child", "classId", c.id).size() - in.size());
            one.addProperty("type", checked ? 1 : 0);
            out.add(one);
        }
        return json(out);
    }

    /** Public input API: merges the fields of a JSON object into a stored record (e.g. a user's schoolMaster). */
    public static synchronized void update(long id, String json) {
        merge(byId(null, id), new JsonParser().parse(json).getAsJsonObject());
    }

    /**
     * GET v1/relation/school/members: SchoolMemberResponse of the user's school: its masters
     * (users with schoolMaster), its classes with their teachers and children's count, and its
     * teachers (users of that schoolId) who teach no class; GET v1/relation/school/noclass_teachers
     * those teachers alone.
     */
    static Reply schoolMembers(Req req, String s) {
        long school = schoolOf(req.user);
        JsonArray masters = new JsonArray();
        JsonArray classes = new JsonArray();
        JsonArray noClass = new JsonArray();
        Set<Long> teaching = new HashSet<Long>();
        for (Rec c : where("school/class", "schoolId", school)) {
            JsonObject one = new JsonObject();
            one.addProperty("classId", c.id);
            one.add("className", c.data.get("className"));
            if (c.data.has("classType") && c.data.get("classType").getAsJsonPrimitive().isNumber()) {
                one.add("classType", c.data.get("classType"));
            }
            one.addProperty("childCount", where("child", "classId", c.id).size());
            if (c.data.has("status")) {
                one.add("status", c.data.get("status"));
            }
            JsonArray teachers = new JsonArray();
            for (long t : classTeachers(c)) {
                teaching.add(t);
                teachers.add(simpleUser(t));
            }
            one.add("teachers", teachers);
            classes.add(one);
        }
        for (Rec u : where("user", "schoolId", school)) {
            if (u.data.has("schoolMaster") && u.data.get("schoolMaster").getAsBoolean()) {
                masters.add(simpleUser(u.id));
            } else if (!teaching.contains(u.id) && u.data.get("userType").getAsInt() == 2) {
                noClass.add(simpleUser(u.id));
            }
        }
        JsonObject r = new JsonObject();
        r.add("masters", masters);
        r.add("schoolClasses", classes);
        r.add("noClassTeachers", noClass);
        r.addProperty("summary", classes.size() + "个班级");
        return json(s.endsWith("noclass_teachers") ? noClass : r);
    }

    /** A class's teachers: its teacherId and the teachers let into it (class/join approved, userType 2). */
    static Set<Long> classTeachers(Rec c) {
        Set<Long> teachers = new LinkedHashSet<Long>();
        if (c.data.has("teacherId") && byId("user", c.data.get("teacherId").getAsLong()) != null) {
            teachers.add(c.data.get("teacherId").getAsLong());
        }
        for (Rec j : where("class/join", "classId", c.id)) {
            Rec u = byId("user", j.data.get("userId").getAsLong());
            if ("approve".equals(str(j.data, "status")) && u != null && u.data.get("userType").getAsInt() == 2) {
                teachers.add(u.id);
            }
        }
        return teachers;
    }

    /** The teachers of a school: its classes' teachers and its users of the teacher type (heads too). */
    static Set<Long> schoolTeachers(long school) {
        Set<Long> teachers = new LinkedHashSet<Long>();
        for (Rec c : where("school/class", "schoolId", school)) {
            teachers.addAll(classTeachers(c));
        }
        for (Rec u : where("user", "schoolId", school)) {
            if (u.data.get("userType").getAsInt() == 2) {
                teachers.add(u.id);
            }
        }
        return teachers;
    }

    /** GET v1/relation/school/{schoolId}/teachers: the school's teachers and heads, as SchoolTeacherModel. */
    static Reply schoolTeacherList(Req req) {
        JsonArray out = new JsonArray();
        for (long t : schoolTeachers(req.id(0))) {
            JsonObject one = simpleUser(t);
            Rec u = byId("user", t);
            one.addProperty("schoolMaster", u.data.has("schoolMaster") && u.data.get("schoolMaster").getAsBoolean());
            out.add(one);
        }
        return json(out);
    }

    /**
     * POST v3/school/teacher/create: NewTeacherRequestPO entries {name, phone, teacherId, classId,
     * schoolMaster}, each a user (teacherId, else the phone's account, else a new teacher) who
     * joins the user's school as a head (schoolMaster) or as a teacher let into classId; answers
     * them as Teacher.
     */
    static Reply teacherCreate(Req req) {
        long school = schoolOf(req.user);
        JsonArray out = new JsonArray();
        for (JsonElement e : parse(req.body).getAsJsonArray()) {
            JsonObject po = e.getAsJsonObject();
            long classId = po.has("classId") ? po.get("classId").getAsLong() : 0;
            Rec u = po.has("teacherId") && po.get("teacherId").getAsLong() > 0 ? byId("user", po.get("teacherId").getAsLong())
                    : userByAccount(String.valueOf(str(po, "phone")));
            if (u == null) {
                u = byId("user", addUser(str(po, "phone"), null, str(po, "name"), 2));
            }
            u.data.addProperty("schoolId", school);
            if (po.has("schoolMaster") && po.get("schoolMaster").getAsBoolean()) {
                u.data.addProperty("schoolMaster", true);
            } else if (classId > 0 && !classTeachers(byId("school/class", classId)).contains(u.id)) {
                JsonObject join = new JsonObject();
                join.addProperty("classId", classId);
                join.addProperty("status", "approve");
                put("class/join", new long[0], join, u.id);
            }
            touch(u);
            JsonObject teacher = new JsonObject();
            teacher.addProperty("id", u.id);
            teacher.addProperty("teacherId", u.id);
            teacher.add("name", u.data.get("displayName"));
            teacher.add("phone", u.data.get("cellphone"));
            teacher.add("picture", u.data.get("picture"));
            teacher.addProperty("classId", classId);
            teacher.add("schoolMaster", u.data.get("schoolMaster"));
            out.add(teacher);
        }
        return json(out);
    }

    static final List<String> CLASS_TYPES = Arrays.asList("", "SMALL", "YOUNGER", "MIDDLE", "BIG", "KINDERGARTEN",
            "OTHER", "TRIAL", "GRADUATE");

    /** POST school/class/single/create: SingleClass {className, classType (a ClassType name)} as a class of the user's school; answers it as ClassProfile (classType as its type). */
    static Reply singleClass(Req req) {
        JsonObject body = bodyData(req);
        JsonObject data = new JsonObject();
        data.add("className", body.get("className"));
        data.addProperty("classType", Math.max(0, CLASS_TYPES.indexOf(str(body, "classType"))));
        data.addProperty("schoolId", schoolOf(req.user));
        data.addProperty("status", 0);
        JsonObject profile = copy(put("school/class", new long[0], data, 0).data);
        profile.add("type", data.get("classType"));
        return json(profile);
    }

    /**
     * GET school/healthy/class/upgrade/{classId}: ClassHealthyScoreUpgradeResp from the class's
     * health tasks (input data "school/healthy/task": classId, name, task, score, haveDone,
     * completeDone): the points of the tasks done (completeDone reached haveDone) as currentScore,
     * of all as nextScore, the tasks left as upgradeHealthyTasks.
     */
    static JsonObject classHealth(long classId) {
        int current = 0;
        int next = 0;
        JsonArray tasks = new JsonArray();
        JsonArray left = new JsonArray();
        for (Rec t : where("school/healthy/task", "classId", classId)) {
            JsonObject task = copy(t.data);
            int score = task.has("score") ? task.get("score").getAsInt() : 0;
            boolean done = task.has("completeDone") && task.has("haveDone")
                    && task.get("completeDone").getAsInt() >= task.get("haveDone").getAsInt();
            task.addProperty("completed", done);
            tasks.add(task);
            next += score;
            if (done) {
                current += score;
            } else {
                left.add(task);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("currentScore", current);
        r.addProperty("nextScore", next);
        r.add("classHealthyTasks", tasks);
        r.add("upgradeHealthyTasks", left);
        return r;
    }

    /**
     * GET school/healthy/upgrade: SchoolHealthyScoreUpgradeResp of the user's school: the mean of
     * its classes' scores now and after their tasks, the classes ranked by score, and those with
     * tasks left as upgradeClassHealthy.
     */
    static Reply schoolHealth(Req req) {
        List<JsonObject> ranked = new ArrayList<JsonObject>();
        JsonArray upgrade = new JsonArray();
        int current = 0;
        int next = 0;
        for (Rec c : where("school/class", "schoolId", schoolOf(req.user))) {
            JsonObject health = classHealth(c.id);
            JsonObject one = new JsonObject();
            one.addProperty("classId", c.id);
            one.add("className", c.data.get("className"));
            one.add("score", health.get("currentScore"));
            ranked.add(one);
            current += health.get("currentScore").getAsInt();
            next += health.get("nextScore").getAsInt();
            if (health.get("upgradeHealthyTasks").getAsJsonArray().size() > 0) {
                upgrade.add(one);
            }
        }
        ranked.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
        JsonArray rank = new JsonArray();
        ranked.forEach(rank::add);
        JsonObject r = new JsonObject();
        r.addProperty("currentScore", ranked.isEmpty() ? 0 : current / ranked.size());
        r.addProperty("nextScore", ranked.isEmpty() ? 0 : next / ranked.size());
        r.add("classHealthyScoreRank", rank);
        r.add("upgradeClassHealthy", upgrade);
        r.add("schoolHealthyTasks", new JsonArray());
        return json(r);
    }

    /**
     * GET school/healthy/class/history/{classId}?weekTime=: ClassHealthyScoreHistoryResp of the
     * week that weekTime falls in (this week for 0), from the class's health tasks.
     */
    static Reply classHealthHistory(Req req) {
        JsonObject health = classHealth(req.lastId());
        Calendar week = Calendar.getInstance();
        week.setTimeInMillis(weekStart(req.ql("weekTime") > 0 ? req.ql("weekTime") : System.currentTimeMillis()));
        JsonObject r = new JsonObject();
        r.addProperty("weekStartTime", week.getTimeInMillis());
        week.add(Calendar.DAY_OF_MONTH, 7);
        r.addProperty("weekEndTime", week.getTimeInMillis() - 1);
        r.add("score", health.get("currentScore"));
        r.add("classHealthyTasks", health.get("classHealthyTasks"));
        return json(r);
    }

    /**
     * GET v1/school/healthy/thisweek|lastweek: SchoolHealthyScoreResponse of the user's school for
     * that week (the health tasks carry no week, so both read the same): each class's score and,
     * as jsonDetail, its tasks as ClassHealthyDetailPO (the task's unit, times done of times
     * asked, points got of its score), highest score first; the school's score is the mean of its classes'.
     */
    static Reply weekHealth(Req req, String s) {
        long school = schoolOf(req.user);
        long week = weekStart(System.currentTimeMillis());
        week = s.endsWith("lastweek") ? weekStart(week - 1) : week;
        List<JsonObject> classes = new ArrayList<JsonObject>();
        int sum = 0;
        for (Rec c : where("school/class", "schoolId", school)) {
            JsonObject health = classHealth(c.id);
            JsonArray detail = new JsonArray();
            for (JsonElement e : health.getAsJsonArray("classHealthyTasks")) {
                JsonObject t = e.getAsJsonObject();
                int score = t.has("score") ? t.get("score").getAsInt() : 0;
                JsonObject item = new JsonObject();
                item.add("healthyItem", t.get("name"));
                item.add("unit", t.get("unit"));
                item.add("doneCount", t.get("completeDone"));
                item.add("maxCount", t.get("haveDone"));
                item.addProperty("maxScore", score);
                item.addProperty("score", t.get("completed").getAsBoolean() ? score : 0);
                detail.add(item);
            }
            JsonObject one = new JsonObject();
            one.addProperty("classId", c.id);
            one.add("className", c.data.get("className"));
            one.add("score", health.get("currentScore"));
            one.addProperty("jsonDetail", detail.toString());
            one.addProperty("schoolId", school);
            one.addProperty("weekTime", week);
            classes.add(one);
            sum += health.get("currentScore").getAsInt();
        }
        classes.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
        JsonArray ranked = new JsonArray();
        classes.forEach(ranked::add);
        JsonObject r = new JsonObject();
        r.addProperty("score", classes.size() == 0 ? 0 : sum / classes.size());
        r.addProperty("schoolId", school);
        r.addProperty("weekTime", week);
        r.add("classesHealthy", ranked);
        return json(r);
    }

    /**
     * The punch-clock details, from the teachers' checks ("teacher/attendance") and the school's
     * setting: forday/detail?day=&type= (2 late, 5 gone early, 3 absent) the teachers of that day
     * as TeacherAttendanceDetailDTO; month/byteacher?teacherId=&month= the teacher's days of that
     * month up to today; month/byschool?month= per kind the teachers with their count of such days.
     */
    static Reply attendanceDetail(Req req, String s) {
        long school = schoolOf(req.user);
        List<Rec> found = where("teacher/attendance/setting", "schoolId", school);
        JsonObject setting = found.isEmpty() ? new JsonObject() : found.get(0).data;
        Set<Long> teachers = clockTeachers(school);
        List<Long> days = new ArrayList<Long>();
        if (s.endsWith("forday/detail")) {
            days.add(startOfDay(req.ql("day")));
        } else {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(startOfDay(req.ql("month")));
            int month = day.get(Calendar.MONTH);
            while (day.get(Calendar.MONTH) == month && day.getTimeInMillis() <= System.currentTimeMillis()) {
                days.add(day.getTimeInMillis());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        if (s.endsWith("byteacher")) {
            teachers.retainAll(Collections.singleton(req.ql("teacherId")));
        }
        JsonArray detail = new JsonArray();
        JsonArray teacherDays = new JsonArray();
        JsonArray[] kinds = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (long t : teachers) {
            Rec u = byId("user", t);
            int[] bad = new int[3];
            for (long d : days) {
                JsonObject in = punch(t, d, 1);
                JsonObject out = punch(t, d, 2);
                boolean[] state = {in != null && badPunch(setting, 1, in.get("time").getAsLong()),
                        out != null && badPunch(setting, 2, out.get("time").getAsLong()), in == null};
                JsonObject one = new JsonObject();
                one.addProperty("id", t);
                one.addProperty("name", u == null ? "" : str(u.data, "displayName"));
                one.addProperty("picture", u == null ? null : str(u.data, "picture"));
                one.addProperty("day", d);
                one.addProperty("late", state[0]);
                one.addProperty("absence", state[2]);
                one.addProperty("leave", false);
                if (in != null) {
                    one.add("checkInTime", in.get("time"));
                    one.add("toWorkTime", in.get("time"));
                }
                if (out != null) {
                    one.add("checkOutTime", out.get("time"));
                    one.add("offWorkTime", out.get("time"));
                }
                int type = (int) req.ql("type");
                if (type == 2 && state[0] || type == 5 && state[1] || type == 3 && state[2]) {
                    detail.add(one);
                }
                teacherDays.add(one);
                for (int k = 0; k < 3; k++) {
                    bad[k] += state[k] ? 1 : 0;
                }
            }
            for (int k = 0; k < 3; k++) {
                if (bad[k] > 0) {
                    JsonObject one = simpleUser(t);
                    one.addProperty("id", t);
                    one.add("name", one.get("userName"));
                    one.add("picture", one.get("userPicture"));
                    one.addProperty("badAttendanceCount", bad[k]);
                    kinds[k].add(one);
                }
            }
        }
        JsonObject r = new JsonObject();
        if (s.endsWith("forday/detail")) {
            return json(detail);
        } else if (s.endsWith("byteacher")) {
            r.add("teacherAttendanceDays", teacherDays);
        } else {
            r.add("lateTeachers", kinds[0]);
            r.add("leaveTeachers", kinds[1]);
            r.add("absenceTeachers", kinds[2]);
        }
        return json(r);
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    /** The school card's record of a school (collection "school/card"), made on first use. */
    static Rec card(long school) {
        List<Rec> found = where("school/card", "schoolId", school);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JsonObject data = new JsonObject();
        data.addProperty("schoolId", school);
        Rec named = byId("school", school);
        for (String f : new String[] {"name", "logo", "address"}) {
            if (named != null && named.data.has(f)) {
                data.add(f, named.data.get(f));
            }
        }
        return put("school/card", new long[0], data, 0);
    }

    /**
     * GET school/microwebsite/home/get/{schoolId}: MicroWebsiteResponse from the school's card,
     * its children's count, its description records (type 14 scenery, 15 teachers) and library.
     */
    static Reply schoolCard(long school) {
        JsonObject r = copy(card(school).data);
        int size = 0;
        for (Rec c : where("school/class", "schoolId", school)) {
            size += where("child", "classId", c.id).size();
        }
        r.addProperty("size", size);
        for (Rec d : where("school/description", "schoolId", school)) {
            String f = d.data.has("type") && d.data.get("type").getAsInt() == 14 ? "scenAttachs"
                    : d.data.has("type") && d.data.get("type").getAsInt() == 15 ? "teacherAttachs" : null;
            if (f != null) {
                JsonObject attachs = new JsonObject();
                attachs.addProperty("dataId", d.id);
                attachs.add("pictures", d.data.has("pictures") ? d.data.get("pictures") : new JsonArray());
                r.add(f, attachs);
            }
        }
        List<Rec> libraries = where("school/booklibrary", "schoolId", school);
        r.addProperty("openedBookLibrary", !libraries.isEmpty());
        if (!libraries.isEmpty()) {
            JsonObject attachs = new JsonObject();
            attachs.addProperty("dataId", libraries.get(0).id);
            attachs.add("pictures", new JsonArray());
            r.add("bookLibraryAttachs", attachs);
        }
        return json(r);
    }

    /**
     * POST school/save/description: a SchoolDescriptionResponse onto the school's record of its type
     * (14 scenery, 15 teachers), a new record when the school has none; answers the record.
     */
    static Reply descriptionSave(Req req) {
        JsonObject body = bodyData(req);
        long school = body.has("schoolId") ? body.get("schoolId").getAsLong() : schoolOf(req.user);
        body.addProperty("schoolId", school);
        for (Rec d : where("school/description", "schoolId", school)) {
            if (String.valueOf(str(d.data, "type")).equals(str(body, "type"))) {
                merge(d, body);
                return json(d.data);
            }
        }
        return json(put("school/description", new long[0], body, req.user).data);
    }

    /**
     * POST school/microwebsite/{home|desp|recruit/detail|booklibrary/detail}/save: the body's
     * fields ({schoolId, name, address}, {schoolId, desp}, RecruitRequest, {schoolId,
     * bookLibraryId, desp}) onto the school's card (the user's school when the body names none),
     * the recruit as its "recruit", the library's text onto its library record.
     */
    static Reply schoolCardSave(Req req, String s) {
        JsonObject body = bodyData(req);
        long school = body.has("schoolId") ? body.get("schoolId").getAsLong() : schoolOf(req.user);
        if (s.contains("booklibrary")) {
            Rec library = body.has("bookLibraryId") ? byId("school/booklibrary", body.get("bookLibraryId").getAsLong()) : null;
            if (library == null) {
                library = put("school/booklibrary", new long[0], new JsonObject(), req.user);
                library.data.addProperty("bookLibraryId", library.id);
            }
            body.remove("bookLibraryId");
            merge(library, body);
            return json(library.id);
        }
        Rec card = card(school);
        if (s.contains("recruit")) {
            card.data.add("recruit", body);
            touch(card);
        } else {
            merge(card, body);
        }
        return json("ok");
    }

    /**
     * GET school/class/canupgradeclasses/get?schoolId=: the school's classes, upgraded this year
     * (holding oldClassName) as finished, others unfinished, graduated ones (classStatus 2) left
     * out; GET .../graduatedclasses/get: the graduated ones.
     */
    static Reply upgradeClasses(Req req, String s) {
        long school = req.ql("schoolId") > 0 ? req.ql("schoolId") : schoolOf(req.user);
        JsonArray finished = new JsonArray();
        JsonArray unfinished = new JsonArray();
        JsonArray graduated = new JsonArray();
        for (Rec c : where("school/class", "schoolId", school)) {
            JsonObject one = copy(c.data);
            one.addProperty("classId", c.id);
            one.addProperty("childCount", where("child", "classId", c.id).size());
            one.addProperty("teacherCount", classTeachers(c).size());
            boolean gone = one.has("classStatus") && one.get("classStatus").getAsInt() == 2;
            (gone ? graduated : one.has("oldClassName") ? finished : unfinished).add(one);
        }
        if (s.contains("graduated")) {
            return json(graduated);
        }
        JsonObject holder = new JsonObject();
        holder.add("finished", finished);
        holder.add("unfinished", unfinished);
        holder.add("others", new JsonArray());
        holder.addProperty("canUpgrade", true);
        return json(holder);
    }

    /**
     * PUT v3/school/class/{classId}/edit: a ClassProfile's name, type and status onto the class,
     * which keeps its school; status 2 graduates it (classStatus, graduateTime, graduateYear, as
     * the graduated classes read them). Answers "ok".
     */
    static Reply classEdit(Req req) {
        Rec c = byId("school/class", req.id(0));
        if (c == null) {
            return error(404, 404, "no such class: " + req.id(0));
        }
        JsonObject body = bodyData(req);
        for (String[] f : new String[][] {{"className", "className"}, {"type", "classType"}, {"status", "status"}}) {
            if (body.has(f[0])) {
                c.data.add(f[1], body.get(f[0]));
            }
        }
        int status = body.has("status") ? body.get("status").getAsInt() : 0;
        if (status == 2 && !(c.data.has("classStatus") && c.data.get("classStatus").getAsInt() == 2)) {
            c.data.addProperty("graduateTime", System.currentTimeMillis());
            c.data.addProperty("graduateYear", Calendar.getInstance().get(Calendar.YEAR));
        }
        c.data.addProperty("classStatus", status == 2 ? 2 : 1);
        touch(c);
        return text("ok");
    }

    /**
     * POST school/class/classupgrade/do?classId=&className=&classType=: the class takes its new
     * name and type and keeps the old ones (classupgraderecover/do puts them back); answers the
     * class as ClassSimpleResponse.
     */
    static Reply classUpgrade(Req req, String s) {
        Rec c = byId("school/class", req.ql("classId"));
        if (c == null) {
            return error(404, 404, "no such class: " + req.q("classId"));
        }
        if (s.contains("recover")) {
            if (c.data.has("oldClassName")) {
                c.data.add("className", c.data.remove("oldClassName"));
                c.data.add("classType", c.data.remove("oldClassType"));
                c.data.remove("classStatus");
            }
        } else {
            c.data.add("oldClassName", c.data.get("className"));
            c.data.addProperty("oldClassType", c.data.has("classType") ? c.data.get("classType").getAsInt() : 0);
            c.data.addProperty("className", req.q("className"));
            c.data.addProperty("classType", req.ql("classType"));
        }
        touch(c);
        JsonObject one = copy(c.data);
        one.addProperty("classId", c.id);
        return json(one);
    }

    // ------------------------------------------------------------------ class group: week summaries (cg)

    static final String WEEK_SUMMARY = "classsquare/weeksummary/child";

    /** Monday 0:00 of the week that a time falls in, as the app's DateUtils.getWeekStart counts it. */
    static long weekStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis();
    }

    /** A child's summary of the week that weekTime falls in; weekTime 0 takes the newest. */
    static Rec weekSummary(long childId, long weekTime) {
        Rec best = null;
        for (Rec r : records(WEEK_SUMMARY)) {
            boolean week = weekTime == 0 || weekStart(r.data.get("weekTime").getAsLong()) == weekStart(weekTime);
            if (r.parents[0] == childId && week && (best == null || r.id > best.id)) {
                best = r;
            }
        }
        return best;
    }

    /** POST .../child/save/{childId}?weekTime: the teacher's text or the parent's reply, merged into that week's summary. */
    static Reply weekSummarySave(Req req) {
        JsonObject data = bodyData(req);
        long weekTime = data.has("weekTime") && data.get("weekTime").getAsLong() > 0 ? data.get("weekTime").getAsLong() : req.ql("weekTime");
        Rec r = weekSummary(req.id(0), weekTime);
        if (r == null) {
            data.addProperty("weekTime", weekTime);
            r = put(WEEK_SUMMARY, new long[] {req.id(0)}, data, req.user);
        } else {
            data.remove("weekTime");
            merge(r, data);
        }
        return json(r.data);
    }

    /** GET .../class/list/{classId}?weekTime: each child of the class with its summary of that week (status 0: none yet). */
    static Reply weekSummaries(Req req) {
        JsonArray out = new JsonArray();
        for (Rec child : where("child", "classId", req.id(0))) {
            Rec r = weekSummary(child.id, req.ql("weekTime"));
            JsonObject one = r != null ? gson.fromJson(r.data, JsonObject.class) : new JsonObject();
            if (r == null) {
                one.addProperty("status", 0);
                one.addProperty("weekTime", req.ql("weekTime"));
            }
            one.addProperty("childId", child.id);
            one.addProperty("classId", req.id(0));
            one.add("childName", child.data.get("displayName"));
            one.add("childIcon", child.data.get("picture"));
            out.add(one);
        }
        return json(out);
    }

    // ------------------------------------------------------------------ class group: notices, weekly tasks, timetable

    /**
     * GET classsquare/notice|weeklytask|album/detail/{id}: the notice, task or album (ClassNoticeDetailDTO,
     * ClassWeeklyTaskResponse, ClassAlbumDetailResponse) with its replies; 404 once deleted.
     */
    static Reply detailWithReplies(Req req, String c) {
        Rec r = byId(c, req.id(0));
        return r == null ? error(404, 404, "no such record: " + req.id(0)) : json(withReplies(r, c));
    }

    /**
     * GET classsquare/album/list?classId=: the class's albums (ClassAlbumDTO), newest first, each as
     * its detail is answered, with its sender's picture and the count of its pictures.
     */
    static Reply albums(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(req, "classsquare/album", new long[0], new JsonObject())) {
            JsonObject album = withReplies(byId("classsquare/album", e.getAsJsonObject().get("id").getAsLong()), "classsquare/album");
            Rec sender = album.has("senderId") ? byId("user", album.get("senderId").getAsLong()) : null;
            if (sender != null && !album.has("senderPicture")) {
                album.add("senderPicture", sender.data.get("picture"));
            }
            album.addProperty("attachsCount", album.getAsJsonArray("attachs").size());
            out.add(album);
        }
        return json(out);
    }

    /**
     * A notice or task with its sender's name, its pictures (c + "/attach" or "/picture") as
     * attachments (AttachDTO; none: an empty list), its replies (c + "/reply", each with its own
     * pictures; newest first, as the app adds them) and their count.
     */
    static JsonObject withReplies(Rec r, String c) {
        JsonObject d = attachments(r, c);
        Rec sender = d.has("senderId") ? byId("user", d.get("senderId").getAsLong()) : null;
        if (sender != null && !d.has("senderName")) {
            d.add("senderName", sender.data.get("displayName"));
        }
        JsonArray replys = new JsonArray();
        List<Rec> all = records(c + "/reply");
        for (int i = all.size() - 1; i >= 0; i--) {
            Rec a = all.get(i);
            if (a.parents.length > 0 && a.parents[0] == r.id) {
                replys.add(attachments(a, c + "/reply"));
            }
        }
        d.add("replys", replys);
        d.addProperty("replyCount", replys.size());
        return d;
    }

    /** A copy of the record with its pictures (c + "/attach" or "/picture") as "attachs" (AttachDTO). */
    static JsonObject attachments(Rec r, String c) {
        JsonObject d = copy(r.data);
        JsonArray attachs = new JsonArray();
        for (String kind : new String[] {"/attach", "/picture"}) {
            for (Rec a : records(c + kind)) {
                if (a.parents.length > 0 && a.parents[0] == r.id) {
                    JsonObject one = new JsonObject();
                    one.addProperty("id", a.id);
                    one.addProperty("dataId", r.id);
                    one.add("addr", a.data.get("picture"));
                    one.add("desp", a.data.get("desp"));
                    one.add("index", a.data.get("index"));
                    attachs.add(one);
                }
            }
        }
        d.add("attachs", attachs);
        return d;
    }

    /** POST classsquare/notice/reply/{noticeId} (ReplyRequest): the reply kept with its sender, answered as ReplyDTO. */
    static Reply noticeReply(Req req) {
        if (byId("classsquare/notice", req.id(0)) == null) {
            return error(404, 404, "no such notice: " + req.id(0));
        }
        JsonObject reply = bodyData(req);
        Rec u = byId("user", req.user);
        reply.addProperty("dataId", req.id(0));
        reply.addProperty("senderId", req.user);
        reply.add("senderName", u.data.get("displayName"));
        reply.add("senderIcon", u.data.get("picture"));
        reply.add("senderType", u.data.get("userType"));
        Rec replied = reply.has("repliedUserId") ? byId("user", reply.get("repliedUserId").getAsLong()) : null;
        if (replied != null) {
            reply.add("repliedUserName", replied.data.get("displayName"));
        }
        return json(put("classsquare/notice/reply", new long[] {req.id(0)}, reply, req.user).data);
    }

    /** The class's timetable of the week that weekTime falls in, or null. */
    static Rec course(long classId, long weekTime) {
        for (Rec r : where("classsquare/course", "classId", classId)) {
            if (weekStart(r.data.get("weekTime").getAsLong()) == weekStart(weekTime)) {
                return r;
            }
        }
        return null;
    }

    /** POST classsquare/course/save/{classId}?weekTime= (ClassCourseScheduleDetailResponse): the class's timetable of that week. */
    static Reply courseSave(Req req) {
        JsonObject schedule = bodyData(req);
        schedule.remove("weekTasks");
        schedule.addProperty("classId", req.id(0));
        schedule.addProperty("weekTime", weekStart(req.ql("weekTime")));
        Rec r = course(req.id(0), req.ql("weekTime"));
        if (r == null) {
            r = put("classsquare/course", new long[] {req.id(0)}, schedule, req.user);
        } else {
            merge(r, schedule);
        }
        return json(r.id);
    }

    /** GET classsquare/course/{classId}?weekTime=: that week's timetable (none: type 0) and the class's tasks made in that week. */
    static Reply courseWeek(Req req) {
        Rec r = course(req.id(0), req.ql("weekTime"));
        JsonObject week = r == null ? new JsonObject() : copy(r.data);
        if (r != null) {
            week.addProperty("scheduleId", r.id);
        }
        JsonArray tasks = new JsonArray();
        for (Rec t : where("classsquare/weeklytask", "classId", req.id(0))) {
            if (weekStart(t.data.get("createTime").getAsLong()) == weekStart(req.ql("weekTime"))) {
                tasks.add(withReplies(t, "classsquare/weeklytask"));
            }
        }
        week.add("weekTasks", tasks);
        return json(week);
    }

    // ------------------------------------------------------------------ discover and baby show

    /** The baby show's head: its loop pictures ("wawa/show/loop") and the user's children. */
    static Reply babyShowIndex(Req req) {
        JsonObject index = new JsonObject();
        index.add("loopPictures", list(req, "wawa/show/loop", new long[0], new JsonObject()));
        JsonArray children = new JsonArray();
        for (Rec child : records("child")) {
            if (isParent(child, req.user)) {
                JsonObject c = new JsonObject();
                c.addProperty("childId", child.id);
                c.addProperty("childName", str(child.data, "displayName", "name"));
                c.add("childBirthday", child.data.get("birthday"));
                // the child's pictures, from its records (cg: ChildPictureHeaderView reads them)
                JsonArray pictures = new JsonArray();
                for (Rec r : where("wawa/show", "childId", child.id)) {
                    if (r.data.has("pictures")) {
                        pictures.addAll(r.data.getAsJsonArray("pictures"));
                    }
                }
                c.add("pictures", pictures);
                children.add(c);
            }
        }
        index.add("childPictures", children);
        return json(index);
    }

    /**
     * Shows as the lists and the detail read them (WaWaShowSimpleDTO, WaWaShowDetailResponse): the
     * child's name and birthday and the sender's name from the records they name, and the count of
     * the show's replies (replyCount, freshReplyCount; sub-replies left out).
     */
    static JsonArray shows(JsonArray found) {
        JsonArray out = new JsonArray();
        for (JsonElement e : found) {
            out.add(shown(e.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject shown(JsonObject stored) {
        JsonObject show = copy(stored);
        Rec child = show.has("childId") ? byId("child", show.get("childId").getAsLong()) : null;
        if (child != null && !show.has("childName")) {
            show.addProperty("childName", str(child.data, "displayName", "name"));
        }
        if (child != null && !show.has("childBirthday")) {
            show.add("childBirthday", child.data.get("birthday"));
        }
        Rec sender = show.has("senderId") ? byId("user", show.get("senderId").getAsLong()) : null;
        if (sender != null && !show.has("senderName")) {
            show.addProperty("senderName", str(sender.data, "displayName"));
        }
        int replies = 0;
        for (Rec reply : where("wawa/show/reply", "childRecordId", show.get("id").getAsLong())) {
            if (!reply.data.has("replyToId") || reply.data.get("replyToId").getAsLong() == 0) {
                replies++;
            }
        }
        show.addProperty("replyCount", replies);
        show.addProperty("freshReplyCount", replies);
        return show;
    }

    /**
     * GET wawa/show/rank: the input rank records ({childId, sevenDayTotal}), highest sevenDayTotal
     * first, with the name and birthday of the child they name.
     */
    static JsonArray babyShowRank() {
        List<Rec> ranks = new ArrayList<Rec>(records("wawa/show/rank"));
        ranks.sort((a, b) -> Long.compare(b.data.has("sevenDayTotal") ? b.data.get("sevenDayTotal").getAsLong() : 0,
                a.data.has("sevenDayTotal") ? a.data.get("sevenDayTotal").getAsLong() : 0));
        JsonArray out = new JsonArray();
        for (Rec rank : ranks) {
            JsonObject r = copy(rank.data);
            Rec child = r.has("childId") ? byId("child", r.get("childId").getAsLong()) : null;
            if (child != null) {
                r.addProperty("childName", str(child.data, "displayName", "name"));
                r.add("childBirthday", child.data.get("birthday"));
            }
            out.add(r);
        }
        return out;
    }

    /** POST wawa/show/reply/{showId}/create (ChildRecordReply): the reply to that show, dated now, with its sender's name. */
    static Reply babyShowReply(Req req) {
        JsonObject reply = bodyData(req);
        reply.remove("createTime");
        reply.addProperty("childRecordId", req.id(0));
        reply.addProperty("senderName", str(byId("user", req.user).data, "displayName"));
        return json(put("wawa/show/reply", new long[] {req.id(0)}, reply, req.user).id);
    }

    /**
     * GET wawa/show/reply/{showId}/list?offset=: the show's replies (WaWaShowReplyDTO), newest
     * first, each with its sub-replies (replySimples: the replies whose replyToId is its id).
     */
    static Reply babyShowReplies(Req req) {
        JsonObject top = new JsonObject();
        top.addProperty("replyToId", 0);
        JsonArray replies = list(req, "wawa/show/reply", new long[] {req.id(0)}, top);
        JsonArray out = new JsonArray();
        for (JsonElement e : replies) {
            JsonObject reply = copy(e.getAsJsonObject());
            JsonArray simples = new JsonArray();
            for (Rec sub : where("wawa/show/reply", "replyToId", reply.get("id").getAsLong())) {
                simples.add(sub.data);
            }
            reply.add("replySimples", simples);
            out.add(reply);
        }
        return json(out);
    }

    /**
     * GET wawa/show/teacherList/{userId}?recordTime= and wawa/show/fetch/{childId}?recordTime=: the
     * records that user sent or of that child (field: senderId, childId) as ChildRecord, their sender
     * as recorder, their pictures as childRecordPictures; newest first, older than recordTime.
     */
    static Reply childRecords(Req req, String field) {
        List<Rec> found = new ArrayList<Rec>();
        for (Rec r : where("wawa/show", field, req.id(0))) {
            Rec sender = r.data.has("senderId") ? byId("user", r.data.get("senderId").getAsLong()) : null;
            Rec shown = new Rec();
            shown.id = r.id;
            shown.data = copy(r.data);
            if (!shown.data.has("recordTime")) {
                shown.data.add("recordTime", r.data.get("createTime"));
            }
            shown.data.add("recorderId", r.data.get("senderId"));
            shown.data.addProperty("recorderName", sender == null ? null : str(sender.data, "displayName"));
            JsonArray pictures = new JsonArray();
            for (JsonElement url : r.data.has("pictures") ? r.data.getAsJsonArray("pictures") : new JsonArray()) {
                JsonObject picture = new JsonObject();
                picture.addProperty("childRecordId", r.id);
                picture.add("picture", url);
                pictures.add(picture);
            }
            shown.data.add("childRecordPictures", pictures);
            found.add(shown);
        }
        return json(page(req, found));
    }

    // ------------------------------------------------------------------ training courses

    static final String TRAIN = "teacher/train", TRAIN_REPLY = "teacher/train/reply", TRAIN_ORDER = "teacher/train/order";

    /** GET teacher/train/{menuId}/index: the menu's courses (menuId field) and its loop pictures (teacher/train/loop). */
    static Reply trainIndex(Req req) {
        JsonObject index = new JsonObject();
        index.add("teacherTrains", list(req, TRAIN, new long[] {req.id(0)}, new JsonObject()));
        index.add("loopPictures", list(req, "teacher/train/loop", new long[] {req.id(0)}, new JsonObject()));
        return json(index);
    }

    /** GET teacher/news/{menuId}/index: the menu's news (teacher/news, menuId field) and its loop pictures (teacher/news/loop). */
    static Reply newsIndex(Req req) {
        JsonObject index = new JsonObject();
        index.add("teacherNews", list(req, "teacher/news", new long[] {req.id(0)}, new JsonObject()));
        index.add("loopPictures", list(req, "teacher/news/loop", new long[] {req.id(0)}, new JsonObject()));
        return json(index);
    }

    /**
     * POST school/teacherremit/search/get with the keyword as body (the teachers' centre search): the
     * videos (school/teacherremit/vedio) and infos (school/teacherremit/info) whose titles hold it.
     */
    static Reply remitSearch(Req req) {
        String keyword = new String(req.body, StandardCharsets.UTF_8).trim();
        JsonObject found = new JsonObject();
        for (String[] kind : new String[][] {{"vedios", "school/teacherremit/vedio"}, {"infos", "school/teacherremit/info"}}) {
            JsonArray titled = new JsonArray();
            for (Rec r : titled(kind[1], keyword)) {
                titled.add(r.data);
            }
            found.add(kind[0], titled);
        }
        return json(found);
    }

    /** The records of the collection whose titles hold the keyword (none for an empty one). */
    static List<Rec> titled(String c, String keyword) {
        List<Rec> found = new ArrayList<Rec>();
        for (Rec r : records(c)) {
            String title = str(r.data, "title");
            if (!keyword.isEmpty() && title != null && title.contains(keyword)) {
                found.add(r);
            }
        }
        return found;
    }

    /** GET teacher/train/{trainId}/detail: the course and the first page of its replies. */
    static Reply trainDetail(Req req) {
        Rec train = byId(TRAIN, req.id(0));
        if (train == null) {
            return error(404, 404, "no such training: " + req.id(0));
        }
        JsonObject detail = gson.fromJson(train.data, JsonObject.class);
        detail.add("replys", list(req, TRAIN_REPLY, new long[] {train.id}, new JsonObject()));
        return json(detail);
    }

    /** PUT teacher/train/{trainId}/reply: keeps the reply with its sender's name; answers "ok". */
    static Reply trainReply(Req req) {
        if (byId(TRAIN, req.id(0)) == null) {
            return error(404, 404, "no such training: " + req.id(0));
        }
        JsonObject reply = bodyData(req);
        reply.addProperty("senderName", str(byId("user", req.user).data, "displayName"));
        put(TRAIN_REPLY, new long[] {req.id(0)}, reply, req.user);
        return json("ok");
    }

    /**
     * PUT teacher/train/{trainId}/order/create: keeps the order, unpaid (待支付), and answers the
     * pay call ({action, content}) that the app hands to the pay SDK.
     */
    static Reply trainOrder(Req req) {
        Rec train = byId(TRAIN, req.id(0));
        if (train == null) {
            return error(404, 404, "no such training: " + req.id(0));
        }
        JsonObject order = bodyData(req);
        order.addProperty("trainId", train.id);
        order.addProperty("title", str(train.data, "trainName", "title"));
        order.add("trainDate", train.data.get("trainDate"));
        order.add("address", train.data.get("address"));
        order.addProperty("status", "待支付");
        Rec r = put(TRAIN_ORDER, new long[0], order, req.user);
        int quantity = order.has("quantity") ? order.get("quantity").getAsInt() : 1;
        double price = train.data.has("price") ? train.data.get("price").getAsDouble() : 0;
        JsonObject content = new JsonObject();
        content.addProperty("tradeNumber", String.valueOf(r.id));
        content.addProperty("subject", str(order, "title"));
        content.addProperty("price", String.valueOf(price * quantity));
        JsonObject pay = new JsonObject();
        pay.addProperty("action", "payment");
        pay.addProperty("content", content.toString());
        return json(pay);
    }

    /**
     * GET teacher/train/order/{orderId}/detail: the order with its consumption codes (none while
     * unpaid), invoiced (to be filled in, as CurriculumInfoActivity reads it) while its invoiceInfo
     * names no invoice title. POST teacher/train/order/{orderId}/invoice {invoice, userName,
     * cellphone, address}: keeps the invoice on the order as its invoiceInfo, and answers "ok".
     * POST teacher/train/order/{orderId}/refund: keeps the order refunded (已退款, canRefund false), and answers "ok".
     */
    static Reply trainOrderDetail(Req req, String s) {
        Rec order = byId(TRAIN_ORDER, req.id(0));
        if (order == null) {
            return error(404, 404, "no such order: " + req.id(0));
        }
        if (s.endsWith("invoice")) {
            order.data.add("invoiceInfo", bodyData(req));
            touch(order);
            return json("ok");
        }
        if (s.endsWith("refund")) {
            order.data.addProperty("status", "已退款");
            order.data.addProperty("canRefund", false);
            touch(order);
            return json("ok");
        }
        JsonObject detail = copy(order.data);
        JsonElement invoice = detail.get("invoiceInfo");
        detail.addProperty("invoiced", invoice == null || !invoice.isJsonObject() || str(invoice.getAsJsonObject(), "invoice") == null);
        if (!detail.has("consumptionCodes")) {
            detail.add("consumptionCodes", new JsonArray());
        }
        return json(detail);
    }

    /**
     * POST search/wawashow with the keyword as body: users and children whose name holds it, and
     * the shows whose content holds it, the user's own apart from the others'.
     */
    static Reply babyShowSearch(Req req) {
        String keyword = new String(req.body, StandardCharsets.UTF_8).trim();
        JsonObject found = new JsonObject();
        JsonArray users = new JsonArray();
        JsonArray children = new JsonArray();
        for (String c : new String[] {"user", "child"}) {
            for (Rec r : records(c)) {
                String name = str(r.data, "displayName", "name");
                if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                    JsonObject one = new JsonObject();
                    one.addProperty("id", r.id);
                    one.addProperty("name", name);
                    one.addProperty("picture", str(r.data, "picture"));
                    (c.equals("user") ? users : children).add(one);
                }
            }
        }
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        for (Rec r : records("wawa/show")) {
            String content = str(r.data, "content");
            if (!keyword.isEmpty() && content != null && content.contains(keyword)) {
                JsonObject one = new JsonObject();
                one.addProperty("id", r.id);
                one.addProperty("content", content);
                one.addProperty("recorderName", str(r.data, "senderName", "childName"));
                one.add("updateTime", r.data.get("updateTime"));
                boolean own = r.data.has("senderId") && r.data.get("senderId").getAsLong() == req.user;
                (own ? mine : others).add(one);
            }
        }
        found.add("userSearch", users);
        found.add("childSearch", children);
        found.add("mineSearch", mine);
        found.add("otherSearch", others);
        return json(found);
    }

    /** GET school/child/outside: the user's children (ChildDTO), joined when in a class. */
    static Reply outsideChildren(Req req) {
        JsonArray out = new JsonArray();
        for (Rec child : records("child")) {
            if (isParent(child, req.user)) {
                JsonObject one = new JsonObject();
                one.addProperty("childId", child.id);
                one.add("childName", child.data.get("displayName"));
                one.add("picture", child.data.get("picture"));
                one.addProperty("joined", child.data.has("classId"));
                if (child.data.has("classId")) {
                    Rec c = byId("school/class", child.data.get("classId").getAsLong());
                    one.add("classId", child.data.get("classId"));
                    one.add("className", c == null ? null : c.data.get("className"));
                }
                out.add(one);
            }
        }
        return json(out);
    }

    // ------------------------------------------------------------------ child records (cg)

    /** PUT wawa/show/byteacher/{childId,childId,}: the teacher's record, one a child; answers their ids "id,id". */
    static Reply childRecordsByTeacher(Req req) {
        List<String> ids = new ArrayList<String>();
        for (String childId : req.path.substring(req.path.lastIndexOf('/') + 1).split(",")) {
            Rec child = childId.matches("\\d+") ? byId("child", Long.parseLong(childId)) : null;
            if (child != null) {
                JsonObject data = bodyData(req);
                data.addProperty("childId", child.id);
                data.add("childName", child.data.get("displayName"));
                data.add("classId", child.data.get("classId"));
                ids.add(String.valueOf(put("wawa/show", new long[0], data, req.user).id));
            }
        }
        if (ids.isEmpty()) {
            return error(400, 400, "no such child");
        }
        return text(String.join(",", ids));
    }

    /** POST wawa/show/create/picture?childRecordIds=id,id (multipart "picture"): the photo goes on each of those records. */
    static Reply childRecordPictures(Req req) {
        JsonObject data = bodyData(req);
        if (!data.has("picture")) {
            return error(400, 400, "no picture");
        }
        for (String id : String.valueOf(req.q("childRecordIds")).split(",")) {
            Rec record = id.matches("\\d+") ? byId("wawa/show", Long.parseLong(id)) : null;
            if (record == null) {
                return error(404, 404, "no such record: " + id);
            }
            JsonArray pictures = record.data.has("pictures") ? record.data.getAsJsonArray("pictures") : new JsonArray();
            pictures.add(data.get("picture"));
            record.data.add("pictures", pictures);
            touch(record);
            JsonObject picture = new JsonObject();
            picture.addProperty("childRecordId", record.id);
            picture.add("childId", record.data.get("childId"));
            picture.add("classId", record.data.get("classId"));
            picture.add("picture", data.get("picture"));
            put("child/record/picture", new long[0], picture, req.user);
        }
        return empty();
    }

    /** GET child/record/teacher/{classId}: today's record photos of the class's children (ChildRecordPicture). */
    static Reply todayRecordPictures(Req req) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        JsonArray out = new JsonArray();
        for (Rec r : where("child/record/picture", "classId", req.id(0))) {
            if (r.data.get("createTime").getAsLong() >= today.getTimeInMillis()) {
                out.add(r.data);
            }
        }
        return json(out);
    }

    /** Whether the user joined the topic menu: its joinedUsers, else its own joined flag (input data). */
    static boolean joined(Rec menu, long user) {
        if (menu.data.has("joinedUsers")) {
            return menu.data.getAsJsonArray("joinedUsers").contains(new JsonPrimitive(user));
        }
        return menu.data.has("joined") && menu.data.get("joined").getAsBoolean();
    }

    /** GET topic/menu/joined, topic/menus/all: every topic menu ("topic/menu"), joined or not by the user. */
    static Reply topicMenus(Req req) {
        JsonArray menus = new JsonArray();
        for (Rec r : records("topic/menu")) {
            JsonObject m = copy(r.data);
            m.addProperty("joined", joined(r, req.user));
            menus.add(m);
        }
        return json(menus);
    }

    /** POST topic/menu/save: the menus with the user's joined flags. */
    static Reply topicMenuSave(Req req) {
        JsonElement body = parse(req.body);
        if (body == null || !body.isJsonArray()) {
            return error(400, 400, "no menus");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            Rec r = byId("topic/menu", m.get("id").getAsLong());
            if (r == null) {
                continue;
            }
            JsonArray users = new JsonArray();
            for (Rec other : records("user")) {
                if (other.id == req.user ? m.has("joined") && m.get("joined").getAsBoolean() : joined(r, other.id)) {
                    users.add(new JsonPrimitive(other.id));
                }
            }
            r.data.add("joinedUsers", users);
            touch(r);
        }
        return empty();
    }

    /**
     * Posts as the lists read them: their pictures as pictureList and imageTextList, and their
     * replies ("topic/reply" of the post) counted as commentCount.
     */
    static JsonArray listedPosts(JsonArray posts) {
        JsonArray out = new JsonArray();
        for (JsonElement e : posts) {
            JsonObject post = copy(e.getAsJsonObject());
            JsonArray pictures = post.has("pictures") ? post.getAsJsonArray("pictures") : new JsonArray();
            JsonArray imageTexts = new JsonArray();
            for (JsonElement url : pictures) {
                JsonObject imageText = new JsonObject();
                imageText.add("postId", post.get("id"));
                imageText.add("picture", url);
                imageTexts.add(imageText);
            }
            post.add("pictureList", pictures);
            post.add("imageTextList", imageTexts);
            post.addProperty("commentCount", where("topic/reply", "postId", post.get("id").getAsLong()).size());
            out.add(post);
        }
        return out;
    }

    /** The posts ("topic/post") of a menu, newest first, with the menu's name. */
    static JsonArray topicPosts(Req req, long menuId) {
        Rec menu = byId("topic/menu", menuId);
        List<Rec> found = new ArrayList<Rec>();
        for (Rec r : records("topic/post")) {
            long in = r.data.has("menuId") ? r.data.get("menuId").getAsLong() : r.data.has("groupId") ? r.data.get("groupId").getAsLong() : 0;
            if (in == menuId) {
                r.data.addProperty("menuId", menuId);
                if (menu != null) {
                    r.data.addProperty("menuName", str(menu.data, "name"));
                }
                found.add(r);
            }
        }
        return listedPosts(page(req, found));
    }

    /** GET topic/menu/{id}/index: the menu (its banners and Q&A entry are its input data) and its first posts. */
    static Reply topicMenuIndex(Req req) {
        Rec menu = byId("topic/menu", req.id(0));
        if (menu == null) {
            return error(404, 404, "no such menu: " + req.id(0));
        }
        JsonObject index = copy(menu.data);
        index.addProperty("joined", joined(menu, req.user));
        JsonArray posts = topicPosts(req, menu.id);
        index.add("topicposts", posts);
        index.addProperty("topicCount", posts.size());
        index.addProperty("memberCount", menu.data.has("joinedUsers") ? menu.data.getAsJsonArray("joinedUsers").size() : 0);
        return json(index);
    }

    /**
     * POST search/discover?groupId= with the keyword as body: the posts (of that menu, when given)
     * whose title or content holds it, and the users whose name holds it.
     */
    static Reply topicSearch(Req req) {
        String keyword = new String(req.body, StandardCharsets.UTF_8).trim();
        JsonArray posts = searchedPosts(req, keyword);
        JsonArray users = new JsonArray();
        for (Rec r : records("user")) {
            String name = str(r.data, "displayName");
            if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                JsonObject one = new JsonObject();
                one.addProperty("id", r.id);
                one.addProperty("name", name);
                one.addProperty("picture", str(r.data, "picture"));
                users.add(one);
            }
        }
        JsonObject found = new JsonObject();
        found.add("postSearch", posts);
        found.add("userSearch", users);
        return json(found);
    }

    /** The posts (of the menu groupId, when given) whose title or content holds the keyword. */
    static JsonArray searchedPosts(Req req, String keyword) {
        long groupId = req.ql("groupId");
        JsonArray posts = new JsonArray();
        for (Rec r : records("topic/post")) {
            String text = str(r.data, "title") + " " + str(r.data, "content");
            long in = r.data.has("groupId") ? r.data.get("groupId").getAsLong() : r.data.has("menuId") ? r.data.get("menuId").getAsLong() : 0;
            if (!keyword.isEmpty() && text.contains(keyword) && (groupId <= 0 || in == groupId)) {
                posts.add(r.data);
            }
        }
        return posts;
    }

    /** POST search/topic?offset= (查看更多话题): the posts search/discover finds for the key (the body), from offset on. */
    static JsonArray topicSearchMore(Req req) {
        JsonArray found = searchedPosts(req, new String(req.body, StandardCharsets.UTF_8).trim());
        JsonArray posts = new JsonArray();
        for (int i = (int) req.ql("offset"); i < found.size(); i++) {
            posts.add(found.get(i));
        }
        return posts;
    }

    // ------------------------------------------------------------------ picture books, VIP, cart

    /** A stored book ("book", input data) as the lists show it: bookId, name, desp, cover, counts. */
    static JsonObject bookSummary(JsonObject book) {
        JsonObject one = new JsonObject();
        one.add("bookId", book.get("id"));
        one.addProperty("name", str(book, "name", "title"));
        one.addProperty("desp", str(book, "desp"));
        one.addProperty("cover", str(book, "cover"));
        one.addProperty("playCount", where("reading/playrecord", "audioId", book.get("id").getAsLong()).size());
        one.add("money", book.get("currentPrice"));
        return one;
    }

    static JsonArray books(JsonArray found) {
        JsonArray out = new JsonArray();
        for (JsonElement e : found) {
            out.add(bookSummary(e.getAsJsonObject()));
        }
        return out;
    }

    /**
     * GET reading/ebook/home: the newest book marked recommend, the hot zone (the most played
     * books), and each stored "book/category" with its books and their count.
     */
    static Reply ebookHome(Req req) {
        JsonObject home = new JsonObject();
        List<Rec> all = new ArrayList<Rec>();
        for (Rec r : records("book")) {
            if (r.data.has("recommend") && r.data.get("recommend").getAsBoolean()) {
                JsonObject recommend = bookSummary(r.data);
                recommend.addProperty("title", "今日推荐");
                home.add("recommend", recommend);
            }
            if (r.data.has("categoryId")) {
                all.add(r);
            }
        }
        all.sort((a, b) -> where("reading/playrecord", "audioId", b.id).size() - where("reading/playrecord", "audioId", a.id).size());
        JsonArray hot = new JsonArray();
        for (Rec r : all.subList(0, Math.min(3, all.size()))) {
            hot.add(bookSummary(r.data));
        }
        JsonObject zone = new JsonObject();
        zone.addProperty("title", "热门绘本");
        zone.add("bookListSimples", hot);
        home.add("bookZone", zone);
        JsonArray categorys = new JsonArray();
        for (Rec c : records("book/category")) {
            JsonArray inIt = books(page(req, where("book", "categoryId", c.id)));
            JsonObject one = new JsonObject();
            one.addProperty("categoryId", c.id);
            one.addProperty("name", str(c.data, "name"));
            one.addProperty("categoryCount", where("book", "categoryId", c.id).size());
            one.add("bookListSimples", inIt);
            categorys.add(one);
        }
        home.add("categorys", categorys);
        return json(home);
    }

    /** POST reading/search/index with the keyword as body: the books and songs whose name holds it. */
    static Reply readingSearch(Req req) {
        String keyword = new String(req.body, StandardCharsets.UTF_8).trim();
        JsonArray bookLists = new JsonArray();
        for (Rec r : records("book")) {
            String name = str(r.data, "name", "title");
            if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                bookLists.add(bookSummary(r.data));
            }
        }
        JsonArray songLists = new JsonArray();
        for (Rec r : records("reading/song")) {
            String name = str(r.data, "name");
            if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                JsonObject song = gson.fromJson(r.data, JsonObject.class);
                song.addProperty("songId", r.id);
                songLists.add(song);
            }
        }
        JsonObject found = new JsonObject();
        found.add("bookLists", bookLists);
        found.add("songLists", songLists);
        return json(found);
    }

    /**
     * GET reading/book/detailforplay/{bookId} and reading/song/detailforplay?songId: the play's
     * detail; the play is kept in the user's play history (reading/playrecord, newest first).
     */
    static Reply playRecord(Req req, long audioId) {
        Rec audio = byId(null, audioId);
        if (audio == null) {
            return json(new JsonObject());
        }
        JsonObject play = new JsonObject();
        play.addProperty("audioId", audioId);
        play.addProperty("audioName", str(audio.data, "name", "title"));
        play.addProperty("cover", str(audio.data, "cover", "audioCover"));
        play.addProperty("audioType", audio.coll.equals("book") ? 1 : 2);
        play.addProperty("playTime", System.currentTimeMillis());
        put("reading/playrecord", new long[0], play, req.user);
        return json(audio.data);
    }

    /**
     * GET reading/ebook/vipcheck/{childId} (and picturebook/vipcheck): the VIP menus kept as
     * "reading/vip" and the child's paid VIP orders; folded when the child is a member already.
     */
    static Reply vipCheck(Req req) {
        JsonObject check = new JsonObject();
        check.add("vip", list(req, "reading/vip", new long[0], new JsonObject()));
        Rec child = byId("child", req.id(0));
        if (child != null) {
            JsonObject info = new JsonObject();
            info.addProperty("childId", child.id);
            info.addProperty("name", str(child.data, "name", "displayName"));
            check.add("child", info);
        }
        boolean member = false;
        for (Rec order : where("reading/vip/order", "userId", req.user)) {
            member |= "已支付".equals(str(order.data, "status"));
        }
        check.addProperty("folded", member);
        check.add("borrowed", borrowed(req, req.id(0)));
        return json(check);
    }

    /**
     * POST reading/vip/pay {childId, productId, payType}: keeps the order unpaid (待支付) and answers
     * the pay call for the pay SDK (payment_weixin for TENPAY, else payment).
     */
    static Reply vipPay(Req req) {
        JsonObject order = bodyData(req);
        Rec menu = byId("reading/vip", order.has("productId") ? order.get("productId").getAsLong() : 0);
        if (menu == null) {
            return error(404, 404, "no such VIP menu");
        }
        order.addProperty("title", str(menu.data, "title"));
        order.add("price", menu.data.get("price"));
        order.addProperty("status", "待支付");
        Rec r = put("reading/vip/order", new long[0], order, req.user);
        JsonObject content = new JsonObject();
        content.addProperty("tradeNumber", String.valueOf(r.id));
        content.addProperty("subject", str(menu.data, "title"));
        content.addProperty("price", String.valueOf(menu.data.get("price")));
        content.addProperty("returnUrl", "http://" + HOST + "/app/pay/return");
        JsonObject pay = new JsonObject();
        pay.addProperty("action", "TENPAY".equals(str(order, "payType")) ? "payment_weixin" : "payment");
        pay.addProperty("content", content.toString());
        return json(pay);
    }

    /**
     * POST order/userorder/create [{id, productNum}]: keeps the order of these books at their
     * current prices, unpaid (待支付), and answers its id.
     */
    static Reply bookOrder(Req req) {
        JsonObject order = bodyData(req);
        double total = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            Rec book = byId("book", line.get("id").getAsLong());
            if (book == null) {
                return error(404, 404, "no such book: " + line.get("id"));
            }
            double price = book.data.has("currentPrice") ? book.data.get("currentPrice").getAsDouble() : 0;
            line.addProperty("title", str(book.data, "title", "name"));
            line.addProperty("price", price);
            total += price * line.get("productNum").getAsInt();
        }
        order.addProperty("totalPrice", total);
        order.addProperty("status", "待支付");
        return json(put("order/userorder", new long[0], order, req.user).id);
    }

    /** A stored song ("reading/song", input data) as the lists show it: songId, name, cover, plays. */
    static JsonArray songs(JsonArray found) {
        JsonArray out = new JsonArray();
        for (JsonElement e : found) {
            JsonObject song = e.getAsJsonObject(), one = new JsonObject();
            one.add("songId", song.get("id"));
            one.addProperty("name", str(song, "name"));
            one.addProperty("audioCover", str(song, "audioCover", "cover"));
            one.addProperty("playCount", where("reading/playrecord", "audioId", song.get("id").getAsLong()).size());
            one.addProperty("length", str(song, "length"));
            out.add(one);
        }
        return out;
    }

    /** The most played records of a collection (by the play history), at most n of them. */
    static JsonArray hot(String c, int n) {
        List<Rec> all = new ArrayList<Rec>(records(c));
        all.sort((a, b) -> where("reading/playrecord", "audioId", b.id).size() - where("reading/playrecord", "audioId", a.id).size());
        JsonArray out = new JsonArray();
        for (Rec r : all.subList(0, Math.min(n, all.size()))) {
            out.add(r.data);
        }
        return out;
    }

    /**
     * GET reading/song/home: the song zone (the most played songs) and each stored
     * "reading/song/category" with its song count and the names of its first songs.
     */
    static Reply songHome(Req req) {
        JsonObject home = new JsonObject();
        JsonArray hot = songs(hot("reading/song", 3));
        JsonObject zone = new JsonObject();
        zone.addProperty("title", "热门儿歌");
        zone.addProperty("cover", hot.size() == 0 ? null : str(hot.get(0).getAsJsonObject(), "audioCover"));
        zone.add("songListSimples", hot);
        home.add("songZone", zone);
        JsonArray categorys = new JsonArray();
        for (Rec c : records("reading/song/category")) {
            JsonObject one = new JsonObject();
            one.addProperty("categoryId", c.id);
            one.addProperty("name", str(c.data, "name"));
            one.addProperty("cover", str(c.data, "cover"));
            one.addProperty("detailCover", str(c.data, "detailCover", "cover"));
            List<Rec> inIt = where("reading/song", "categoryId", c.id);
            one.addProperty("songCount", inIt.size());
            JsonArray names = new JsonArray();
            for (JsonElement song : page(req, inIt)) {
                if (names.size() < 3) {
                    names.add(new JsonPrimitive(String.valueOf(str(song.getAsJsonObject(), "name"))));
                }
            }
            one.add("frontSongNames", names);
            categorys.add(one);
        }
        home.add("categorys", categorys);
        return json(home);
    }

    /**
     * GET reading/ebook/entry: the user's children, each a VIP when one of its VIP orders
     * ("reading/vip/order") is paid (已支付), with that order's title; the invite's label and page
     * (shareInfo, shareUrl) from the newest input "reading/ebook/share" record, if one is stored.
     */
    static Reply ebookEntry(Req req) {
        JsonArray children = new JsonArray();
        for (Rec child : records("child")) {
            if (isParent(child, req.user)) {
                JsonObject one = new JsonObject();
                one.addProperty("childId", child.id);
                one.addProperty("name", str(child.data, "displayName", "name"));
                one.addProperty("picture", str(child.data, "picture"));
                for (Rec order : where("reading/vip/order", "childId", child.id)) {
                    if ("已支付".equals(str(order.data, "status"))) {
                        one.addProperty("vip", true);
                        one.addProperty("borrowDesp", str(order.data, "title"));
                    }
                }
                children.add(one);
            }
        }
        JsonObject entry = new JsonObject();
        entry.add("child", children);
        Rec share = newest("reading/ebook/share", new long[0]);
        if (share != null) {
            entry.addProperty("shareInfo", str(share.data, "shareInfo"));
            entry.addProperty("shareUrl", str(share.data, "shareUrl"));
        }
        return json(entry);
    }

    /**
     * POST question/create (a new question, questionId 0) or question/pay/listen/{questionId}: the
     * question is kept with its pay order ("question/order"), which stays unpaid, as no pay service
     * answers here; the answer says so ({result: false}).
     */
    static Reply questionOrder(Req req, long questionId) {
        JsonObject body = bodyData(req);
        if (questionId == 0) {
            JsonObject question = copy(body);
            question.addProperty("askerId", req.user);
            question.addProperty("status", 1); // 未回答
            question.addProperty("payStatus", 0);
            question.add("asker", simpleUser(req.user));
            questionId = put("question", new long[0], question, req.user).id;
        }
        JsonObject order = new JsonObject();
        order.addProperty("questionId", questionId);
        order.add("paymentPlatform", body.get("paymentPlatform"));
        order.addProperty("paid", false);
        put("question/order", new long[0], order, req.user);
        JsonObject pay = new JsonObject();
        pay.addProperty("result", false);
        return json(pay);
    }

    /** GET question/home/{menuId}: the menu's questions and how many asked of the user wait for an answer. */
    static Reply questionHome(Req req) {
        JsonArray free = new JsonArray();
        long toAnswer = 0;
        for (Rec r : records("question")) {
            if (r.data.has("menuId") && r.data.get("menuId").getAsLong() == req.id(0)) {
                free.add(r.data);
            }
            if (r.data.has("answerMan") && r.data.getAsJsonObject("answerMan").has("id")
                    && r.data.getAsJsonObject("answerMan").get("id").getAsLong() == req.user
                    && r.data.has("status") && r.data.get("status").getAsInt() == 1) {
                toAnswer++;
            }
        }
        JsonObject home = new JsonObject();
        home.add("freeList", free);
        home.add("loopPicture", new JsonArray());
        home.addProperty("toAnswerCount", toAnswer);
        return json(home);
    }

    /**
     * GET question/ask/list (the questions the user asked) or question/listen/list (the questions
     * of others that the user ordered to listen to), newest first, from offset.
     */
    static Reply myQuestions(Req req, boolean listened) {
        List<Rec> found = new ArrayList<Rec>();
        for (Rec q : records("question")) {
            boolean asked = q.data.has("askerId") && q.data.get("askerId").getAsLong() == req.user;
            boolean ordered = false;
            for (Rec order : where("question/order", "questionId", q.id)) {
                ordered |= order.data.get("userId").getAsLong() == req.user;
            }
            if (listened ? ordered && !asked : asked) {
                found.add(q);
            }
        }
        return json(page(req, found));
    }

    // ------------------------------------------------------------------ child family and interests

    /** GET relation/child/{id}: the child, with its father and mother as stored users. */
    static Reply childDetail(Req req) {
        Rec child = byId("child", req.lastId());
        if (child == null) {
            return read(req, "child", req.lastId());
        }
        JsonObject detail = copy(child.data);
        detail.add("father", simpleUserOrNull(child.data, "fatherId"));
        detail.add("mother", simpleUserOrNull(child.data, "motherId"));
        return json(detail);
    }

    /** GET child/list/interesting: the names of the stored interest tags ("child/interesting"), comma separated. */
    static Reply interestTags() {
        List<String> names = new ArrayList<String>();
        for (Rec tag : records("child/interesting")) {
            names.add(str(tag.data, "name"));
        }
        return text(String.join(",", names));
    }

    /** POST child/interesting {id, interesting}: a parent sets the child's interests; answers ok. */
    static Reply childInteresting(Req req) {
        JsonObject data = bodyData(req);
        Rec child = data.has("id") ? byId("child", data.get("id").getAsLong()) : null;
        if (child == null || !isParent(child, req.user)) {
            return error(404, 404, "no such child");
        }
        child.data.add("interesting", data.get("interesting"));
        touch(child);
        return text("ok");
    }

    /** The attentions ("user/attention": follower userId, the followed user as path id) of that follower and followed user. */
    static List<Rec> attentionsOf(long follower, long followed) {
        List<Rec> found = new ArrayList<Rec>();
        for (Rec a : records("user/attention")) {
            if ((follower == 0 || a.data.get("userId").getAsLong() == follower) && (followed == 0 || followed(a) == followed)) {
                found.add(a);
            }
        }
        return found;
    }

    /** The user an attention follows: its path id, or its attentionUserId (input data). */
    static long followed(Rec a) {
        return a.parents.length > 0 ? a.parents[0] : a.data.has("attentionUserId") ? a.data.get("attentionUserId").getAsLong() : 0;
    }

    /** PUT user/attention/join/{userId}: the user follows that user (once); answers "ok". */
    static Reply follow(Req req) {
        if (byId("user", req.id(0)) == null) {
            return error(404, 404, "no such user: " + req.id(0));
        }
        if (attentionsOf(req.user, req.id(0)).isEmpty()) {
            put("user/attention", new long[] {req.id(0)}, new JsonObject(), req.user);
        }
        return text("ok");
    }

    /**
     * GET user/attention/{userId} (whom the user follows) or user/attention/fans/{userId} (who
     * follows the user): the other users, with whether they follow each other (linked). The
     * follow list's updateTime is when the user last looked at it, not a filter.
     */
    static Reply attentions(Req req, boolean fans) {
        req.query.remove("updateTime");
        long userId = req.id(0);
        List<Rec> found = new ArrayList<Rec>();
        for (Rec a : fans ? attentionsOf(0, userId) : attentionsOf(userId, 0)) {
            long other = fans ? a.data.get("userId").getAsLong() : followed(a);
            Rec r = byId("user", other);
            if (r == null) {
                continue;
            }
            JsonObject one = new JsonObject();
            one.addProperty("id", a.id);
            one.addProperty("attentionUserId", other);
            one.addProperty("attentionUserName", str(r.data, "displayName"));
            one.addProperty("attentionUserPicture", str(r.data, "picture"));
            one.addProperty("linked", !(fans ? attentionsOf(userId, other) : attentionsOf(other, userId)).isEmpty());
            one.add("updateTime", a.data.get("updateTime"));
            one.add("createTime", a.data.get("createTime"));
            Rec shown = new Rec();
            shown.id = a.id;
            shown.data = one;
            found.add(shown);
        }
        return json(page(req, found));
    }

    /** GET user/house/new/{userId}: a user's card: profile, follow counts, whether the user follows them, their posts. */
    static Reply userHouse(Req req) {
        Rec user = byId("user", req.id(0));
        if (user == null) {
            return error(404, 404, "no such user: " + req.id(0));
        }
        JsonObject house = new JsonObject();
        house.add("userProfile", user.data);
        house.addProperty("myAttentionCount", attentionsOf(user.id, 0).size());
        house.addProperty("myFansCount", attentionsOf(0, user.id).size());
        boolean follows = !attentionsOf(req.user, user.id).isEmpty();
        house.addProperty("attentionStatus", !follows ? "noAttention"
                : attentionsOf(user.id, req.user).isEmpty() ? "yesAttention" : "linked");
        List<Rec> posts = where("topic/post", "senderId", user.id);
        house.addProperty("topicPostCount", posts.size());
        house.add("topicPosts", listedPosts(page(req, posts)));
        house.addProperty("chatEnable", shareClass(req.user, user.id));
        return json(house);
    }

    /** DELETE teacher/invite/cancel/{id} withdraws an invitation of the class; POST .../resend/{id} sends it again. */
    static Reply invitation(Req req, String s) {
        Rec r = byId("teacher/invite", req.id(0));
        if (r == null) {
            return error(404, 404, "no such invitation: " + req.id(0));
        }
        if (s.startsWith("teacher/invite/cancel")) {
            remove(r);
        } else {
            touch(r);
        }
        return empty();
    }

    /**
     * PUT family/joinmerge with the merge request (FamilyMergeProfile: the asking userId, results):
     * the answer is kept ("family/merge"); when agreed, the asking user becomes the other parent of
     * the user's children that have only one.
     */
    static Reply joinMerge(Req req) {
        JsonObject answer = bodyData(req);
        if (!answer.has("userId") || byId("user", answer.get("userId").getAsLong()) == null) {
            return error(404, 404, "no such user to merge with");
        }
        long asking = answer.get("userId").getAsLong();
        JsonObject kept = copy(answer);
        kept.remove("id");
        kept.addProperty("userId", req.user);
        kept.addProperty("askingUserId", asking);
        put("family/merge", new long[0], kept, req.user);
        if (answer.has("results") && answer.get("results").getAsBoolean()) {
            for (Rec child : records("child")) {
                if (isParent(child, req.user) && !isParent(child, asking)) {
                    String free = !child.data.has("fatherId") ? "fatherId" : !child.data.has("motherId") ? "motherId" : null;
                    if (free != null) {
                        child.data.addProperty(free, asking);
                        touch(child);
                    }
                }
            }
        }
        return empty();
    }

    // ------------------------------------------------------------------ settings

    /**
     * POST user/account (ChangeAccountRequest): the user's account and phone become newCellphone,
     * given the password and the code last sent to that number; answers "ok".
     */
    static Reply changeAccount(Req req) {
        JsonObject body = req.bodyObject();
        Rec user = byId("user", req.user);
        String phone = str(body, "newCellphone");
        if (phone == null || userByAccount(phone) != null) {
            return error(400, 2031, "phone number already used");
        }
        if (!String.valueOf(str(body, "password")).equals(passwords.get(user.id))) {
            return error(400, 2013, "wrong password");
        }
        if (!String.valueOf(str(body, "verificationCode")).equals(codes.get(phone))) {
            return error(400, 2033, "wrong verification code");
        }
        codes.remove(phone);
        user.data.addProperty("account", phone);
        user.data.addProperty("cellphone", phone);
        touch(user);
        return text("ok");
    }
}
