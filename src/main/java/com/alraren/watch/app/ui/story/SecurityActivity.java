/*
 * Shows a list of SecurityWall entries below a header view, with a title bar whose left button
 * closes the screen. After ButterKnife binds the views and Dagger fills mApi, init builds the
 * adapter around the activity's walls list and asks SecurityPresenterImpl for data. The presenter
 * hands results back through refresh, which changes that same list in place.
 */
package com.alraren.watch.app.ui.story;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.TitlebarView;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.adapter.SecurityAdapter;
import com.alraren.watch.app.ui.story.bean.SecurityWall;
import com.alraren.watch.app.ui.story.mvp.MedalView;
import com.alraren.watch.app.ui.story.mvp.SecurityPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SecurityActivity extends AppCompatActivity implements MedalView {

    @Bind(R.id.id_security_title)

    TitlebarView title;

    @Bind(R.id.id_security_lv)
    ListView lv;

    SecurityAdapter adapter;

    @Inject
    WatchApi mApi;

    /**
     * Created once in init; refresh mutates this object rather than replacing it, and then
     * notifies the adapter.
     */
    List<SecurityWall> walls;

    SecurityPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        //注入  ，
        ButterKnife.bind(this);
        KwatchApp.getNetComponent(this).inject(this);
        init();
    }

    private void init() {
        //*************************填充view数据*********************
        walls = new ArrayList<>();
        adapter = new SecurityAdapter(this, walls);
        View headview = getLayoutInflater().inflate(R.layout.security_headview, null);
        // The header is added before setAdapter, which older Android ListView versions require.
        lv.addHeaderView(headview);
        lv.setAdapter(adapter);
        // The presenter receives mApi, so the inject call in onCreate must come before init.
        presenter = new SecurityPresenterImpl(this, this, mApi);

        //通过presenter获取数据
        presenter.getSecurity();


        //***************************TitlebarView**************************
        title.setTitle(R.string.security_title);

        title.setTitleBarClickListener(new TitlebarView.BtnClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            // The right title bar button has no action.
            @Override
            public void rightClick() {

            }
        });

    }

    //interface 由presenter调用，更新数据...
    @Override
    public void refresh(List<SecurityWall> walls) {
        // A null result leaves the current rows unchanged, while an empty list clears them.
        if (walls != null) {
            this.walls.clear();
            this.walls.addAll(walls);
            adapter.notifyDataSetChanged();
        }
    }
}
