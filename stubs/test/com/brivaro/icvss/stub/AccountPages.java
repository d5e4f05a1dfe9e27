// Stand-in (test only): the ICVSS server's account web pages on IcvssServer's HTTP server (reached over
// its TLS address): a captcha picture opening a session (Set-Cookie), the name check, register, the
// forgotten-password email, send-code and verify steps, and "repass"; answers come from the server's
// accounts, which keep the MD5 the login sends. The code "sent" by mail is kept in sentCode.
package com.brivaro.icvss.stub;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountPages {
    static class Session {
        String captcha, user, code;
    }

    public final Map<String, String> emails = new ConcurrentHashMap<>();
    public volatile String captcha, sentCode;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final IcvssServer server;
    private final Random random = new Random();

    AccountPages(IcvssServer server) {
        this.server = server;
        server.http().createContext("/icvss/captcha", this::captcha);
        server.http().createContext("/icvss/account/", ex -> {
            Map<String, String> q = query(ex);
            Session s = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            String page = ex.getRequestURI().getPath().substring("/icvss/account/".length());
            IcvssServer.reply(ex, 200, IcvssServer.json("code", answer(page, q, s == null ? new Session() : s)).toString());
        });
        server.methods.put("repass", (p, m) -> {
            boolean ok = p.account.pwd.equals(md5(m.optString("oldpass")));
            if (ok) {
                p.account.pwd = md5(m.optString("newpass"));
            }
            p.send(IcvssServer.json("method", "repass", "code", ok ? 4000 : 4203));
        });
    }

    // A known user with an email, as registration leaves it (pwd: the plain password).
    public void addAccount(String user, String pwd, String email) {
        server.addAccount(user, md5(pwd));
        emails.put(user, email);
    }

    private int answer(String page, Map<String, String> q, Session s) {
        switch (page) {
            case "check":
                if ("name".equals(q.get("type"))) {
                    return server.accounts.containsKey(q.get("name")) ? 4000 : 4001;
                }
                if (s.captcha == null || !s.captcha.equals(q.get("code"))) {
                    return 4603;
                }
                s.user = userOf(q.get("name"));
                return s.user == null ? 4401 : 4000;
            case "register":
                if (s.captcha == null || !s.captcha.equals(q.get("authcode"))) {
                    return 4603;
                }
                if (server.accounts.containsKey(q.get("username"))) {
                    return 4404;
                }
                addAccount(q.get("username"), q.get("passwd"), q.get("email"));
                return 4000;
            case "sendcode":
                if (s.user == null) {
                    return 4301;
                }
                s.code = sentCode = String.valueOf(100000 + random.nextInt(900000));
                return 4000;
            case "verify":
                if (s.user == null) {
                    return 4301;
                }
                if (s.code == null || !s.code.equals(q.get("account"))) {
                    return 4302;
                }
                server.accounts.get(s.user).pwd = md5(q.get("password"));
                return 4000;
            default:
                return 4003;
        }
    }

    private String userOf(String email) {
        for (Map.Entry<String, String> e : emails.entrySet()) {
            if (e.getValue().equalsIgnoreCase(email)) {
                return e.getKey();
            }
        }
        return null;
    }

    private void captcha(HttpExchange ex) throws IOException {
        Session s = new Session();
        s.captcha = captcha = String.valueOf(1000 + random.nextInt(9000));
        String id = "JSESSIONID=" + Long.toHexString(random.nextLong());
        sessions.put(id, s);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        ex.getResponseHeaders().add("Set-Cookie", id + "; Path=/");
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
