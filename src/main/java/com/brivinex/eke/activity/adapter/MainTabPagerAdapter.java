/*
 * Supplies the five pages of the main tab pager to FragmentPagerAdapter, which calls getItem only
 * when the FragmentManager holds no fragment for that position yet, so each call builds a new
 * fragment.
 */
package com.brivinex.eke.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivinex.eke.activity.view.fragment.MemberChatRecordFragment;
import com.brivinex.eke.activity.view.fragment.MemberFragment;
import com.brivinex.eke.activity.view.fragment.MyFragment;
import com.brivinex.eke.activity.view.fragment.QiaFragment;
import com.brivinex.eke.activity.view.fragment.SalesStoreFragment;

/**
 * 导购主页的五个页面：0 聊天记录，1 顾客，2 洽洽，3 首页，4 我的
 */
public class MainTabPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 5;

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MemberChatRecordFragment.newInstance();
            case 1:
                return MemberFragment.newInstance();
            case 2:
                return new QiaFragment();
            case 3:
                return new SalesStoreFragment();
            // Position 4 gives the "my" page, and so would any larger position; getCount keeps the
            // pager to positions 0 to 4.
            default:
                return new MyFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
