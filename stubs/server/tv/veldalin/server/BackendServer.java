// Stand-in for the app's real backend, which can't be had: the same HTTP API (every reply is HTTP 200
// JSON {"err", "msg", "cnt"}) served in memory on 127.0.0.1, for the tests and the start command.
package tv.veldalin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private static final String BASE = "/v1.0";
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_WRONG_PASSWORDS = 5;
    private static final long CODE_INTERVAL_MILLIS = 60_000;

    private static final class User {
        final int id;
        final String cell;
        String password;
        boolean registered;
        String device = "";
        int wrongPasswords;
        int seenNotice;
        final Map<String, String> contacts = new LinkedHashMap<>();
        final List<String> labels = new ArrayList<>();
        // uid -> newest impression about that user seen; impression id -> newest comment seen
        final Map<Integer, Integer> seenGossip = new HashMap<>();
        final Map<Integer, Integer> seenComment = new HashMap<>();

        User(int id, String cell) {
            this.id = id;
            this.cell = cell;
        }
    }

    private record Impression(int id, User writer, User target, String text, long create, Set<User> likers,
            List<Comment> comments) {
    }

    private record Comment(int id, User user, String text, long create) {
    }

    /** other: who caused it (null for system messages); contact: whose profile the notice opens. */
    private record Notice(int id, User owner, User other, User contact, int atype, String content,
            int gossipId, int commentId, long create) {
    }

    private static final class Refusal extends RuntimeException {
        final int err;

        Refusal(int err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    private final String latestVer;
    private final String downloadUrl;
    private final SecureRandom random = new SecureRandom();
    // ids are list index + 1
    private final List<User> users = new ArrayList<>();
    private final List<Impression> impressions = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, User> usersByCell = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private int lastCommentId;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer(String latestVer, String downloadUrl) {
        this.latestVer = latestVer;
        this.downloadUrl = downloadUrl;
    }

    /** Serves on a free port of 127.0.0.1 and returns the API base URL. */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext(BASE, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastCode(String cell) {
        return codes.get(cell);
    }

    public synchronized int register(String cell, String password) {
        return register(cell, password, null);
    }

    public synchronized int addImpression(int writerUid, int targetUid, String text) {
        User writer = user(writerUid);
        User target = user(targetUid);
        requireText(text);
        Impression impression = new Impression(impressions.size() + 1, writer, target, text, now(),
                new HashSet<>(), new ArrayList<>());
        impressions.add(impression);
        notify(target, writer, target, 2, text, impression.id(), 0);
        return impression.id();
    }

    public synchronized int addComment(int uid, int gossipId, String text) {
        User user = user(uid);
        Impression impression = impression(gossipId);
        requireText(text);
        Comment comment = new Comment(++lastCommentId, user, text, now());
        impression.comments().add(comment);
        notify(impression.target(), user, impression.target(), 3, text, impression.id(), comment.id());
        return comment.id();
    }

    public synchronized void attachLabel(int uid, int targetUid, String label) {
        User user = user(uid);
        User target = user(targetUid);
        requireText(label);
        target.labels.add(label);
        notify(target, user, target, 4, label, 0, 0);
    }

    /** Replaces the user's contacts; a cell that is no user yet becomes an unregistered user. */
    public synchronized void setContacts(int uid, Map<String, String> cellToName) {
        User user = user(uid);
        user.contacts.clear();
        for (Map.Entry<String, String> entry : cellToName.entrySet()) {
            if (!entry.getKey().equals(user.cell)) {
                userByCell(entry.getKey());
                user.contacts.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int err = 0;
        String msg = "ok";
        Object cnt = JSONObject.NULL;
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                cnt = route(exchange, path, query, body);
            }
        } catch (Refusal refusal) {
            err = refusal.err;
            msg = refusal.getMessage();
        } catch (JSONException | IllegalArgumentException e) {
            err = -400;
            msg = "bad_input";
        }
        byte[] bytes = new JSONObject(Map.of("err", err, "msg", msg, "cnt", cnt)).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange, String path, Map<String, String> query, JSONObject body)
            throws JSONException {
        switch (path) {
            case "/user/vcode":
                return requestCode(body.getString("cell"));
            case "/user/reg":
                register(body.getString("cell"), body.getString("password"), body.getString("vcode"));
                return new JSONObject();
            case "/user/login":
                return login(exchange, body.getString("cell"), body.getString("password"),
                        body.optString("device"));
            case "/user/findpwd":
                return findPassword(body.getString("cell"), body.getString("password"),
                        body.getString("vcode"));
            case "/user/ver_chk":
                return new JSONObject().put("latest_ver", latestVer).put("download_url", downloadUrl);
        }
        String session = session(exchange);
        User caller = sessions.get(session);
        if (caller == null) {
            throw new Refusal(-401, "not_logged_in");
        }
        int since = Integer.parseInt(query.getOrDefault("since", "0"));
        int num = Integer.parseInt(query.getOrDefault("num", "20"));
        switch (path) {
            case "/user/rstpwd":
                // this page shows msg as it is, so it gets words rather than a code
                if (!caller.password.equals(body.getString("password"))) {
                    throw new Refusal(-401, "The old password is wrong");
                }
                if (body.getString("newpwd").length() < MIN_PASSWORD_LENGTH) {
                    throw new Refusal(-401, "The new password needs at least " + MIN_PASSWORD_LENGTH + " characters");
                }
                caller.password = body.getString("newpwd");
                sessions.remove(session);
                return new JSONObject();
            case "/user/syncfnds":
                JSONObject sent = asObject(body.get("friends"));
                Map<String, String> contacts = new LinkedHashMap<>();
                for (Iterator<String> cells = sent.keys(); cells.hasNext(); ) {
                    String cell = cells.next();
                    contacts.put(cell, asObject(sent.get(cell)).optString("name"));
                }
                setContacts(caller.id, contacts);
                return friends(caller);
            case "/user/fnds":
                return friends(caller);
            case "/user/status":
                boolean unseen = false;
                for (Notice notice : notices) {
                    unseen |= notice.owner() == caller && notice.id() > caller.seenNotice;
                }
                return new JSONObject().put("user", new JSONObject().put("notify", unseen));
            case "/user/tagattach":
                attachLabel(caller.id, body.getInt("cuid"), body.getString("tag"));
                return new JSONObject();
            case "/gossip/mine":
                // the MY page shows what the notices tell of, so its newest page marks them seen
                if (since == 0) {
                    markNoticesSeen(caller);
                }
                return gossips(caller, caller, since, num);
            case "/gossip/tl":
                return timeline(caller, since, num);
            case "/gossip/add":
                return new JSONObject().put("id",
                        addImpression(caller.id, body.getInt("cuid"), body.getString("gossip")));
            case "/gossip/comment":
                Impression commented = impression(body.getInt("gossip_id"));
                int commentId = addComment(caller.id, commented.id(), body.getString("comment"));
                return new JSONObject().put("id", commentId).put("uname", caller.cell)
                        .put("create", last(commented.comments()).create());
            case "/gossip/like":
                if (!impression(body.getInt("gossip_id")).likers().add(caller)) {
                    throw new Refusal(-400, "already_liked");
                }
                return new JSONObject();
        }
        if (path.startsWith("/gossip/user/")) {
            return gossips(caller, user(Integer.parseInt(path.substring("/gossip/user/".length()))), since,
                    num);
        }
        if (path.startsWith("/gossip/detail/")) {
            return detail(caller, impression(Integer.parseInt(path.substring("/gossip/detail/".length()))),
                    since, num);
        }
        throw new Refusal(-400, "no_such_api");
    }

    private JSONObject requestCode(String cell) {
        requireText(cell);
        long time = System.currentTimeMillis();
        Long last = codeTimes.get(cell);
        if (last != null && time - last < CODE_INTERVAL_MILLIS) {
            throw new Refusal(-403, "vcode_too_soon");
        }
        String code = Integer.toString(1000 + random.nextInt(999_000));
        codes.put(cell, code);
        codeTimes.put(cell, time);
        System.out.println("vcode for " + cell + ": " + code);
        return new JSONObject();
    }

    /** Uses up the cell's code; a wrong one is refused. */
    private void useCode(String cell, String vcode) {
        if (!vcode.equals(codes.get(cell))) {
            throw new Refusal(-400, "vcode_err");
        }
        codes.remove(cell);
    }

    private int register(String cell, String password, String vcode) {
        requireText(cell);
        User user = usersByCell.get(cell);
        if (user != null && user.registered) {
            throw new Refusal(-500, "user_exists");
        }
        checkPassword(password);
        if (vcode != null) {
            useCode(cell, vcode);
        }
        user = userByCell(cell);
        user.password = password;
        user.registered = true;
        notify(user, null, user, 5, "Welcome! What your friends think of you shows up here.", 0, 0);
        for (User other : users) {
            if (other.contacts.containsKey(cell)) {
                notify(other, user, user, 1, cell, 0, 0);
            }
        }
        return user.id;
    }

    private JSONObject login(HttpExchange exchange, String cell, String password, String device)
            throws JSONException {
        User user = usersByCell.get(cell);
        if (user == null || !user.registered) {
            throw new Refusal(-401, "user_not_exists");
        }
        if (user.wrongPasswords >= MAX_WRONG_PASSWORDS) {
            throw new Refusal(-403, "too_much_retry");
        }
        if (!user.password.equals(password)) {
            user.wrongPasswords++;
            throw user.wrongPasswords >= MAX_WRONG_PASSWORDS
                    ? new Refusal(-403, "too_much_retry") : new Refusal(-401, "pwd_err");
        }
        user.wrongPasswords = 0;
        String session = new BigInteger(128, random).toString(16);
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        JSONObject cnt = new JSONObject().put("uid", user.id).put("device", user.device);
        user.device = device;
        return cnt;
    }

    /** A new password by code; it also lifts the lock after too many wrong passwords. */
    private JSONObject findPassword(String cell, String password, String vcode) {
        User user = usersByCell.get(cell);
        if (user == null || !user.registered) {
            throw new Refusal(-401, "user_not_exists");
        }
        checkPassword(password);
        useCode(cell, vcode);
        user.password = password;
        user.wrongPasswords = 0;
        return new JSONObject();
    }

    private JSONArray friends(User caller) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> entry : caller.contacts.entrySet()) {
            User friend = usersByCell.get(entry.getKey());
            list.put(contact(caller, friend).put("cuid", friend.id).put("name", entry.getValue())
                    .put("cuser", userInfo(friend)));
        }
        return list;
    }

    private JSONObject gossips(User caller, User target, int since, int num) throws JSONException {
        List<Impression> about = about(target);
        JSONArray list = new JSONArray();
        for (Impression impression : page(about, Impression::id, since, num)) {
            list.put(feed(caller, impression));
        }
        if (since == 0 && !about.isEmpty()) {
            caller.seenGossip.put(target.id, last(about).id());
        }
        return new JSONObject().put("gossips", list).put("tags", new JSONArray(target.labels))
                .put("gossip_num", about.size()).put("tag_num", new HashSet<>(target.labels).size());
    }

    private JSONObject detail(User caller, Impression impression, int since, int num) throws JSONException {
        JSONObject gossip = feed(caller, impression);
        JSONArray list = new JSONArray();
        for (Comment comment : page(impression.comments(), Comment::id, since, num)) {
            list.put(new JSONObject().put("id", comment.id()).put("uname", comment.user().cell)
                    .put("create", comment.create()).put("comment", comment.text()));
        }
        if (!impression.comments().isEmpty()) {
            caller.seenComment.put(impression.id(), last(impression.comments()).id());
        }
        return new JSONObject().put("gossip", gossip.put("comments", list));
    }

    private JSONArray timeline(User caller, int since, int num) throws JSONException {
        List<Notice> mine = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.owner() == caller) {
                mine.add(notice);
            }
        }
        JSONArray list = new JSONArray();
        for (Notice notice : page(mine, Notice::id, since, num)) {
            JSONObject contact = contact(caller, notice.contact())
                    .put("user", userInfo(notice.contact()).put("id", notice.contact().id));
            list.put(new JSONObject().put("id", notice.id())
                    .put("name", notice.other() == null ? "" : nameFor(caller, notice.contact()))
                    .put("content", notice.content()).put("create", notice.create())
                    .put("atype", notice.atype())
                    .put("gossip_id", notice.gossipId()).put("comment_id", notice.commentId())
                    .put("contact", contact));
        }
        if (since == 0) {
            markNoticesSeen(caller);
        }
        return list;
    }

    private void markNoticesSeen(User caller) {
        for (Notice notice : notices) {
            if (notice.owner() == caller) {
                caller.seenNotice = notice.id();
            }
        }
    }

    private JSONObject feed(User viewer, Impression impression) throws JSONException {
        int seen = viewer.seenComment.getOrDefault(impression.id(), 0);
        boolean newComment = false;
        for (Comment comment : impression.comments()) {
            newComment |= comment.user() != viewer && comment.id() > seen;
        }
        return new JSONObject().put("id", impression.id()).put("uname", impression.writer().cell)
                .put("gossip", impression.text()).put("comment", impression.comments().size())
                .put("like", impression.likers().size()).put("liked", impression.likers().contains(viewer))
                .put("new_comment", newComment).put("create", impression.create());
    }

    /** The keys a friend entry and a notice's contact share. */
    private JSONObject contact(User viewer, User user) throws JSONException {
        boolean gossiped = false;
        boolean newGossip = false;
        int seen = viewer.seenGossip.getOrDefault(user.id, 0);
        for (Impression impression : about(user)) {
            gossiped |= impression.writer() == viewer;
            newGossip |= impression.writer() != viewer && impression.id() > seen;
        }
        return new JSONObject().put("tgtcell", user.cell).put("gossiped", gossiped ? 1 : 0)
                .put("new_gossip", newGossip ? 1 : 0);
    }

    private JSONObject userInfo(User user) throws JSONException {
        return new JSONObject().put("gossip_num", about(user).size()).put("registered", user.registered);
    }

    private String nameFor(User viewer, User user) {
        String name = viewer.contacts.get(user.cell);
        return name == null || name.isEmpty() ? user.cell : name;
    }

    private List<Impression> about(User target) {
        List<Impression> about = new ArrayList<>();
        for (Impression impression : impressions) {
            if (impression.target() == target) {
                about.add(impression);
            }
        }
        return about;
    }

    /** Newest first from a list in id order: since 0 the newest, -id older than id, id newer than id. */
    private static <T> List<T> page(List<T> oldestFirst, ToIntFunction<T> idOf, int since, int num) {
        List<T> page = new ArrayList<>();
        for (int i = oldestFirst.size() - 1; i >= 0 && page.size() < num; i--) {
            int id = idOf.applyAsInt(oldestFirst.get(i));
            if (since == 0 || since < 0 && id < -since || since > 0 && id > since) {
                page.add(oldestFirst.get(i));
            }
        }
        return page;
    }

    /** Skips notices about one's own doing. */
    private void notify(User owner, User other, User contact, int atype, String content, int gossipId,
            int commentId) {
        if (owner != other) {
            notices.add(new Notice(notices.size() + 1, owner, other, contact, atype, content, gossipId,
                    commentId, now()));
        }
    }

    private User userByCell(String cell) {
        return usersByCell.computeIfAbsent(cell, c -> {
            User user = new User(users.size() + 1, c);
            users.add(user);
            return user;
        });
    }

    private User user(int uid) {
        if (uid < 1 || uid > users.size()) {
            throw new Refusal(-400, "user_not_exists");
        }
        return users.get(uid - 1);
    }

    private Impression impression(int id) {
        if (id < 1 || id > impressions.size()) {
            throw new Refusal(-400, "gossip_not_exists");
        }
        return impressions.get(id - 1);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static void checkPassword(String password) {
        if (password.length() < MIN_PASSWORD_LENGTH) {
            throw new Refusal(-401, "invalid_password");
        }
    }

    private static void requireText(String text) {
        if (text.isEmpty()) {
            throw new Refusal(-400, "empty");
        }
    }

    private static JSONObject asObject(Object value) throws JSONException {
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
    }

    private static String session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith("session=")) {
                    return cookie.trim().substring("session=".length());
                }
            }
        }
        return "";
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
