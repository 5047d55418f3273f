/*
 * Carries a session, IMEI, long group id and an int throughly value for a call to the
 * group_del_watch endpoint set by the constructor. NORMAL (0) and RESET (1) are int constants
 * declared alongside throughly, while setThroughly takes any int without checking it.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class WatchDelRequest extends BaseRequest {

	private String session;
	private int throughly;
	public static final int NORMAL = 0;
	public static final int RESET = 1;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	private String imei;
	public long group_id;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public WatchDelRequest() {
		url = "https://api.watchserver.example:8080/v1/group_del_watch";
	}

	@Override
	public String toJson() {
		return null;
	}

	public int getThroughly() {
		return throughly;
	}

	public void setThroughly(int throughly) {
		this.throughly = throughly;
	}
}
