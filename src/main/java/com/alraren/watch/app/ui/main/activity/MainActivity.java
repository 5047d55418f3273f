/*
 * onCreate injects the Retrofit builder and preferences, wires the top bar's service and more
 * menus and the tab RadioGroup, then shows the current tab and starts a version check. showTab
 * swaps the three tab fragments by tag inside one transaction and then calls initTopView, which
 * gives the bar that tab's title and text menu. The version check runs asynchronously; accepting
 * the update either starts DownloadService or keeps the URL in mPendingUrl until
 * onRequestPermissionsResult reports storage granted. The add menu calls into mWatchMainPresenter,
 * a public field this class only reads, so it must be set before that menu is used.
 */
package com.alraren.watch.app.ui.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.BottomViewDialog;
import com.alraren.watch.app.retrofit.GetVersionBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.customser.CsMainActivity;
import com.alraren.watch.app.ui.group.activity.GroupLoginActivity;
import com.alraren.watch.app.ui.main.Fragment.MainWatchFragment;
import com.alraren.watch.app.ui.main.Fragment.StoryFragment;
import com.alraren.watch.app.ui.main.mvp.presenter.WatchMainPresenter;
import com.alraren.watch.app.ui.plaza.activity.PlazaSendActivity;
import com.alraren.watch.app.ui.plaza.fragment.MainPlazaFragment;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PermissionUtil;
import com.alraren.watch.app.utils.download.DownloadService;
import com.alraren.watch.app.utils.download.VersionResponse;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Home screen: the watch, story and plaza tabs under one top bar, whose menus open the screens
 * nothing else opens. Also checks once per start for a newer app version.
 */
public class MainActivity extends BaseActivity {
    /**
     * These tab indexes also index TAB_TAGS, the main_tabs string array and newTab's switch, so
     * all of them must keep the same order.
     */
    public static final int STYLE_WATCH = 0;
    public static final int STYLE_STORY = 1;
    public static final int STYLE_PLAZA = 2;
    /**
     * Fragment tags let showTab find tabs that already exist, so each tab fragment is created once
     * and afterwards only shown or hidden.
     */
    private static final String[] TAB_TAGS = {"tab_watch", "tab_story", "tab_plaza"};
    /** Info pages of the "more" menu; page 3 is opened from the customer-service screen. */
    private static final int[] MORE_STYLES = {0, 1, 2, 4, 5};
    /**
     * Request code that links the storage permission request made in download to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 912;

    /**
     * Both injected fields stay null until the inject call in onCreate; checkVersion reads both of
     * them.
     */
    @Inject
    Retrofit.Builder mBuilder;
    @Inject
    SharedPreferences mPreference;

