package com.alraren.watch.app.retrofit;

import com.alraren.watch.app.KwatchApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for the agent's task calls (serve, quit, finish): the agent's serv_id with the session.
 */
public class ServiceIdBody {

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("serv_id") String servId;


    public ServiceIdBody(String servId) {
        this.session = KwatchApp.getInstance().getSession();
        this.servId = servId;
    }
}
