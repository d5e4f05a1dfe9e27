/*
 * Holds one buddy's identity, status, upgrade flags and connection sessions, and lets the owning
 * manager combine partial records about the same buddy. copyForRole makes a separate Buddy whose
 * nid depends on the peer role, and merge overlays the usable fields of another record onto this
 * one. Both Session fields are copied by reference, so every copy points at the same session
 * objects. Most setters are protected, so changes come from this package or from subclasses.
 */
package com.brivaro.icvss.core.module.buddy;

import com.brivaro.icvss.util.Logger;
import com.brivaro.icvss.core.session.PeerType;
import com.brivaro.icvss.nio.base.Session;

public class Buddy {

    private String nid;
    private String bid; // buddy id
    private String name; // buddy name
    private String nickname; // buddy nick name
    private String uid; // user id
    private int type; // buddy role
    private BuddyStatus status; // status, online, offline, calling, upg, downloading
    private int remoteupg; // remote upgrade status
    private int dupg; // device upgrade status
    private int ver;
    private int fup;
    private int version;
    private String pt; // platform

    private String lanIP = null;
    private int lanPort;
    private Session webSocket;
    private Session lanSocket;

    /**
     * For the CLIENT role a null nid falls back to name, so the copy has an identifier whenever a
     * name exists; other roles keep nid as it is, possibly null. Every other field is copied one
     * by one, and the sessions by reference.
     */
    protected Buddy copyForRole(PeerType role) {
        Buddy buddy = new Buddy();
        if (role == PeerType.CLIENT) {
            if (nid != null) {
                buddy.nid = nid;
            } else {
                buddy.nid = name;
            }
        } else {
            buddy.nid = nid;
        }
        buddy.bid = bid;
        buddy.name = name;
        buddy.nickname = nickname;
        buddy.uid = uid;
        buddy.type = type;
        buddy.status = status;
        buddy.remoteupg = remoteupg;
        buddy.dupg = dupg;
        buddy.ver = ver;
        buddy.fup = fup;
        buddy.version = version;
        buddy.pt = pt;
        buddy.lanIP = lanIP;
        buddy.lanPort = lanPort;
        buddy.webSocket = webSocket;
        buddy.lanSocket = lanSocket;
        return buddy;
    }

    /**
     * Refuses to merge when both records carry bids and they differ: it only logs, and returns
     * this unchanged. Otherwise strings replace ours only when other's are non-empty, and status
     * and sessions only when non-null, so a sparse record such as an online-list entry does not
     * blank out known data. type, dupg, ver, fup, version, pt, lanIP and lanPort are never taken
     * from other.
     */
    protected Buddy merge(Buddy other) {
        if (bid != null && other.bid != null && !bid.equals(other.bid)) {
            Logger.error("Buddy", "can not merge, bid different");
        } else {
            if (other.nid != null && other.nid.length() > 0) {
                nid = other.nid;
            }
            if (other.uid != null && other.uid.length() > 0) {
                uid = other.uid;
            }

            if (other.bid != null && other.bid.length() > 0) {
                bid = other.bid;
            }

            if (other.nickname != null && other.nickname.length() > 0) {
                nickname = other.nickname;
            }

            if (other.name != null && other.name.length() > 0) {
                name = other.name;
            }

            if (other.status != null && status != other.status) {
                status = other.status;
            }

            // Copied with no check, so an other whose remoteupg was never set overwrites ours with
            // 0.
            remoteupg = other.remoteupg;

            if (other.webSocket != null) {
                webSocket = other.webSocket;
            }

            if (other.lanSocket != null) {
                lanSocket = other.lanSocket;
            }
        }
        return this;
    }

    public Session getWebSocket() {
        return webSocket;
    }

    protected void setType(int type) {
        this.type = type;
    }

    protected void setStatus(BuddyStatus status) {
        this.status = status;
    }

    public void setWebSocket(Session webSocket) {
        this.webSocket = webSocket;
    }

    protected void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Session getLanSocket() {
        return lanSocket;
    }

    protected void setRemoteupg(int remoteupg) {
        this.remoteupg = remoteupg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setDupg(int dupg) {
        this.dupg = dupg;
    }

    public BuddyStatus getStatus() {
        return status;
    }

    protected void setBid(String bid) {
        this.bid = bid;
    }

    public int getRemoteupg() {
        return remoteupg;
    }

    public String getBid() {
        return bid;
    }

    @Override
    public String toString() {
        return "Buddy [nid=" + nid + ", bid=" + bid + ", name=" + name + ", nickname=" + nickname + ", uid=" + uid + ", type=" + type + ", status=" + status + ", remoteupg=" + remoteupg + ", dupg=" + dupg + ", ver=" + ver + ", fup=" + fup + ", version=" + version + ", pt=" + pt + ", lanIP=" + lanIP + ", lanPort=" + lanPort + ", webSocket=" + webSocket + ", lanSocket=" + lanSocket + "]";
    }

}
