/*
 * Lists the days that have a stored track for one watch and opens the track screen in history mode
 * for the tapped day. initView requests the day list from the presenter and attaches the adapter
 * to mdata. The list then fills when hisLocateData delivers the reply. The remaining view
 * callbacks of the interface do nothing here.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.watch.adapter.WatchLocateHisAdapter;
import com.alraren.watch.app.ui.watch.bean.LocusDateNumResult;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchDetailPresenterImpl;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchDetaliPresenter;
import com.alraren.watch.app.ui.watch.mvp.view.IWatchDetailView;
import com.alraren.watch.app.utils.L;

import java.util.ArrayList;
import java.util.List;

public class WatchLocusHisActivity extends BaseActivity implements IWatchDetailView {
    private String imei;
    @Bind(R.id.list)
    ListView list;
    private WatchLocateHisAdapter adapter;
    private WatchDetaliPresenter mWatchPresenter;
    /**
     * The rows behind the list; hisLocateData appends to it and the click handler reads from it by
     * position.
     */
    List<LocusDateNumResult> mdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_locus_his);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        imei = getIntent().getStringExtra("imei");
        mWatchPresenter = new WatchDetailPresenterImpl(this, this);
        // The request is sent before the adapter exists; the reply is expected later through
        // hisLocateData, which calls notifyDataSetChanged on the adapter.
        mWatchPresenter.loadWatchLocateHisData(imei);
        adapter = new WatchLocateHisAdapter();
        adapter.changeData(mdata);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's timestamp becomes the ext that WatchLocusActivity passes to
                // loadWatchLocus.
                startActivity(WatchLocusActivity.createIntent(WatchLocusHisActivity.this, imei, WatchLocusActivity.HIS, mdata.get(position).getTimestamp()));
            }
        });
        initTopBar();
    }

    private void initTopBar() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setTittle(getString(R.string.l_wld_histrack));
    }

    @Override
    public void deteleWatchSuccess() {

    }

    @Override
    public void deteleWatch() {

    }

    @Override
    public void failedAction(String msg) {

    }

    @Override
    public void trackSucceaa() {

    }

    @Override
    public void powerOffSuccess() {

    }

    @Override
    public void hisLocateData(List<LocusDateNumResult> data) {
        // An empty or "null" reply parses to a null list: no days to add.
        if (data == null) return;
        L.e("aaa" + data.size());
        // Appends to any rows already present, so a second reply adds its days after the first.
        mdata.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes only the imei, which initView reads back under the same key.
     */
    public static Intent createIntent(Context context, String imei) {
        Intent intent = new Intent(context, WatchLocusHisActivity.class);
        intent.putExtra("imei", imei);
        return intent;
    }

}
