/*
 * Hosts the shared-design screens, with DesignListFragment as the start fragment. Fragments call
 * the public query, delete, publish, detail and stock methods with a Bundle. Each method builds a
 * string parameter map carrying the session token and sends it through requestWithData together
 * with that same Bundle. Responses for all five actions go straight to onActivityResult without
 * processing. onCreate initialises MobSDK and caches the sales id that queryMyDesign sends.
 */
package com.welrefen.activity.controller.business;

import android.os.Bundle;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.http.GoodsHttpAction;
import com.welrefen.activity.http.ShowDesginAction;
import com.welrefen.activity.view.fragment.ShareDesign.DesignListFragment;
import com.mob.MobSDK;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享设计控制器
 */
public class ShareDesignControlActivity extends BaseOneActivity<GuideAppLike> {

    /**
     * Read once in onCreate, so queryMyDesign always sends the id read when the activity was
     * created.
     */
    private long salesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobSDK.init(mContext, "YOUR_MOB_APP_KEY",
                "YOUR_MOB_APP_SECRET");
        // Read after MobSDK initialisation and after super.onCreate, which sets up the mContext
        // used here.
        salesId = CommonUtils.getSalesId(mContext);
    }

    @Override
    protected Class getStartFragmentClass() {
        return DesignListFragment.class;
    }


    /**
     * 查询我的分享接口
     */
    public void queryMyDesign(Bundle data) {
        // index defaults to 0 when absent from the Bundle, and each request asks for a fixed
        // length of 6.
        int index = data.getInt("index");
        Map<String, String> map = new HashMap<>();
        map.put("salesId", String.valueOf(salesId));
        map.put("index", String.valueOf(index));
        map.put("length", String.valueOf(6));
        map.put("token", mApp.getToken());
        requestWithData(map, ShowDesginAction.QUERY_MY, data);
    }

    /**
     * 删除分享图
     */
    public void deleteDesign(Bundle data) {
        // sharePhotoId and currentPosition default to 0 when absent from the Bundle.
        int sharePhotoId = data.getInt("sharePhotoId");
        int currentPosition = data.getInt("currentPosition");
        Map<String, String> map = new HashMap<>();
        map.put("sharePhotoId", String.valueOf(sharePhotoId));
        map.put("token", mApp.getToken());
        // The list position is copied into the Bundle under position before that Bundle is passed
        // along with the request.
        data.putInt("position", currentPosition);
        requestWithData(map, ShowDesginAction.DELETE, data);
    }

    /**
     * 发布分享图
     */
    public void publishDesign(Bundle data) {
        // Strings are forwarded exactly as read, so a missing key puts a null value in the map.
        // shareLimitDelivery defaults to 0.
        String content = data.getString("content");
        String picArray = data.getString("picArray");
        String totalPrice = data.getString("totalPrice");
        String productArray = data.getString("productArray");
        int shareLimitDelivery = data.getInt("shareLimitDelivery");
        Map<String, String> map = new HashMap<>();
        map.put("picArray", picArray);
        map.put("content", content);
        map.put("totalPrice", totalPrice);
        map.put("productArray", productArray);
        map.put("shareLimitDelivery", String.valueOf(shareLimitDelivery));
        map.put("token", mApp.getToken());
        requestWithData(map, ShowDesginAction.INSERT, data);
    }

    /**
     * 获取分享图详情
     */
    public void queryDesignDetail(Bundle data) {
        int sharePhotoId = data.getInt("sharePhotoId");
        Map<String, String> map = new HashMap<>();
        map.put("sharePhotoId", String.valueOf(sharePhotoId));
        map.put("token", mApp.getToken());
        requestWithData(map, ShowDesginAction.DETAIL, data);
    }

    public void queryStockInfo(Bundle data) {
        // stockIdList is passed through unchanged, in whatever format the calling fragment built
        // it.
        String stockIdList = data.getString("stockIdList");
        Map<String, String> map = new HashMap<>();
        map.put("stockIdList", stockIdList);
        map.put("token", mApp.getToken());
        requestWithData(map, GoodsHttpAction.QUERY_STOCK_INFO, data);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Each of the five actions is forwarded unchanged. A new request method needs a matching
        // branch here for this class to forward its response.
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (ShowDesginAction.QUERY_MY.equals(event.actionEnum)) {
                onActivityResult(event);

            } else if (ShowDesginAction.DELETE.equals(event.actionEnum)) {
                onActivityResult(event);

            } else if (ShowDesginAction.INSERT.equals(event.actionEnum)) {
                onActivityResult(event);

            } else if (ShowDesginAction.DETAIL.equals(event.actionEnum)) {
                onActivityResult(event);

            } else if (GoodsHttpAction.QUERY_STOCK_INFO.equals(event.actionEnum)) {
                onActivityResult(event);

            }
        }

        return true;
    }
}
