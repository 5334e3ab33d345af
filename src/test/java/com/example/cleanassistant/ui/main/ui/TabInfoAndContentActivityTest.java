/*
 * Robolectric tests for the tag article list and the article web screen. Both screens talk to the
 * ContentServer rule's stub. The list test waits for three articles, lays out the RecyclerView,
 * and clicks the tag links and the row. The content test feeds chunjs links straight to the
 * WebView's client. Between starts, lastClickTime is reset so the screens' click guard does not
 * drop the next action.
 */
package com.example.cleanassistant.ui.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.HistoryUrlBean;
import com.example.cleanassistant.ui.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TabInfoAndContentActivityTest {
    /**
     * Gives each test its own stub content server.
     */
    @Rule
    public ContentServer stub = new ContentServer();

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheTagsArticlesAndItsOwnTagOpensNothing() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TabInfoActivity.class).putExtra("tid", "2").putExtra("tag_name", "清理");
        TabInfoActivity<?> screen = Robolectric.buildActivity(TabInfoActivity.class, intent).setup().get();
        // Waits for the articles loaded from the stub.
        ContentServer.await(() -> screen.adapter.getItemCount() == 3);
        assertEquals("清理", screen.toolbarTitle.getText().toString());
        assertEquals(View.GONE, screen.loading.getVisibility());

        // A tall frame, so the first row is laid out and its view holder can be found.
        screen.rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        screen.rec.layout(0, 0, 1080, 8000);
        View first = screen.rec.findViewHolderForAdapterPosition(0).itemView;
        TextView ownTag = first.findViewById(R.id.item_tab2);
        // item_tab2 shows the screen's own tag. Clicking it is expected to open nothing.
        assertEquals("清理", ownTag.getText().toString());
        ownTag.performClick();
        assertNull(app().getNextStartedActivity());

        first.findViewById(R.id.item_tab1).performClick();
        Intent other = app().getNextStartedActivity();
        assertEquals(TabInfoActivity.class.getName(), other.getComponent().getClassName());
        // The other tag opens a new tag list for tid 1.
        assertEquals("1", other.getStringExtra("tid"));

        screen.lastClickTime = 0;
        first.performClick();
        // A row click passes the article as a serialized HistoryUrlBean.
        HistoryUrlBean bean = (HistoryUrlBean) app().getNextStartedActivity().getSerializableExtra("historyUrlBean");
        assertEquals("http://app.example/youhua/article.html?id=1", bean.getUrl());
    }

    @Test
    public void contentLoadsTheArticleAndFollowsOnlyGoodChunjsLinks() {
        String article = "http://app.example/youhua/article.html?id=1";
        String show = "http://app.example/youhua/show.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("historyUrlBean", new HistoryUrlBean("1", "文章", "", article));
        ContentActivity<?> screen = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        WebView web = screen.contentWeb;
        // The screen loads the url taken from the bean.
        assertEquals(article, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A type=app link opens the tag list, with id as tid and title as tag_name.
        client.shouldOverrideUrlLoading(web, "chunjs://webview?type=app&id=2&title=清理");
        Intent tag = app().getNextStartedActivity();
        assertEquals(TabInfoActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("2", tag.getStringExtra("tid"));
        assertEquals("清理", tag.getStringExtra("tag_name"));

        screen.lastClickTime = 0;
        // The target of a type=web link is Base64 in the query. NO_WRAP keeps newlines out of the
        // link.
        String encoded = Base64.encodeToString(show.getBytes(), Base64.NO_WRAP);
        client.shouldOverrideUrlLoading(web, "chunjs://webview?type=web&id=9&title=资讯&url=" + encoded);
        Intent page = app().getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(show, ((HistoryUrlBean) page.getSerializableExtra("historyUrlBean")).getUrl());

        screen.lastClickTime = 0;
        // @@@@ does not decode to a url, and an ftp target is not followed. Neither link starts a
        // screen.
        client.shouldOverrideUrlLoading(web, "chunjs://webview?type=web&url=@@@@");
        String ftp = Base64.encodeToString("ftp://app.example/a".getBytes(), Base64.NO_WRAP);
        client.shouldOverrideUrlLoading(web, "chunjs://webview?type=web&url=" + ftp);
        assertNull(app().getNextStartedActivity());
    }
}
