// Stand-in (test only): the doorbell's side of the hotspot setup. It listens on ADDRESS:9527 (the
// app sends to its own address with the last byte 1) for the add_device datagram, answers OK, or
// FAIL when the Wi-Fi password is not the one it expects, and once the user's app logs in again
// registers with the stand-in server under that user, which pushes on_addbdy_result.
package com.brivaro.icvss.stub;

import static com.brivaro.icvss.stub.IcvssServer.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HotspotDoorbell {
    public static final String ADDRESS = "127.0.5.1";
    public final IcvssServer server;
    public final String uid, name, wifiPassword;
    public volatile JSONObject request;
    public volatile Doorbell bell;
    private DatagramSocket socket;

    public HotspotDoorbell(IcvssServer server, String uid, String name, String wifiPassword) {
        this.server = server;
        this.uid = uid;
        this.name = name;
        this.wifiPassword = wifiPassword;
    }

    public HotspotDoorbell start() throws Exception {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), 9527));
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        try {
            while (!socket.isClosed()) {
                DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                socket.receive(in);
                JSONObject msg = new JSONObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                request = msg;
                JSONArray param = msg.getJSONArray("param");
                boolean ok = wifiPassword.equals(param.getString(1));
                if (ok) {
                    registerOnNextLogin(param.getString(2));
                }
                byte[] answer = (ok ? "OK" : "FAIL").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
            }
        } catch (Exception e) {
            if (!socket.isClosed()) {
                e.printStackTrace();
            }
        }
    }

    // Once the user logs in again (within 60 s), joins the account and tells that connection.
    public void registerOnNextLogin(String user) {
        List<WsPeer> before = new ArrayList<>(server.peers);
        Thread t = new Thread(() -> {
            try {
                register(user, before);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    // Joins the user's account at once (as after scanning the app's QR code) and tells the user;
    // a doorbell another account holds is refused with 4404 and that account's name.
    public void registerNow(String user) throws Exception {
        String owner = server.owner(uid);
        if (owner != null && !owner.equals(user)) {
            server.push(user, json("method", "on_addbdy_result", "code", 4404, "userName", owner));
            return;
        }
        bell = server.addDevice(user, uid, name);
        server.push(user, json("method", "on_addbdy_result", "code", 4000, "added_bdy", bell.entry(),
                "onlines", new JSONArray().put(bell.online()), "userName", user));
    }

    private void register(String user, List<WsPeer> before) throws Exception {
        for (int i = 0; i < 600; i++) {
            for (WsPeer peer : server.peers) {
                if (!before.contains(peer) && peer.account != null && peer.account.user.equals(user)) {
                    registerNow(user);
                    return;
                }
            }
            Thread.sleep(100);
        }
    }
}
