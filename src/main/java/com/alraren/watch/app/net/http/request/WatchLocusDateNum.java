package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

/**
 * Asks for the days that hold track points of a watch, with the gps and lbs count of each day.
 */
public class WatchLocusDateNum extends BaseRequest {
	private String session;
	private String imei;

	public WatchLocusDateNum() {
		url = "https://api.watchserver.example:8080/v1/watch_locus_date_num";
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
