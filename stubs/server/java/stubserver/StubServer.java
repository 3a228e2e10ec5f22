/*
 * Stand-in for the app's backend (the server behind ServerUrls, base path /mwxcmd) and for the
 * map geocoder that MapActivity calls. Not part of the app: a small HTTP server on the JDK's
 * com.sun.net.httpserver for tests (started in-process) and local runs (main). Its data lives in
 * memory, seeded from stubs/server/data; stored files go to a temporary directory.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvazo.enterprise.console.core.security.Encoding;
import com.talvazo.enterprise.jy.service.mwx.po.BgSound;
import com.talvazo.enterprise.jy.service.mwx.po.FeedbackMsg;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;
import com.talvazo.enterprise.jy.service.mwx.po.UsMedia;
import com.talvazo.enterprise.jy.service.mwx.po.UserHeart;
import com.talvazo.enterprise.jy.service.mwx.po.UserLogin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. Tests: {@code StubServer s = StubServer.start(port); ... s.stop();}.
 * Accessors return copies of lists; the objects in them are the live records.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /** The app's base path; ServerUrls points at http://127.0.0.1:port + WEB. */
    public static final String WEB = "/mwxcmd";

    /** One "SMS" the server sent (only written to the log and kept here). */
    public static final class SentMessage {
        public final String phone;
        public final String text;

        SentMessage(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }

        @Override
        public String toString() {
            return phone + ": " + text;
        }
    }

    private static final Pattern SHARE = Pattern.compile(WEB + "/record/([^/]+)/([^/]+)/share\\.html");

    /** Never sent to the app: the stored password hash and the po's own bookkeeping. */
    private static final PropertyFilter HIDDEN = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return !(name.equals("pwd") || name.equals("pwdKey") || name.equals("add") || name.equals("params"));
        }
    };

    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    File dataDir;
    File workDir;
    File fileRoot;

    final Map<String, UsInfo> users = new LinkedHashMap<String, UsInfo>();
    /** user id -> the current login of that user */
    final Map<String, UserLogin> logins = new HashMap<String, UserLogin>();
    /** every token handed out and not logged out -> user id (old ones answer 1006) */
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, RichArticle> articles = new LinkedHashMap<String, RichArticle>();
    final List<FeedbackMsg> feedbacks = new ArrayList<FeedbackMsg>();
    final Map<String, UsMedia> media = new LinkedHashMap<String, UsMedia>();
    final List<UserHeart> heartbeats = new ArrayList<UserHeart>();
    final List<SentMessage> sentMessages = new ArrayList<SentMessage>();
    List<BgSound> bgSounds;
    JSONObject version;
    JSONArray places;
    int minAppVersion = Integer.getInteger("stubserver.minAppVersion", 0);
    private long lastAddDate;

    byte[] logoPng;
    byte[] apk;
    private Commands commands;
    private Pages pages;
    private Geocoder geocoder;

    public StubServer(int port) {
        this.port = port;
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.start();
        return s;
    }

    public synchronized void start() throws IOException {
        dataDir = findDataDir();
        workDir = Files.createTempDirectory("stubserver").toFile();
        fileRoot = new File(workDir, "fileroot");
        fileRoot.mkdirs();
        bgSounds = JSON.parseArray(read(new File(dataDir, "bgsounds.json")), BgSound.class);
        version = JSON.parseObject(read(new File(dataDir, "version.json")), Feature.OrderedField);
        places = JSON.parseArray(read(new File(dataDir, "places.json")));
        for (BgSound b : bgSounds) {
            int tone = 330 + 110 * (b.getSortIndex() == null ? 0 : b.getSortIndex());
            store(b.getUrl(), Assets.wav(tone));
        }
        store("/bainian.jpg", Assets.image(320, 240, 0xC62828, "jpg"));
        store("/datas/ercode.png", Assets.qr(25, 8));
        logoPng = Assets.image(96, 96, 0xE53935, "png");
        apk = Assets.apk();
        commands = new Commands(this);
        pages = new Pages(this);
        geocoder = new Geocoder(places);
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                route(ex);
            }
        });
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
        delete(workDir);
    }

    public int getPort() {
        return port;
    }

    /** http://127.0.0.1:port/mwxcmd */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + WEB;
    }

    /** Where stored files live; a stored path "/x/y.jpg" is the file getFileRoot()/x/y.jpg. */
    public File getFileRoot() {
        return fileRoot;
    }

    // ---------------------------------------------------------------- data for tests

    /** Adds a registered user with this phone and (plain) password, as register would. */
    public UsInfo addUser(String phone, String password) {
        return addUserWithHash(phone, Encoding.encrypt(password));
    }

    /** Adds a user whose password hash (Encoding.encrypt) is given. */
    synchronized UsInfo addUserWithHash(String phone, String pwdHash) {
        UsInfo u = new UsInfo();
        u.setId(newId());
        u.setPhoneNumber(phone);
        u.setPwd(pwdHash);
        u.setAliasName(phone.length() > 6 ? phone.substring(0, 3) + "***" + phone.substring(phone.length() - 3) : phone);
        u.setAddDate(now());
        u.setEditDate(now());
        u.setPointvalue(0L);
        u.setBivalue(0L);
        users.put(u.getId(), u);
        return u;
    }

    public synchronized UsInfo userByPhone(String phone) {
        for (UsInfo u : users.values()) {
            if (u.getPhoneNumber().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<UsInfo> getUsers() {
        return new ArrayList<UsInfo>(users.values());
    }

    /** The current token of a user, null when not logged in. */
    public synchronized String tokenOf(String userId) {
        UserLogin l = logins.get(userId);
        return l == null ? null : l.getUsertoken();
    }

    /** All articles of a user, newest first. */
    public synchronized List<RichArticle> articlesOf(String userId) {
        List<RichArticle> lst = new ArrayList<RichArticle>();
        for (RichArticle a : newestFirst()) {
            if (a.getUsid().equals(userId)) {
                lst.add(a);
            }
        }
        return lst;
    }

    public synchronized RichArticle article(String id) {
        return articles.get(id);
    }

    public synchronized List<FeedbackMsg> getFeedbacks() {
        return new ArrayList<FeedbackMsg>(feedbacks);
    }

    public synchronized List<UsMedia> getMedia() {
        return new ArrayList<UsMedia>(media.values());
    }

    public synchronized List<UserHeart> getHeartbeats() {
        return new ArrayList<UserHeart>(heartbeats);
    }

    public synchronized List<SentMessage> getSentMessages() {
        return new ArrayList<SentMessage>(sentMessages);
    }

    public synchronized List<BgSound> getBgSounds() {
        return new ArrayList<BgSound>(bgSounds);
    }

    /** The current app version record (version, url, sizeinfo, updatelog); change it in place. */
    public synchronized JSONObject getVersionInfo() {
        return version;
    }

    /** Commands from an app whose AccessAppCurCode is below this answer errorstate 5000; 0 = none. */
    public synchronized void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    // ---------------------------------------------------------------- helpers for the handlers

    synchronized List<RichArticle> newestFirst() {
        List<RichArticle> lst = new ArrayList<RichArticle>(articles.values());
        Collections.sort(lst, new Comparator<RichArticle>() {
            @Override
            public int compare(RichArticle a, RichArticle b) {
                return b.getAddDate().compareTo(a.getAddDate());
            }
        });
        return lst;
    }

    /** Strictly increasing, so "newest first" never ties. */
    synchronized long nextAddDate() {
        lastAddDate = Math.max(System.currentTimeMillis(), lastAddDate + 1);
        return lastAddDate;
    }

    /** The version record with its url made absolute for the host the client used. */
    synchronized String versionJson(String web) {
        JSONObject v = new JSONObject(true);
        v.putAll(version);
        v.put("url", version.getString("url").replace("{web}", web));
        return v.toJSONString();
    }

    /** Writes a file under the file root and answers its stored path. */
    String store(String path, byte[] data) throws IOException {
        File f = new File(fileRoot, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return path;
    }

    static String json(Object o) {
        return JSON.toJSONString(o, HIDDEN, SerializerFeature.DisableCircularReferenceDetect);
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    static String nvl(String s) {
        return s == null ? "" : s;
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    /** http://host/mwxcmd as the client addressed this server. */
    static String web(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + WEB;
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = Form.parseQuery(ex.getRequestURI().getRawQuery());
            Matcher share = SHARE.matcher(path);
            String apkPath = new URL(version.getString("url").replace("{web}", "http://h" + WEB)).getPath();
            if (path.startsWith("/geocoder/v2")) {
                Form.readAll(ex.getRequestBody());
                send(ex, 200, "application/json;charset=UTF-8", geocoder.answer(q));
            } else if (path.equals(WEB + "/cmd.jj")) {
                send(ex, 200, "application/json;charset=UTF-8", commands.handle(ex, Form.read(ex)));
            } else if (path.startsWith(WEB + "/fileroot/")) {
                File f = new File(fileRoot, path.substring((WEB + "/fileroot/").length()));
                if (f.isFile() && f.getCanonicalPath().startsWith(fileRoot.getCanonicalPath())) {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            } else if (path.equals(WEB + "/logo.png")) {
                send(ex, 200, "image/png", logoPng);
            } else if (path.equals(WEB + "/datas/html/common/userterms.html")) {
                send(ex, 200, "text/html;charset=UTF-8", read(new File(dataDir, "html/userterms.html")));
            } else if (path.equals(WEB) || path.equals(WEB + "/") || path.equals(WEB + "/datas/download.jsp")) {
                send(ex, 200, "text/html;charset=UTF-8", pages.download(web(ex)));
            } else if (share.matches()) {
                String html = pages.share(share.group(1), share.group(2), "1".equals(q.get("hideBottomBar")));
                send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? Pages.notFound() : html);
            } else if (path.equals(WEB + "/bainiango.html")) {
                send(ex, 200, "text/html;charset=UTF-8", pages.bainian(nvl(q.get("id")), nvl(q.get("e")), nvl(q.get("f"))));
            } else if (path.startsWith(apkPath)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t));
        }
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".amr")) {
            return "audio/amr";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (n.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    private static File findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return new File(prop);
        }
        File f = new File("stubs/server/data");
        if (f.isDirectory()) {
            return f;
        }
        // target/test-classes -> the project root
        try {
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
        } catch (Exception e) {
            return f;
        }
    }

    private static void delete(File f) {
        if (f == null) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Starts the server on the port given as the first argument (default 18080) until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("Stub server listening on " + s.getBaseUrl() + " (data " + s.dataDir
                + ", files " + s.fileRoot + ")");
        Thread.currentThread().join();
    }
}
