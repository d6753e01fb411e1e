/*
 * Serves a fixed list of fragments to a ViewPager by position, and the page count is the list
 * size.
 */
package com.cgallery.lib.core.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The gallery home's pages, in the order given.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With this behaviour only the shown fragment reaches the resumed state; the others stop
        // at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
