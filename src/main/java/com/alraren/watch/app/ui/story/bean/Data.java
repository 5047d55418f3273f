/*
 * Gson target for the three lists of the story home: banners, categories and hot stories, each
 * filled from the key of the same name and left null when that key is missing.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of appstore_index.
 */
public class Data {
    @SerializedName("banner") @Expose
    private List<Banner> banner;
    @SerializedName("category") @Expose
    private List<Category> category;
    @SerializedName("hot") @Expose
    private List<Story> hot;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<Story> getHot() {
        return hot;
    }
}
