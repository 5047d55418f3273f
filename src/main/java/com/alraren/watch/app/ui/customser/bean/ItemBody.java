/*
 * Request body pairing an item id with an identity string, which Gson writes under the keys
 * item_id and identify.
 */
package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemBody {

    public ItemBody(String id, String identity) {
        this.id = id;
        this.identity = identity;
    }

    public ItemBody() {
    }

    @SerializedName("item_id")
    @Expose
    private String id;
    @SerializedName("identify")
    @Expose
    private String identity;
}
