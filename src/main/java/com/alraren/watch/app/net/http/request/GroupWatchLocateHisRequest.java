package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Locate history of a group's watch; only named by WatchModel.loadWatchLocateHisData.
 */
public class GroupWatchLocateHisRequest extends BaseRequest {

	public GroupWatchLocateHisRequest() {
		url = "https://api.watchserver.example:8080/v1/group_watch_locate_his";
	}

	@Override
	public String toJson() {
		return null;
	}
}
