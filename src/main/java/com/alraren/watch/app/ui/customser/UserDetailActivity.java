/*
 * Shows the question id passed under AskActivity.QUESTION_ID, then fetches that question's
 * messages through the injected WatchApi. The user id and ask time are filled from the first
 * message in the returned list that a user sent. The injection in onCreate must run before
 * loadUser, because mApi is unset until then. An unsuccessful HTTP reply, a body status other than
 * 200, a null message list or a page with no user message leaves both fields as the layout sets
 * them, without a message.
 */
package com.alraren.watch.app.ui.customser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.Identity;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.ui.customser.repo.MsgListResponse;
import com.alraren.watch.app.utils.DateUtil;

import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The asking user's card, opened by the agent from the chat: the user who opened the question and when.
 */
public class UserDetailActivity extends BaseActivity {

    @Inject
    WatchApi mApi;

    private TextView tvUserId;
    private TextView tvAskTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Fills mApi; calling loadUser before this line would fail on a null mApi.
        KwatchApp.getNetComponent(this).inject(this);
        getmTopBarView().setTittle(getString(R.string.user_detail));
        getmTopBarView().setBack(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String questionId = getIntent().getStringExtra(AskActivity.QUESTION_ID);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);
        tvAskTime = (TextView) findViewById(R.id.tv_ask_time);
        ((TextView) findViewById(R.id.tv_question_id)).setText(getString(R.string.user_detail_question, questionId));
        loadUser(questionId);
    }

    /**
     * The question's oldest messages (sort 1) hold the user's first one: its sender and time.
     */
    private void loadUser(String questionId) {
        mApi.getMsgList(questionId, null, 10, 1, Identity.IDEN).enqueue(new Callback<MsgListResponse>() {
            @Override
            public void onResponse(Call<MsgListResponse> call, Response<MsgListResponse> response) {
                if (!response.isSuccessful() || response.body().getStatus() != 200 || response.body().getMessages() == null) {
                    return;
                }
                for (CsMessage message : response.body().getMessages()) {
                    // Messages are checked in list order; the first one with SENDER_USER wins and
                    // the return stops the loop, so any agent messages before it are skipped.
                    if (message.getSenderType() == CsMessage.SENDER_USER) {
                        tvUserId.setText(getString(R.string.user_detail_id, message.getSender()));
                        // The message timestamp goes through DateUtil.getFloatToLong into a Date,
                        // then getTimestampString formats it for the user_detail_time string.
                        tvAskTime.setText(getString(R.string.user_detail_time,
                                DateUtil.getTimestampString(new Date(DateUtil.getFloatToLong(message.getTimestamp())))));
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgListResponse> call, Throwable t) {
                // A network failure only shows the open_net toast; the two fields keep their
                // layout text and no retry follows.
                showToast(getString(R.string.open_net));
            }
        });
    }
}
