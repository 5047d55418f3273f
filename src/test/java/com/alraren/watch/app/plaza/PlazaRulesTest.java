/*
 * Checks the rules under the plaza screens by reusing PlazaJobsTest's static helpers. Its before
 * and after steps run through an instance of that class, so both classes start from the same
 * cleared state. Most tests build posts on the server, open the feed and then watch the toasts,
 * counts and dialogs that the screens show.
 */
package com.alraren.watch.app.plaza;

import com.alraren.watch.app.MediaStub;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.custom.BaseToast;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.plaza.activity.PlazaDetialActivity;
import com.alraren.watch.app.ui.plaza.activity.PlazaSendActivity;
import com.alraren.watch.app.ui.plaza.fragment.MainPlazaFragment;
import com.alraren.watch.app.ui.plaza.mvp.view.PlazaItemView;
import com.alraren.watch.app.ui.plaza.pickerphoto.PhotoPickerActivity;
import com.alraren.watch.app.ui.plaza.utils.TimeAgo;
import com.alraren.watch.app.utils.Bimp;
import com.ld.xgdjfir.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.alraren.watch.app.plaza.PlazaJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the plaza jobs rest on: relative times, the group a member needs, like toggling, the picture limit. */
@RunWith(RobolectricTestRunner.class)
public class PlazaRulesTest {

    /**
     * Held only to run that class's non-static clean and unregister steps around each test.
     */
    private final PlazaJobsTest jobs = new PlazaJobsTest();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void clean() {
        jobs.clean();
    }

    @After
    public void unregister() {
        jobs.unregister();
    }

