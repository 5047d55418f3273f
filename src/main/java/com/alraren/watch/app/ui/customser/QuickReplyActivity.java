/*
 * Shows reply templates on one list in two levels: categories first, then the items of a tapped
 * category. onCreate injects mApi, binds views, creates the presenter, sets up the list and then
 * calls init, after which the presenter fills the list through setupData and setupDetail. mType
 * records which level is showing, so back steps from items to categories before it closes the
 * screen. Tapping an item returns its content to the caller under the extra "reply" with
 * RESULT_OK.
 */
package com.alraren.watch.app.ui.customser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.xlistview.XListView;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.customser.bean.Item;
import com.alraren.watch.app.ui.customser.bean.Template;
import com.alraren.watch.app.ui.customser.mvp.QuickReplyPresenter;
import com.alraren.watch.app.ui.customser.mvp.QuickReplyView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 快速回复列表
 */
public class QuickReplyActivity extends BaseActivity implements QuickReplyView, AdapterView.OnItemClickListener {
    private static final int TYPE_CATE = 1;
    private static final int TYPE_DETAIL = 2;
    @Inject WatchApi mApi;
    @Bind(R.id.lv_content) XListView lvContent;
    private List<Template> mCategories;
    private List<Item> mItems;
    private QuickReplyPresenter mPresenter;
    private ArrayAdapter mAdapter;
    /**
     * Starts at TYPE_CATE. setupData and onBackPressed set it back to TYPE_CATE, and setupDetail
     * sets TYPE_DETAIL.
     */
    private int mType=TYPE_CATE;//当前类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply);
        // Injection has to come before the presenter is built, because the presenter receives mApi
        // a few lines below.
        KwatchApp.getNetComponent(this).inject(this);
        ButterKnife.bind(this);
        mPresenter =new QuickReplyPresenter(mApi,this);
        setupViews();
        mPresenter.init();
    }

    private void setupViews() {
        mCategories=new ArrayList<>();
        mItems=new ArrayList<>();
        mAdapter=new ArrayAdapter<>(this,R.layout.replay_item,mCategories);
        lvContent.setPullLoadEnable(false);
        lvContent.setPullRefreshEnable(false);
        lvContent.setAdapter(mAdapter);
        lvContent.setOnItemClickListener(this);
        getmTopBarView().setTittle("模板");
        // The top bar's back icon routes through onBackPressed, so it also steps from items back
        // to categories first.
        getmTopBarView().setBack(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setupData(List<Template> data) {
        mType=TYPE_CATE;
        mCategories.clear();
        mCategories.addAll(data);
        // A fresh adapter is set rather than only notifying the old one, because setupDetail may
        // have replaced the list's adapter with one over items.
        mAdapter=new ArrayAdapter<Template>(this,R.layout.replay_item,mCategories);
        lvContent.setAdapter(mAdapter);
    }

    @Override
    public void setupDetail(List<Item> data) {
        mType=TYPE_DETAIL;
        mAdapter=new ArrayAdapter<Item>(this,R.layout.replay_item,data);
        lvContent.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's class decides the action: a Template sends its id to the presenter to load its
        // items, and an Item ends the screen with its content.
        Object obj=parent.getItemAtPosition(position);
        if (obj instanceof Template){
            mPresenter.loadDetail(((Template) obj).getId());
        }else if(obj instanceof Item){
            Intent i=new Intent();
            i.putExtra("reply",((Item) obj).getContent());
            setResult(RESULT_OK,i);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        if (mType==TYPE_DETAIL){
            mType=TYPE_CATE;
            // mCategories still holds the last list given to setupData, so the categories reappear
            // without a new request.
            mAdapter=new ArrayAdapter<Template>(this,R.layout.replay_item,mCategories);
            lvContent.setAdapter(mAdapter);
        }else {
            finish();
        }
    }

}
