package com.brivinex.eke.activity.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
                return PlaceholderFragment.newInstance("聊天记录");
            case 1:
                return MemberFragment.newInstance();
            case 2:
                return new QiaFragment();
            case 3:
                return new SalesStoreFragment();
            default:
                return new MyFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * A page whose screen is not in the build yet: its name only.
     */
    public static class PlaceholderFragment extends Fragment {

        static PlaceholderFragment newInstance(String name) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putString("name", name);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(inflater.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(getArguments().getString("name"));
            return textView;
        }
    }
}
