/*
 * Lists story categories in a RecyclerView, each row showing an icon loaded through Picasso and
 * the category name. The list starts empty and is replaced through setItem. Tapping a row passes
 * its Category to the StoryFragmentView, unless BtnClickUtils reports a fast repeat.
 */
package com.alraren.watch.app.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.squareup.picasso.Picasso;
import com.alraren.watch.app.ui.main.mvp.view.StoryFragmentView;
import com.alraren.watch.app.ui.story.bean.Category;
import com.alraren.watch.app.utils.BtnClickUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter  extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Picasso mPicasso;
    private List<Category> mData;
    private StoryFragmentView mView;
    public CategoryAdapter(Picasso p, StoryFragmentView view){
        mPicasso = p;
        mData = new ArrayList<>();
        mView = view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's own layout_ attributes are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.using_category_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Category c = mData.get(position);
        mPicasso.load(c.getCategoryImageUrl()).into(holder.ivIcon);
        holder.title.setText(c.getCategoryName());
        // A new listener is set on every bind, so a recycled row always reports the category now
        // at its position.
        holder.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtils.isFastDoubleClick()){
                    mView.onCategoryItemClick(c);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the list itself is kept, not a
     * copy, and the whole view redraws.
     */
    public void setItem(List<Category> data) {
        if (data != null) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_icon) ImageView ivIcon;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.ll_category)
        LinearLayout llCategory;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
