/*
 * Body for pushing one story to a watch: the session, the watch's IMEI held in watchId and
 * serialized as "imei", and the story id, all stored straight from the constructor arguments.
 */
package com.alraren.watch.app.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendStoryBody {

    /*
    {
        "session": "234jklj2kjsdf8",                    //String
        "imei": "2134342",                              //String
        "story_id": "asfsadf"                           //String, 故事ID
    }
     */

    @Expose
    @SerializedName("session") String session;
    @Expose
    @SerializedName("imei") String watchId;
    @Expose
    @SerializedName("story_id") String storyId;


    public SendStoryBody(String session, String watchId, String storyId) {
        this.session = session;
        this.watchId = watchId;
        this.storyId = storyId;
    }
}
