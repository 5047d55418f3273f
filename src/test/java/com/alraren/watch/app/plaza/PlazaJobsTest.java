/*
 * Exercises the plaza feed through MainActivity's plaza tab and through the detail, picture pager
 * and compose screens, with posts and comments set up by direct StubServer calls. Each test starts
 * from cleared static state: the shared feed list, the picked pictures, the last toast and the
 * signed-in session. Afterwards it cancels pending HTTP requests. The helpers build members and
 * posts on the server, sign a member in, open the tab, and then step the main looper and the
 * shadow clock by hand with waitFor and runFor. Screen state is read both from the laid-out rows
 * and from MainPlazaFragment.mPlazaItemData, and server state from a fresh plaza_main_data call.
 */
package com.alraren.watch.app.plaza;

import com.alraren.watch.app.MediaStub;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.custom.BaseToast;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.plaza.activity.ImagePagerActivity;
import com.alraren.watch.app.ui.plaza.activity.PlazaDetialActivity;
import com.alraren.watch.app.ui.plaza.activity.PlazaSendActivity;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.custom.MultiImageView;
import com.alraren.watch.app.ui.plaza.fragment.MainPlazaFragment;
import com.alraren.watch.app.ui.plaza.mvp.view.CommentItemView;
import com.alraren.watch.app.ui.plaza.mvp.view.PlazaItemView;
import com.alraren.watch.app.utils.Bimp;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plaza jobs through the real screens, from the main screen's plaza tab, with the stand-in server answering. */
@RunWith(RobolectricTestRunner.class)
public class PlazaJobsTest {

    /** A 1x1 PNG. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /**
     * The current test's main activity, kept so the after-step can unregister its plaza fragment
     * from EventBus; it stays null when a test never launches it.
     */
    static MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void clean() {
        // These lists and the toast field are static, so entries left by an earlier test would
        // otherwise leak into this test's counts and toast checks.
        MainPlazaFragment.mPlazaItemData.clear();
        Bimp.getTempSelectBitmap().clear();
        BaseToast.toast = null;
        // PreferencesUtil keeps its preferences from an earlier test's app: sign out
        PreferencesUtil.setmy_infoToPreferences("");
        // Re-reads the now empty preferences so the app session matches the sign-out before
        // anything launches.
        KwatchApp.getInstance().initSession();
        main = null;
    }

    @After
    public void unregister() {
        // answers still on their way would land in the next test's app
        AlraRenClient.client.cancelAllRequests(true);
        // the fragment unregisters in onDestroy, which a test's activity never reaches
        if (main != null) EventBus.getDefault().unregister(main.getSupportFragmentManager().findFragmentByTag("tab_plaza"));
    }

