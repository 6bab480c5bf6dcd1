/*
 * Started service that fetches the current clerk's customers once per start and stores them
 * locally. onCreate registers on the EventBus, onStartCommand posts the request through
 * VolleyManager with the data type in the extra bundle, and the bus handler picks out its own
 * answers by message id. A successful answer stamps each customer with the clerk id and one shared
 * time, saves it, and records that time as the clerk's last update. The service stops itself once
 * no request it sent is still pending, and unregisters in onDestroy.
 */
package com.brivinex.eke.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.dao.CustomerDaoHelper;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.http.CustomerHttpAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新客流、最近联系人信息：data_type 1 取全部顾客，2 只取上次更新之后变化的顾客；存入本地顾客表
 */
public class CustomerUpdateService extends Service {

    /**
     * Requests in flight by message id; the bus carries every HTTP answer, so the handler ignores
     * any event whose msgId is not a key here.
     */
    private final Map<Long, Boolean> sentIds = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GuideAppLike app = GuideAppLike.getInstance();
        // A null intent or a missing extra falls back to 1, a full fetch.
        int dataType = intent == null ? 1 : intent.getIntExtra("data_type", 1);
        Map<String, String> params = new HashMap<>();
        params.put("token", app.getToken());
        if (dataType == 2) {
            // The key is the sales id with the suffix appended, so each clerk keeps his own
            // last-update time; for sales id 42 it reads "42customer_update_time".
            params.put("updateTime", String.valueOf(PreferenceUtils.getLong(this, app.getSalesId() + "customer_update_time")));
        }
        Bundle extra = new Bundle();
        // The type travels in the bundle because the response handler sees only the event and must
        // know whether this was a full fetch.
        extra.putInt("data_type", dataType);
        VolleyManager.post(sentIds, this, params, CustomerHttpAction.GET_CUSTOMER_LIST_BY_SALES, extra);
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // remove both checks membership and clears the id, so a second delivery of the same answer
        // is ignored.
        if (sentIds.remove(event.msgId) == null) {
            return;
        }
        GuideAppLike app = GuideAppLike.getInstance();
        if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            JSONObject result = JSONObject.parseObject((String) event.obj);
            // One timestamp for the whole batch, so every saved customer and the stored update
            // time agree.
            long now = System.currentTimeMillis();
            if (result != null && result.containsKey("customerInfoList")) {
                List<CustomerBean> customers = JSONObject.parseArray(result.getString("customerInfoList"), CustomerBean.class);
                for (CustomerBean customer : customers) {
                    customer.setOwnId(app.getSalesId());
                    customer.setUpdateTime(now);
                    CustomerDaoHelper.saveCustomer(app.getDaoSession(), customer);
                }
            }
            // Written on every success, even with no customerInfoList, so the next incremental
            // fetch starts from now.
            PreferenceUtils.putLong(this, app.getSalesId() + "customer_update_time", now);
            if (event.getData().getInt("data_type") == 1) {
                PreferenceUtils.putBoolean(this, app.getSalesId() + "got_customer_list_full", true);
            }
        }
        // Failed answers also reach this point, so the service stops once nothing is pending,
        // whatever the outcome.
        if (sentIds.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it the bus would keep delivering to, and
        // holding, the stopped service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
