/*
 * Supplies the customer pager's pages and tab titles, with the page count taken from the length of
 * the title array.
 */
package com.brivinex.eke.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.view.fragment.MemberLabelFragment;
import com.brivinex.eke.activity.view.fragment.MemberListFragment;
import com.welrefen.activity.R;

/**
 * 顾客页的两个页面：0 顾客列表，1 标签分组
 */
public class MemberPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public MemberPagerAdapter(FragmentManager fm) {
        super(fm);
        // Read once, through the GuideAppLike singleton, so that object must exist before this
        // adapter is built.
        titles = GuideAppLike.getInstance().getApplication().getResources().getStringArray(R.array.member_tab_title);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the customer list, and every other position gives the label page.
        if (position == 0) {
            return MemberListFragment.newInstance();
        }
        return MemberLabelFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
