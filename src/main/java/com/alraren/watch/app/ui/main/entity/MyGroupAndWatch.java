/*
 * Fields are named exactly as the reply's snake_case keys and have no setters, so only a
 * reflective JSON mapper fills them. Keys missing from the reply leave strings and lists null and
 * numbers 0.
 */
package com.alraren.watch.app.ui.main.entity;

import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;

import java.util.List;

/**
 * The user's groups with their watches, users and contacts, as user_group_watch_list returns them.
 */
public class MyGroupAndWatch {
    private List<GroupsBean> groups;

    /**
     * Null when the reply has no groups key, so check it before iterating.
     */
    public List<GroupsBean> getGroups() {
        return groups;
    }

    /**
     * One group: its id, profile fields, status and password, plus three lists of GroupDb beans
     * (devs as DevBeanData, users as UserBeanData, contacts as ContactBeanData). Any of the lists
     * may be null if the key is absent.
     */
    public static class GroupsBean {
        private long group_id;
        private String brief;
        private String group_email;
        private String group_name;
        private int status;
        private String group_image_url;
        private float group_timestamp;
        private String password;
        private List<DevBeanData> devs;
        private List<UserBeanData> users;
        private List<ContactBeanData> contacts;

        public long getGroup_id() {
            return group_id;
        }

        public String getBrief() {
            return brief;
        }

        public String getGroup_email() {
            return group_email;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getStatus() {
            return status;
        }

        public String getGroup_image_url() {
            return group_image_url;
        }

        public float getGroup_timestamp() {
            return group_timestamp;
        }

        public String getPassword() {
            return password;
        }

        public List<DevBeanData> getDevs() {
            return devs;
        }

        public List<UserBeanData> getUsers() {
            return users;
        }

        public List<ContactBeanData> getContacts() {
            return contacts;
        }
    }
}
