package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Makes the watch call back its user (monitor) or shuts it down; the constructor picks the endpoint.
 */
public class WatchMonitorAndPowerOffRequest extends BaseRequest {
	private String session;
	private String imei;

	public WatchMonitorAndPowerOffRequest(boolean track) {
		if (track) {
			url = "https://api.watchserver.example:8080/v1/watch_monitor";
		} else {
			url = "https://api.watchserver.example:8080/v1/watch_power_off";
		}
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
