/*
 * Home-tab fragment that shows a rotating banner, a category grid and a hot-story list, all filled
 * by a presenter through the StoryFragmentView callbacks. onCreate runs the Dagger injection and
 * starts the first load; onCreateView binds the views and wires the adapters, banner,
 * pull-to-refresh and click handlers. Data can arrive before or after the views exist, so the
 * banner list lives on the fragment and view-touching callbacks check for null. Clicks lead to
 * category, game, security or story activities, passing beans wrapped with Parcels.
 */
package com.alraren.watch.app.ui.main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.AutoFitRecyclerView;
import com.alraren.watch.app.dagger.StoryMainModule;
import com.alraren.watch.app.dagger.component.DaggerStoryMainComponent;
import com.alraren.watch.app.ui.base.BaseFragment;
import com.alraren.watch.app.ui.main.adapter.CategoryAdapter;
import com.alraren.watch.app.ui.main.adapter.StoryItemAdapter;
import com.alraren.watch.app.ui.main.mvp.presenter.SfPresenter;
import com.alraren.watch.app.ui.main.mvp.view.StoryFragmentView;
import com.alraren.watch.app.ui.story.CategoryActivity;
import com.alraren.watch.app.ui.story.GameActivity;
import com.alraren.watch.app.ui.story.SecurityActivity;
import com.alraren.watch.app.ui.story.StoryActivity;
import com.alraren.watch.app.ui.story.bean.Banner;
import com.alraren.watch.app.ui.story.bean.Category;
import com.alraren.watch.app.ui.story.bean.Story;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

public class StoryFragment extends BaseFragment implements StoryFragmentView {
    @Inject
    SfPresenter mSfPresenter;
    @Inject
    Picasso mPicasso;
    @Inject
    StoryItemAdapter mStoryItemAdapter;
    @Inject
    CategoryAdapter mCategoryAdapter;
    @Bind(R.id.convenientBanner)
    ConvenientBanner convenientBanner;//顶部广告栏控件
    @Bind(R.id.rv_category)
    AutoFitRecyclerView rvCategory;
    @Bind(R.id.rcv_hot_story)
    RecyclerView rcvHotStory;
    @Bind(R.id.sl_content)
    ScrollView slContent;
    @Bind(R.id.pullToRefreshView)
    PtrClassicFrameLayout pullToRefreshView;
    @Bind(R.id.tv_more_hot)
    TextView tvMoreHot;

    /**
     * setPages is given this exact list, so it must be changed in place (clear/addAll) rather than
     * replaced, or the banner would keep showing the old list.
     */
    private List<Banner> mBanners;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the presenter call below, otherwise mSfPresenter is still
        // null.
        initializeInjector();
        // Created in onCreate rather than onCreateView so setBanner has a list to fill even before
        // any view exists.
        mBanners = new ArrayList<>();
        mSfPresenter.initialize();
        Log.i("story", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("story", "onCreateView");
        View v = inflater.inflate(R.layout.fragment_main_story, container, false);
        // Binding has to happen before setupView, which reads every bound field.
        ButterKnife.bind(this, v);
        setupView();


        return v;
    }

