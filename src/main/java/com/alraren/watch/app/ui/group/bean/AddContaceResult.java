package com.alraren.watch.app.ui.group.bean;

/**
 * Reply of group_add_contact: the avatar URL the server gives the new contact.
 */
public class AddContaceResult {

    private String contact_image_url;

    public String getContact_image_url() {
        return this.contact_image_url;
    }

}
