/*
 * Gson reads the reply's items array here, alongside the BaseResponse fields; getItems returns
 * null when the reply lacks that key.
 */
package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alraren.watch.app.ui.customser.repo.BaseResponse;

import java.util.List;

/**
 * Answer of answer/template/{id}: the template's reply items.
 */
public class ItemsResponse extends BaseResponse {

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
