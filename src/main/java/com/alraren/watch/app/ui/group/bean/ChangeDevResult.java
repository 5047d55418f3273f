/*
 * Holds the device image URL that the watch-change request returns on success.
 */
package com.alraren.watch.app.ui.group.bean;

public class ChangeDevResult {

    private String dev_image_url;

    public String getDev_image_url() {
        return this.dev_image_url;
    }

    public void setDev_image_url(String dev_image_url) {
        this.dev_image_url = dev_image_url;
    }

}
