/*
 * Request body for fetching a medal's questions; the caller supplies the identify value, and no
 * session field is sent.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecurityQuesBody {

    /*
    {
        "medal_id": "kljlkj2kjsdf8",                    //String
        "identify": "com.ld.xgdjfir"
    }
     */

    @Expose
    @SerializedName("medal_id") String medal_id;
    @Expose
    @SerializedName("identify") String identify;


    public SecurityQuesBody(String medal_id, String identify) {
        this.medal_id = medal_id;
        this.identify = identify;
    }
}
