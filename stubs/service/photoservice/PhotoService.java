/*
 * PhotoService: a small stand-in for the app's photo service, which can't be had.
 *
 * It answers every call in the service contract the way the client code in net.privolix.api reads it (../shared/api.md).
 * It keeps users (apikeys, Twitter and Facebook links), pictures (bytes and fields), reactions,
 * follows, blocks, reports, photo-service switches, news and campaigns in memory, and computes every
 * reply from them. The seed comes from stubs/service/seed (seed.txt and the image files beside it);
 * changes live in memory while it runs.
 *
 * JDK only (com.sun.net.httpserver). Run: java stubs/service/photoservice/PhotoService.java [PORT]
 */
package photoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhotoService {
    /** Every list is served in pages of this size. */
    static final int PAGE = 20;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String DEFAULT_ICON = "icons/default.png";

    // ---- data ----

    static final class User {
        int id;
        String screenname, username, description, profile, location = "", icon, apikey, created;
        String idtwitter, tk, tks, fbid, ftk;   // null when not linked
        boolean twitpic, yfrog;                 // photoservice.php switches
    }

    static final class Picture {
        int id, uid;
        String imagename, comment, created;
    }

    static final class Reaction {
        int id, pid, uid, level;                // level 0 = none
        String text, created;                   // "" = none
    }

    record Link(int from, int to, String created) {}                        // a follow or a block
    record Report(int uid, int pid, String comment, String created) {}
    record News(int id, String title, String description, String published, String updated) {}
    record Campaign(int id, String title, String imagename, String startdate, String enddate) {}

    final Map<Integer, User> users = new TreeMap<>();
    final Map<Integer, Picture> pictures = new TreeMap<>();
    final Map<Integer, Reaction> reactions = new TreeMap<>();
    final List<Link> follows = new ArrayList<>();
    final List<Link> blocks = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final List<Campaign> campaigns = new ArrayList<>();
    /** Image bytes by their path under the service address (pictures, icons, campaign images). */
    final Map<String, byte[]> files = new HashMap<>();
    int nextUser = 1, nextPicture = 1, nextReaction = 1;
    long nextSnsId = 900000;
    final SecureRandom random = new SecureRandom();
    private HttpServer server;

    // ---- public API ----

    public static PhotoService start(int port) throws IOException {
        return start(port, Path.of("stubs/service/seed"));
    }

    public static PhotoService start(int port, Path seedDir) throws IOException {
        PhotoService s = new PhotoService();
        s.load(seedDir);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String domain() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PhotoService s = start(port);
        System.out.println(s.domain());
        // The server's dispatcher thread is not a daemon: the process runs until it is killed.
    }

    // ---- seed ----

    void load(Path dir) throws IOException {
        for (String line : Files.readAllLines(dir.resolve("seed.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) if (f[i].equals("-")) f[i] = null;
            switch (f[0]) {
                case "user" -> {
                    User u = new User();
                    u.id = Integer.parseInt(f[1]);
                    u.screenname = f[2]; u.username = f[3]; u.description = f[4]; u.profile = f[5];
                    u.icon = f[6]; u.apikey = f[7];
                    u.idtwitter = f[8]; u.tk = f[9]; u.tks = f[10]; u.fbid = f[11]; u.ftk = f[12];
                    u.created = f[13];
                    users.put(u.id, u);
                    nextUser = Math.max(nextUser, u.id + 1);
                }
                case "follow" -> follows.add(new Link(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                case "block" -> blocks.add(new Link(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                case "picture" -> {
                    Picture p = new Picture();
                    p.id = Integer.parseInt(f[1]); p.uid = Integer.parseInt(f[2]);
                    p.imagename = f[3]; p.comment = f[4]; p.created = f[5];
                    pictures.put(p.id, p);
                    nextPicture = Math.max(nextPicture, p.id + 1);
                }
                case "reaction" -> {
                    Reaction r = new Reaction();
                    r.id = Integer.parseInt(f[1]); r.pid = Integer.parseInt(f[2]); r.uid = Integer.parseInt(f[3]);
                    r.level = Integer.parseInt(f[4]); r.text = f[5]; r.created = f[6];
                    reactions.put(r.id, r);
                    nextReaction = Math.max(nextReaction, r.id + 1);
                }
                case "news" -> news.add(new News(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5]));
                case "campaign" -> campaigns.add(new Campaign(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5]));
                default -> throw new IOException("Unknown seed record: " + line);
            }
        }
        Set<String> paths = new HashSet<>();
        paths.add(DEFAULT_ICON);
        users.values().forEach(u -> paths.add(u.icon));
        pictures.values().forEach(p -> paths.add(p.imagename));
        campaigns.forEach(c -> paths.add(c.imagename()));
        for (String p : paths) files.put(p, Files.readAllBytes(dir.resolve(p)));
    }

    // ---- HTTP ----

    record Answer(int code, String type, byte[] body, String location) {}
    record Upload(String filename, byte[] bytes) {}

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> uploads = new HashMap<>();
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                multipart(body, type, p, uploads);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8).trim(), p);
            }
            synchronized (this) {
                a = route(path, p, uploads);
            }
        } catch (RuntimeException e) {
            a = fail("Server error: " + e);
        }
        if (a.location() != null) ex.getResponseHeaders().set("Location", a.location());
        ex.getResponseHeaders().set("Content-Type", a.type());
        if (a.body().length == 0) {
            ex.sendResponseHeaders(a.code(), -1);
        } else {
            ex.sendResponseHeaders(a.code(), a.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(a.body());
            }
        }
        ex.close();
    }

    /** Parses a=1&b=2 leniently: values that are not valid URL encoding are taken as they are. */
    static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(k, decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into text fields and file parts. */
    static void multipart(byte[] b, String contentType, Map<String, String> fields, Map<String, Upload> uploads) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, blank, start);
            if (headEnd < 0) break;
            int end = indexOf(b, next, headEnd + 4);
            if (end < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, end);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (name.find()) {
                if (filename.find()) uploads.put(name.group(1), new Upload(filename.group(1), content));
                else fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    /** Text that is already JSON. */
    record Raw(String json) {
        @Override public String toString() { return json; }
    }

    static Raw obj(Object... kv) {
        return obj(Arrays.asList(kv));
    }

    static Raw obj(List<Object> kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.size(); i += 2) {
            if (i > 0) b.append(',');
            str(b, (String) kv.get(i));
            b.append(':');
            Object v = kv.get(i + 1);
            if (v == null) b.append("null");
            else if (v instanceof Raw || v instanceof Number || v instanceof Boolean) b.append(v);
            else str(b, v.toString());
        }
        return new Raw(b.append('}').toString());
    }

    static Raw arr(List<Raw> items) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) b.append(i > 0 ? "," : "").append(items.get(i));
        return new Raw(b.append(']').toString());
    }

    static void str(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
            }
        }
        b.append('"');
    }

    static Answer json(Raw inner) {
        byte[] body = obj("response", inner).json().getBytes(StandardCharsets.UTF_8);
        return new Answer(200, "application/json; charset=UTF-8", body, null);
    }

    /** {"response":{"status":true, kv...}} */
    static Answer ok(Object... kv) {
        List<Object> all = new ArrayList<>(Arrays.asList("status", true));
        all.addAll(Arrays.asList(kv));
        return json(obj(all));
    }

    static Answer fail(String message) {
        return json(obj("status", false, "message", message));
    }

    static Answer redirect(String url) {
        return new Answer(302, "text/plain", new byte[0], url);
    }

    // ---- routing ----

    Answer route(String path, Map<String, String> p, Map<String, Upload> uploads) {
        if (files.containsKey(path)) return new Answer(200, "application/octet-stream", files.get(path), null);
        switch (path) {
            case "public.php": return pictureList(pictures.values().stream().toList(), p);
            case "howtolist.php": return newsList(p);
            case "campaign.php": return campaignList();
            case "auth", "auth/": return webSignIn(p, false);
            case "auth/facebookauth.php": return webSignIn(p, true);
            case "auth/twitternew.php": return snsNew(p, false);
            case "auth/fbnew.php": return snsNew(p, true);
            case "newpost.php": return newPost(p, uploads);
            default: break;
        }
        User me = caller(p);
        if (me == null) {
            return knownCall(path) ? fail("uid and apikey do not match an account.") : fail("No such call: " + path);
        }
        switch (path) {
            case "mytokens.php": return ok("user", obj("idtwitter", me.idtwitter, "tk", me.tk, "tks", me.tks,
                    "fbid", me.fbid, "ftk", me.ftk));
            case "auth/twitteradd.php": return snsAdd(me, p, false);
            case "auth/fbadd.php": return snsAdd(me, p, true);
            case "mine.php": return pictureList(picturesWhere(x -> x.uid == me.id), p);
            case "friends.php": return pictureList(picturesWhere(x -> follows(me.id, x.uid)), p);
            case "detail2.php": return detail(num(p.get("i")));
            case "comment.php": return comment(me, p);
            case "report.php": return report(me, p);
            case "delete.php": return deletePicture(me, num(p.get("i")));
            case "deletecomment.php": return deleteReaction(me, num(p.get("i")));
            case "response.php": return reactionList(me, p);
            case "activity.php": return activity(me);
            case "home.php": return ok("user", userFull(me));
            case "friend.php": return friend(me, p);
            case "follow.php": return follow(me, num(p.get("i")));
            case "unfollow.php": return unfollow(me, num(p.get("i")));
            case "block.php": return block(me, num(p.get("i")));
            case "unblock.php": return unblock(me, num(p.get("i")));
            case "listfollow.php": return followList(me, p, true);
            case "listfollower.php": return followList(me, p, false);
            case "listblock.php": return blockList(me, p);
            case "friendslistfromid2.php": return snsFriends(me, p);
            case "search.php": return search(me, p);
            case "photoservice.php": return photoService(me, p);
            case "update.php": return update(me, p);
            default: return fail("No such call: " + path);
        }
    }

    static final Set<String> AUTH_CALLS = Set.of("mytokens.php", "auth/twitteradd.php", "auth/fbadd.php",
            "mine.php", "friends.php", "detail2.php", "comment.php", "report.php", "delete.php",
            "deletecomment.php", "response.php", "activity.php", "home.php", "friend.php", "follow.php",
            "unfollow.php", "block.php", "unblock.php", "listfollow.php", "listfollower.php", "listblock.php",
            "friendslistfromid2.php", "search.php", "photoservice.php", "update.php");

    static boolean knownCall(String path) {
        return AUTH_CALLS.contains(path);
    }

    User caller(Map<String, String> p) {
        User u = users.get(num(p.get("uid")));
        return u != null && u.apikey != null && u.apikey.equals(p.get("apikey")) ? u : null;
    }

    // ---- helpers over the data ----

    static final Pattern NUMBER = Pattern.compile("^\\s*(-?\\d{1,9})");

    /** The leading integer of s, 0 if there is none. */
    static int num(String s) {
        if (s == null) return 0;
        Matcher m = NUMBER.matcher(s);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    boolean follows(int from, int to) {
        return follows.stream().anyMatch(l -> l.from() == from && l.to() == to);
    }

    boolean blocked(int from, int to) {
        return blocks.stream().anyMatch(l -> l.from() == from && l.to() == to);
    }

    List<Picture> picturesWhere(Predicate<Picture> test) {
        return pictures.values().stream().filter(test).toList();
    }

    List<Reaction> reactionsOn(int pid) {
        return reactions.values().stream().filter(r -> r.pid == pid).toList();
    }

    /** Newest first (highest id first), one page; prev_cursor=ID: older than ID, next_cursor=ID: newer. */
    static <T> List<T> page(List<T> items, ToIntFunction<T> id, Map<String, String> p) {
        List<T> newest = new ArrayList<>(items);
        newest.sort(Comparator.comparingInt(id).reversed());
        int prev = num(p.get("prev_cursor")), next = num(p.get("next_cursor"));
        if (prev > 0) {
            newest.removeIf(x -> id.applyAsInt(x) >= prev);
        } else if (next > 0) {
            newest.removeIf(x -> id.applyAsInt(x) <= next);
            return newest.subList(Math.max(0, newest.size() - PAGE), newest.size());
        }
        return newest.subList(0, Math.min(PAGE, newest.size()));
    }

    String iconpath(User u) {
        return domain() + u.icon;
    }

    int point(User u) {
        int sum = 0;
        for (Reaction r : reactions.values()) {
            Picture p = pictures.get(r.pid);
            if (p != null && p.uid == u.id) sum += r.level;
        }
        return sum;
    }

    Raw userFull(User u, Object... extra) {
        int point = point(u);
        List<Object> kv = new ArrayList<>(Arrays.asList(
                "id", u.id, "screenname", u.screenname, "username", u.username,
                "description", u.description, "profile", u.profile, "iconpath", iconpath(u),
                "countkawaii", picturesWhere(x -> x.uid == u.id).size(),
                "countcomment", reactions.values().stream().filter(r -> r.uid == u.id && !r.text.isEmpty()).count(),
                "countreaction", reactions.values().stream().filter(r -> r.uid == u.id).count(),
                "followscount", follows.stream().filter(l -> l.from() == u.id).count(),
                "followerscount", follows.stream().filter(l -> l.to() == u.id).count(),
                "level", 1 + point / 10, "point", point, "created", u.created));
        kv.addAll(Arrays.asList(extra));
        return obj(kv);
    }

    Raw userBrief(User u, Object... extra) {
        List<Object> kv = new ArrayList<>(Arrays.asList("id", u.id, "screenname", u.screenname,
                "username", u.username, "iconpath", iconpath(u)));
        kv.addAll(Arrays.asList(extra));
        return obj(kv);
    }

    /** The picture fields; evaluate is the sum of levels. */
    List<Object> pictureFields(Picture p) {
        List<Reaction> rs = reactionsOn(p.id);
        return new ArrayList<>(Arrays.asList("id", p.id, "comment", p.comment,
                "evaluate", rs.stream().mapToInt(r -> r.level).sum(), "imagename", p.imagename,
                "countevaluate", rs.stream().filter(r -> r.level > 0).count(),
                "countcomment", rs.stream().filter(r -> !r.text.isEmpty()).count(), "created", p.created));
    }

    Raw pictureJson(Picture p) {
        List<Object> kv = pictureFields(p);
        kv.addAll(Arrays.asList("user", userFull(users.get(p.uid))));
        return obj(kv);
    }

    Answer pictureList(List<Picture> all, Map<String, String> p) {
        List<Raw> out = page(all, x -> x.id, p).stream().map(this::pictureJson).toList();
        return ok("result", out.size(), "kawaii", arr(out));
    }

    // ---- sign-in and accounts ----

    User newAccount(boolean facebook, String snsId) {
        User u = new User();
        u.id = nextUser++;
        u.screenname = (facebook ? "fb" : "tw") + snsId;
        u.username = (facebook ? "Facebook user " : "Twitter user ") + snsId;
        u.description = "";
        u.profile = "";
        u.icon = DEFAULT_ICON;
        u.apikey = hex(8);
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    User linked(boolean facebook, String snsId) {
        for (User u : users.values()) if (snsId.equals(facebook ? u.fbid : u.idtwitter)) return u;
        return null;
    }

    /** Finds the account linked to the SNS identity, else makes one, and stores the tokens. */
    User signIn(boolean facebook, String snsId, String token, String secret) {
        User u = linked(facebook, snsId);
        if (u == null) u = newAccount(facebook, snsId);
        link(u, facebook, snsId, token, secret);
        return u;
    }

    static void link(User u, boolean facebook, String snsId, String token, String secret) {
        secret = blank(secret) ? null : secret;
        if (facebook) {
            u.fbid = snsId;
            u.ftk = token;
        } else {
            u.idtwitter = snsId;
            u.tk = token;
            u.tks = secret;
        }
    }

    Answer userReply(User u) {
        return ok("uid", u.id, "apikey", u.apikey, "user", userFull(u, "uid", u.id, "apikey", u.apikey));
    }

    static boolean blank(String s) {
        return s == null || s.isBlank() || s.equals("null");
    }

    /** The plain stand-in for the SNS web sign-in: a new identity, its account, a redirect with uid and apikey. */
    Answer webSignIn(Map<String, String> p, boolean facebook) {
        if ("thanks".equals(p.get(facebook ? "status_message" : "c"))) {
            // The callback address itself: the app stops here; a browser that follows the redirect lands here.
            User u = caller(p);
            return u != null ? ok("uid", u.id, "message", "Signed in.") : fail("uid and apikey do not match an account.");
        }
        String snsId = String.valueOf(++nextSnsId);
        User u = signIn(facebook, snsId, hex(12), facebook ? null : hex(16));
        return redirect(domain() + (facebook ? "auth/facebookauth.php?status_message=thanks" : "auth/?c=thanks")
                + "&uid=" + u.id + "&apikey=" + u.apikey);
    }

    Answer snsNew(Map<String, String> p, boolean facebook) {
        String id = p.get(facebook ? "fbid" : "idtwitter"), tk = p.get(facebook ? "ftk" : "tk");
        if (blank(id) || blank(tk)) return fail(facebook ? "fbid and ftk are needed." : "idtwitter and tk are needed.");
        return userReply(signIn(facebook, id, tk, facebook ? null : p.get("tks")));
    }

    Answer snsAdd(User me, Map<String, String> p, boolean facebook) {
        String id = p.get(facebook ? "fbid" : "idtwitter"), tk = p.get(facebook ? "ftk" : "tk");
        if (blank(id) || blank(tk)) return fail(facebook ? "fbid and ftk are needed." : "idtwitter and tk are needed.");
        User other = linked(facebook, id);
        if (other != null && other != me) link(other, facebook, null, null, null);
        link(me, facebook, id, tk, facebook ? null : p.get("tks"));
        return userReply(me);
    }

    // ---- pictures and reactions ----

    Answer newPost(Map<String, String> p, Map<String, Upload> uploads) {
        User me = caller(p);
        if (me == null) return fail("uid and apikey do not match an account.");
        Upload file = uploads.get("name");
        if (file == null || file.bytes().length == 0) return fail("No picture in the field name.");
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,4})$").matcher(file.filename());
        Picture pic = new Picture();
        pic.id = nextPicture++;
        pic.uid = me.id;
        pic.imagename = "images/" + pic.id + "." + (ext.find() ? ext.group(1).toLowerCase() : "jpg");
        pic.comment = p.getOrDefault("comment", "");
        pic.created = now();
        pictures.put(pic.id, pic);
        files.put(pic.imagename, file.bytes());
        return ok("id", pic.id);
    }

    Answer detail(int id) {
        Picture pic = pictures.get(id);
        if (pic == null) return fail("No such picture.");
        List<Raw> rows = new ArrayList<>();
        List<Reaction> rs = new ArrayList<>(reactionsOn(id));
        rs.sort(Comparator.comparingInt((Reaction r) -> r.id).reversed());
        for (Reaction r : rs) {
            User u = users.get(r.uid);
            rows.add(obj("id", r.id, "comment", r.text, "evaluate", r.level,
                    "user", obj("id", u.id, "username", u.username, "iconpath", iconpath(u))));
        }
        List<Object> kv = pictureFields(pic);
        kv.addAll(Arrays.asList("user", userBrief(users.get(pic.uid)),
                "reaction", obj("response", rows.size(), "comment", arr(rows))));
        return ok("kawaii", obj(kv));
    }

    Answer comment(User me, Map<String, String> p) {
        Picture pic = pictures.get(num(p.get("i")));
        if (pic == null) return fail("No such picture.");
        String text = p.getOrDefault("comment", "").trim();
        String ev = p.getOrDefault("evaluate", "").trim();
        int level = ev.isEmpty() ? 0 : num(ev);
        if (!ev.isEmpty() && !ev.matches("\\d+") || level < 0 || level > 5) return fail("evaluate is 1 to 5.");
        if (text.isEmpty() && level == 0) return fail("Nothing to add.");
        Reaction r = new Reaction();
        r.id = nextReaction++;
        r.pid = pic.id;
        r.uid = me.id;
        r.level = level;
        r.text = text;
        r.created = now();
        reactions.put(r.id, r);
        return ok("id", r.id);
    }

    Answer report(User me, Map<String, String> p) {
        Picture pic = pictures.get(num(p.get("i")));
        if (pic == null) return fail("No such picture.");
        reports.add(new Report(me.id, pic.id, p.getOrDefault("comment", ""), now()));
        return ok();
    }

    Answer deletePicture(User me, int id) {
        Picture pic = pictures.get(id);
        if (pic == null || pic.uid != me.id) return fail("Not your picture.");
        pictures.remove(id);
        reactions.values().removeIf(r -> r.pid == id);
        reports.removeIf(r -> r.pid() == id);
        files.remove(pic.imagename);
        return ok();
    }

    Answer deleteReaction(User me, int id) {
        Reaction r = reactions.get(id);
        if (r == null || r.uid != me.id) return fail("Not your reaction.");
        reactions.remove(id);
        return ok();
    }

    Answer reactionList(User me, Map<String, String> p) {
        User u = p.containsKey("fid") ? users.get(num(p.get("fid"))) : me;
        if (u == null) return json(obj("status", false, "message", "No such user."));
        List<Reaction> mine = reactions.values().stream().filter(r -> r.uid == u.id).toList();
        List<Raw> rows = new ArrayList<>();
        for (Reaction r : page(mine, x -> x.id, p)) {
            Picture pic = pictures.get(r.pid);
            User poster = users.get(pic.uid);
            rows.add(obj("id", r.id,
                    "user", obj("id", poster.id, "username", poster.username, "iconpath", iconpath(poster)),
                    "targetcontents", obj(pictureFields(pic))));
        }
        return ok("message", "OK.", "kawaii", obj("reaction", obj("response", rows.size(), "comment", arr(rows))));
    }

    record Event(String time, Raw json) {}

    Raw activityJson(int type, int id, User actor, int targetId, Picture pic, User target) {
        List<Object> t = new ArrayList<>();
        if (pic != null) {
            t = pictureFields(pic);
        } else {
            t.addAll(Arrays.asList("id", targetId, "comment", "", "evaluate", 0, "imagename", "",
                    "countevaluate", 0, "countcomment", 0, "created", ""));
        }
        t.addAll(Arrays.asList("iconpath", iconpath(target), "username", target.username, "screenname", target.screenname));
        return obj("type", type, "id", id, "iduser", actor.id,
                "actorinfo", obj("id", actor.id, "iconpath", iconpath(actor), "username", actor.username,
                        "screenname", actor.screenname),
                "targetinfo", obj(t));
    }

    /** Posts (1) and follows (2) by users the caller follows; levels (3) and comments (4) on the caller's pictures. */
    Answer activity(User me) {
        List<Event> events = new ArrayList<>();
        for (Picture pic : pictures.values()) {
            if (follows(me.id, pic.uid)) {
                User poster = users.get(pic.uid);
                events.add(new Event(pic.created, activityJson(1, pic.id, poster, pic.id, pic, poster)));
            }
        }
        for (Link l : follows) {
            if (follows(me.id, l.from())) {
                User target = users.get(l.to());
                events.add(new Event(l.created(), activityJson(2, target.id, users.get(l.from()), target.id, null, target)));
            }
        }
        for (Reaction r : reactions.values()) {
            Picture pic = pictures.get(r.pid);
            if (pic.uid != me.id || r.uid == me.id || blocked(me.id, r.uid)) continue;
            User actor = users.get(r.uid);
            if (r.level > 0) events.add(new Event(r.created, activityJson(3, pic.id, actor, pic.id, pic, me)));
            if (!r.text.isEmpty()) events.add(new Event(r.created, activityJson(4, pic.id, actor, pic.id, pic, me)));
        }
        events.sort(Comparator.comparing(Event::time).reversed());
        List<Raw> out = events.stream().limit(PAGE).map(Event::json).toList();
        return ok("activity", arr(out));
    }

    // ---- people ----

    Answer friend(User me, Map<String, String> p) {
        User u = users.get(num(p.get("fid")));
        if (u == null) return fail("No such user.");
        List<Raw> pics = page(picturesWhere(x -> x.uid == u.id), x -> x.id, p).stream().map(this::pictureJson).toList();
        return ok("friend", userFull(u, "isfollow", follows(me.id, u.id)), "result", pics.size(), "kawaii", arr(pics));
    }

    Answer follow(User me, int id) {
        User u = users.get(id);
        if (u == null || u == me) return fail("No such user.");
        if (blocked(me.id, id) || blocked(id, me.id)) return fail("Blocked.");
        if (!follows(me.id, id)) follows.add(new Link(me.id, id, now()));
        return ok();
    }

    Answer unfollow(User me, int id) {
        if (!users.containsKey(id)) return fail("No such user.");
        follows.removeIf(l -> l.from() == me.id && l.to() == id);
        return ok();
    }

    Answer block(User me, int id) {
        User u = users.get(id);
        if (u == null || u == me) return fail("No such user.");
        if (!blocked(me.id, id)) blocks.add(new Link(me.id, id, now()));
        follows.removeIf(l -> l.from() == me.id && l.to() == id || l.from() == id && l.to() == me.id);
        return ok();
    }

    Answer unblock(User me, int id) {
        if (!users.containsKey(id)) return fail("No such user.");
        blocks.removeIf(l -> l.from() == me.id && l.to() == id);
        return ok();
    }

    Answer followList(User me, Map<String, String> p, boolean following) {
        User u = p.containsKey("fid") ? users.get(num(p.get("fid"))) : me;
        if (u == null) return fail("No such user.");
        List<User> all = new ArrayList<>();
        for (Link l : follows) {
            if (following && l.from() == u.id) all.add(users.get(l.to()));
            if (!following && l.to() == u.id) all.add(users.get(l.from()));
        }
        List<Raw> out = page(all, x -> x.id, p).stream()
                .map(x -> userBrief(x, "isfollow", follows(me.id, x.id))).toList();
        return ok("result", out.size(), "friends", arr(out));
    }

    Answer blockList(User me, Map<String, String> p) {
        Map<String, String> cursor = new HashMap<>(p);
        if (p.get("at") != null) form(p.get("at"), cursor);   // at=next_cursor=5
        List<User> all = blocks.stream().filter(l -> l.from() == me.id).map(l -> users.get(l.to())).toList();
        List<Raw> out = page(all, x -> x.id, cursor).stream().map(x -> userBrief(x)).toList();
        return ok("result", out.size(), "friend", arr(out));
    }

    /** Stand-in for the SNS friend graph: every other user linked to the same SNS, if the caller is linked. */
    Answer snsFriends(User me, Map<String, String> p) {
        int type = num(p.get("type"));
        if (type != 1 && type != 2) return fail("type is 1 (Twitter) or 2 (Facebook).");
        boolean fb = type == 2;
        List<User> all = new ArrayList<>();
        if ((fb ? me.fbid : me.idtwitter) != null) {
            for (User u : users.values()) if (u != me && (fb ? u.fbid : u.idtwitter) != null) all.add(u);
        }
        List<Raw> out = page(all, x -> x.id, p).stream()
                .map(x -> userBrief(x, "isFollow", follows(me.id, x.id))).toList();
        return ok("result", out.size(), "friends", arr(out));
    }

    Answer search(User me, Map<String, String> p) {
        String q = p.getOrDefault("q", "").trim().toLowerCase();
        List<User> all = new ArrayList<>();
        for (User u : users.values()) {
            if (u == me || blocked(me.id, u.id)) continue;
            if (q.isEmpty() || u.username.toLowerCase().contains(q) || u.screenname.toLowerCase().contains(q)) all.add(u);
        }
        List<Raw> out = page(all, x -> x.id, p).stream()
                .map(x -> userBrief(x, "isfollow", follows(me.id, x.id))).toList();
        return ok("result", out.size(), "friend", arr(out));
    }

    // ---- settings and news ----

    Answer photoService(User me, Map<String, String> p) {
        String i = p.getOrDefault("i", "").trim(), state = p.getOrDefault("state", "").trim();
        if (!i.matches("[01]") || !state.matches("[01]")) return fail("i is 0 or 1, state is 0 or 1.");
        if (i.equals("0")) me.twitpic = state.equals("1");
        else me.yfrog = state.equals("1");
        return ok();
    }

    Answer update(User me, Map<String, String> p) {
        if (p.containsKey("location")) me.location = p.get("location");
        if (p.containsKey("profile")) me.profile = p.get("profile");
        return ok();
    }

    Answer newsList(Map<String, String> p) {
        List<Raw> out = page(news, News::id, p).stream().map(n -> obj("id", n.id(), "title", n.title(),
                "description", n.description(), "published", n.published(), "updated", n.updated())).toList();
        return ok("result", out.size(), "news", arr(out));
    }

    Answer campaignList() {
        String now = now();
        List<Raw> out = new ArrayList<>();
        for (Campaign c : campaigns) {
            if (c.startdate().compareTo(now) <= 0 && c.enddate().compareTo(now) >= 0) {
                out.add(obj("id", c.id(), "title", c.title(), "imagename", c.imagename(),
                        "startdate", c.startdate(), "enddate", c.enddate()));
            }
        }
        return ok("result", out.size(), "campaign", arr(out));
    }
}
