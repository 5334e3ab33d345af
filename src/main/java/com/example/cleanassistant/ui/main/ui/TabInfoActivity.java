/*
 * Lists the articles that share one tag. initViews reads the tag id and display name from the
 * intent into params and the title views, prepares the RecyclerView and its adapter, and shows a
 * no-network state when offline. initData asks the presenter for the get_tags endpoint with
 * params, and the presenter answers through onDataLoaded or onLoadFailed, which switch between the
 * loading view, the heading and the list. Tapping a tag slot in a row opens this screen again for
 * that tag, and tapping the content area opens ContentActivity.
 */
package com.example.cleanassistant.ui.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.base.ui.statusbar.helper.StatusBarHelper;
import app.clean.core.contract.TabInfoContract;
import app.cleaner.core.ui.main.presenter.TabInfoPresenter;
import app.clean.core.util.NetworkUtils;
import app.clean.core.util.ScreenUtil;

import butterknife.BindView;

import com.android.mymvp.base.BaseMvpActivity;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HistoryUrlBean;
import com.example.cleanassistant.bean.TabInfoBean;
import com.example.cleanassistant.bean.TagsBean;
import com.example.cleanassistant.ui.main.adapter.TabInfoAdapter;
import com.example.cleanassistant.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabInfoActivity<T> extends BaseMvpActivity<TabInfoContract.Presenter> implements TabInfoContract.TabInfoView<T> {
    /**
     * TID_KEY is both the intent extra key and the request parameter name placed in params.
     */
    public static final String TID_KEY = "tid";
    public static final String TAG_NAME_KEY = "tag_name";
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tab_rec_type)
    public TextView tabRecType;
    @BindView(R.id.tab_rec)
    public RecyclerView rec;
    @BindView(R.id.loading)
    public LoadingView loading;

    /**
     * Built by initIntentData during initViews, so initViews must run before initData sends the
     * request.
     */
    public HashMap<String, Object> params;
    public String tagName;

    public TabInfoAdapter adapter;
    public List<TabInfoBean.DataBean> data;

    @Override
    public TabInfoContract.Presenter createPresenter() {
        return new TabInfoPresenter<>();
    }

    @Override
    public void onLoadFailed(String url) {
        loading.showError();
        tabRecType.setVisibility(View.GONE);
        rec.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(String url, T data) {
        // Only responses for this exact endpoint string, the same one initData requests, are
        // handled, and others are ignored.
        if (url.equals("api.php?op=get_tags")) {
            List<TabInfoBean.DataBean> list = ((TabInfoBean) data).getData();
            // A null or empty list shows the empty state and hides the heading, leaving the
            // adapter's rows as they were.
            if (list == null || list.size() <= 0) {
                loading.showEmpty();
                tabRecType.setVisibility(View.GONE);
            } else {
                tabRecType.setVisibility(View.VISIBLE);
                rec.setVisibility(View.VISIBLE);
                // setNewData replaces the adapter's rows with the response list.
                adapter.setNewData(list);
                loading.hideLoading();
            }
        }
    }

    @Override
    public void initData() {
        // The tid read in initIntentData is the only request parameter.
        presenter.requestData("api.php?op=get_tags", params);
        loading.showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_info;
    }

    @Override
    public void initViews() {
        initToolbar();
        initIntentData();
        initAdapter();
        if (!NetworkUtils.isConnected(this)) {//如果无网络
            loading.showNoNetwork();tabRecType.setVisibility(View.GONE);
            rec.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        // The clicked ids come from TabInfoAdapter.onViewHolderCreated, and the three tag slots
        // map to tag indices 0, 1 and 2.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TabInfoBean.DataBean dataBean = (TabInfoBean.DataBean) adapter.getItem(position);
            List<TagsBean> tags = dataBean.getTags();
            switch (view.getId()) {
                case R.id.item_tab1:
                    openTag(tags, 0);
                    break;
                case R.id.item_tab2:
                    openTag(tags, 1);
                    break;
                case R.id.item_tab3:
                    openTag(tags, 2);
                    break;
                case R.id.to_content:
                    // ContentActivity finishes immediately without this bean, so id, title,
                    // description and url are always packed into it.
                    openActivity(ContentActivity.class, new Intent().putExtra(ContentActivity.HISTORY_URL_BEAN_KEY
                            , new HistoryUrlBean(dataBean.getId(), dataBean.getTitle(), dataBean.getDescription()
                                    , dataBean.getUrl())));
                    break;
            }

        });
    }

    private void initIntentData() {
        tagName = getIntent().getStringExtra(TAG_NAME_KEY);

        params = new HashMap<>();
        params.put(TID_KEY, getIntent().getStringExtra(TID_KEY));
        // The related_articles format string receives the tag name as its argument.
        tabRecType.setText(String.format(getString(R.string.related_articles), tagName));
        toolbarTitle.setText(tagName);
    }

    private void initAdapter() {
        data = new ArrayList<>();
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new TabInfoAdapter(data, this);
        rec.setAdapter(adapter);
        // Registers item_tab_info as the row layout for view type 0.
        adapter.addItemLayout(R.layout.item_tab_info, 0);
    }

    private void initToolbar() {
        StatusBarHelper.setImmersive(this, false, false);
        toolbar.setPadding(toolbar.getPaddingLeft(), ScreenUtil.getStatusBarHeight(getContext()), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * The tags list must hold more than position entries, or get throws IndexOutOfBoundsException.
     */
    private void openTag(List<TagsBean> tags, int position) {
        Intent intent = new Intent();
        String tid = tags.get(position).getId();
        String tagName = tags.get(position).getTag_name();
        intent.putExtra(TID_KEY, tid);
        intent.putExtra(TAG_NAME_KEY, tagName);
        // The local tagName shadows the field. A tap on the chip for the tag this screen already
        // shows does nothing, so the same screen is not opened on top of itself.
        if (this.tagName.equals(tagName)) return;
        openActivity(TabInfoActivity.class, intent);
    }
}
