/*
 * Gson request body holding a session and a caller-supplied identify value; the @Expose marks
 * matter only when Gson excludes unannotated fields.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRanksBody {

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("identify") String identify;


    public GetRanksBody(String session, String identify) {
        this.session = session;
        this.identify = identify;
    }
}
