/*
 * Checks the rules DbUtils keeps in the ActiveAndroid tables. Each test builds group, watch, user
 * and contact JSON with small string helpers, parses it into MyGroupAndWatch, and hands it to
 * DbUtils.updateGroups. It then reads rows back through DbUtils or raw Select queries. The tests
 * cover upserts across two syncs, filtering of status-0 groups and watches, session-gated watch
 * lists, and messages keyed by message_id. The preferences-backed sign-in state lives for the
 * whole process, so the @After hook resets it between tests.
 */
package com.alraren.watch.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.main.entity.ActiveAndroidStrategy;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** DbUtils' rules through the ActiveAndroid stand-in, fed with user_group_watch_list answers parsed as the app does. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Leaves out the fields of ActiveAndroid's Model base class and writes nulls, so the JSON maps
     * only onto the beans' own columns.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(
            new ActiveAndroidStrategy(null, Model.class)).serializeNulls().create();

    /**
     * Wraps the comma-joined group objects in a {"groups":[...]} envelope. It then runs the whole
     * answer through updateGroups, just as one server reply would be handled.
     */
    private static void sync(String groupsJson) {
        DbUtils.updateGroups(GSON.fromJson("{\"groups\":[" + groupsJson + "]}", MyGroupAndWatch.class));
    }

    /**
     * Every group gets the same password and a group_timestamp of 100, which the upsert test reads
     * back as 100f. devs, users and contacts are pasted in raw, so an empty string gives an empty
     * array.
     */
    private static String group(long id, String name, int status, String devs, String users, String contacts) {
        return "{\"group_id\":" + id + ",\"group_name\":\"" + name + "\",\"password\":\"123456\",\"status\":" + status
                + ",\"group_timestamp\":100,\"devs\":[" + devs + "],\"users\":[" + users + "],\"contacts\":[" + contacts + "]}";
    }

    private static String dev(String imei, String name, int status) {
        return "{\"imei\":\"" + imei + "\",\"dev_name\":\"" + name + "\",\"phone\":\"13900000000\",\"status\":" + status + "}";
    }

    private static String user(String id, String name) {
        return "{\"user_id\":\"" + id + "\",\"user_name\":\"" + name + "\",\"phone\":\"13800000000\",\"status\":1}";
    }

    private static String contact(String phone, String name) {
        return "{\"phone\":\"" + phone + "\",\"contact_name\":\"" + name + "\",\"status\":1}";
    }

    /** The preferences file is cached for the whole process: sign out for the next test. */
    @After
    public void signOut() {
        PreferencesUtil.setmy_infoToPreferences(null);
    }

    @Test
    public void updateGroupsUpsertsGroupsWatchesUsersAndContacts() {
        sync(group(1, "家", 1, dev("860000000000001", "小明", 1), user("u1", "爸爸"), contact("13700000001", "奶奶")) + ","
                + group(2, "学校", 1, "", "", ""));
        // second sync: an empty name keeps the stored one, the watch and user are renamed, a watch is added,
        // and the contact's phone is now a contact of group 2 as well
        sync(group(1, "", 1, dev("860000000000001", "明明", 1) + "," + dev("860000000000002", "小红", 1), user("u1", "爸爸2"), contact("13700000001", "奶奶"))
                + "," + group(2, "学校", 1, "", "", contact("13700000001", "外婆")));

        // Two groups after two syncs: a second sync of ids 1 and 2 updates those rows rather than
        // inserting new ones.
        assertEquals(2, new Select().from(GroupData.class).execute().size());
        GroupData home = DbUtils.getGroupDetailById(1);
        // The second sync sent group 1 with an empty group_name, and the stored "家" survives it.
        assertEquals("家", home.group_name);
        assertEquals(100f, home.group_timestamp, 0f);
        assertEquals(2, home.getDevs().size());
        assertEquals("明明", DbUtils.findDevByImeiAndGroup("860000000000001", home).dev_name);
        assertEquals(1, home.getUsers().size());
        assertEquals("爸爸2", DbUtils.findUserByIdAndGroup("u1", home).user_name);
        // The same contact phone exists in both groups, and each group keeps its own name for it.
        // Contacts are therefore looked up by phone within a group, not by phone alone.
        assertEquals("奶奶", DbUtils.findContactByPhoneAndGroup("13700000001", home).contact_name);
        assertEquals("外婆", DbUtils.findContactByPhoneAndGroup("13700000001", DbUtils.getGroupDetailById(2)).contact_name);
        // Two contact rows: one per group for the shared phone, with no duplicate from resending
        // group 1's contact.
        assertEquals(2, new Select().from(ContactBeanData.class).execute().size());
        // u1 was sent in both syncs but stays one row, renamed in place.
        assertEquals(1, new Select().from(UserBeanData.class).execute().size());
    }

    @Test
    public void onlyLiveGroupsAndWatchesComeBack() {
        // signed out, whatever an earlier test left in the process-wide preferences
        PreferencesUtil.setmy_infoToPreferences(null);
        KwatchApp.getInstance().initSession();
        // With no session the result is null, not an empty list.
        assertNull(DbUtils.getWatches());
        sync(group(1, "家", 1, dev("860000000000001", "小明", 1) + "," + dev("860000000000002", "旧表", 0), "", "") + ","
                + group(2, "已退出", 0, dev("860000000000003", "小红", 1), "", ""));

        // Group 2 has status 0, so it is stored but left out of getAllGroups.
        List<GroupData> groups = DbUtils.getAllGroups();
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).group_id);
        // Only watch 001 remains. Watch 002 has status 0, and watch 003 is live but belongs to the
        // status-0 group 2.
        List<DevBeanData> devs = DbUtils.getAllDevs();
        assertEquals(1, devs.size());
        assertEquals("860000000000001", devs.get(0).imei);

        // without a session there is nothing to show, with one the live watches
        assertNull(DbUtils.getWatches());
        PreferencesUtil.setmy_infoToPreferences("{\"user_id\":\"u1\",\"session\":\"s1\"}");
        KwatchApp.getInstance().initSession();
        assertEquals(1, DbUtils.getWatches().size());

        // a group that comes back live again is updated in place
        sync(group(2, "学校", 1, "", "", ""));
        // A sync that names only group 2 leaves group 1 untouched. Group 2 comes back live with
        // its stored watch 003 even though this answer lists no devs, so the watches count 001 +
        // 003 = 2.
        assertEquals(2, DbUtils.getAllGroups().size());
        assertEquals(2, DbUtils.getAllDevs().size());
    }

    @Test
    public void messagesAreKeptByTheirId() {
        DbUtils.updateMessageData(Arrays.asList(message("m1", "你好"), message("m2", "在吗")));
        // m2 arrives in both batches, so 2 + 2 messages give 3 rows, not 4.
        DbUtils.updateMessageData(Arrays.asList(message("m2", "在吗"), message("m3", "回家")));
        assertEquals(3, new Select().from(MessageDataBean.class).execute().size());

        DbUtils.changeMsgStatue("m2", 1);
        // An unknown message id creates no row and throws nothing, as the null lookup below
        // confirms.
        DbUtils.changeMsgStatue("unknown", 1);
        assertEquals(1, DbUtils.findMessByMessId("m2").status);
        // Messages not touched by changeMsgStatue keep status 0 from the bean's default.
        assertEquals(0, DbUtils.findMessByMessId("m1").status);
        assertEquals("回家", DbUtils.findMessByMessId("m3").content);
        assertNull(DbUtils.findMessByMessId("unknown"));
        assertNotNull(DbUtils.findMessByMessId("m1"));
    }

    /**
     * Builds a message bean for group 1 with type 3 and leaves status unset so it defaults to 0.
     */
    private static MessageDataBean message(String id, String text) {
        MessageDataBean m = new MessageDataBean();
        m.message_id = id;
        m.groupId = 1;
        m.type = 3;
        m.content = text;
        return m;
    }
}
