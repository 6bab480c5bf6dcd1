/*
 * Shows the group's latest notice and lets the user publish a new one. loadData sends its own
 * request for the latest notice, and onReceiveHttpResponseEvent fills the content and time views
 * from the reply. Publishing is sent as an OneMultiEvent through sendEvent, and its reply arrives
 * in onHttpResponse, which shows the sent text with the device's current time. Both paths end in
 * showNotice, the only method that writes the two notice views.
 */
package com.welrefen.activity.view.fragment.GroupNotice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.common.utils.DateUtil;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleHttpEventDispatchFragment;
import com.welrefen.activity.R;
import com.welrefen.activity.http.BossHttpAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 小组公告：显示最新一条公告（自己请求），发布新公告（经控制器请求，回应由控制器转回）
 */
public class NoticeViewerFragment extends BaseTitleHttpEventDispatchFragment<GuideAppLike> {

    private TextView contentTextView;
    private TextView timeTextView;
    private EditText noticeEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice_viewer;
    }

    @Override
    protected void findViews() {
        titleTextView.setText(R.string.title_group_notice);
        contentTextView = (TextView) findView(R.id.notice_content_text_view);
        timeTextView = (TextView) findView(R.id.notice_time_text_view);
        noticeEditText = (EditText) findView(R.id.notice_edit_text);
        // The fragment is its own click listener, and onClick tells the publish button apart by
        // id.
        findView(R.id.publish_button).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());
        sendRequest(params, BossHttpAction.GET_LATEST_GROUP_NOTICE);
    }

    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // The base class gets the first look. If it reports the event as handled, nothing here
        // runs, and the method still returns true on every path.
        if (!super.onReceiveHttpResponseEvent(event)) {
            if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                // A null parse result and a reply without groupNotice both leave the views as they
                // were.
                JSONObject result = JSONObject.parseObject((String) event.obj);
                JSONObject notice = result == null ? null : result.getJSONObject("groupNotice");
                if (notice != null) {
                    // getLongValue gives 0 when gmtCreate is missing, so the time view then shows
                    // the formatted epoch zero.
                    showNotice(notice.getString("content"), notice.getLongValue("gmtCreate"));
                }
            } else {
                // Any event type other than SUCCESS shows the error helper's message.
                CommonUtils.showHttpError(context, event);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.publish_button) {
            // Trimmed first, so whitespace-only input counts as empty and gets the toast instead
            // of a request.
            String content = noticeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(context, R.string.group_notice_empty);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", appLike.getToken());
            params.put("content", content);
            Bundle bundle = new Bundle();
            // onHttpResponse reads the published text back under this same key from
            // event.getData(), so both keys must match.
            bundle.putString("content", content);
            OneMultiEvent event = new OneMultiEvent();
            event.setHttpRequestParams(params);
            event.setBundle(bundle);
            event.setActionEnum(BossHttpAction.PUBLISH_GROUP_NOTICE);
            sendEvent(event);
        }
    }

    /**
     * The answer to a publish, handed on by the controller: the published text becomes the latest.
     */
    @Override
    public void onHttpResponse(HttpResponseEventMessage event) {
        if (event.eventType != EventStatusEnum.SUCCESS.ordinal()) {
            CommonUtils.showHttpError(context, event);
            return;
        }
        ToastUtils.show(context, R.string.group_notice_published);
        // The reply body is not parsed. The shown time is the local clock at receipt, not a server
        // time.
        showNotice(event.getData().getString("content"), System.currentTimeMillis());
        // Cleared only on success; after an error the typed text stays for another try.
        noticeEditText.setText("");
    }

    /**
     * formatTime receives milliseconds, which is the unit of both System.currentTimeMillis and the
     * gmtCreate value above.
     */
    private void showNotice(String content, long time) {
        contentTextView.setText(content);
        timeTextView.setText(DateUtil.formatTime(time));
    }
}
