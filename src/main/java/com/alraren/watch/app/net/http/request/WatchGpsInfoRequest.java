package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Asks for the watch's current GPS signal quality and satellite counts.
 */
public class WatchGpsInfoRequest extends BaseRequest {
	private String session;
	private String imei;

	public WatchGpsInfoRequest() {
		url = "https://api.watchserver.example:8080/v1/watch_gps_info";
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public String toJson() {
		return null;
	}
}
