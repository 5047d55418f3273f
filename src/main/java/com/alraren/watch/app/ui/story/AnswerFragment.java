/*
 * Shows one quiz answer sheet of a watch: each question with the reply the watch gave. newInstance
 * stores the watch and answer ids as arguments. onCreate injects the API and starts the request.
 * onCreateView binds the list to an adapter that already exists as a field, so the reply may
 * arrive before or after the view is built. Each successful reply replaces the shared answer list
 * and refreshes that adapter.
 */
package com.alraren.watch.app.ui.story;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.retrofit.AnswerBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseFragment;
import com.alraren.watch.app.ui.story.bean.AnswerDetailResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One quiz answer sheet of a watch: each question sent with the answer given on the watch.
 */
public class AnswerFragment extends BaseFragment {

    private static final String ARG_WATCH = "watch_id";
    private static final String ARG_ANSWER = "answer_id";

    /**
     * Set by the injection in onCreate; it is null before that call.
     */
    @Inject WatchApi mApi;

    /**
     * Shared by the network callback and the adapter; on each successful reply it is cleared and
     * filled again.
     */
    private final List<AnswerDetailResponse.Answer> mAnswers = new ArrayList<>();
    private final AnswerAdapter mAdapter = new AnswerAdapter();

    /**
     * Both ids must be given here, because loadAnswers reads them from the arguments without a
     * null check.
     */
    public static AnswerFragment newInstance(String watchId, String answerId) {
        AnswerFragment f = new AnswerFragment();
        Bundle b = new Bundle();
        b.putString(ARG_WATCH, watchId);
        b.putString(ARG_ANSWER, answerId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before loadAnswers, which uses mApi at once.
        KwatchApp.getNetComponent(getActivity()).inject(this);
        loadAnswers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_answer, container, false);
        ListView lv = (ListView) v.findViewById(R.id.lv_answer);
        // The empty view shows while the list has no rows, which includes the time the request is
        // still pending.
        lv.setEmptyView(v.findViewById(R.id.tv_answer_empty));
        lv.setAdapter(mAdapter);
        return v;
    }

    private void loadAnswers() {
        // The request carries the app session together with the two ids from the arguments.
        AnswerBody body = new AnswerBody(KwatchApp.getInstance().getSession(),
                getArguments().getString(ARG_WATCH), getArguments().getString(ARG_ANSWER));
        mApi.getAnswerDetail(body).enqueue(new Callback<AnswerDetailResponse>() {
            @Override
            public void onResponse(Call<AnswerDetailResponse> call, Response<AnswerDetailResponse> response) {
                // Replies that arrive after the fragment is detached are dropped; getString and
                // showToast need an attached fragment.
                if (!isAdded()) return;
                AnswerDetailResponse entity = response.body();
                // Covers HTTP error codes and bodies that could not be parsed.
                if (!response.isSuccessful() || entity == null) {
                    showToast(getString(R.string.request_failed));
                } else if (entity.getStatus() == 200) {
                    mAnswers.clear();
                    // A missing answers array gives an empty sheet and shows the empty view.
                    if (entity.getData().getAnswers() != null) {
                        mAnswers.addAll(entity.getData().getAnswers());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The server's error code is mapped to a message through ERROR_MSG_STRING; a
                    // missing data block or an unknown code falls back to the generic failure
                    // text.
                    String error = entity.getData() == null ? null
                            : AlraRenClient.ERROR_MSG_STRING.get(entity.getData().getError());
                    showToast(TextUtils.isEmpty(error) ? getString(R.string.request_failed) : error);
                }
            }

            @Override
            public void onFailure(Call<AnswerDetailResponse> call, Throwable t) {
                if (!isAdded()) return;
                // Reached on transport failures such as no network, not on HTTP error codes.
                showToast(getString(R.string.open_net));
            }
        });
    }

    private class AnswerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAnswers.size();
        }

        @Override
        public Object getItem(int position) {
            return mAnswers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false);
            }
            // Questions are numbered from 1, so the first row shows number 1 with its content
            // text, and the next line shows the watch's reply.
            AnswerDetailResponse.Answer a = mAnswers.get(position);
            ((TextView) convertView.findViewById(R.id.tv_answer_question))
                    .setText(getString(R.string.answer_question, position + 1, a.getContent()));
            ((TextView) convertView.findViewById(R.id.tv_answer_reply))
                    .setText(getString(R.string.answer_reply, a.getAnswer()));
            return convertView;
        }
    }
}
