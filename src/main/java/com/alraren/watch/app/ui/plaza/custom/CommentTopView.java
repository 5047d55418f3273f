/*
 * Shows the top part of one plaza post: author, avatar, text, relative time, like and comment
 * counts, images, and the like and comment icons. bind or changeStatue stores the post and calls
 * displayData, which fills every view from it and attaches click listeners. bind also records the
 * position that a like click reports to the presenter. Image clicks open a full-screen pager at
 * the tapped index. A like click goes to the presenter, which is set separately through
 * setmPresenter.
 */
package com.alraren.watch.app.ui.plaza.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenter;
import com.alraren.watch.app.ui.plaza.utils.TimeAgo;
import com.alraren.watch.app.utils.DateUtil;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;

import java.util.List;

public class CommentTopView extends LinearLayout {


    public TextView contentTv;

    public ImageView imgFav;
    public TextView nameTv;
    public TextView timeTv;

    public MultiImageView multiImageView;
    public TextView txtCommentCount;

    public TextView txtFavCount;
    public ImageView imgComment;
    public HeadImageView headIv;
    private long mLasttime = 0;
    private PlazaPresenter mPresenter;
    private Context mContext;
    private int mPosition;
    private PlazaItemData mBeanType;

    public PlazaPresenter getmPresenter() {
        return mPresenter;
    }

    public void setmPresenter(PlazaPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public CommentTopView(Context context) {
        super(context);
        initialize();
        // A view built in code gets no onFinishInflate call, so this constructor looks up its
        // child views itself.
        initView();
        mContext = context;
    }

    public CommentTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        // The XML path looks up children later, in onFinishInflate.
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }


    private void initialize() {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so
        // initView can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_top_comment, this);

    }

    protected void initView() {
        multiImageView = (MultiImageView) findViewById(R.id.multiImagView);
        imgComment = (ImageView)findViewById(R.id.imgComment);
        headIv = (HeadImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.nameTv);
        contentTv = (TextView) findViewById(R.id.contentTv);
        timeTv = (TextView) findViewById(R.id.timeTv);
        txtFavCount = (TextView)findViewById(R.id.txtFavCount);
        txtCommentCount = (TextView)findViewById(R.id.txtCommentCount);
        imgFav = (ImageView)findViewById(R.id.imgFav);

    }

    public void bind(PlazaItemData obj, int position) {
        this.mBeanType = obj;
        mPosition = position;
        displayData();

    }

    public void changeStatue(PlazaItemData obj) {
        this.mBeanType = obj;
        displayData();
    }

    private void displayData() {
        mBeanType.getPost_id();
        String name = mBeanType.getUser_name();
        String headImg = mBeanType.getUser_image_url();
        String content = mBeanType.getContent();
        float createTime = mBeanType.getTimestamp();


        List<FavortItem> favortDatas = mBeanType.getLikes();
        List<CommentItem> commentsDatas = mBeanType.getComments();
        if (favortDatas.size() > 0) {

        }
        if (commentsDatas.size() > 0) {

        }
        L.e("headImg: " + headImg);


        nameTv.setText(name);
        headIv.setImage(headImg);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        // Empty or null content hides the text view; the old text stays set but unseen.
        contentTv.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        // DateUtil.getFloatToLong turns the float timestamp into a long before TimeAgo formats it
        // relative to now.
        timeTv.setText(new TimeAgo(mContext).timeAgo(DateUtil.getFloatToLong(createTime)));
        // Appending to an empty string passes text, because the int overload of setText would read
        // the count as a resource id.
        txtFavCount.setText(mBeanType.getLike_num() + "");
        txtCommentCount.setText(mBeanType.getComment_num() + "");


        final List<String> photos = mBeanType.getImages();
        if (photos != null && photos.size() > 0) {
            multiImageView.setVisibility(VISIBLE);
            multiImageView.setList(photos);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped thumbnail's measured size is stored in a static field on
                    // ImagePagerActivity before that activity starts.
                    ImagePagerActivity.imageSize = new ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(mContext, photos, position);
                }
            });
        } else {
            multiImageView.setVisibility(GONE);
        }


        // Only liking 1 shows the filled icon; any other value, including the 2 set on unlike,
        // shows the empty one.
        if (mBeanType.getLiking() == 1) {
            imgFav.setImageResource(R.drawable.img_fav);
        } else {
            imgFav.setImageResource(R.drawable.img_un_fav);
        }

        if (mBeanType.getComment_num() ==0) {
            imgComment.setImageResource(R.drawable.img_comment_un);
        } else {
            imgComment.setImageResource(R.drawable.img_comment);
        }


        // The listener reads mBeanType and mPosition when clicked, so after a later bind it acts
        // on the newest post.
        imgFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs at least one group from DbUtils; otherwise only a toast shows.
                if (DbUtils.getAllGroups()!=null&&DbUtils.getAllGroups().size()>0){
                    // Clicks within 700 ms of the last accepted one are dropped. After a click
                    // accepted at 1000 ms, a click at 1500 ms gives 500 and returns, while one at
                    // 1800 ms goes through.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    // With no presenter set, the click still restarts the 700 ms window but sends
                    // nothing.
                    if (mPresenter != null) {
                        L.e("fav");
                        mPresenter.changeFavort(mBeanType.getPost_id(), mBeanType.getLiking(), mPosition);
                    }
                }else{
                    BaseToast.showToast(mContext, getResources().getString(R.string.no_group));
                }

            }
        });
    }
}
