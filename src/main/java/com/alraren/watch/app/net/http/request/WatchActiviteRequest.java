/*
 * Gathers a session, group id, the watch IMEI, name and phone, the user's phone, a customer id and
 * an auth code for a call to the group_new_watch endpoint. The constructor and setType both write
 * that same address into the inherited url. toJson renders the url and most fields as one labelled
 * line of text.
 */
package com.alraren.watch.app.net.http.request;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.base.BaseRequest;

public class WatchActiviteRequest extends BaseRequest {
	private String session;
	private long group_id;
	private String imei;
	private String watch_name;
	private String phone;
	private String user_phone;
	private int customer_id;
	private String authcode;
	/**
	 * This is read when each instance is built, so KwatchApp.getInstance() must be ready first.
	 */
	private String identify = KwatchApp.getInstance().getPackageName();

	public String getAuthcode() {
		return authcode;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	public WatchActiviteRequest () {
		url = "https://api.watchserver.example:8080/v1/group_new_watch";
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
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


	public String getPhone() {
		return phone;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getUser_phone() {
		return user_phone;
	}


	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	

	public void setType(boolean request) {

		url = "https://api.watchserver.example:8080/v1/group_new_watch";
	}


	/**
	 * authcode and identify are left out of the output. For example, group_id 5 and customer_id 2
	 * with the rest unset give the url followed by " session: null group_id : 5 imei : null
	 * watch_name: null phone: null user_phone: null customer_id:2".
	 */
	@Override
	public String toJson() {
		return url + " session: " + session + " group_id : " + group_id +
				" imei : " + imei + " watch_name: " + watch_name + " phone: " + phone + " user_phone: " + user_phone + " customer_id:" + customer_id;
	}

}
