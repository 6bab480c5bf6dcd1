/*
 * Pairs the task workspace view with its presenter: the view shows a list of PrivilegeMenuItem
 * given to showMenuItems, and each of the presenter's nine onOpen handlers matches one open method
 * on the view. The presenter also has loadMenuItems, refreshBadges, getPrivilegeCodes and
 * findMenuItem for the menu, and startTasks and stopTasks as a start and stop pair.
 */
package com.brivinex.eke.activity.workspace;

import android.content.Context;
import android.view.View;

import com.brivinex.eke.activity.model.vo.PrivilegeMenuItem;

import java.util.List;
import java.util.Set;

/**
 * The task workspace's view and presenter. refreshTasks and refreshDeliverOrders are called on the
 * presenter's scheduler thread.
 */
public interface TaskContract {

    interface TaskView {

        Context getContext();

        void showMenuItems(List<PrivilegeMenuItem> items);

        void setGuideVisibility(int visibility);

        void openRefund();

        void openGoods();

        void openOrder();

        void openAppointment();

        void openAssign();

        void openActivityShare();

        void openGrab();

        void openShipment();

        void openCoupon();

        void updateBadges();

        /**
         * Because this runs off the main thread, an implementation that touches views has to post
         * that work to the UI thread first; refreshDeliverOrders below has the same rule.
         */
        void refreshTasks();

        void refreshDeliverOrders();
    }

    interface TaskPresenter {

        void loadMenuItems();

        void onOpenRefund(View refund);

        void onOpenGoods(View goods);

        void onOpenOrder(View order);

        void onOpenAppointment(View appointment);

        void onOpenAssign(View assign);

        void onOpenActivityShare(View activity);

        void onOpenGrab(View grab);

        void onOpenShipment(View shipment);

        void onOpenCoupon(View coupon);

        void refreshBadges();

        Set<String> getPrivilegeCodes();

        void startTasks();

        PrivilegeMenuItem findMenuItem(String command);

        void stopTasks();
    }
}
