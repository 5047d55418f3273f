/*
 * Drives the app's story tab end to end under Robolectric against StubServer. Each test registers
 * a new user and watches with owner, signs in with launchAs, then moves through screens by tapping
 * views. It builds whatever activity a tap started with next and waits on the main looper through
 * StubServer.idleUntil until the rows, dialogs or toasts it expects appear. Results on the server
 * side are read back with direct StubServer calls such as watch_medal_wall. The helpers need a
 * fixed order: owner before launchAs, and launchAs before storyTab, openCategory or openHotStory;
 * tests that play audio call servedAudio before any StoryActivity is built.
 */
package com.alraren.watch.app.story;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.custom.BaseToast;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.story.AdvertActivity;
import com.alraren.watch.app.ui.story.CategoryActivity;
import com.alraren.watch.app.ui.story.GameActivity;
import com.alraren.watch.app.ui.story.HistoryActivity;
import com.alraren.watch.app.ui.story.MyBottomSheetDialogFragment;
import com.alraren.watch.app.ui.story.QuesListActivity;
import com.alraren.watch.app.ui.story.SecurityActivity;
import com.alraren.watch.app.ui.story.StoryActivity;
import com.alraren.watch.app.ui.story.bean.Story;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.parceler.Parcels;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import static com.alraren.watch.app.AppStartTest.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The story and quiz jobs from the main screen's story tab, with the stand-in server answering. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    /**
     * IMEI counter shared by every test. It starts at 350000000000000 plus the clock's
     * milliseconds modulo 10^11, so it stays at 15 digits (at most 350099999999999) while each run
     * starts from a different number.
     */
    private static long imeis = 350000000000000L + System.currentTimeMillis() % 100000000000L;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, so groups, watches and sent stories persist from test to
        // test; this is why every test makes its own owner.
        StubServer.start();
    }

    // ---- the jobs ----

    @Test
    public void storyHomeShowsBannerCategoriesAndHotStoriesAndRefreshes() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        storyTab(main);
        List<String> texts = visibleTexts(main);
        // The three category names and the hot story's texts must all be on screen once the home
        // has loaded.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("故事", "答题游戏", "安全墙", "小红帽", "小红帽去看外婆")));
        // The home data is expected to hold two hot stories and two banner pages.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rcv_hot_story)).getAdapter().getItemCount());
        assertEquals(2, bannerPager(main).getAdapter().getCount());

        PtrClassicFrameLayout refresh = main.findViewById(R.id.pullToRefreshView);
        // autoRefresh starts the pull-down and the reload at once, so isRefreshing is already true
        // before any looper work.
        refresh.autoRefresh();
        assertTrue(refresh.isRefreshing());
        View content = main.findViewById(R.id.sl_content);
        // The reload's answer ends refreshing, but the header still scrolls back frame by frame;
        // content's top returning to 0 marks the end, which needs framesUntil rather than a plain
        // idle.
        framesUntil(() -> !refresh.isRefreshing() && content.getTop() == 0);
        assertTrue(visibleTexts(main).contains("小红帽"));
    }

    @Test
    public void storyHomeRefreshEndsWhenTheServerFails() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        storyTab(main);
        // Tells the server to fail appstore_index, the home's data request; the refresh must still
        // end and the earlier content must stay visible.
        StubServer.call("stub/fail", new JSONObject().put("path", "appstore_index"));
        PtrClassicFrameLayout refresh = main.findViewById(R.id.pullToRefreshView);
        refresh.autoRefresh();
        assertTrue(refresh.isRefreshing());
        framesUntil(() -> !refresh.isRefreshing());
        assertTrue(visibleTexts(main).contains("小红帽"));
    }

    @Test
    public void bannerOpensItsAdvertPage() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        storyTab(main);
        ViewPager pager = bannerPager(main);
        // Banner pages are added to the pager only after its data arrives, so the tap waits for a
        // first child.
        StubServer.idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // next builds the AdvertActivity from the exact intent the banner sent.
        AdvertActivity advert = (AdvertActivity) next(main);
        String url = advert.getIntent().getStringExtra("url");
        assertEquals("https://app.watch-api.example:8080/advert/1", url);
        // The WebView's shadow records the address it loaded, which must match the intent's extra.
        assertEquals(url, shadowOf((android.webkit.WebView) advert.findViewById(R.id.id_advert_web)).getLastLoadedUrl());
        // Fetches the page itself to confirm the server answers that address with HTML.
        assertTrue(new String(fetch(url), "UTF-8").contains("<html>"));
    }

    @Test
    public void categoryAndHotListsArePagedToTheirEnd() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        storyTab(main);
        CategoryActivity list = (CategoryActivity) openCategory(main, "故事");
        // The list screen titles its toolbar with the name of the category it was opened for.
        assertEquals("故事", ((TextView) list.getmTopBarView().findViewById(R.id.toolbar_title)).getText().toString());
        ListView rows = list.findViewById(R.id.lv_content);
        // Four stories plus two further adapter rows; the count reaching 6 signals that the first
        // page has loaded.
        StubServer.idleUntil(() -> rows.getAdapter().getCount() == 4 + 2);
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("小红帽", "丑小鸭", "守株待兔", "亡羊补牢")));
        // pulling up asks for the next page: it is empty, so "no more" and the rows stay as they were
        assertEquals("没有更多故事", toast(() -> list.findViewById(R.id.xlistview_footer_hint).performClick()));
        // The empty next page must leave the row count unchanged.
        assertEquals(4 + 2, rows.getAdapter().getCount());

        // The hot section's "more" link opens the same CategoryActivity, listing only hot stories.
        main.findViewById(R.id.tv_more_hot).performClick();
        CategoryActivity hot = (CategoryActivity) next(main);
        ListView hotRows = hot.findViewById(R.id.lv_content);
        // Two hot stories plus the same two extra rows.
        StubServer.idleUntil(() -> hotRows.getAdapter().getCount() == 2 + 2);
        assertTrue(visibleTexts(hot).containsAll(Arrays.asList(hot.getString(R.string.hot_story), "小红帽", "亡羊补牢")));
        // Position 1 + 1 skips the single leading row and picks the second hot story; the screen
        // it starts must carry EXTRA_HOT.
        hotRows.performItemClick(null, 1 + 1, 0);
        assertTrue(shadowOf(hot).getNextStartedActivity().getBooleanExtra(StoryActivity.EXTRA_HOT, false));
    }

    @Test
    public void playsAStoryAndMovesThroughTheList() throws Exception {
        // Registers media info for the four audio files and collects each MediaPlayer the app
        // creates, in creation order.
        List<MediaPlayer> players = servedAudio();
        MainActivity main = launchAs(owner("小明"));
        storyTab(main);
        CategoryActivity list = (CategoryActivity) openCategory(main, "故事");
        ListView rows = list.findViewById(R.id.lv_content);
        StubServer.idleUntil(() -> rows.getAdapter().getCount() == 4 + 2);
        // Position 1 + 2 skips the leading row and picks the third story in list order.
        rows.performItemClick(null, 1 + 2, 0);
        StoryActivity story = (StoryActivity) next(list);
        // Waits for the first player and for the loading dialog to close before reading texts.
        StubServer.idleUntil(() -> delivered(players, 1));
        assertTrue(visibleTexts(story).containsAll(Arrays.asList("守株待兔", "不劳而获的农夫")));

        android.widget.ToggleButton play = story.findViewById(R.id.btn_play);
        play.performClick();
        // Playback starts on the click itself, with no looper work needed.
        assertTrue(players.get(0).isPlaying());
        // Advancing the looper clock one second runs the player past the duration servedAudio
        // registered, so the completion callback must uncheck the toggle; this holds only while
        // that file lasts at most a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("unchecked when the story ends", play.isChecked());

        // Next moves to the fourth story and builds a second player.
        click(story.findViewById(R.id.iv_next));
        StubServer.idleUntil(() -> delivered(players, 2));
        assertTrue(visibleTexts(story).contains("亡羊补牢"));
        // The fourth story is the last, so another next brings a toast and no new player.
        assertEquals(story.getString(R.string.no_more_story), toast(() -> click(story.findViewById(R.id.iv_next))));
        // Back returns to the third story with a third player, not the first one again.
        click(story.findViewById(R.id.iv_before));
        StubServer.idleUntil(() -> delivered(players, 3));
        assertTrue(visibleTexts(story).contains("守株待兔"));
    }

    @Test
    public void sendsAStoryToTheOnlyWatchAtOnce() throws Exception {
        JSONObject owner = owner("小明");
        MainActivity main = launchAs(owner);
        StoryActivity story = openHotStory(main, "小红帽");
        // With a single watch the send goes out at once, without asking which watch.
        assertEquals(story.getString(R.string.send_success), toast(() -> click(story.findViewById(R.id.btn_send))));
        // Sending this story marks only the first of the medal's four goals on that watch.
        assertEquals(Arrays.asList("1", "0", "0", "0"), goals(owner, owner.getString("imei")));
    }

    @Test
    public void listsTheQuizCategories() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        storyTab(main);
        GameActivity games = (GameActivity) openCategory(main, "答题游戏");
        RecyclerView grid = games.findViewById(R.id.rv_game_category);
        // Both the adapter count and the laid-out children must reach 2, so the category texts are
        // actually in the view tree.
        StubServer.idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertTrue(visibleTexts(games).containsAll(Arrays.asList("答题游戏", "安全常识", "生活常识")));
    }

    @Test
    public void loadsReshufflesAndSendsACategorysQuestions() throws Exception {
        JSONObject owner = owner("小明");
        MainActivity main = launchAs(owner);
        // openQuestions opens the first quiz category and waits for its three questions.
        QuesListActivity questions = openQuestions(main);
        assertTrue(visibleTexts(questions).containsAll(Arrays.asList("安全常识", "过马路要看红绿灯吗？", "陌生人给的糖可以吃吗？")));

        RecyclerView list = questions.findViewById(R.id.rv_ques_list);
        // A one-element array, so the anonymous observer can change it.
        int[] loads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // The toolbar's menu button reloads the category's questions; it should send exactly one
        // full change notification.
        click(questions.getmTopBarView().findViewById(R.id.toolbar_menu_to_detail));
        StubServer.idleUntil(() -> loads[0] == 1);
        // The reload still yields three questions.
        assertEquals(3, list.getAdapter().getItemCount());

        assertEquals(questions.getString(R.string.send_success), toast(() -> click(questions.findViewById(R.id.btn_send))));
        // The watch answers in the order it received the questions; the sheet it returns lists the
        // ids it answered.
        JSONObject sheet = watchAnswers(owner.getString("imei"), "是", "不可以", "119");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) ids.add(sheet.getJSONArray("answers").getJSONObject(i).getString("id"));
        // Sorting compares the set of ids, so a reshuffled order still passes as long as q1 to q3
        // were all sent.
        ids.sort(null);
        assertEquals(Arrays.asList("q1", "q2", "q3"), ids);
    }

    @Test
    public void showsAWatchsAnswerHistoryAndOneSheet() throws Exception {
        JSONObject owner = owner("小明");
        String imei = owner.getString("imei");
        // Sends a two-question quiz (q1, q4) straight through the server, so the history holds
        // exactly one sheet without going through the quiz screen.
        ok(StubServer.call("answer_game_send", new JSONObject().put("session", owner.getString("session")).put("imei", imei)
                .put("game_id_list", new JSONArray().put("q1").put("q4"))));
        watchAnswers(imei, "要看", "要洗");
        MainActivity main = launchAs(owner);
        storyTab(main);
        GameActivity games = (GameActivity) openCategory(main, "答题游戏");
        // On the quiz screen the toolbar menu opens the answer history.
        click(games.getmTopBarView().findViewById(R.id.toolbar_menu_to_detail));
        HistoryActivity history = (HistoryActivity) next(games);
        // The history belongs to the watch that was selected when the story tab opened.
        assertEquals(imei, history.getIntent().getStringExtra(HistoryActivity.EXTRA_WATCH));
        ListView rows = history.findViewById(R.id.lv_history);
        // One sheet plus two extra rows.
        StubServer.idleUntil(() -> rows.getAdapter().getCount() == 1 + 2);
        // The sheet row shows its question count, here 2.
        assertTrue(visibleTexts(history).contains("共2题"));
        assertEquals(history.getString(R.string.no_more_history),
                toast(() -> history.findViewById(R.id.xlistview_footer_hint).performClick()));
        // The empty next page leaves the single sheet in place.
        assertEquals(1 + 2, rows.getAdapter().getCount());

        // Position 1 is the one sheet after the leading row; its detail loads asynchronously.
        rows.performItemClick(null, 1, 0);
        idle();
        // The last answer's text appears only once the whole sheet has rendered.
        StubServer.idleUntil(() -> visibleTexts(history).contains("回答：要洗"));
        assertTrue(visibleTexts(history).containsAll(Arrays.asList("1. 过马路要看红绿灯吗？", "回答：要看", "2. 饭前要洗手吗？")));
    }

    @Test
    public void medalWallOfTheSelectedWatch() throws Exception {
        JSONObject owner = owner("小明");
        // Only s2 is sent, so three of the four goals stay open.
        sendStories(owner, "s2");
        MainActivity main = launchAs(owner);
        SecurityActivity wall = (SecurityActivity) openCategory(main, "安全墙");
        // medalRow binds a new view for the first medal, detached from the screen, so its texts
        // are read with texts.
        View row = medalRow(wall);
        assertTrue(texts(row).containsAll(Arrays.asList("安全小卫士", "小红帽", "丑小鸭", "守株待兔", "亡羊补牢")));
        // The challenge stays unclickable until every goal is reached.
        assertFalse("challenge closed while goals are missing", row.findViewById(R.id.id_security_item_challenge).isClickable());
    }

    @Test
    public void medalChallengeIsSentToTheSelectedWatch() throws Exception {
        JSONObject owner = owner("小明");
        String imei = owner.getString("imei");
        // All four stories are sent, so every goal is reached and the challenge opens.
        sendStories(owner, "s1", "s2", "s3", "s4");
        MainActivity main = launchAs(owner);
        SecurityActivity wall = (SecurityActivity) openCategory(main, "安全墙");
        View challenge = medalRow(wall).findViewById(R.id.id_security_item_challenge);
        assertTrue(challenge.isClickable());
        challenge.performClick();
        // The challenge opens the medal's own quiz in QuesListActivity.
        QuesListActivity questions = (QuesListActivity) next(wall);
        RecyclerView list = questions.findViewById(R.id.rv_ques_list);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(visibleTexts(questions).containsAll(Arrays.asList("安全小卫士", "着火了应该拨打哪个电话？")));

        assertEquals(questions.getString(R.string.send_success), toast(() -> click(questions.findViewById(R.id.btn_send))));
        // The watch's answers complete the challenge on the server.
        watchAnswers(imei, "要看", "不可以", "119");
        JSONObject medal = data(StubServer.call("watch_medal_wall", new JSONObject().put("session", owner.getString("session"))
                .put("imei", imei))).getJSONArray("walls").getJSONObject(0);
        // Status "1" on the first wall entry means the medal is earned.
        assertEquals("1", medal.getString("status"));
    }

    // ---- the rules ----

    @Test
    public void sendingWithSeveralWatchesAsksWhichAndWithNoneAsksToAddOne() throws Exception {
        // Two watches, stored under "imei" and "imei2".
        JSONObject owner = owner("小明", "小红");
        MainActivity main = launchAs(owner);
        StoryActivity story = openHotStory(main, "小红帽");
        // With more than one watch, sending opens a bottom sheet fragment tagged "tag" that lists
        // them.
        click(story.findViewById(R.id.btn_send));
        idle();
        MyBottomSheetDialogFragment sheet = (MyBottomSheetDialogFragment) story.getSupportFragmentManager().findFragmentByTag("tag");
        ListView watches = sheet.getView().findViewById(R.id.lv_watches);
        assertEquals(2, watches.getAdapter().getCount());
        // Item 1 is the second watch, labelled with its name and then more text in parentheses.
        assertTrue(watches.getAdapter().getItem(1).toString().startsWith("小红 ("));
        // Tapping it sends the story to that watch alone.
        assertEquals(story.getString(R.string.send_success), toast(() -> watches.performItemClick(null, 1, 1)));
        assertEquals(Arrays.asList("1", "0", "0", "0"), goals(owner, owner.getString("imei2")));
        // The first watch's goals stay untouched.
        assertEquals(Arrays.asList("0", "0", "0", "0"), goals(owner, owner.getString("imei")));

        // signed out: no watches to send to
        PreferencesUtil.setmy_infoToPreferences("");
        // With the stored user info cleared and the session rebuilt there are no watches, so
        // sending reports an error instead of opening the sheet.
        KwatchApp.getInstance().initSession();
        assertEquals(story.getString(R.string.send_story_error), toast(() -> click(story.findViewById(R.id.btn_send))));
    }

    @Test
    public void storyWhoseAudioFailsToLoadClosesItsDialogAndStaysUsable() throws Exception {
        // servedAudio registers s2's media info; the exception added next makes preparing that
        // source throw IOException.
        servedAudio();
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://app.watch-api.example:8080/audio/s2.wav")), new IOException("bad file"));
        MainActivity main = launchAs(owner("小明"));
        CategoryActivity list = (CategoryActivity) openCategory(main, "故事");
        ListView rows = list.findViewById(R.id.lv_content);
        StubServer.idleUntil(() -> rows.getAdapter().getCount() == 4 + 2);
        rows.performItemClick(null, 1 + 2, 0);
        // 守株待兔 without an audio address: building its player throws
        Intent intent = shadowOf(list).getNextStartedActivity();
        Story noAudio = Parcels.unwrap(intent.getParcelableExtra(StoryActivity.EXTRA_STORY));
        // With no audio address, building the player throws; the screen must still close its
        // loading dialog.
        noAudio.storyAudioUrl = null;
        intent.putExtra(StoryActivity.EXTRA_STORY, Parcels.wrap(noAudio));
        // Built directly rather than through next, because the intent was changed.
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        StubServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Play with no player must not crash.
        story.findViewById(R.id.btn_play).performClick();

        // 丑小鸭's audio cannot be prepared: no player is made
        assertEquals(story.getString(R.string.request_failed), toast(() -> click(story.findViewById(R.id.iv_before))));
        // The failed load closes the loading dialog too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The next tap must load a story normally, close its dialog and show the third story's
        // title.
        click(story.findViewById(R.id.iv_next));
        StubServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(story).contains("守株待兔"));
    }

    @Test
    public void recreatedHistoryScreenShowsOneList() throws Exception {
        JSONObject owner = owner("小明");
        // Signs in without launching the main screen, since only HistoryActivity is built.
        PreferencesUtil.setmy_infoToPreferences(owner.toString());
        KwatchApp.getInstance().initSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra(HistoryActivity.EXTRA_WATCH, owner.getString("imei"));
        // setup runs create, start and resume; recreate then destroys and rebuilds the activity as
        // a configuration change would.
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
        history.recreate();
        idle();
        // The container must hold one child after recreation, not one for each creation.
        assertEquals(1, ((ViewGroup) history.get().findViewById(R.id.container)).getChildCount());
    }

    /** A story or quiz send the server fails closes the sending dialog with the failure message. */
    @Test
    public void sendsTheServerFailsEndTheirDialogWithAFailure() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        StoryActivity story = openHotStory(main, "小红帽");
        // Makes story_send fail on the server.
        StubServer.call("stub/fail", new JSONObject().put("path", "story_send"));
        assertEquals(story.getString(R.string.send_fail), toast(() -> click(story.findViewById(R.id.btn_send))));
        // The sending dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The same main screen is reused to open the quiz.
        QuesListActivity questions = openQuestions(main);
        StubServer.call("stub/fail", new JSONObject().put("path", "answer_game_send"));
        assertEquals(questions.getString(R.string.send_fail), toast(() -> click(questions.findViewById(R.id.btn_send))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void medalWallNeedsAWatchSelectedOnTheHomeTab() throws Exception {
        MainActivity main = launchAs(owner("小明"));
        android.widget.Gallery carousel = main.findViewById(R.id.fancyCoverFlow);
        // With the last card selected, no watch is selected.
        carousel.setSelection(carousel.getCount() - 1); // the "add watch" card
        storyTab(main);
        clickText(main.findViewById(R.id.rv_category), "安全墙");
        idle();
        // The wall must not open without a selected watch; a toast asks for one instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("请先在首页选择手表", ShadowToast.getTextOfLatestToast());
    }

    // ---- set-up and steps ----

    /** A new user owning one group with a watch of each name; the user's info plus "imei", "imei2"... */
    static JSONObject owner(String... watchNames) throws Exception {
        // Pre-increment, so every owner gets an unused number from the shared counter.
        String imei = String.valueOf(++imeis);
        // Registers the watch with the stub before group_generate refers to it.
        StubServer.call("stub/watch", new JSONObject().put("imei", imei));
        // group_generate creates the user and group; its data, including session and group_id,
        // becomes the owner object.
        JSONObject owner = data(StubServer.call("group_generate", new JSONObject().put("imei", imei)
                .put("watch_name", watchNames[0]).put("watch_phone", "13800000001").put("user_phone", "")));
        owner.put("imei", imei);
        // Further watches join the same group with the owner's session. For i = 1 the key is
        // "imei2" and the phone is "13800000002".
        for (int i = 1; i < watchNames.length; i++) {
            String more = String.valueOf(++imeis);
            StubServer.call("stub/watch", new JSONObject().put("imei", more));
            data(StubServer.call("group_new_watch", new JSONObject().put("session", owner.getString("session"))
                    .put("group_id", owner.getLong("group_id")).put("imei", more).put("watch_name", watchNames[i])
                    .put("phone", "1380000000" + (i + 1))));
            owner.put("imei" + (i + 1), more);
        }
        return owner;
    }

    /** The app signed in as member, launched and synced with the stand-in. */
    static MainActivity launchAs(JSONObject member) throws Exception {
        // Stored user info is what initSession reads to restore the session.
        PreferencesUtil.setmy_infoToPreferences(member.toString());
        KwatchApp.getInstance().initSession();
        MainActivity main = AppStartTest.launch();
        long groupId = member.getLong("group_id");
        // Waits until the group is in the local database and the app's device list holds more than
        // one entry, so screens opened later find their watch data.
        StubServer.idleUntil(() -> DbUtils.getGroupById(groupId) != null && KwatchApp.getInstance().getmDevsBeans().size() > 1);
        return main;
    }

    /** Switches to the story tab (which records the selected watch) and waits for the home to load. */
    static void storyTab(MainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.rb_tab_story)).performClick();
        // The home has loaded once the quiz category's name is shown.
        StubServer.idleUntil(() -> visibleTexts(main).contains("答题游戏"));
    }

    static Activity openCategory(MainActivity main, String name) throws Exception {
        // Skips the tab click and its wait when the story tab is already showing.
        if (main.currentStyle != MainActivity.STYLE_STORY) storyTab(main);
        clickText(main.findViewById(R.id.rv_category), name);
        return next(main);
    }

    static StoryActivity openHotStory(MainActivity main, String name) throws Exception {
        storyTab(main);
        clickText(main.findViewById(R.id.rcv_hot_story), name);
        StoryActivity story = (StoryActivity) next(main);
        // Stories opened from the hot list must carry EXTRA_HOT.
        assertTrue(story.getIntent().getBooleanExtra(StoryActivity.EXTRA_HOT, false));
        return story;
    }

    static QuesListActivity openQuestions(MainActivity main) throws Exception {
        GameActivity games = (GameActivity) openCategory(main, "答题游戏");
        RecyclerView grid = games.findViewById(R.id.rv_game_category);
        StubServer.idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        // Taps the icon of the first grid child, the first quiz category.
        click(grid.getChildAt(0).findViewById(R.id.iv_game_icon));
        QuesListActivity questions = (QuesListActivity) next(games);
        RecyclerView list = questions.findViewById(R.id.rv_ques_list);
        StubServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        return questions;
    }

    static View medalRow(SecurityActivity wall) throws Exception {
        ListView lv = wall.findViewById(R.id.id_security_lv);
        // One medal plus one further adapter row; position 1 is the medal.
        StubServer.idleUntil(() -> lv.getAdapter().getCount() == 1 + 1);
        // Passing no recycled view makes the adapter bind a new row.
        return lv.getAdapter().getView(1, null, lv);
    }

    static ViewPager bannerPager(MainActivity main) {
        ConvenientBanner<?> banner = main.findViewById(R.id.convenientBanner);
        // The banner's first child is its ViewPager.
        return (ViewPager) banner.getChildAt(0);
    }

    /** Builds and shows the screen that from started last. */
    static Activity next(Activity from) {
        // Each call removes the oldest started intent from the shadow's queue, so each tap is
        // matched with exactly one next.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume; idle then runs the work they posted.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            // An unloadable class fails the test.
            throw new AssertionError(e);
        }
    }

    /** Taps the view under root showing text, through its nearest clickable parent. */
    static void clickText(View root, String text) {
        // The text must be visible somewhere under root.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Goes through click, so the double-tap guard is respected.
        click(view);
    }

    private static View find(View view, String text) {
        // Subtrees that are not VISIBLE are skipped whole, whether INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order; the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap after the app's double-tap guard (500 ms of the real clock) has passed. */
    static void click(View view) {
        try {
            // Sleeps in real time because the guard reads the real clock, not Robolectric's; each
            // tap costs about half a second.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects every TextView's text, subclasses included, depth-first and whatever its
        // visibility.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Does the action and waits for the toast it brings; its text. */
    static String toast(Runnable action) throws Exception {
        // Counting first means a toast shown before the action is never taken as its result.
        int before = ShadowToast.shownToastCount();
        action.run();
        // Waits for a new toast, since many answers arrive asynchronously.
        StubServer.idleUntil(() -> ShadowToast.shownToastCount() > before);
        Toast toast = ShadowToast.getLatestToast();
        // When the latest toast is the app's shared BaseToast, its text is read from the custom
        // view's message TextView rather than from ShadowToast's text.
        if (toast == BaseToast.toast) return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Story audio as the device plays it: each served file's length. */
    static List<MediaPlayer> servedAudio() throws Exception {
        // A concurrent list, since players are made on an io thread while the test thread reads
        // the list.
        List<MediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records every player the app creates, in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String id : Arrays.asList("s1", "s2", "s3", "s4")) {
            String url = "https://app.watch-api.example:8080/audio/" + id + ".wav";
            // Strips a 44-byte WAV header and counts 16 bytes per millisecond; a 16,044-byte file
            // gives (16044 - 44) / 16 = 1000 ms.
            int millis = (fetch(url).length - 44) / 16;
            // Registers that duration with no preparation delay, so preparing completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                    new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        return players;
    }

    /** The n-th player is made on an io thread and handed to the screen later, which closes the loading dialog. */
    static boolean delivered(List<MediaPlayer> players, int n) {
        // Requires exactly n players, so an extra player keeps the wait from ending; the loading
        // dialog must also be closed.
        return players.size() == n && !ShadowDialog.getLatestDialog().isShowing();
    }

    static void sendStories(JSONObject owner, String... storyIds) throws Exception {
        for (String id : storyIds) {
            // Each send must succeed, or the goals read later would not match.
            ok(StubServer.call("story_send", new JSONObject().put("session", owner.getString("session"))
                    .put("imei", owner.getString("imei")).put("story_id", id)));
        }
    }

    /** The medal wall's four goal states ("1" reached) for a watch. */
    static List<String> goals(JSONObject owner, String imei) throws Exception {
        // Reads the goals of the first wall entry only.
        JSONArray goals = data(StubServer.call("watch_medal_wall", new JSONObject().put("session", owner.getString("session"))
                .put("imei", imei))).getJSONArray("walls").getJSONObject(0).getJSONArray("goals");
        List<String> states = new ArrayList<>();
        for (int i = 0; i < goals.length(); i++) states.add(goals.getJSONObject(i).getString("status"));
        return states;
    }

    /** The watch answers the quiz it was sent; the answer sheet. */
    static JSONObject watchAnswers(String imei, String... answers) throws Exception {
        // The watch answers through a stub endpoint, in the order given.
        return data(StubServer.call("stub/watch_answer", new JSONObject().put("imei", imei).put("answers", new JSONArray(Arrays.asList(answers)))));
    }

    static JSONObject data(JSONObject answer) throws Exception {
        // Fails on any status other than 200 before reading data.
        ok(answer);
        return answer.getJSONObject("data");
    }

    static void ok(JSONObject answer) {
        // The whole answer is the failure message; a missing status counts as 0 and fails.
        assertEquals(answer.toString(), 200, answer.optInt("status"));
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response into memory.
            return in.readAllBytes();
        }
    }

    /** Runs the main looper 16 ms of its clock at a time until the condition holds (the pull-down's scroller posts until then). */
    static void framesUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // A 15-second real-time deadline, so a condition that never holds fails instead of
        // hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the clock 16 ms per loop and runs one task, so each posted scroller step
            // runs in its own frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The short real sleep lets background threads hand their results to the main looper.
            Thread.sleep(1);
        }
    }

    static void idle() {
        // Runs every main-looper task that is due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
