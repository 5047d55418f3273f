/*
 * Shows one comment row: avatar, user name, optional text and a time, filled from a CommentItem
 * given to bind. Child views are looked up only in onFinishInflate, so bind works only on an
 * instance inflated from a layout with those ids.
 */
package com.alraren.watch.app.ui.plaza.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.HeadImageView;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.utils.TimeAgo;
import com.alraren.watch.app.utils.DateUtil;

public class CommentItemView extends LinearLayout {
	public HeadImageView headIv;
	public TextView nameTv;
	public TextView contentTv;
	public TextView timeTv;
	private Context mContext;
	private CommentItem mBeanType;
	private int mPosition;

	
	public CommentItemView(Context context) {
		super(context);
		mContext = context;
	}
	
	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	private void initView() {
		headIv = (HeadImageView) findViewById(R.id.iv_head);
		nameTv = (TextView) findViewById(R.id.nameTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		timeTv = (TextView) findViewById(R.id.timeTv);
	}

	/**
	 * Stores the item and position, then redraws at once; the position is kept but not read in
	 * this class.
	 */
	public void bind(CommentItem obj,int position) {
		mBeanType = obj;
		mPosition = position;
		displayData();
	}
	
	private void displayData() {
		String name = mBeanType.getUser_name();
		String headImg = mBeanType.getUser_image_url();
		String content = mBeanType.getContent();
		float time = mBeanType.getTimestamp();
		nameTv.setText(name);
		headIv.setImage(headImg);
		// Text is set only when present; when absent the view is hidden, so old text left from a
		// reused row never shows.
		if(!TextUtils.isEmpty(content))
			contentTv.setText(content);
		contentTv.setVisibility(TextUtils.isEmpty(content)?GONE:VISIBLE);
		// The float timestamp is turned into a long by DateUtil, then TimeAgo turns it into the
		// displayed text.
		timeTv.setText(new TimeAgo(mContext).timeAgo(DateUtil.getFloatToLong(time)));
	}
}
