/*
 * Request body with the watch IMEI and session, each written by Gson under its own key; both are
 * set through the setters before sending.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of watch_medal_wall.
 */
public class SecurityBody {
    @Expose
    @SerializedName("imei") String imei;
    @Expose
    @SerializedName("session") String session;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
