/*
 * Lists the customer's label groups with their customer counts and lets the user open a group or
 * delete it. A count request is sent through sendRequest. Its response arrives on the event bus in
 * onReceiveHttpResponseEvent, which posts the parsed result to LabelHandler, and the handler
 * changes labelGroups and the refresh layout. A reload is triggered when the fragment becomes
 * visible with an empty list, on resume while the "new_label_index" flag is set, on pull to
 * refresh, and when the group screen returns RESULT_LABEL_CHANGED. A deletion goes through a
 * confirm dialog, and the row is removed only after the server reports success.
 */
package com.brivinex.eke.activity.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.CustomerLabelGroupActivity;
import com.welrefen.activity.http.LabelHttpAction;
import com.brivinex.eke.activity.model.vo.LabelGroup;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseHttpEventDispatchMultiFragment;
import com.ycdyng.refreshnestedlayout.RefreshNestedListViewLayout;
import com.ycdyng.refreshnestedlayout.kernel.RefreshListView;
import com.ycdyng.refreshnestedlayout.kernel.RefreshNestedLayout;
import com.ycdyng.refreshnestedlayout.widget.adapter.BaseAdapterHelper;
import com.ycdyng.refreshnestedlayout.widget.adapter.QuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberLabelFragment extends BaseHttpEventDispatchMultiFragment<GuideAppLike>
        implements View.OnClickListener {
    /**
     * Message codes that LabelHandler switches on. One carries a loaded list, the other a removed
     * group.
     */
    private static final int MSG_LABELS_LOADED = 1;
    private static final int MSG_LABEL_REMOVED = 2;

    private RefreshNestedListViewLayout refreshLayout;

    /**
     * Renders labelGroups. The handler later changes that same list in place.
     */
    private QuickAdapter<LabelGroup> labelAdapter;
    private List<LabelGroup> labelGroups;
    /**
     * Created in initData, so it exists before any request is sent. Its no-argument constructor
     * ties it to the Looper of the thread running initData.
     */
    private LabelHandler handler;

    public static MemberLabelFragment newInstance() {
        return new MemberLabelFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_label;
    }

    @Override
    protected void initData() {
        handler = new LabelHandler(this);

        labelGroups = new ArrayList<>();
        labelAdapter = new QuickAdapter<LabelGroup>(context, R.layout.label_list_item, labelGroups) {
            @Override
            protected void convert(int position, BaseAdapterHelper viewHolder, LabelGroup labelGroup) {
                if (labelGroup != null) {
                    String customersCount = String.format(context.getString(R.string.customer_label_name),
                            labelGroup.getName(), String.valueOf(labelGroup.getCount()));
                    ((TextView) viewHolder.getView(R.id.label_name_text_view)).setText(customersCount);

                    ImageView labelImageView = (ImageView) viewHolder.getView(R.id.label_icon_image_view);
                    // Rows alternate icons by position: rows 0, 2 and 4 use the double icon, and
                    // rows 1, 3 and 5 use the single one.
                    if (position % 2 == 0) {
                        labelImageView.setImageResource(R.drawable.double_label_icon);
                    } else {
                        labelImageView.setImageResource(R.drawable.single_label_icon);
                    }
                }
            }
        };
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshNestedListViewLayout) findViewById(R.id.refresh_nested_layout);
    }

    @Override
    protected void setListeners() {
        refreshLayout.setAdapter(labelAdapter);
        // Pull to refresh stays off until the first count response has been handled. The handler
        // turns it on for MSG_LABELS_LOADED.
        refreshLayout.setRefreshUsable(false);

        refreshLayout.setOnRefreshListener(new RefreshNestedLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLabelCount();
            }
        });

        ((RefreshListView) refreshLayout.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is used directly as the index into labelGroups.
                LabelGroup label = labelGroups.get(position);
                // A group with customers opens the group screen. An empty group shows a toast only
                // at position 0; empty groups at other positions ignore the click.
                if (label != null && label.getCount() > 0) {
                    Intent intent = new Intent(context, CustomerLabelGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("label_name", label.getName());
                    bundle.putInt("select_item", position);
                    intent.putExtras(bundle);
                    // Request code 1039 is matched in onActivityResult to decide whether the
                    // counts must be reloaded.
                    startActivityForResult(intent, 1039);
                } else if (position == 0 && label != null && label.getCount() == 0) {
                    ToastUtils.show(context, label.getName() + " 暂无顾客");
                }
            }
        });

        ((RefreshListView) refreshLayout.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final LabelGroup group = labelGroups.get(position);
                // The first group cannot be deleted. Every other group asks for confirmation
                // before any request is sent.
                if (position == 0) {
                    ToastUtils.show(context, "不可删除" + group.getName());
                } else {
                    new MaterialDialog.Builder(context).content(R.string.delete_all_customer_by_tag)
                            .cancelable(true).positiveColorRes(R.color.dominant_color).positiveText(R.string.ok).negativeColorRes(com.qiakr.lib.manager.R.color.grey_text)
                            .negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            // Only sends the request. The row stays in the list until the success
                            // response is handled.
                            removeLabel(group);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build().show();
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null if the visibility hint arrives before the view exists. The empty-list
        // check means that returning to this tab does not reload the data once it has been loaded.
        if (isVisibleToUser && getView() != null) {
            if (labelGroups.size() == 0) {
                loadLabelCount();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is consumed once: the counts are reloaded, then the flag is reset to false so
        // later resumes skip the request.
        if (PreferenceUtils.getBoolean(context, "new_label_index", false)) {
            loadLabelCount();
            PreferenceUtils.putBoolean(context, "new_label_index", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                onBack();
                break;
        }
    }

    //region 加载标签数量
    private void loadLabelCount() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", app.getToken());
        sendRequest(parameters, LabelHttpAction.GET_CUSTOMER_TAG_COUNT);
    }
    //endregion

    //region 删除标签
    private void removeLabel(LabelGroup labelGroup) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", app.getToken());
        parameters.put("name", labelGroup.getName());

        // The group travels with the request in the bundle, so the success response can say which
        // row to remove without tracking state here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", labelGroup);
        sendRequest(parameters, LabelHttpAction.REMOVE_CUSTOMER_TAG_BY_ALL_CUSTOMER, bundle);
    }
    //endregion

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage httpResponseEventMessage) {
        // If the base class has already handled the message, stop here.
        if (super.onReceiveHttpResponseEvent(httpResponseEventMessage)) {
            return true;
        }

        if (LabelHttpAction.GET_CUSTOMER_TAG_COUNT.equals(httpResponseEventMessage.actionEnum)) {
            if (httpResponseEventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                if (httpResponseEventMessage.obj != null) {
                    // obj holds the raw JSON string. A body without the "tagCount" key ends
                    // silently, and the refresh state is left untouched.
                    JSONObject resultObject = JSONObject.parseObject((String) httpResponseEventMessage.obj);
                    if (resultObject == null || !resultObject.containsKey("tagCount")) {
                        return true;
                    }

                    // With ThreadMode.POSTING this method runs on the thread that posted the
                    // event, so the list goes to the handler rather than touching views here.
                    List<LabelGroup> labelGroups = JSONArray.parseArray(resultObject.getString("tagCount"), LabelGroup.class);
                    Message msg = handler.obtainMessage(MSG_LABELS_LOADED);
                    msg.obj = labelGroups;
                    handler.sendMessage(msg);
                }
            } else {
                CommonUtils.showHttpError(context, httpResponseEventMessage);
            }
        } else if (LabelHttpAction.REMOVE_CUSTOMER_TAG_BY_ALL_CUSTOMER.equals(httpResponseEventMessage.actionEnum)) {
            if (httpResponseEventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                // The group comes back from the bundle that removeLabel attached to the request.
                LabelGroup labelGroup = (LabelGroup) httpResponseEventMessage.getData().getSerializable("data");
                Message msg = handler.obtainMessage(MSG_LABEL_REMOVED);
                msg.obj = labelGroup;
                handler.sendMessage(msg);
            } else {
                CommonUtils.showHttpError(context, httpResponseEventMessage, R.string.delete_customer_tag_fail);
            }
        }

        // Returns true on every path past the base class call, including actions this fragment
        // does not recognise.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 刷新标签数量
         */
        if (requestCode == 1039 && resultCode == CustomerLabelGroupActivity.RESULT_LABEL_CHANGED) {
            loadLabelCount();
        }
    }

    /**
     * A static class with a weak reference, so a queued message does not keep a destroyed fragment
     * alive.
     */
    private static class LabelHandler extends Handler {
        private WeakReference<MemberLabelFragment> fragmentRef;

        public LabelHandler(MemberLabelFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MemberLabelFragment fragment = fragmentRef.get();
            // Drops the message if the fragment has been collected or its view was never
            // initialised.
            if (fragment == null || fragment.refreshLayout == null) {
                return;
            }

            switch (msg.what) {
                case MSG_LABELS_LOADED:
                    fragment.refreshLayout.setRefreshUsable(true);
                    List<LabelGroup> labels = (List<LabelGroup>) msg.obj;
                    // A null or empty result keeps the previous rows. onLoadFinished is still
                    // called in either case.
                    if (labels != null && labels.size() > 0) {
                        fragment.labelGroups.clear();
                        if (labels.size() > 0) {
                            fragment.labelGroups.addAll(labels);
                        }

                    }
                    fragment.refreshLayout.onLoadFinished();
                    break;
                case MSG_LABEL_REMOVED:
                    LabelGroup labelGroup = (LabelGroup) msg.obj;
                    // Matches by name and removes only the first matching row, then stops.
                    for (int i = 0; i < fragment.labelGroups.size(); i++) {
                        if (fragment.labelGroups.get(i).getName().equals(labelGroup.getName())) {
                            fragment.labelGroups.remove(i);
                            fragment.labelAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    }
}
