/*
 * Lists stories in a RecyclerView, each row showing a Picasso-loaded picture, the story name and
 * its brief. setItems replaces the whole list. Tapping a row asks the StoryFragmentView to open
 * that story, unless BtnClickUtils reports a fast double click.
 */
package com.alraren.watch.app.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.ui.main.mvp.view.StoryFragmentView;
import com.alraren.watch.app.ui.story.bean.Story;
import com.alraren.watch.app.utils.BtnClickUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryItemAdapter extends RecyclerView.Adapter<StoryItemAdapter.ViewHolder> {

    private Picasso mPicasso;
    private List<Story> mStories;
    private StoryFragmentView mView;

    public StoryItemAdapter(Picasso picasso, StoryFragmentView view) {
        this.mPicasso = picasso;
        // Starts with an empty list, so getItemCount is 0 before setItems runs.
        mStories = new ArrayList<>();
        mView = view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the layout_ attributes on story_item's root are dropped.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // story is final, so the click listener below keeps the story bound at this moment;
        // rebinding a recycled row sets a fresh listener.
        final Story story = mStories.get(position);
        mPicasso.load(story.getStoryImageUrl()).into(holder.ivStoryIcon);
        holder.tvStoryBrief.setText(story.getStoryBrief());
        holder.tvStoryTitle.setText(story.getStoryName());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtils.isFastDoubleClick()){
                    mView.launchStoryActivity(story);
                }

            }
        });

    }

    /**
     * Null input leaves the current stories in place. Any other list is stored by reference, so
     * later changes to it show only after another notify.
     */
    public void setItems(List<Story> data) {
        if (data != null) {
            mStories = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mStories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_story_icon)
        ImageView ivStoryIcon;
        @Bind(R.id.tv_story_title)
        TextView tvStoryTitle;
        @Bind(R.id.tv_story_brief)
        TextView tvStoryBrief;
        @Bind(R.id.item_root)
        RelativeLayout root;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
