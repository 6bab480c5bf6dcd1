/*
 * Shows the member section as a tabbed pager whose pages come from MemberPagerAdapter, with one
 * toolbar button on the right. The selected tab index is kept in currentPosition, and both the
 * button's icon and its click action depend on it. On tab 0 the button opens an explanation
 * dialog. On tab 1 it opens the label group creation screen. On any later tab the button is
 * hidden. The view lookups in initView must run before setListeners, which binds the pager and
 * indicator.
 */
package com.brivinex.eke.activity.view.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.adapter.MemberPagerAdapter;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.controller.CustomerLabelGroupCreateActivity;
import com.brivinex.eke.activity.view.widget.vpi.TabPageIndicator;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.view.fragment.BaseMultiFragment;

/**
 * 功能描述：会员客户Fragment Fragment
 */
public class MemberFragment extends BaseMultiFragment<GuideAppLike> implements View.OnClickListener {
    private TabPageIndicator tabPageIndicator;
    private ViewPager memberViewPager;

    private TextView titleTextView;
    private ImageView backImageView;
    private ImageView rightImageView;

    /**
     * Index of the selected tab. onPageSelected writes it and onClick reads it. It starts at 0,
     * which matches the help icon set in initView.
     */
    private int currentPosition;

    public static MemberFragment newInstance() {
        return new MemberFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        rightImageView = (ImageView) findViewById(R.id.right_image_view);
        // The initial button state matches tab 0: visible, with the help icon.
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.ic_doubt);
        rightImageView.setOnClickListener(this);
        memberViewPager = (ViewPager) findViewById(R.id.member_view_pager);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);

    }

    @Override
    protected void setListeners() {
        // Stores false under "new_member_index", passing the current sales id, each time the
        // listeners are set up.
        PreferenceUtils.putBoolean(context, "new_member_index", app.getSalesId(), false);

        // The pages are nested fragments, so they use the child fragment manager rather than the
        // activity's.
        MemberPagerAdapter memberPagerAdapter = new MemberPagerAdapter(getChildFragmentManager());
        memberViewPager.setAdapter(memberPagerAdapter);
        tabPageIndicator.setViewPager(memberViewPager);
        // Page changes are received through the indicator, which was bound to the pager on the
        // previous line.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // For example, position 2 or 3 hides the button, position 0 shows the help icon,
                // and position 1 shows the add icon.
                if (currentPosition > 1){
                    rightImageView.setVisibility(View.GONE);
                }else {
                    if (position == 0){
                        rightImageView.setVisibility(View.VISIBLE);
                        rightImageView.setImageResource(R.drawable.ic_doubt);
                    }else {
                        rightImageView.setVisibility(View.VISIBLE);
                        rightImageView.setImageResource(R.drawable.ic_add_client_or_label);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image_view:
                // Only tabs 0 and 1 act on a click. The button is hidden on later tabs, so those
                // clicks cannot reach here.
                if (currentPosition == 0){
                    new MaterialDialog.Builder(context).customView(R.layout.dialog_customer_flag_explain_layout, false)
                            .positiveColor(getResources().getColor(R.color.dominant_color)).positiveText(R.string.ok).show();

                }else if (currentPosition == 1){
                    Intent intent = new Intent(context, CustomerLabelGroupCreateActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }
}
