// Stand-in (test only) for the ICVSS server, on loopback with free ports. A plain JDK HttpServer
// (distributeAddress()) answers distribute and holds the pages (others add them with http()); the
// server's own address() speaks TLS (a keytool-made certificate, put in the JVM's trust store
// setting): HTTPS requests are handed on to that HttpServer, WebSocket upgrades become WsPeers whose
// JSON messages are answered through the `methods` map from the in-memory accounts, devices, records
// and locks; messages "to" a device go to its Doorbell.
package com.brivaro.icvss.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class IcvssServer {
    public interface Method {
        void handle(WsPeer peer, JSONObject msg) throws Exception;
    }

    public static class Account {
        public final String user, uid;
        public volatile String pwd, token;
        public final List<String> devices = new CopyOnWriteArrayList<>();

        Account(String user, String pwd, String uid) {
            this.user = user;
            this.pwd = pwd;
            this.uid = uid;
        }
    }

    public final Map<String, Method> methods = new ConcurrentHashMap<>();
    public AccountPages accountPages;
    public ToolPages toolPages;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Doorbell> devices = new ConcurrentHashMap<>();
    // Records, each with "devid" (the device's bid); lock ones also with "lid".
    public final List<JSONObject> alarms = new CopyOnWriteArrayList<>(), rings = new CopyOnWriteArrayList<>(),
            locks = new CopyOnWriteArrayList<>(), lockMessages = new CopyOnWriteArrayList<>(),
            lockAlarms = new CopyOnWriteArrayList<>();
    public final List<WsPeer> peers = new CopyOnWriteArrayList<>();
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public volatile boolean answerPings = true;
    // The latest doorbell firmware (packed version) the server offers.
    public volatile int firmware = 1040;
    // A 1x1 GIF, a picture to store as media.
    public static final byte[] IMAGE = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
    // What the devices uploaded (an alarm's picture, zip or mp4, a ring's preview), by its id (fid): the image URL serves it.
    public final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Map<String, Doorbell> addRequests = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private ServerSocket socket;
    private HttpServer http;
    private static SSLContext tls;

    public IcvssServer start() throws Exception {
        tls = tls();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/icvss/distribute", ex -> reply(ex, 200, json("ip", address()).toString()));
        // image?uid&token&id&bid: a stale token gets code 4403, an unknown id 4607, as JSON error bodies
        http.createContext("/icvss/image", ex -> {
            Map<String, String> q = new ConcurrentHashMap<>();
            for (String pair : ex.getRequestURI().getQuery().split("&")) {
                q.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            boolean known = accounts.values().stream().anyMatch(a -> a.uid.equals(q.get("uid")) && q.getOrDefault("token", "").equals(a.token));
            byte[] data = media.get(q.getOrDefault("id", ""));
            if (!known || data == null) {
                reply(ex, known ? 404 : 403, json("code", known ? 4607 : 4403).toString());
            } else {
                reply(ex, 200, data);
            }
        });
        http.start();
        socket = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread(() -> {
            while (!socket.isClosed()) {
                Socket s = socket.accept();
                thread(() -> serve(s));
            }
        });
        registerMethods();
        accountPages = new AccountPages(this);
        toolPages = new ToolPages(this);
        return this;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        for (WsPeer peer : peers) {
            peer.close();
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String address() {
        return "127.0.0.1:" + port();
    }

    public String distributeAddress() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public HttpServer http() {
        return http;
    }

    public Account addAccount(String user, String pwd) {
        Account account = new Account(user, pwd, "u" + ids.incrementAndGet());
        accounts.put(user, account);
        return account;
    }

    // A doorbell bound to the user's account (user null: not bound), online.
    public Doorbell addDevice(String user, String uid, String name) {
        Doorbell bell = new Doorbell(this, uid, "b" + ids.incrementAndGet(), name);
        devices.put(uid, bell);
        if (user != null) {
            accounts.get(user).devices.add(uid);
        }
        return bell;
    }

    // Sends a message to every connection logged in as the user.
    public void push(String user, JSONObject msg) {
        for (WsPeer peer : peers) {
            if (peer.account != null && peer.account.user.equals(user)) {
                peer.send(msg);
            }
        }
    }

    // The device asks to be added to the user's account (on_addbdy_req); returns the request id.
    public String requestAdd(String user, Doorbell bell) {
        String reqid = "r" + ids.incrementAndGet();
        addRequests.put(reqid, bell);
        push(user, json("method", "on_addbdy_req", "reqid", reqid, "bdyname", bell.name, "uid", bell.uid, "oldbdy", owner(bell.uid)));
        return reqid;
    }

    // The user whose account holds the device, or null.
    public String owner(String uid) {
        for (Account account : accounts.values()) {
            if (account.devices.contains(uid)) {
                return account.user;
            }
        }
        return null;
    }

    void pushToOwners(Doorbell bell, JSONObject msg) {
        for (Account account : accounts.values()) {
            if (account.devices.contains(bell.uid)) {
                push(account.user, msg);
            }
        }
    }

    void receive(WsPeer peer, String text) {
        try {
            JSONObject msg = new JSONObject(text);
            received.add(msg);
            String method = msg.optString("method");
            Method handler = methods.get(method);
            Doorbell bell = devices.get(msg.optString("to"));
            if (peer.account == null && !"login".equals(method)) {
                return;
            } else if (handler != null) {
                handler.handle(peer, msg);
            } else if (bell != null) {
                bell.receive(peer, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerMethods() {
        methods.put("login", (p, m) -> {
            Account account = accounts.get(m.optString("user"));
            if (account == null || !account.pwd.equals(m.optString("pwd"))) {
                p.send(json("method", "login", "code", 4003));
                return;
            }
            account.token = "t" + ids.incrementAndGet();
            p.account = account;
            peers.add(p);
            p.send(json("method", "login", "code", 4000, "uid", account.uid, "token", account.token,
                    "stun_host", "127.0.0.1", "stun_port", port(), "relay_host", "127.0.0.1", "relay_port", port(),
                    "turn_host", "127.0.0.1", "turn_port", port(), "turn_user", account.uid,
                    "turn_pwd", account.token, "srvflx", p.address()));
        });
        methods.put("getok", (p, m) -> p.send(json("method", "getok", "token", p.account.token, "life", 3600)));
        methods.put("bdylist", (p, m) -> {
            JSONArray list = new JSONArray(), onlines = new JSONArray();
            for (String uid : p.account.devices) {
                list.put(devices.get(uid).entry());
                onlines.put(devices.get(uid).online());
            }
            p.send(json("method", "bdylist", "bdylist", list, "onlines", onlines));
        });
        methods.put("rmbdy_req", (p, m) -> {
            Doorbell bell = byBid(m.optString("bid"));
            boolean ok = bell != null && p.account.devices.remove(bell.uid);
            p.send(json("method", "rmbdy_result", "code", ok ? 4000 : 4004, "bid", m.optString("bid")));
        });
        methods.put("on_addbdy_resp", (p, m) -> {
            Doorbell bell = addRequests.remove(m.optString("reqid"));
            if (bell != null && m.optInt("allow") == 1) {
                p.account.devices.add(bell.uid);
                p.send(json("method", "on_addbdy_result", "code", 4000, "added_bdy", bell.entry(),
                        "onlines", new JSONArray().put(bell.online()), "userName", p.account.user));
            } else {
                p.send(json("method", "on_addbdy_result", "code", 4001));
            }
        });
        methods.put("setnick", (p, m) -> {
            Doorbell bell = byBid(m.optString("bid"));
            if (bell != null) {
                bell.nick = m.optString("nick");
            }
            p.send(json("method", "setnick", "code", bell == null ? 4004 : 4000, "bid", m.optString("bid"), "nick", m.optString("nick")));
        });
        methods.put("almlist", (p, m) -> p.send(page(alarms, m)));
        methods.put("ringlist", (p, m) -> p.send(page(rings, m)));
        methods.put("lockmsglist", (p, m) -> p.send(page(lockMessages, m)));
        methods.put("lockalarmlist", (p, m) -> p.send(page(lockAlarms, m)));
        methods.put("locklist", (p, m) -> p.send(page(locks, m)));
        methods.put("delalm", (p, m) -> p.send(delete(alarms, m, m.optString("bid", null), "aid")));
        methods.put("delring", (p, m) -> p.send(delete(rings, m, m.optString("bid", null), "fid")));
        methods.put("dellockmsg", (p, m) -> p.send(delete(lockMessages, m, m.optString("devid"), "oid")));
        methods.put("dellockalarm", (p, m) -> p.send(delete(lockAlarms, m, m.optString("devid"), "aid")));
    }

    // One page of the records of msg's devid (and lid), in msg's time range (when given).
    private static JSONObject page(List<JSONObject> records, JSONObject msg) throws JSONException {
        List<JSONObject> match = new ArrayList<>();
        for (JSONObject r : records) {
            long time = r.optLong("time");
            if (r.optString("devid").equals(msg.optString("devid")) && (!msg.has("lid") || r.optString("lid").equals(msg.optString("lid")))
                    && (!msg.has("start") || time >= msg.getLong("start")) && (!msg.has("end") || time <= msg.getLong("end"))) {
                match.add(r);
            }
        }
        int offset = msg.optInt("offset"), limit = msg.optInt("limit", match.size());
        JSONArray list = new JSONArray();
        for (int i = offset; i < match.size() && i < offset + limit; i++) {
            list.put(match.get(i));
        }
        return json("method", msg.getString("method"), "code", 4000, "devid", msg.optString("devid"),
                "lid", msg.optString("lid"), "total", match.size(), "list", list);
    }

    private static JSONObject delete(List<JSONObject> records, JSONObject msg, String devid, String idKey) throws JSONException {
        JSONArray ids = msg.optJSONArray(idKey);
        int count = 0;
        for (JSONObject r : records) {
            boolean listed = false;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                listed |= ids.getString(i).equals(r.optString(idKey));
            }
            boolean mine = devid == null || (r.optString("devid").equals(devid) && (!msg.has("lid") || r.optString("lid").equals(msg.optString("lid"))));
            if (mine && (msg.optInt("delall") == 1 || listed) && records.remove(r)) {
                count++;
            }
        }
        return json("method", msg.getString("method"), "code", 4000, "count", count);
    }

    private Doorbell byBid(String bid) {
        for (Doorbell bell : devices.values()) {
            if (bell.bid.equals(bid)) {
                return bell;
            }
        }
        return null;
    }

    public static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void reply(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // One TLS connection: a WebSocket upgrade or HTTP requests.
    private void serve(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b == -1) {
                s.close();
                return;
            }
            head.write(b);
        }
        String request = head.toString("ISO-8859-1");
        String key = header(request, "Sec-WebSocket-Key");
        OutputStream out = s.getOutputStream();
        if (key == null) {
            Socket inner = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
            inner.getOutputStream().write(head.toByteArray());
            InputStream from = in;
            Socket outer = s;
            thread(() -> pipe(from, inner.getOutputStream(), inner, outer));
            pipe(inner.getInputStream(), out, inner, outer);
            return;
        }
        byte[] sha = MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        new WsPeer(this, s, in).run();
    }

    private static String header(String request, String name) {
        for (String line : request.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static void pipe(InputStream in, OutputStream out, Socket a, Socket b) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } finally {
            a.close();
            b.close();
        }
    }

    private interface Body {
        void run() throws Exception;
    }

    private static void thread(Body body) {
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (IOException ignored) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "icvss-stub");
        t.setDaemon(true);
        t.start();
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = new File(Files.createTempDirectory("icvss-stub").toFile(), "server.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            // HTTPS made before this (e.g. by an earlier test) fixed the JVM's default socket factory: renew it
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            tls = context;
        }
        return tls;
    }
}
