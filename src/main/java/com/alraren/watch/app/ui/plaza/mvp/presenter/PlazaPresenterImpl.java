/*
 * Turns plaza view actions into HTTP requests and pushes the parsed replies back into an
 * IPlazaMainView. Post loading and like toggling go through an IPlazaModel, while sending and
 * loading comments post through AlraRenClient directly. Every request reads the session from
 * KwatchApp: post loading attaches it only when present, while the other actions do nothing at all
 * without one. Replies arrive as JSON strings that Gson parses into beans before the view is
 * called.
 */
package com.alraren.watch.app.ui.plaza.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.PlazaCommentRecordRequest;
import com.alraren.watch.app.net.http.request.PlazaCommentRequest;
import com.alraren.watch.app.net.http.request.PlazaLikeRequest;
import com.alraren.watch.app.net.http.request.PlazaMainDataRequest;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.plaza.activity.PlazaDetialActivity;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;
import com.alraren.watch.app.ui.plaza.custom.SendCommentResult;
import com.alraren.watch.app.ui.plaza.mvp.model.IPlazaModel;
import com.alraren.watch.app.ui.plaza.mvp.model.IPlazaModelImpl;
import com.alraren.watch.app.ui.plaza.mvp.view.IPlazaMainView;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.Lgg;

import java.util.List;

public class PlazaPresenterImpl implements PlazaPresenter {
    /**
     * The view every callback reports to; it is set once in the constructor and never replaced.
     */
    private IPlazaMainView mIPlazaMainView;
    private IPlazaModel mIPlazaModel;
    /**
     * Passed to every post and used to start activities; goPlazaDetailActivity casts it to
     * BaseActivity, so it must be one when that method is called.
     */
    private Context mContext;

    public PlazaPresenterImpl(IPlazaMainView mainView, Context context) {
        this.mIPlazaMainView = mainView;
        mIPlazaModel = new IPlazaModelImpl();
        mContext = context;
    }

    /**
     * One listener shared by both loadPlazaMain overloads, so a reply is handled the same way
     * whether it was requested by page or by post id.
     */
    private HttpServiceInterface loadPlaza = new HttpServiceInterface() {

        @Override
        public void onSuccess(String object) {
            Lgg.l(object);
            Gson gson = new Gson();
            // The reply must be a JSON array of posts; the TypeToken keeps the element type so
            // Gson builds PlazaItemData objects rather than generic maps.
            List<PlazaItemData> datas = gson.fromJson(object,
                    new TypeToken<List<PlazaItemData>>() {
                    }.getType());
            mIPlazaMainView.hideProgress();
            mIPlazaMainView.addPlazaData(datas);
        }

        @Override
        public void onFaile(String object) {
            // A failure reports the message, clears progress and also signals loadMoreFail, since
            // both kinds of load use this listener.
            mIPlazaMainView.showLoadFailMsg(object);
            mIPlazaMainView.hideProgress();
            Lgg.l(object);
            mIPlazaMainView.loadMoreFail();
        }
    };

    @Override
    public void loadPlazaMain(int page, int total) {
        PlazaMainDataRequest request = new PlazaMainDataRequest();
        // Without a session the request is still sent, just without the session field.
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            request.setSession(KwatchApp.getInstance().getSession());
        }
        // The second argument becomes num, the number of posts per request, and page selects which
        // page.
        request.setNum(total);
        request.setPage(page);
        mIPlazaModel.loadPlazaMain(mContext, request, loadPlaza);
    }

    @Override
    public void loadPlazaMain(String post_id) {
        // 默认每次查询10条
        PlazaMainDataRequest request = new PlazaMainDataRequest();
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            request.setSession(KwatchApp.getInstance().getSession());
        }
        // Keys the query on a post id and sets no page number.
        request.setPost_id(post_id);
        request.setNum(10);

        mIPlazaModel.loadPlazaMain(mContext, request, loadPlaza);
    }

    @Override
    public void changeFavort(final String post_id,
                             final int liking,
                             final int position) {
        L.e("post_id: " + post_id);
        // Without a session no request is made and the view gets no callback, so the icon stays as
        // it was.
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            PlazaLikeRequest request = new PlazaLikeRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setPost_id(post_id);
            // Sends the opposite of the current state: liking 1 is sent as 2, and any other value,
            // including 0, is sent as 1.
            if (liking == 1) {
                request.setLiking(2);
            } else {
                request.setLiking(1);
            }

            mIPlazaModel.changeFavor(mContext, request,
                    new HttpServiceInterface() {

                        @Override
                        public void onSuccess(String object) {
                            L.e("object" + object);

                            // The view receives the value from before the toggle plus the row
                            // position, e.g. 1 after a request that sent 2.
                            mIPlazaMainView.onChangeFavort(liking, position);
                        }

                        @Override
                        public void onFaile(String object) {
                            mIPlazaMainView.showLoadFailMsg(object);
                        }
                    });

        }
    }

    @Override
    public void goPlazaDetailActivity(PlazaItemData data, int position) {
        // Without a session the tap does nothing.
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            ((BaseActivity) mContext).startActivity(PlazaDetialActivity
                    .createIntent(mContext, data, position));
        }
    }

    @Override
    public void sendComment(final String post_id, final String comment) {
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {

            // An empty or null comment shows the comment_emptr string and sends nothing; this
            // check is reached only when a session exists.
            if (TextUtils.isEmpty(comment)) {
                mIPlazaMainView.showLoadFailMsg(mContext
                        .getString(R.string.comment_emptr));
                return;
            }

            PlazaCommentRequest request = new PlazaCommentRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setPost_id(post_id);
            request.setContent(comment);

            // Posted straight through AlraRenClient rather than the model.
            AlraRenClient.getInstance().post(mContext, request,
                    new HttpServiceInterface() {

                        @Override
                        public void onSuccess(String object) {
                            Gson gson = new Gson();
                            // This reply is parsed as a single object, not a list.
                            SendCommentResult result = gson.fromJson(object,
                                    SendCommentResult.class);
                            // The view gets the server result together with the exact text that
                            // was sent.
                            mIPlazaMainView.commentSuccess(result, comment);
                        }

                        @Override
                        public void onFaile(String object) {
                            mIPlazaMainView.showLoadFailMsg(object);
                        }
                    });
        }
    }

    @Override
    public void loadPlazaCommment(String post_id, String comment_id, int limit) {
        // Without a session nothing is requested and the view gets no callback.
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            PlazaCommentRecordRequest request = new PlazaCommentRecordRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setPost_id(post_id);
            // limit becomes num, and comment_id is sent along with the post id.
            request.setNum(limit);
            request.setComment_id(comment_id);

            AlraRenClient.getInstance().post(mContext, request,
                    new HttpServiceInterface() {

                        @Override
                        public void onSuccess(String object) {
                            Gson gson = new Gson();
                            List<CommentItem> comments = gson.fromJson(object,
                                    new TypeToken<List<CommentItem>>() {
                                    }.getType());

                            // The parsed list is handed to the view as is, without filtering.
                            mIPlazaMainView.upComments(comments);
                            L.e("object: " + object);
                        }

                        @Override
                        public void onFaile(String object) {
                            mIPlazaMainView.showLoadFailMsg(object);
                        }
                    });
        }
    }

}
