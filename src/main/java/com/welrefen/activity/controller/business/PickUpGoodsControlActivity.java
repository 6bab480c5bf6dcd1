/*
 * Drives goods pick-up, with PickUpCodeFragment as the root screen. A scan response is parsed into
 * an OrderListVo and opens OrderDetailFragment. A pick-up-order response opens
 * HandoverGoodsFragment. Each response is first forwarded to the current fragment through
 * onActivityResult, so the requesting screen sees failures as well as successes, and fragment
 * navigation happens only on success.
 */
package com.welrefen.activity.controller.business;

import com.alibaba.fastjson.JSONObject;
import com.welrefen.activity.R;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.brivinex.eke.activity.model.vo.OrderListVo;
import com.brivinex.eke.activity.view.fragment.PickUpGoods.HandoverGoodsFragment;
import com.brivinex.eke.activity.view.fragment.PickUpGoods.OrderDetailFragment;
import com.brivinex.eke.activity.view.fragment.PickUpGoods.PickUpCodeFragment;
import com.welrefen.activity.view.widget.onemulti.activity.BaseOneMultiActivity;
import com.welrefen.activity.view.widget.onemulti.model.BaseIntent;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提货管理控制器
 */

public class PickUpGoodsControlActivity extends BaseOneMultiActivity<GuideAppLike> {

    @Override
    protected Class getRootFragmentClass() {
        return PickUpCodeFragment.class;
    }

    /**
     * Branches run only for events the base class did not take. Any other action falls through
     * silently, and true is returned either way.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (OrderHttpAction.PICK_UP_SCAN.equals(event.actionEnum)) {
                onPickUpScanResult(event);
            } else if (OrderHttpAction.PICK_UP_ORDER.equals(event.actionEnum)) {
                onPickUpOrderResult(event);
            }

        }
        return true;
    }

    private void onPickUpScanResult(HttpResponseEventMessage event) {
        // The fragment is notified before the body is parsed, so it hears about the response even
        // when the body turns out to be unusable.
        onActivityResult(event);
        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            String response = (String) event.obj;
            JSONObject object = JSONObject.parseObject(response);
            // The body must be JSON with an orderVo key. A null parse, a missing key, or an
            // orderVo that maps to null all end with the scan-code error toast and no navigation.
            if (object == null || !object.containsKey("orderVo")) {
                ToastUtils.show(mContext, R.string.tip_pick_up_scan_code_error);
                return;
            }
            OrderListVo orderVo = object.getObject("orderVo", OrderListVo.class);
            if (orderVo == null) {
                ToastUtils.show(mContext, R.string.tip_pick_up_scan_code_error);
                return;
            }
            BaseIntent intent = new BaseIntent(PickUpGoodsControlActivity.this, OrderDetailFragment.class);
            // The parsed order reaches the detail fragment under the extra key data.
            intent.putExtra("data", orderVo);
            startFragment(intent);
        }
    }

    private void onPickUpOrderResult(HttpResponseEventMessage event) {
        onActivityResult(event);

        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            BaseIntent intent = new BaseIntent(PickUpGoodsControlActivity.this, HandoverGoodsFragment.class);
            // Unlike the scan path, this does not parse the response body. It passes on the
            // serializable data entry from the event's Bundle to the handover fragment.
            intent.putExtra("data", event.getData().getSerializable("data"));
            startFragment(intent);
        }
    }
}
