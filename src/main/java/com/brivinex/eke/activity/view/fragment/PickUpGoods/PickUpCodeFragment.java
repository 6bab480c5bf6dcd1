/*
 * Pick-up code check: the verify button reads the trimmed code, refuses a blank one with the hint
 * toast, then hides the keyboard, shows the loading dialog and hands a PICK_UP_SCAN request to the
 * controller through sendEventMessage. onHttpResponse keeps only answers to that action, closes
 * the loading dialog, and leaves it to CommonUtils.showHttpError what to show.
 */
package com.brivinex.eke.activity.view.fragment.PickUpGoods;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.http.OrderHttpAction;
import com.brivinex.eke.activity.view.widget.onemulti.fragment.BaseTitleActivityFragment;
import com.brivinex.eke.activity.view.widget.onemulti.model.BaseEventMessage;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.welrefen.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 提货码验证：输入提货码，经控制器发 PICK_UP_SCAN（token、code）；成功时控制器打开订单详情，
 * 这里只收起加载框，失败时提示（网络错误、errmsg 或 tip_pick_up_scan_code_error）
 */
public class PickUpCodeFragment extends BaseTitleActivityFragment<GuideAppLike> {

    private EditText codeEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_up_code;
    }

    @Override
    protected void findViews(LayoutInflater inflater) {
        codeEditText = (EditText) findView(R.id.pick_up_code_edit_text);
        // The fragment itself is the click listener; onClick handles the verify button and passes
        // any other id to the base class.
        findView(R.id.verify_button).setOnClickListener(this);
    }

    @Override
    protected void setupViews() {
        titleTextView.setText(R.string.pick_up_by_code);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.verify_button) {
            // Trimmed so a code of only spaces counts as empty and no surrounding spaces are sent.
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(context, R.string.pick_up_code_hint);
                return;
            }
            // The loading dialog opens before the request goes out; in this class only
            // onHttpResponse closes it.
            hideSoftInput();
            showLoading(R.string.app_loading);
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", appLike.getToken());
            params.put("code", code);
            BaseEventMessage eventMessage = new BaseEventMessage();
            eventMessage.setHttpRequestParams(params);
            eventMessage.setActionEnum(OrderHttpAction.PICK_UP_SCAN);
            sendEventMessage(eventMessage);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage event) {
        // Answers to other actions also reach this page, so only PICK_UP_SCAN closes the loading
        // dialog.
        if (!OrderHttpAction.PICK_UP_SCAN.equals(event.actionEnum)) {
            return;
        }
        dismissLoading();
        CommonUtils.showHttpError(context, event, R.string.tip_pick_up_scan_code_error);
    }
}
