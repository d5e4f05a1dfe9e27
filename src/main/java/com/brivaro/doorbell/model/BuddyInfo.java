/*
 * Models one device buddy and builds instances from server JSON. parseNew reads name, nick, bid
 * and role from a buddy object, and parseOnline reads uid, status and the remoteupg flag from an
 * online entry. parseList runs both over a response and merges the online data into each buddy
 * with a matching bid. parseNew and parseOnline return new objects, while updateFromJson mutates
 * and returns the object passed in, keeping old values wherever the JSON leaves them empty.
 */
package com.brivaro.doorbell.model;

import android.content.Context;

import com.brivaro.doorbell.R;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivaro.icvss.core.module.buddy.BuddyStatus;

import org.apache.commons.lang3.StringUtils;

public class BuddyInfo  implements Serializable{	
	/**
	 * Local row id, written by setId and read by getId; none of the JSON parsers fill it.
	 */
	private int id;
	
	private String bid;
	private String uid;
	private String name;
	private String nick;
	private int ver;
	private int type;
	
	private int fup;		// remote upgrade.
	
	/**
	 * Stored as the int code of a BuddyStatus; it is 0 until it is parsed or set.
	 */
	private int buddyStatus;
	
	private int pir;
	
	private int version;
	
	private String userName;
	
	
	// string resource id of the default nick for a device role
	private int defaultNickResForRole(int role){
        // Roles not listed fall back to the app name. For example, role 16 returns
        // default_nick_r21, while role 4 returns app_name.
        int nickRes = R.string.app_name;
        switch (role) {
        case 3:
            nickRes = R.string.default_nick_r20;
            break;
        case 5:
        case 6:
        case 22:
            nickRes = R.string.default_nick_r22;
            break;
        case 7:
        case 8:
        case 10:
        case 13:
        case 15:
        case 16:
        case 17:
            nickRes = R.string.default_nick_r21;
            break;
        case 9:
            nickRes = R.string.default_nick_c01;
            break;
        case 11:
        case 18:
        case 21:
            nickRes = R.string.default_nick_r26;
            break;

        default:
            break;
        }
        return nickRes;
       
    }
	/**
	 * Builds a new buddy from one online entry and leaves name, nick and type unset. A missing
	 * status key yields -1 and therefore OFFLINE; any other value goes through
	 * BuddyStatus.fromCode.
	 */
	public BuddyInfo parseOnline(JSONObject object) {
		BuddyInfo buddyInfo = new BuddyInfo();
		 String uid = object.optString("uid", null);
		 String nid = object.optString("nid", null);
	     String bid = object.optString("bid", null);
		 
	     // optInt returns 0 when remoteupg is absent or not numeric.
	     int fup = object.optInt("remoteupg");
		 
		 int status = object.optInt("status", -1);
		 BuddyStatus buddyStatus = BuddyStatus.OFFLINE;
		 if(status == -1){
			 buddyStatus = BuddyStatus.OFFLINE;
		 }else{
			 buddyStatus = BuddyStatus.fromCode(status);
		 }
		 
		 buddyInfo.setBid(bid);
		 buddyInfo.setUid(uid);
		 buddyInfo.setFup(fup);
		 buddyInfo.setBuddyStatus(buddyStatus.code);
		 
		return buddyInfo;
		 
	}
	 /**
	  * Mutates and returns the buddyInfo that is passed in rather than creating a new object, so
	  * the caller's own reference sees every change.
	  */
	 public BuddyInfo updateFromJson(JSONObject object, Context context, BuddyInfo buddyInfo) {
	        String bid = object.optString("bid", null);
	        String uid = object.optString("uid", null);
	        String name = object.optString("name", null);
	        String nick = object.optString("nick", null);
	        final int fup = object.optInt("remoteupg");
	        int role = object.optInt("role");
	        int status = object.optInt("status", -1);
	        BuddyStatus buddyStatus = BuddyStatus.OFFLINE;
	        if (status == -1) {
	            buddyStatus = BuddyStatus.OFFLINE;
	        } else {
	            buddyStatus = BuddyStatus.fromCode(status);
	        }
	        
	        // without a new nick keep the old one, else fall back to the default for the role
	        String oldName = buddyInfo.getNick();
			// Applies when the JSON nick is null or empty. For example, with no nick and an old
			// nick "Porch", the nick stays "Porch"; with no nick and no old nick, it becomes the
			// role's default string.
			if(!StringUtils.isNotEmpty(nick)){
				if(StringUtils.isEmpty(oldName)){
					nick = context.getString(defaultNickResForRole(role));
				}else{
					nick = oldName;
				}
			}

	        buddyInfo.setNick(nick);
	        
        // uid, bid and name are overwritten only when StringUtils.isNotEmpty holds for the new value. Otherwise the
        // old value stays.
        if (StringUtils.isNotEmpty(uid))
            buddyInfo.setUid(uid);

        if (StringUtils.isNotEmpty(bid))
            buddyInfo.setBid(bid);

        if (StringUtils.isNotEmpty(name))
            buddyInfo.setName(name);

        // Status, role and fup are always overwritten, unlike uid, bid and name. A missing role
        // key sets type to 0.
        buddyInfo.setBuddyStatus(buddyStatus.code);

        buddyInfo.setType(role);
        buddyInfo.setFup(fup);
        buddyInfo.setUserName(userName);
		 
		return buddyInfo;
		 
	}
	 
