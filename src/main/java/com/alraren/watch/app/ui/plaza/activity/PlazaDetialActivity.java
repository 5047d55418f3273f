/*
 * Shows one plaza post with its comments and lets the user add a comment. createIntent passes the
 * post and its index in MainPlazaFragment.mPlazaItemData. initView places a CommentTopView header
 * above the comment list, asks the presenter for the comments, and sends new ones through it.
 * Results come back through the IPlazaMainView callbacks, and each comment or like change is
 * written both to the local itemData copy and to the shared list entry, so the two stay equal when
 * this screen closes.
 */
package com.alraren.watch.app.ui.plaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.plaza.adapter.CommentPlazaAdapter;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.bean.FavortItem;
import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;
import com.alraren.watch.app.ui.plaza.custom.CommentTopView;
import com.alraren.watch.app.ui.plaza.custom.SendCommentResult;
import com.alraren.watch.app.ui.plaza.fragment.MainPlazaFragment;
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenter;
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenterImpl;
import com.alraren.watch.app.ui.plaza.mvp.view.IPlazaMainView;

import java.util.List;

public class PlazaDetialActivity extends BaseActivity implements IPlazaMainView{

    /**
     * createIntent stores the post under this key and initView reads it back; both sides must use
     * the same key, and the same holds for the "position" extra.
     */
    private static final String PLAZADATAKEY = "plazadata";

    @Bind(R.id.et_input_txt)
    EditText etInputTxt;
    @Bind(R.id.btn_send_txt)
    Button btnSendTxt;
    @Bind(R.id.ll_input)
    LinearLayout llInput;
    @Bind(R.id.chat_list_view)
    ListView chatListView;
    public PlazaPresenter mPresenter;

