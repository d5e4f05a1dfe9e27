/*
 * Builds JSON requests for Zigbee lock operations and posts each one to the engine as an
 * EngineTask, which later hands the JSON text to core.loadBuddy. Messages the engine routes to
 * this handler go to the EventListener as their raw body. Every request method follows the same
 * steps: fill a JSONObject, print any JSONException, then post the matching task.
 */
package com.brivaro.icvss.core.module.zigbee;

import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.session.MessageHandler;
import com.brivaro.icvss.core.session.PeerType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZigbeeModule implements MessageHandler{
	private PeerType peerType;
	private EventListener listener =null;
	ICVSSCore core = null;
	private ICVSSEngineImpl engine;
	
	public ZigbeeModule(ICVSSCore core, ICVSSEngineImpl engine, EventListener listener) {
		this.core = core;
		this.engine = engine;
		this.listener = listener;
	}

	public void setPeerType(PeerType peerType) {
		this.peerType = peerType;
	}

	@Override
	public void handle(EngineMessage message) {
		// The body is forwarded as it is, with no parsing or filtering by method.
		listener.onMessage(message.body);
		
	}

	public void requestLockList(String devId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "locklist"); 
			jObject.put("devid", devId);
			
		} catch (JSONException e) {
			// If a put fails, the object is still posted, holding whatever keys were added before
			// the failure.
			e.printStackTrace();
		}
		
		
		engine.postTask(new LockListTask(this, jObject));
	}

	public void deleteLockMessages(String devId, String lid,int delall, String[] oids) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "dellockmsg"); 
			jObject.put("devid", devId);
			jObject.put("lid", lid);
			jObject.put("delall", delall);
			
			// When oids is null no oid key is sent; otherwise the ids go out as an array in order,
			// so {"a","b"} becomes "oid":["a","b"].
			if(oids != null){
				JSONArray jsonArray = new JSONArray();
				 for (int i = 0; i < oids.length; i++) {
					 jsonArray.put(oids[i]);			 
				 }
				 jObject.put("oid", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new DelLockMsgTask(this, jObject));	
		
	}

	public void requestLockMessages(String devId, String lid, long startTime,long endTime, int offset, int limit) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "lockmsglist"); 
			jObject.put("devid", devId);
			jObject.put("lid", lid);
			// All six values are sent unchanged, with no range or ordering checks.
			jObject.put("start", startTime);
			jObject.put("end", endTime);
			jObject.put("offset", offset);
			jObject.put("limit", limit);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new LockMsgListTask(this, jObject));	
	}

	public void openZigbeeLock(String bid, String lid, String psw) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "zigbee_open_lock");
			// The sender name comes from core.getBuddyName at call time, open_lock is always 1,
			// and the password goes into pwd1 exactly as given.
			jObject.put("from", core.getBuddyName());
			jObject.put("to", bid);
			jObject.put("lid", lid);
			jObject.put("open_lock", 1);
			jObject.put("pwd1", psw);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new OpenLockTask(this,jObject));
	}

	public void deleteLockAlarms(String devId, String lid, int delall, String[] aids) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "dellockalarm"); 
			jObject.put("devid", devId);
			jObject.put("lid", lid);
			jObject.put("delall", delall);
			
			// Works like deleteLockMessages, but the ids go under the aid key; a null aids array
			// leaves that key out.
			if(aids!=null){
				JSONArray jsonArray = new JSONArray();
				 for (int i = 0; i < aids.length; i++) {
					 jsonArray.put(aids[i]);			 
				 }
				 jObject.put("aid", jsonArray);
			}
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new DelLockAlarmTask(this, jObject));	
		
	}

	/**
	 * Builds the same query shape as requestLockMessages, but under the method lockalarmlist.
	 */
	public void requestLockAlarms(String devId, String lid, long startTime, long endTime, int offset, int limit) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("method", "lockalarmlist"); 
			jObject.put("devid", devId);
			jObject.put("lid", lid);
			jObject.put("start", startTime);
			jObject.put("end", endTime);
			jObject.put("offset", offset);
			jObject.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.postTask(new LockAlarmListTask(this, jObject));
	}

}
