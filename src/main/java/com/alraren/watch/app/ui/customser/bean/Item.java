package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One quick-reply text of a template; the list shows its content.
 */
public class Item {

    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
