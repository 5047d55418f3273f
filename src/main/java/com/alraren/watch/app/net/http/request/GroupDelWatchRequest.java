/*
 * Carries the session, group id and watch IMEI for a call to the group_del_watch endpoint, whose
 * address the constructor writes into the inherited url.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupDelWatchRequest extends BaseRequest {
	private String session;
	private String group_id;
	private String imei;

	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	 * WatchDelRequest targets the same endpoint but keeps group_id as a long.
	 */
	public GroupDelWatchRequest () {
		url = "https://api.watchserver.example:8080/v1/group_del_watch";
	}

	@Override
	public String toJson() {
		return null;
	}
}
