/*
 * Reads an invite code and, on next, sends STORE_INFO with the token and the trimmed code. The
 * code also rides in the event bundle under "scanCode". Responses are split in two: a FAIL whose
 * body is still JSON means no store matched, and any other response goes to the shared error
 * helper.
 */
package com.welrefen.activity.view.fragment.SalesStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;
import com.welrefen.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入门店邀请码：查询门店（STORE_INFO，邀请码随 Bundle scanCode 带回），找到门店后控制器打开绑定页
 */
public class StoreInviteCodeFragment extends BaseTitleMultiFragment<GuideAppLike> {

    private EditText inviteCodeEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_invite_code;
    }

    @Override
    protected void findViews() {
        titleTextView.setText(R.string.bind_store);
        inviteCodeEditText = (EditText) findView(R.id.invite_code_edit_text);
        findView(R.id.next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.next_button) {
            String inviteCode = inviteCodeEditText.getText().toString().trim();
            // A blank or all-space code shows a hint and sends nothing.
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtils.show(context, R.string.store_invite_code_hint);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", app.getToken());
            params.put("inviteCode", inviteCode);
            Bundle bundle = new Bundle();
            bundle.putString("scanCode", inviteCode);
            OneMultiEvent event = new OneMultiEvent();
            event.setHttpRequestParams(params);
            event.setBundle(bundle);
            event.setActionEnum(UserHttpAction.STORE_INFO);
            sendEvent(event);
        }
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage message) {
        // FAIL alone does not decide the message, because failures of other kinds also arrive as
        // FAIL. The shape of the body picks between "store not found" and the generic error.
        if (message.eventType == EventStatusEnum.FAIL.ordinal() && isResultBody(message.obj)) {
            // 控制器把没有 store 的结果改成了 FAIL，obj 仍是结果 JSON；网络失败的 obj 是错误说明
            ToastUtils.show(context, R.string.store_not_found);
        } else {
            CommonUtils.showHttpError(context, message);
        }
    }

    /**
     * True only for a String that fastjson parses into a non-null JSONObject. Plain error text
     * such as "timeout" throws inside the parse and gives false, and so does a JSON array or any
     * non-String object.
     */
    private static boolean isResultBody(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        try {
            return JSON.parseObject((String) obj) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
