/*
 * Groups the signed-in clerk, the store, the store-clerk link and the store's payment switches.
 * Unlike Sales it is not Serializable, and any of its four parts may be null until set.
 */
package com.brivinex.eke.activity.model.vo;

/**
 * The logged-in clerk's profile (pref "sales_bean_data").
 */
public class SalesBean {

    private Sales sales;
    private Store store;
    private StoreSales storeSales;
    private PayStatus payStatus;

    public SalesBean() {
    }

    public Sales getSales() {
        return sales;
    }

    public void setSales(Sales sales) {
        this.sales = sales;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public StoreSales getStoreSales() {
        return storeSales;
    }

    public void setStoreSales(StoreSales storeSales) {
        this.storeSales = storeSales;
    }

    public PayStatus getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(PayStatus payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * The store's online payment switches; 0 means enabled.
     */
    public static class PayStatus {

        /**
         * Int switches read independently of each other; a new object holds 0 in both.
         */
        private int alipayStatus;
        private int wechatStatus;

        public PayStatus() {
        }

        public int getAlipayStatus() {
            return alipayStatus;
        }

        public void setAlipayStatus(int alipayStatus) {
            this.alipayStatus = alipayStatus;
        }

        public int getWechatStatus() {
            return wechatStatus;
        }

        public void setWechatStatus(int wechatStatus) {
            this.wechatStatus = wechatStatus;
        }
    }
}
