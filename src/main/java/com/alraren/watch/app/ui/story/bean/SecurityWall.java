/*
 * Gson model of one medal wall: image URL, medal name, medal id, an overall status and a list of
 * goals. Each goal carries a story id, a story name and a status string. SecurityAdapter reads the
 * first four goals, treats a goal status of "1" as reached, and passes medal_id and medal_name on
 * when the challenge is opened.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SecurityWall extends BaseResponse.EmptyData{
    @SerializedName("medal_image_url") @Expose
    private String medal_image_url;

    @SerializedName("medal_name") @Expose
    private String medal_name;
    @SerializedName("medal_id") @Expose
    private String medal_id;
    @SerializedName("goals") @Expose
    private List<Goals> goals;
    /**
     * This overall status is separate from each goal's status. SecurityAdapter enables the
     * challenge button from the goal statuses alone.
     */
    @SerializedName("status") @Expose
    private String status;

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public String getMedal_name() {
        return medal_name;
    }

    public void setMedal_name(String medal_name) {
        this.medal_name = medal_name;
    }

    public List<Goals> getGoals() {
        return goals;
    }

    /**
     * The setter takes an ArrayList while the getter returns a List, so a caller holding another
     * List type must copy it into an ArrayList first.
     */
    public void setGoals(ArrayList<Goals> goals) {
        this.goals = goals;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * A non-static inner class, so creating one in code needs an enclosing SecurityWall instance.
     */
    public class Goals{
        @SerializedName("story_id")
        @Expose
        String story_id;
        @SerializedName("story_name")
        @Expose
        String story_name;
        @SerializedName("status")
        @Expose
        String status;

        public String getStory_id() {
            return story_id;
        }

        public void setStory_id(String story_id) {
            this.story_id = story_id;
        }

        public String getStory_name() {
            return story_name;
        }

        public void setStory_name(String story_name) {
            this.story_name = story_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
