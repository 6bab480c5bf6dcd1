package com.brivinex.eke.activity.model.vo;

/**
 * Marker interface for screens that keep an activity state; it declares no methods.
 */
public interface AState {
}
