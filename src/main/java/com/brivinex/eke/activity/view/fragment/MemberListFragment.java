/*
 * Shows the current clerk's customers from the local database, most recently active first, each
 * row labelled with the remark name or else the real name. The list is reloaded on resume, when
 * the page becomes visible after its view exists, and when the customer-list answer arrives on the
 * bus. The adapter and the empty-state text view are created in initView, so every reload needs
 * the view to exist first; that is why the two later triggers check getView().
 */
package com.brivinex.eke.activity.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.db.dao.CustomerBeanDao;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseHttpEventDispatchMultiFragment;
import com.welrefen.activity.R;
import com.welrefen.activity.http.CustomerHttpAction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客列表页：本地缓存中当前导购的顾客，备注名优先
 */
public class MemberListFragment extends BaseHttpEventDispatchMultiFragment<GuideAppLike> {

    /**
     * Backing list shared with the adapter; loadCustomers refills this same instance instead of
     * replacing it, so the adapter keeps seeing the data.
     */
    private final List<CustomerBean> customers = new ArrayList<>();
    private CommonAdapter<CustomerBean> adapter;
    private TextView emptyTextView;

    public static MemberListFragment newInstance() {
        return new MemberListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_list;
    }

    @Override
    protected void initView() {
        emptyTextView = (TextView) findView(R.id.member_empty_text_view);
        adapter = new CommonAdapter<CustomerBean>(context, R.layout.item_member_list, customers) {
            @Override
            protected void convert(int position, ViewHolder holder, CustomerBean item) {
                CustomerVo customer = item.getCustomerVo();
                // An empty remark falls back to the real name; a missing CustomerVo leaves name
                // null, which shows as a blank row.
                String name = customer == null ? null : customer.getNameComment();
                if (TextUtils.isEmpty(name) && customer != null) {
                    name = customer.getName();
                }
                ((TextView) holder.getView(R.id.member_name_text_view)).setText(name);
            }
        };
        ((ListView) findView(R.id.member_list_view)).setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCustomers();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view is created, when adapter and emptyTextView are still
        // null, so reloading waits for a view.
        if (isVisibleToUser && getView() != null) {
            loadCustomers();
        }
    }

    /** CustomerUpdateService's answer: heard after the service (priority -1) has saved the customers. */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = -1)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Only this action triggers a reload, and only while the view exists, since loadCustomers
        // touches the adapter and views.
        if (CustomerHttpAction.GET_CUSTOMER_LIST_BY_SALES.equals(event.actionEnum) && getView() != null) {
            loadCustomers();
        }
        return true;
    }

    private void loadCustomers() {
        // Cleared and refilled from the database each time, so rows gone from the table also leave
        // the list.
        customers.clear();
        customers.addAll(app.getDaoSession().getCustomerBeanDao().queryBuilder()
                .where(CustomerBeanDao.Properties.OwnId.eq(app.getSalesId()))
                .orderDesc(CustomerBeanDao.Properties.LastActiveTime).list());
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when the query returns no rows.
        emptyTextView.setVisibility(customers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
