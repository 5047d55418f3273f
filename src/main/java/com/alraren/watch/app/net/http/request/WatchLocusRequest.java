/*
 * Holds a session, IMEI, start and end timestamps and a type string for a call to the watch_locus
 * endpoint, which the constructor writes into the inherited url. The timestamps start at 0 and
 * type starts as an empty string.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class WatchLocusRequest extends BaseRequest {
	private String session;
	private String imei;
	private double start_timestamp = 0;
	private double end_timestamp = 0;
	private String type = "";


    public WatchLocusRequest() {
		url = "https://api.watchserver.example:8080/v1/watch_locus";

	}

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public double getStart_timestamp() {
		return start_timestamp;
	}
	public void setStart_timestamp(double start_timestamp) {
		this.start_timestamp = start_timestamp;
	}
	public double getEnd_timestamp() {
		return end_timestamp;
	}
	public void setEnd_timestamp(double end_timestamp) {
		this.end_timestamp = end_timestamp;
	}

	/**
	 * Only the two timestamps are rendered, through double-to-string conversion. The defaults give
	 * "0.0 0.0", and a start of 1.5E9 gives "1.5E9 0.0".
	 */
	@Override
	public String toJson() {
		return start_timestamp + " " + end_timestamp;
	}

}
