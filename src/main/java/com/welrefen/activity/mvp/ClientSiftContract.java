/*
 * Declares the contract between a filter screen and its presenter: the view renders and submits
 * lists of ClientSiftConditionVo, switches among four tabs and reports load errors, while the
 * presenter turns raw filter data into conditions through a Message and answers the screen's
 * clicks.
 */
package com.welrefen.activity.mvp;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.brivinex.eke.activity.model.vo.ClientSiftConditionVo;

import java.util.List;
import java.util.Set;

public class ClientSiftContract {

  public interface FilterView {

    void renderConditions(List<ClientSiftConditionVo> conditions);

    void selectTab0(boolean jumpView);

    void selectTab1(boolean jumpView);

    void selectTab2(boolean jumpView);

    void selectTab3(boolean jumpView);

    void reloadFilterParams();

    void scrollToCondition(View header);

    void showLoadError();

    void submitConditions(List<ClientSiftConditionVo> conditions);

    void clearConditionSelections();

    Context getContext();
  }

  public interface FilterPresenter {

    /**
     * Parses raw filter data and puts the result into msg.obj. handleFilterParamMessage later reads it
     * from there.
     */
    void parseFilterParam(String data, Message msg);

    void handleFilterParamMessage(Message msg);

    /**
     * Each click handler takes the clicked View, so it fits View.OnClickListener as a method
     * reference.
     */
    void onStoreClick(View store);

    void onSalesClick(View sales);

    void onTimeClick(View time);

    void onTypeClick(View type);

    void onApply(View apply);

    void onReset(View reset);

    void onDismiss(View view);

    Set<String> getPermissions();
  }
}
