/*
 * Hosts the swipe-back layout for one activity. onActivityCreate must run before onPostCreate,
 * because it creates the layout that onPostCreate attaches and that findViewById and
 * getSwipeBackLayout read.
 */
package lib.common.app.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.example.cleanassistant.swipeback.SwipeBackLayout;

/**
 * Puts an activity's content into a SwipeBackLayout.
 */
public class SwipeBackHelper {
    public Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /** The window shows what lies below while the content slides away. */
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // Throws NullPointerException if onActivityCreate has not run first.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null until onActivityCreate has created the layout.
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
