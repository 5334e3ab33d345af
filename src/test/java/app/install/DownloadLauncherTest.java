/*
 * Robolectric tests of DownloadLauncher.startDownloadAndInstall. A real URL must start
 * DownloadService, and running that service must leave a non-empty APK in the app's external
 * Downloads folder, mark the title ready in ApkUtils and start the installer view intent. An empty
 * URL must start nothing.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.example.cleanassistant.ui.ContentServer;
import com.sdk.download.DownloadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.common.DownloadRecords;

@RunWith(RobolectricTestRunner.class)
public class DownloadLauncherTest {
    @Rule
    public ContentServer server = new ContentServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the records singleton so that a download recorded in an earlier test cannot make
        // the APK look ready.
        DownloadRecords.instance = null;
    }

    @Test
    public void downloadsTheApkAndStartsTheInstall() throws Exception {
        String title = "清理助手 1.1";
        DownloadLauncher.startDownloadAndInstall(app, "http://updates.example/apk/cleanassistant.apk", title, true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // So far only the service start has happened, so no APK can be ready yet.
        assertFalse(ApkUtils.isApkReady(title));

        // Robolectric records started services but does not run them, so the service is built and
        // started by hand.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The expected name is the title with its space turned into an underscore: "清理助手 1.1"
        // gives "清理助手_1.1.apk".
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "清理助手_1.1.apk");
        Intent install = null;
        // Polls up to 100 times at 50 ms, about five seconds, for the install activity to be
        // started.
        for (int i = 0; i < 100 && (install = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
        }

        assertTrue(apk.length() > 0);
        assertTrue(ApkUtils.isApkReady(title));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void emptyUrlStartsNothing() {
        // An empty URL must be turned away before any service is started.
        DownloadLauncher.startDownloadAndInstall(app, "", "清理助手", true);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
