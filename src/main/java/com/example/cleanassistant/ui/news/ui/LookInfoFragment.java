/*
 * Shows one category's paged news list: the fragment arguments give the pid and cid sent with each
 * request, the presenter fetches pages, and onDataLoaded or onLoadFailed update the adapter and
 * the loading, refresh and empty states. The shared refreshMode field tells those callbacks which
 * request is answering: it stays 0 for the first load, load-more sets 1 and pull-to-refresh sets
 * 2. currentPage holds the next page to ask for; it is advanced when a request is sent, then reset
 * or stepped back by the callbacks. initViews needs to run before initData and initListeners,
 * since it creates requestParams and the adapter they use.
 */
package com.example.cleanassistant.ui.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.adapter.base.ItemType;
import app.clean.core.contract.TabInfoContract;
import app.cleaner.core.ui.main.presenter.TabInfoPresenter;
import app.clean.core.util.NetworkUtils;

import butterknife.BindView;

import com.android.mymvp.base.BaseMvpFragment;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HistoryUrlBean;
import com.example.cleanassistant.bean.HomeInfoBean;
import com.example.cleanassistant.bean.TagsBean;
import com.example.cleanassistant.ui.main.ui.ContentActivity;
import com.example.cleanassistant.ui.main.ui.TabInfoActivity;
import com.example.cleanassistant.ui.news.adapter.LookInfoAdapter;
import com.example.cleanassistant.widget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LookInfoFragment<T> extends BaseMvpFragment<TabInfoContract.Presenter> implements TabInfoContract.View<T> {
    /**
     * Maps view types 0, 1 and 2 to their row layouts; filled once in initItemTypes and handed to
     * the adapter.
     */
    public ArrayList<ItemType> itemTypes;

    //参数
    public static final String PARAM_PAGE = "p";
    public static final String PARAM_REFRESH = "refresh";
    /**
     * Starts at 1 so the first load asks for page 1, after which requestData leaves it at 2.
     */
    public int currentPage = 1;
    /**
     * Shared by every request: pid and cid are fixed from the arguments, while the page and the
     * refresh flag are rewritten before each call.
     */
    public HashMap<String, Object> requestParams;

    public LookInfoAdapter adapter;
    @BindView(R.id.rec)
    public RecyclerView rec;

    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout smartRefresh;

    /**
     * 刷新模式 0:初始数据刷新,1:加载更多,2:下拉刷新
     */
    public int refreshMode;

    public static final String KEY_PID = "pid";
    public static final String KEY_CID = "cid";

    @BindView(R.id.showHint)
    public TextView showHint;

    @BindView(R.id.loading)
    public LoadingView loading;

    public PopupWindow popupWindow;
    public View popupView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_look_info;
    }

    @Override
    public TabInfoContract.Presenter createPresenter() {
        return new TabInfoPresenter<>();
    }



    @Override
    public void initViews() {
        // Without arguments requestParams stays null; pid and cid are read as strings and the page
        // starts at currentPage, that is 1.
        Bundle arguments = getArguments();
        if (arguments != null){
            requestParams = new HashMap<>();
            requestParams.put(KEY_PID,arguments.getString(KEY_PID));
            requestParams.put(KEY_CID,arguments.getString(KEY_CID));
            requestParams.put(PARAM_PAGE,currentPage);
        }

        initRecycler();
        initItemTypes();
    }

    @Override
    public void initData() {
        // Offline, the list is hidden and the loading view shows the no-network state and becomes
        // a retry button; the list reappears only when a later request returns items.
        if (!NetworkUtils.isConnected(context)) {
            loading.showNoNetwork();
            smartRefresh.setVisibility(View.GONE);
            rec.setVisibility(View.GONE);
            setupLoadingRetry();
        } else {
            requestData();
        }
    }

    @Override
    public void initListeners() {
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Offline, the load-more spinner is stopped at once because no request will answer
                // it.
                if (!NetworkUtils.isConnected(context)){
                    showToastRes(R.string.no_internet);
                    smartRefresh.finishLoadMore();
                }else {
                    // Asks for currentPage, drops the refresh flag a pull-to-refresh may have left
                    // in the map, then advances the counter: after the first load this asks for
                    // page 2 and leaves currentPage at 3.
                    requestParams.put(PARAM_PAGE, currentPage);
                    requestParams.remove(PARAM_REFRESH);
                    presenter.requestData("api.php?op=get_catedir", requestParams);
                    currentPage++;
                    refreshMode = 1;
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtils.isConnected(context)) {
                    showToastRes(R.string.no_internet);
                    smartRefresh.finishRefresh();
                } else {
                    // A refresh asks for page 0 with the refresh flag and leaves currentPage
                    // alone; onDataLoaded sets it to 2 when the first page arrives.
                    requestParams.put(PARAM_REFRESH, 1);
                    requestParams.put(PARAM_PAGE, 0);
                    presenter.requestData("api.php?op=get_catedir", requestParams);
                    refreshMode = 2;
                }
            }
        });

        //点击列表事件
        adapter.setOnItemChildClickListener((baseRecyclerAdapter, view, position) -> {
            // Tag buttons 1 to 3 open the row's tags at index 0 to 2, so a row needs as many tags
            // as the button tapped; the content button passes id, title, description and url to
            // ContentActivity.
            HomeInfoBean.DataBean model = (HomeInfoBean.DataBean) baseRecyclerAdapter.getItem(position);
            List<TagsBean> tags = model.getTags();
            switch (view.getId()) {
                case R.id.item_tab1:
                    openTagActivity(tags, 0);
                    break;
                case R.id.item_tab2:
                    openTagActivity(tags, 1);
                    break;
                case R.id.item_tab3:
                    openTagActivity(tags, 2);
                    break;
                case R.id.to_content:
                    openActivity(ContentActivity.class,
                            new Intent().putExtra(ContentActivity.HISTORY_URL_BEAN_KEY,
                                    new HistoryUrlBean(model.getId(),
                                            model.getTitle(),
                                            model.getDescription(),
                                            model.getUrl())));
                    break;
            }
        });
    }

    private void initRecycler() {
        itemTypes = new ArrayList<>();
        ArrayList<HomeInfoBean.DataBean> dataBeans = new ArrayList<>();
        // The adapter starts with an empty list that onDataLoaded fills, and gets the host
        // activity as the context for loading images.
        rec.setLayoutManager(new LinearLayoutManager(context));
        rec.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new LookInfoAdapter(dataBeans, getActivity());
        rec.setAdapter(adapter);
    }

    private void initItemTypes() {
        // The layouts are paired with the type numbers that onDataLoaded assigns to each item.
        itemTypes.add(new ItemType(R.layout.item_look_type_0, 0));
        itemTypes.add(new ItemType(R.layout.item_look_type_1, 1));
        itemTypes.add(new ItemType(R.layout.item_look_type_2, 2));
        adapter.setItemTypes(itemTypes);
    }
    /**
     * Shows the loading state and advances currentPage after sending; used for the first load and
     * for retries from the loading view, and leaves refreshMode as it is.
     */
    private void requestData() {
        presenter.requestData("api.php?op=get_catedir", requestParams);
        loading.showLoading();
        currentPage++;
    }

    private void setupLoadingRetry() {
        if (!NetworkUtils.isConnected(context))
            loading.showNoNetwork();
        // Tapping the no-network or error state sends the request again through requestData.
        loading.setOnClickListener(view -> requestData());
    }

    private void openTagActivity(List<TagsBean> tags, int position) {
        Intent intent = new Intent();
        String tid = tags.get(position).getId();
        String tagName = tags.get(position).getTag_name();
        intent.putExtra(TabInfoActivity.TID_KEY, tid);
        intent.putExtra(TabInfoActivity.TAG_NAME_KEY, tagName);
        openActivity(TabInfoActivity.class, intent);
    }

    @Override
    public void onDataLoaded(String requireUrl, T response) {
        // Responses for other URLs are ignored; this one is cast to HomeInfoBean, so the presenter
        // must deliver that type for it.
        if (requireUrl.equals("api.php?op=get_catedir")) {
            HomeInfoBean content = (HomeInfoBean) response;
            List<HomeInfoBean.DataBean> items = content.getData();
            // An empty page ends scrolling in modes 1 and 2; a refresh also stops its spinner and
            // empties the list it replaces. In mode 0 it shows the empty state instead.
            if (items == null || items.size() <= 0) {
                //模式1和模式2代表滑动类型,数据加载完毕停止滑动
                if (refreshMode == 1 || refreshMode == 2) {
                    if (refreshMode == 2) {
                        adapter.clearData();
                        smartRefresh.finishRefresh();
                    }
                    // Runs for both scrolling modes, so further load-more attempts stop once a
                    // page comes back empty.
                    smartRefresh.finishLoadMoreWithNoMoreData();
                } else {//模式为0代表初始化类型
                    // A first load with no items shows the empty state without making the list
                    // visible.
                    loading.showEmpty();
                }
            } else {//有数据
                // Undoes the hiding done when offline or after a failed first load.
                rec.setVisibility(View.VISIBLE);
                smartRefresh.setVisibility(View.VISIBLE);
                for (int i = 0; i < items.size(); i++) {
                    HomeInfoBean.DataBean dataBean = items.get(i);
                    List<String> imgUrls = dataBean.getImgUrls();
                    // The type comes from the images: an item with exactly three URLs is type 2,
                    // otherwise one with a thumb is type 1, otherwise type 0; for example two URLs
                    // plus a thumb give type 1.
                    if (imgUrls != null && imgUrls.size() == 3) {
                        dataBean.setType(2);
                    } else if (dataBean.getThumb() != null) {
                        dataBean.setType(1);
                    } else {
                        dataBean.setType(0);
                    }
                }

                switch (refreshMode) {
                    case 0:
                        adapter.addData(items);
                        break;
                    case 1:
                        adapter.addData(items);
                        smartRefresh.finishLoadMore();
                        break;
                    case 2:
                        // A refresh replaces the list with the first page, while modes 0 and 1
                        // append to it; the next load-more asks for page 2.
                        adapter.clearData();
                        adapter.addData(items);
                        currentPage = 2;
                        smartRefresh.finishRefresh();
                        break;
                }
                // The loading view is hidden only when a page has items; the empty branch leaves
                // it showing the empty state.
                loading.hideLoading();
                loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFailed(String requireUrl) {
        // A first load or load-more counted its page as asked: the next request asks it again.
        if (refreshMode != 2) currentPage--;
        // Either spinner may be running, so both are stopped; the list keeps what it already
        // shows.
        if (refreshMode == 1 || refreshMode == 2) {
            smartRefresh.finishLoadMore();
            smartRefresh.finishRefresh();
        } else {
            // A failed first load replaces the list with the error state and makes it a retry
            // button; with currentPage stepped back, a tap asks for page 1 again.
            loading.showError();
            loading.setVisibility(View.VISIBLE);
            rec.setVisibility(View.GONE);
            setupLoadingRetry();
        }
    }


}