    private PlazaItemData itemData;
    /**
     * Index of this post in MainPlazaFragment.mPlazaItemData, which comment updates write to; it
     * is 0 when the extra is missing.
     */
    private int mPosition;
    /**
     * Given itemData's comment list at creation; updates change that list in place and then call
     * notifyDataSetChanged.
     */
    private CommentPlazaAdapter mCommentAdapter;
    private CommentTopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaza_detail);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        setTopView();
        mPresenter = new PlazaPresenterImpl(this,this);
        // itemData is dereferenced a few lines below, so the activity must be started with the
        // extra that createIntent adds.
        itemData = (PlazaItemData) getIntent().getSerializableExtra(PLAZADATAKEY);
        mPosition = getIntent().getIntExtra("position",0);
        topView = new CommentTopView(this);
        topView.setmPresenter(mPresenter);
        topView.bind(itemData,mPosition);
        mCommentAdapter = new CommentPlazaAdapter(this,itemData.getComments());
        // The header is added before setAdapter, because ListView before Android 4.4 refuses a
        // header added after an adapter has been set.
        chatListView.addHeaderView(topView);
        chatListView.setAdapter(mCommentAdapter);
        etInputTxt.addTextChangedListener(new TextChange());
        // Fetches this post's comments; the list arrives in upComments.
        mPresenter.loadPlazaCommment(itemData.getPost_id(),"",50);
        btnSendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed in commentSuccess or showLoadFailMsg.
                showProgress();
                // The text is read when the button is pressed; the field is cleared only in
                // commentSuccess, so after a failed send the text is still there for another try.
                mPresenter.sendComment(itemData.getPost_id(),etInputTxt.getText().toString());
            }
        });
    }

    private void setTopView() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        mTopBarView.setTittle("评论");
    }

    @Override
    public void showLoadFailMsg(String errMsg) {
        // A failed send, like or comment load ends here; the send dialog is closed.
        closeProgressDialog();
        showToast(errMsg);
    }

    @Override
    public void addPlazaData(List<PlazaItemData> mPlazaData) {

    }

    /**
     * Closes the dialog even when the list is empty, and an empty list leaves the comments and
     * counts unchanged. A non-empty list replaces both copies' comments and sets the count to its
     * size; for example, 3 loaded comments set comment_num to 3 in both places. The local list is
     * cleared and refilled rather than replaced, so the adapter keeps the list it was given.
     */
    @Override
    public void upComments(List<CommentItem> commentItems) {
        closeProgressDialog();
        if (commentItems.size()>0){
            MainPlazaFragment.mPlazaItemData.get(mPosition).setComment_num(commentItems.size());
            MainPlazaFragment.mPlazaItemData.get(mPosition).setComments(commentItems);
            itemData.setComment_num(commentItems.size());
            itemData.getComments().clear();
            itemData.getComments().addAll(commentItems);
            topView.changeStatue(itemData);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 removes the user's like and any other value adds one. position indexes the shared
     * list and comes from the caller; the local copy is changed in both cases.
     */
    @Override
    public void onChangeFavort(int type,int position) {
        if (type==1){
            deteleFavort(position);
        }else {
            addFavort(position);
        }
    }

    @Override
    public void loadMoreFail() {

    }

    /**
     * Sets liking to 1 and raises the count by one (for example, 4 likes become 5) in the local
     * copy, the header and the shared entry. It then appends a like by the current user, tagged
     * with the post's group, to the shared entry.
     */
    private void addFavort(int position) {
        itemData.setLiking(1);
        itemData.setLike_num(itemData.getLike_num()+1);
        topView.changeStatue(itemData);
        MainPlazaFragment.mPlazaItemData.get(position).setLiking(1);
        MainPlazaFragment.mPlazaItemData.get(position).setLike_num(MainPlazaFragment.mPlazaItemData.get(position).getLike_num()+1);
        FavortItem item = new FavortItem();
        item.setGroup_id(MainPlazaFragment.mPlazaItemData.get(position).getGroup_id());
        item.setGroup_name(MainPlazaFragment.mPlazaItemData.get(position).getGroup_name());
        item.setUser_id(KwatchApp.getInstance().getMy_user_id());
        item.setUser_name(KwatchApp.getInstance().getMy_user_name());
        MainPlazaFragment.mPlazaItemData.get(position).getLikes().add(item);
    }

    /**
     * Undoes addFavort: liking becomes 2 and the count drops by one (for example, 5 to 4) in all
     * three places, and the current user's like is removed from the shared entry.
     */
    private void deteleFavort(int position) {
        itemData.setLiking(2);
        itemData.setLike_num(itemData.getLike_num()-1);
        topView.changeStatue(itemData);
        MainPlazaFragment.mPlazaItemData.get(position).setLiking(2);
        MainPlazaFragment.mPlazaItemData.get(position).setLike_num(MainPlazaFragment.mPlazaItemData.get(position).getLike_num()-1);
        // Only the first like with a matching user id is removed; break ends the loop right after
        // the removal, before the shifted indexes are reached.
        for (int i=0;i<MainPlazaFragment.mPlazaItemData.get(position).getLikes().size();i++){
            if (KwatchApp.getInstance().getMy_user_id().equals(MainPlazaFragment.mPlazaItemData.get(position).getLikes().get(i).getUser_id())){
                MainPlazaFragment.mPlazaItemData.get(position).getLikes().remove(i);
                break;
            }
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {
        showProgressDialog(mContext,"");
    }

    private void fillComment(SendCommentResult result,String coment){

    }

    /**
     * Builds the comment from the server reply (id, group, user name and image), the sent text and
     * the local user id. The timestamp is in seconds, so 12345678 ms gives 12345. The comment is
     * inserted at index 0 of both copies so the newest comes first, and each count rises by one.
     */
    @Override
    public void commentSuccess(SendCommentResult result,String coment) {
        CommentItem item = new CommentItem();
        item.setContent(coment);
        item.setComment_id(result.getComment_id());
        item.setGroup_id(Long.valueOf(result.getGroup_id()));
        item.setGroup_name(result.getGroup_name());
        item.setUser_id(KwatchApp.getInstance().getMy_user_id());
        item.setUser_image_url(result.getUser_image_url());
        item.setUser_name(result.getUser_name());
        item.setTimestamp(System.currentTimeMillis()/1000);
        itemData.getComments().add(0,item);
        itemData.setComment_num(itemData.getComment_num()+1);
        topView.changeStatue(itemData);
        mCommentAdapter.notifyDataSetChanged();
        MainPlazaFragment.mPlazaItemData.get(mPosition).getComments().add(0,item);
        MainPlazaFragment.mPlazaItemData.get(mPosition).setComment_num(MainPlazaFragment.mPlazaItemData.get(mPosition).getComment_num()+1);
        // Clearing the field fires TextChange with empty text, which hides the send button again.
        etInputTxt.setText(null);
        closeProgressDialog();
    }

    /**
     * The post must be Serializable to go into the bundle; the post and the index end up as extras
     * of one intent.
     */
    public static Intent createIntent(Context context,PlazaItemData plazaData,int position){
        Intent intent = new Intent(context,PlazaDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAZADATAKEY,plazaData);
        intent.putExtra("position",position);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Only afterTextChanged acts: the send button is VISIBLE while the field holds any text,
     * spaces included, and GONE when the field is empty.
     */
    class TextChange implements TextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length()>0){
                btnSendTxt.setVisibility(View.VISIBLE);
            }else {
                btnSendTxt.setVisibility(View.GONE);
            }
        }
    }
}
