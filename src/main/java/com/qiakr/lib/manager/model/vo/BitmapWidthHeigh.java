package com.qiakr.lib.manager.model.vo;

/**
 * Size of a saved bitmap.
 */
public class BitmapWidthHeigh {

    public int width;
    public int height;

    public BitmapWidthHeigh(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
