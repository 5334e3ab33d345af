package com.android.mymvp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    public static class PageB extends PageA {
    }

    @Test
    public void openActivityOpensOnceWithinTwoSeconds() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.openActivity(Screen.class, new Intent().putExtra("k", "v"));
        screen.openActivity(Screen.class, null);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Screen.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void showFragmentShowsOneAndHidesTheOthers() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PageA a = screen.showFragment(screen.getSupportFragmentManager(), PageA.class, android.R.id.content, null);
        shadowOf(Looper.getMainLooper()).idle();
        PageB b = screen.showFragment(screen.getSupportFragmentManager(), PageB.class, android.R.id.content, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isHidden());
        assertFalse(b.isHidden());

        PageA again = screen.showFragment(screen.getSupportFragmentManager(), PageA.class, android.R.id.content, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, again);
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
    }
}
