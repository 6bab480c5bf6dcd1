package com.qiakr.lib.manager.common.utils;

/**
 * A label's id made from its name, the same on every screen.
 */
public class LabelIdUtils {

    public static Long getLabelId(String tagName) {
        return tagName == null ? 0L : tagName.hashCode() & 0xffffffffL;
    }
}
