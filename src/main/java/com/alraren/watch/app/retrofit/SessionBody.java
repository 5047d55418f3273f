/*
 * Request body carrying only a session string, which WatchApi sends to create a new question.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionBody {

    @Expose
    @SerializedName("session") String session;


    public SessionBody(String session) {
        this.session = session;
    }
}