    public WatchMainPresenter mWatchMainPresenter;
    /** The tab shown: STYLE_WATCH, STYLE_STORY or STYLE_PLAZA. */
    public int currentStyle = STYLE_WATCH;
    /**
     * URL of an accepted update whose download is waiting for storage permission.
     */
    private String mPendingUrl;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection has to happen before checkVersion runs at the end of onCreate, because
        // checkVersion needs mPreference and mBuilder.
        KwatchApp.getNetComponent(this).inject(this);
        mTopBarView.setMenu(R.mipmap.ic_main_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CsMainActivity.class));
            }
        });
        mTopBarView.setMenuSecond(R.mipmap.ic_main_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_main_tab);
        // Any checked id other than story or plaza falls back to the watch tab.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_tab_story) {
                    showTab(STYLE_STORY);
                } else if (checkedId == R.id.rb_tab_plaza) {
                    showTab(STYLE_PLAZA);
                } else {
                    showTab(STYLE_WATCH);
                }
            }
        });
        // The listener fires only on later changes, so the first tab is shown here directly; on a
        // fresh instance currentStyle is STYLE_WATCH.
        showTab(currentStyle);
        checkVersion();
    }

    /**
     * Shows one tab's fragment, creating it on first use, and hides the others. Leaving the watch
     * tab records the watch selected in the carousel for the story screens.
     */
    private void showTab(int style) {
        FragmentManager fm = getSupportFragmentManager();
        // The watch fragment is read before the switch so that its selected IMEI is saved whenever
        // another tab is chosen; an empty IMEI is stored as null.
        Fragment watchFragment = fm.findFragmentByTag(TAB_TAGS[STYLE_WATCH]);
        if (style != STYLE_WATCH && watchFragment != null) {
            String imei = ((MainWatchFragment) watchFragment).getImei();
            KwatchApp.getInstance().setWatchImei(TextUtils.isEmpty(imei) ? null : imei);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // One transaction covers every tab: the target is added on first use or else shown, and
        // every other existing fragment is hidden. Tabs never created are left alone.
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            if (i == style) {
                if (fragment == null) {
                    ft.add(R.id.main_content, newTab(i), TAB_TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // currentStyle is updated before commitNow, which runs fragment callbacks synchronously,
        // so those callbacks already see the new tab.
        currentStyle = style;
        ft.commitNow();
        initTopView(style);
    }

    private Fragment newTab(int style) {
        switch (style) {
            case STYLE_STORY:
                return new StoryFragment();
            case STYLE_PLAZA:
                return new MainPlazaFragment();
            default:
                return new MainWatchFragment();
        }
    }

    /**
     * Sets the top bar's title and text menu for the given tab. A restored MainWatchFragment calls
     * this before setContentView has made the bar; showTab sets it up then.
     */
    public void initTopView(int style) {
        if (mTopBarView == null) {
            return;
        }
        // The title is read from main_tabs by tab index; for example, STYLE_PLAZA = 2 reads the
        // third entry, so the array needs one entry per STYLE_ constant.
        mTopBarView.setTittle(getResources().getStringArray(R.array.main_tabs)[style]);
        if (style == STYLE_WATCH) {
            mTopBarView.setTxtMenu(getString(R.string.main_menu_add), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu();
                }
            });
        } else if (style == STYLE_PLAZA) {
            mTopBarView.setTxtMenu(getString(R.string.main_menu_send), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PlazaSendActivity.createIntent(mContext));
                }
            });
        } else {
            // The story tab has no text menu, so the menu left over from the previous tab is
            // hidden.
            mTopBarView.setTxtMenuGone();
        }
    }

    private void showAddMenu() {
        final BottomViewDialog menu = new BottomViewDialog(this);
        // The listener order must match the main_add_menu string array entry for entry: add, scan,
        // group login.
        View.OnClickListener[] listeners = {
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu.dismiss();
                        // With at least one saved group, the presenter shows its add-watch dialog.
                        // With none, addWatch is called directly with 0L.
                        if (DbUtils.getAllGroups().size() > 0) {
                            mWatchMainPresenter.showAddWatchDialog();
                        } else {
                            mWatchMainPresenter.addWatch(0L);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu.dismiss();
                        mWatchMainPresenter.scanQrCode();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu.dismiss();
                        startActivity(GroupLoginActivity.createIntent(mContext));
                    }
                }
        };
        menu.showDialog(getResources().getStringArray(R.array.main_add_menu), listeners, null);
    }

    private void showMoreMenu() {
        final BottomViewDialog menu = new BottomViewDialog(this);
        String[] titles = getResources().getStringArray(R.array.more_title);
        String[] texts = new String[MORE_STYLES.length];
        View.OnClickListener[] listeners = new View.OnClickListener[MORE_STYLES.length];
        // Each menu row maps to a MORE_STYLES value, which indexes both more_title and the detail
        // page. For example, the fourth row shows titles[4] and opens style 4, so page 3 never
        // appears here.
        for (int i = 0; i < MORE_STYLES.length; i++) {
            // Copied into a final local so that each listener captures its own style value.
            final int style = MORE_STYLES[i];
            texts[i] = titles[style];
            listeners[i] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    startActivity(MoreDetailActivity.createIntent(mContext, style));
                }
            };
        }
        menu.showDialog(texts, listeners, null);
    }

    /**
     * Asks last_version for the newest build; when it is newer than this one and no download is
     * running, offers to download it through DownloadService.
     */
    private void checkVersion() {
        // Skips the whole check while the DownLoading preference flags a download as running.
        if (mPreference.getBoolean("DownLoading", false)) {
            return;
        }
        final int versionCode;
        try {
            // The installed build's code is sent to the server and later compared with the version
            // in the reply.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("versionCode: " + e);
            return;
        }
        // baseUrl is set on the injected builder each time, just before the API is built.
        WatchApi api = mBuilder.baseUrl(WatchApi.BASE_URL).build().create(WatchApi.class);
        api.getVersion(new GetVersionBody(KwatchApp.getInstance().getSession(), Build.MODEL, versionCode))
                .enqueue(new Callback<VersionResponse>() {
                    @Override
                    public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                        VersionResponse body = response.body();
                        // Gives up on an HTTP error, a missing body or data, a status other than
                        // 200, a version not above the installed one, a finishing activity, or a
                        // download flagged meanwhile. For example, server version 12 against
                        // installed 12 shows nothing, while 13 offers the update.
                        if (!response.isSuccessful() || body == null || body.getStatus() != 200 || body.getData() == null
                                || body.getData().getVersion() <= versionCode || isFinishing()
                                || mPreference.getBoolean("DownLoading", false)) {
                            return;
                        }
                        // The URL is captured as a final local so that the dialog's button
                        // downloads this reply's address.
                        final String url = body.getData().getUrl();
                        showDialog(mContext, getString(R.string.main_update_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<VersionResponse> call, Throwable t) {
                        // A failure is only logged; nothing retries until the activity is created
                        // again.
                        L.e("last_version: " + t);
                    }
                });
    }

    private void download(String url) {
        // When StoragePermission reports storage access as not granted, the URL is kept for
        // onRequestPermissionsResult instead of starting the service.
        if (PermissionUtil.StoragePermission(this, REQUEST_STORAGE)) {
            startService(new Intent(this, DownloadService.class).putExtra("url", url));
            showToast(getString(R.string.main_update_start));
        } else {
            mPendingUrl = url;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes only for this request code with a pending URL and a granted first result; after
        // a denial, mPendingUrl stays set.
        if (requestCode == REQUEST_STORAGE && mPendingUrl != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            download(mPendingUrl);
            // Cleared once the URL has been handed to download.
            mPendingUrl = null;
        }
    }
}
