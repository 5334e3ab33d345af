/*
 * Supplies a ViewPager with one fragment per entry of a list of BaseFragment classes, building
 * each page by reflection and optionally giving it a title and an argument Bundle from lists at
 * the same index. updateData replaces the three public lists together. Because getItemPosition
 * always answers POSITION_NONE, a notifyDataSetChanged call after updateData makes the pager
 * discard its current pages and build them again from the new lists. Constructors that take no
 * behavior use BEHAVIOR_SET_USER_VISIBLE_HINT.
 */
package com.example.cleanassistant.ui.news.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.mymvp.base.BaseFragment;

import java.util.List;

public class FragmentVpAdapter extends FragmentStatePagerAdapter {


    /**
     * The page count comes from this list's size, so it must be set before the pager asks for
     * pages; titles and fragmentArguments are matched to it by index and may stay null.
     */
    public List<Class<? extends BaseFragment>> fragmentClasses;
    public List<String> titles;
    public List<Bundle> fragmentArguments;

    public FragmentVpAdapter(@NonNull FragmentManager fm, List<Class<? extends BaseFragment>> fragmentClasses) {
        // Titles and arguments stay null here, so getPageTitle falls back to the superclass and no
        // page gets arguments.
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT, fragmentClasses);
    }

    public FragmentVpAdapter(@NonNull FragmentManager fm, List<Class<? extends BaseFragment>> fragmentClasses, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentClasses = fragmentClasses;
        this.titles = titles;
    }

    public FragmentVpAdapter(@NonNull FragmentManager fm, int behavior, List<Class<? extends BaseFragment>> fragmentClasses) {
        super(fm, behavior);
        this.fragmentClasses = fragmentClasses;
    }

    public FragmentVpAdapter(@NonNull FragmentManager fm, int behavior, List<Class<? extends BaseFragment>> fragmentClasses, List<String> titles, List<Bundle> fragmentArguments) {
        super(fm, behavior);
        this.fragmentClasses = fragmentClasses;
        this.titles = titles;
        this.fragmentArguments = fragmentArguments;
    }

    public FragmentVpAdapter(@NonNull FragmentManager fm, List<Class<? extends BaseFragment>> fragmentClasses, List<String> titles, List<Bundle> fragmentArguments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragmentClasses = fragmentClasses;
        this.titles = titles;
        this.fragmentArguments = fragmentArguments;
    }
    /**
     * Only swaps the references; the pager sees the change only after the caller calls
     * notifyDataSetChanged.
     */
    public void updateData(List<Class<? extends BaseFragment>> fragmentClasses, List<String> titles, List<Bundle> fragmentArguments) {
        this.fragmentClasses = fragmentClasses;
        this.titles = titles;
        this.fragmentArguments = fragmentArguments;
    }

    /**
     *
     * 告诉FragmentManager所有的Fragment均为新数据
     * 防止FragmentStatePagerAdapter重用Fragment导致新数据无法显示
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragmentClasses.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        try {
            // Reflection needs each class to have an accessible no-argument constructor; the two
            // failures caught below are only printed.
            baseFragment = fragmentClasses.get(position).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The size check lets the argument list be shorter than the class list: with three classes
        // and two bundles, page 2 gets no arguments.
        if (fragmentArguments != null && fragmentArguments.size() > position) {
            baseFragment.setArguments(fragmentArguments.get(position));
        }
        return baseFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is set it needs an entry for every position, since get is called without a
        // bounds check.
        if (titles != null) return titles.get(position);
        return super.getPageTitle(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        super.instantiateItem(container, position);
        BaseFragment item = (BaseFragment) super.instantiateItem(container, position);
        // There is no size check here, so a non-null argument list must cover every position; a
        // fragment the manager already held also gets its position's bundle set again.
        if (fragmentArguments != null) item.setArguments(fragmentArguments.get(position));
        return item;
    }
    /**
     * Takes back the pages the fragment manager restored, so they are reused and not built again.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
