/*
 * Pairs the sales view with its presenter: the presenter has one click handler per entry, each
 * taking the clicked View and matching one open method on the view, plus loadSales and
 * onSalesLoaded, which takes the loaded SalesBean. The view shows a SalesBean and can refresh it,
 * and the presenter also reports privilege codes as a Set.
 */
package com.brivinex.eke.activity.workspace;

import android.content.Context;
import android.view.View;

import com.brivinex.eke.activity.model.vo.SalesBean;

import java.util.Set;

/**
 * The sales page's view and presenter.
 */
public interface SalesContract {

    interface SalesView {

        Context getContext();

        void showSales(SalesBean sales);

        void openShop();

        void openOrders();

        void openRefund();

        void openGoods();

        void openAppointment();

        void openGrab();

        void openAssign();

        void openActivity();

        void openCoupon();

        void refreshSales();
    }

    interface SalesPresenter {

        String buildUrl(String url, SalesBean sales, String token);

        void loadSales();

        void onViewShop(View shop);

        void onViewOrders(View orders);

        void onViewRefund(View refund);

        void onViewGoods(View goods);

        void onViewAppointment(View appointment);

        void onViewGrab(View grab);

        void onViewAssign(View assign);

        void onViewActivity(View activity);

        void onViewCoupon(View coupon);

        void onSalesLoaded(SalesBean sales);

        Set<String> getPrivilegeCodes();
    }
}
