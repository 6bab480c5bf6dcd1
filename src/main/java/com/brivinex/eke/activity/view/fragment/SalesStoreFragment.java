/*
 * Home tab: the title is the store name from the saved sales record, and two quota text views act
 * as a two-way switch driven by the quota_index_flag preference. initView assigns both views and
 * then calls refreshData; refreshData is public so the switch can be redrawn after the flag
 * changes.
 */
package com.brivinex.eke.activity.view.fragment;

import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;

/**
 * 主页“首页”：门店，及推送所指的指标页（quota_index_flag 1 门店指标，2 个人指标）
 */
public class SalesStoreFragment extends BaseTitleFragment<GuideAppLike> {

    private TextView storeQuotaTextView;
    private TextView salesQuotaTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sales_store;
    }

    @Override
    protected void initView() {
        backImageView.setVisibility(android.view.View.GONE);
        storeQuotaTextView = (TextView) findView(R.id.store_quota_text_view);
        salesQuotaTextView = (TextView) findView(R.id.sales_quota_text_view);
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        // Falls back to entry 3 of the tab title array when no sales record is saved or it has no
        // store.
        titleTextView.setText(salesBean != null && salesBean.getStore() != null ? salesBean.getStore().getName()
                : getResources().getStringArray(R.array.sale_main_tab_title)[3]);
        refreshData();
    }

    public void refreshData() {
        // Only 2 selects the sales quota; 1 or any other value selects the store quota. Must run
        // after initView, which assigns both views.
        boolean salesQuota = PreferenceUtils.getInt(context, "quota_index_flag") == 2;
        storeQuotaTextView.setSelected(!salesQuota);
        salesQuotaTextView.setSelected(salesQuota);
    }
}
