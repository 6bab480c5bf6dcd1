/*
 * Runs the task workspace. loadMenuItems rebuilds the visible menu items and the privilege-code
 * set, starts the delivery poll when that privilege is present, and decides whether to show the
 * new-seller guide. refreshBadges reads per-sales preference flags and marks the matching menu
 * items through findMenuItem, so it has effect only after loadMenuItems has filled menuItems.
 * startTasks and the delivery poll share one single-thread scheduler. stopTasks shuts that
 * scheduler down and clears it, so a later startTasks or loadMenuItems builds a fresh one.
 */
package com.brivinex.eke.activity.workspace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.PrivilegeMenuItem;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.qiakr.lib.manager.common.utils.LogUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPresenterImpl implements TaskContract.TaskPresenter {

  private static final int SCHEDULER_POOL_SIZE = 1;
  /**
   * Seconds between task refreshes. stopTasks also uses it as the shutdown wait.
   */
  private static final long REFRESH_PERIOD = 5L;
  private TaskContract.TaskView view;
  private List<PrivilegeMenuItem> menuItems = new ArrayList<>();
  /**
   * Single-thread executor, so the refresh and delivery jobs never run at the same time. It is
   * created lazily and set to null by stopTasks.
   */
  private ScheduledExecutorService scheduler;
  private Future refreshFuture;
  private Future deliverFuture;
  private Set<String> privilegeCodes = new HashSet<>();
  private GuideAppLike app;
  /**
   * Read from CommonUtils on the first loadMenuItems and reused after that.
   */
  private SalesBean salesBean;

  public TaskPresenterImpl(@NonNull TaskContract.TaskView view, GuideAppLike app) {
    this.view = view;
    this.app = app;
  }

  @Override
  public void loadMenuItems() {
    // Both collections are cleared first, so repeated calls rebuild them rather than append
    // duplicates.
    menuItems.clear();
    privilegeCodes.clear();
    Context context = view.getContext();
    List<PrivilegeMenuItem> privilegeMenus = AuthHelper.getPrivilegeMenus(context);
    AuthHelper.collectMenuCodes(privilegeMenus, privilegeCodes);
    // Only type 27 menus become visible items. privilegeCodes gets the codes of all privileges.
    menuItems.addAll(AuthHelper.filterMenusByType(privilegeMenus, (short) 27));
    view.showMenuItems(menuItems);
    // This must come after collectMenuCodes, because the delivery poll is gated on a code in
    // privilegeCodes.
    scheduleDeliverRefresh();

    if (salesBean == null) {
      salesBean = CommonUtils.getSalesBean(context);
    }
    // The guide is possible only when admin is nonzero and equals the store supplier id. For
    // example, admin 12 with supplierId 12 passes, while admin 0 always gives GONE.
    if (salesBean != null && salesBean.getSales().getAdmin() != 0
        && salesBean.getSales().getAdmin() == salesBean.getStoreSales().getSupplierId()) {
      // The hide flag is stored per sales id and defaults to false, so the guide shows until that
      // preference is set.
      boolean hide = PreferenceUtils.getBoolean(context, "hide_new_seller_guide_" + app.getSalesId(), false);
      view.setGuideVisibility(hide ? View.GONE : View.VISIBLE);
    } else {
      view.setGuideVisibility(View.GONE);
    }
  }

  @Override
  public void onOpenRefund(View refund) {
    view.openRefund();
  }

  @Override
  public void onOpenGoods(View goods) {
    view.openGoods();

  }

  @Override
  public void onOpenOrder(View order) {
    view.openOrder();

  }

  @Override
  public void onOpenAppointment(View appointment) {
    view.openAppointment();
  }

  @Override
  public void onOpenAssign(View assign) {
    view.openAssign();

  }

  @Override
  public void onOpenActivityShare(View activity) {
    view.openActivityShare();

  }

  @Override
  public void onOpenGrab(View grab) {
    view.openGrab();

  }

  @Override
  public void onOpenShipment(View shipment) {
    view.openShipment();

  }

  @Override
  public void onOpenCoupon(View coupon) {
    view.openCoupon();

  }

  @Override
  public void refreshBadges() {
    Context context = view.getContext();
    boolean newRefundCount = PreferenceUtils.getBooleanForSales(context, "new_refund_index", app.getSalesId());
    boolean newGoodsCount = PreferenceUtils.getBooleanForSales(context, "new_goods_index", app.getSalesId());
    boolean newOrderCount = PreferenceUtils.getBooleanForSales(context, "new_order_index", app.getSalesId());
    boolean newAppointmentCount = PreferenceUtils.getBooleanForSales(context, "new_book_index", app.getSalesId());
    boolean newAssignCount = PreferenceUtils.getBooleanForSales(context, "new_assign_index", app.getSalesId());
    boolean newGrabCount = PreferenceUtils.getBooleanForSales(context, "new_grab_index", app.getSalesId());
    boolean newShipmentCount = PreferenceUtils.getBooleanForSales(context, "new_shipment_index", app.getSalesId());
    boolean newActivity = PreferenceUtils.getBooleanForSales(context, "new_activity_index", app.getSalesId());
    boolean newCoupon = PreferenceUtils.getBooleanForSales(context, "new_coupon_index", app.getSalesId());
    // The share item has no flag of its own: a new activity or a new coupon lights it.
    boolean newActivityCount = newActivity || newCoupon;

    // Each item found gets -1 when its flag is set and 0 otherwise. Codes absent from menuItems
    // are skipped silently.
    PrivilegeMenuItem refund = findMenuItem("p_new_refund_manage");
    if (null != refund) {
      if (newRefundCount) {
        refund.noReadno = -1;
      } else {
        refund.noReadno = 0;
      }
    }
    PrivilegeMenuItem goods = findMenuItem("p_new_product_manage");
    if (null != goods) {
      if (newGoodsCount) {
        goods.noReadno = -1;
      } else {
        goods.noReadno = 0;
      }
    }
    PrivilegeMenuItem orders = findMenuItem("p_new_order_manage");
    if (null != orders) {
      if (newOrderCount) {
        orders.noReadno = -1;
      } else {
        orders.noReadno = 0;
      }
    }
    PrivilegeMenuItem appointment = findMenuItem("p_new_appointment");
    if (null != appointment) {
      if (newAppointmentCount) {
        appointment.noReadno = -1;
      } else {
        appointment.noReadno = 0;
      }
    }
    PrivilegeMenuItem assign = findMenuItem("p_assign_orders");
    if (null != assign) {
      if (newAssignCount) {
        assign.noReadno = -1;
      } else {
        assign.noReadno = 0;
      }
    }
    PrivilegeMenuItem share = findMenuItem("p_new_activity_share");
    if (null != share) {
      if (newActivityCount) {
        share.noReadno = -1;
      } else {
        share.noReadno = 0;
      }
    }
    PrivilegeMenuItem grab = findMenuItem("p_quick_bind_order");
    if (null != grab) {
      if (newGrabCount) {
        grab.noReadno = -1;
      } else {
        grab.noReadno = 0;
      }
    }
    // This matches the same code that gates scheduleDeliverRefresh.
    PrivilegeMenuItem deliver = findMenuItem("new_deliver_goods");
    if (null != deliver) {
      if (newShipmentCount) {
        deliver.noReadno = -1;
      } else {
        deliver.noReadno = 0;
      }
    }
    view.updateBadges();
  }

  @Override
  public Set<String> getPrivilegeCodes() {
    // Fills the set on demand when loadMenuItems has not run yet or found no codes.
    if (privilegeCodes.isEmpty()) {
      AuthHelper.collectMenuCodes(AuthHelper.getPrivilegeMenus(view.getContext()), privilegeCodes);
    }
    return privilegeCodes;
  }

  @Override
  public void startTasks() {
    if (scheduler == null) {
      scheduler = new ScheduledThreadPoolExecutor(SCHEDULER_POOL_SIZE);
    }

    // A running refresh job is not scheduled twice.
    if (refreshFuture == null || refreshFuture.isCancelled()) {
      // First run after 1 second, then 5 seconds after each run finishes. refreshTasks is called
      // on the scheduler's worker thread.
      refreshFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
        @Override
        public void run() {
          Thread.currentThread().setName("refresh_tasks_views");
          view.refreshTasks();
        }
      }, 1, REFRESH_PERIOD, TimeUnit.SECONDS);
    }
  }

  @Override
  public PrivilegeMenuItem findMenuItem(String command) {
    // Linear search by code. It returns null for unknown codes or when menuItems is still empty.
    int size = menuItems.size();
    for (int i = 0; i < size; i++) {
      PrivilegeMenuItem item = menuItems.get(i);
      if (command.equals(item.code)) {
        return item;
      }
    }
    return null;
  }

  private void scheduleDeliverRefresh() {
    if (scheduler == null) {
      scheduler = new ScheduledThreadPoolExecutor(SCHEDULER_POOL_SIZE);
    }
    // The delivery poll starts only for sales holding this privilege: first after 1 second, then
    // 300 seconds after each run.
    if (privilegeCodes.contains("new_deliver_goods")) {
      if (deliverFuture == null || deliverFuture.isCancelled()) {
        deliverFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
          @Override
          public void run() {
            Thread.currentThread().setName("search_deliver_order");
            view.refreshDeliverOrders();
          }
        }, 1, 300, TimeUnit.SECONDS);
      }
    }
  }

  @Override
  public void stopTasks() {
    if (scheduler != null) {
      try {
        // shutdown refuses new work. awaitTermination then waits up to REFRESH_PERIOD seconds for
        // a running job, and shutdownNow in finally interrupts whatever is still running.
        scheduler.shutdown();
        scheduler.awaitTermination(REFRESH_PERIOD, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      } finally {
        if (!scheduler.isTerminated()) {
          LogUtils.d("SaleWorkSpaceFragment", "cancel all tasks.");
        }
        scheduler.shutdownNow();
      }
    }
    // Resetting the scheduler and both futures lets startTasks and scheduleDeliverRefresh schedule
    // again from scratch.
    scheduler = null;
    refreshFuture = null;
    deliverFuture = null;
  }
}
