/*
 * Robolectric tests of the update check. Starting CoreService must fill UpdateCache with the
 * version, URLs, title and force flag the test server answers. A malformed JSON answer from a
 * local HttpServer must leave values already in the cache untouched.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.example.cleanassistant.service.CoreService;
import com.example.cleanassistant.ui.ContentServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @Rule
    public ContentServer server = new ContentServer();

    @Before
    public void setUp() {
        // Drops the cache singleton so that each test starts from a fresh UpdateCache.
        UpdateCache.instance = null;
    }

    /**
     * Polls done every 50 ms for up to 100 rounds, about five seconds, and returns quietly on
     * timeout, which leaves the assertions after it to fail.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void coreServiceCachesTheUpdateOfTheStubServer() throws Exception {
        Robolectric.buildService(CoreService.class, new Intent()).create().startCommand(0, 1);
        UpdateCache cache = UpdateCache.getInstance(RuntimeEnvironment.getApplication());
        await(() -> cache.getUpdateData() != null);

        assertEquals(2, cache.getNewVersion());
        assertEquals("http://updates.example/apk/cleanassistant.apk", cache.getUploadUrl());
        assertEquals("优化清理速度;修复已知问题", cache.getUploadTitle());
        assertFalse(cache.isForce()); // isforce 0: an optional update
        assertEquals("http://app.example/youhua/show.html", cache.getUrlShow());
    }

    @Test
    public void malformedAnswerLeavesTheCache() throws Exception {
        UpdateCache cache = UpdateCache.getInstance(RuntimeEnvironment.getApplication());
        // Known values are set first so that any write caused by the bad answer would show in the
        // asserts at the end.
        cache.setNewVersion(5);
        cache.setUrlShow("http://app.example/youhua/old.html");
        // Port 0 lets the system pick a free loopback port, which getAddress then reports.
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // An array so that the handler lambda, which runs on the server's thread, can set a flag
        // the test reads.
        final boolean[] asked = new boolean[1];
        bad.createContext("/", exchange -> {
            byte[] body = "{\"data\": [not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Set only after the whole answer has been sent.
            asked[0] = true;
        });
        bad.start();
        try {
            // After proxyTo with bad's port, the checker's request is expected to reach bad, which
            // the asked flag records.
            server.proxyTo(bad.getAddress().getPort());
            new UpdateChecker().execute();
            await(() -> asked[0]);
            // The flag only says the request arrived; the extra 300 ms gives the checker time to
            // parse the answer and, if it were going to, write the cache.
            Thread.sleep(300);
        } finally {
            // Stops the server at once, even when the wait above timed out.
            bad.stop(0);
        }
        assertTrue(asked[0]);
        assertEquals(5, cache.getNewVersion());
        assertEquals("http://app.example/youhua/old.html", cache.getUrlShow());
    }
}
