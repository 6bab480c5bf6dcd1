/*
 * Shows a paged list of locally stored notifications for the current user, with pull-to-refresh,
 * auto-load and per-row delete. initData builds the list, wraps the adapter for footer support and
 * prepares a query for the user; setupViews wires the listeners and starts the first load. Each
 * load runs as a NotifyQueryTask whose result returns as a message to NotifyHandler. The handler
 * merges it into the shared notifyList and tells the refresh layout how that load ended.
 * currentPage links the listeners and the handler: at 0, the next result replaces the list instead
 * of extending it.
 */
package com.brivinex.eke.activity.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.adapter.NotifyAdapter;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.anim.NotifyItemAnimator;
import com.brivinex.eke.activity.common.dao.NotifyDetailDaoHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.util.NotifyDetailIntents;
import com.brivinex.eke.activity.db.dao.NotifyDetail;
import com.brivinex.eke.activity.service.task.NotifyQueryTask;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;
import com.ycdyng.refreshnestedlayout.RefreshNestedRecyclerViewLayout;
import com.ycdyng.refreshnestedlayout.kernel.RefreshNestedLayout;
import com.ycdyng.refreshnestedlayout.kernel.RefreshRecyclerView;
import com.ycdyng.refreshnestedlayout.widget.adapter.WrapRecyclerAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心
 */
 public class BossNotifyCenterFragment extends BaseTitleMultiFragment<GuideAppLike> implements View.OnClickListener {

    /**
     * The "what" code that every query task here posts with and that the handler switches on.
     */
    private static final int MSG_LOAD_NOTIFY = 0x01;
    /**
     * Number of rows each load asks for, used for the first load, for refresh and for auto-load.
     */
    public static final int PAGE_SIZE = 18;
    private long userId;
    /**
     * Counts the non-empty results merged since the last refresh; only refresh sets it to 0 and
     * only the handler raises it.
     */
    private int currentPage;
    private NotifyHandler notifyHandler;
    private RefreshNestedRecyclerViewLayout refreshLayout;
    private NotifyAdapter notifyAdapter;
    private WrapRecyclerAdapter<NotifyAdapter> notifyLoadAdapter;
    /**
     * Backs NotifyAdapter directly, so every change here is followed by the matching notification
     * on the wrapping adapter.
     */
    private List<NotifyDetail> notifyList;
    /**
     * Built once for the user; each task passes its own offset and limit.
     */
    private QueryBuilder<NotifyDetail> notifyQuery;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boss_notify_center;
    }

    @Override
    protected void initData() {
        userId = CommonUtils.getUserId(context);
        notifyHandler = new NotifyHandler(this);
        notifyList = new ArrayList<>();
        notifyAdapter = new NotifyAdapter(context, notifyList);
        notifyAdapter.setActionListener(adapterListener);
        // Footer display and position notifications go through this wrapper rather than to
        // NotifyAdapter itself.
        notifyLoadAdapter = new WrapRecyclerAdapter<>(notifyAdapter);
        notifyQuery = NotifyDetailDaoHelper
                .query(app, userId);
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshNestedRecyclerViewLayout) findView(R.id.refresh_nested_recycler_view_layout);
    }

    @Override
    protected void setupViews() {
        titleTextView.setText("通知中心");
        refreshLayout.setAdapter(notifyLoadAdapter);
        refreshLayout.setEmptyLayoutResourceId(R.layout.default_desk_empty_layout);
        refreshLayout.setOnRefreshListener(new RefreshNestedLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the task starts so the handler replaces the list rather than
                // appending; the offset is 0 * 18 = 0.
                currentPage = 0;
                new NotifyQueryTask<>(notifyHandler, notifyQuery, MSG_LOAD_NOTIFY)
                        .execute(currentPage * PAGE_SIZE, PAGE_SIZE);
            }
        });

        refreshLayout.setOnAutoLoadListener(new RefreshNestedLayout.OnAutoLoadListener() {
            @Override
            public void onAutoLoad() {
                // Requests the next page from the number of rows shown, so rows deleted meanwhile
                // shift no stored notice past it: for example 35 rows shown gives offset 35.
                new NotifyQueryTask<>(notifyHandler, notifyQuery, MSG_LOAD_NOTIFY)
                        .execute(notifyList.size(), PAGE_SIZE);
            }
        });

        ((RefreshRecyclerView) refreshLayout.getRefreshableView()).setItemAnimator(new NotifyItemAnimator());
        ((RefreshRecyclerView) refreshLayout.getRefreshableView()).setOnItemClickListener(new RefreshRecyclerView.OnItemClickListener() {
            // Tapping a row opens the same detail screen as the adapter's detail click.
            @Override
            public void onItemClick(RecyclerView parent, int position, View view) {
                NotifyDetail notifyDetail = notifyList.get(position);
                openDetail(notifyDetail);
            }
        });
        //初次加载数据
        new NotifyQueryTask<>(notifyHandler, notifyQuery, MSG_LOAD_NOTIFY).execute(0, PAGE_SIZE);
    }

    /**
     * Row callbacks from NotifyAdapter; a long click does nothing.
     */
    private NotifyAdapter.ActionListener adapterListener = new NotifyAdapter.ActionListener() {

        @Override
        public void onDetailClick(int pos, NotifyDetail notifyDetail) {
            openDetail(notifyDetail);
        }

        @Override
        public void onDetailLongClick(int pos, NotifyDetail notifyDetail) {
        }

        @Override
        public void onDeleteClick(final int pos, final NotifyDetail notifyDetail) {
            // When the stored flag is true the row is deleted at once; otherwise a dialog asks
            // first and deletes only on the positive button.
            if (PreferenceUtils.getBoolean(context, "delete_notify_without_confirm", false)) {
                deleteNotify(pos, notifyDetail);
            } else {
                MaterialDialog dialog = new MaterialDialog.Builder(context)
                        .customView(R.layout.dialog_ask_delete_notify_withou_comfirm, true)
                        .cancelable(true)
                        .positiveColorRes(R.color.dominant_color)
                        .positiveText(R.string.confirm)
                        .negativeColorRes(com.qiakr.lib.manager.R.color.grey_text)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                deleteNotify(pos, notifyDetail);
                            }
                        })
                        .build();
                // The checkbox lives in the dialog's custom view, so it can only be looked up
                // after build().
                CheckBox checkBox = (CheckBox) dialog.getCustomView().findViewById(R.id.check_box);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The flag is written on every toggle, not on confirm, so ticking the box
                        // and then cancelling still skips the dialog next time.
                        if (isChecked) {
                            PreferenceUtils.putBoolean(context, "delete_notify_without_confirm", true);
                        } else {
                            PreferenceUtils.putBoolean(context, "delete_notify_without_confirm", false);
                        }
                    }
                });
                dialog.show();
            }
        }
    };

    private void openDetail(NotifyDetail notifyDetail) {
        Intent intent = NotifyDetailIntents.createIntent(context, notifyDetail);
        startActivity(intent);
    }

    private void deleteNotify(int pos, NotifyDetail notifyDetail) {
        // The stored row is deleted first; the visible row is then removed only while pos is still
        // within the list, so a stale position leaves the list as it is.
        NotifyDetailDaoHelper.delete(app, loginInfo.getSalesId(), notifyDetail);
        // 更新列表
        if (pos >= 0 && pos < notifyList.size()) {
            notifyList.remove(pos);
            // A position-based removal lets the RecyclerView animate it with the item animator set
            // in setupViews.
            notifyLoadAdapter.onNotifyItemRemoved(pos);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other click does nothing.
        switch (v.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
        }
    }

    /**
     * Holds the fragment weakly so a pending result does not keep a closed fragment alive; a
     * result that arrives after the fragment is gone, or before refreshLayout is set, is dropped.
     */
    private static class NotifyHandler extends Handler {

        private WeakReference<BossNotifyCenterFragment> fragmentRef;

        public NotifyHandler(BossNotifyCenterFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BossNotifyCenterFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.refreshLayout == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_NOTIFY:
                    // The task is expected to post a List of NotifyDetail in obj; a null list is
                    // treated like an empty one.
                    List<NotifyDetail> list = (List<NotifyDetail>) msg.obj;
                    boolean hasMore = false;
                    if (list != null && list.size() > 0) {
                        if (fragment.currentPage == 0) {
                            fragment.notifyList.clear();
                            fragment.notifyList.addAll(list);
                            fragment.notifyLoadAdapter.onNotifyDataSetChanged();
                        } else {
                            fragment.notifyList.addAll(list);
                            // Example: 18 items are shown and 18 more arrive. The list size
                            // becomes 36, so the start is 36 - 18 = 18 with a count of 18.
                            fragment.notifyLoadAdapter.onNotifyItemRangeInserted(fragment.notifyList.size() - list.size(), list.size());
                        }
                        fragment.currentPage += 1;
                        // An arg1 of 0 from the task is read as meaning that more rows may follow;
                        // an empty result always leaves hasMore false and stops auto-load.
                        if (msg.arg1 == 0) {
                            hasMore = true;
                        }
                    } else if (fragment.currentPage == 0) {
                        // An empty first page clears whatever was shown before.
                        fragment.notifyList.clear();
                        fragment.notifyLoadAdapter.onNotifyDataSetChanged();
                    }

                    // The footer is shown only from 3 rows up; with 2 rows it is hidden.
                    if (fragment.notifyList.size() >= 3) {
                        fragment.notifyLoadAdapter.setFooterShown(true);
                    } else {
                        fragment.notifyLoadAdapter.setFooterShown(false);
                    }

                    // Auto-load stays enabled only while hasMore is true. The completion call then
                    // matches the load that is running, so a pull refresh, an auto-load and the
                    // initial load each end their own indicator.
                    fragment.refreshLayout.setAutoLoadUsable(hasMore);
                    if (fragment.refreshLayout.isRefreshing()) {
                        fragment.refreshLayout.onRefreshComplete(hasMore);
                    } else if (fragment.refreshLayout.isAutoLoading()) {
                        fragment.refreshLayout.onAutoLoadComplete(hasMore);
                    } else {
                        fragment.refreshLayout.onLoadComplete(hasMore);
                    }
                    break;
            }
        }
    }
}
