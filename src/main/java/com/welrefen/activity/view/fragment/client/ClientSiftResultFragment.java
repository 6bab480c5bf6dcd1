/*
 * Lists each chosen filter condition from the "data" argument as a tappable row. A tap hands that
 * condition back to the caller and closes this page.
 */
package com.welrefen.activity.view.fragment.client;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.welrefen.activity.R;
import com.welrefen.activity.model.vo.ClientSiftConditionItemCacheVo;

import java.util.ArrayList;

/**
 * The chosen customer filter conditions (argument "data"); a tap on one returns it to the filter
 * page ("filter_condition", RESULT_OK) to be edited there.
 */
public class ClientSiftResultFragment extends BaseTitleFragment<GuideAppLike> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_sift_result;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        titleTextView.setText(R.string.client_sift_result);
        ViewGroup conditionLayout = (ViewGroup) findView(R.id.condition_layout);
        // The "data" argument must hold the list; each entry becomes one row inflated from the
        // item layout.
        ArrayList<ClientSiftConditionItemCacheVo> conditions = getArguments().getParcelableArrayList("data");
        for (final ClientSiftConditionItemCacheVo condition : conditions) {
            TextView conditionView = (TextView) inflater.inflate(R.layout.item_client_sift_result, conditionLayout, false);
            // The option key wins when present, else the option is used. A condition with name
            // "Age", option "20-30" and no key shows "Age：20-30", and one with neither value shows
            // "Age：".
            String option = TextUtils.isEmpty(condition.getOptionKey()) ? condition.getOption() : condition.getOptionKey();
            conditionView.setText(condition.getName() + "：" + (null == option ? "" : option));
            conditionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole condition object travels back, so the caller gets everything it
                    // needs to reopen it.
                    setFragmentResult(Activity.RESULT_OK, new Intent().putExtra("filter_condition", condition));
                    closePage();
                }
            });
            conditionLayout.addView(conditionView);
        }
    }
}
