/*
 * Holds the server's reply to a posted plaza comment: the new comment's id and the group and user
 * it was posted as, read through getters only.
 */
package com.alraren.watch.app.ui.plaza.custom;

/**
 * Server answer to a posted plaza comment.
 */
public class SendCommentResult {
    private String comment_id;
    /**
     * A String here, while PlazaItemData holds group_id as a long.
     */
    private String group_id;
    private String group_name;
    private String user_name;
    private String user_image_url;

    public String getComment_id() {
        return comment_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image_url() {
        return user_image_url;
    }
}
