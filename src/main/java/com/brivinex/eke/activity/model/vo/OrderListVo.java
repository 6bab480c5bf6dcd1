/*
 * Groups one order's header, its goods lines and its customer as one Serializable value; all three
 * element types are Serializable, and the list is too when its implementation is, as ArrayList is.
 */
package com.brivinex.eke.activity.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An order as listed for pick-up ("orderVo"): its header, its goods lines and the customer.
 */
public class OrderListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private CustomerOrder customerOrder;
    /**
     * No default list, so getOrderItemList returns null until set; check before iterating.
     */
    private List<OrderItemVo> orderItemList;
    private CustomerVo customer;

    public OrderListVo() {
    }

    public CustomerOrder getCustomerOrder() {
        return customerOrder;
    }

    public void setCustomerOrder(CustomerOrder customerOrder) {
        this.customerOrder = customerOrder;
    }

    public List<OrderItemVo> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<OrderItemVo> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public CustomerVo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerVo customer) {
        this.customer = customer;
    }
}
