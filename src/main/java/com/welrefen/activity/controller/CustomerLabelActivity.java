/*
 * Keeps two label lists for one customer and changes the screen only after the server replies.
 * readIntentExtras loads the lists and refreshLabelViews draws them into the flow layout. Each tap
 * or typed name goes out through sendLabelRequest or removeCustomerTag, with the label object
 * packed in the request Bundle. onReceiveHttpResponseEvent reads that object back, updates the
 * list entry and redraws. A CustomerLabel's able flag is cleared while its request is pending and
 * set again on any reply, so a second tap cannot send a duplicate. The same list objects are
 * handed back to the caller on leaving.
 */
package com.welrefen.activity.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.activity.BaseTitleHttpEventDispatchActivity;
import com.qiakr.lib.manager.common.utils.LabelIdUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.welrefen.activity.R;
import com.welrefen.activity.http.LabelHttpAction;
import com.welrefen.activity.model.vo.CustomerLabel;
import com.welrefen.activity.model.vo.LabelItemDetailListVo;
import com.welrefen.activity.view.widget.FlowLayout.FlowLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits one customer's labels. A tap on a label of the clerk (CustomerLabel) gives it to the
 * customer (ADD_CUSTOMER_LABEL) or takes it away (REMOVE_CUSTOMER_LABEL by tagName); a tap on a
 * store label (LabelItemDetailListVo) takes it away (REMOVE_CUSTOMER_LABEL by tagId); a typed name
 * is added as a new label. Each change is sent at once and shown once the server accepts it.
 * Leaving, by "done" or back, returns RESULT_OK with the lists under "data" and "data_another".
 */
@SuppressWarnings("unchecked")
public class CustomerLabelActivity extends BaseTitleHttpEventDispatchActivity<GuideAppLike> implements View.OnClickListener {

    /**
     * Sent as the customerId parameter of every request; it is 0 when the extra is missing.
     */
    private long customerId;
    /**
     * The clerk's labels, where hasTag 1 marks those the customer has. Responses change these
     * entries in place, and onBackPressed returns this list.
     */
    private List<CustomerLabel> customerLabels;
    /**
     * Store labels the customer has, always drawn as checked. A successful removal deletes the
     * entry with the same id.
     */
    private List<LabelItemDetailListVo> newCustomerLabels;
    /**
     * When true, showCustomerInfo focuses the name field and asks for the soft keyboard.
     */
    private boolean showSoftInput;

