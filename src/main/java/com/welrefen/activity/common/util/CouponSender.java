package com.welrefen.activity.common.util;

import android.content.Context;

import com.brivinex.eke.activity.http.OrderHttpAction;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.network.VolleyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * Gives a customer a coupon of the sales person: GRANT_COUPON_TO_CUSTOMER with the token, the
 * customer's id and the coupon params (CouponParamBuilder), and calls back once with the answer,
 * whatever it is.
 */
public class CouponSender {

    public interface CouponSendCallback {
        void onSendResult(HttpResponseEventMessage eventMessage);
    }

    /** The session is not needed: nothing is stored locally. */
    public static void send(Context context, AbstractDaoSession daoSession, String token, CustomerVo customer,
                            Map<String, Object> couponParams, CouponSendCallback callback) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> param : couponParams.entrySet()) {
            if (param.getValue() != null) {
                params.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        params.put("token", token);
        params.put("customerId", String.valueOf(customer.getId()));
        VolleyManager.getInstance(context); // makes sure the request layer runs
        PendingSend pending = new PendingSend(callback);
        EventBus.getDefault().register(pending);
        VolleyManager.post(pending.sentIds, pending, params, OrderHttpAction.GRANT_COUPON_TO_CUSTOMER, null);
    }

    /** Waits for the answer to its one request, then unregisters. */
    public static class PendingSend {

        final Map<Long, Boolean> sentIds = new HashMap<>();
        private final CouponSendCallback callback;

        PendingSend(CouponSendCallback callback) {
            this.callback = callback;
        }

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onHttpResponse(HttpResponseEventMessage message) {
            if (sentIds.remove(message.msgId) != null) {
                EventBus.getDefault().unregister(this);
                if (callback != null) {
                    callback.onSendResult(message);
                }
            }
        }
    }
}
