/*
 * Lists the stories of one category, or of the hot list, and opens a story screen when a row is
 * tapped. onCreate reads the intent, builds the adapter and sets up the title bar and list. It
 * then injects the WatchApi and starts a CategoryPresenter that fetches pages through a
 * CategoryInteratorImpl. The presenter pushes pages into setItem, which appends them to the shared
 * story list, and it calls stopLoadingView to end the load-more indicator. Reaching the bottom of
 * the list asks the presenter for the next page.
 */
package com.alraren.watch.app.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alraren.watch.app.AppConfig;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.xlistview.XListView;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.story.bean.Category;
import com.alraren.watch.app.ui.story.bean.Story;
import com.alraren.watch.app.ui.story.mvp.CategoryInteratorImpl;
import com.alraren.watch.app.ui.story.mvp.CategoryPresenter;
import com.alraren.watch.app.ui.story.mvp.CategoryPresenterImpl;
import com.alraren.watch.app.ui.story.mvp.CategoryView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

public class CategoryActivity extends BaseActivity implements CategoryView{
	
	/**
	 * 当前的分类 
	 */
	public static final String EXTRA_CATE = "category";
	public static final String EXTRA_IS_HOT = "is_hot";
	private boolean isHot;
	private String categoryID;
	/**
	 * Static so that the static ItemAdapter can read it. onCreate replaces it with a new empty
	 * list, so each new CategoryActivity starts with nothing shown.
	 */
	private static List<Story> mData;
	private Category category;
	private ItemAdapter mItemAdapter;
	private CategoryPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_layout);
		ButterKnife.bind(this);
		mTopBarView.setBack(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});


		mData = new ArrayList<>();

		mItemAdapter = new ItemAdapter();

		isHot = getIntent().getBooleanExtra(EXTRA_IS_HOT, false);
		
		// For the hot list the extra holds a plain id string. Otherwise it holds a wrapped
		// Category, and setupView also reads that Category's name for the title.
		if (isHot) {
			categoryID = getIntent().getStringExtra(EXTRA_CATE);
		}else {
			category  = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_CATE));
			categoryID = category.categoryId;
		}

		setupView();
		// The interactor built below takes api, so injection has to happen before it.
		KwatchApp.getNetComponent(this).inject(this);
        mPresenter = new CategoryPresenterImpl(this,
                new CategoryInteratorImpl(api, categoryID, isHot));
        mPresenter.onCreate();
	}

	@Inject WatchApi api;

	private void setupView() {
		
		if (isHot) {
			mTopBarView.setTittle(getString(R.string.hot_story));
		} else {
			mTopBarView.setTittle(category.categoryName);
		}
		

		 
		// Only load-more is enabled; pull-to-refresh is off, which is why onRefresh does nothing.
		lvContent.setPullRefreshEnable(false);
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {}
			
			@Override
			public void onLoadMore() {
				mPresenter.onLoadMore();
			}
		});
        lvContent.setAdapter(mItemAdapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the list header
                Intent i = new Intent(CategoryActivity.this, StoryActivity.class);
                // For example, tapping the first story arrives as position 1 and sends
                // mData.get(0) with curPos 0, along with the whole wrapped list and the hot flag.
                i.putExtra("story",
                        Parcels.wrap(mData.get(position - 1)));
                i.putExtra("curPos",
                        position - 1);
                i.putExtra("stories", Parcels.wrap(mData));
                i.putExtra("isHot", isHot);
                startActivity(i);
            }
        });
	}

	@Override
	public void setItem(List<Story> stories) {
		// Pages are appended, not replaced, so the list grows in load order before
		// notifyDataSetChanged redraws it.
		mData.addAll(stories);
		mItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void stopLoadingView() {
		lvContent.stopLoadMore();
	}



	@Bind(R.id.lv_content) XListView lvContent;
	
	
	static class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is inflated and bound only for a new row. Recycled rows reuse the holder
			// kept in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item, parent, false);
				ViewHolder holder = new ViewHolder(convertView);
				
				convertView.setTag(holder);
			}
			
			Story s = mData.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			// Loads the story image into the possibly recycled ImageView with the app's shared
			// display options.
			ImageLoader.getInstance().displayImage(s.getStoryImageUrl(), 
					holder.ivStoryIcon, AppConfig.getDisplayImage(), null);
			holder.tvStoryBrief.setText(s.getStoryBrief());
			holder.tvStoryTitle.setText(s.getStoryName());
			return convertView;
		}
		
		
		
		static class ViewHolder {
			@Bind(R.id.iv_story_icon) ImageView ivStoryIcon;
			@Bind(R.id.tv_story_title) TextView tvStoryTitle;
			@Bind(R.id.tv_story_brief) TextView tvStoryBrief;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}


		}
	}
}