    private EditText labelNameEdit;
    private FlowLayout labelFlowLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_label;
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        customerId = intent.getLongExtra("customer_id", 0);
        customerLabels = (List<CustomerLabel>) intent.getSerializableExtra("data");
        // Missing extras become empty lists. The draw loops, findLabel and add() then need no null
        // checks, and onBackPressed always returns two lists.
        if (customerLabels == null)
            customerLabels = new ArrayList<CustomerLabel>();
        newCustomerLabels = (List<LabelItemDetailListVo>) intent.getSerializableExtra("data_another");
        if (newCustomerLabels == null)
            newCustomerLabels = new ArrayList<LabelItemDetailListVo>();
        showSoftInput = intent.getBooleanExtra("show_soft_input", false);
    }

    @Override
    protected void bindViews() {
        labelNameEdit = (EditText) findViewById(R.id.label_name_edit_text);
        labelFlowLayout = (FlowLayout) findViewById(R.id.label_flow_layout);
        Button addLabelButton = (Button) findViewById(R.id.add_label_button);
        addLabelButton.setOnClickListener(this);
        TextView doneText = (TextView) findViewById(R.id.right_text_view);
        doneText.setText(R.string.customer_label_done);
        doneText.setVisibility(View.VISIBLE);
        doneText.setOnClickListener(this);
        findViewById(R.id.back_image_view).setOnClickListener(this);
    }

    @Override
    protected void showCustomerInfo() {
        titleTextView.setText(R.string.customer_label_title);
        refreshLabelViews();
        if (showSoftInput) {
            labelNameEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back image and the done text go through onBackPressed, so the edited lists are
        // returned however the page is left.
        switch (v.getId()) {
            case R.id.back_image_view:
            case R.id.right_text_view:
                onBackPressed();
                break;
            case R.id.add_label_button:
                addTypedLabel();
                break;
        }
    }

    /**
     * A typed name that is already a label of the list gives that label to the customer; any
     * other name is sent as a new label.
     */
    private void addTypedLabel() {
        // Trimmed so that " vip " and "vip" match the same listed label. A name that is empty
        // after trimming sends nothing.
        String tagName = labelNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tagName))
            return;
        CustomerLabel customerLabel = findLabel(tagName);
        if (customerLabel == null) {
            // A new label is not put in customerLabels here. The response handler appends it only
            // once the server accepts it.
            customerLabel = new CustomerLabel();
            customerLabel.setTagName(tagName);
            customerLabel.setId(LabelIdUtils.getLabelId(tagName));
        } else if (customerLabel.getHasTag() == 1 || !customerLabel.isAble()) {
            labelNameEdit.setText("");
            return;
        }
        // Marks the request as pending; onReceiveHttpResponseEvent sets able back to true on any
        // reply.
        customerLabel.setAble(false);
        sendLabelRequest(customerLabel, LabelHttpAction.ADD_CUSTOMER_LABEL);
    }

    /**
     * Scans linearly and returns the first label whose tagName equals the name exactly, case
     * included, or null. It serves both typed names and the placing of a successful add.
     */
    private CustomerLabel findLabel(String tagName) {
        for (CustomerLabel customerLabel : customerLabels) {
            if (tagName.equals(customerLabel.getTagName()))
                return customerLabel;
        }
        return null;
    }

    /**
     * Adds or removes by tagName, as the action says. The label travels in the Bundle under
     * "data", which tells the response handler to update a CustomerLabel.
     */
    private void sendLabelRequest(CustomerLabel customerLabel, LabelHttpAction action) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerId", String.valueOf(customerId));
        param.put("tagName", customerLabel.getTagName());

        final Bundle bundle = new Bundle();
        bundle.putSerializable("data", customerLabel);

        sendHttpRequest(param, action, bundle);
    }

    /**
     * Removes a store label by its numeric id. The label is packed under "data_another", so the
     * handler finds no "data" entry and takes the store-label branch.
     */
    private void removeCustomerTag(LabelItemDetailListVo labelVo) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mApp.getToken());
        param.put("customerId", String.valueOf(customerId));
        param.put("tagId", String.valueOf(labelVo.getId()));

        final Bundle bundle = new Bundle();
        bundle.putSerializable("data_another", labelVo);

        sendHttpRequest(param, LabelHttpAction.REMOVE_CUSTOMER_LABEL, bundle);
    }

    /**
     * The clerk's labels first, checked when the customer has them, then the store labels, always
     * checked.
     */
    private void refreshLabelViews() {
        // Redraws from scratch; without this clear, each refresh would append a second copy of
        // every label.
        labelFlowLayout.removeAllViews();
        for (final CustomerLabel customerLabel : customerLabels) {
            CheckedTextView tagNameTextView = addLabelItem(customerLabel.getTagName(), customerLabel.getHasTag() == 1);
            tagNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customerLabel.isAble()) {
                        customerLabel.setAble(false);
                        // The current state picks the action: hasTag 1 sends
                        // REMOVE_CUSTOMER_LABEL, and any other value sends ADD_CUSTOMER_LABEL.
                        sendLabelRequest(customerLabel, customerLabel.getHasTag() == 1
                                ? LabelHttpAction.REMOVE_CUSTOMER_LABEL : LabelHttpAction.ADD_CUSTOMER_LABEL);
                    }
                }
            });
        }
        for (final LabelItemDetailListVo labelVo : newCustomerLabels) {
            // Store labels are always checked, and a tap on one always asks to remove it.
            CheckedTextView tagNameTextView = addLabelItem(labelVo.getName(), true);
            tagNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeCustomerTag(labelVo);
                }
            });
        }
    }

    private CheckedTextView addLabelItem(String name, boolean checked) {
        // Inflated with no parent. Each label gets a fresh item view, added to the flow layout in
        // list order.
        View labelItem = LayoutInflater.from(mContext).inflate(R.layout.chat_label_view_item, null);
        CheckedTextView tagNameTextView = (CheckedTextView) labelItem.findViewById(R.id.ctv_label);
        tagNameTextView.setText(name);
        tagNameTextView.setChecked(checked);
        labelFlowLayout.addView(labelItem);
        return tagNameTextView;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage eventMessage) {
        // Only events the base class does not claim, that is when it returns false, are handled
        // here.
        if (!super.onReceiveHttpResponseEvent(eventMessage)) {
            Bundle bundle = eventMessage.getData();
            // Null for replies to removeCustomerTag, whose Bundle holds the label under
            // "data_another".
            CustomerLabel customerLabel = (CustomerLabel) bundle.getSerializable("data");
            // Re-enabled on success and failure alike, so a label whose request failed can be
            // tapped again.
            if (customerLabel != null)
                customerLabel.setAble(true);

            if (LabelHttpAction.ADD_CUSTOMER_LABEL.equals(eventMessage.actionEnum)) {
                // FAIL shows a network error, while any other status that is not SUCCESS shows
                // add_label_fail.
                if (eventMessage.eventType == EventStatusEnum.FAIL.ordinal()) {
                    ToastUtils.showToast(mContext, R.string.tip_network_error);
                } else if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // Found by name, so a listed label is updated in place and a newly typed one
                    // is appended exactly once.
                    CustomerLabel listed = findLabel(customerLabel.getTagName());
                    if (listed == null) {
                        // A label new to the clerk: the label groups reload when next shown.
                        listed = customerLabel;
                        customerLabels.add(listed);
                        PreferenceUtils.putBoolean(mContext, "new_label_index", true);
                    }
                    listed.setHasTag(1);
                    // The count rises by one; for example, 3 becomes 4.
                    listed.setCount(listed.getCount() + 1);
                    // Cleared only on success, so the typed name stays for another try after a
                    // failure.
                    labelNameEdit.setText("");
                    refreshLabelViews();
                } else {
                    ToastUtils.showToast(mContext, R.string.add_label_fail);
                }
            } else if (LabelHttpAction.REMOVE_CUSTOMER_LABEL.equals(eventMessage.actionEnum)) {
                if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    if (customerLabel != null) {
                        customerLabel.setHasTag(0);
                        // The count falls by one but never below zero: 2 becomes 1, and 0 stays 0.
                        customerLabel.setCount(Math.max(0, customerLabel.getCount() - 1));
                    } else {
                        LabelItemDetailListVo labelVo = (LabelItemDetailListVo) bundle.getSerializable("data_another");
                        // Matches by id and removes only the first match. A null labelVo skips the
                        // loop and leaves the list as it is.
                        for (int i = 0; labelVo != null && i < newCustomerLabels.size(); i++) {
                            if (newCustomerLabels.get(i).getId() == labelVo.getId()) {
                                newCustomerLabels.remove(i);
                                break;
                            }
                        }
                    }
                    refreshLabelViews();
                } else {
                    ToastUtils.showToast(mContext, R.string.add_customer_tag_fail);
                }
            }
        }
        // Always true, so every event is reported as consumed whatever its action or status.
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both lists go back under their original keys, with RESULT_OK even when nothing changed.
        // The casts hold because each list is either the Serializable extra it came from or a new
        // ArrayList.
        bundle.putSerializable("data", (Serializable) customerLabels);
        bundle.putSerializable("data_another", (Serializable) newCustomerLabels);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
