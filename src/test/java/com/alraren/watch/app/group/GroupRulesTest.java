/*
 * Robolectric tests that drive the group screens against the stub server and the local GroupDb
 * tables. The screens covered are joining by id and password, checking a scanned invite, loading
 * an invite QR, adding a contact, editing info, changing an avatar, deleting a contact and the
 * member grid. Each test begins with GroupFlow's freshStart, and most make their groups with
 * newGroup and sign in with the member JSON it returns. The refusal checks read the latest toast,
 * so every helper resets ShadowToast before it clicks and then waits in StubServer.idleUntil until
 * a toast appears. Most refusal tests then assert that the screen stayed open.
 */
package com.alraren.watch.app.group;

import static com.alraren.watch.app.group.GroupFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.group.activity.AddContactActivity;
import com.alraren.watch.app.ui.group.activity.ChangeInfoAcrivity;
import com.alraren.watch.app.ui.group.activity.GroupDetailActivity;
import com.alraren.watch.app.ui.group.activity.GroupLoginActivity;
import com.alraren.watch.app.ui.group.activity.QRCodeActivity;
import com.alraren.watch.app.ui.group.activity.UserAndContentDetailActivity;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.zxing.activity.CaptureActivity;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.ld.xgdjfir.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The checks and branches the group jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    /**
     * The stub server is started once, before any test of the class, and every server call in
     * these tests goes to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void clean() {
        // Runs before each test, ahead of any group the test body creates.
        freshStart();
    }

    /**
     * Stores the member as the app's my_info preference, then rebuilds the session from it;
     * initSession has to come after the write, or the app keeps the session it built before.
     */
    private static void signIn(JSONObject member) throws Exception {
        PreferencesUtil.setmy_infoToPreferences(member.toString());
        KwatchApp.getInstance().initSession();
    }

    /** Joining by id: the id must have 10 digits (the field takes 18 at most, so every id parses), the password 3 characters or more; the server's refusals show as toasts. */
    @Test
    public void joinChecksIdPasswordAndMembership() throws Exception {
        JSONObject owner = newGroup("一一");
        // The join password is read back from the server's copy of the group, so the valid joins
        // below use the real one.
        String password = group(owner).getString("password");
        GroupLoginActivity login = Robolectric.buildActivity(GroupLoginActivity.class,
                GroupLoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        String idError = login.getString(R.string.group_id_errer);
        String pwdError = login.getString(R.string.password_error);
        // An empty id is refused on the phone with the id error, before any request is made.
        assertEquals(idError, tryJoin(login, "", password));
        // Nine digits is one short of the 10 required, so the id error shows again.
        assertEquals(idError, tryJoin(login, "999999999", password));
        // The 20 typed digits are cut to 18 by the field, leaving 922337203685477580; that is
        // below Long.MAX_VALUE, so it parses and is sent, and the server answers that no such
        // group exists.
        assertEquals("圈子不存在，接口请求的圈子也许被删除", tryJoin(login, "92233720368547758080", password));
        // "12" has 2 characters, one short of the minimum of 3, so the password error shows
        // without a request.
        assertEquals(pwdError, tryJoin(login, owner.getString("group_id"), "12"));
        // "123" passes the local length check, so it is the server that refuses the wrong
        // password.
        assertEquals("圈子的密码错误", tryJoin(login, owner.getString("group_id"), "123"));
        // None of the refused joins may leave a session behind.
        assertTrue(KwatchApp.getInstance().getSession().isEmpty());

        signIn(owner);
        // Once signed in as the owner, joining the owner's own group gets the server's
        // already-a-member refusal.
        assertEquals("用户已经在该圈子中，无需再次加入", tryJoin(login, owner.getString("group_id"), password));
        assertFalse(login.isFinishing());
    }

    /**
     * Fills both fields, presses login and returns the toast text, whether the refusal came from
     * the local checks or from the server.
     */
    private static String tryJoin(GroupLoginActivity login, String id, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_group_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // The reset leaves toast() null, so the wait below ends only on the toast caused by this
        // click.
        org.robolectric.shadows.ShadowToast.reset();
        // The same login button is pressed many times in one test, and allowClicks comes before
        // every press.
        allowClicks();
        login.findViewById(R.id.btn_login).performClick();
        StubServer.idleUntil(() -> toast() != null);
        return toast();
    }

    /** A scanned invite is checked before joining: other QR codes and expired invites are refused. */
    @Test
    public void scanRefusesForeignAndExpiredCodes() {
        // handleDecode is fed the scanned text directly, so no camera frame is involved.
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // A plain web address is not an invite, so scan_unknown shows.
        scan.handleDecode("https://example.com/not-an-invite");
        assertEquals(scan.getString(R.string.scan_unknown), toast());
        // An invite JSON in Base64 with a ttl of 1000.0; the scanner answers it with scan_expired
        // rather than joining.
        scan.handleDecode(Base64.encodeToString(("{\"GroupId\":1000001001,\"ttl\":1000.0,\"invitecode\":\"x\","
                + "\"Invitecode\":\"x\",\"AlraRenStyle\":1}").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        assertEquals(scan.getString(R.string.scan_expired), toast());
        // Neither refusal closes the scanner.
        assertFalse(scan.isFinishing());
    }

    /** An invite for a group the user is not in: the loading dialog closes and the server's refusal shows. */
    @Test
    public void inviteFailureClosesTheLoadingDialog() throws Exception {
        // The first group belongs to one user; the user signed in next owns only a second group,
        // so they are not a member of the first.
        JSONObject owner = newGroup("二二");
        signIn(newGroup("三三"));
        // Opening the QR page for a group the user is not in makes the invite request fail on the
        // server.
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
                QRCodeActivity.createIntent(RuntimeEnvironment.getApplication(), owner.getLong("group_id"))).setup().get();
        StubServer.idleUntil(() -> toast() != null);
        assertEquals("该用户不在该圈子中，无法操作", toast());
        // After the refusal toast, the loading dialog, which is the latest dialog, must no longer
        // be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A contact needs a name and a phone of 3 digits or more (the fields take 15 at most); a phone already in the group is refused. */
    @Test
    public void addContactChecksNameAndPhone() throws Exception {
        JSONObject owner = newGroup("四四");
        signIn(owner);
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                AddContactActivity.createIntent(RuntimeEnvironment.getApplication(), owner.getLong("group_id"))).setup().get();
        String nameError = add.getString(R.string.nickname_input_error);
        String phoneError = add.getString(R.string.phone_input_error);
        // An empty name is refused with the nickname error even though the phone is valid.
        assertEquals(nameError, tryAdd(add, "", "13800001111"));
        // A 2-digit phone is one short of the minimum of 3.
        assertEquals(phoneError, tryAdd(add, "爷爷", "12"));
        // The phone of the group's first watch (devs[0]) is already used in the group, so the
        // server refuses it as a contact.
        assertEquals("您输入的号码已被其他成员使用，请重新输入或删除那个成员", tryAdd(add, "爷爷", group(owner)
                .getJSONArray("devs").getJSONObject(0).getString("phone")));
        // None of the three attempts stored a contact on the server.
        assertEquals(0, group(owner).getJSONArray("contacts").length());
        assertFalse(add.isFinishing());
    }

    /**
     * Same pattern as tryJoin: reset the toasts, press save through GroupFlow's save, and wait for
     * the next toast.
     */
    private static String tryAdd(AddContactActivity add, String name, String phone) throws Exception {
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        org.robolectric.shadows.ShadowToast.reset();
        save(add);
        StubServer.idleUntil(() -> toast() != null);
        return toast();
    }

    /** Editing: unchanged text sends nothing; group name 1-10, nickname 1-15, phone 3-15 characters. */
    @Test
    public void changeInfoChecksEachField() {
        // Saving the unchanged name "家" shows the change_info message, and no request is sent.
        assertEquals(R.string.change_info, edit(ChangeInfoAcrivity.GROUP_NAME, "家", "家"));
        // Eleven characters is one over the group-name limit of 10.
        assertEquals(R.string.groupname_input_error, edit(ChangeInfoAcrivity.GROUP_NAME, "家", "一二三四五六七八九十一"));
        // An empty group name fails the 1-character minimum.
        assertEquals(R.string.groupname_input_error, edit(ChangeInfoAcrivity.GROUP_NAME, "家", ""));
        // Sixteen characters is one over the nickname limit of 15.
        assertEquals(R.string.nickname_input_error, edit(ChangeInfoAcrivity.USER_NAME, "妈妈", "一二三四五六七八九十一二三四五六"));
        // A 2-digit phone is below the 3-digit minimum.
        assertEquals(R.string.phone_input_error, edit(ChangeInfoAcrivity.USER_PHONE, "", "12"));
        // Sixteen digits is one over the phone limit of 15.
        assertEquals(R.string.phone_input_error, edit(ChangeInfoAcrivity.USER_PHONE, "", "1380000111122223"));
    }

    /**
     * Returns the R.string id whose text equals the toast, or 0 when no toast or an unexpected one
     * showed, so a wrong outcome fails the caller's assertEquals with 0.
     */
    private static int edit(int type, String old, String text) {
        // The fixed group id 1000001001 is not created on the server, so every case here has to be
        // stopped by the local checks.
        ChangeInfoAcrivity change = Robolectric.buildActivity(ChangeInfoAcrivity.class,
                ChangeInfoAcrivity.createIntent(RuntimeEnvironment.getApplication(), 1000001001L, type, old)).setup().get();
        ((EditText) change.findViewById(R.id.et_new_info)).setText(text);
        org.robolectric.shadows.ShadowToast.reset();
        save(change);
        String shown = toast();
        assertFalse(change.isFinishing());
        for (int id : new int[]{R.string.change_info, R.string.groupname_input_error, R.string.nickname_input_error,
                R.string.phone_input_error}) {
            if (change.getString(id).equals(shown)) return id;
        }
        return 0;
    }

    /** An avatar change the server refuses (the user was removed meanwhile) closes its spinner. */
    @Test
    public void aRefusedAvatarChangeClosesItsSpinner() throws Exception {
        JSONObject owner = newGroup("多多");
        // A second member joins the owner's group; that member is the one whose avatar is changed.
        JSONObject me = join(owner);
        GroupDetailActivity detail = openDetail(launchAs(me));
        UserAndContentDetailActivity page = (UserAndContentDetailActivity) tapTile(detail, me.getString("user_name"));
        // The owner removes that member on the server after the member's page is open, so the
        // later upload is refused.
        StubServer.call("group_remove", new JSONObject().put("session", owner.getString("session"))
                .put("group_id", owner.getLong("group_id")).put("user_id", me.getString("user_id")));
        page.findViewById(R.id.re_top).performClick();
        pickPicture(page);
        // The spinner must be showing right after the picture is picked, and the wait below ends
        // only once the refusal has closed it.
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        StubServer.idleUntil(() -> !spinner.isShowing());
    }

    /** A phone that is a contact of two groups: deleting it from one leaves it in the other. */
    @Test
    public void deletingAContactLeavesTheSamePhoneInAnotherGroup() throws Exception {
        JSONObject owner = newGroup("安安");
        // "87" plus the last 8 digits of the clock gives an imei not used by earlier runs.
        String imei = "87" + System.currentTimeMillis() % 100000000L;
        StubServer.call("stub/watch", new JSONObject().put("imei", imei));
        // The owner makes a second group around the new watch; data(...) unwraps the answer to
        // read its group_id.
        long second = data(StubServer.call("group_make", new JSONObject().put("session", owner.getString("session"))
                .put("imei", imei).put("watch_name", "乐乐").put("watch_phone", "13700009999"))).getLong("group_id");
        signIn(owner);
        long[] ids = {owner.getLong("group_id"), second};
        GroupDetailActivity[] details = new GroupDetailActivity[2];
        for (int i = 0; i < 2; i++) {
            // The same contact name and phone go into both groups on the server.
            StubServer.call("group_add_contact", new JSONObject().put("session", owner.getString("session"))
                    .put("group_id", ids[i]).put("contact_name", "姨妈").put("phone", "13566660000"));
            // Matching local rows for each group and contact are saved, so each detail screen
            // shows the contact without syncing first.
            GroupData group = new GroupData();
            group.group_id = ids[i];
            group.group_name = "家" + i;
            group.password = "123456";
            group.status = 1;
            group.save();
            new ContactBeanData("13566660000", "姨妈", null, 1, group).save();
            details[i] = Robolectric.buildActivity(GroupDetailActivity.class,
                    GroupDetailActivity.createIntent(RuntimeEnvironment.getApplication(), ids[i])).setup().get();
        }
        UserAndContentDetailActivity contact = (UserAndContentDetailActivity) tapTile(details[1], "姨妈");
        // The contact is deleted from the second group only, then the confirm dialog is accepted.
        contact.findViewById(R.id.txt_out_group).performClick();
        confirm();
        // Waits until the contact is gone from the second group's grid; the first grid must still
        // list the same phone's contact.
        StubServer.idleUntil(() -> !grid(details[1]).contains("姨妈"));
        assertTrue(grid(details[0]).contains("姨妈"));
    }

    /** The grid puts the own user first; the add tile shows while fewer than 50 non-watch members are in it. */
    @Test
    public void gridPutsOwnUserFirstAndCapsTheAddTile() throws Exception {
        // A bare user JSON is enough for the grid to know which member is the user; u2 is saved
        // after u1, so putting it first is the grid's choice.
        signIn(new JSONObject().put("user_id", "u2").put("session", "s2"));
        GroupData group = new GroupData();
        group.group_id = 1000000077L;
        group.group_name = "大家庭";
        group.password = "777777";
        group.status = 1;
        group.save();
        for (String id : new String[]{"u1", "u2"}) {
            UserBeanData user = new UserBeanData();
            user.user_id = id;
            user.user_name = "成员" + id;
            user.status = 1;
            user.groupData = group;
            user.save();
        }
        DevBeanData watch = new DevBeanData();
        watch.imei = "860000000000077";
        watch.dev_name = "手表";
        watch.status = 1;
        watch.group_id = group.group_id;
        watch.groupData = group;
        watch.save();
        ContactBeanData last = null;
        // Forty-eight contacts plus the two users make 50 non-watch members, which is the cap, so
        // no add tile is shown.
        for (int i = 0; i < 48; i++) {
            last = new ContactBeanData();
            last.contact_name = "联系人" + i;
            last.phone = "1390000" + (1000 + i);
            last.status = 1;
            last.groupData = group;
            last.save();
        }
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                GroupDetailActivity.createIntent(RuntimeEnvironment.getApplication(), group.group_id)).setup().get();
        List<String> names = grid(detail);
        // 2 users + 1 watch + 48 contacts = 51 tiles, with no add tile among them.
        assertEquals(51, names.size());
        assertEquals("成员u2", names.get(0));
        assertEquals("成员u1", names.get(1));
        assertEquals("手表", names.get(2));
        assertEquals("联系人47", names.get(50));
        // the own user's highlighted row, handed back for another member, loses the highlight
        GridView grid = detail.findViewById(R.id.gridView);
        // Position 0 is the user's own, highlighted row; passing that view back as convertView for
        // position 1 must clear the reBg background.
        View own = grid.getAdapter().getView(0, null, grid);
        assertNull(grid.getAdapter().getView(1, own, grid).findViewById(R.id.reBg).getBackground());

        // Marking the last contact with status 0 and posting ChangeDbEvent leaves 49 non-watch
        // members, so the add tile returns: 2 + 1 + 47 + 1 = 51 tiles, the add tile last.
        last.status = 0;
        last.save();
        EventBus.getDefault().post(new ChangeDbEvent());
        names = grid(detail);
        assertEquals(detail.getString(R.string.l_cl_addc), names.get(names.size() - 1));
        assertEquals(51, names.size());
    }
}
