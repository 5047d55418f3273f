/*
 * Collects the session, group id, IMEI and the watch's editable details (name, phone, image,
 * fast-call phone and GPS strategy) for a call to the group_modify_watch_info endpoint set by the
 * constructor. Every field except gps_strategy starts as null or 0 until its setter is called.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupModifyWatchInfo extends BaseRequest {
	private String session;
	private long group_id;
	private String watch_name;
	private String phone;
	private String watch_image;
	private String fast_call_phone;
	private String imei;
	/**
	 * This starts as "default", so a request sent without calling setGps_strategy still carries a
	 * strategy value. Passing null through the setter replaces it.
	 */
	private String gps_strategy = "default";

	public String getGps_strategy() {
		return gps_strategy;
	}

	public void setGps_strategy(String gps_strategy) {
		this.gps_strategy = gps_strategy;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public String getWatch_name() {
		return watch_name;
	}

	public void setWatch_name(String watch_name) {
		this.watch_name = watch_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWatch_image() {
		return watch_image;
	}

	public void setWatch_image(String watch_image) {
		this.watch_image = watch_image;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getFast_call_phone() {
		return fast_call_phone;
	}

	public void setFast_call_phone(String fast_call_phone) {
		this.fast_call_phone = fast_call_phone;
	}

	public GroupModifyWatchInfo() {
		url = "https://api.watchserver.example:8080/v1/group_modify_watch_info";
	}

	@Override
	public String toJson() {
		return null;
	}
}
