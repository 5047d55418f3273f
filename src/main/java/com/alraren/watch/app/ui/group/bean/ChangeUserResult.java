/*
 * Holds the user image URL that the user-change request returns on success.
 */
package com.alraren.watch.app.ui.group.bean;

public class ChangeUserResult {

    private String user_image_url;

    public String getUser_image_url() {
        return this.user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

}
