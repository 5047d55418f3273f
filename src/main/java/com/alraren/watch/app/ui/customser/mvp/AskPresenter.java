/*
 * Runs one support-question conversation. initMsg loads recent messages into the view, and
 * sendTxtMsg and sendPicMsg add an outgoing message in the sending state at once, then mark it
 * succeeded or failed when the request returns and ask the view to refresh. When the presenter
 * acts for a service agent, the first send of the instance first claims the question through
 * serveTask: the content waits in data and isText, and the claim callback replays the send.
 * Picture files are read, compressed and Base64-encoded on a worker thread, and the upload request
 * is built back on the UI thread.
 */
package com.alraren.watch.app.ui.customser.mvp;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.ServiceIdBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.ui.customser.repo.MsgListResponse;
import com.alraren.watch.app.ui.customser.repo.ResResponse;
import com.alraren.watch.app.ui.customser.repo.SendImgBody;
import com.alraren.watch.app.ui.customser.repo.SendTxtBody;
import com.alraren.watch.app.ui.customser.repo.SendTxtResponse;
import com.alraren.watch.app.ui.story.bean.BaseResponse;
import com.alraren.watch.app.utils.Bimp;
import com.alraren.watch.app.utils.BitmapUtil;
import com.alraren.watch.app.utils.DateUtil;
import com.alraren.watch.app.utils.HandlerUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskPresenter {
    private AskView mView;
    private boolean isUser;
    private WatchApi mApi;
    private int mPage;
    private String mQuestionId;
    private SharedPreferences mPreference;
    /**
     * True until the agent's claim request has been issued; it goes back to true only when that
     * request fails, so the next send retries the claim.
     */
    private boolean SerFistAnswer = true;
    /**
     * isText and data hold the send deferred behind the claim; SerAnswerBegin reads them to call
     * the matching send method.
     */
    private boolean isText;
    private String data;//要发给客服的字符串

    public AskPresenter(AskView view, WatchApi api, String questionId
            ,boolean isUser,SharedPreferences preferences) {
        mView = view;
        mApi = api;
        mPage = 0;
        mQuestionId = questionId;
        this.isUser = isUser;
        mPreference = preferences;
    }


    public void initMsg(String msgId) {
        mApi.getMsgList(mQuestionId, msgId, 10,-1, "com.ld.xgdjfir").enqueue(new Callback<MsgListResponse>() {
            @Override
            public void onResponse(Call<MsgListResponse> call, Response<MsgListResponse> response) {
                // Reverses the server's list in place before handing it over. An HTTP error or a
                // non-200 status leaves the view unchanged; only a network failure calls
                // netWorkError. A null list is still passed to setMessages.
                if(response.isSuccessful() && response.body().getStatus() == 200){
                    LinkedList<CsMessage> datas = response.body().getMessages();
                    if (datas != null) {
                        Collections.reverse(datas);
                    }
                    mView.setMessages(datas);
                }
            }

            @Override
            public void onFailure(Call<MsgListResponse> call, Throwable t) {
                mView.netWorkError();
            }
        });
    }


    /**
     * 客服解答,先开始解答
     */
    private void SerAnswerBegin() {

        // Cleared before the request, so sends made while the claim is pending skip the claim
        // branch and go out directly.
        SerFistAnswer = false;
        // The agent id comes from the account preference, or is the empty string when none is
        // stored.
        mApi.serveTask(mQuestionId,new ServiceIdBody(mPreference.getString("account",""))).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i("aaa","aaaadfdfd");
                // The pending message is sent on any response, whatever its status. On failure
                // nothing is sent: the next send asks again.
                if (isText) {
                    // SerFistAnswer is already false, so this call takes the normal send branch
                    // rather than claiming again.
                    sendTxtMsg(data);
                } else {
                    sendPicMsg(data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SerFistAnswer = true;
                mView.netWorkError();
            }
        });
    }


    public void sendTxtMsg(final String txt) {
        //if是客服第一条答复
        int type;

        // Only an agent's first send diverts here; users always send directly. The text is held
        // and sent from the claim callback.
        if (!isUser && SerFistAnswer){
            data = txt;
            isText = true;
            SerAnswerBegin();
        }else {
            Log.i("aaa",txt);
            // The sender type and the sender id both follow isUser: the user id from the app
            // object, or the agent's stored account.
            type = isUser ? CsMessage.SENDER_USER : CsMessage.SENDER_SER;
            final CsMessage csMessage = new CsMessage(CsMessage.MSG_STATE_SENDING,type, DateUtil.getCurrentSeconds(), txt, CsMessage.TYPE_TXT);

            String senderId = isUser ? KwatchApp.getInstance().getMy_user_id() : mPreference.getString("account","");

            SendTxtBody body = new SendTxtBody(senderId, type, txt);
            // Added before the request so it shows at once; the callbacks change this same
            // object's state and id, and refreshMsg redraws it.
            mView.addMessage(csMessage);
            mApi.sendTxtMsg(mQuestionId, body).enqueue(new Callback<SendTxtResponse>() {
                @Override
                public void onResponse(Call<SendTxtResponse> call, Response<SendTxtResponse> response) {
                    // Success needs both an HTTP 2xx and a body status of 200; anything else marks
                    // the message failed. The short-circuit keeps body() from being read on an
                    // HTTP error.
                    if (response.isSuccessful() && response.body().getStatus() == 200) {
                        csMessage.setState(CsMessage.MSG_STATE_SUCCESS);
                        csMessage.setMessageId(response.body().getMessageID());
                    }else {
                        csMessage.setState(CsMessage.MSG_STATE_FAIL);
                    }
                    mView.refreshMsg();
                }

                @Override
                public void onFailure(Call<SendTxtResponse> call, Throwable t) {
                    csMessage.setState(CsMessage.MSG_STATE_FAIL);
                    mView.refreshMsg();
                }
            });
        }
        
    }

    /**
     * 发送图片消息
     * @param path 图片地址
     */
    public void sendPicMsg(final String path) {
        int type;
        if (!isUser && SerFistAnswer){
            data = path;
            isText = false;
            SerAnswerBegin();
        }else {
            type = isUser ? CsMessage.SENDER_USER : CsMessage.SENDER_SER;
            // The local file path, prefixed with "file:", is kept as imageUrl until a successful
            // upload replaces it with the server's URL.
            final String contentPath = "file:" + path;
            Logger.d("path: " + contentPath);
            final CsMessage message = new CsMessage(CsMessage.MSG_STATE_SENDING,type, DateUtil.getCurrentSeconds(), CsMessage.TYPE_PIC, contentPath);
            mView.addMessage(message);

            // A new thread per picture does the decoding and compressing, so that work stays off
            // the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This local data shadows the field used for deferred sends. Android's
                        // Base64.DEFAULT breaks the output into lines.
                        final String data = Base64.encodeToString(BitmapUtil.compressImage(Bimp.revitionImageSize(path), 150), Base64.DEFAULT);
                        // The request is built and enqueued back on the UI thread, and its
                        // callbacks update the message and the view.
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String senderId = isUser ? KwatchApp.getInstance().getMy_user_id() : mPreference.getString("account","");
                                SendImgBody body = new SendImgBody(senderId, type, data);
                                mApi.sendImgMsg(mQuestionId, body).enqueue(new Callback<ResResponse>() {
                                    @Override
                                    public void onResponse(Call<ResResponse> call, Response<ResResponse> response) {
                                        // On success, the server's message id and image URL
                                        // replace the local values.
                                        if (response.isSuccessful() && response.body().getStatus() == 200) {
                                            message.setState(CsMessage.MSG_STATE_SUCCESS);
                                            message.setMessageId(response.body().getMessageId());
                                            message.setImageUrl(response.body().getImageUrl());
                                        }else {
                                            message.setState(CsMessage.MSG_STATE_FAIL);
                                        }
                                        mView.refreshMsg();
                                    }

                                    @Override
                                    public void onFailure(Call<ResResponse> call, Throwable t) {
                                        message.setState(CsMessage.MSG_STATE_FAIL);
                                        mView.refreshMsg();
                                    }
                                });
                            }
                        });
                    } catch (IOException e) {
                        // A read or compress error marks the message failed, on the UI thread, and
                        // no request is made.
                        e.printStackTrace();
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                message.setState(CsMessage.MSG_STATE_FAIL);
                                mView.refreshMsg();
                            }
                        });
                    }
                }
            }).start();

        }
    }
}
