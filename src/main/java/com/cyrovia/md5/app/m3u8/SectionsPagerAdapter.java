/*
 * Supplies the four tabs of the m3u8 screen to a ViewPager. Titles come from tabTitles by
 * position, and getItem builds the fragment for each position, reusing a single TaskFragment for
 * the first tab. getCount ties the page count to the title array, so a new tab needs both a title
 * entry and a branch in getItem.
 */
package com.cyrovia.md5.app.m3u8;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lx.md5.R;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    @StringRes
    public static final int[] tabTitles = new int[]{
            R.string.m3u8_tab_1, R.string.m3u8_tab_2,R.string.m3u8_tab_3, R.string.m3u8_tab_4,
    };
    public final Context mContext;
    /**
     * Cached so that repeated getItem(0) calls return the same fragment instance.
     */
    public TaskFragment taskFragment;//避免重复创建

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (null == taskFragment) {
                taskFragment= new TaskFragment();
            }
            return taskFragment;
        }
        if (position == 1) {
            return DowningFragment.newInstance(position);
        }
        if (position == 2) {
            return DownEndFragment.newInstance(position);
        }
        // Every position from 3 upward falls through to the local m3u8 fragment.
        return LocalM3u8Fragment.newInstance();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // position must lie within tabTitles (0 to 3), or the array access throws.
        return mContext.getResources().getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
