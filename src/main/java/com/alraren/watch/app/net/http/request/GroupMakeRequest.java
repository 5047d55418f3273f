/*
 * Carries a session plus the watch IMEI, name and phone, the user's phone, an auth code and a
 * customer id for a call to the group_make endpoint. It holds the same data as
 * GroupGenerateRequest with a session added. identify is read from the application package name
 * when the object is built.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.base.BaseRequest;

public class GroupMakeRequest extends BaseRequest {
	private String session;
	private String imei;
	private String watch_name;
	private String watch_phone;
	private String user_phone;
    private String authcode;
	private int customer_id;
	/**
	 * This is initialised per instance, so the app singleton must exist before a GroupMakeRequest
	 * is created.
	 */
	private String identify = KwatchApp.getInstance().getPackageName();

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

	public String getWatch_name() {
		return watch_name;
	}
	public String getAuthcode() {
		return authcode;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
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

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public GroupMakeRequest() {
		url = "https://api.watchserver.example:8080/v1/group_make";
	}

	@Override
	public String toJson() {
		return null;
	}
}
