/*
 * Backs a tabbed pager with two parallel lists supplied by the caller: getItem serves the fragment
 * at a position and getPageTitle the title at that same position. The page count comes from titles
 * alone, so both lists must have the same length or getItem throws for positions past the end of
 * fragments.
 */
package com.cyrovia.md5.app.select.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public final Context mContext;
    public List<Fragment> fragments;
    public List<String> titles;
    public SelectFileFragment selectFileFragment;

    public SectionsPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mContext = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the first SelectFileFragment among the pages and falls back to the
     * selectFileFragment field, which this class never assigns, so the result is null unless a
     * caller has set it.
     */
    public SelectFileFragment findSelectFileFragment() {
        for (Fragment fragment: fragments) {
            if (fragment instanceof SelectFileFragment) {
                return (SelectFileFragment) fragment;
            }
        }

        return selectFileFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, not from fragments.
        return titles.size();
    }
}
