/*
 * Loads news categories through the presenter and turns each child category into one
 * LookInfoFragment page of a ViewPager. Two tab bars are attached to that pager. initData creates
 * the three parallel lists, which initListeners hands to the adapter. Either initData requests the
 * data or it shows the offline state with tap-to-retry. onDataLoaded then fills the lists,
 * notifies the adapter and reveals the tabs and pager. Tapping tabClick switches between the
 * normal tab bar and the expanded tab_bg panel.
 */
package com.example.cleanassistant.ui.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.clean.core.contract.TabInfoContract;
import app.cleaner.core.ui.main.presenter.TabInfoPresenter;
import app.clean.core.util.NetworkUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mymvp.base.BaseFragment;
import com.android.mymvp.base.BaseMvpFragment;
import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HomeTabBean;
import com.example.cleanassistant.ui.news.adapter.FragmentVpAdapter;
import com.example.cleanassistant.ui.news.ui.LookInfoFragment;
import com.example.cleanassistant.widget.LoadingView;
import com.example.cleanassistant.widget.MultiTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment<T> extends BaseMvpFragment<TabInfoContract.Presenter>
        implements TabInfoContract.View<T> {

    /*
     * 业务:
     *      1.(页面显示)首次进入vp加载数据
     */
    public ArrayList<String> titles;                   //显示标题集合
    /**
     * Parallel to titles and fragmentArgs: index i in each list describes page i.
     */
    public ArrayList<Class<? extends BaseFragment>> fragmentClasses;
    public ArrayList<Bundle> fragmentArgs;                          //fragment实例参数
    public FragmentVpAdapter adapter;                  //viewpager适配器
    /**
     * Flipped in onViewClicked. When true, the tab_bg panel is showing in place of lookTab.
     */
    public boolean tabMenuOpen = false;                //记录当前标签全展开状态

    @BindView(R.id.tab_bg)
    public RelativeLayout tab_bg;
    @BindView(R.id.look_tab)
    public TabLayout lookTab;
    @BindView(R.id.look_tab2)
    public MultiTabLayout lookTab2;
    @BindView(R.id.look_vp)
    public ViewPager lookVp;
    @BindView(R.id.loading)
    public LoadingView loading;

    @Override
    public TabInfoContract.Presenter createPresenter() {
        return new TabInfoPresenter<>();
    }

    /**
     * The same op string is the key onDataLoaded matches, so both must change together.
     */
    private void loadCategories() {
        presenter.requestData("api.php?op=get_cate", null);
        loading.showLoading();
    }

    /**
     * Without a network it shows the no-network state. Either way, tapping the loading view
     * requests again.
     */
    private void setupRetry() {
        // The retry click listener is set whether or not the network is up. Only the no-network
        // state depends on the check.
        if (!NetworkUtils.isConnected(context)) {
            loading.showNoNetwork();
        }
        // 给 loading 设置点击重试
        loading.setOnClickListener(v -> loadCategories());
    }

    /**
     * This callback shows the loading view in its error state and arms tap-to-retry, rather than
     * showing a plain spinner.
     */
    @Override
    public void showLoading(String msg) {
        loading.showError();
        loading.setVisibility(View.VISIBLE);
        setupRetry();
    }

    /**
     * Written by the selection listeners of both tab bars.
     */
    public int currentPosition = 0; //用户当前所在新闻的分类位置

    @Override
    public void onDataLoaded(String op, T data) {
        if ("api.php?op=get_cate".equals(op)) {
            HomeTabBean homeTabBean = (HomeTabBean) data;
            // Takes the child list of the entry at index 7 of the response data. The data must
            // have at least eight entries, or get(7) throws IndexOutOfBoundsException.
            List<HomeTabBean.DataBean.ChildArrBean> trendArr = homeTabBean.getData().get(7).getChildArr();

            // Each child becomes one page. The title is its catname, and the args carry catid
            // under KEY_PID and parentid under KEY_CID. For example, five children give five
            // titles, five classes and five bundles.
            for (int index = 0; index < trendArr.size(); index++) {
                HomeTabBean.DataBean.ChildArrBean dataBean = trendArr.get(index);

                titles.add(dataBean.getCatname());
                fragmentClasses.add(index,LookInfoFragment.class);

                Bundle bundle = new Bundle();
                bundle.putString(LookInfoFragment.KEY_PID,dataBean.getCatid());
                bundle.putString(LookInfoFragment.KEY_CID, dataBean.getParentid());
                fragmentArgs.add(index,bundle);
            }

            // The adapter is notified only after all three lists have the same length. The tabs
            // and pager become visible at the same point.
            adapter.notifyDataSetChanged();
            lookTab.setVisibility(View.VISIBLE);
            lookTab2.setVisibility(View.VISIBLE);
            lookVp.setVisibility(View.VISIBLE);
            loading.hideLoading();
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        fragmentClasses = new ArrayList<>();
        fragmentArgs = new ArrayList<>();
        // Offline, the tabs and pager are hidden and no request is sent. The retry tap calls
        // loadCategories, but that does not show the tabs again; only onDataLoaded does.
        if (!NetworkUtils.isConnected(context)) {
            loading.showNoNetwork();
            lookTab.setVisibility(View.GONE);
            lookTab2.setVisibility(View.GONE);
            lookVp.setVisibility(View.GONE);
            setupRetry();
            return;
        }

        loadCategories();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initListeners() {
        //添加标签选中事件监听器 标签1
        lookTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //当标签被选中时调用
                currentPosition = tab.getPosition();
                // Reaches into TabLayout's view tree: child 0 is the tab strip, its child at the
                // tab's position is the tab view, and that view's child 1 is the label. A
                // different tree shape makes these casts throw ClassCastException.
                LinearLayout tabStrip = (LinearLayout) lookTab.getChildAt(0);//获取 TabLayout 的子 View
                LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(currentPosition);//获取当前 position 下的 TabView
                TextView textView = (TextView) tabView.getChildAt(1);//获取文字
                textView.setTextAppearance(getActivity(), R.style.TabLayoutStyle);//设置文字样式
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //当标签不被选中时调用
                LinearLayout tabStrips = (LinearLayout) lookTab.getChildAt(0);//获取 TabLayout 的子 View
                LinearLayout tabViews = (LinearLayout) tabStrips.getChildAt(tab.getPosition());//获取当前 position 下的 TabView
                TextView textView = (TextView) tabViews.getChildAt(1);//获取文字
                textView.setTextAppearance(getActivity(), R.style.UnTabLayoutStyle);//设置文字样式
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //当标签被重新选中时调用
            }
        });

        //添加标签选中事件监听器 标签2 viewpager
        lookTab2.setOnTabSelectListener(new MultiTabLayout.OnTabSelectListener() {
            @Override
            public void onTabReset() {
                // Hides the panel and leaves the pager on page 0. Moving to page 1 and back first
                // forces a page change even when page 0 is already current.
                tab_bg.setVisibility(View.GONE);
                //将viewpager切到第二页再切回第一页
                lookVp.setCurrentItem(1);
                lookVp.setCurrentItem(0);
            }

            @Override
            public void onTabUnselected(TextView view, int index) {
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabSelected(TextView view, int index) {
                //当标签被选中时调用
                currentPosition = index;
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });

        //传入fragment类、标题及参数集合，创建适配器
        adapter = new FragmentVpAdapter(getChildFragmentManager(), fragmentClasses, titles, fragmentArgs);
        // Keeps up to two pages on each side of the current one alive in the child
        // FragmentManager.
        lookVp.setOffscreenPageLimit(2);//设置预加载两个fragment
        lookVp.setAdapter(adapter);
        // TabLayout builds its tabs from the adapter's page titles, so the tabs fill in once
        // onDataLoaded notifies the adapter.
        lookTab.setupWithViewPager(lookVp);
        lookTab2.setupWithViewPager(lookVp);
    }

    @OnClick({R.id.tabClick})
    public void onViewClicked() {
        // lookTab becomes INVISIBLE rather than GONE, so it keeps its space in the layout while
        // tab_bg covers it.
        if (tabMenuOpen){
            tabMenuOpen = false;
            lookTab.setVisibility(View.VISIBLE);
            tab_bg.setVisibility(View.GONE);
        }else {
            tabMenuOpen = true;
            lookTab.setVisibility(View.INVISIBLE);
            tab_bg.setVisibility(View.VISIBLE);
        }
    }
}
