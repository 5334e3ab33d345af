/*
 * An abstract FragmentPagerAdapter that keeps weak references to the fragments added to it, so its
 * list does not keep them alive. addFragment skips null and already-listed fragments, and
 * getFragmentRefs drops references whose fragment has been collected before it returns the same
 * live list.
 */
package com.example.cleanassistant.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class WeakFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    public List<WeakReference<Fragment>> getFragmentRefs() {
        // Walks from the end so that removing index i does not shift any entry that is still to be
        // checked.
        for (int i = fragmentRefs.size() - 1; i >= 0; i--) {
            if (fragmentRefs.get(i).get() == null) {
                fragmentRefs.remove(i);
            }
        }
        return fragmentRefs;
    }

    public WeakFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        if (fragment == null) return;
        for (WeakReference<Fragment> fragmentRef : fragmentRefs) {
            if (fragmentRef.get() == fragment) return;
        }
        fragmentRefs.add(new WeakReference<>(fragment));
    }
}
