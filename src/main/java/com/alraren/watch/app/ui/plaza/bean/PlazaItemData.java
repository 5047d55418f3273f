/*
 * Holds one plaza feed post as the server sends it: author, group, text, picture URLs, timestamp,
 * like and comment counts, and the lists of likes and comments. Most fields are read-only after
 * parsing. The like state, the two counts and the comment list can be changed in place, so a post
 * can follow the user's own likes and comments without being fetched again.
 */
package com.alraren.watch.app.ui.plaza.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One post of the plaza feed, as the server sends it. liking: 1 liked, 2 (or 0) not liked.
 */
public class PlazaItemData implements Serializable {
    private String post_id;
    private long group_id;
    private String group_name;
    private String user_name;
    private String user_image_url;
    private String content;
    /**
     * Kept as a float exactly as received; any unit conversion is up to the caller.
     */
    private float timestamp;
    private List<String> images;
    private int liking;
    private int like_num;
    private int comment_num;
    private List<FavortItem> likes = new ArrayList<>();
    private List<CommentItem> comments = new ArrayList<>();

    public String getPost_id() {
        return post_id;
    }

    public long getGroup_id() {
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

    public String getContent() {
        return content;
    }

    public float getTimestamp() {
        return timestamp;
    }

    public List<String> getImages() {
        return images;
    }

    public int getLiking() {
        return liking;
    }

    public void setLiking(int liking) {
        this.liking = liking;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * If parsing left the list null, an empty list is created and stored, so callers can add to
     * the returned list and the additions stay on this post.
     */
    public List<FavortItem> getLikes() {
        if (likes == null) {
            likes = new ArrayList<>();
        }
        return likes;
    }

    public List<CommentItem> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    /**
     * Accepts null; the next getComments call then replaces it with an empty list.
     */
    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }
}
