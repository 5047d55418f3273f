/*
 * Declares the Retrofit endpoints of the watch backend; each method returns a Call that the caller
 * must execute or enqueue before anything is sent. POST methods hand one body object to the
 * Retrofit converter, mostly the body classes in this package, while GET methods put their
 * arguments into path segments and query parameters. Every path is relative, so it resolves
 * against whichever base URL the Retrofit instance is built with.
 */
package com.alraren.watch.app.retrofit;

import com.alraren.watch.app.ui.customser.bean.ItemsResponse;
import com.alraren.watch.app.ui.customser.bean.TempResponse;
import com.alraren.watch.app.ui.customser.repo.MsgListResponse;
import com.alraren.watch.app.ui.customser.repo.NewUserResponse;
import com.alraren.watch.app.ui.customser.repo.QuestionListResponse;
import com.alraren.watch.app.ui.customser.repo.ResResponse;
import com.alraren.watch.app.ui.customser.repo.SendImgBody;
import com.alraren.watch.app.ui.customser.repo.SendTxtBody;
import com.alraren.watch.app.ui.customser.repo.SendTxtResponse;
import com.alraren.watch.app.ui.main.entity.SessionResponse;
import com.alraren.watch.app.ui.story.bean.AnswerDetailResponse;
import com.alraren.watch.app.ui.story.bean.BaseResponse;
import com.alraren.watch.app.ui.story.bean.GameCategoryResponse;
import com.alraren.watch.app.ui.story.bean.NormalResponse;
import com.alraren.watch.app.ui.story.bean.QuesHistoryResponse;
import com.alraren.watch.app.ui.story.bean.QuesListResponse;
import com.alraren.watch.app.ui.story.bean.SecurityBody;
import com.alraren.watch.app.ui.story.bean.SecurityResponse;
import com.alraren.watch.app.ui.story.bean.Storys;
import com.alraren.watch.app.ui.story.bean.StorysResponse;
import com.alraren.watch.app.utils.download.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WatchApi {

    /**
     * This root uses a different host and port from the v1 and v2 roots below.
     */
    String OLD_URL = "https://push.watch-api.example:1883/";
    /**
     * Relative paths lack a leading slash, so Retrofit appends them after "v1/"; a base URL must
     * end in "/" for this to work.
     */
    String BASE_URL = "https://app.watch-api.example:8080/v1/";
    /**
     * Same host and port as v1; which root a method hits depends on the Retrofit instance built,
     * not on this interface.
     */
    String BASE_URL2 = "https://app.watch-api.example:8080/v2/";

    /**
     * Only the fixed identify value is sent to fetch the story store index.
     */
    @POST("appstore_index")
    Call<Storys> getStoryMain(@Body Identity body);

    /**
     * GetVersionBody fills platform and identify itself, so callers only give session, model and
     * version.
     */
    @POST("last_version")
    Call<VersionResponse> getVersion(@Body GetVersionBody body);

    /**
     * Sends no session, only the identify constant.
     */
    @POST(value = "new_user")
    Call<NewUserResponse> createNewUser(@Body Identity body);

    /**
     * Trades an IMEI and user id for a SessionResponse.
     */
    @POST("renew_session")
    Call<SessionResponse> renewSession(@Body RenewBody body);

    /**
     * The hot and full story lists share StoryListBody and StorysResponse and differ only in path.
     */
    @POST("story_hot_list")
    Call<StorysResponse> getHotStoryList(@Body StoryListBody body);

    @POST("story_list")
    Call<StorysResponse> getStoryList(@Body StoryListBody body);

    @POST("story_send")
    Call<NormalResponse> sendStory(@Body SendStoryBody body);


    @POST("answer_game_category")
    Call<GameCategoryResponse> getGameCategories(@Body SessionIdentityBody body);

    /**
     * The body fixes num at 10 questions per request.
     */
    @POST("answer_game_question")
    Call<QuesListResponse> getQuestions(@Body QuestionListBody body);

    @POST("answer_game_send")
    Call<NormalResponse> sendQuestion(@Body SendQuesBody body);

    /**
     * Resend the same QuestionDayBody after addPage or minusPage to move between history pages.
     */
    @POST("watch_answer_game_list")
    Call<QuesHistoryResponse> getQuesHistory(@Body QuestionDayBody body);

    @POST("watch_answer_game")
    Call<AnswerDetailResponse> getAnswerDetail(@Body AnswerBody body);

    /**
     * Returns the same QuesListResponse type as getQuestions, so one parser serves both.
     */
    @POST("answer_medal_question")
    Call<QuesListResponse> getMedalQuestion(@Body SecurityQuesBody body);

    @POST("watch_medal_wall")
    Call<SecurityResponse> getSecurityData(@Body SecurityBody body);

    /**
     * template_id fills the path segment, which Retrofit URL-encodes; item_id and identify become
     * query parameters, and a null one is left out of the URL.
     */
    @GET("answer/template/{template_id}")
    Call<ItemsResponse> getItems(@Path("template_id") String template_id, @Query("item_id") String item_id, @Query("identify") String identify);

    @GET("answer/templates")
    Call<TempResponse> getTemplates(@Query("identify") String identify);

    /**
     * Opens a new question from a session alone and returns a ResResponse.
     */
    @POST("question/new")
    Call<ResResponse> getQuestionId(@Body SessionBody body);

    /**
     * All three int parameters are always put in the query string because an int cannot be null.
     */
    @GET("question/list")
    Call<QuestionListResponse> getQuestionList(@Query("page") int page, @Query("num") int num, @Query("sort") int sort, @Query("identify") String identify);

    /**
     * Same response type as getQuestionList, but scoped to one service id in the path.
     */
    @GET("serv/{serv_id}/tasks")
    Call<QuestionListResponse> getTaskList(@Path("serv_id") String serv_id, @Query("page") int page, @Query("num") int num,
                                           @Query("sort") int sort, @Query("identify") String identify);

    /**
     * finish, serve and quit share the question-id path pattern, ServiceIdBody and BaseResponse.
     */
    @POST("question/{question_id}/finish")
    Call<BaseResponse> finishTask(@Path("question_id") String question_id, @Body ServiceIdBody body);

    /**
     * LoginBody takes its session from the app singleton, so that must be set before building the
     * body.
     */
    @POST("serv/bind")
    Call<BaseResponse> serLogin(@Body LoginBody body);

    @POST("question/{question_id}/serve")
    Call<BaseResponse> serveTask(@Path("question_id") String question_id, @Body ServiceIdBody body);

    @POST("question/{question_id}/quit")
    Call<BaseResponse> quitTask(@Path("question_id") String question_id, @Body ServiceIdBody body);

    /**
     * Image and text messages go to sibling paths but use different body and response types.
     */
    @POST("question/{question_id}/message/send_image")
    Call<ResResponse> sendImgMsg(@Path("question_id") String question_id, @Body SendImgBody body);

    @POST("question/{question_id}/message/send_text")
    Call<SendTxtResponse> sendTxtMsg(@Path("question_id") String question_id, @Body SendTxtBody body);

    /**
     * Reads one question's messages; message_id, num, sort and identify all travel as query
     * parameters.
     */
    @GET("question/{question_id}/message")
    Call<MsgListResponse> getMsgList(@Path("question_id") String question_id, @Query("message_id") String message_id,
                                     @Query("num") int num, @Query("sort") int sort, @Query("identify") String identify);
}
