/*
 * Bean for one comment, named with the server's snake_case keys; being Serializable, it can travel
 * in an Intent or Bundle extra. comment_id, group_id, group_name and user_id have setters but no
 * getters in this class.
 */
package com.alraren.watch.app.ui.plaza.bean;

import java.io.Serializable;

/**
 * One comment of a plaza post; timestamp in seconds.
 */
public class CommentItem implements Serializable {
    private String comment_id;
    private long group_id;
    private String group_name;
    private String user_id;
    private String user_name;
    private String user_image_url;
    private String content;
    /**
     * A float count of seconds, so it must be multiplied by 1000 for Java's millisecond times; for
     * example, 1.5 becomes 1500.
     */
    private float timestamp;

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(float timestamp) {
        this.timestamp = timestamp;
    }
}
