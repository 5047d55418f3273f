/*
 * Serializable like CommentItem, so a like can travel in an Intent or Bundle extra. Only user_id
 * has a getter; the other three fields can be set but not read from this class.
 */
package com.alraren.watch.app.ui.plaza.bean;

import java.io.Serializable;

/**
 * One like of a plaza post.
 */
public class FavortItem implements Serializable {
    private long group_id;
    private String group_name;
    private String user_id;
    private String user_name;

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
