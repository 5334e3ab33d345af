/*
 * Checks the news screen and its web page variant, hosted through the ContentServer rule. Its
 * proxyToNothing and proxyTo switch between failing and answered requests. The tab test waits for
 * three tabs built from the children of category 8 and checks that each page is a LookInfoFragment
 * given cid 8, also after the host is recreated. The other tests cover a missing network, a failed
 * load retried by tapping the loading view, and how News2Fragment answers NewsBack events posted
 * on the EventBus.
 */
package com.example.cleanassistant.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.NewsBack;
import com.example.cleanassistant.ui.ContentServer;
import com.example.cleanassistant.ui.news.ui.LookInfoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.update.UpdateCache;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    @Rule
    public ContentServer stub = new ContentServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void childrenOfCategoryEightGiveTabsAndPages() throws Exception {
        NewsFragment<?> news = stub.host(new NewsFragment<>());
        // Loading is asynchronous, so the test waits on the tab count rather than asserting at
        // once.
        ContentServer.await(() -> news.lookTab.getTabCount() == 3);

        assertEquals("热点", news.lookTab.getTabAt(0).getText().toString());
        assertEquals(3, news.lookTab2.getChildCount());
        assertEquals("健康", ((TextView) news.lookTab2.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, news.loading.getVisibility());
        // One child fragment per tab, so three pages for three tabs.
        List<Fragment> pages = news.getChildFragmentManager().getFragments();
        assertEquals(3, pages.size());
        for (Fragment page : pages) {
            assertTrue(page instanceof LookInfoFragment);
            assertEquals("8", page.getArguments().getString("cid"));
        }

        stub.host.recreate(); // the restored pages are used again, not built beside new ones
        NewsFragment<?> again = (NewsFragment<?>) stub.host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ContentServer.await(() -> again.lookTab.getTabCount() == 3);
        assertEquals(3, again.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void withoutNetworkShowsNoNetworkAndTapRetriesOnceOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back before the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        NewsFragment<?> news = stub.host(new NewsFragment<>());

        // Without a network the loading view shows no_network with no wait, and the pager and tab
        // strip stay hidden.
        assertEquals(context.getString(R.string.no_network), news.loading.message.getText().toString());
        assertEquals(View.GONE, news.lookVp.getVisibility());
        assertEquals(View.GONE, news.lookTab.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        // Tapping the loading view retries; now online, the three tabs load.
        news.loading.performClick();
        ContentServer.await(() -> news.lookTab.getTabCount() == 3);
    }

    @Test
    public void failedCategoriesShowErrorAndTapRetries() throws Exception {
        // Requests fail from the start, so the category load ends in the load_error message.
        stub.proxyToNothing();
        NewsFragment<?> news = stub.host(new NewsFragment<>());
        ContentServer.await(() -> context.getString(R.string.load_error).equals(news.loading.message.getText().toString()));

        // Pointing back at the server's port makes the retry succeed.
        stub.proxyTo(stub.server.getPort());
        news.loading.performClick();
        ContentServer.await(() -> news.lookTab.getTabCount() == 3);
    }

    @Test
    public void news2LoadsCachedPageAndNewsBackStepsBack() {
        String show = "http://app.example/youhua/show.html";
        String article = "http://app.example/youhua/article.html?id=1";
        // News2Fragment takes its page URL from UpdateCache, so the URL is set before the fragment
        // is hosted.
        UpdateCache.getInstance(context).setUrlShow(show);
        News2Fragment news2 = stub.host(new News2Fragment());
        WebView web = news2.contentWeb;
        assertEquals(show, shadowOf(web).getLastLoadedUrl());

        // A link opens inside the WebView; the page history is what the real engine would keep.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article));
        assertEquals(article, shadowOf(web).getLastLoadedUrl());
        // These two entries give the shadow WebView an earlier page to go back to.
        shadowOf(web).pushEntryToHistory(show);
        shadowOf(web).pushEntryToHistory(article);
        NewsBack back = new NewsBack();
        // With history behind it, the fragment calls goBack once and leaves isBack false.
        EventBus.getDefault().post(back);
        assertFalse(back.isBack);
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        NewsBack nothingLeft = new NewsBack();
        // With no earlier page left after that goBack, the fragment marks the event isBack
        // instead.
        EventBus.getDefault().post(nothingLeft);
        assertTrue(nothingLeft.isBack);

        // Once its view is gone, the page takes no more back events.
        stub.host.get().getSupportFragmentManager().beginTransaction().detach(news2).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(news2));
    }
}