    @Test
    public void timeAgoWordsTheAgeByMinuteHourDayThenGivesTheDate() {
        TimeAgo timeAgo = new TimeAgo(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // 59 s is still under a minute; each later case adds 1 s past a whole unit, so 5 min 1 s
        // reads as 5 minutes.
        assertEquals("刚刚", timeAgo.timeAgo(now - 59_000));
        assertEquals("5分钟前", timeAgo.timeAgo(now - 5 * 60_000 - 1000));
        assertEquals("3小时前", timeAgo.timeAgo(now - 3 * 3600_000 - 1000));
        // The long literal matters here: 29 days is 2,505,600,000 ms, which does not fit in an
        // int.
        assertEquals("29天前", timeAgo.timeAgo(now - 29 * 86400_000L - 1000));
        long old = now - 40 * 86400_000L;
        // At 40 days the wording gives way to the date in yyyy-MM-dd form in the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(old)), timeAgo.timeAgo(old));
    }

    @Test
    public void withoutAGroupTheFeedShowsButLikingOpeningAndComposingAreRefused() throws Exception {
        post(member(), "看得到");
        // Opened with no member, so the app has no group.
        MainActivity main = openPlaza(null);
        PlazaItemView row = row(main, "看得到");

        row.imgFav.performClick();
        // A like is refused with the no_group message.
        assertEquals(main.getString(R.string.no_group), toast());
        feed(main).performItemClick(row, feed(main).getPositionForView(row), 0);
        runFor(100);
        assertEquals(main.getString(R.string.no_group), toast());
        // Tapping the row is refused too and starts no detail screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Opened straight from its intent, since refusals on this screen come from taps inside it.
        PlazaSendActivity send = Robolectric.buildActivity(PlazaSendActivity.class, PlazaSendActivity.createIntent(main)).setup().get();
        send.findViewById(R.id.edit_comment).performClick();
        runFor(100);
        assertEquals(main.getString(R.string.no_group), toast());
        send.findViewById(R.id.toolbar_menu_txt).performClick();
        runFor(100);
        // Sending then shows the no_send message rather than no_group.
        assertEquals(main.getString(R.string.no_send), toast());
    }

    @Test
    public void likeTapsWithin700msCountOnceAndALikedPostTogglesBack() throws Exception {
        post(member(), "连点");
        JSONObject me = member();
        MainActivity main = openPlaza(me);

        row(main, "连点").imgFav.performClick();
        // Two taps with no clock step between them fall in one 700 ms window, so one like reaches
        // the server.
        row(main, "连点").imgFav.performClick();
        waitFor(() -> serverPost(me, "连点").getInt("like_num") == 1 && "1".equals(row(main, "连点").txtFavCount.getText().toString()));
        runFor(500);
        assertEquals("1", row(main, "连点").txtFavCount.getText().toString());
        // Half a second later the count is still 1 and the entry is in the liked state.
        assertEquals(1, MainPlazaFragment.mPlazaItemData.get(0).getLiking());

        // Real time is slept past the 700 ms window before the next tap.
        Thread.sleep(700);
        row(main, "连点").imgFav.performClick();
        waitFor(() -> "0".equals(row(main, "连点").txtFavCount.getText().toString()));
        // Liking 2 marks the unliked state, and the entry's like list is emptied.
        assertEquals(2, MainPlazaFragment.mPlazaItemData.get(0).getLiking());
        assertEquals(0, MainPlazaFragment.mPlazaItemData.get(0).getLikes().size());
        assertEquals(0, serverPost(me, "连点").getInt("like_num"));
        assertEquals(2, serverPost(me, "连点").getInt("liking"));
    }

    /** A comment send the server fails shows its message and closes the sending dialog. */
    @Test
    public void aFailedCommentSendClosesItsDialog() throws Exception {
        JSONObject author = member();
        post(author, "出错了");
        // One comment exists, so the detail list has something to finish loading.
        StubServer.call("plaza_comment", new JSONObject().put("session", author.getString("session"))
                .put("post_id", serverPost(author, "出错了").getString("post_id")).put("content", "第一条"));
        MainActivity main = openPlaza(member());
        waitFor(() -> row(main, "出错了") != null);
        PlazaDetialActivity detail = openDetail(main, row(main, "出错了"));
        // the comment load has ended before the send
        waitFor(() -> comments((ListView) detail.findViewById(R.id.chat_list_view)).size() == 1);
        // Makes the server fail the next plaza_comment request.
        StubServer.call("stub/fail", new JSONObject().put("path", "plaza_comment"));
        // Cleared so the wait below sees only the toast from the failed send.
        BaseToast.toast = null;
        ((EditText) detail.findViewById(R.id.et_input_txt)).setText("发不出去");
        detail.findViewById(R.id.btn_send_txt).performClick();
        // The sending dialog is open right after the tap, before the answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> BaseToast.toast != null);
        // The failure text the server answers with is shown as the toast.
        assertEquals("Internal Server Error", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryPicksOnlyThePlacesLeftOfFive() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStub.class, MediaStore.AUTHORITY);
        MediaStub.pictures.clear();
        // Six pictures are offered, one more than the five allowed.
        for (int i = 0; i < 6; i++) MediaStub.pictures.add(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/p" + i + ".png").getPath()).getPath());
        PlazaSendActivity send = Robolectric.buildActivity(PlazaSendActivity.class, PlazaSendActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        GridView grid = (GridView) send.findViewById(R.id.noScrollgridview);

        // The first pick is offered 5 places and takes 3, so the grid shows 3 pictures plus the
        // add cell, 4 cells.
        pick(send, grid, 5, 0, 1, 2);
        assertEquals(3, Bimp.getTempSelectBitmap().size());
        assertEquals(4, grid.getAdapter().getCount());

        // The second pick is offered 5 - 3 = 2 places; the third picture tapped is refused with
        // the photo_picker_max message.
        PhotoPickerActivity picker = pick(send, grid, 2, 3, 4, 5);
        assertEquals(picker.getString(R.string.photo_picker_max, 2), toast());
        assertEquals(5, Bimp.getTempSelectBitmap().size());
        // At 5 pictures the add cell is gone, so the grid shows exactly 5 cells.
        assertEquals(5, grid.getAdapter().getCount());
    }

    /** Taps the grid's "add" cell, then the gallery, picks the given pictures and returns them; checks the count offered. */
    private static PhotoPickerActivity pick(PlazaSendActivity send, GridView grid, int offered, int... pictures) {
        // The cell at the position equal to the picked count is the add cell.
        grid.performItemClick(null, Bimp.getTempSelectBitmap().size(), 0);
        // The second dialog button opens the gallery picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_2).performClick();
        Intent intent = startedForResult(send).intent;
        assertEquals(offered, intent.getIntExtra("extra_pick_photo_count", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.gv_photos);
        for (int i : pictures) photos.performItemClick(null, i, i);
        picker.findViewById(R.id.toolbar_menu_txt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed back to the compose screen as if it had returned.
        shadowOf(send).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        runFor(100);
        return picker;
    }
}
