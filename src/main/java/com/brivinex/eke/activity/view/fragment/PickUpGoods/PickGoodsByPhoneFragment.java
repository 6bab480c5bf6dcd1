/*
 * Collects an 11-digit phone number for the pick-up flow, with a switch to verification by pick-up
 * code. setupViews limits the field to digits and adds a watcher that enables the title bar's next
 * action only at 11 characters. It also routes the keyboard's done action into the same click
 * handler. A valid number is passed under "data" to PickGoodsDetailFragment, and this page then
 * finishes.
 */
package com.brivinex.eke.activity.view.fragment.PickUpGoods;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.controller.business.PickUpGoodsControlActivity;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;

/**
 * 验证用户手机号
 */

public class PickGoodsByPhoneFragment extends BaseTitleMultiFragment<GuideAppLike> {
    private TextView pickByPhoneText;
    private TextView pickByCodeText;
    private EditText phoneEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_goods_by_phone;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        pickByPhoneText = (TextView) findView(R.id.pick_by_phone_text_view);
        pickByCodeText = (TextView) findView(R.id.pick_by_code_text_view);
        phoneEditText = (EditText) findView(R.id.phone_edit_text);
    }

    @Override
    protected void setupViews() {
        // The right title view acts as the next button. It starts disabled and is enabled only by
        // the text watcher below.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(getResources().getColorStateList(R.color.selected_white));
        rightTextView.setText(R.string.next);
        rightTextView.setOnClickListener(this);
        rightTextView.setEnabled(false);

        pickByPhoneText.setOnClickListener(this);
        // The phone tab starts selected, since this page is the phone mode.
        pickByPhoneText.setSelected(true);
        pickByCodeText.setOnClickListener(this);

        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Calling onClick directly skips the right view's enabled state. A short number
            // therefore reaches the validation toast in onClick instead of being silently ignored.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 收起软键盘后按“下一步”处理
                hideSoftInput();
                onClick(rightTextView);
                return true;
            }
            return false;
            }
        });
        phoneEditText.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Only the ten digits are accepted from key input, so letters, spaces and signs
                // cannot be typed.
                return new char[] {'1','2','3','4','5','6','7','8','9','0'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // The length is counted after trimming. For example, 10 digits disable the next
                // view, and an 11th digit enables it and marks it selected, which the
                // selected_white colour state list can show.
                if (input.length() == 11) {
                    rightTextView.setEnabled(true);
                    rightTextView.setSelected(true);
                } else {
                    rightTextView.setEnabled(false);
                    rightTextView.setSelected(false);
                }
            }
        });
        // The soft keyboard is opened on the phone field with a 500 ms delay instead of during
        // setup.
        phoneEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(phoneEditText);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                finishPage();
                break;
            case R.id.right_text_view:
            case R.id.next_button: {
                String phoneNumber = phoneEditText.getText().toString();
                // The same 11-character rule is checked again here, because the keyboard's done
                // path arrives whether or not the next view is enabled.
                if (TextUtils.isEmpty(phoneNumber) || (phoneNumber.length() != 11)) {
                    ToastUtils.showToast(hostContext, "请输入正确的手机号码！");
                } else {
                    hideSoftInput();
                    // The detail fragment is started before this page finishes, so back from the
                    // detail screen does not return to the phone entry.
                    Intent intent = new Intent(hostContext, PickGoodsDetailFragment.class);
                    intent.putExtra("data", phoneNumber);
                    startFragment(intent);
                    finishPage();
                }
                break;
            }
            case R.id.pick_by_code_text_view: {
                // 提货码验证
                Intent intent = new Intent(hostContext, PickUpGoodsControlActivity.class);
                intent.putExtra("MULTI_FRAGMENT_CLASS_NAME", PickUpCodeFragment.class.getName());
                startActivity(intent);
                break;
            }
            default: break;
        }
    }
}
