/*
 * Shows a list of questions and sends them to a watch, in one of two modes chosen by whether the
 * launching intent carries "medal_id". Without it, the activity unwraps a GameCategory,
 * initialises the presenter with it, offers a refresh button and lets the user choose a target
 * watch. With it, the presenter is initialised with the medal id, and sending goes straight to the
 * app's current watch IMEI. Results come back through the QuestListView callbacks into the adapter
 * or the watch chooser. A progress dialog opened before a send is closed by sendSuccess, sendFail
 * or showFailMsg.
 */
package com.alraren.watch.app.ui.story;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.story.bean.BottomSheetItem;
import com.alraren.watch.app.ui.story.bean.GameCategory;
import com.alraren.watch.app.ui.story.bean.Question;
import com.alraren.watch.app.ui.story.mvp.QuestListPresenter;
import com.alraren.watch.app.ui.story.mvp.QuestListPresenterImpl;
import com.alraren.watch.app.ui.story.mvp.QuestListView;
import com.alraren.watch.app.utils.BtnClickUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

public class QuesListActivity extends BaseActivity implements QuestListView, MyBottomSheetDialogFragment.StartSendListener {


    /**
     * Filled by the Dagger component in onCreate; the presenter constructor receives it, so
     * injection must run first.
     */
    @Inject
    WatchApi mApi;
    @Bind(R.id.rv_ques_list)
    RecyclerView rvQuesList;
    @Bind(R.id.btn_change)
    Button btnChange;
    @Bind(R.id.btn_send)
    Button btnSend;
    private QuestListPresenter mPresenter;

    private QuestListAdapter mAdapter;

    /**
     * Only set in category mode; in medal mode nothing reads it.
     */
    private GameCategory mGameCategory;