    /** A parent whose watch made a group: the session and the group the server answers. */
    static JSONObject member() throws Exception {
        // A fresh IMEI per call: 860000000000000 plus the nanosecond clock modulo 10^12, which
        // keeps 15 digits and gives each call a different watch as long as the clock has moved on.
        String imei = String.valueOf(860000000000000L + System.nanoTime() % 1000000000000L);
        // The watch must exist with authcode AB12 before group_generate, which presents the same
        // code.
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("authcode", "AB12"));
        // The data object of the answer holds the session and user_id that posting, commenting and
        // the name checks read later.
        return StubServer.call("group_generate", new JSONObject().put("imei", imei).put("authcode", "AB12")
                .put("watch_name", "小明").put("watch_phone", "13800000001").put("user_phone", "13800000002")).getJSONObject("data");
    }

    static void post(JSONObject author, String content, String... images) throws Exception {
        // The pictures go as JSON array text inside a string field; with no pictures passed, this
        // sends "[]".
        JSONObject answer = StubServer.call("plaza_post", new JSONObject().put("session", author.getString("session"))
                .put("content", content).put("images", new JSONArray(Arrays.asList(images)).toString()));
        // The whole answer is the failure message, so a rejected post shows the server's reason.
        assertEquals(answer.toString(), 200, answer.getInt("status"));
    }

    /** Signs the app in as the member (what adding the first watch stores), opens the main screen's plaza tab, waits for the feed. */
    static MainActivity openPlaza(JSONObject me) throws Exception {
        // A null member opens the tab signed out, with the empty session left by the before-step,
        // so there is then no group to wait for.
        if (me != null) {
            PreferencesUtil.setmy_infoToPreferences(me.toString());
            KwatchApp.getInstance().initSession();
        }
        main = AppStartTest.launch();
        // The group list is filled in the local database some time after launch; plaza actions
        // that need a group are checked only after it appears.
        if (me != null) waitFor(() -> DbUtils.getAllGroups() != null && DbUtils.getAllGroups().size() > 0);
        ((RadioButton) main.findViewById(R.id.rb_tab_plaza)).performClick();
        // the feed refreshes itself once its view is laid out; then its header closes
        waitFor(() -> MainPlazaFragment.mPlazaItemData.size() > 0);
        // 1500 ms of clock in 5 ms steps is 300 loop turns, enough for rows checked afterwards to
        // be laid out.
        runFor(1500);
        return main;
    }

    /**
     * Runs the main looper a task at a time while the clock moves on, until the condition holds. HTTP answers arrive
     * there; the pull-to-refresh header animates by re-posting itself at once, which idle() would never get past.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up once the counter passes 10000, after about 50 seconds of shadow clock at 5 ms
        // per step.
        for (int i = 0; !condition.call(); i++) {
            if (i > 10000) throw new AssertionError("timed out");
            // An idle looper means nothing is posted yet, so real time is slept to let an answer
            // from another thread post back.
            if (looper.isIdle()) Thread.sleep(3);
            else looper.runOneTask();
            // Moving the clock on each turn makes delayed tasks such as animation frames fall due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }

    /** Lets the clock run for the given time, running the main looper's tasks as they fall due. */
    static void runFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 5 ms step runs at most one task, so 1000 ms is 200 steps and a busy looper can
        // trail the clock.
        for (long t = 0; t < millis; t += 5) {
            if (!looper.isIdle()) looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }

    static ListView feed(Activity main) {
        return (ListView) main.findViewById(R.id.rotate_header_list_view);
    }

    /** The feed rows on screen, top to bottom. */
    static List<PlazaItemView> rows(Activity main) {
        List<PlazaItemView> rows = new ArrayList<>();
        ListView list = feed(main);
        // Only laid-out children of type PlazaItemView are collected, so other child views are
        // skipped, and rows outside the visible area are never seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof PlazaItemView) rows.add((PlazaItemView) list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns null when no visible row has exactly this content, which the waitFor conditions use
     * to wait for a row to appear.
     */
    static PlazaItemView row(Activity main, String content) {
        for (PlazaItemView row : rows(main)) {
            if (row.contentTv.getText().toString().equals(content)) return row;
        }
        return null;
    }

    static String toast() {
        // Reads the message view of the most recent toast; if none was shown since the before-step
        // cleared the field, this throws a NullPointerException.
        return ((TextView) BaseToast.toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The intent as the started activity gets it: through a parcel, its extras copied. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before the copy can be read back from it.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The next activity the screen started for a result (the started list also holds plain starts). */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Plain starts share this list with a negative request code and are skipped; when the list
        // runs out first, the null it returns fails with an exception.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode < 0);
        return started;
    }

    static PlazaDetialActivity openDetail(MainActivity main, PlazaItemView row) {
        ListView list = feed(main);
        // The position is taken from the row view itself, so the click matches that row's adapter
        // entry wherever it sits.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlazaDetialActivity.class.getName(), next.getComponent().getClassName());
        // Built from the parcelled copy, so the detail screen reads its extras as a real start
        // would deliver them.
        return Robolectric.buildActivity(PlazaDetialActivity.class, delivered(next)).setup().get();
    }

    static JSONObject serverPost(JSONObject viewer, String content) throws Exception {
        // Reads the server's feed with num 100 as this viewer; content strings are unique within a
        // test, so the first match is the post.
        JSONArray feed = StubServer.call("plaza_main_data", new JSONObject().put("session", viewer.getString("session"))
                .put("num", 100)).getJSONArray("data");
        for (int i = 0; i < feed.length(); i++) {
            if (feed.getJSONObject(i).getString("content").equals(content)) return feed.getJSONObject(i);
        }
        // Thrown when the content is not among the posts returned.
        throw new AssertionError("no post " + content);
    }

    @Test
    public void feedShowsTheNewestTenAndLoadsOlderPostsFromTheLastOne() throws Exception {
        JSONObject author = member();
        // Posts 1 to 12 are made by one member while a different member opens the feed.
        for (int i = 1; i <= 12; i++) post(author, "帖子" + i);
        MainActivity main = openPlaza(member());
        waitFor(() -> rows(main).size() > 0);

        // The first page holds 10 of the 12 posts, newest first.
        assertEquals(10, MainPlazaFragment.mPlazaItemData.size());
        PlazaItemView first = rows(main).get(0);
        assertEquals("帖子12", first.contentTv.getText().toString());
        assertEquals("用户" + author.getString("user_id"), first.nameTv.getText().toString());
        assertTrue(first.timeTv.getText().toString(), first.timeTv.getText().toString().matches("刚刚|\\d+分钟前"));
        assertEquals("0", first.txtFavCount.getText().toString());
        assertEquals("0", first.txtCommentCount.getText().toString());
        // A post without pictures hides its picture grid.
        assertEquals(View.GONE, first.multiImageView.getVisibility());

        // Tapping the footer hint loads the page after the last entry.
        main.findViewById(R.id.xlistview_footer_hint).performClick();
        waitFor(() -> MainPlazaFragment.mPlazaItemData.size() > 10);
        runFor(1000);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < MainPlazaFragment.mPlazaItemData.size(); i++) ids.add(MainPlazaFragment.mPlazaItemData.get(i).getPost_id());
        // The id set is as large as the list only when the second page added no post twice.
        assertEquals(MainPlazaFragment.mPlazaItemData.size(), ids.size());
        // Entries 0 to 9 hold posts 12 down to 3, so the older page adds post 2 at index 10 and
        // post 1 at index 11.
        assertEquals("帖子3", MainPlazaFragment.mPlazaItemData.get(9).getContent());
        assertEquals("帖子2", MainPlazaFragment.mPlazaItemData.get(10).getContent());
        assertEquals("帖子1", MainPlazaFragment.mPlazaItemData.get(11).getContent());

        // pulling down reloads the first page in place of the list
        ((PtrClassicFrameLayout) main.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
        // After a pull-to-refresh the list holds only the first page again, not that page added to
        // the 12 already loaded.
        waitFor(() -> MainPlazaFragment.mPlazaItemData.size() == 10);
        assertEquals("帖子12", MainPlazaFragment.mPlazaItemData.get(0).getContent());
    }

    @Test
    @Config(qualifiers = "h1250dp")
    public void scrollingAFeedOfTenRowsAsksForTheNextPageOnce() throws Exception {
        JSONObject author = member();
        for (int i = 1; i <= 12; i++) post(author, "短" + i);
        // Opened signed out without openPlaza, so main is assigned here for the after-step to
        // unregister.
        main = AppStartTest.launch();
        ((RadioButton) main.findViewById(R.id.rb_tab_plaza)).performClick();
        waitFor(() -> MainPlazaFragment.mPlazaItemData.size() > 0);
        // laid out, the ten rows leave fewer than five off screen, so each scroll callback meets the end
        runFor(20);
        // Three scrolls of 20 px each fire the scroll callback; the duplicate check below shows
        // the next page was added only once.
        for (int i = 0; i < 3; i++) feed(main).scrollListBy(20);
        waitFor(() -> MainPlazaFragment.mPlazaItemData.size() > 10);
        runFor(2000);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < MainPlazaFragment.mPlazaItemData.size(); i++) ids.add(MainPlazaFragment.mPlazaItemData.get(i).getPost_id());
        assertEquals(MainPlazaFragment.mPlazaItemData.size(), ids.size());
    }

    @Test
    public void tappedPictureOpensFullScreenOverThePostsPictures() throws Exception {
        // The same picture is sent three times, so the post carries three images.
        post(member(), "三张图", PNG, PNG, PNG);
        MainActivity main = openPlaza(member());
        waitFor(() -> row(main, "三张图") != null);
        MultiImageView grid = row(main, "三张图").multiImageView;
        assertEquals(View.VISIBLE, grid.getVisibility());

        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_image_indicator)).getText().toString());

        List<String> urls = MainPlazaFragment.mPlazaItemData.get(0).getImages();
        // Fetches the second stored picture from the server and compares its bytes with those that
        // were uploaded.
        try (InputStream in = new URL(urls.get(1)).openStream()) {
            assertArrayEquals(Base64.getDecoder().decode(PNG), in.readAllBytes());
        }
    }

    @Test
    public void likeAndUnlikeFromTheFeedAndTheDetailHeader() throws Exception {
        JSONObject author = member();
        // The liked post is made first and another after it, so the liked post is feed entry 1 and
        // entry 0 can show that nothing else changed.
        post(author, "点赞我");
        post(author, "最新的");
        JSONObject me = member();
        MainActivity main = openPlaza(me);
        waitFor(() -> row(main, "点赞我") != null);

        row(main, "点赞我").imgFav.performClick();
        waitFor(() -> "1".equals(row(main, "点赞我").txtFavCount.getText().toString()));
        // After one like, the server reports liking 1 and a count of 1.
        assertEquals(1, serverPost(me, "点赞我").getInt("liking"));
        assertEquals(1, serverPost(me, "点赞我").getInt("like_num"));

        // the second row: its detail screen writes back to the feed entry it came from
        PlazaDetialActivity detail = openDetail(main, row(main, "点赞我"));
        TextView count = (TextView) detail.findViewById(R.id.txtFavCount);
        assertEquals("1", count.getText().toString());
        detail.findViewById(R.id.imgFav).performClick();
        waitFor(() -> "0".equals(count.getText().toString()));
        // Unliking from the detail header moves liking to 2 and the count back to 0.
        assertEquals(2, serverPost(me, "点赞我").getInt("liking"));
        assertEquals(0, serverPost(me, "点赞我").getInt("like_num"));
        // The count written back to the feed lands only on the entry the detail screen came from.
        assertEquals(0, MainPlazaFragment.mPlazaItemData.get(1).getLike_num());
        assertEquals(0, MainPlazaFragment.mPlazaItemData.get(0).getLike_num());
    }

    @Test
    public void detailShowsThePostAndItsCommentsAndANewCommentTopsTheList() throws Exception {
        JSONObject author = member();
        post(author, "有评论");
        String postId = serverPost(author, "有评论").getString("post_id");
        // This comment exists before the feed loads.
        StubServer.call("plaza_comment", new JSONObject().put("session", author.getString("session")).put("post_id", postId).put("content", "第一条"));
        post(author, "最新的");
        MainActivity main = openPlaza(member());
        waitFor(() -> row(main, "有评论") != null);
        // commented after the feed was loaded: the detail screen loads it
        StubServer.call("plaza_comment", new JSONObject().put("session", author.getString("session")).put("post_id", postId).put("content", "第二条"));

        PlazaDetialActivity detail = openDetail(main, row(main, "有评论"));
        assertEquals("有评论", ((TextView) detail.findViewById(R.id.contentTv)).getText().toString());
        ListView list = (ListView) detail.findViewById(R.id.chat_list_view);
        waitFor(() -> comments(list).size() == 2);
        // Comments are listed newest first.
        assertEquals(Arrays.asList("第二条", "第一条"), comments(list));

        EditText input = (EditText) detail.findViewById(R.id.et_input_txt);
        Button send = (Button) detail.findViewById(R.id.btn_send_txt);
        // The send button stays hidden until the input holds text.
        assertEquals(View.GONE, send.getVisibility());
        input.setText("我的评论");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        waitFor(() -> comments(list).size() == 3);
        assertEquals("我的评论", comments(list).get(0));
        assertEquals("我的评论", firstCommentRow(list).contentTv.getText().toString());
        // A successful send empties the input.
        assertEquals("", input.getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.txtCommentCount)).getText().toString());
        assertEquals(3, serverPost(author, "有评论").getInt("comment_num"));
        // The new comment count and the first comment are written back to feed entry 1, while
        // entry 0 keeps its own count.
        assertEquals(3, MainPlazaFragment.mPlazaItemData.get(1).getComment_num());
        assertEquals("我的评论", MainPlazaFragment.mPlazaItemData.get(1).getComments().get(0).getContent());
        assertEquals(0, MainPlazaFragment.mPlazaItemData.get(0).getComment_num());
    }

    /** The comments the detail list holds, top to bottom. */
    static List<String> comments(ListView list) {
        // Runs 50 ms first so pending list updates land, then reads adapter items after the header
        // views, which counts off-screen comments too.
        runFor(50);
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) texts.add(((CommentItem) list.getItemAtPosition(i)).getContent());
        return texts;
    }

    static CommentItemView firstCommentRow(ListView list) {
        // Returns the first laid-out comment row, or null when none is on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CommentItemView) return (CommentItemView) list.getChildAt(i);
        }
        return null;
    }

    static File picture(String path) throws Exception {
        // Creates the parent folders and writes the picture bytes, replacing any existing file at
        // that path.
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        return file;
    }

    @Test
    public void composedPostWithACameraPictureComesFirstInTheFeed() throws Exception {
        post(member(), "旧帖子");
        MainActivity main = openPlaza(member());
        waitFor(() -> rows(main).size() > 0);

        // The toolbar text on the plaza tab opens the compose screen.
        main.findViewById(R.id.toolbar_menu_txt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlazaSendActivity.class.getName(), next.getComponent().getClassName());
        PlazaSendActivity send = Robolectric.buildActivity(PlazaSendActivity.class, next).setup().get();
        ((EditText) send.findViewById(R.id.edit_comment)).setText("我的新帖子");
        // The camera path needs mounted storage and a media provider to answer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStub.class, MediaStore.AUTHORITY);

        GridView grid = (GridView) send.findViewById(R.id.noScrollgridview);
        // With nothing picked yet, the first grid cell is the add cell.
        shadowOf(grid).performItemClick(0);
        // The first dialog button is the one that starts the camera capture checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_1).performClick();
        Intent camera = startedForResult(send).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the picture to the file the capture intent names as its output, where a camera
        // would save its shot.
        picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(1, Bimp.getTempSelectBitmap().size());
        // One picked picture plus the add cell makes 2 grid cells.
        assertEquals(2, grid.getAdapter().getCount());

        send.findViewById(R.id.toolbar_menu_txt).performClick();
        // Waits for the compose screen to close before looking at the feed.
        waitFor(send::isFinishing);
        // The new post must come back as row 0, above the older post.
        waitFor(() -> rows(main).size() > 0 && "我的新帖子".equals(rows(main).get(0).contentTv.getText().toString()));
        assertEquals(View.VISIBLE, rows(main).get(0).multiImageView.getVisibility());
        assertEquals(1, MainPlazaFragment.mPlazaItemData.get(0).getImages().size());
        assertEquals("旧帖子", MainPlazaFragment.mPlazaItemData.get(1).getContent());
    }
}
