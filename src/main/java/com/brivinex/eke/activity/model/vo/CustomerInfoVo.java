package com.brivinex.eke.activity.model.vo;

/**
 * The "customerInfoVo" of a customer-merge notice: wraps the customer's CustomerVo.
 */
public class CustomerInfoVo {

    private CustomerVo customerVo;

    public CustomerInfoVo() {
    }

    public CustomerVo getCustomerVo() {
        return customerVo;
    }

    public void setCustomerVo(CustomerVo customerVo) {
        this.customerVo = customerVo;
    }
}
