package com.brivinex.eke.activity.common.Enum;

/**
 * Actions offered when a list row is long-pressed.
 */
public enum LongClickActionEnum {
    DELETE
}
