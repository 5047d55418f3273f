package com.alraren.watch.app.ui.watch.bean;

/**
 * The user's own info as the server returns it for a new user or a recovered account; stored as my_info.
 */
public class AddWatchNewUserResult {
    private String user_id;
    private String session;
    private String user_name;
    private String user_image_url;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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
}
