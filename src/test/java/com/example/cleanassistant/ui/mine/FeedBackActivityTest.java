/*
 * Drives the feedback screen under Robolectric against a StubServer that the app reaches as its
 * HTTP proxy. Each test writes a data file, starts the server on it and builds the activity. It
 * then checks the toasts, whether the screen finishes and what the server wrote back into the
 * file. Replies come back off the main thread, so tests poll with waitUntil, idling the main
 * looper between checks. stop clears the proxy settings so later tests in the same JVM don't reach
 * a stopped port.
 */
package com.example.cleanassistant.ui.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.example.cleanassistant.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private Path data;
    private FeedBackActivity<?> activity;

    /**
     * Order matters: the server and the proxy properties are set up before the activity is built,
     * so requests the screen sends go to the stub. Port 0 lets the system pick a free port, which
     * getPort reads back.
     */
    private void start(String dataText) throws Exception {
        data = tmp.newFile("data.json").toPath();
        Files.writeString(data, dataText);
        server = new StubServer(0, data, Paths.get("stubs/server/www"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /**
     * Copies the shared data file into the temporary folder, because the server saves feedback
     * into whatever file it was given.
     */
    private void start() throws Exception {
        start(Files.readString(Paths.get("stubs/server/data.json")));
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void submit(String content, String contact) {
        activity.etFeddbackContent.setText(content);
        activity.etFeddbackContactWay.setText(contact);
        activity.findViewById(R.id.submit_feedback_btn).performClick();
        // Runs what the click posted to the main thread, such as the hint toast, before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls at most 200 times 25 ms, about five seconds, idling the main looper each round so
     * callbacks posted from the network thread run. On timeout it returns quietly and the caller's
     * assertion fails.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    private JsonArray stored() throws Exception {
        return JsonParser.parseString(Files.readString(data)).getAsJsonObject().getAsJsonArray("feedback");
    }

    @Test
    public void emptyOrBlankContentShowsHintAndSendsNothing() throws Exception {
        start();
        for (String content : new String[]{"", "   "}) {
            submit(content, "qq 10001");
            assertEquals("请输入正确的反馈内容", ShadowToast.getTextOfLatestToast());
        }
        // Gives any request that was sent anyway time to reach the server before the file is
        // checked.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The data file read back holds no feedback entries, so nothing was stored by the server.
        assertEquals(0, stored().size());
    }

    @Test
    public void contentIsStoredByServerThenScreenClosesWithThanks() throws Exception {
        start();
        // The padded content is stored trimmed, and the contact is stored as the title.
        submit("  很好用 ", "qq 10001");
        waitUntil(activity::isFinishing);
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        JsonObject saved = stored().get(0).getAsJsonObject();
        assertEquals("qq 10001", saved.get("title").getAsString());
        assertEquals("很好用", saved.get("content").getAsString());
        assertEquals("com.example.cleanassistant", saved.get("packageName").getAsString());
    }

    @Test
    public void serverFailureShowsItsMessageAndStays() throws Exception {
        // With feedback an object instead of an array, the server's getAsJsonArray call throws and
        // it answers 500. The toast shows that status line, not the exception text in the body.
        start("{\"feedback\": {}}");
        submit("很好用", "");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void counterShowsTrimmedLengthOnceTypingPauses() throws Exception {
        start();
        activity.etFeddbackContent.setText(" a");
        // Each edit restarts the counter's delay. Nothing shows 400 ms after the first edit or 400
        // ms after the second, yet 100 ms more gives 4/200, the length of "ab c". So the delay
        // lies between 400 and 500 ms, and the 1 that " a" would give never appears.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        activity.etFeddbackContent.setText("  ab c ");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("0/200", activity.feedbackContentCount.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("4/200", activity.feedbackContentCount.getText().toString());
    }
}
