/*
 * Runs password recovery on one screen. loadData fetches an image code, and tapping the image
 * fetches a new one. The SMS and voice buttons ask for a verification code using the phone and
 * image code. Submit sends phone, verification code and new password. Every request goes through
 * request, which wraps params and an optional bundle in an OneMultiEvent for sendEvent. Replies
 * return through onHttpResponse, which first filters failures and then branches on actionEnum. No
 * state is kept between calls except what the views hold.
 */
package com.welrefen.activity.view.fragment.RecoveryAccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.http.HttpAction;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;
import com.welrefen.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：手机号、图形验证码、短信或语音验证码、新密码
 */
public class FindPasswordStepAFragment extends BaseTitleMultiFragment<GuideAppLike> {

    private EditText phoneEditText;
    private EditText imageCodeEditText;
    private ImageView imageCodeImageView;
    private EditText verifyCodeEditText;
    private EditText passwordEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_password;
    }

    @Override
    protected void findViews() {
        titleTextView.setText(R.string.forget_password);
        phoneEditText = (EditText) findView(R.id.phone_edit_text);
        imageCodeEditText = (EditText) findView(R.id.image_code_edit_text);
        imageCodeImageView = (ImageView) findView(R.id.image_code_image_view);
        verifyCodeEditText = (EditText) findView(R.id.verify_code_edit_text);
        passwordEditText = (EditText) findView(R.id.new_password_edit_text);
        imageCodeImageView.setOnClickListener(this);
        findView(R.id.sms_code_button).setOnClickListener(this);
        findView(R.id.voice_code_button).setOnClickListener(this);
        findView(R.id.submit_button).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The image code request needs no parameters, so it sends an empty map and no bundle.
        request(UserHttpAction.GET_IMAGE_AUTH_CODE, new HashMap<String, String>(), null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before branching because the SMS, voice and submit branches all need it, even
        // though the image branch does not.
        String phone = phoneEditText.getText().toString().trim();
        if (v.getId() == R.id.image_code_image_view) {
            // Reuses loadData, so tapping the image simply fetches a fresh code and the reply
            // replaces the picture.
            loadData();
        } else if (v.getId() == R.id.sms_code_button || v.getId() == R.id.voice_code_button) {
            // Both the phone and the image code must be non-empty before any code is requested;
            // otherwise a toast shows and nothing is sent.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(imageCodeEditText.getText())) {
                ToastUtils.show(context, R.string.find_password_code_hint);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("imageCode", imageCodeEditText.getText().toString().trim());
            // One branch serves both buttons. The parameters are identical, and only the action
            // chosen from the clicked id differs.
            request(v.getId() == R.id.sms_code_button ? UserHttpAction.GET_MODIFY_PASSWORD_SMS_VERIFY_CODE
                    : UserHttpAction.GET_MODIFY_PASSWORD_VOICE_VERIFY_CODE, params, null);
        } else if (v.getId() == R.id.submit_button) {
            String password = passwordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCodeEditText.getText()) || TextUtils.isEmpty(password)) {
                ToastUtils.show(context, R.string.find_password_empty_hint);
                return;
            }
            // Length is counted after trimming. For example, "  abc12 " trims to 5 characters and
            // gets the six-character toast.
            if (password.length() < 6) {
                ToastUtils.show(context, R.string.tip_password_six);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("verifyCode", verifyCodeEditText.getText().toString().trim());
            params.put("password", password);
            Bundle bundle = new Bundle();
            // The new password also rides in the bundle. onHttpResponse here does not read it.
            bundle.putString("password", password);
            request(UserHttpAction.MODIFY_PASSWORD, params, bundle);
        }
    }

    /**
     * Single exit for all four requests. A null bundle is passed whenever no extra data needs to
     * travel with the event.
     */
    private void request(HttpAction action, Map<String, String> params, Bundle bundle) {
        OneMultiEvent event = new OneMultiEvent();
        event.setHttpRequestParams(params);
        event.setBundle(bundle);
        event.setActionEnum(action);
        sendEvent(event);
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage message) {
        // Checked before any action, so a failure of any request, including the password change,
        // shows the error helper's message.
        if (message.eventType != EventStatusEnum.SUCCESS.ordinal()) {
            CommonUtils.showHttpError(context, message);
        } else if (UserHttpAction.GET_IMAGE_AUTH_CODE.equals(message.actionEnum)) {
            JSONObject result = JSONObject.parseObject((String) message.obj);
            // A null parse result leaves the current image in place.
            if (result != null) {
                imageLoader.displayImage(result.getString("imageUrl"), imageCodeImageView);
            }
        } else if (UserHttpAction.GET_MODIFY_PASSWORD_SMS_VERIFY_CODE.equals(message.actionEnum)
                || UserHttpAction.GET_MODIFY_PASSWORD_VOICE_VERIFY_CODE.equals(message.actionEnum)) {
            // One toast serves both the SMS and the voice code, since the reply carries nothing
            // this screen uses.
            ToastUtils.show(context, R.string.find_password_code_sent);
        }
    }
}
