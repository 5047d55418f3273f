package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner of the story home: its picture and the page it opens.
 */
public class Banner {
    @SerializedName("story_id") @Expose
    private String storyId;
    @SerializedName("url") @Expose
    private String url;
    @SerializedName("banner_image_url") @Expose
    private String bannerImageUrl;

    public String getStoryId() {
        return storyId;
    }

    public String getUrl() {
        return url;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }
}
