/*
 * Shows the plaza feed in a list wrapped in a pull-to-refresh frame, with a presenter doing the
 * loading and calling back through IPlazaMainView. A pull-down, an empty list at start, or a
 * SendPlazaSuccess event sets isRefresh and asks for the first page, and addPlazaData then clears
 * the list before appending. Scrolling near the end or the load-more footer asks for posts after
 * the last post id, and those results are appended. Posts live in a static list shared with the
 * adapter, so both see the same data. Like changes edit that list in place and redraw.
 */
package com.alraren.watch.app.ui.plaza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.xlistview.XListView;
import com.alraren.watch.app.net.mqtt.event.SendPlazaSuccess;
import com.alraren.watch.app.ui.base.BaseFragment;
import com.alraren.watch.app.ui.plaza.adapter.PlazaAdapter;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.bean.FavortItem;
import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;
import com.alraren.watch.app.ui.plaza.custom.SendCommentResult;
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenter;
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenterImpl;
import com.alraren.watch.app.ui.plaza.mvp.view.IPlazaMainView;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.Lgg;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MainPlazaFragment extends BaseFragment implements IPlazaMainView {
    @Bind(R.id.rotate_header_list_view)
    XListView rotateHeaderListView;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    /**
     * Static, so the loaded posts outlive this fragment instance; a new view reuses them and skips
     * the automatic refresh when any are present.
     */
    public static List<PlazaItemData> mPlazaItemData = new ArrayList<>();
    private PlazaAdapter mPlazaAdapter;
    private View mView;
    private PlazaPresenter mPlazaPresenter;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy, and it is how
        // onEvent(SendPlazaSuccess) gets delivered.
        EventBus.getDefault().register(this);
        L.e("onCreate");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.e("onViewCreated");
    }

    public void onEvent(SendPlazaSuccess event) {
        L.e("SendPlazaSuccess");
        // Setting isRefresh first makes the reply replace the list rather than extend it.
        isRefresh = true;
        mPlazaPresenter.loadPlazaMain(requestPage, requestNum);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Stops the shared ImageLoader's pending work when the fragment goes away.
        ImageLoader.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlazaAdapter != null) {
            // Redraws rows from the static list on return, so edits made to it in the meantime
            // show.
            mPlazaAdapter.notifyDataSetChanged();
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_plaza, container, false);
        // Binding must come before initData, which uses both bound views.
        ButterKnife.bind(this, mView);
        L.e("onCreateView");
        initData();
        return mView;
    }

    private void initData() {
        mPlazaPresenter = new PlazaPresenterImpl(this, getContext());
        mPlazaAdapter = new PlazaAdapter(getContext(), mPlazaItemData);
        // The adapter passes this presenter to every row it binds.
        mPlazaAdapter.setmPresenter(mPlazaPresenter);
        rotateHeaderListView.setAdapter(mPlazaAdapter);
        rotateHeaderListView.setPullLoadEnable(true);

        rotateHeaderListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
               Lgg.l("on load more");
                // With no posts there is no last id to page from.
                if (mPlazaItemData.size() == 0) {
                    return;
                }
                // Paging is keyed by the last post's id rather than by a page number.
                mPlazaPresenter.loadPlazaMain(mPlazaItemData.get(mPlazaItemData.size() - 1).getPost_id());
            }
        });


        rotateHeaderListViewFrame.disableWhenHorizontalMove(true);
        rotateHeaderListViewFrame.setLastUpdateTimeRelateObject(this);

        rotateHeaderListViewFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isRefresh = true;
                mPlazaPresenter.loadPlazaMain(requestPage, requestNum);
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the library's default check finds the list at
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        // The header moves the finger distance divided by 1.7, and releasing after pulling 1.2
        // times the header height refreshes. The frame closes in 200 ms and the header in 1000 ms.
        rotateHeaderListViewFrame.setResistance(1.7f);
        rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        rotateHeaderListViewFrame.setDurationToClose(200);
        rotateHeaderListViewFrame.setDurationToCloseHeader(1000);
        // false makes the refresh start on release past that point rather than while still
        // pulling; the header stays visible until refreshComplete.
        rotateHeaderListViewFrame.setPullToRefresh(false);
        rotateHeaderListViewFrame.setKeepHeaderWhenRefresh(true);
        rotateHeaderListViewFrame.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Runs 100 ms after setup, and only if no posts are held; the null check covers
                // views already unbound by then.
                if (mPlazaItemData.size() == 0 && rotateHeaderListViewFrame != null) {
                    rotateHeaderListViewFrame.autoRefresh();
                }
            }
        }, 100);


        rotateHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DbUtils.getAllGroups()!=null&&DbUtils.getAllGroups().size()>0){
                    // Data index is position - 1, because the list places one row before the first
                    // post; the detail screen gets that index.
                    mPlazaPresenter.goPlazaDetailActivity(mPlazaItemData.get(position - 1), position - 1);
                }else{
                    showToast(getString(R.string.no_group));
                }


            }

        });


        rotateHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With fewer than requestNum (10) rows, scrolling does not page.
                if (totalItemCount < requestNum) {
                    return;
                }
                // Requests more while fewer than 5 rows are off screen. Example: 12 rows with 8
                // visible gives 4. This runs on every scroll callback while the condition holds,
                // so the page after a given post is asked for once.
                if (totalItemCount -  visibleItemCount< 5) {
                    String lastId = mPlazaItemData.get(mPlazaItemData.size() - 1).getPost_id();
                    if (!lastId.equals(mLoadingAfter)) {
                        mLoadingAfter = lastId;
                        mPlazaPresenter.loadPlazaMain(lastId);
                    }
                }
            }
        });

    }

    @Override
    public void upComments(List<CommentItem> comments) {

    }

    @Override
    public void commentSuccess(SendCommentResult result, String comment) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showLoadFailMsg(String msg) {
        // The message is not shown; only the refresh header is closed.
        if (rotateHeaderListViewFrame != null) {
            rotateHeaderListViewFrame.refreshComplete();
        }
    }


    /**
     * Refreshes always ask for page 0 with requestNum posts. requestNum is also the row count
     * below which onScroll does not page.
     */
    private int requestPage = 0;
    private int requestNum = 10;
    private boolean isRefresh = false;
    /** The last post id whose next page onScroll has asked for; a refresh clears it. */
    private String mLoadingAfter;

    @Override
    public void addPlazaData(List<PlazaItemData> datas) {
        if (rotateHeaderListView != null) {
            // Ends the load-more footer for both refresh and paging replies.
            rotateHeaderListView.stopLoadMore();
        }
        L.e("addPlazaData");

        if (isRefresh) {
            // A refresh reply replaces the list: with 20 posts held and 10 returned, 10 remain.
            // Clearing mLoadingAfter lets onScroll page again from the new last post.
            mPlazaItemData.clear();
            isRefresh = false;
            mLoadingAfter = null;
        }
        if (mPlazaItemData != null) {
            mPlazaItemData.addAll(datas);
        }
        if (mPlazaAdapter != null) {
            mPlazaAdapter.notifyDataSetChanged();
        }


        if (rotateHeaderListViewFrame != null) {
            rotateHeaderListViewFrame.refreshComplete();
        }

    }

    @Override
    public void onChangeFavort(int liking, int position) {
        // liking 1 means the current user already likes the post, so the request unlikes it; any
        // other value likes it. position indexes the static list.
        if (liking == 1) {
            deteleFavort(position);
        } else {
            addFavort(position);
        }
    }

    @Override
    public void loadMoreFail() {
        if (rotateHeaderListView != null) {
            rotateHeaderListView.stopLoadMore();
        }

    }

    private void addFavort(int position) {
        // Updates state locally: like_num 3 becomes 4, and a FavortItem for the current user, with
        // the post's group id and name, is appended to its likes.
        mPlazaItemData.get(position).setLiking(1);
        mPlazaItemData.get(position).setLike_num(mPlazaItemData.get(position).getLike_num() + 1);


        FavortItem item = new FavortItem();
        item.setGroup_id(mPlazaItemData.get(position).getGroup_id());
        item.setGroup_name(mPlazaItemData.get(position).getGroup_name());
        item.setUser_id(KwatchApp.getInstance().getMy_user_id());
        item.setUser_name(KwatchApp.getInstance().getMy_user_name());
        mPlazaItemData.get(position).getLikes().add(item);



        mPlazaAdapter.notifyDataSetChanged();
    }

    private void deteleFavort(int position) {
        // Unlike marks the post with liking 2, subtracts 1 from like_num and removes the current
        // user's FavortItem.
        mPlazaItemData.get(position).setLiking(2);
        mPlazaItemData.get(position).setLike_num(mPlazaItemData.get(position).getLike_num() - 1);
        // Only the first matching entry is removed; if none matches, the count still drops by one.
        for (int i = 0; i < mPlazaItemData.get(position).getLikes().size(); i++) {
            if (KwatchApp.getInstance().getMy_user_id().equals(mPlazaItemData.get(position).getLikes().get(i).getUser_id())) {
                mPlazaItemData.get(position).getLikes().remove(i);
                break;
            }
        }

        mPlazaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why callbacks check them for null.
        ButterKnife.unbind(this);
    }

}
