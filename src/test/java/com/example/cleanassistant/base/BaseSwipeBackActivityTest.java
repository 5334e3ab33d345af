/*
 * Robolectric tests for a swipe-back screen: a minimal subclass of BaseSwipeBackActivity is
 * launched, and synthetic touch gestures are sent to its SwipeBackLayout. Afterwards the tests
 * check whether the activity is finishing. A drag from the left edge across nearly the full width
 * must finish it. Short drags, drags that start mid-screen, and drags made after the gesture is
 * turned off must leave it open.
 */
package com.example.cleanassistant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.cleanassistant.swipeback.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSwipeBackActivityTest {

    public static class Screen extends BaseSwipeBackActivity {
        @Override
        public int getLayoutId() {
            // Any layout will do as content; a platform single-text row gives the base class
            // something to inflate.
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * Sends one down, move and up sequence along y = 100 with shared timestamps 10 ms apart, so
     * the layout sees a real drag rather than a tap.
     */
    private static void drag(SwipeBackLayout layout, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // The single move sits halfway between start and end, for example x = 2 to 541 gives a
        // move at 271.5.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static Screen start() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().visible().get();
        // Idling the main looper runs the pending layout passes, so the layout has a non-zero
        // width before a test measures it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void fullEdgeDragFinishesTheScreen() {
        Screen screen = start();
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        // Guards against a layout that was never measured, where width - 2 would give a
        // meaningless drag.
        assertTrue(layout.getWidth() > 0);

        drag(layout, 2, layout.getWidth() - 2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortDragMidScreenDragOrGestureOffKeepsTheScreen() {
        Screen screen = start();
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        drag(layout, 2, layout.getWidth() / 4f);
        // After a quarter-width release, the content must snap back to zero offset instead of
        // staying shifted.
        assertEquals(0f, layout.content.getTranslationX(), 0f);
        drag(layout, layout.getWidth() / 2f, layout.getWidth());
        screen.setSwipeBackEnabled(false);
        drag(layout, 2, layout.getWidth() - 2);
        // This single check covers all three drags, because isFinishing stays true once any drag
        // has finished the screen.
        assertFalse(screen.isFinishing());
    }
}
