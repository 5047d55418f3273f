/*
 * A group row in the GroupDatas table, keyed by a unique group_id. Its devices, users and contacts
 * are the rows in the other tables whose GroupData column points at it, and each getter re-runs
 * that query and caches the result in a field.
 */
package com.alraren.watch.app.ui.main.GroupDb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "GroupDatas")
public class GroupData extends Model {
    /**
     * Unique with REPLACE on conflict, so saving a second row with the same group_id replaces the
     * old row instead of failing.
     */
    @Column(name = "GroupId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long group_id;
    @Column(name = "Password")
    public String password;
    @Column(name = "GroupName")
    public String group_name;
    @Column(name = "GroupEmail")
    public String group_email;
    @Column(name = "GroupImageUrl")
    public String group_image_url;
    @Column(name = "GroupTimestamp")
    public float group_timestamp;
    @Column(name = "Brief")
    public String brief;
    @Column(name = "Status")
    public int status;

    public List<DevBeanData> getDevs() {
        devs = getMany(DevBeanData.class, "GroupData");
        return devs;
    }

    /**
     * Holds whatever getDevs last loaded, and stays null until getDevs is called.
     */
    public List<DevBeanData> devs;

    public List<UserBeanData> getUsers() {
        users = getMany(UserBeanData.class, "GroupData");
        return users;
    }

    private List<UserBeanData> users;

    public List<ContactBeanData> getContacts() {
        contacts = getMany(ContactBeanData.class, "GroupData");
        return contacts;
    }

    private List<ContactBeanData> contacts;

}
