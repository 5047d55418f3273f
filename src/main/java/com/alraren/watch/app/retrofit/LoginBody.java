/*
 * Body for binding a service id with a password; the session is read from the app singleton, not
 * passed in.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alraren.watch.app.KwatchApp;

public class LoginBody {

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("serv_id") String serId;
    @Expose
    @SerializedName("password") String pwd;


    public LoginBody(String serId, String pwd) {
        // Needs KwatchApp's instance to exist first; the session is captured once, so a later
        // renewal leaves this body unchanged.
        this.session = KwatchApp.getInstance().getSession();
        this.serId = serId;
        this.pwd = pwd;
    }
}
