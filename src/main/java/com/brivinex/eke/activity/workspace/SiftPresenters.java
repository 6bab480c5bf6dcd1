package com.brivinex.eke.activity.workspace;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.brivinex.eke.activity.model.vo.ClientSiftConditionVo;

import java.util.List;
import java.util.Set;

/**
 * Holds the view and presenter contracts for the client filter panel.
 */
public class SiftPresenters {

  public interface FilterView {

    void showConditions(List<ClientSiftConditionVo> conditions);

    void showStoreFilter(boolean show);

    void showSalesFilter(boolean show);

    void showTimeFilter(boolean show);

    void showTypeFilter(boolean show);

    void dismiss();

    void bindHeader(View header);

    void setLoading(boolean loading);

    void hideProgress();

    void applyConditions(List<ClientSiftConditionVo> conditions);

    void resetConditions();

    Context getContext();
  }

  public interface FilterPresenter {

    /**
     * Parses raw filter data and puts the result into ui.obj. handleMessage later reads it from
     * there.
     */
    void parseFilters(String data, Message ui);

    void handleMessage(Message msg);

    void onStoreClick(View store);

    void onSalesClick(View sales);

    void onTimeClick(View time);

    void onTypeClick(View type);

    void onApply(View apply);

    void onReset(View reset);

    void onDismiss(View view);

    /**
     * Returns the privilege codes that decide which extra filter items are offered.
     */
    Set<String> getSelectedNames();
  }
}
