package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Asks the watch for a fresh position fix ("gps" or "lbs"); the fix itself arrives over MQTT.
 */
public class WatchRequestLocate extends BaseRequest {
	private String session;
	private String type;
	private String imei;

	public WatchRequestLocate() {
		url = "https://api.watchserver.example:8080/v1/watch_request_locate";
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public String toJson() {
		return null;
	}
}
