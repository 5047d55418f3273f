/*
 * Hosts the history screen for one watch, whose id arrives as the EXTRA_WATCH extra. A
 * HistoryFragment fills the container first, and onHisItemClick stacks an AnswerFragment for the
 * chosen entry on top of it.
 */
package com.alraren.watch.app.ui.story;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.story.bean.QuesHistory;

public class HistoryActivity extends BaseActivity{

    public static final String EXTRA_WATCH = "extra_id";

    private String mWatchID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // Guarded because mTopBarView can be null at this point.
        if (mTopBarView != null) {
            mTopBarView.setTittle(getString(R.string.history));
            mTopBarView.setBack(R.drawable.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        mWatchID = getIntent().getStringExtra(EXTRA_WATCH);

        // On a re-creation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HistoryFragment.newInstance(mWatchID)).commit();
        }
    }

    public void onHisItemClick(QuesHistory history) {
        // The answer is added over the list rather than replacing it, and is pushed on the back
        // stack under "detail". Back therefore pops just the answer and leaves the list beneath as
        // it was.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.container, AnswerFragment.newInstance(mWatchID, history.answerId))
                .addToBackStack("detail").commit();
    }
}
