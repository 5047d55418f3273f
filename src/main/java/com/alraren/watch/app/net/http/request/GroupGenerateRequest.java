/*
 * Gathers a watch's IMEI, name and phone, the user's phone, an auth code and a customer id for a
 * call to the group_generate endpoint set in the constructor. It has no session field, and
 * identify comes from the application package name at construction.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupGenerateRequest extends BaseRequest {
	private String imei;
	private String watch_name;
	private String watch_phone;
	private String user_phone;
	private String authcode;
	private int customer_id;
	/**
	 * This is read when the instance is built, which needs KwatchApp.getInstance() to be ready.
	 */
	private String identify = KwatchApp.getInstance().getPackageName();

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public GroupGenerateRequest() {
		url = "https://api.watchserver.example:8080/v1/group_generate";
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getWatch_name() {
		return watch_name;
	}

	public void setWatch_name(String watch_name) {
		this.watch_name = watch_name;
	}

	public String getWatch_phone() {
		return watch_phone;
	}

	public void setWatch_phone(String watch_phone) {
		this.watch_phone = watch_phone;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	public String getAuthcode(){
		return authcode;
	}

	/**
	 * Joins five fields with single spaces and leaves out customer_id and identify. For example,
	 * imei 123 and authcode 9 with the rest unset give "123 9 null null null".
	 */
	@Override
	public String toJson() {
		return imei + " " + authcode + " " + watch_name + " " + watch_phone + " " + user_phone;
	}
}
