package app.mvp.base.ui.statusbar.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * Lets the layout draw under a transparent status bar; the caller pads its toolbar by the
     * status bar's height. darkIcons draws the status bar's icons dark, fullScreen hides it.
     */
    public static void setImmersive(Activity activity, boolean darkIcons, boolean fullScreen) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
