package lib.common.app.swipeback;

import com.example.cleanassistant.swipeback.SwipeBackLayout;

/**
 * A screen that an edge drag closes.
 */
public interface SwipeBackable {

    void setSwipeBackEnabled(boolean enabled);

    SwipeBackLayout getSwipeBackLayout();

    /** Called when a drag has closed the screen. */
    void onSwipeBackFinish();
}
