/*
 * Serves a list of fragments to a ViewPager. Page titles are optional and are taken by index from
 * a parallel array.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Description: 根据tab来添加fragment 的Pager适配器
 */

public class TabPagerAdapter extends FragmentPagerAdapter {


    /**
     * A null list gives a pager with zero pages, and getItem returns null.
     */
    List<Fragment> fragments;
    private String [] titles;
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm,fragments, null);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments,String [] titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments!=null?fragments.get(position):null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An index past the end of titles throws inside the try and falls back to the default
        // title, which is null. For example, position 3 with two titles takes this path.
        if (titles!=null){
            try {
                return titles[position];
            } catch (Throwable throwable){
                return super.getPageTitle(position);
            }
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments!=null?fragments.size():0;
    }
}
