package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A quick-reply template (a group of reply items); its title is what the list shows.
 */
public class Template {

    @SerializedName("template_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}
