/*
 * Builds JSON requests that list or delete alarm and ring records, and hands each one to the
 * engine as a queued task. When the task runs, it sends the request through the shared channel
 * with loadBuddy. Replies arrive asynchronously through handle, which passes each message body to
 * the one listener set with setCallback, so setCallback must be called before any reply comes in.
 * Requests and replies are not matched up here.
 */
package com.brivaro.icvss.core.module.alarm;

import com.brivaro.icvss.api.EventListener;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSCore;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.session.MessageHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecordManager implements MessageHandler {
	private EventListener callback = null;
	/**
	 * Package-private so the request tasks in this package can reach the channel and send through
	 * it.
	 */
	ICVSSCore channel = null;
	private ICVSSEngineImpl engine;

	public AlarmRecordManager(ICVSSCore channel, ICVSSEngineImpl engine) {
		this.channel = channel;
		this.engine = engine;
	}

	/**
	 * delall is sent as given. bid and the fid array are added only when they are non-null, so a
	 * null fid_list sends no fid key at all, while an empty array sends an empty list. A
	 * JSONException is only printed, and the possibly partial request is still posted.
	 */
	public void deleteRings(int delall, String[] fid_list, String bid) {
		JSONObject req = new JSONObject();
		try {
			req.put("method", "delring");
			req.put("delall", delall);
			if (bid != null) {
				req.put("bid", bid);
			}
			if (fid_list != null) {
				JSONArray jsonarr = new JSONArray();
				for (int i = 0; i < fid_list.length; i++) {
					jsonarr.put(fid_list[i]);
				}
				req.put("fid", jsonarr);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		engine.postTask(new DeleteRingTask(this, req));
	}

	public void setCallback(EventListener callback) {
		this.callback = callback;
	}

	@Override
	public void handle(EngineMessage req) {
		JSONObject resp = req.body;
		// The whole reply body goes to the listener unchanged, whichever request it answers.
		callback.onResult(resp); 
	}

	/**
	 * list_type 1 selects ringlist and any other value selects almlist, so list_type 2 sends
	 * method almlist. start, end, offset and limit are copied into the request unchanged.
	 */
	public void queryList(final String destination, long start, long end,
			final int offset, final int limit, final int list_type) {

		JSONObject req = new JSONObject();
		try {
			req.put("method", list_type == 1 ? "ringlist" : "almlist");
			req.put("start", start);
			req.put("end", end);
			req.put("offset", offset);
			req.put("limit", limit);
			req.put("devid", destination);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		engine.postTask(new GetAlarmListTask(this, req));
	}
	

	/**
	 * Builds the same shape as deleteRings but fills the aid key, and posts a DeleteAlarmTask
	 * instead.
	 */
	public void deleteAlarms(int delall, String[] aids, String bid) {
		JSONObject req = new JSONObject();
		try {
			req.put("method", "delalm");
			req.put("delall", delall);
			if (bid != null) {
				req.put("bid", bid);
			}
			if (aids != null) {
				JSONArray jsonarr = new JSONArray();
				for (int i = 0; i < aids.length; i++) {
					jsonarr.put(aids[i]);
				}
				req.put("aid", jsonarr);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		engine.postTask(new DeleteAlarmTask(this, req));
	}

	
}
