/*
 * Runs the signed-in user's session with the server and keeps a cache of buddies that currently
 * hold a live connection. Login goes through fetchServerIp, which looks up the server address over
 * HTTP, stores it in preferences and then either reports the raw reply to the callback or hands
 * the address to the websocket listener. Later work is posted to the engine as tasks built around
 * this manager. Incoming engine messages reach handle, where buddy lists and device-status pushes
 * are parsed into Buddy records, reconciled with the buddies map keyed by uid, and passed on to
 * the callback. uid, token, server address and role live in a PreferenceStore created lazily from
 * context, so context must be set before any of them is read or written.
 */
package com.brivaro.icvss.core.module.buddy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.api.UrlConfig;
import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.util.PreferenceStore;
import com.brivaro.icvss.util.UrlFormatter;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.discovery.DiscoveryListener;
import com.brivaro.icvss.core.module.discovery.DiscoveryService;
import com.brivaro.icvss.core.module.discovery.DiscoverySession;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.nio.base.Session;
import com.brivaro.icvss.nio.server.SocketServer;
import com.brivaro.icvss.websocket.WebSocketConnection;
import com.brivaro.icvss.websocket.ConnectionListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager implements MessageHandler {

    private final int stateOne;

    private final int stateTwo;

    /**
     * Logs every cached buddy, then clears the cache; entries only come back through later
     * bdylist, on_addbdy_result or devst messages handled below.
     */
    public void onLoginSuccess() {
        Iterator entries = buddies.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Buddy buddy = (Buddy) entry.getValue();
            Logger.info("user", " onLoginSuccess start buddies.get(i): " + buddy);
        }
        buddies.clear();
        entries = buddies.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Buddy buddy = (Buddy) entry.getValue();
            Logger.info("user", " onLoginSuccess end buddies.get(i): " + buddy);
        }
    }
    /**
     * Cache of buddies keyed by uid. An entry is put here only when its status is active, and an
     * OFFLINE update removes it unless it still holds a LAN session.
     */
    HashMap buddies = new HashMap();
    private List pendingOps = new ArrayList();

    private PeerType role;
    String userId;
    String loginId;

    private DiscoveryService loginTask;
    private DiscoverySession heartbeatTask;

    private boolean active;

    String loginUser;
    String loginPwd;

    private String serverHost;
    ICVSSCore sender;
    ICVSSEngineImpl engine;
    Handler handler;

    private PreferenceStore preferences;
    private Context context;
    
    WebSocketConnection wsClient;
    EventListener callback = null;
 // 回调，负责向用户抛出响应
    private int connectTimeout = 15000; // 连接超时时间 15s
    private String multicastAddress = "224.101.113.117";
    private int multicastPort = 7020;
    private int lanPort = 8020;
    SocketServer lanClient;
    private String appVersionName;
    private int appVersionCode;

    TimerTask pingTimeoutTask = null; // ping定时器
    boolean pingReady; // ping命令是否就绪

    /**
     * Both listeners are given this manager, so discovery and websocket events come back here;
     * wsListener also receives the server address from fetchServerIp and startLogin.
     */
    private DiscoveryListener connectListener = new DiscoveryListenerImpl(this);

    private ConnectionListener wsListener = new WebSocketListenerImpl(this);

    private String loginName;
    private String loginSecret;


    /**
     * Collaborators and role are stored before setServerHost, which reads role; heartbeatTask is
     * still null here, so only serverHost is set.
     */
    public UserManager(String host, PeerType role, ICVSSCore sender, ICVSSEngineImpl engine, EventListener callback) {
        this.stateOne = 1;
        this.stateTwo = 2;
        this.handler = new UserHandler(this);
        this.pingReady = true;
        this.engine = engine;
        this.callback = callback;
        this.sender = sender;
        this.role = role;
        setServerHost(host);
    }


    /**
     * Builds a buddy from a list entry and leaves uid, status and sessions unset, so such a record
     * gets a cache key only after an online entry is merged onto it. For CLIENT the name is
     * lower-cased, e.g. "Cam01" becomes "cam01"; for other roles a missing nick falls back to
     * name.
     */
    private Buddy parseBuddy(JSONObject json) {
        Buddy buddy = new Buddy();
        String name = json.optString("name", null);
        String nickname = json.optString("nick", null);
        String bid = json.optString("bid", null);
        int type = json.optInt("role");

        if (role == PeerType.CLIENT) {
            if (StringUtils.isNotEmpty(name)) {
                name = name.toLowerCase();
            }
        } else if (nickname == null) {
            nickname = name;
        }

        buddy.setBid(bid);
        buddy.setName(name);
        buddy.setNickname(nickname);
        buddy.setType(type);

        return buddy;
    }

    /**
     * Parses a full device-status record. A missing status field becomes OFFLINE, and any other
     * value goes through BuddyStatus.fromCode, so 7 gives UNKNOWN. bid falls back to uid, and the
     * message channel becomes the web session only for an active status, so an offline record
     * carries no session.
     */
    private Buddy parseBuddyDetail(JSONObject json, Session channel) {
        Buddy buddy = new Buddy();
        String uid = json.optString("uid", null);
        String bid = json.optString("bid", null);
        String name = json.optString("name", null);
        String nickname = json.optString("nick", null);
        int remoteupg = json.optInt("remoteupg");
        int dupg = json.optInt("dupg");
        int type = json.optInt("role");
        BuddyStatus status = BuddyStatus.UNKNOWN;
        try {
            int state = json.optInt("status", -1);
            if (state == -1) {
                status = BuddyStatus.OFFLINE; // if buddy online, server will return status field
            } else {
                status = BuddyStatus.fromCode(state);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (role == PeerType.CLIENT) {
            if (StringUtils.isNotEmpty(name)) name = name.toLowerCase();
        } else {
            nickname = nickname == null? name : nickname;
        }
        bid = bid == null? uid : bid;

        buddy.setNickname(nickname);
        buddy.setUid(uid);
        buddy.setBid(bid);
        buddy.setName(name);
        buddy.setStatus(status);
        buddy.setDupg(dupg);
        buddy.setType(type);
        buddy.setRemoteupg(remoteupg);
        if (status.isActive()) {
            buddy.setWebSocket(channel);
        }
        return buddy;
    }


    /**
     * For "added_bdy" the body holds one buddy object under that key; for any other method it
     * holds an array under the method name. Entries from "onlines" are matched to list entries by
     * bid and merged onto a copy, and that copy's uid, which comes from the online entry, picks
     * the cache slot.
     */
    private List mergeBuddyList(String method, JSONObject json, Session channel) {
        List buddyList = null;
        if (! "added_bdy".equals(method)) {
            JSONArray jarray = json.optJSONArray(method);
            buddyList = new ArrayList(jarray.length());
            int s = jarray.length();
            for (int i = 0; i < s; i++) {
                JSONObject jobj = jarray.optJSONObject(i);
                Buddy buddy = parseBuddy(jobj);
                buddyList.add(buddy);
            }
        } else {
            JSONObject jobj = json.optJSONObject(method);
            buddyList = new ArrayList(1);
            Buddy buddy = parseBuddy(jobj);
            buddyList.add(buddy);
        }

        // A missing onlines array counts as empty, so every buddy is returned unmerged and the
        // cache is not touched.
        JSONArray onlines = json.optJSONArray("onlines");
        if (onlines == null) {
            onlines = new JSONArray();
        }
        List onlineList = new ArrayList(onlines.length());
        int s = onlines.length();
        for (int i = 0; i < s; i++) {
            JSONObject jobj = onlines.optJSONObject(i);
            Buddy buddy = parseOnlineBuddy(jobj, channel);
            onlineList.add(buddy);
        }

        List newList = new ArrayList();
        for (int i = 0; i < buddyList.size(); i++) {
            Buddy buddy = (Buddy)buddyList.get(i);
            boolean add_flag = false;
            for (int j = 0; j < onlineList.size(); j++) {
                Buddy online = (Buddy)onlineList.get(j);
                if (buddy.getBid().equals(online.getBid())) {
                    add_flag = true;
                    Buddy merged = buddy.copyForRole(role);
                    merged.merge(online);
                    Buddy inbuddy = (Buddy) buddies.get(merged.getUid());
                    // Example: list entry bid b1 and online entry {bid b1, uid u1, status 1} give
                    // an ONLINE copy carrying the channel; with no cached u1 it is stored under
                    // u1, while an OFFLINE copy would not be stored.
                    if (inbuddy == null) {
                        Logger.info("user", "[buddies] not found ", merged.toString());
                        if (merged.getStatus().isActive()) {
                            buddies.put(merged.getUid(), merged);
                        }
                    } else if (BuddyStatus.OFFLINE == merged.getStatus()) {
                        inbuddy.setWebSocket(null);
                        inbuddy.setStatus(merged.getStatus());
                        if (inbuddy.getLanSocket() == null) {
                            buddies.remove(merged.getUid());
                        }
                    } else {
                        // Merging into the cached object instead of replacing it keeps the fields
                        // merge never copies, such as lanIP and lanPort.
                        inbuddy.merge(merged);
                    }
                    // The list gets a fresh copy, so later changes to the cached object do not
                    // show in it.
                    newList.add(merged.copyForRole(role));
                } else if (buddy.getUid() != null) {
                    online.getUid();
                }
            }
            // Buddies with no matching online entry are still returned, with the null status
            // parseBuddy left.
            if (! add_flag) {
                newList.add(buddy.copyForRole(role));
            }
        }
        return newList;
    }

    /**
     * Reads only uid, bid, remoteupg and status from an online entry; a missing status means
     * OFFLINE, and the channel is attached only for active states, e.g. status 2 (CALLING) gets it
     * and status 0 does not.
     */
    private Buddy parseOnlineBuddy(JSONObject json, Session channel) {
        Buddy buddy = new Buddy();
        String uid = json.optString("uid", null);
        String bid = json.optString("bid", null);
        int remoteupg = json.optInt("remoteupg");
        int state = json.optInt("status", -1);
        BuddyStatus status;
        if (state == -1) {
            status = BuddyStatus.OFFLINE; // if buddy online, server will return status field
        } else {
            status = BuddyStatus.fromCode(state);
        }

        buddy.setBid(bid);
        buddy.setUid(uid);
        buddy.setRemoteupg(remoteupg);
        buddy.setStatus(status);
        if (status.isActive()) {
            buddy.setWebSocket(channel);
        }
        return buddy;
    }

    /**
     * Closes any earlier client first, so the manager never holds two; the new connection is
     * bounded by connectTimeout.
     */
    final void connectAndLogin(String host, String key, String lan_address, String lang, JSONObject phoneInfo) {
        if (wsClient != null) {
            Logger.warn( "user", "Warning, this use is logined, try to relogin");
            wsClient.close();
        }

        wsClient = new WebSocketConnection(wsListener);
        String url = UrlConfig.wsUrl(host, lang);
        wsClient.connect(url, key, lan_address, phoneInfo, connectTimeout);
    }

    /**
     * The app version is read on every call, but phoneInfo is built only while it is null, which
     * is why login clears it first so the newly saved role is picked up. Any failure is printed
     * and swallowed.
     */
    private void readPhoneInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersionCode = packageInfo.versionCode;
            appVersionName = packageInfo.versionName;
            if (phoneInfo == null) {
                String model = android.os.Build.MODEL; // 手机型号
                String release = android.os.Build.VERSION.RELEASE; // android系统版本号
                String macAddress = getMacAddress2(context);
                int roleTemp = getRole();
                Logger.info("user", "UserManagerLogs, getPhoneInfo roleTemp-------------->", roleTemp);
                phoneInfo = new JSONObject();
                phoneInfo.put("role", roleTemp);
                phoneInfo.put("pt", "android");
                phoneInfo.put("ver", appVersionCode);
                phoneInfo.put("locale", "zh_CN");
                phoneInfo.put("mac", macAddress);
                phoneInfo.put("model", model);
                phoneInfo.put("osVer", release);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    JSONObject phoneInfo;

    /**
     * An existing heartbeat session is pointed at the new host as well.
     */
    private void setServerHost(String host) {
        if (this.role == PeerType.CLIENT) {
            RandomStringUtils.random(16, true, true);
        }
        this.serverHost = host;
        if (this.heartbeatTask != null) {
            this.heartbeatTask.setAddress(host);
        }
    }

    /**
     * Both objects are nulled after closing, so a second call closes nothing again; the manager is
     * then marked inactive.
     */
    private void releaseTasks() {
        if (this.loginTask != null) {
            this.loginTask.close();
            this.loginTask = null;
        }
        if (this.heartbeatTask != null) {
            this.heartbeatTask.close();
            this.heartbeatTask = null;
        }
        active = false;
    }


    /**
     * Schedules a PingTimeoutTask 3000 ms ahead; the returned task is kept so cancelPingTimeout
     * can stop it.
     */
    final void startPingTimeout() {
        if (this.engine == null) {
            Logger.error("user", "startPingTimeoutTask, engine is null");
            return;
        }
        pingTimeoutTask = this.engine.scheduleTask(new PingTimeoutTask(this), 3000);
    }

    /**
     * Sets pingReady back to true and cancels the pending timeout; with none scheduled only the
     * flag changes.
     */
    final void cancelPingTimeout() {
        pingReady = true;
        if (pingTimeoutTask != null) {
            pingTimeoutTask.cancel();
            pingTimeoutTask = null;
        }
    }

    /**
     * 获取手机MAC地址
     * @param cxt
     * @return 手机wifi对应的MAC
     */
    public String getMacAddress2(Context cxt){
        WifiManager wifi = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
    
    
    /**
     * Stores the credentials that buildAuthUrl and buildAccountUrl later read, then builds the
     * login URL on the stored server address; returns null when the text is not a valid URL.
     */
    public URL buildLoginUrl(String loginName, String loginSecret, String gotIp){
        this.loginName = loginName;
        this.loginSecret = loginSecret;
        String url = UrlConfig.loginUrl(getServerIp(), this.loginName, this.loginSecret, gotIp);
        URL url1 = null;
        try {
            url1 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url1;
    }
    
    /**
     * The lazy PreferenceStore is built from context, so context must be set first; login sets it
     * before calling here.
     */
    public void saveRole(int role){
    	if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
    	preferences.putInt("loginInfo_role", role);
    }

    /**
     * Unlike login, this only starts the server lookup; the given context builds the preferences
     * but is not kept in the context field.
     */
    public void requestLogin(Context context, String username, String gotIp) {
        this.loginUser = username;
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        String url = UrlConfig.loginServerUrl(this.loginUser, gotIp);
        new FetchServerIpThread(this, this.loginUser, url).start();
    }

    /**
     * Reuses the stored server address instead of looking it up again.
     */
    public void startLogin() {
        wsListener.onTokenResult(getServerIp());
    }

    /**
     * 登陆
     * @param context
     * @param username_display 用户名
     * @param password 密码
     */
    public void login(Context context, String username_display, String password, String gotIp, int role) {
        // Set before saveRole, which may create the PreferenceStore from it.
        this.context = context;
        this.cachedUid = null;
        this.loginUser = username_display;
        this.loginPwd = password;
        // Saved before readPhoneInfo, which reads it back through getRole into phoneInfo.
        saveRole(role);
        phoneInfo = null;
        //获取appVersionName和appVersionCode
        readPhoneInfo(context);
        Logger.info("user", "UserManagerLogs, User role------------->", role);
        String url = UrlConfig.loginServerUrl(this.loginUser, gotIp); // 获取登录的URL

        // The lookup runs on a FetchServerIpThread started here, so login returns before any
        // network reply.
        new FetchServerIpThread(this, this.loginUser, url).start();
    }

    /**
     * Dispatches on message.method; every branch except "getok" passes the raw body to callback.
     * An exception in any branch, such as a missing "code" in on_addbdy_result, is printed and
     * swallowed, and the callback is then skipped for that message.
     */
    @Override
    public void handle(EngineMessage message) {
        JSONObject json = message.body;
        String method = message.method;
        try {
            if (method.equals("bdylist")) {
                mergeBuddyList("bdylist", json, message.channel);
                callback.onEvent(json); // 处理/onEventListener/接口的数据
            } else if ("getok".equals(method)) {
                Logger.info("user", " METHOD_ALARM_GETOK token start---------->");
                String token = json.optString("token");
                json.optLong("life");
                // Kept in preferences, where getToken and the URL builders read it.
                setToken(token);
            } else if (method.equals("on_addbdy_result")) {
                // Only result code 4000 updates the cache; other codes are still reported to the
                // callback.
                if (json.getInt("code") == 4000) {
                    mergeBuddyList("added_bdy", json, message.channel);
                }
                callback.onEvent(json); // 处理/onEventListener/接口的数据
            } else if (method.equals("devst")) {
                Buddy buddy = parseBuddyDetail(json, message.channel);
                if (buddy == null) {
                    Logger.error("user", "create buddy from json failed");
                } else {
                    // Same reconciliation as in mergeBuddyList, except that an OFFLINE update also
                    // copies remoteupg and there is no bid matching step.
                    Buddy inbuddy = (Buddy) buddies.get(buddy.getUid());
                    List buddyList = new ArrayList(1);
                    if (inbuddy == null) {
                        if (buddy.getStatus().isActive()) {
                            buddies.put(buddy.getUid(), buddy);
                        }
                        buddyList.add(buddy.copyForRole(role));
                    } else {
                        Logger.info("user", "[devst] old buddy: ", inbuddy);
                        if (buddy.getStatus() == BuddyStatus.OFFLINE) {
                            inbuddy.setWebSocket(null);
                            inbuddy.setStatus(buddy.getStatus());
                            inbuddy.setRemoteupg(buddy.getRemoteupg());
                            if (inbuddy.getLanSocket() == null) {
                                buddies.remove(buddy.getUid());
                            }
                        } else {
                            inbuddy.merge(buddy);
                        }
                        buddyList.add(inbuddy.copyForRole(role));
                    }
                    callback.onEvent(json); // 处理/onEventListener/接口的数据
                }
            } else {
                callback.onEvent(json); // 处理/onEventListener/接口的数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeBuddy(String uid) {
        buddies.remove(uid);
    }

    public void sendCommand(String uid, int cmd) {
        this.engine.postTask(new AddBuddyRespTask(this, uid, cmd));
    }

    /**
     * The current phoneInfo reference is captured before posting, so a later login that resets the
     * field does not change what this task gets.
     */
    public void loginWithToken(String serverIp, String token) {
        Logger.info("user", " UserManagerLogs, login start-------------->");
        setServerHost(serverIp);
        JSONObject phoneInfo = this.phoneInfo;
        engine.postTask(new LocalLoginTask(this, token, phoneInfo));
    }

    /**
     * serverHost is set to the LAN address, not to host, before the login task is posted.
     */
    public void loginWithCredentials(String host, String key, String lan_address, String lang, JSONObject phoneInfo) {
        setServerHost(lan_address);
        this.engine.postTask(new LoginTask(this, host, key, lan_address, lang, phoneInfo));
    }

    /**
     * Like connectAndLogin, but connects to the stored server address as role "user" with the
     * saved login name.
     */
    public void connectWebSocket(String lang, JSONObject phoneInfo) {
        if (wsClient != null) {
            Logger.warn( "user", "Warning, this use is logined, try to relogin");
            wsClient.close();
        }

        wsClient = new WebSocketConnection(wsListener);
        String url = UrlConfig.userWsUrl(getServerIp());
        wsClient.connectWithRole(url, "user", this.loginUser, lang, true, phoneInfo, connectTimeout);

    }

    public String getUserId() {
        return userId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing without a client; an IOException from send is printed, not rethrown.
     */
    public void sendWsMessage(String msg) {
        if (wsClient != null)
            try {
                wsClient.send(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void sendAddBuddy(String name, String nickname) {
        engine.postTask(new RepassTask(this, name, nickname));
    }

    /**
     * Scans values instead of looking up the key, so it also finds a buddy whose uid was changed
     * by merge after it was stored.
     */
    public Buddy findBuddyByUid(String buddyUid) {
        assert buddyUid != null;
        Iterator entries = buddies.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Buddy buddy = (Buddy) entry.getValue();
            if (buddy.getUid() != null && buddy.getUid().equals(buddyUid)) {
                return buddy;
            }
        }
        return null;
    }

    public void sendBuddyUpdate(String nickname, String bid) {
        engine.postTask(new SetNickNameTask(this, bid, nickname));
    }

    String cachedUid;

    /**
     * 方法:用于判断sdk与服务器的长连接是否连接
     * @return
     */
    public boolean isConnected() {
        return wsClient == null? false : wsClient.isConnected();
    }

    /**
     * Closes and drops the client, so isConnected returns false afterwards; the buddy cache and
     * stored preferences are kept.
     */
    public void logout() {
        Logger.debug("user", " userManager logout start..");
        if (wsClient != null) {
            Logger.debug("user", " wsClient close start..");

            wsClient.close();
            wsClient = null;
        }
    }

    public void sendGetBuddy (String buddyUid) {
        engine.postTask(new RemoveBuddyTask(this, buddyUid));
    }

    /**
     * Blocks on an HTTP GET with 15-second connect and read timeouts and takes "ip" from the JSON
     * reply. A non-200 code, I/O error, empty body or bad JSON leaves the address null, and a
     * reply without "ip" gives an empty string; either is still stored. With an empty user name
     * the parsed JSON, possibly null, goes to the callback; otherwise the address goes to
     * wsListener.onTokenResult.
     */
    public void fetchServerIp(final String userName, String url) {
    	String serverIp = null;
    	JSONObject json = null;
    	HttpURLConnection connection = null;
    	try {
    		Logger.debug("user", "getServerIPLogs, uName----->", userName);
            URL url1 = new URL(url);
            //创建一个Http连接
            connection=(HttpURLConnection)url1.openConnection();
            //使用Get方式获得服务器数据
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            //获得服务器响应码
            int responseCode = connection.getResponseCode();
            if(responseCode== HttpURLConnection.HTTP_OK){
                Logger.debug("user", "getServerIPLogs, conn.getResponseCode() == HttpsURLConnection.HTTP_OK----->");
                //获得服务器响应的流
                InputStream in = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                try {
                    int ch = -1;
                    while((ch = in.read()) != -1) {
                        sb.append((char) ch);
                    }
                } finally {
                    in.close();
                }
                String result = sb.toString();
                if (StringUtils.isNotEmpty(result)) {
                	try {
                        json = new JSONObject(result);
                        serverIp = json.optString("ip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
    	} catch (IOException e) {
    		Logger.error("user", "UserManagerLogs, getServerIP() IOException !!!---------->");
    	} finally {
    		if (connection != null) {
    			connection.disconnect();
    		}
    	}
        setServerIp(serverIp);
    	if (StringUtils.isEmpty(userName)) {
    		callback.onEvent(json);
    	} else {
    		wsListener.onTokenResult(serverIp);
    	}
    }

    /**
     * Combines the stored server address, uid and token; returns null on a malformed URL.
     */
    public URL buildUserUrl(String imei, String appv) {
        URL userUrl = null;
        String url = UrlConfig.userUrl(getServerIp(), getUid(), getToken(), imei, appv);
        try {
            userUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userUrl;

    }

    /**
     * Returns the live map itself, so callers see and can change the cache.
     */
    public HashMap getBuddies() {
        return buddies;
    }

    /**
     * Writes only the "uid" preference read by getUid; the cachedUid field is left as it is.
     */
    public void setUid(String uid) {
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        preferences.putString("uid", uid);
    }

    /**
     * The verify template's placeholders are filled in order: role, uid, token, ver, lang. The
     * local role string hides the role field.
     */
    public URL buildVerifyUrl(String ver, String lang) {
        URL userUrl = null;
        String role = String.valueOf(getRole());
        String url = UrlFormatter.format(UrlConfig.verifyUrl(getServerIp()), new String[] {role, getUid(), getToken(), ver, lang});
        try {
            userUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userUrl;
    }

    /**
     * The request is tagged "getok", the same method name handle answers by storing the token.
     */
    public void requestToken() {
        JSONObject json = new JSONObject();
        try {
            json.put("method", "getok");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.postTask(new GetTokenTask(this, json));
    }

    public void setToken(String token) {
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        preferences.putString("token", token);
    }

    /**
     * Needs buildLoginUrl to have stored loginName and loginSecret first; the serverIp argument is
     * passed alongside the stored address rather than replacing it.
     */
    public URL buildAuthUrl(String serverIp, String ver) {
        URL userUrl = null;
        String authUrl = UrlConfig.authUrl(getServerIp(), this.loginName, serverIp, this.loginSecret, ver);
        try {
            userUrl = new URL(authUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userUrl;
    }

    public void refreshBuddies() {
        this.engine.postTask(new BuddyListTask(this));
    }

    public void setServerIp(String serverIp) {
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        preferences.putString("server_ip", serverIp);
    }

    public void sendHeartbeat() {
        this.engine.postTask(new PingTask(this));
    }

    /**
     * The discovery objects are released right away, before CloseTask is queued.
     */
    public void stopSession() {
        releaseTasks();
        this.engine.postTask(new CloseTask(this));
    }

    public URL buildServerUrl() {
        URL userUrl = null;
        String url = UrlConfig.serverUrl(getServerIp());
        try {
            userUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userUrl;
    }

    public URL buildConfigUrl() {
        URL userUrl = null;
        String url = UrlConfig.configUrl(getServerIp());
        try {
            userUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userUrl;
    }

    public URL buildPushUrl() {
        URL userUrl = null;
        String url = UrlConfig.pushUrl(getServerIp());
        try {
            userUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return userUrl;
    }

    /**
     * Builds the same URL as buildServerUrl.
     */
    public URL buildCheckUrl() {
        URL reUrl = null;
        String url = UrlConfig.serverUrl(getServerIp());
        try {
            reUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return reUrl;
    }

    public URL buildAccountUrl() {
        URL reUrl = null;
        String url = UrlConfig.accountUrl(getServerIp(), this.loginName, this.loginSecret);
        try {
            reUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return reUrl;
    }

    /**
     * Filled with role, then app version code, which stays 0 until readPhoneInfo has run.
     */
    public URL buildVersionUrl() {
        URL reUrl = null;
        String url = UrlFormatter.format(UrlConfig.versionUrl(getServerIp()), new String[]{String.valueOf(getRole()), String.valueOf(appVersionCode)});
        try {
            reUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return reUrl;
    }

    public URL buildUpgradeUrl() {
        URL reUrl = null;
        String url = UrlConfig.upgradeUrl(getServerIp());
        try {
            reUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return reUrl;
    }

    /**
     * getUid, getToken and getServerIp read what setUid, setToken and setServerIp wrote under
     * "uid", "token" and "server_ip".
     */
    public String getUid() {
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        return preferences.getString("uid");
    }

    public String getToken() {
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        return preferences.getString("token");
    }

    public String getServerIp() {
        if (preferences == null) {
            preferences = new PreferenceStore(context);
        }
        return preferences.getString("server_ip");
    }

    /**
     * Falls back to 101 when no role was saved.
     */
    public int getRole() {
        if (this.preferences == null) {
        	this.preferences = new PreferenceStore(context);
        }
        return this.preferences.getInt("loginInfo_role", 101);
    }
    
}
