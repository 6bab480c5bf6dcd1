/*
 * A vertical block with a name label over a FlowLayout of option chips. Every refresh rebuilds it
 * from itemVo and reads the chosen state from itemCacheVo. A tap on a chip writes the choice into
 * itemCacheVo and rebuilds the chips. Only single-choice taps on the allStore or isBind fields
 * reach the listener. Because refresh reads itemCacheVo, the cache item has to be set before the
 * condition item.
 */
package com.welrefen.activity.view.widget.clientcondition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinex.eke.activity.model.vo.ClientSiftConditionItemVo;
import com.brivinex.eke.activity.model.vo.Sales;
import com.welrefen.activity.R;
import com.welrefen.activity.model.vo.ClientSiftConditionItemCacheVo;
import com.welrefen.activity.view.widget.FlowLayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * One customer filter condition: its name and its options; a tap chooses an option into the cache
 * item (multi == 1: toggles it among the chosen ones). Choosing the scope (allStore) or the binding
 * (isBind) tells the listener. create gives the view the condition's field needs.
 */
public class ClientConditionView extends LinearLayout {

    /** What the page hears from a condition view. */
    public interface OnItemClickListener {
        /**
         * Within this class only onBindChanged and onAllStoreChanged are called.
         */
        void onBindChanged(boolean checked);

        void onAllStoreChanged(boolean checked);

        void onLoadRequested(int page);

        void onSalesSelected(Sales sales);
    }

    /**
     * The condition's definition: name, options, field and multi flag.
     */
    protected ClientSiftConditionItemVo itemVo;
    /**
     * Holds the choice this view edits and shows. The setter stores the caller's object itself, so
     * every tap changes that object directly.
     */
    protected ClientSiftConditionItemCacheVo itemCacheVo;
    protected OnItemClickListener listener;
    private final TextView nameTextView;
    private final FlowLayout optionLayout;

    public ClientConditionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        // 12dp on the left and right, and half that, 6dp, above and below.
        int padding = dp(12);
        setPadding(padding, padding / 2, padding, padding / 2);
        nameTextView = new TextView(context);
        nameTextView.setTextColor(getResources().getColor(R.color.title_text));
        addView(nameTextView);
        optionLayout = new FlowLayout(context);
        addView(optionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The view for the condition: a sales picker for salesId, paged tags for tags, options otherwise.
     */
    public static ClientConditionView create(Context context, ViewGroup parent, ClientSiftConditionItemVo itemVo) {
        // The field name alone picks the class; any field other than salesId and tags gets this
        // base view.
        ClientConditionView view;
        if ("salesId".equals(itemVo.getField())) {
            view = new SingleSpinnerClientConditionView(context);
        } else if ("tags".equals(itemVo.getField())) {
            view = new RandomMoreChoiceClientConditionView(context);
        } else {
            view = new ClientConditionView(context);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public ClientSiftConditionItemVo getClientSiftConditionItemVo() {
        return itemVo;
    }

    public void setClientSiftConditionItemVo(ClientSiftConditionItemVo itemVo) {
        // refresh runs at once and isChosen reads itemCacheVo in both the single and the multi
        // case, so the cache item must already be set.
        this.itemVo = itemVo;
        refresh();
    }

    public ClientSiftConditionItemCacheVo getClientSiftConditionItemCacheVo() {
        return itemCacheVo;
    }

    public void setClientSiftConditionItemCacheVo(ClientSiftConditionItemCacheVo itemCacheVo) {
        this.itemCacheVo = itemCacheVo;
    }

    public void setClientOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the name and the options again, the chosen ones selected. */
    public void refresh() {
        nameTextView.setText(itemVo.getName());
        // All chips are dropped and created again on every call; no chip view survives a refresh.
        optionLayout.removeAllViews();
        for (final String option : itemVo.getOptions()) {
            addOptionView(option, isChosen(option), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClick(option);
                }
            });
        }
    }

    /** Forgets the choice, without telling the listener. */
    public void reset() {
        // Clears the single choice and its key, and empties the multi set while keeping the same
        // set object.
        if (null != itemCacheVo) {
            itemCacheVo.setOption(null);
            itemCacheVo.setOptionKey(null);
            if (null != itemCacheVo.getMoreOptionsSet()) {
                itemCacheVo.getMoreOptionsSet().clear();
            }
        }
        refresh();
    }

    /** The chosen option; for multi == 1 the chosen ones, comma separated, in the options' order. */
    public String getSelectedOption() {
        if (!isMulti()) {
            // Single choice returns the stored option as it is, null when none is chosen.
            return itemCacheVo.getOption();
        }
        // Built from the options list, so the order follows the options, not the order of taps.
        // With options A, B and C, choosing C then A gives "A,C"; with nothing chosen the result
        // is "".
        List<String> chosen = new ArrayList<>();
        for (String option : itemVo.getOptions()) {
            if (isChosen(option)) {
                chosen.add(option);
            }
        }
        return TextUtils.join(",", chosen);
    }

    private boolean isMulti() {
        return 1 == itemVo.getMulti();
    }

    private boolean isChosen(String option) {
        if (isMulti()) {
            // A set that was never created means nothing is chosen.
            return null != itemCacheVo.getMoreOptionsSet() && itemCacheVo.getMoreOptionsSet().contains(option);
        }
        // Single choice compares each option with the stored one, so no chip is selected while
        // none is stored.
        return option.equals(itemCacheVo.getOption());
    }

    private void onOptionClick(String option) {
        if (isMulti()) {
            // The set is created on the first multi-choice tap.
            if (null == itemCacheVo.getMoreOptionsSet()) {
                itemCacheVo.setMoreOptionsSet(new HashSet<String>());
            }
            // remove returns false when the option was absent, so one call both tests and toggles
            // it off; the option is added only in that case.
            if (!itemCacheVo.getMoreOptionsSet().remove(option)) {
                itemCacheVo.getMoreOptionsSet().add(option);
            }
            // Multi-choice taps return here and never reach the listener.
            refresh();
            return;
        }
        // Option and key both take the chip text. Tapping the chosen chip again keeps it chosen
        // and notifies the listener again.
        itemCacheVo.setOption(option);
        itemCacheVo.setOptionKey(option);
        refresh();
        if (null == listener) {
            return;
        }
        if ("allStore".equals(itemVo.getField())) {
            // Reports true only for exactly "全店会员"; any other option reports false.
            listener.onAllStoreChanged("全店会员".equals(option));
        } else if ("isBind".equals(itemVo.getField())) {
            // Reports true for every option except exactly "否".
            listener.onBindChanged(!"否".equals(option));
        }
    }

    /**
     * Margins of 6dp on top and 8dp on the right space the chips, and the FlowLayout counts them
     * when wrapping.
     */
    protected void addOptionView(String text, boolean chosen, OnClickListener onClick) {
        TextView optionView = new TextView(getContext());
        optionView.setText(text);
        optionView.setSelected(chosen);
        optionView.setBackgroundResource(R.drawable.client_condition_option_bg);
        optionView.setTextColor(getResources().getColorStateList(R.color.client_condition_option_text));
        optionView.setPadding(dp(12), dp(6), dp(12), dp(6));
        optionView.setOnClickListener(onClick);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp(6), dp(8), 0);
        optionLayout.addView(optionView, params);
    }

    protected void removeOptionViews() {
        optionLayout.removeAllViews();
    }

    protected void setNameText(CharSequence name) {
        nameTextView.setText(name);
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel: density 1.5 turns dp(5) into 7.5 + 0.5 = 8, and density 2
        // turns dp(12) into 24.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
