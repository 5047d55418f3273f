/*
 * Request body whose single field, serialized as "identify", is always the IDEN constant.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Identity {

    public static final String IDEN = "com.ld.xgdjfir";

    @Expose
    @SerializedName("identify")
    String identity;

    public Identity() {
        identity = IDEN;
    }
}
