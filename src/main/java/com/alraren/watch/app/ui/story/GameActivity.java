/*
 * Shows a grid of game categories for one story category and lets the user open a category's
 * question list or a watch's history. onCreate binds views, injects WatchApi and Picasso, builds
 * the presenter and adapter, reads the wrapped Category extra and sets up the top bar. Only then
 * does it call mPresenter.initialize. Results come back through the GameView callbacks: setContent
 * fills the grid, showNetWorkError and noWatchInfo show toasts, and showWatches leads to a watch's
 * history. The adapter reports icon taps to onItemClick through its GameView reference.
 */
package com.alraren.watch.app.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.AutoFitRecyclerView;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.story.bean.BottomSheetItem;
import com.alraren.watch.app.ui.story.bean.Category;
import com.alraren.watch.app.ui.story.bean.GameCategory;
import com.alraren.watch.app.ui.story.mvp.GamePresenter;
import com.alraren.watch.app.ui.story.mvp.GamePresenterImpl;
import com.alraren.watch.app.ui.story.mvp.GameView;
import com.alraren.watch.app.utils.BtnClickUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

public class GameActivity extends BaseActivity implements GameView, MyBottomSheetDialogFragment.StartSendListener {

    @Bind(R.id.rv_game_category) AutoFitRecyclerView rvGameCategory;
    @Inject WatchApi mApi;
    @Inject Picasso mPicasso;

    private GamePresenter mPresenter;
    private Category mCategory;
    private GameCategoryAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.using_game_layout);
        ButterKnife.bind(this);

        // Injection must come before the two constructors below, which take mApi and mPicasso.
        KwatchApp.getNetComponent(this).inject(this);
        mPresenter = new GamePresenterImpl(this, mApi);
        mAdapter = new GameCategoryAdapter(mPicasso, this);
        rvGameCategory.setAdapter(mAdapter);
        // The title is skipped in setActionBar when this is null.
        mCategory = Parcels.unwrap(getIntent().getParcelableExtra("category"));

        setActionBar();
        mPresenter.initialize();
    }

    private void setActionBar(){
        if (mCategory != null) mTopBarView.setTittle(mCategory.getCategoryName());
        mTopBarView.setBack(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setMenu(R.drawable.history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadBottomSheet();
            }
        });
    }

    @Override
    public void setContent(List<GameCategory> data) {
        mAdapter.setData(data);
    }

    @Override
    public void showNetWorkError() {
        showToast(getString(R.string.request_failed));
    }

    @Override
    public void onItemClick(GameCategory gc) {
        Intent i = new Intent(this, QuesListActivity.class);
        i.putExtra("extra_category", Parcels.wrap(gc));
        startActivity(i);
    }

    @Override
    public void onBottomItemClick(BottomSheetItem item) {
        Intent i = new Intent(this, HistoryActivity.class);
        // HistoryActivity reads this id under EXTRA_WATCH and passes it to its fragments.
        i.putExtra(HistoryActivity.EXTRA_WATCH, item.getWatchId());
        startActivity(i);
    }

    @Override
    public void noWatchInfo() {
        showToast(getString(R.string.send_story_error));
    }

    @Override
    public void showWatches(List<BottomSheetItem> items) {
        // A single item opens its history at once; for example, a list of one watch goes straight
        // to HistoryActivity with that watch's id. An empty or longer list is wrapped under
        // EXTRA_DATA and shown in the bottom sheet dialog instead.
        if (items.size() == 1) {
            onBottomItemClick(items.get(0));
        }else {
            MyBottomSheetDialogFragment dialogFragment = new MyBottomSheetDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(MyBottomSheetDialogFragment.EXTRA_DATA, Parcels.wrap(items));
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "tag");
        }
    }

    /**
     * Static nested adapter, so it reaches the activity only through the GameView passed in. It
     * draws from whatever list setData last gave it.
     */
    static class GameCategoryAdapter extends RecyclerView.Adapter<GameCategoryAdapter.ViewHolder> {

        private List<GameCategory> mData = new ArrayList<>();
        private Picasso picasso;
        private GameView mView;

        public GameCategoryAdapter(Picasso picasso, GameView gameView) {
            this.picasso = picasso;
            mView = gameView;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are inflated without attaching, since RecyclerView adds them to the parent
            // itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.game_category_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final GameCategory gameCategory = mData.get(position);
            // Picasso loads the image into the recycled ImageView, replacing any earlier request
            // aimed at that view.
            picasso.load(gameCategory.getImageUrl()).into(holder.ivGameIcon);
            holder.tvGameName.setText(gameCategory.getCategoryName());
            holder.ivGameIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the icon is clickable, not the name. A click reaches onItemClick only
                    // when isFastDoubleClick returns false.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        mView.onItemClick(gameCategory);
                    }
                }
            });
        }

        public void setData(List<GameCategory> data) {
            // Keeps a reference to the caller's list rather than a copy. A null list counts as
            // zero items in getItemCount.
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_game_icon) ImageView ivGameIcon;
            @Bind(R.id.tv_game_name) TextView tvGameName;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
