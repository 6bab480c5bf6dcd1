package com.welrefen.activity.common.Enum;

/**
 * What a payment screen is paying for (the Serializable extra "data_type").
 */
public enum PaymentEnum {
    /** an order just made at the counter */
    CONFIRM_ORDER
}
