/*
 * JUnit rule that starts a stub HTTP server before each test and routes the app's plain HTTP
 * traffic to it through the JVM proxy properties. Tests can point the proxy at a closed port to
 * simulate an unreachable server, and can attach a fragment to a themed host activity. After each
 * test the rule destroys that host, if one was created, and stops the server. The static await
 * helper pumps the main looper until a condition holds.
 */
package com.example.cleanassistant.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.cleanassistant.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The stub content server as the app's HTTP proxy for one test, and a host for fragments. */
public class ContentServer extends ExternalResource {
    public StubServer server;
    public ActivityController<AppCompatActivity> host;

    @Override
    protected void before() throws Throwable {
        // The server is given a temporary copy of the fixture, so the file under stubs/server
        // stays as it is between tests.
        Path data = Files.createTempFile("data", ".json");
        Files.copy(Paths.get("stubs/server/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new StubServer(0, data, Paths.get("stubs/server/www"));
        proxyTo(server.getPort());
    }

    @Override
    protected void after() {
        // host is only set once host() has been called, so tests that never attach a fragment skip
        // this.
        if (host != null) {
            host.destroy();
        }
        server.stop();
    }

    public void proxyTo(int port) {
        // HTTP connections made through the JVM's default proxy selection read these properties,
        // so app requests to any host reach the chosen local port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Points the app at a port where nothing listens. */
    public void proxyToNothing() throws Exception {
        // Binding to port 0 reserves a free port; closing the socket leaves that port with no
        // listener, so proxied connections fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            proxyTo(socket.getLocalPort());
        }
    }

    public <F extends Fragment> F host(F fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the activity inflates with the app's theme rather than
        // the default.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        // commitNow attaches the fragment synchronously, so its view exists when this method
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass advances virtual time by 100 ms and sleeps 20 ms of real time; 250 passes
        // therefore cap the wait at about 5 s of wall clock.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads finish work that they then post to the main
            // looper.
            Thread.sleep(20);
        }
        // Fails the test if the loop ran out before the condition became true.
        assertTrue(done.getAsBoolean());
    }
}
