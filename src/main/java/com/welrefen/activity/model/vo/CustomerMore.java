/*
 * Groups the extra data the customer detail page shows: the customer record, two tag lists of
 * different element types, the purchase summary and the coupon counts in the nested CouponInfo. It
 * is a plain holder: every field starts null and each getter returns exactly what its setter last
 * stored.
 */
package com.welrefen.activity.model.vo;

import com.brivinex.eke.activity.db.dao.CustomerBean;

import java.util.List;

/**
 * Extra data of the customer detail page: tags, purchase summary and coupon counts.
 */
public class CustomerMore {

    private CustomerBean customerBean;
    /**
     * Entries are CustomerLabel, which carries count and hasTag, while tagVolist below holds the
     * smaller LabelItemDetailListVo shape of id and name only.
     */
    private List<CustomerLabel> tagInfo;
    private List<LabelItemDetailListVo> tagVolist;
    /**
     * Null until set. Callers reading order count or money must check for that first.
     */
    private CustomerPayInfo payInfo;
    private CouponInfo couponInfo;

    public CustomerMore() {
    }

    public CustomerBean getCustomerBean() {
        return customerBean;
    }

    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public List<CustomerLabel> getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(List<CustomerLabel> tagInfo) {
        this.tagInfo = tagInfo;
    }

    public List<LabelItemDetailListVo> getTagVolist() {
        return tagVolist;
    }

    public void setTagVolist(List<LabelItemDetailListVo> tagVolist) {
        this.tagVolist = tagVolist;
    }

    public CustomerPayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(CustomerPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * How many coupons the customer holds and how many the clerk can still send.
     */
    public static class CouponInfo {

        /**
         * Both counts are primitive ints, so a CouponInfo with nothing set reports 0 held and 0
         * sendable.
         */
        private int customerCouponNum;
        private int salesCouponNum;

        public CouponInfo() {
        }

        public int getCustomerCouponNum() {
            return customerCouponNum;
        }

        public void setCustomerCouponNum(int customerCouponNum) {
            this.customerCouponNum = customerCouponNum;
        }

        public int getSalesCouponNum() {
            return salesCouponNum;
        }

        public void setSalesCouponNum(int salesCouponNum) {
            this.salesCouponNum = salesCouponNum;
        }
    }
}
