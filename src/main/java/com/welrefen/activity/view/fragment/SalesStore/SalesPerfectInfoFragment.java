/*
 * A form for the sales user's nickname and real name, prefilled from the stored sales bean. Submit
 * trims both fields and sends nothing while either is blank. Otherwise it sends UPDATE_SALES_INFO
 * with the token and both values. The title back button and the system back both go through
 * onBackPressed, which asks the host to run onUserExit.
 */
package com.welrefen.activity.view.fragment.SalesStore;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;
import com.welrefen.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善个人信息：昵称和真实姓名（UPDATE_SALES_INFO），成功后控制器进入主页；不完善就返回则退出登录（控制器 onUserExit）
 */
public class SalesPerfectInfoFragment extends BaseTitleMultiFragment<GuideAppLike> {

    private EditText nameEditText;
    private EditText realNameEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sales_perfect_info;
    }

    @Override
    protected void findViews() {
        titleTextView.setText(R.string.perfect_info);
        nameEditText = (EditText) findView(R.id.name_edit_text);
        realNameEditText = (EditText) findView(R.id.real_name_edit_text);
        findView(R.id.submit_button).setOnClickListener(this);
        // Prefill is best effort: with no stored bean, or no sales inside it, both fields start
        // empty.
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        if (salesBean != null && salesBean.getSales() != null) {
            nameEditText.setText(salesBean.getSales().getName());
            realNameEditText.setText(salesBean.getSales().getRealName());
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called here, so the back image is handled by hand. It is routed
        // through onBackPressed, which gives the title button the same exit as system back.
        if (v.getId() == R.id.back_image_view) {
            onBackPressed();
        } else if (v.getId() == R.id.submit_button) {
            String name = nameEditText.getText().toString().trim();
            String realName = realNameEditText.getText().toString().trim();
            // Trimming comes first, so a value made only of spaces counts as empty and blocks the
            // request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(realName)) {
                ToastUtils.show(context, R.string.perfect_info_empty_hint);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", app.getToken());
            params.put("name", name);
            params.put("realName", realName);
            OneMultiEvent event = new OneMultiEvent();
            event.setHttpRequestParams(params);
            event.setActionEnum(UserHttpAction.UPDATE_SALES_INFO);
            sendEvent(event);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The event carries only a method name, with no params or bundle, and the method always
        // returns true.
        OneMultiEvent event = new OneMultiEvent();
        event.setMethodName("onUserExit");
        sendEvent(event);
        return true;
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage message) {
        CommonUtils.showHttpError(context, message);
    }
}
