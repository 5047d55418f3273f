/*
 * Shows one plaza post row and turns a tap on its like icon into a toggle request through the
 * PlazaPresenter given to bind. bind stores the post, row position and presenter, then displayData
 * fills name, avatar, text, time, counts, images and icons from the post. Child views are found
 * once in onFinishInflate, so bind must come after inflation. Click listeners are rebuilt on every
 * bind, and the like tap reads the stored post when it fires, so it always acts on the item bound
 * last.
 */
package com.alraren.watch.app.ui.plaza.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.alraren.watch.app.custom.BaseToast;
import com.alraren.watch.app.custom.HeadImageView;
import com.alraren.watch.app.ui.plaza.activity.ImagePagerActivity;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.bean.FavortItem;
import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;
import com.alraren.watch.app.ui.plaza.custom.MultiImageView;
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenter;
import com.alraren.watch.app.ui.plaza.utils.TimeAgo;
import com.alraren.watch.app.utils.DateUtil;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;

import java.util.List;

public class PlazaItemView extends LinearLayout {
	public HeadImageView headIv;
	public TextView nameTv;
	public TextView contentTv;
	public TextView timeTv;
	public ImageView imgFav;
	public ImageView imgComment;
	public TextView txtFavCount;
	public TextView txtCommentCount;
	public MultiImageView multiImageView;
	private PlazaItemData mBeanType;
	private int mPosition;
	private Context mContext;
	/**
	 * Time of the last accepted like tap, kept per row instance; starting at 0 lets the first tap
	 * through.
	 */
	private long mLasttime = 0;
	/**
	 * May be null, in which case like taps are ignored.
	 */
	private PlazaPresenter mPresenter;

	public PlazaItemView(Context context) {
		super(context);
		mContext = context;
	}

	public PlazaItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void bind(PlazaItemData obj, PlazaPresenter presenter, int position) {
		mBeanType = obj;
		mPosition = position;
		mPresenter = presenter;
		displayData();
	}

	private void initView() {
		multiImageView = (MultiImageView) findViewById(R.id.multiImagView);
		imgFav = (ImageView) findViewById(R.id.imgFav);
		imgComment = (ImageView) findViewById(R.id.imgComment);
		headIv = (HeadImageView) findViewById(R.id.iv_head);
		nameTv = (TextView) findViewById(R.id.nameTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		timeTv = (TextView) findViewById(R.id.timeTv);
		txtFavCount = (TextView) findViewById(R.id.txtFavCount);
		txtCommentCount = (TextView) findViewById(R.id.txtCommentCount);
	}

	private void displayData() {
		String post_id = mBeanType.getPost_id();
		String name = mBeanType.getUser_name();
		String headImg = mBeanType.getUser_image_url();
		String content = mBeanType.getContent();
		float time = mBeanType.getTimestamp();
		List<FavortItem> favortDatas = mBeanType.getLikes();
		List<CommentItem> commentsDatas = mBeanType.getComments();
		if (favortDatas.size() > 0) {

		}
		if (commentsDatas.size() > 0) {

		}
		nameTv.setText(name);
		headIv.setImage(headImg);
		if (!TextUtils.isEmpty(content))
			contentTv.setText(content);
		contentTv.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
		timeTv.setText(new TimeAgo(mContext).timeAgo(DateUtil
				.getFloatToLong(time)));
		// Counts are turned into strings by concatenation, because an int passed straight to
		// setText would be read as a resource id.
		txtFavCount.setText("" + mBeanType.getLike_num());
		txtCommentCount.setText("" + mBeanType.getComment_num());

		final List<String> photos = mBeanType.getImages();
		// A null or empty image list hides the grid, so a reused row shows no old images.
		if (photos != null && photos.size() > 0) {
			multiImageView.setVisibility(VISIBLE);
			multiImageView.setList(photos);
			multiImageView
					.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// Stores the tapped thumbnail's measured size in a static field of
							// ImagePagerActivity before starting the pager at the tapped index.
							ImagePagerActivity.imageSize = new ImageSize(view
									.getMeasuredWidth(), view
									.getMeasuredHeight());
							ImagePagerActivity.startImagePagerActivity(
									mContext, photos, position);
						}
					});
		} else {
			multiImageView.setVisibility(GONE);
		}
		// Only liking 1 shows the filled icon; any other value shows the empty one.
		if (mBeanType.getLiking() == 1) {
			imgFav.setImageResource(R.drawable.img_fav);
		} else {
			imgFav.setImageResource(R.drawable.img_un_fav);
		}
		// A comment count of 0 picks the img_comment_un icon, and any other count picks
		// img_comment.
		if (mBeanType.getComment_num() == 0) {
			imgComment.setImageResource(R.drawable.img_comment_un);
		} else {
			imgComment.setImageResource(R.drawable.img_comment);
		}
		// A tap acts only when DbUtils reports at least one group; otherwise the no_group toast is
		// shown and the timestamp is left unchanged.
		imgFav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore repeated taps within 700 ms
				if (DbUtils.getAllGroups() != null
						&& DbUtils.getAllGroups().size() > 0) {
					// Example: after an accepted tap at 1000 ms, a tap at 1500 is dropped (500 <
					// 700), while one at 1700 passes and becomes the new mark.
					if ((System.currentTimeMillis() - mLasttime) >= 700) {
						mLasttime = System.currentTimeMillis();
						if (mPresenter != null) {
							L.e("fav");
							// Sends the current liking, not the new one, because the presenter
							// works out the opposite value itself.
							mPresenter.changeFavort(mBeanType.getPost_id(),
									mBeanType.getLiking(), mPosition);
						}
					}
				} else {
					BaseToast.showToast(mContext,
							PlazaItemView.this.getResources().getString(
									R.string.no_group));
				}
			}
		});
	}
}
