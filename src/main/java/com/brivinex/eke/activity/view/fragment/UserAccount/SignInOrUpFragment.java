/*
 * Sign-in screen that takes a digits-only username and a password, runs sign-in or sign-up only
 * after storage and camera permissions are granted, and turns the results of sign-in, recovery and
 * sign-up into login events or a move to SignInFragment. A click first passes
 * checkPermissionSettingPrompt, then PermissionHelper.checkAndRequestPermissions with request code
 * 101 (sign in) or 102 (sign up). If that call returns false, onRequestPermissionsResult later
 * runs the same action for that code. attemptLogin sends a SALES_LOGIN event, and onHttpResponse
 * closes the loading indicator and shows any error.
 */
package com.brivinex.eke.activity.view.fragment.UserAccount;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.PermissionHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.WebViewUIActivity;
import com.welrefen.activity.controller.business.RecoveryAccountControlActivity;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.EncryptUtil;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseMultiFragment;
import com.qiakr.lib.manager.view.widget.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

public class SignInOrUpFragment extends
		BaseMultiFragment<GuideAppLike> implements
		View.OnClickListener, TextView.OnEditorActionListener {
	private ClearableEditText usernameEditText;
	private ClearableEditText passwordEditText;
	private TextView signUpTextView;
	private TextView forgetPasswordTextView;
	private Button signInButton;
	/**
	 * Trimmed username from the latest attemptLogin call; only that method reads or writes it.
	 */
	private String username;
	private ImageView logoImageView;//logo

	private TextView logoTextView;

	@Override
	protected void initWindow() {
		// ADJUST_PAN pans the window so the focused field stays visible above the keyboard,
		// instead of resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sign_in_or_up;
	}

	@Override
	protected void findViews() {
		signInButton = (Button) findView(R.id.sign_in_button);
		signUpTextView = (TextView) findView(R.id.sign_up_text_view);
		usernameEditText = (ClearableEditText) findView(R.id.username_edit_text);
		passwordEditText = (ClearableEditText) findView(R.id.password_edit_text);
		forgetPasswordTextView = (TextView) findView(R.id.forget_password_text_view);
		logoTextView = (TextView) findView(R.id.logo_text_view);
		logoImageView = (ImageView) findView(R.id.logo_image_view);
		logoTextView.setText("欢迎使用示例应用");
		logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	protected void setListeners() {
		// Keys are limited to the ten digits, and TYPE_CLASS_NUMBER makes the soft keyboard open
		// its numeric pad.
		usernameEditText.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER;
			}
		});
		// Both fields send IME actions to onEditorAction, so pressing Done in either one starts
		// sign-in.
		usernameEditText.setOnEditorActionListener(this);
		passwordEditText.setOnEditorActionListener(this);
		forgetPasswordTextView.setOnClickListener(this);
		signInButton.setOnClickListener(this);
		signUpTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_text_view:
			// onActivityResult checks resultCode before requestCode, so this screen returning 1026
			// or 1027 also leads to a login or to the sign-in page.
			startActivityForResult(new Intent(getActivity(), RecoveryAccountControlActivity.class), 0);
			break;
		case R.id.sign_in_button:
			/// 首先检查设置提示信息
			if (checkPermissionSettingPrompt()) {
				return;
			}
			/// 给权限，才会去登陆
			if (PermissionHelper.checkAndRequestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101)) {
				attemptLogin();
			}
			break;
		case R.id.sign_up_text_view:
			/// 首先检查设置提示信息
			if (checkPermissionSettingPrompt()) {
				return;
			}
			/// 给权限，才会去注册
			if (PermissionHelper.checkAndRequestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 102)) {
				// This intent is the same as the one built for code 102 in
				// onRequestPermissionsResult, so the two must be kept alike. Request code 1045
				// lets onActivityResult recognise this page's RESULT_OK.
				Intent intent = new Intent(mContext, WebViewUIActivity.class);
				intent.putExtra("name", NormalWebViewFragment.class.getSimpleName());
				intent.putExtra("data", "https://mall.example/mall5/supplier.html");
				startActivityForResult(intent, 1045);
			}
			break;
		}
	}

	@Override
	public void onHttpResponse(HttpResponseEventMessage message) {
		// Both login actions are handled the same way. A success does nothing here beyond hiding
		// the loading indicator. Any other eventType shows the response error, with
		// tip_login_in_fail as the message.
		if (UserHttpAction.ROLE_LOGIN.equals(message.actionEnum)) {
			dismissLoading();
			if (message.eventType != EventStatusEnum.SUCCESS.ordinal()) {
				CommonUtils.showResponseError(mContext, message, R.string.tip_login_in_fail);
			}
		} else if (UserHttpAction.SALES_LOGIN.equals(message.actionEnum)) {
			dismissLoading();
			if (message.eventType != EventStatusEnum.SUCCESS.ordinal()) {
				CommonUtils.showResponseError(mContext, message, R.string.tip_login_in_fail);
			}
		}
	}

	/**
	 * 检查权限被拒绝后，是否提示用户去设置那些权限。
	 *
	 * @return 返回是否提示。
	 */
	private boolean checkPermissionSettingPrompt() {
		// Returns true only when the dialog was shown, and callers then end the click without
		// asking for permissions.
		boolean needPrompt = false;
		if (CommonUtils.shouldPromptPermissionSetting(mContext)) {
			needPrompt = true;
			MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
					.title(R.string.common_dialog_title)
					.customView(R.layout.dialog_ask_open_setting, true)
					.cancelable(true)
					.positiveColorRes(R.color.dominant_color)
					.positiveText(R.string.ok)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							dialog.dismiss();
						}
					})
					.build();
			// These views come from the custom layout dialog_ask_open_setting, so they can only be
			// looked up after build().
			CheckBox noPromptLaterCheckbox = (CheckBox) materialDialog.getCustomView().findViewById(R.id.no_prompt_later);
			TextView messageTextView = (TextView) materialDialog.getCustomView().findViewById(R.id.dialog_ask_text);
			messageTextView.setText(getString(R.string.welrefen_ask_user_setting_protect));
			// Each toggle of the checkbox writes "not_prompt_tag" straight away, and the OK button
			// only closes the dialog.
			noPromptLaterCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						PreferenceUtils.putBoolean(mContext, "not_prompt_tag", true);
					} else {
						PreferenceUtils.putBoolean(mContext, "not_prompt_tag", false);
					}
				}
			});
			materialDialog.show();
		}
		return needPrompt;
	}

	/**
	 * 超时时间
	 */
	private long exitIntervalMillis = 2000L;
	/**
	 * 上次的时间
	 */
	private long lastBackPressTime = 0L;

	@Override
	public boolean onBackPressed() {
		// Two presses within 2000 ms exit the app. For example, with lastBackPressTime at 10000, a
		// press at 13000 (gap 3000) stores 13000 and shows the tip. A press at 14500 (gap 1500)
		// then force-exits and finishes the activity.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime >= exitIntervalMillis) {
			lastBackPressTime = currentTime;
			Toast.makeText(mContext, R.string.app_exit_tip, Toast.LENGTH_SHORT).show();
		} else {
			mAppLike.forceExit();
			finishActivity();
		}
		// Returns true on both paths, so the back event is always consumed here.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On denial, the settings dialog appears only when PermissionHelper builds a non-empty
		// message.
		if (PermissionHelper.checkGrantResults(grantResults) != PackageManager.PERMISSION_GRANTED) {
			String message = PermissionHelper.getDeniedPermissionMessage(mContext, permissions, grantResults);
			if (!TextUtils.isEmpty(message)) {
				PermissionHelper.showPermissionSettingDialog(mContext, message);
			}
		} else {
			/// 权限已经被用户给了，所以直接进相应的操作
			switch (requestCode) {
			case 101:
				attemptLogin();
				break;
			case 102:
				Intent intent = new Intent(mContext, WebViewUIActivity.class);
				intent.putExtra("name", NormalWebViewFragment.class.getSimpleName());
				intent.putExtra("data", "https://mall.example/mall5/supplier.html");
				startActivityForResult(intent, 1045);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 1026 or 1027 is acted on whatever the request code was. Reaching
		// SignInFragment through the third branch needs both request code 1045 and RESULT_OK (-1).
		if (resultCode == 1026) {
			login(data.getExtras());
		} else if (resultCode == 1027) {
			ToastUtils.show(mContext, "注册成功，请登录");
			startFragment(new Intent(getActivity(), SignInFragment.class));
		} else if (requestCode == 1045 && resultCode == Activity.RESULT_OK) {
			startFragment(new Intent(getActivity(), SignInFragment.class));
		}
	}

	/**
	 * Both values are trimmed before checking. Empty input is checked first, then length, so "
	 * 12345 " trims to five characters and gets the six-character tip.
	 */
	private void attemptLogin() {
		username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			ToastUtils.showRes(mContext, R.string.login_input_empty_hint);
		} else if (password.length() < 6) {
			ToastUtils.showRes(mContext, R.string.tip_password_six);
		} else {
			// The loading indicator shown here is closed in onHttpResponse when the SALES_LOGIN
			// reply arrives.
			showProgressDialog(R.string.logging_in, false);
			OneMultiEvent event = new OneMultiEvent();
			Map<String, String> params = new HashMap<>();
			params.put("username", username);
			params.put("password", password);
			params.put("", String.valueOf(false));
			params.put("clientType", String.valueOf(CommonUtils.getClientType(mContext)));
			params.put("", ScreenUtil.getDeviceId(mContext));
			params.put("androidToken", JPushInterface.getRegistrationID(mContext));
			event.setHttpRequestParams(params);
			// Besides the request parameters, the event's bundle carries login_type 1 and the same
			// username and password for whatever handles the event.
			Bundle bundle = new Bundle();
			bundle.putInt("login_type", 1);
			bundle.putString("username", username);
			bundle.putString("password", password);
			event.setBundle(bundle);
			event.setActionEnum(UserHttpAction.SALES_LOGIN);
			sendEvent(event);
		}
	}

	/**
	 * Sends a "login" event built from the extras of a returned activity. The "password" entry is
	 * swapped for its EncryptUtil.encrypt form, and loginRole is set to "1".
	 */
	private void login(Bundle bundle) {
		showLoading();
		OneMultiEvent event = new OneMultiEvent();
		// Appending "" gives a String even when the key is absent, in which case the text "null"
		// is encrypted.
		String password = bundle.getString("password") + "";
		String encryptedPassword = EncryptUtil.encrypt(password);
		bundle.remove("password");
		bundle.putString("password", encryptedPassword);
		bundle.putString("loginRole", String.valueOf(1));
		event.setBundle(bundle);
		event.setMethodName("login");
		sendEvent(event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done follows the same path as tapping the sign-in button, permission checks included.
		// Other actions return false so the default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideSoftInput();
			onClick(signInButton);
			return true;
		}
		return false;
	}

}
