/*
 * Body for renewing a session from a watch IMEI and a user id; identify is fixed to the app's
 * constant instead of passed in.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewBody {

    @Expose
    @SerializedName("imei")
    String imei;

    @Expose
    @SerializedName("user_id")
    String user_id;

    @Expose
    @SerializedName("identify")
    String identity;

    public RenewBody(String imei, String user_id) {
        this.imei = imei;
        this.user_id = user_id;
        this.identity = "com.ld.xgdjfir";
    }
}
