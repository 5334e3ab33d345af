/*
 * Checks the article list page, fed by the content stub in pages of three. It covers the row
 * layout chosen per article, load more, pull to refresh, the empty and error states, and where
 * taps on a row or its tag lead. open hosts the page with a category pid and cid 8. row forces a
 * layout of the RecyclerView so view holders exist. Waits go through ContentServer.await because
 * replies arrive asynchronously. Before each autoRefresh or autoLoadMore that follows another
 * action, the test waits for RefreshState.None, since SmartRefreshLayout only starts a new action
 * from that idle state.
 */
package com.example.cleanassistant.ui.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HistoryUrlBean;
import com.example.cleanassistant.ui.ContentServer;
import com.example.cleanassistant.ui.main.ui.ContentActivity;
import com.example.cleanassistant.ui.main.ui.TabInfoActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LookInfoFragmentTest {
    @Rule
    public ContentServer stub = new ContentServer();

    private LookInfoFragment<?> open(String pid) {
        LookInfoFragment<?> page = new LookInfoFragment<>();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putString("cid", "8");
        page.setArguments(args);
        return stub.host(page);
    }

    private static View row(LookInfoFragment<?> page, int position) {
        // The list is measured and laid out by hand at a tall size, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        page.rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        page.rec.layout(0, 0, 1080, 8000);
        return page.rec.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(LookInfoFragment<?> page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.item_look_title)).getText().toString();
    }

    private static String message(LookInfoFragment<?> page) {
        return page.loading.message.getText().toString();
    }

    @Test
    public void firstPageByTypeThenLoadMoreAppendsAndRefreshReplaces() throws Exception {
        LookInfoFragment<?> page = open("81");
        // pid 81 gives a first page of three articles.
        ContentServer.await(() -> page.adapter.getItemCount() == 3);

        // The three rows use different layouts: three images, a single thumbnail, and text only
        // with no image views. The text row also hides its first tag.
        View threeImages = row(page, 0), thumb = row(page, 1), text = row(page, 2);
        assertNotNull(threeImages.findViewById(R.id.item_look_image3));
        assertNotNull(thumb.findViewById(R.id.item_look_image));
        assertNull(thumb.findViewById(R.id.item_look_image2));
        assertNull(text.findViewById(R.id.item_look_image));
        assertEquals("省电", ((TextView) threeImages.findViewById(R.id.item_tab3)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.item_tab1).getVisibility());

        // Load more appends the next page, so its first article lands at position 3.
        page.smartRefresh.autoLoadMore();
        ContentServer.await(() -> page.adapter.getItemCount() == 6);
        assertEquals("五个省电设置", title(page, 3));

        ContentServer.await(() -> page.smartRefresh.getState() == RefreshState.None);
        // Refresh replaces the list with the first page rather than adding to it.
        page.smartRefresh.autoRefresh();
        ContentServer.await(() -> page.adapter.getItemCount() == 3);
        assertEquals("手机越用越卡？三步找回流畅", title(page, 0));

        ContentServer.await(() -> page.smartRefresh.getState() == RefreshState.None);
        page.smartRefresh.autoLoadMore(); // the page after the refreshed first one
        ContentServer.await(() -> page.adapter.getItemCount() == 6);
        // The same title at position 3 shows that the refresh reset the page count, so load more
        // fetched page two again.
        assertEquals("五个省电设置", title(page, 3));

        ContentServer.await(() -> page.smartRefresh.getState() == RefreshState.None);
        page.requestParams.put("pid", "83"); // an empty refresh stops and empties the list
        page.smartRefresh.autoRefresh();
        ContentServer.await(() -> page.adapter.getItemCount() == 0 && page.smartRefresh.getState() == RefreshState.None);
    }

    @Test
    public void emptyFirstPageShowsEmptyState() throws Exception {
        // pid 83 has no articles, so the first load ends in the load_empty message with an empty
        // adapter.
        LookInfoFragment<?> page = open("83");
        String empty = RuntimeEnvironment.getApplication().getString(R.string.load_empty);
        ContentServer.await(() -> empty.equals(message(page)));
        assertEquals(0, page.adapter.getItemCount());
    }

    @Test
    public void serverErrorShowsErrorAndTapRetriesWithoutSkippingAPage() throws Exception {
        // Requests fail from the start, so the first load shows load_error with the list hidden.
        stub.proxyToNothing();
        LookInfoFragment<?> page = open("81");
        String error = RuntimeEnvironment.getApplication().getString(R.string.load_error);
        ContentServer.await(() -> error.equals(message(page)));
        assertEquals(View.GONE, page.rec.getVisibility());

        stub.proxyTo(stub.server.getPort());
        // The answered retry fills the first page and hides the loading view.
        page.loading.performClick();
        ContentServer.await(() -> page.adapter.getItemCount() == 3);
        assertEquals(View.GONE, page.loading.getVisibility());
        // The failed attempt did not advance the page count: load more still brings page two,
        // whose first article is at position 3.
        page.smartRefresh.autoLoadMore();
        ContentServer.await(() -> page.adapter.getItemCount() == 6);
        assertEquals("五个省电设置", title(page, 3));
    }

    @Test
    public void rowTagOpensTabInfoAndRowOpensArticle() throws Exception {
        LookInfoFragment<?> page = open("81");
        ContentServer.await(() -> page.adapter.getItemCount() == 3);

        // Tapping the second tag of row 0 opens TabInfoActivity with that tag's id and name.
        row(page, 0).findViewById(R.id.item_tab2).performClick();
        Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabInfoActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("2", tag.getStringExtra("tid"));
        assertEquals("清理", tag.getStringExtra("tag_name"));

        // The tag tap counts as a click, so the time is reset to let the row tap through.
        page.lastClickTime = 0;
        // Tapping the row itself opens ContentActivity with a HistoryUrlBean holding row 1's
        // article URL, id 2.
        row(page, 1).performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
        HistoryUrlBean bean = (HistoryUrlBean) article.getSerializableExtra("historyUrlBean");
        assertEquals("http://app.example/youhua/article.html?id=2", bean.getUrl());
    }
}
