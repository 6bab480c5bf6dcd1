/*
 * Loads and manages client filter conditions. parseFilterParam turns JSON into condition groups
 * and stores them in a Message. If the user holds the cashier_store_sales privilege, it first puts
 * a store-scope item at the top of the first group. handleFilterParamMessage reads that Message
 * back, keeps the list and has the view render it. Apply and reset act only once conditions have
 * been loaded. Tab clicks and dismiss go straight to the view.
 */
package com.welrefen.activity.mvp;

import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.model.vo.ClientSiftConditionItemVo;
import com.brivinex.eke.activity.model.vo.ClientSiftConditionVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClientSiftPresenter implements ClientSiftContract.FilterPresenter {

  private List<ClientSiftConditionVo> conditions = new ArrayList<>();
  private ClientSiftContract.FilterView view;
  private Set<String> privilegeCodes = new HashSet<>();

  /**
   * Collects the privilege menu codes once, at construction. getPermissions returns this same
   * live set.
   */
  public ClientSiftPresenter(@NonNull ClientSiftContract.FilterView view) {
    this.view = view;
    if (privilegeCodes.isEmpty()) {
      AuthHelper.collectMenuCodes(AuthHelper.getPrivilegeMenus(this.view.getContext()), privilegeCodes);
    }
  }

  @Override
  public void parseFilterParam(String data, Message msg) {
    if (!TextUtils.isEmpty(data)) {
      // When data is non-empty it is expected to be a JSON object. A groups key that is present
      // but holds no array still ends up in msg.obj.
      JSONObject json = JSON.parseObject(data);
      if (json.containsKey("groups")) {
        List<ClientSiftConditionVo> groups = JSONArray.parseArray(json.getString("groups"), ClientSiftConditionVo.class);

        // The scope item uses field allStore with two options, and it is added only for this
        // privilege.
        if (privilegeCodes.contains("cashier_store_sales")) {
          ClientSiftConditionItemVo scopeItem = new ClientSiftConditionItemVo();
          scopeItem.setName("筛选范围");
          scopeItem.setField("allStore");

          List<String> options = new ArrayList<>(2);
          options.add("全店会员");
          options.add("我的会员");

          scopeItem.setOptions(options);

          // There is no insertion when there are no groups or the first group has no list. msg.obj
          // is still assigned.
          if (groups != null && !groups.isEmpty()) {
            List<ClientSiftConditionItemVo> items = groups.get(0).getList();
            if (items != null) {
              // Inserting at index 0 puts the scope choice ahead of the server's own items in the
              // first group.
              items.add(0, scopeItem);
            }
          }
        }

        // msg.obj stays untouched when data is empty or has no groups key.
        msg.obj = groups;
      }
    }
  }

  @Override
  public void handleFilterParamMessage(@NonNull Message msg) {
    if (msg.obj != null) {
      // The local name shadows the field. The field is cleared and refilled so the view keeps its
      // reference to the same list.
      List<ClientSiftConditionVo> conditions = (List<ClientSiftConditionVo>) msg.obj;
      this.conditions.clear();
      this.conditions.addAll(conditions);
      view.renderConditions(this.conditions);
    }
  }

  @Override
  public void onStoreClick(View store) {
    view.selectTab0(true);
  }

  @Override
  public void onSalesClick(View sales) {
    view.selectTab1(true);
  }

  @Override
  public void onTimeClick(View time) {
    view.selectTab2(true);
  }

  @Override
  public void onTypeClick(View type) {
    view.selectTab3(true);
  }

  @Override
  public void onApply(View apply) {
    // Nothing is submitted before a message with conditions has been handled.
    if (!this.conditions.isEmpty()) {
      view.submitConditions(this.conditions);
    }
  }

  @Override
  public void onReset(View reset) {
    if (!this.conditions.isEmpty()) {
      view.clearConditionSelections();
    }
  }

  /**
   * The parameter named view shadows the field, hence this.view.
   */
  @Override
  public void onDismiss(View view) {
    this.view.reloadFilterParams();
  }

  @Override
  public Set<String> getPermissions() {
    return privilegeCodes;
  }
}
