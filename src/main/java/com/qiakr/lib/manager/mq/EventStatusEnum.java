package com.qiakr.lib.manager.mq;

/**
 * Outcome of a request, carried as its ordinal in HttpResponseEventMessage.eventType: SUCCESS is an
 * envelope with status 0, NOT_ZERO any other status, FAIL a transport error, ERROR an unreadable answer.
 */
public enum EventStatusEnum {
    SUCCESS, FAIL, NOT_ZERO, ERROR
}
