/*
 * Gson body for one page of stories; the constructor reads the current session and fixes num at
 * 20, and addPage lets the same body be sent again for the next page.
 */
package com.alraren.watch.app.retrofit;

import com.alraren.watch.app.KwatchApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for story_list / story_hot_list: one page of a category's stories.
 */
public class StoryListBody {

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("category_id") String categoryId;
    @Expose
    @SerializedName("page") int page;
    @Expose
    @SerializedName("num") int num;
    @Expose
    @SerializedName("identify") String identify;


    public StoryListBody(String categoryId, int page) {
        this.session = KwatchApp.getInstance().getSession();
        this.categoryId = categoryId;
        this.page = page;
        num = 20;
        identify = Identity.IDEN;
    }

    /**
     * Increments page in place, so a body made with page 1 asks for page 2 after one call.
     */
    public void addPage() {
        ++page;
    }
}
