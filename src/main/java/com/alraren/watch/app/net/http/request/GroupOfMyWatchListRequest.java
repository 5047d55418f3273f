/*
 * Holds a session and a long timestamp for a call to the user_group_watch_list endpoint set in the
 * constructor. toJson gives an empty string in place of any field data.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupOfMyWatchListRequest extends BaseRequest {
	private String session;
	private long timestamp;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public GroupOfMyWatchListRequest () {
		url = "https://api.watchserver.example:8080/v1/user_group_watch_list";
	}

	@Override
	public String toJson() {
		return "";
	}
}
