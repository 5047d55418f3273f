/*
 * Drives the group features through the app's real activities under Robolectric, checking each
 * outcome both on screen and in StubServer's own record of the group. StubServer starts once for
 * the class, and GroupFlow.freshStart resets stored settings, the EventBus default and the click
 * debounce before every test. A typical test seeds the server (newGroup, join, group_add_contact),
 * launches the app as a member with launchAs, and walks screens by clicking views and building the
 * activity each click started with start. Robolectric only records service starts, so
 * runStartedService builds and runs them. Contacts serves a fixed phone book for the SMS invite,
 * and Probe listens on EventBus to learn when MQTT messages arrive.
 */
package com.alraren.watch.app.group;

import static com.alraren.watch.app.group.GroupFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.ui.group.activity.AddContactActivity;
import com.alraren.watch.app.ui.group.activity.ChangeInfoAcrivity;
import com.alraren.watch.app.ui.group.activity.GroupDetailActivity;
import com.alraren.watch.app.ui.group.activity.GroupLoginActivity;
import com.alraren.watch.app.ui.group.activity.QRCodeActivity;
import com.alraren.watch.app.ui.group.activity.UserAndContentDetailActivity;
import com.alraren.watch.app.ui.group.service.GroupUpdateService;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.zxing.activity.CaptureActivity;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The group jobs through the real screens, from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Runs once for the class; every newGroup, join or launch below calls the server, so it must
     * be up first.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Runs before each test so no stored login, sync time, EventBus subscriber or blocked click
     * carries over from the previous test.
     */
    @Before
    public void clean() {
        freshStart();
    }

    /** A new phone joins with the group's id and password; its session is kept and the group's watch shows at home. */
    @Test
    public void joinsGroupByIdAndPassword() throws Exception {
        // No launchAs here: the app starts with the stored login cleared by freshStart, so the
        // join has to go through the login screen like a new phone.
        JSONObject owner = newGroup("豆豆");
        MainActivity main = AppStartTest.launch();
        main.findViewById(R.id.toolbar_menu_txt).performClick();
        // The top-bar menu opens a dialog; button_3 leads to the group login screen, and the cast
        // in start fails if another screen opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_3).performClick();
        GroupLoginActivity login = (GroupLoginActivity) start(main);
        ((EditText) login.findViewById(R.id.et_group_id)).setText(owner.getString("group_id"));
        ((EditText) login.findViewById(R.id.et_pwd)).setText(group(owner).getString("password"));
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself once the join reply is handled, so waiting for
        // isFinishing replaces a fixed delay.
        StubServer.idleUntil(login::isFinishing);

        assertFalse(KwatchApp.getInstance().getSession().isEmpty());
        JSONArray users = group(owner).getJSONArray("users");
        // The assertion expects the owner made by group_generate at index 0 and the joining
        // phone's user at index 1.
        assertEquals(KwatchApp.getInstance().getMy_user_id(), users.getJSONObject(1).getString("user_id"));
        // The home list fills only after the app syncs with the server, so the watch name is
        // polled for instead of read at once.
        StubServer.idleUntil(() -> shows(main, "豆豆"));
    }

    /** The invite QR code holds the group and an invite code the stand-in accepts. */
    @Test
    public void showsInviteQrCode() throws Exception {
        JSONObject owner = newGroup("乐乐");
        // The QR text is Base64 of UTF-8 JSON, so it is decoded, rebuilt as a string and parsed
        // before its GroupId, ttl and Invitecode fields are read.
        JSONObject invite = new JSONObject(new String(android.util.Base64.decode(
                inviteQr(openDetail(launchAs(owner))), android.util.Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(owner.getLong("group_id"), invite.getLong("GroupId"));
        assertEquals(1, invite.getInt("AlraRenStyle"));
        // ttl is compared in seconds: the current time in milliseconds divided by 1000.0, so the
        // code must still be valid now.
        assertTrue(invite.getDouble("ttl") > System.currentTimeMillis() / 1000.0);
        // Joining with the invite code instead of the password shows that the server accepts the
        // code the screen put in the picture.
        JSONObject joined = data(StubServer.call("group_join", new JSONObject()
                .put("group_id", invite.getLong("GroupId")).put("invitecode", invite.getString("Invitecode"))));
        assertEquals(owner.getLong("group_id"), joined.getLong("group_id"));
    }

    /** A new phone scans the invite QR code from the home tab's scan menu and is in the group. */
    @Test
    public void joinsGroupByScanningInvite() throws Exception {
        JSONObject owner = newGroup("安安");
        String qr = inviteQr(openDetail(launchAs(owner)));
        // Clearing the stored info and reinitialising the session signs the app out, so the second
        // launch acts as a new phone.
        PreferencesUtil.setmy_infoToPreferences("");
        KwatchApp.getInstance().initSession();

        MainActivity main = AppStartTest.launch();
        main.findViewById(R.id.toolbar_menu_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_2).performClick();
        // handleDecode is called directly with the decoded text, so no camera frames have to be
        // fed to the scanner.
        CaptureActivity scan = (CaptureActivity) start(main);
        scan.handleDecode(qr);
        StubServer.idleUntil(scan::isFinishing);

        // Two users: the owner plus the phone that scanned.
        assertEquals(2, group(owner).getJSONArray("users").length());
        assertEquals(KwatchApp.getInstance().getMy_user_id(), group(owner).getJSONArray("users").getJSONObject(1).getString("user_id"));
    }

    /** Opens the QR code from the details and reads the picture it draws back into text. */
    private static String inviteQr(GroupDetailActivity detail) throws Exception {
        // rl_group_ma opens the QR code screen.
        detail.findViewById(R.id.rl_group_ma).performClick();
        QRCodeActivity qr = (QRCodeActivity) start(detail);
        ImageView image = qr.findViewById(R.id.img_qr_code);
        // The QR picture is set after the screen opens, so the drawable is polled until it exists.
        StubServer.idleUntil(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row after row with stride equal to the width; a
        // 300 by 300 bitmap would give 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, as drawn by the screen, so no
        // search for it in a scene is needed.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Own user first, the other member, the watch, the contact, the add tile; a change on the server arrives by the sync. */
    @Test
    public void showsGroupDetailsAndSyncs() throws Exception {
        // This contact is added before the member joins and the app launches, so the first sync
        // already contains it.
        JSONObject owner = newGroup("贝贝");
        StubServer.call("group_add_contact", new JSONObject().put("session", owner.getString("session"))
                .put("group_id", owner.getLong("group_id")).put("contact_name", "外婆").put("phone", "13811112222"));
        JSONObject me = join(owner);
        GroupDetailActivity detail = openDetail(launchAs(me));

        assertEquals(owner.getString("group_id"), ((TextView) detail.findViewById(R.id.tv_group_id)).getText().toString());
        // Expected order: the viewing member first although it joined second, then the owner, the
        // watch, the contact, then the add tile.
        assertEquals(Arrays.asList(me.getString("user_name"), owner.getString("user_name"), "贝贝", "外婆",
                detail.getString(R.string.l_cl_addc)), grid(detail));

        // This contact is added after the screen is open, so it can reach the grid only through
        // the sync run below.
        StubServer.call("group_add_contact", new JSONObject().put("session", owner.getString("session"))
                .put("group_id", owner.getLong("group_id")).put("contact_name", "外公").put("phone", "13811113333"));
        // The app asked for GroupUpdateService to start; running it performs the sync that brings
        // in the new contact.
        runStartedService(GroupUpdateService.class);
        StubServer.idleUntil(() -> grid(detail).contains("外公"));
        // Checks that the sync stored its update time after freshStart had cleared the settings.
        assertTrue(PreferencesUtil.getMyGroupANdWatchUpDataTimeByPreferences() > 1);
    }

    /** Renaming the group, and changing its picture from the gallery. */
    @Test
    public void renamesGroupAndChangesPicture() throws Exception {
        JSONObject owner = newGroup("果果");
        GroupDetailActivity detail = openDetail(launchAs(owner));
        detail.findViewById(R.id.rl_change_name).performClick();
        ChangeInfoAcrivity change = (ChangeInfoAcrivity) start(detail);
        ((EditText) change.findViewById(R.id.et_new_info)).setText("果果一家");
        save(change);
        StubServer.idleUntil(change::isFinishing);
        // The details screen shows the new name without being reopened.
        assertEquals("果果一家", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("果果一家", group(owner).getString("group_name"));

        detail.findViewById(R.id.rl_change_pic).performClick();
        // rl_change_pic opened the picture menu; pickPicture answers the gallery and crop steps
        // with a 240 by 240 bitmap.
        pickPicture(detail);
        // The upload is done once the server's group has a picture URL, so that field is polled.
        StubServer.idleUntil(() -> !group(owner).isNull("group_image_url"));
    }

    /** The invite SMS goes to the number of the contact picked. */
    @Test
    public void invitesBySms() throws Exception {
        // Registers Contacts under the contacts authority so the screen's phone-book queries reach
        // it; READ_CONTACTS is granted so its permission check passes.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        GroupDetailActivity detail = openDetail(launchAs(newGroup("糖糖")));
        detail.findViewById(R.id.rl_invite).performClick();
        // rl_invite starts a contact pick; the result URI ends in 7, the one contact that Contacts
        // lists.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        Intent sms = shadowOf(detail).getNextStartedActivity();
        // Contacts returns two numbers for contact 7; the expected number is the second row, so
        // the last number read decides the recipient.
        assertEquals(Uri.parse("smsto:13566667777"), sms.getData());
        assertEquals(detail.getString(R.string.share_string), sms.getStringExtra("sms_body"));
    }

    /** A contact added from the add tile is on the server and in the grid. */
    @Test
    public void addsContact() throws Exception {
        JSONObject owner = newGroup("朵朵");
        GroupDetailActivity detail = openDetail(launchAs(owner));
        // Tapping the add tile by its label opens the add-contact screen.
        AddContactActivity add = (AddContactActivity) tapTile(detail, detail.getString(R.string.l_cl_addc));
        ((EditText) add.findViewById(R.id.et_name)).setText("奶奶");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13922223333");
        save(add);
        StubServer.idleUntil(add::isFinishing);

        assertTrue(grid(detail).contains("奶奶"));
        // Index 0 because the new group had no contacts before this one.
        JSONObject contact = group(owner).getJSONArray("contacts").getJSONObject(0);
        assertEquals("奶奶", contact.getString("contact_name"));
        assertEquals("13922223333", contact.getString("phone"));
    }

    /** Own detail; nickname, phone and avatar changed from it. */
    @Test
    public void changesOwnNicknamePhoneAndAvatar() throws Exception {
        JSONObject owner = newGroup("小宝");
        GroupDetailActivity detail = openDetail(launchAs(owner));
        UserAndContentDetailActivity me = (UserAndContentDetailActivity) tapTile(detail, owner.getString("user_name"));
        TextView phone = me.findViewById(R.id.tv_phone);
        // newGroup gave the owner an empty phone, so the phone row shows the input hint.
        assertEquals(me.getString(R.string.input_your_phone), phone.getText().toString());
        // On the member's own page this row reads uda_back; for another member it reads
        // l_gdmu_kick, as the removal test checks.
        assertEquals(me.getString(R.string.uda_back), ((TextView) me.findViewById(R.id.txt_out_group)).getText().toString());

        me.findViewById(R.id.linear_nick).performClick();
        // edit must finish before the next click, because start takes the activity the page
        // started most recently.
        edit(me, "小宝妈妈");
        me.findViewById(R.id.linear_phone).performClick();
        edit(me, "13633334444");
        assertEquals("小宝妈妈", ((TextView) me.findViewById(R.id.member_name)).getText().toString());
        assertEquals("13633334444", phone.getText().toString());
        // Index 0 is the owner, the only user in this group.
        JSONObject server = group(owner).getJSONArray("users").getJSONObject(0);
        assertEquals("小宝妈妈", server.getString("user_name"));
        assertEquals("13633334444", server.getString("phone"));

        // re_top opens the picture menu that pickPicture answers.
        me.findViewById(R.id.re_top).performClick();
        pickPicture(me);
        // Two waits: first the server holds the avatar URL, then the app's local database copy of
        // the user does too.
        StubServer.idleUntil(() -> !group(owner).getJSONArray("users").getJSONObject(0).isNull("user_image_url"));
        StubServer.idleUntil(() -> DbUtils.findUserByIdAndGroup(owner.getString("user_id"),
                DbUtils.getGroupById(owner.getLong("group_id"))).user_image_url != null);
    }

    /**
     * Needs a click on from that started the editor just before; it fills the one text field,
     * saves and waits until the editor closes.
     */
    private static void edit(Activity from, String text) throws Exception {
        ChangeInfoAcrivity change = (ChangeInfoAcrivity) start(from);
        ((EditText) change.findViewById(R.id.et_new_info)).setText(text);
        save(change);
        StubServer.idleUntil(change::isFinishing);
    }

    /** Kicking another member and deleting a contact; each goes back to the main screen. */
    @Test
    public void removesMemberAndContact() throws Exception {
        JSONObject owner = newGroup("甜甜");
        JSONObject other = join(owner);
        StubServer.call("group_add_contact", new JSONObject().put("session", owner.getString("session"))
                .put("group_id", owner.getLong("group_id")).put("contact_name", "舅舅").put("phone", "13544445555"));
        MainActivity main = launchAs(owner);
        GroupDetailActivity detail = openDetail(main);

        // Tapping the other member's tile opens that member's page, where the out-of-group row
        // offers a kick.
        UserAndContentDetailActivity page = (UserAndContentDetailActivity) tapTile(detail, other.getString("user_name"));
        assertEquals(page.getString(R.string.l_gdmu_kick), ((TextView) page.findViewById(R.id.txt_out_group)).getText().toString());
        page.findViewById(R.id.txt_out_group).performClick();
        // confirm presses OK and returns the dialog message, expected to be dialog_msg_del
        // followed by the member's name.
        assertEquals(page.getString(R.string.dialog_msg_del) + other.getString("user_name"), confirm());
        // A kick closes both the member page and the details, leaving the main screen.
        StubServer.idleUntil(() -> page.isFinishing() && detail.isFinishing());
        // The server keeps the removed member's record and sets its status to 0.
        assertEquals(0, group(owner).getJSONArray("users").getJSONObject(1).getInt("status"));

        // The same main screen is used again: openDetail clicks home, starts the chat and the
        // details anew.
        GroupDetailActivity again = openDetail(main);
        UserAndContentDetailActivity contact = (UserAndContentDetailActivity) tapTile(again, "舅舅");
        contact.findViewById(R.id.txt_out_group).performClick();
        assertEquals(contact.getString(R.string.dialog_msg_del) + "舅舅", confirm());
        StubServer.idleUntil(contact::isFinishing);
        assertEquals(0, group(owner).getJSONArray("contacts").getJSONObject(0).getInt("status"));
        // After both removals the grid lists only the owner, the watch and the add tile.
        assertEquals(Arrays.asList(owner.getString("user_name"), "甜甜", again.getString(R.string.l_cl_addc)), grid(again));
    }

    /** Leaving from the own page; the group is gone from the server's and the app's lists. */
    @Test
    public void leavesGroup() throws Exception {
        JSONObject owner = newGroup("圆圆");
        JSONObject me = join(owner);
        GroupDetailActivity detail = openDetail(launchAs(me));
        UserAndContentDetailActivity page = (UserAndContentDetailActivity) tapTile(detail, me.getString("user_name"));
        page.findViewById(R.id.txt_out_group).performClick();
        // On the member's own page the confirmation asks about leaving (dialog_msg_out), not about
        // deleting a name.
        assertEquals(page.getString(R.string.dialog_msg_out), confirm());
        StubServer.idleUntil(page::isFinishing);
        assertEquals(0, group(owner).getJSONArray("users").getJSONObject(1).getInt("status"));
        // The assertions expect the local group row to remain with status 0 while getAllGroups no
        // longer returns it.
        assertEquals(0, DbUtils.getGroupById(owner.getLong("group_id")).status);
        assertTrue(DbUtils.getAllGroups().isEmpty());
    }

    /** Removed by another member, the notice shows on the group's screens and OK closes them all. */
    @Test
    public void removedNoticeClosesTheGroupScreens() throws Exception {
        JSONObject owner = newGroup("萌萌");
        JSONObject me = join(owner);
        GroupDetailActivity detail = openDetail(launchAs(me));
        // Runs the MQTT service the app started; it is destroyed in finally so its connection does
        // not outlive the test.
        ServiceController<MqttService> mqtt = runStartedService(MqttService.class);
        try {
            // the subscriptions follow the connection: the watch speaks until its message comes through
            Probe probe = new Probe();
            // Probe marks the first MqttEvent on EventBus, which shows that subscriptions are
            // active.
            EventBus.getDefault().register(probe);
            // At most 20 tries of up to 500 ms each, so about 10 seconds before the test goes on
            // without a message.
            for (int tries = 0; tries < 20 && !probe.heard; tries++) {
                StubServer.call("stub/watch_talk", new JSONObject().put("imei", owner.getString("imei")).put("type", 3).put("content", "在吗"));
                // A fresh deadline for each try; it is a local so the lambda below can read it.
                long end = System.currentTimeMillis() + 500;
                StubServer.idleUntil(() -> probe.heard || System.currentTimeMillis() > end);
            }
            // The add-contact screen sits on top of the details so the test can check that the
            // notice closes both.
            AddContactActivity add = (AddContactActivity) tapTile(detail, detail.getString(R.string.l_cl_addc));

            // The owner removes this member on the server; the notice reaches the app over MQTT.
            StubServer.call("group_remove", new JSONObject().put("session", owner.getString("session"))
                    .put("group_id", owner.getLong("group_id")).put("user_id", me.getString("user_id")));
            StubServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The expected message is built from the owner's name and the group's current name;
            // confirm presses OK.
            assertEquals("您被" + owner.getString("user_name") + "从" + group(owner).getString("group_name") + "踢出", confirm());
            // Lets the finish calls that follow the OK press run before the screens are checked.
            idle();
            assertTrue(detail.isFinishing());
            assertTrue(add.isFinishing());
        } finally {
            mqtt.destroy();
        }
    }

    /**
     * Public, with a public onEventMainThread, because greenrobot EventBus finds handler methods
     * by reflection.
     */
    public static class Probe {
        /**
         * volatile so the test loop's check sees a write from the delivering thread.
         */
        volatile boolean heard;

        /**
         * The method name asks EventBus for delivery on the main thread; any MqttEvent counts.
         */
        public void onEventMainThread(MqttEvent event) {
            heard = true;
        }
    }

    /** Runs the newest started service of type (Robolectric only records the start). */
    private static <T extends android.app.Service> ServiceController<T> runStartedService(Class<T> type) {
        Intent found = null;
        Intent next;
        // Drains every recorded service start and keeps the last match, so a service started
        // several times runs with its newest intent.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) found = next;
        }
        // Fails with the service's name when the app never started it.
        assertNotNull(type.getName() + " was not started", found);
        ServiceController<T> service = Robolectric.buildService(type, found).create();
        // create then startCommand with flags 0 and start id 1 runs the service the way the system
        // would after a start.
        service.startCommand(0, 1);
        return service;
    }

    /** The phone book: contact 7 with two numbers, the last one kept. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone-number queries are recognised by their URI prefix; every other URI is answered
            // as a contact lookup.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE});
                // Rows come only for a selection equal to CONTACT_ID=7; any other selection gets
                // an empty cursor with the same columns.
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                    // Two numbers with types 1 and 2; the invite test expects the second to be
                    // used.
                    phones.addRow(new Object[]{"13500001111", 1});
                    phones.addRow(new Object[]{"13566667777", 2});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // One contact, id 7, flagged as having a phone number, whatever the query.
            contact.addRow(new Object[]{"7", 1});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
