/*
 * Body pairing the caller's session with the fixed identify constant; WatchApi sends it to fetch
 * answer-game categories.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionIdentityBody {

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("identify") String identity;


    public SessionIdentityBody(String session) {
        this.session = session;
        this.identity = "com.ld.xgdjfir";
    }
}
