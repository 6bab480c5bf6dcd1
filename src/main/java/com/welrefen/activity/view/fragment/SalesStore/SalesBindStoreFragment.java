/*
 * Shows the store a sales user is about to join and, on the bind button, sends a REGISTER_TO_STORE
 * request carrying the token, the store id and the invite code. Both the store and the code come
 * from the fragment arguments, so the page cannot be shown without them.
 */
package com.welrefen.activity.view.fragment.SalesStore;

import android.view.View;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.Store;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;
import com.welrefen.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认邀请码的门店（参数 data 门店、scanCode 邀请码）后加入门店（REGISTER_TO_STORE）；之后的角色登录由控制器完成
 */
public class SalesBindStoreFragment extends BaseTitleMultiFragment<GuideAppLike> {

    /**
     * Read from the "data" argument. findViews dereferences it for the name and the address, so
     * that argument must hold a Store.
     */
    private Store store;
    private String inviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sales_bind_store;
    }

    @Override
    protected void initData() {
        store = (Store) getArguments().getSerializable("data");
        inviteCode = getArguments().getString("scanCode");
    }

    @Override
    protected void findViews() {
        titleTextView.setText(R.string.bind_store);
        ((TextView) findView(R.id.store_name_text_view)).setText(store.getName());
        ((TextView) findView(R.id.store_address_text_view)).setText(store.getAddress());
        findView(R.id.bind_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bind_button) {
            Map<String, String> params = new HashMap<>();
            params.put("token", app.getToken());
            // All three values travel as strings, and the store id is written in decimal, so id 42
            // is sent as "42".
            params.put("storeId", String.valueOf(store.getId()));
            params.put("inviteCode", inviteCode);
            OneMultiEvent event = new OneMultiEvent();
            event.setHttpRequestParams(params);
            event.setActionEnum(UserHttpAction.REGISTER_TO_STORE);
            sendEvent(event);
        }
    }

    /**
     * Every response, whatever its status, goes to the shared error helper; nothing else is done
     * here.
     */
    @Override
    public void onHttpResponse(HttpResponseEventMessage message) {
        CommonUtils.showHttpError(context, message);
    }
}
