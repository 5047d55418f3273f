/*
 * Mirrors server group data into local ActiveAndroid tables and reads it back. updateGroups walks
 * each incoming group inside one transaction, inserting or merging the GroupData row. It then
 * upserts that group's devices, users and contacts, matched within the group by IMEI, user id or
 * phone. updateMessageData does the same for chat messages keyed by message id. Readers return
 * only groups whose status is not 0 and devices whose status is 1, and getWatches returns null
 * rather than an empty list.
 */
package com.alraren.watch.app.utils;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {


    /**
     * Returns every GroupData row except those with status 0, in no stated order; getAllDevs
     * builds on this filter.
     */
    public static List<GroupData> getAllGroups() {
        return new Select().from(GroupData.class).where("status != 0").execute();
    }


    /**
     * Looks up a group by its server id and returns null when no row matches.
     */
    public static GroupData getGroupById(long groupid) {
        return new Select().from(GroupData.class).where("GroupId = " + groupid)
                .executeSingle();
    }

    /**
     * Same lookup as getGroupById, then calls the contact, user and device getters on the found
     * row before returning it. A missing row returns null without those calls.
     */
    public static GroupData getGroupDetailById(long groupid) {
        GroupData data = new Select().from(GroupData.class).where("GroupId = " + groupid)
                .executeSingle();
        if (data != null) {
            data.getContacts();
            data.getUsers();
            data.getDevs();
        }
        return data;
    }


    /**
     * All writes for all groups share one transaction. If any step throws,
     * setTransactionSuccessful is skipped and endTransaction in finally rolls the batch back, so a
     * failed batch leaves no partial changes. data.getGroups() must not be null.
     */
    public static void updateGroups(MyGroupAndWatch data) {

        ActiveAndroid.beginTransaction();

        try {
            for (MyGroupAndWatch.GroupsBean group : data.getGroups()) {
                // Matched by server group id: an unknown id becomes a new row, a known one is
                // merged field by field.
                GroupData groupData = queryGroup(group.getGroup_id());
                if (groupData == null) {
                    L.i("insertGroup");
                    insertGroup(group);
                } else {
                    L.i("upDateGroupItem");
                    upDateGroupItem(group, groupData);
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }


    }

    /**
     * Parameterised form of the lookup in getGroupById, returning null when the id is new.
     */
    private static GroupData queryGroup(long groupID) {


        return new Select().from(GroupData.class).where("GroupId = ?", groupID).executeSingle();

    }

    /**
     * The new group row is saved before its children, because the device, user and contact lookups
     * below query by its database id.
     */
    private static void insertGroup(MyGroupAndWatch.GroupsBean groupsBean) {
        GroupData groupData = new GroupData();
        groupData.brief = groupsBean.getBrief();
        groupData.group_email = groupsBean.getGroup_email();
        groupData.group_id = groupsBean.getGroup_id();
        groupData.group_name = groupsBean.getGroup_name();
        groupData.status = groupsBean.getStatus();
        groupData.group_image_url = groupsBean.getGroup_image_url();
        groupData.group_timestamp = groupsBean.getGroup_timestamp();
        groupData.password = groupsBean.getPassword();
        groupData.save();
        L.i("insertGroup _ save");

        updateDevs(groupsBean, groupData);
        updateUsers(groupsBean, groupData);
        updateContact(groupsBean, groupData);
    }

    /**
     * Merge rule: empty strings and a timestamp of 0 or less keep the stored value, while group_id
     * and status are always overwritten. Example: with stored brief "A", an incoming brief ""
     * keeps "A". An incoming status of 0 replaces the stored status, which then hides the group
     * from getAllGroups.
     */
    private static void upDateGroupItem(MyGroupAndWatch.GroupsBean groupsBean, GroupData groupData) {

        if (!TextUtils.isEmpty(groupsBean.getBrief())) {
            groupData.brief = groupsBean.getBrief();
        }
        if (!TextUtils.isEmpty(groupsBean.getGroup_email())) {
            groupData.group_email = groupsBean.getGroup_email();
        }

        groupData.group_id = groupsBean.getGroup_id();

        if (!TextUtils.isEmpty(groupsBean.getGroup_name())) {
            groupData.group_name = groupsBean.getGroup_name();
        }

        groupData.status = groupsBean.getStatus();

        if (!TextUtils.isEmpty(groupsBean.getGroup_image_url())) {
            groupData.group_image_url = groupsBean.getGroup_image_url();
        }
        if (groupsBean.getGroup_timestamp() > 0) {
            groupData.group_timestamp = groupsBean.getGroup_timestamp();
        }
        if (!TextUtils.isEmpty(groupsBean.getPassword())) {
            groupData.password = groupsBean.getPassword();
        }
        groupData.save();

        updateDevs(groupsBean, groupData);
        updateUsers(groupsBean, groupData);
        updateContact(groupsBean, groupData);
    }

    /**
     * For each visible group, queries that group's devices with status 1 and concatenates them.
     * With no visible groups the result is an empty list, not null.
     */
    public static List<DevBeanData> getAllDevs() {
        List<DevBeanData> devs = new ArrayList<DevBeanData>();
        List<GroupData> groups = getAllGroups();
        for (GroupData data : groups) {
            List<DevBeanData> dev = new Select().from(DevBeanData.class).where(
                    "Status = ?and GroupData=?", 1, data.getId()).execute();
            devs.addAll(dev);
        }
        return devs;
    }

    /**
     * A null device list leaves the group's devices untouched. Stored devices absent from the list
     * are not removed.
     */
    private static void updateDevs(MyGroupAndWatch.GroupsBean groupsBean, GroupData groupData) {
        if (groupsBean.getDevs() != null) {
            for (DevBeanData dev : groupsBean.getDevs()) {
                DevBeanData devBeanData = findDevByImeiAndGroup(dev.imei, groupData);
                if (devBeanData != null) {
                    updateDevItem(devBeanData, dev, groupData);
                } else {
                    insertDev(dev, groupData);
                }
            }
        }
    }


    /**
     * Overwrites the stored row with the incoming values, nulls included, and re-links it to the
     * group. The argument order is stored row first, then new values.
     */
    private static void updateDevItem(DevBeanData stored, DevBeanData newDev, GroupData group) {
        stored.dev_image_url = newDev.dev_image_url;
        stored.dev_name = newDev.dev_name;
        stored.mac = newDev.mac;
        stored.groupData = group;
        stored.phone = newDev.phone;
        stored.status = newDev.status;
        stored.mac = newDev.mac;
        stored.gps_strategy = newDev.gps_strategy;
        stored.fall_status = newDev.fall_status;
        stored.fast_call_phone = newDev.fast_call_phone;
        stored.lock_status = newDev.lock_status;
        stored.save();
    }

    /**
     * Saves the incoming bean itself as the new row after linking it to the group, so the caller's
     * object becomes the persisted entity.
     */
    private static void insertDev(DevBeanData dev, GroupData group) {
        L.i("insertDev");
        dev.groupData = group;
        dev.save();
    }


    /**
     * Returns the device with this IMEI in the given group, or null. groupData must already be
     * saved so that getId() has a value.
     */
    public static DevBeanData findDevByImeiAndGroup(String imei, GroupData groupData) {
        return new Select().from(DevBeanData.class).where(
                "Imei = ? and GroupData=?", imei, groupData.getId()).executeSingle();
    }

    /**
     * Same upsert pattern as updateDevs, keyed by user_id within the group; a null list does
     * nothing.
     */
    private static void updateUsers(MyGroupAndWatch.GroupsBean groupsBean, GroupData groupData) {
        if (groupsBean.getUsers() != null) {
            for (UserBeanData user : groupsBean.getUsers()) {
                UserBeanData userBeanData = findUserByIdAndGroup(user.user_id, groupData);
                if (userBeanData == null) {
                    L.i("insertUser" + user.user_id + " " + groupData.group_id);
                    insertUser(user, groupData);
                } else {
                    L.i("updateUserItem " + user.user_id + " " + groupData.group_id);
                    updateUserItem(userBeanData, user);
                }
            }
        }
    }

    /**
     * Unlike updateDevItem, this does not re-link groupData. The row keeps the group it was found
     * under, which is the same group.
     */
    private static void updateUserItem(UserBeanData beanData, UserBeanData newBeanData) {
        beanData.share_locate = newBeanData.share_locate;
        beanData.user_name = newBeanData.user_name;
        beanData.user_id = newBeanData.user_id;
        beanData.user_image_url = newBeanData.user_image_url;
        beanData.phone = newBeanData.phone;
        beanData.status = newBeanData.status;
        beanData.save();

    }

    private static void insertUser(UserBeanData beanData, GroupData groupData) {
        beanData.groupData = groupData;
        beanData.save();
    }

    public static UserBeanData findUserByIdAndGroup(String userid, GroupData groupData) {

        return new Select().from(UserBeanData.class).where(
                "UserId = ? and GroupData=?", userid, groupData.getId()).executeSingle();
    }

    /**
     * Contacts are matched by phone within the group; a null list does nothing.
     */
    private static void updateContact(MyGroupAndWatch.GroupsBean groupsBean, GroupData groupData) {
        if (groupsBean.getContacts() != null) {
            for (ContactBeanData con : groupsBean.getContacts()) {
                // As for watches, the same phone in two groups gives two separate rows.
                ContactBeanData contactBeanData = findContactByPhoneAndGroup(con.phone, groupData);
                if (contactBeanData == null) {
                    insertContact(con, groupData);
                } else {
                    updateContact(contactBeanData, con, groupData);
                }
            }
        }
    }


    /**
     * Overload of updateContact for a single row. It copies the incoming fields, and the final
     * assignment leaves the row linked to groupData whatever link the incoming bean carried.
     */
    private static void updateContact(ContactBeanData contactBeanData, ContactBeanData newBean, GroupData groupData) {
        contactBeanData.contact_image_url = newBean.contact_image_url;
        contactBeanData.groupData = newBean.groupData;
        contactBeanData.contact_name = newBean.contact_name;
        contactBeanData.status = newBean.status;
        contactBeanData.phone = newBean.phone;
        contactBeanData.groupData = groupData;
        contactBeanData.save();
    }

    private static void insertContact(ContactBeanData contactBeanData, GroupData groupData) {
        L.i("insertContact");
        contactBeanData.groupData = groupData;
        contactBeanData.save();
    }

    /**
     * Searches contacts across all groups. When the phone exists in several groups, executeSingle
     * yields just one of those rows.
     */
    public static ContactBeanData findContactByPhone(String phone) {

        return new Select().from(ContactBeanData.class).where("Phone = ?", phone).executeSingle();
    }

    public static ContactBeanData findContactByPhoneAndGroup(String phone, GroupData groupData) {
        return new Select().from(ContactBeanData.class).where(
                "Phone = ? and GroupData=?", phone, groupData.getId()).executeSingle();
    }


    /**
     * The message batch is written in one transaction, matched by message_id, and the list must
     * not be null. upDataMess takes the incoming bean first and the stored row second.
     */
    public static void updateMessageData(List<MessageDataBean> list) {

        ActiveAndroid.beginTransaction();

        try {
            for (MessageDataBean mess : list) {
                MessageDataBean messDataBean = findMessByMessId(mess.message_id);
                if (messDataBean == null) {
                    L.i("insertmessDataBeanr");
                    insetMess(mess);
                } else {
                    L.i("updatemess ");
                    upDataMess(mess, messDataBean);
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }


    /**
     * Unknown ids are ignored; otherwise only status changes before the row is saved.
     */
    public static void changeMsgStatue(String msgId, int status) {
        MessageDataBean msg = findMessByMessId(msgId);
        if (msg != null) {
            L.e(msgId + " changeMsgStatue " + status);
            msg.status = status;
            msg.save();
        }
    }

    public static MessageDataBean findMessByMessId(String messageId) {
        return new Select().from(MessageDataBean.class).where("MessageId = ?", messageId).executeSingle();
    }


    /**
     * Saves the bean as a new row with no duplicate check, so callers look it up with
     * findMessByMessId first, as updateMessageData does.
     */
    public static void insetMess(MessageDataBean mess) {

        mess.save();

    }

    /**
     * Copies every message field from messNew onto the stored row, nulls included, then saves.
     */
    public static void upDataMess(MessageDataBean messNew, MessageDataBean mess) {
        mess.user_id = messNew.user_id;
        mess.groupId = messNew.groupId;
        mess.type = messNew.type;
        mess.sender = messNew.sender;
        mess.sender_type = messNew.sender_type;
        mess.content = messNew.content;
        mess.timestamp = messNew.timestamp;
        mess.lock_status = messNew.lock_status;
        mess.phone = messNew.phone;
        mess.imei = messNew.imei;
        mess.length = messNew.length;
        mess.story_id = messNew.story_id;
        mess.status = messNew.status;
        mess.percent = messNew.percent;
        mess.save();
    }

    /**
     * Returns only devices with status 1 in this group, without checking the group's own status.
     */
    public static List<DevBeanData> findDevsByGroup(GroupData groupData) {
        return new Select().from(DevBeanData.class).where("Status = ? and GroupData = ?", 1, groupData.getId()).execute();
    }


    /**
     * Returns null when there is no session or no visible device; otherwise returns the list from
     * getAllDevs. Callers therefore test for null, not for emptiness.
     */
    public static List<DevBeanData> getWatches() {
        String session = KwatchApp.getInstance().getSession();
        List<DevBeanData> devs = null;


        if (TextUtils.isEmpty(session)) {
            devs = null;

        } else {
            devs = DbUtils.getAllDevs();
            if (devs == null || devs.size() == 0) {
                devs = null;
            }
        }
        return devs;
    }

}