	 /**
	  * Unlike updateFromJson, only a null nick triggers the role default here, so an empty-string
	  * nick is stored as it is. uid, status and fup keep their defaults until parseList merges
	  * online data into them.
	  */
	 public BuddyInfo parseNew(JSONObject object, Context context, String userName) {
	        BuddyInfo buddyInfo = new BuddyInfo();
	       
       	 String name = object.optString("name", null);
	       	 String nick = object.optString("nick", null);
	       	 String bid = object.optString("bid", null);
	       	 int role = object.optInt("role");       	 
        if (nick != null) {
            buddyInfo.setNick(nick);
        } else {
            buddyInfo.setNick(context.getString(defaultNickResForRole(role)));
        }
      
        buddyInfo.setBid(bid);
        buddyInfo.setName(name);

        buddyInfo.setType(role);
        buddyInfo.setUserName(userName);

        return buddyInfo;
    }
	 
	 
	 
	public String getUid() {
		return uid;
	}
	
	/**
	 * Returns the buddies in input order, each enriched from the onlines array. With the key
	 * "added_bdy", the value is read as a single object and gives a one-element list; any other
	 * key is read as an array of buddy objects.
	 */
	public ArrayList parseList(String key, JSONObject data, Context context, String userName){
		
		final List<BuddyInfo> bdys;
	        if ("added_bdy".equals(key)) {
	            JSONObject object = data.optJSONObject(key);
	            bdys = new ArrayList<BuddyInfo>(1);
	            bdys.add(parseNew(object, context, userName));
	        } else {
	            JSONArray objects = data.optJSONArray(key);
	            int size = objects.length();
	            bdys = new ArrayList<BuddyInfo>(size);
	
	            for (int i = 0; i < size; i++) {
	                JSONObject object = objects.optJSONObject(i);
	
	                bdys.add(parseNew(object, context, userName));
	            }
	        }
        
        JSONArray onlineArray = data.optJSONArray("onlines");
        // A missing onlines array counts as zero entries, and then every buddy keeps its default
        // uid, status and fup.
        int number = onlineArray == null ? 0 : onlineArray.length();
        final List<BuddyInfo> allOnlines = new ArrayList<BuddyInfo>(number);
        for (int i = 0; i < number; i++) {
            JSONObject object = onlineArray.optJSONObject(i);
            allOnlines.add(parseOnline(object));

        }
        ArrayList<BuddyInfo> bdyList = new ArrayList<BuddyInfo>();
        for(int i = 0;i < bdys.size();i++){
        	BuddyInfo onlyBdy = bdys.get(i);
        	// Every online entry is compared with every buddy, so the cost is the number of
        	// buddies times the number of onlines, and when two entries share a bid the later one
        	// wins. For example, buddy B1 with onlines [B2, B1 with status 1] takes its uid,
        	// status 1 and fup from the second entry.
        	for (int j = 0; j < allOnlines.size(); j++) {
        		BuddyInfo onlyOnline = allOnlines.get(j);
        		if(onlyBdy.getBid().equals(onlyOnline.getBid())){
        			String uid = onlyOnline.getUid();
        			int buddyStatus = onlyOnline.getBuddyStatus();
        			int fup = onlyOnline.getFup();
        			// update them
        			onlyBdy.setUid(uid);
        			onlyBdy.setBuddyStatus(buddyStatus);
        			onlyBdy.setFup(fup);
        		}
			}
        	bdyList.add(onlyBdy);
        }
		 return bdyList;
		 
	}

	
	
	public void setId(int id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getVer() {
		return ver;
	}

	public void setFup(int fup) {
		this.fup = fup;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getType() {
		return type;
	}

	public void setBuddyStatus(int status) {
		this.buddyStatus = status;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getFup() {
		return fup;
	}

	public int getBuddyStatus() {
		return buddyStatus;
	}

	public int getPir() {
		return pir;
	}

	public int getVersion() {
		return version;
	}

	public String getUserName() {
		return userName;
	}

	public String getBid() {
		return bid;
	}

	
	@Override
	public String toString() {
		return "BuddyInfo [id=" + id + ", bid=" + bid + ", uid=" + uid
				+ ", name=" + name + ", nick=" + nick + ", ver=" + ver
				+ ", type=" + type + ", fup=" + fup + ", buddyStatus="
				+ buddyStatus + ", pir=" + pir + ", version=" + version
				+ ", userName=" + userName + "]";
	}
	/**
	 * None of the parse methods here fills nid; it changes only through setNid.
	 */
	private String nid;
	public String getNid() { return nid; }
	public void setNid(String nid) { this.nid = nid; }
	public void setPir(int pir) { this.pir = pir; }
	public void setVersion(int version) { this.version = version; }
	public int getId() { return id; }
	/**
	 * Returns the same value as getType, because the parse methods store the role in type.
	 */
	public int getRole() { return type; }
}
