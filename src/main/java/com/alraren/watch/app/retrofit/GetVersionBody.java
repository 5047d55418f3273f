/*
 * Builds the version-check body sketched in the comment below: the caller gives session, model and
 * current version, and the constructor fixes platform and identify.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVersionBody {

    /*
    {
        "session": "12345",                 //String
        "model": "fishs",                   //String, 型号
        "current_version": 2,                //int, 当前版本版本号
        "platform": "android",              // String, 平台
        "identify": "com.ld.xgdjfir"          // String, 唯一标识
    }

     */

    @Expose
    @SerializedName("session")
    String session;

    /**
     * Written under the key "identify" despite the Java name, and always set to the same literal
     * as Identity.IDEN.
     */
    @Expose
    @SerializedName("identify")
    String vendor;

    @Expose
    @SerializedName("model")
    String model;

    @Expose
    @SerializedName("current_version")
    int currentVersion;

    @Expose
    @SerializedName("platform")
    String platform;

    public GetVersionBody(String session, String model, int currentVersion) {
        this.session = session;
        this.model = model;
        this.currentVersion = currentVersion;
        // Platform and identify are hard-coded here, so every instance reports the same platform
        // and app identity whatever the caller passes.
        platform = "android";
        vendor = "com.ld.xgdjfir";
    }
}
