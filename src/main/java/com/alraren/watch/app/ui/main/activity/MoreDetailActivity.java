/*
 * Shows one of several information pages, chosen by the style extra that createIntent puts in the
 * launch intent. The same index selects the top-bar title and the body text from two string
 * arrays. Styles 4 and 5 add an image, and style 5 also swaps the body text for the member text.
 */
package com.alraren.watch.app.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.JustifyTextView;
import com.alraren.watch.app.ui.base.BaseActivity;

public class MoreDetailActivity extends  BaseActivity {

    @Bind(R.id.iv_gps)
    ImageView ivGps;
    @Bind(R.id.tv_content)
    JustifyTextView tvContent;
    @Bind(R.id.txt_member)
    TextView txtMember;
    private int mStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_more);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // With no extra the index is 0; a value past either array's end throws when it is used
        // below.
        mStyle = getIntent().getIntExtra("style", 0);
        String[] titles = getResources().getStringArray(R.array.more_title);
        String[] contents = getResources().getStringArray(R.array.more_content);
        getmTopBarView().setTittle(titles[mStyle]);
        getmTopBarView().setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvContent.setText(contents[mStyle]);
        if (mStyle == 4){
            ivGps.setImageResource(R.drawable.gpsinfo);
            ivGps.setVisibility(View.VISIBLE);
        }else if (mStyle == 5){
            ivGps.setImageResource(R.mipmap.app_ic);
            ivGps.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the body's space in the layout while txtMember is shown.
            tvContent.setVisibility(View.INVISIBLE);
            txtMember.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views once the activity is gone.
        ButterKnife.unbind(this);
    }

    public static Intent createIntent(Context context, int style){
        Intent intent = new Intent(context, MoreDetailActivity.class);
        intent.putExtra("style",style);
        return intent;
    }
}
