/*
 * Lists questions under two tabs picked by a segmented control. The btn_to_sol tab loads through
 * loadAllQuestions, and the btn_solving tab loads through loadMyTask and adds a long-press menu
 * that quits or finishes a task. onCreate injects the API and preferences, binds views, builds a
 * SerMainPresenter with the stored account and requests the first page of the first tab. The
 * presenter answers through setupData, netWorkError and noMoreData. mIsToSol holds the current tab
 * and steers refresh, load more and the long-press menu. Tapping a row opens AskActivity with that
 * question's id.
 */
package com.alraren.watch.app.ui.customser;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.xlistview.XListView;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.bean.Question;
import com.alraren.watch.app.ui.customser.mvp.SerMainPresenter;
import com.alraren.watch.app.ui.customser.mvp.SerView;
import com.alraren.watch.app.utils.DateUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * 问题列表
 */
public class SerQuestionActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, SerView {

    @Inject
    WatchApi mApi;
    @Inject
    SharedPreferences mPreference;
    @Bind(R.id.segmented)
    SegmentedGroup segmented;
    @Bind(R.id.problem_list)
    XListView problemList;
    @Bind(R.id.btn_to_sol)
    RadioButton btnToSol;
    @Bind(R.id.btn_solving)
    RadioButton btnSolving;
    @Bind(R.id.img_back)
    ImageView imgBack;

    private QuestionAdapter mAdapter;
    private SerMainPresenter mPresenter;
    /**
     * True while btn_to_sol is the chosen tab. Refresh, load more and the long-press handler read
     * it to pick which list to work on.
     */
    private boolean mIsToSol;
    /**
     * Used only to delay the end of the refresh animation in onRefresh.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ser_questions_layout);
        KwatchApp.getNetComponent(this).inject(this);
        ButterKnife.bind(this);
        setupView();
        // The stored "account" preference is passed to the presenter. An absent value becomes an
        // empty string.
        mPresenter=new SerMainPresenter(mApi,this,mPreference.getString("account",""));
        mPresenter.loadAllQuestions(true);
        mHandler =new Handler();
    }

    private void setupView(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter=new QuestionAdapter();
        segmented.setOnCheckedChangeListener(this);
        // Matches the first load in onCreate, which asks for all questions.
        mIsToSol=true;
        problemList.setPullRefreshEnable(true);
        problemList.setRefreshTime("刚刚");
        problemList.setPullLoadEnable(true);
        problemList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu opens only on the btn_solving tab. On the other tab the long press is
                // still consumed by returning true, so no item click follows it.
                if (!mIsToSol){
                    // q is final so the menu listener, which runs later, still acts on the
                    // question that was pressed.
                    final Question q=(Question)parent.getItemAtPosition(position);
                    PopupMenu menu=new PopupMenu(SerQuestionActivity.this,view);
                    menu.getMenuInflater().inflate(R.menu.popup_menu,menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.menu_exit:
                                    mPresenter.taskQuit(q.getQuestionId());
                                    break;
                                case R.id.menu_done:
                                    mPresenter.taskDone(q.getQuestionId());
                                    break;
                            }
                            return true;
                        }
                    });
                    menu.show();
                }
                return true;
            }
        });
        problemList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Rows are emptied at once, and the current tab is reloaded from its first page,
                // signalled by true.
                mAdapter.clear();
                if (mIsToSol){
                    mPresenter.loadAllQuestions(true);
                }else{
                    mPresenter.loadMyTask(true);
                }
                // stopRefresh runs after a fixed 1500 ms rather than when data arrives. The header
                // then shows the current time as month-day hour:minute:second.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        problemList.stopRefresh();
                        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());// 获 取 时 间
                        String str = formatter.format(curDate);
                        problemList.setRefreshTime(str);
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                // false asks for the next page of the current tab. setupData later stops the
                // load-more footer.
                if (mIsToSol){
                    mPresenter.loadAllQuestions(false);
                }else {
                    mPresenter.loadMyTask(false);
                }
            }
        });
        problemList.setAdapter(mAdapter);
        problemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of adapter indexes here, so a tap on position 1
                // opens mAdapter item 0.
                AskActivity.startSerAnsActivity(SerQuestionActivity.this,mAdapter.getItem(position-1).getQuestionId());
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // mIsToSol is updated before the presenter call, so later refresh and load-more requests
        // follow the new tab.
        switch (checkedId){
            case R.id.btn_to_sol:
                mIsToSol=true;
                mPresenter.showToSol();
                break;
            case R.id.btn_solving:
                mIsToSol=false;
                mPresenter.showSolving();
                break;
        }
    }

    @Override
    public void setupData(List<Question> questions) {
        Log.i("load","stop load more");
        // setData ignores null, so a null result keeps the old rows but still stops the load-more
        // footer.
        mAdapter.setData(questions);
        problemList.stopLoadMore();
    }

    @Override
    public void netWorkError() {
        Toast.makeText(this,getString(R.string.open_net),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noMoreData() {
        Toast.makeText(this,R.string.no_more,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeTask(String questionID) {
    }

    /**
     * Holds the questions shown in the list. setData swaps in the passed list object itself, and
     * clear empties whatever list object is current at that moment.
     */
    static class QuestionAdapter extends BaseAdapter{

        private List<Question> mData =new ArrayList<>();

        public QuestionAdapter(){
        }

        public void clear(){
            mData.clear();
            notifyDataSetChanged();
        }

        public void setData(List<Question> data){
            if (data!=null){
                mData=data;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Question getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so it is not a question id and does not stay fixed
            // across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and bound.
            if (convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.ser_qus_list_item,parent,false);
                ViewHolder holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            Question question=mData.get(position);
            ViewHolder holder=(ViewHolder)convertView.getTag();
            // The view named tv_ques_id shows the question's user name.
            holder.tvQuesId.setText(question.getUserName());
            // getFloatToLong turns the stored timestamp into a long for the Date constructor,
            // which reads it as milliseconds. getTimestampString then formats that Date for
            // display.
            holder.tvTime.setText(DateUtil.getTimestampString(new Date(DateUtil.getFloatToLong(question.getTimeStamp()))));
            return convertView;
        }
        static class ViewHolder{
            @Bind(R.id.tv_ques_id)
            TextView tvQuesId;
            @Bind(R.id.tv_time)
            TextView tvTime;
            ViewHolder(View view){
                ButterKnife.bind(this,view);
            }
        }
    }
}
