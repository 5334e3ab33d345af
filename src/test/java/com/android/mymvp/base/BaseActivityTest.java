/*
 * Robolectric tests of the BaseActivity and BaseFragment helpers: openActivity ignores a second
 * call that follows too soon, and showFragment reuses one instance per class and hides the others.
 * Custom toasts write into their android.R.id.message view, and the full-width background helpers
 * keep a bitmap's proportions. Minimal subclasses with a platform layout let the base classes run
 * without app resources.
 */
package com.android.mymvp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    public static class PageA extends BaseFragment {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * A second fragment class, since showFragment tells pages apart by their class.
     */
    public static class PageB extends PageA {
    }

    @Test
    public void openActivityOpensOnceWithinTwoSeconds() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.openActivity(Screen.class, new Intent().putExtra("k", "v"));
        // Called right after the first, inside the two-second window, so it must start nothing.
        screen.openActivity(Screen.class, null);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Screen.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        // Only the first intent, with its extra, was queued.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void showFragmentShowsOneAndHidesTheOthers() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PageA a = screen.showFragment(screen.getSupportFragmentManager(), PageA.class, android.R.id.content, null);
        // Fragment transactions are committed through the main looper, so idle runs them before
        // the hidden state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        PageB b = screen.showFragment(screen.getSupportFragmentManager(), PageB.class, android.R.id.content, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isHidden());
        assertFalse(b.isHidden());

        PageA again = screen.showFragment(screen.getSupportFragmentManager(), PageA.class, android.R.id.content, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing a class that was already added returns the existing instance, not a new one, and
        // swaps which page is hidden.
        assertSame(a, again);
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
    }

    @Test
    public void customToastsTakeTheirTextAndTheSharedToastStaysPlain() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PageA page = screen.showFragment(screen.getSupportFragmentManager(), PageA.class, android.R.id.content, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = new TextView(screen);
        // showCustomToast is expected to put its text into the child whose id is
        // android.R.id.message.
        message.setId(android.R.id.message);
        screen.showCustomToast(message, "已清理");
        assertEquals("已清理", message.getText().toString());
        page.showCustomToast(message, "已加速");
        assertEquals("已加速", message.getText().toString());
        // The plain toast is checked through ShadowToast, which records the text of the latest
        // toast.
        screen.showToast("完成");
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewTallerThanItsScaledBackgroundKeepsItWhole() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View view = new View(screen);
        // A 100×10 bitmap, so its width is ten times its height.
        view.setBackground(new BitmapDrawable(screen.getResources(), Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)));
        // The view is measured 100 px wide and exactly 5000 px tall, far taller than the bitmap
        // scaled to that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        BaseActivity.applyFullWidthBackground(screen, view, 0);
        // Fires any pre-draw listener the helper registered, as a real frame would.
        view.getViewTreeObserver().dispatchOnPreDraw();
        // The fragment's helper is applied to the same view so that its result is checked too.
        BaseFragment.applyFullWidthBackground(screen, view, 0);
        view.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap kept = ((BitmapDrawable) view.getBackground()).getBitmap();
        // The background must keep its 10:1 shape rather than stretch to the view: a kept width of
        // 100 must go with a height of 10, not 5000.
        assertEquals(Math.round(kept.getWidth() / 10f), kept.getHeight());
    }
}
