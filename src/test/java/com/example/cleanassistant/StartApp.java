/*
 * Runs the app from its launcher activity under Robolectric with native graphics, following each
 * activity the previous one starts, up to five, and saves a PNG of each screen and of any dialog
 * left showing. HTTP requests are sent through a local StubServer by the JVM proxy properties. The
 * run passes when at least one image has been written.
 */
package com.example.cleanassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stub.StubServer;

/**
 * The host's part of a start: the stub server as the app's servers, then the launcher activity
 * of the manifest as a user's tap starts it, and each screen it goes on to, as the system would.
 * Each screen (and a dialog it shows) is drawn to target/screens/NN-Name.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        // The server gets a temporary copy of data.json, so anything it writes leaves
        // stubs/server/data.json unchanged.
        Path data = Files.createTempFile("data", ".json");
        Files.copy(Paths.get("stubs/server/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        StubServer server = new StubServer(0, data, Paths.get("stubs/server/www"));
        // The standard http.proxyHost and http.proxyPort properties send this JVM's plain HTTP
        // requests through the stub server on its chosen port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // Stops after five screens or when a screen starts no other activity.
            for (int i = 0; next != null && i < 5; i++) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
                controller.windowFocusChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
                // Gives background threads half a second to post their results, then idles the
                // main looper again to run what they posted.
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                draw(controller.get().getWindow().getDecorView(), screen.getSimpleName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    draw(dialog.getWindow().getDecorView(), screen.getSimpleName() + "-dialog");
                }
                // Takes the next activity the app asked to start, so each step follows the app's
                // own navigation.
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
        assertTrue(count > 0);
    }

    private void draw(View view, String name) throws Exception {
        // Math.max keeps both sides at least 1 px, because createBitmap rejects a zero width or
        // height, as for a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // count is raised first, so files are numbered from 01 in drawing order: a dialog drawn
        // second, for example, is saved as 02-Name-dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
