// Stand-in (test only): the pages behind the app's left-menu tools, on IcvssServer's HTTP server: the
// update XML (version `version`), the small APK file it names (held half-way, 10 s at most, while
// `apkHold` is set; 404 while `apkGone`; its connection dropped half-way while `apkDrops`), the log
// upload (a multipart POST whose zip is read, its entry names kept in `uploadedLogs`, answered
// {"code":4000}) and the help XML holding the help page's URL (404 unless helpAnswers). The help
// host the app names is reached through the JVM's proxy setting (routeHelpHost) pointed at this
// server.
package com.brivaro.icvss.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ToolPages {
    public volatile int version = 1;
    public volatile boolean helpAnswers = true;
    // When set, the APK stops after its first half until it is counted down.
    public volatile CountDownLatch apkHold;
    // apkGone: the server no longer holds the APK that the update XML names; apkDrops: the
    // connection drops after the APK's first half.
    public volatile boolean apkGone, apkDrops;
    public final List<String> uploadedLogs = new CopyOnWriteArrayList<>();
    public static final byte[] APK = apk();
    private final IcvssServer server;

    ToolPages(IcvssServer server) {
        this.server = server;
        server.http().createContext("/icvss/app/upgrade", ex -> IcvssServer.reply(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<update><version>" + version + "</version><force>0</force><name>doorbell.apk</name><url>" + apkUrl()
                + "</url><description>new version</description></update>"));
        server.http().createContext("/icvss/app/doorbell.apk", this::apk);
        server.http().createContext("/icvss/log/upload", this::upload);
        server.http().createContext("/brivaro/icvss/getInformation", ex -> IcvssServer.reply(ex, helpAnswers ? 200 : 404,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Information><url>" + helpUrl(ex.getRequestURI().getQuery())
                        + "</url></Information>"));
    }

    public String apkUrl() {
        return "http://" + server.distributeAddress() + "/icvss/app/doorbell.apk";
    }

    public String helpUrl(String query) {
        return "http://" + server.distributeAddress() + "/help/" + (query != null && query.contains("zh_CN") ? "zh_CN" : "en_US") + ".html";
    }

    // Plain-HTTP requests to outside hosts go to this server (loopback ones stay direct).
    public void routeHelpHost() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.distributeAddress().split(":")[1]);
    }

    public static void unrouteHelpHost() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void apk(HttpExchange ex) throws IOException {
        if (apkGone) {
            IcvssServer.reply(ex, 404, "");
            return;
        }
        ex.sendResponseHeaders(200, APK.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(APK, 0, APK.length / 2);
            out.flush();
            try {
                if (apkHold != null) apkHold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (apkDrops) {
                throw new IOException("connection dropped");
            }
            out.write(APK, APK.length / 2, APK.length - APK.length / 2);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"upload\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        if (start < 0) {
            IcvssServer.reply(ex, 200, "{\"code\":4001}");
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, start + 4, body.length - start - 4))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                uploadedLogs.add(e.getName());
            }
        }
        IcvssServer.reply(ex, 200, "{\"code\":4000}");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.brivaro.doorbell\"/>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