    public static final String EXTRA_CATEGORY = "extra_category";
    private Context context;
    private String medal_id;  //用于 启动 奖章

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_list);
        medal_id = getIntent().getStringExtra("medal_id");
        // The order matters: views are bound and mApi is injected before the presenter is built
        // with mApi, and before setupView touches rvQuesList and btnSend.
        ButterKnife.bind(this);
        KwatchApp.getNetComponent(this).inject(this);
        context = this;
        mPresenter = new QuestListPresenterImpl(this, mApi);
        // A null medal id means category mode, and callers must then put a Parceler-wrapped
        // GameCategory under EXTRA_CATEGORY.
        if (medal_id == null) {
            mGameCategory = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_CATEGORY));
            mPresenter.initial(mGameCategory);         //启动问题
        } else {
            mPresenter.initial(medal_id);
        }
        setupView();
    }

    private void setupView() {

        mTopBarView.setBack(R.drawable.back, new View.OnClickListener() {   //顶部栏
            @Override
            public void onClick(View v) {
                QuesListActivity.this.finish();
            }
        });
        if (medal_id == null) {
            // The refresh button is added only in category mode, so medal mode has no way to
            // reload.
            mTopBarView.setMenu(R.drawable.change_group, new View.OnClickListener() {   //右部刷新按钮
                @Override
                public void onClick(View v) {
                    // The fast double-click check stops repeated taps from calling initial again.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (medal_id == null) {
                            mPresenter.initial(mGameCategory);
                        } else {
                            mPresenter.initial(medal_id);
                        }

                    }
                }

            });


        }
        if (medal_id == null) {
            // This mode needs the category extra, since the title comes from it.
            getmTopBarView().setTittle(mGameCategory.getCategoryName());
        } else {
            // In medal mode the title is read from the "title" extra instead.
            getmTopBarView().setTittle(getIntent().getStringExtra("title"));
        }

        mAdapter = new QuestListAdapter();           //列表 适配器
        rvQuesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));   //rv 设置  LinearLayoutManager   .垂直的
        rvQuesList.setAdapter(mAdapter);     //设置适配器。
        // Tells RecyclerView that changes to its items do not change its own size.
        rvQuesList.setHasFixedSize(true);


        // In category mode this only asks for the watch list, which arrives in showWatches. In
        // medal mode the progress dialog is shown here and the send goes to the current watch
        // IMEI.
        btnSend.setOnClickListener(new View.OnClickListener() {            //发送问题
            @Override
            public void onClick(View v) {
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (medal_id == null) {
                        mPresenter.loadBottomSheet();  //加载屏幕底部的 bottomSheet
                    } else {  //活动奖章
                        showProgressDialog(context, getString(R.string.sending));
                        mPresenter.startSend(KwatchApp.getInstance().getWatchImei());
                    }
                }
            }
        });

    }
    @Override
    public void netWorkFail() {
        showToast(getString(R.string.open_net));

    }
    
    @Override
    public void sendSuccess() {
        showToast(getString(R.string.send_success));
        closeProgressDialog();
    }

    @Override
    public void setContent(List<Question> questions) {
        mAdapter.setData(questions);         //在 问题列表 显示 问题
    }

    @Override
    public void showProgress() {
        // Shows the dialog with an empty message.
        showProgressDialog(this, "");         //显示进度栏
    }

    @Override
    public void hideProgress() {                //隐藏进度栏
        closeProgressDialog();
    }

    @Override
    public void noWatchInfo() {  
        showToast(getString(R.string.send_story_error));
    }


    @Override             
    public void showWatches(List<BottomSheetItem> devs) {     //  发送问题的  弹出窗口

        // With exactly one watch the item is sent directly and no dialog appears. With two or
        // more, the bottom sheet lets the user pick. An empty list also takes the dialog branch.
        if (devs.size() == 1) {                   //只有一个 手表
            onBottomItemClick(devs.get(0));    //直接 发送到 该 手表
        } else {
            MyBottomSheetDialogFragment dialogFragment = new MyBottomSheetDialogFragment();     //向 用户选择推送对象
            Bundle bundle = new Bundle();
            // The list is wrapped with Parceler because Bundle arguments only hold Parcelable
            // values.
            bundle.putParcelable(MyBottomSheetDialogFragment.EXTRA_DATA, Parcels.wrap(devs));     //设备列表
            dialogFragment.setArguments(bundle);

            dialogFragment.show(getSupportFragmentManager(), "tag");
        }

    }

    @Override
    public void sendFail() {
        showToast(getString(R.string.send_fail));

        closeProgressDialog();
    }

    @Override
    public void showFailMsg(String msg) {
        showToast(msg);
        closeProgressDialog();
    }


    @Override   //推送的接口
    public void onBottomItemClick(BottomSheetItem item) {
        // This dialog stays open until one of the send result callbacks closes it.
        showProgressDialog(this, getString(R.string.sending));
        mPresenter.startSend(item.getWatchId());     //把 目标 手表 ID 带入
    }

    /**
     * 问题列表 适配器
     */

    static class QuestListAdapter extends RecyclerView.Adapter<QuestListAdapter.ViewHolder> {

        /**
         * Starts empty so that getItemCount and binding work before the first setData.
         */
        List<Question> data = new ArrayList<>(); //防空 引用。。

        public QuestListAdapter() {
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quest_item, parent, false);        //不 添加到 根
            return new ViewHolder(v);
        }


   @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position stays within 0 to size minus 1, because RecyclerView only asks for
            // positions below getItemCount.
            Question question = data.get(position);
            holder.tvQues.setText(question.getContent());
        }

        public void setData(List<Question> questions) {
            // Keeps the caller's list reference and redraws every row. A null list shows zero
            // rows, because of getItemCount.
            data = questions;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {    //持有类 holder 的 缓存池复用
            @Bind(R.id.tv_ques)
            TextView tvQues;
            ViewHolder(View view) {
                super(view);
                // Fills tvQues from the item view through the matching ViewBinder.
                ButterKnife.bind(this, view);
            }
        }
  }


}
