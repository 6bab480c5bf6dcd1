/*
 * Lists salespeople with avatar, name and online status, and lets the user open a web page about a
 * salesperson's customers, edit their details, or dismiss them. Requests go out through
 * sendRequest, and replies come back through onReceiveHttpResponseEvent. That method passes each
 * result to SalesMessageHandler by calling handleMessage directly, so the work runs at once on the
 * posting thread instead of being queued. Dismissal is a chain: a confirm dialog, then a request
 * for the salesperson's bound-customer count, then either a transfer dialog that opens
 * TransferFansActivity when the count is positive, or the dismiss request, whose reply removes
 * that row. salesList backs salesAdapter and is changed in place, after which the wrapping adapter
 * is notified.
 */
package com.welrefen.activity.view.fragment.salesManage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welrefen.activity.R;
import com.welrefen.activity.adapter.recycler.BaseRecyclerAdapter;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.brivinex.eke.activity.controller.WebViewUIActivity;
import com.welrefen.activity.controller.manage.ManageSalesActivity;
import com.welrefen.activity.controller.manage.TransferFansActivity;
import com.welrefen.activity.http.SalesManageHttpAction;
import com.welrefen.activity.model.vo.SalesWorkStatus;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.brivinex.eke.activity.view.widget.CircleImageView;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseHttpEventDispatchFragment;
import com.ycdyng.refreshnestedlayout.RefreshNestedRecyclerViewLayout;
import com.ycdyng.refreshnestedlayout.kernel.RefreshNestedLayout;
import com.ycdyng.refreshnestedlayout.widget.adapter.WrapRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SalesListFragment extends BaseHttpEventDispatchFragment<GuideAppLike> {

    private RefreshNestedRecyclerViewLayout refreshLayout;

    private BaseRecyclerAdapter<SalesWorkStatus> salesAdapter;
    /**
     * Wraps salesAdapter and is the adapter actually given to refreshLayout, so change
     * notifications are sent to it rather than to salesAdapter.
     */
    private WrapRecyclerAdapter<BaseRecyclerAdapter<SalesWorkStatus>> wrapperAdapter;
    /*销售员工列表*/
    private List<SalesWorkStatus> salesList;

    /**
     * Created in initData; it holds the fragment only through a weak reference.
     */
    private SalesMessageHandler messageHandler;
    /**
     * Holds whichever dialog was shown last; each show method replaces it.
     */
    private MaterialDialog currentDialog;
    private MaterialDialog pendingDialog;

    /**
     * These message.what codes, one per request type, select the case in
     * SalesMessageHandler.handleMessage.
     */
    private static final int MSG_LOAD_SALES = 1;
    private static final int MSG_COUNT_BIND_CUSTOMER = 2;
    private static final int MSG_DI_MISSION_SALES = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sales_list;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        refreshLayout = (RefreshNestedRecyclerViewLayout) findView(R.id.refresh_list_view);
    }

    @Override
    protected void initData() {
        messageHandler = new SalesMessageHandler(this);
        salesList = new ArrayList<>();
        salesAdapter = new BaseRecyclerAdapter<SalesWorkStatus>() {
            @Override
            public int getItemLayoutId(int type) {
                return R.layout.item_sales_edit_list;
            }


            @Override
            public void bindView(RecyclerViewHolder holder, final SalesWorkStatus workStatus, int position) {

                RelativeLayout rlLayout = (RelativeLayout) holder.getView(R.id.rl_sales_layout);

                CircleImageView ivPortrait = (CircleImageView) holder.getView(R.id.iv_sales_portrait);
                TextView tvSalesName = (TextView) holder.getView(R.id.tv_sales_name);
                TextView tvOnlineStatus = (TextView) holder.getView(R.id.tv_online_status);

                View levelOfficeView = holder.getView(R.id.tv_sales_level_office);
                View checkFansView = holder.getView(R.id.tv_check_sales_chat);
                View editSalesInfoView = holder.getView(R.id.tv_edit_sales_info);
                final ImageView selfFlagView = (ImageView) holder.getView(R.id.iv_self_flag);

                // Compares the row's id with the logged-in salesperson's id to mark the user's own
                // row. The same test blocks self-dismissal in the leave button below.
                if (workStatus.getSalesId() == appLike.getSalesId()) {
                    selfFlagView.setVisibility(View.VISIBLE);
                } else {
                    selfFlagView.setVisibility(View.GONE);
                }

                //显示头像
                imageLoader.displayImage(workStatus.getAvatar(), ivPortrait, ImageDisplayOptionEnum.AVATAR_L.getImageOption());

                //显示姓名
                tvSalesName.setText(workStatus.getSalesName());
                //显示在线状态
                if (workStatus.getOnLine()) {
                    tvOnlineStatus.setText(getString(R.string.online));
                    tvOnlineStatus.setTextColor(getResources().getColor(R.color.dominant_color));
                } else {
                    tvOnlineStatus.setText(getString(R.string.offline));
                    tvOnlineStatus.setTextColor(getResources().getColor(R.color.grey_i));
                }

                //查看粉丝对话
                checkFansView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address carries the row's sales id and the session token as query
                        // parameters. The page opens in WebViewUIActivity, with the fragment to
                        // show named by NormalWebViewFragment's simple class name.
                        String url = "https://mall.example/mall5/appshare.html#/customerList?id="
                                + workStatus.getSalesId() + "&token=" + appLike.getToken();
                        Intent intent = new Intent(context, WebViewUIActivity.class);
                        intent.putExtra("name", NormalWebViewFragment.class.getSimpleName());
                        intent.putExtra("data", url);
                        startActivity(intent);

                    }
                });
                //办理离职
                levelOfficeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workStatus.getSalesId() == appLike.getSalesId()) {
                            ToastUtils.show(context, "不能给自己办理离职");
                        } else {
                            // This only starts the dismissal chain; no dismiss request is sent
                            // until the user confirms and the count reply has been handled.
                            showQuitConfirmDialog(workStatus.getSalesId());
                        }
                    }
                });

                //编辑销售信息
                editSalesInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ManageSalesActivity.class);
                        // data_type 1 and the row's sales id are passed as they are, for
                        // ManageSalesActivity to read.
                        intent.putExtra("data_type", 1);
                        intent.putExtra("data", workStatus.getSalesId());
                        startActivity(intent);
                    }
                });
            }
        };
        // The handler later clears and refills salesList and notifies wrapperAdapter, instead of
        // calling setData again.
        salesAdapter.setData(salesList);

        wrapperAdapter = new WrapRecyclerAdapter<>(salesAdapter);

        refreshLayout.setAdapter(wrapperAdapter);

        // Pull-to-refresh reloads the whole list. The spinner is stopped when MSG_LOAD_SALES is
        // handled, on success and on failure alike.
        refreshLayout.setOnRefreshListener(new RefreshNestedLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSalesList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list loads on resume only while the fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            loadSalesList();
        }
    }

    public void loadSalesList() {
        // Only the token is sent; the reply returns as GET_SALES_WORK_LIST in
        // onReceiveHttpResponseEvent.
        Map<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());
        sendRequest(params, SalesManageHttpAction.GET_SALES_WORK_LIST);
    }

    /**
     * 离职员工下的粉丝数量
     */
    public void requestCountBindCustomer(int mSalesId) {
        // The id is sent as a decimal string. The reply's count, salesId, realName and storeName
        // drive the next step in MSG_COUNT_BIND_CUSTOMER.
        Map<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());
        params.put("salesId", String.valueOf(mSalesId));
        sendRequest(params, SalesManageHttpAction.COUNT_BIND_CUSTOMER);
    }


    /**
     * 离职员工
     */
    public void requestDismissSales(int mSalesId) {
        // Reached from the count step when no customers are bound; the reply's salesId selects
        // which row to remove.
        Map<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());
        params.put("salesId", String.valueOf(mSalesId));
        sendRequest(params, SalesManageHttpAction.DI_MISSION_SALES);
    }

    /**
     * 离职确认框
     */
    public void showQuitConfirmDialog(final int mSalesId) {
        // The dialog only asks. A positive answer requests the bound-customer count instead of
        // dismissing right away, while a negative answer or cancel does nothing.
        currentDialog = new MaterialDialog.Builder(context)

                .backgroundColor(Color.WHITE)
                .content("您正在操作导购离职，是否继续操作？")
                .positiveColorRes(R.color.dominant_color)
                .positiveText(R.string.confirm)
                .negativeColorRes(R.color.grey_text)
                .negativeText(R.string.cancel)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        requestCountBindCustomer(mSalesId);
                    }


                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                })
                .build();
        currentDialog.show();
    }



    /**
     * 若是有粉丝,则转移到指定店铺指定导购
     *
     * @param realName  被选择的员工的用户名字
     * @param salesId   被选择的员工的id
     * @param storeName 选择的员工的门店
     * @param count     需要转移的粉丝数量
     */
    public void showTransferFansDialog(final String realName, final int salesId, final String storeName, final int count) {
        // Confirming hands the four values to TransferFansActivity; this fragment sends no dismiss
        // request on this path. Cancelling leaves the salesperson listed.
        currentDialog = new MaterialDialog.Builder(context)

                .backgroundColor(Color.WHITE)
                .content("该导购还粉丝需要转移，需要进行转移粉丝操作")
                .positiveColorRes(R.color.dominant_color)
                .positiveText(R.string.confirm)
                .negativeColorRes(R.color.grey_text)
                .negativeText(R.string.cancel)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent intent = new Intent(context, TransferFansActivity.class);
                        intent.putExtra("realName", realName);
                        intent.putExtra("salesId", salesId);
                        intent.putExtra("storeName", storeName);
                        intent.putExtra("count", count);
                        startActivity(intent);
                    }


                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                })
                .build();
        currentDialog.show();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage message) {
        // When the base class reports the event as handled, nothing below runs. The method returns
        // true either way.
        if (!super.onReceiveHttpResponseEvent(message)) {
            //销售列表
            if (SalesManageHttpAction.GET_SALES_WORK_LIST.equals(message.actionEnum)) {
                // A list reply always reaches MSG_LOAD_SALES, with obj set only when salesWorkList
                // was parsed, so the spinner stops even on an error or an unexpected body.
                Message msg = this.messageHandler.obtainMessage(MSG_LOAD_SALES);
                if (message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    JSONObject jsonObject = JSONObject.parseObject(((String) message.obj));
                    if (jsonObject != null) {
                        // A body without salesWorkList goes through MSG_LOAD_SALES with a null obj
                        // too, so the refresh state is reset.
                        if (jsonObject.containsKey("salesWorkList")) {
                            msg.obj = JSONArray.parseArray(jsonObject.getString("salesWorkList"), SalesWorkStatus.class);
                        }
                        this.messageHandler.handleMessage(msg);
                    } else {
                        this.messageHandler.handleMessage(msg);
                    }
                } else {
                    // On failure, the handler runs first with a null obj, which stops the spinner
                    // and keeps the old rows; then the error is reported.
                    this.messageHandler.handleMessage(msg);
                    CommonUtils.handleHttpError(context, message);
                }
            }
            //解聘销售
            else if (SalesManageHttpAction.DI_MISSION_SALES.equals(message.actionEnum)) {
                // For dismiss and count replies, a failure only reports the error, and a success
                // with no body does nothing, so no dialog or row change follows.
                Message msg = this.messageHandler.obtainMessage(MSG_DI_MISSION_SALES);
                if (message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    if (message.obj != null) {
                        msg.obj = message.obj;
                        this.messageHandler.handleMessage(msg);
                    }
                } else {
                    CommonUtils.handleHttpError(context, message);
                }
            } else if (SalesManageHttpAction.COUNT_BIND_CUSTOMER.equals(message.actionEnum)) {
                Message msg = this.messageHandler.obtainMessage(MSG_COUNT_BIND_CUSTOMER);
                if (message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    if (message.obj != null) {
                        // The raw response string is passed on unparsed; the handler parses it.
                        msg.obj = message.obj;
                        this.messageHandler.handleMessage(msg);
                    }
                } else {
                    CommonUtils.handleHttpError(context, message);
                }
            }
        }
        return true;
    }

    /**
     * Holds the fragment only weakly; every message is dropped once the fragment has been
     * collected, because each case runs only after the null check.
     */
    private static class SalesMessageHandler extends Handler {

        private WeakReference<SalesListFragment> fragmentRef;

        public SalesMessageHandler(SalesListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            SalesListFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                switch (message.what) {
                    case MSG_LOAD_SALES:
                        @SuppressWarnings("unchecked")
                        List<SalesWorkStatus> workStatusList = (List<SalesWorkStatus>) message.obj;
                        // Only a non-empty list replaces the rows. A null or empty result, e.g.
                        // from a failed reload, leaves the last shown list in place.
                        if (workStatusList != null && workStatusList.size() > 0) {
                            fragment.salesList.clear();
                            fragment.salesList.addAll(workStatusList);
                            fragment.wrapperAdapter.notifyDataSetChanged();
                        }
                        // onRefreshComplete(false) is called only while refreshing, so a load
                        // started from onResume leaves the refresh state untouched.
                        if (fragment.refreshLayout.isRefreshing()) {
                            fragment.refreshLayout.onRefreshComplete(false);
                        }
                        break;
                    case MSG_COUNT_BIND_CUSTOMER:

                        // The count reply is a JSON object. Its salesId is used on every path, and
                        // realName and storeName are used when the transfer dialog opens.
                        JSONObject countJson = JSONObject.parseObject((String) message.obj);
                        String realName = countJson.getString("realName");
                        int salesId = countJson.getInteger("salesId");
                        String storeName = countJson.getString("storeName");

                        // A missing count is treated like zero. For example, count 3 opens the
                        // transfer dialog, while count 0 or no count sends the dismiss request at
                        // once.
                        if (countJson.containsKey("count")) {
                            int count = countJson.getInteger("count");
                            if (count > 0) {
                                fragment.showTransferFansDialog(realName, salesId, storeName, count);
                            } else {
                                fragment.requestDismissSales(salesId);
                            }
                        } else {
                            fragment.requestDismissSales(salesId);
                        }
                        break;
                    case MSG_DI_MISSION_SALES:
                        // The dismiss reply is expected to carry the dismissed salesId; without
                        // it, nothing changes on screen.
                        JSONObject jsonObject = JSONObject.parseObject((String) message.obj);
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("salesId")) {
                                // dismissedSalesId is unboxed for the == comparison below, so the match
                                // is by numeric value, not by reference.
                                Long dismissedSalesId = jsonObject.getLong("salesId");
                                // Only the first row with a matching id is removed, and
                                // notifyItemRemoved(i) passes that position to the wrapper. If no
                                // row matches, the list is unchanged and no toast is shown.
                                for (int i = 0; i < fragment.salesList.size(); i++) {
                                    if (dismissedSalesId == fragment.salesList.get(i).getSalesId()) {
                                        fragment.salesList.remove(i);
                                        fragment.wrapperAdapter.notifyItemRemoved(i);
                                        ToastUtils.show(fragment.context, "离职成功");
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
}
