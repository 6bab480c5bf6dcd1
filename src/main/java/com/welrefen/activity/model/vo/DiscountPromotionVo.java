/*
 * Serializable pair of promotion id and name. The id is a primitive long, so a promotion with no
 * id set reads as 0.
 */
package com.welrefen.activity.model.vo;

import java.io.Serializable;

/**
 * A discount promotion that can be applied to an order.
 */
public class DiscountPromotionVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String promotionName;

    public DiscountPromotionVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }
}
