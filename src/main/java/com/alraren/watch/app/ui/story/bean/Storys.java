package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of appstore_index: banners, categories and hot stories of the story home.
 */
public class Storys extends BaseResponse {
    @SerializedName("data") @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
