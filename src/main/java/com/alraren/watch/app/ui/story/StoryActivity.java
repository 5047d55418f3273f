/*
 * Shows one story, plays its audio and sends it to a watch. onCreate binds the views, injects the
 * API, builds the presenter and reads the story, the list and the position from the intent. It
 * then builds a MediaPlayer on the io scheduler and hands it to mObserver on the main thread. The
 * play toggle starts and pauses that player. The arrows move mCurPos through mStories, release the
 * old player and load a new one. Send asks the presenter for watches, and the presenter reports
 * back through showWatches and the send callbacks, which close the progress dialog.
 */
package com.alraren.watch.app.ui.story;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.story.bean.BottomSheetItem;
import com.alraren.watch.app.ui.story.bean.Story;
import com.alraren.watch.app.ui.story.mvp.StoryPresenter;
import com.alraren.watch.app.ui.story.mvp.StoryPresenterImpl;
import com.alraren.watch.app.ui.story.mvp.StoryView;
import com.alraren.watch.app.utils.BtnClickUtils;

import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class StoryActivity extends BaseActivity implements View.OnClickListener
    , StoryView, MyBottomSheetDialogFragment.StartSendListener{

    /**
     * Intent extra keys read in onCreate; the list and story values must be Parceler-wrapped,
     * because onCreate unwraps them with Parcels.unwrap.
     */
    public static final String EXTRA_HOT = "isHot";
    public static final String EXTRA_STORYS = "stories";
    public static final String EXTRA_INT = "curPos";
    public static final String EXTRA_STORY = "story";

    /**
     * When true the arrows are hidden and get no listener, so mStories and mCurPos are never used
     * to move between stories.
     */
    private boolean isHot;
    /**
     * Index of mStory within mStories; onClick keeps it within 0 to size minus 1 and defaults to 0
     * when the extra is absent.
     */
    private int mCurPos;
    private List<Story> mStories;
    private Story mStory;

    @Bind(R.id.iv_story_icon)
    ImageView ivStoryIcon ;
    @Bind(R.id.iv_before)
    ImageView ivBefore;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_next)
    ImageView ivNext;
    @Bind(R.id.tv_story_brief)
    TextView tvStoryBrief;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.btn_play)
    ToggleButton btnPlay;

    /**
     * Set by the injector inside onCreate, and must be set before the presenter is built because
     * the presenter receives it.
     */
    @Inject WatchApi mApi;

    /**
     * Null until the first load arrives, after a failed load, and between a release in onClick and
     * the next onNext.
     */
    private MediaPlayer mMediaPlayer;

    private StoryPresenter mPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_layout);
        ButterKnife.bind(this);
        // Injection has to come before the next line, which passes mApi into the presenter; bind
        // must precede setupView, which uses the bound fields.
        KwatchApp.getNetComponent(this).inject(this);
        mPresenter = new StoryPresenterImpl(this, mApi);
        Intent intent = getIntent();
        isHot = intent.getBooleanExtra(EXTRA_HOT, false);
        mStories = Parcels.unwrap(intent.getParcelableExtra(EXTRA_STORYS));
        mCurPos = intent.getIntExtra(EXTRA_INT, 0);
        mStory = Parcels.unwrap(intent.getParcelableExtra(EXTRA_STORY));
        Log.i("curPos","pos: "+mCurPos);
        setupView();
        // Stays up until mObserver's onNext or onError closes it.
        showProgressDialog(StoryActivity.this, "正在加载音频");
        initObservable().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(mObserver);

    }

    /**
     * MediaPlayer.create prepares the player synchronously, so it is only called from the deferred
     * block in initObservable on the io thread.
     */
    private MediaPlayer initMediaPlayer(){
        return MediaPlayer.create(StoryActivity.this
            , Uri.parse(mStory.getStoryAudioUrl()));
    }

    public Observable<MediaPlayer> initObservable(){

        // defer delays initMediaPlayer until subscription, so the blocking create runs on the
        // scheduler chosen by subscribeOn; a bare just would build the player at once on the
        // calling thread.
        return rx.Observable.defer(new Func0<Observable<MediaPlayer>>() {
            @Override
            public Observable<MediaPlayer> call() {
                return rx.Observable.just(initMediaPlayer());
            }
        });
    }

    /**
     * One observer serves every load, the first one and each one after an arrow press; observeOn
     * makes its callbacks run on the main thread.
     */
    private Observer<MediaPlayer> mObserver = new Observer<MediaPlayer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Building the player threw, e.g. the story has no audio URL: no player to play.
            closeProgressDialog();
            showToast(getString(R.string.request_failed));
        }

        @Override
        public void onNext(MediaPlayer mediaPlayer) {
            // A player that arrives after the screen is gone is released at once.
            if (isDestroyed()) {
                if (mediaPlayer != null) mediaPlayer.release();
                return;
            }
            // Stored before the null check, so a failed load leaves the field null and the toggle
            // listener then ignores presses.
            mMediaPlayer = mediaPlayer;
            closeProgressDialog();
            // MediaPlayer.create gives null when the audio cannot be prepared.
            if (mediaPlayer == null) {
                showToast(getString(R.string.request_failed));
                return;
            }
            // When playback ends the toggle is unchecked so it shows stopped and the next press
            // calls start again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    btnPlay.setChecked(false);
                }
            });
        }
    };

    private void setupView() {
        if(isHot){
            ivBefore.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }else{
            ivBefore.setOnClickListener(this);
            ivNext.setOnClickListener(this);
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so the presenter is not asked for watches twice.
                if(!BtnClickUtils.isFastDoubleClick()) {
                    mPresenter.loadBottomSheet();
                }
            }
        });

        // The title is hot_story whether or not isHot is set.
        mTopBarView.setTittle(getString(R.string.hot_story));
        mTopBarView.setBack(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setUpNormalView();
    }

    /**
     * Runs at setup and after each arrow move; each call sets a new toggle listener that replaces
     * the previous one.
     */
    private void setUpNormalView() {
        // load the larger variant of the story image
        String largeUrl = mStory.getStoryImageUrl().replace("small", "normal");
        Log.i("img", largeUrl);
        ImageLoader.getInstance().displayImage(largeUrl, ivStoryIcon);
        tvStoryBrief.setText(mStory.getStoryBrief());
        tvTitle.setText(mStory.getStoryName());

        btnPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // No player while the audio loads or after it failed to load.
                if (mMediaPlayer == null) return;
                if(isChecked){
                    mMediaPlayer.start();
                }else{
                    mMediaPlayer.pause();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two arrows are registered with this listener, and only when isHot is false.
        if(!BtnClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.iv_before:
                    // At the first story a press shows the toast and returns, so nothing is
                    // reloaded and the player keeps playing.
                    if (mCurPos == 0) {
                        showToast(getString(R.string.no_more_story));
                        return;
                    }
                    mCurPos--;
                    mStory = mStories.get(mCurPos);
                    break;
                case R.id.iv_next:
                    // With three stories, pressing next at index 2 stops here, since 2 equals size
                    // minus 1.
                    if (mCurPos == mStories.size() - 1) {
                        showToast(getString(R.string.no_more_story));
                        return;
                    }
                    mCurPos++;
                    mStory = mStories.get(mCurPos);
                    break;

            }

            // Redraws the image, title and brief for the new mStory before its audio is loaded.
            setUpNormalView();

            // Unchecking pauses the old player through the listener, so it must come before
            // release. Calling pause on a released MediaPlayer throws. The player is null if the
            // last load failed, and is null again until the new one arrives.
            btnPlay.setChecked(false);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            showProgressDialog(StoryActivity.this, "正在加载音频");
            // Reuses the same observer. defer builds a fresh player for the new story, and onNext
            // sets it in place of the released one.
            initObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(mObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unchecking pauses the player through the toggle listener, so audio stops while the
        // screen is not visible.
        btnPlay.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player that arrives after this point is released by the isDestroyed check in onNext.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public void noWatchInfo() {
        showToast(getString(R.string.send_story_error));
    }

    @Override
    public void showWatches(List<BottomSheetItem> list) {


        // With exactly one watch the story is sent straight away, without the selection sheet.
        if(list.size() == 1){
            onBottomItemClick(list.get(0));
        }else {
            MyBottomSheetDialogFragment dialogFragment = new MyBottomSheetDialogFragment();
            Bundle b = new Bundle();
            // The list is Parceler-wrapped so it can travel in the fragment's argument Bundle.
            b.putParcelable(MyBottomSheetDialogFragment.EXTRA_DATA, Parcels.wrap(list));
            dialogFragment.setArguments(b);
            dialogFragment.show(getSupportFragmentManager(), "tag");
        }
    }

    @Override
    public void sendSuccess() {
        showToast(getString(R.string.send_success));
        closeProgressDialog();
    }

    @Override
    public void sendFail() {
        showToast(getString(R.string.send_fail));
        closeProgressDialog();
    }

    @Override
    public void sendFail(String msg) {
        showToast(msg);
        closeProgressDialog();
    }

    @Override
    public void onBottomItemClick(BottomSheetItem item) {
        // Closed again by sendSuccess or one of the sendFail methods.
        showProgressDialog(StoryActivity.this, getString(R.string.sending));
        Log.i("aaa","aaa");
        // Sends the story shown now, so after an arrow press it is the newly selected one.
        mPresenter.startSend(item.getWatchId(), mStory.getStoryId());
    }
}
