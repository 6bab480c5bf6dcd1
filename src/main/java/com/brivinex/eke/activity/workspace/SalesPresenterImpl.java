/*
 * Drives the sales workspace screen. loadSales shows the cached SalesBean and fills the
 * privilege-code set the first time it runs. buildUrl turns a relative or absolute link into one
 * that carries the login token. The click handlers forward to the matching open method on the
 * view. getPrivilegeCodes returns the same live set, so it stays empty until loadSales has run.
 */
package com.brivinex.eke.activity.workspace;

import android.text.TextUtils;
import android.view.View;

import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.SalesBean;

import java.util.HashSet;
import java.util.Set;

public class SalesPresenterImpl implements SalesContract.SalesPresenter {

  private SalesContract.SalesView view;
  private Set<String> privilegeCodes = new HashSet<>();

  public SalesPresenterImpl(SalesContract.SalesView view) {
    this.view = view;
  }

  @Override
  public String buildUrl(String url, SalesBean sales, String token) {
    StringBuilder urlBuilder = new StringBuilder();
    // A null or empty url returns an empty string, with no token appended.
    if (!TextUtils.isEmpty(url)) {
      if (url.contains("http:") || url.contains("www.") || url.contains("https:")) {
        // nothing todo
      } else {
        urlBuilder.append("https://mall.example").append("/");
      }
      // Every [storeId] placeholder becomes the id of the store of sales, so sales and its store
      // are needed only when the placeholder is present.
      if (url.contains("[storeId]")) {
        url = url.replace("[storeId]", String.valueOf(sales.getStore().getId()));
      }
      urlBuilder.append(url);

      // A URL that already has a query string joins the token with '&'. Otherwise it joins with '?'.
      if (url.contains("?")) {
        urlBuilder.append("&");
      } else {
        urlBuilder.append("?");
      }
      urlBuilder.append("token=").append(token);
    }
    return urlBuilder.toString();
  }

  @Override
  public void loadSales() {
    SalesBean salesBean = CommonUtils.getSalesBean(view.getContext());
    // The view is shown only when both the bean and its sales part exist. Otherwise the screen is
    // left as it was.
    if (null != salesBean) {
      if (null != salesBean.getSales()) {
        view.showSales(salesBean);
      }
    }
    // Codes are collected on the first call only. Later calls keep the set as it is.
    if (privilegeCodes.isEmpty()) {
      AuthHelper.collectMenuCodes(AuthHelper.getPrivilegeMenus(view.getContext()), privilegeCodes);
    }
  }

  @Override
  public void onViewShop(View shop) {
    view.openShop();
  }

  @Override
  public void onViewOrders(View orders) {
    view.openOrders();
  }

  @Override
  public void onViewRefund(View refund) {
    view.openRefund();
  }

  @Override
  public void onViewGoods(View goods) {
    view.openGoods();
  }

  @Override
  public void onViewAppointment(View appointment) {
    view.openAppointment();
  }

  @Override
  public void onViewGrab(View grab) {
    view.openGrab();
  }

  @Override
  public void onViewAssign(View assign) {
    view.openAssign();
  }

  @Override
  public void onViewActivity(View activity) {
    view.openActivity();
  }

  @Override
  public void onViewCoupon(View coupon) {
    view.openCoupon();
  }

  @Override
  public void onSalesLoaded(SalesBean sales) {
    // The loaded bean is ignored here; the view is only asked to refresh.
    view.refreshSales();
  }

  @Override
  public Set<String> getPrivilegeCodes() {
    return privilegeCodes;
  }
}
