/*
 * A contact row stored in the ContactBeanDatas table through ActiveAndroid. It holds a phone
 * number, name, image URL and status, and is linked to one group.
 */
package com.alraren.watch.app.ui.main.GroupDb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ContactBeanDatas")
public class ContactBeanData extends Model {
    public ContactBeanData(){}
    public ContactBeanData(String mobile, String name, String image_url, int status, GroupData groupData) {
        this.phone = mobile;
        this.contact_name = name;
        this.contact_image_url = image_url;
        this.status = status;
        this.groupData = groupData;
    }

    @Column(name = "Phone")
    public String phone;

    @Column(name = "ContactName")
    public String contact_name;
    @Column(name = "ContactImageUrl")
    public String contact_image_url;
    @Column(name = "Status")
    public int status;

    /**
     * Saved as the owning group's row id; GroupData.getContacts finds a group's contacts by
     * matching this GroupData column.
     */
    @Column(name = "GroupData")
    public GroupData groupData;

}