    private void setupView() {
        //设置属性
        rvCategory.setAdapter(mCategoryAdapter);
        rcvHotStory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcvHotStory.setAdapter(mStoryItemAdapter);
        // The two indicator drawables are used for the unselected and the focused page dots.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, mBanners)
                .setPageIndicator(new int[]{R.drawable.circle_indicator, R.drawable.circle_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);//设置指示器的方向
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("aaa", "click:" + mBanners.get(position).getStoryId());
                String storyId = mBanners.get(position).getStoryId();
                mSfPresenter.jump2advert(getContext(), mBanners.get(position).getUrl());

            }
        });


        // Keeps a horizontal swipe on the banner from being taken as a pull-down.
        pullToRefreshView.disableWhenHorizontalMove(true);
        pullToRefreshView.setLastUpdateTimeRelateObject(this);
        pullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull repeats the same load as onCreate; the header closes when showContent or
                // showNetWorkProblem calls refreshComplete.
                mSfPresenter.initialize();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the content is scrolled to its top and cannot move
                // further down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 1.7 is the drag resistance, and 1.2 means the header must be pulled to 1.2 times its
        // height before a release triggers a refresh.
        pullToRefreshView.setResistance(1.7f);
        pullToRefreshView.setRatioOfHeaderHeightToRefresh(1.2f);
        // Both durations are in milliseconds: 200 for returning content, 1000 for closing the
        // header.
        pullToRefreshView.setDurationToClose(200);
        pullToRefreshView.setDurationToCloseHeader(1000);
        // false means the refresh starts on release, not as soon as the threshold is crossed; the
        // header stays visible while refreshing.
        pullToRefreshView.setPullToRefresh(false);
        pullToRefreshView.setKeepHeaderWhenRefresh(true);
        pullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);

        // On a first view mBanners is usually empty, so showNetWorkProblem runs; both branches
        // only end any running refresh.
        if (mBanners.size() > 0)
            showContent();
        else
            showNetWorkProblem();


        tvMoreHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a category click, this passes "category" as the plain string "story" plus
                // is_hot=true, not a wrapped Category.
                Intent i = new Intent(getContext(), CategoryActivity.class);
                i.putExtra("is_hot", true);
                i.putExtra("category", "story");
                startActivity(i);
            }
        });
    }

    private void initializeInjector() {
        // The component joins the app's network component with a StoryMainModule holding this
        // fragment as its view, then fills the four @Inject fields.
        DaggerStoryMainComponent.builder()
                .netComponent(KwatchApp.getNetComponent(getActivity()))
                .storyMainModule(new StoryMainModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotates pages every 5000 ms while resumed; the guard skips this when no views are bound.
        if (convenientBanner != null)
            convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null)
            convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setCategoryItem(List<Category> data) {
        mCategoryAdapter.setItem(data);
    }

    @Override
    public void setHotStoryItem(List<Story> data) {
        mStoryItemAdapter.setItems(data);
    }

    @Override
    public void setBanner(List<Banner> data) {
        Log.i("story", "setBanner");
        // With views bound, the banner is notified at once; otherwise the filled list is picked up
        // by setPages in the next onCreateView.
        mBanners.clear();
        mBanners.addAll(data);
        if (null != convenientBanner) {
            convenientBanner.notifyDataSetChanged();
        }

    }

    @Override
    public void onCategoryItemClick(Category category) {
        String id = category.getCategoryId();
        Log.i("aaa", "id:" + id);
        // A String switch compares with equals; ids matching no case do nothing, and a null id
        // throws NullPointerException.
        switch (id) {
            case "safe_story":
                // Only this case is gated by jump2Activity's watch check; the other two always
                // start their activity.
                jump2Activity(SecurityActivity.class);
                break;
            case "story":
                Intent i = new Intent(getActivity(), CategoryActivity.class);
                i.putExtra("category", Parcels.wrap(category));
                startActivity(i);
                break;
            case "answer_game":
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("category", Parcels.wrap(category));
                startActivity(intent);
                break;
        }
    }

    private void jump2Activity(Class activity) {
        // Checked in order: a selected watch IMEI starts the activity; with no stored watches the
        // toast asks to add a watch; otherwise it asks to pick a watch on the home page.
        if (KwatchApp.getInstance().getWatchImei() != null) {
            startActivity(new Intent(getActivity(), activity));
        } else if (DbUtils.getWatches() == null) {
            ToastUtil.toastShort(getContext(), "请先添加手表");
        } else {
            ToastUtil.toastShort(getContext(), "请先在首页选择手表");
        }


    }


    @Override
    public void launchStoryActivity(Story s) {
        // isHot=true goes with the Parcels-wrapped story.
        Intent i = new Intent(getActivity(), StoryActivity.class);
        i.putExtra("isHot", true);
        i.putExtra("story", Parcels.wrap(s));
        startActivity(i);
    }

    @Override
    public void showNetWorkProblem() {
        // Does the same as showContent, just ending the refresh animation; the null check covers
        // calls after unbind.
        if (pullToRefreshView != null) {
            pullToRefreshView.refreshComplete();
        }
    }

    @Override
    public void showContent() {
        if (pullToRefreshView != null) {
            pullToRefreshView.refreshComplete();
        }
    }

    /**
     * An inner class so it can use the fragment's injected Picasso; createView runs before
     * UpdateUI and keeps the ImageView that UpdateUI fills.
     */
    class NetworkImageHolderView implements Holder<Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Banner data) {
            // Loads the banner image into the view from createView, where FIT_XY stretches it to
            // the page size.
            mPicasso.load(data.getBannerImageUrl()).into(imageView);
        }
    }

}
