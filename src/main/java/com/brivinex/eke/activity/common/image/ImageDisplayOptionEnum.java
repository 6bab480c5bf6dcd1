/*
 * Holds a fixed set of Universal Image Loader display presets, one DisplayImageOptions object per
 * constant, built when the enum class initializes and handed out through getImageOption for
 * callers to pass to the loader. Every preset caches in memory and on disk and honours EXIF
 * orientation. They differ in bitmap config, in the placeholders for loading, empty URI and
 * failure, in an optional rounding displayer, and in whether the image is decoded at full size or
 * subsampled by powers of two.
 */
package com.brivinex.eke.activity.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public enum ImageDisplayOptionEnum {

    /**
     * Decodes at full size (ImageScaleType.NONE) in RGB_565, which stores 2 bytes per pixel and no
     * alpha, half of ARGB_8888: a 1000x1000 image takes about 2 MB instead of 4 MB. Empty URIs and
     * failures show the big error drawable rather than grey.
     */
    DESIGN_BIG(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.qiakr.lib.manager.R.color.grey)
            .showImageForEmptyUri(R.drawable.default_big_image_error)
            .showImageOnFail(R.drawable.default_big_image_error).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).build()),

    /**
     * 图片消息，图片缓存出错使用ALPHA_8,节省内存
     */
    CHAT_SHARE_IMAGE(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ALPHA_8).showImageOnLoading(com.qiakr.lib.manager.R.color.grey)
            .showImageForEmptyUri(com.qiakr.lib.manager.R.color.grey).showImageOnFail(com.qiakr.lib.manager.R.color.grey).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).build()),

    /**
     * Same settings as CHAT_SHARE_IMAGE except RGB_565 instead of ALPHA_8, and identical to
     * ICON_IMAGE.
     */
    CHAT_PHOTO_IMAGE(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.qiakr.lib.manager.R.color.grey)
            .showImageForEmptyUri(com.qiakr.lib.manager.R.color.grey).showImageOnFail(com.qiakr.lib.manager.R.color.grey).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).build()),

    /**
     * RoundedBitmapDisplayer(6) rounds corners with a 6-pixel radius; no bitmapConfig is set, so
     * the loader's default config applies to this preset.
     */
    ROUNDED_IMAGE(
            new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(6))
                    .showImageOnLoading(com.qiakr.lib.manager.R.color.grey).showImageForEmptyUri(com.qiakr.lib.manager.R.color.grey)
                    .showImageOnFail(com.qiakr.lib.manager.R.color.grey).cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).imageScaleType(ImageScaleType.NONE).build()),

    /**
     * Same options as CHAT_PHOTO_IMAGE; the grey colour resource id is passed where a drawable id
     * is expected, so loading, empty and failed states all show flat grey.
     */
    ICON_IMAGE(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.qiakr.lib.manager.R.color.grey)
            .showImageForEmptyUri(com.qiakr.lib.manager.R.color.grey).showImageOnFail(com.qiakr.lib.manager.R.color.grey).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).build()),

    /**
     * IN_SAMPLE_POWER_OF_2 keeps halving the decode size while the next halving stays at or above
     * the target view size: a 2000-pixel-wide image for a 400-pixel view goes to 1000, then 500,
     * and stops because 250 would be smaller than 400.
     */
    GOODS_THUMBNAIL(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.qiakr.lib.manager.R.color.grey)
            .showImageForEmptyUri(com.qiakr.lib.manager.R.color.grey).showImageOnFail(com.qiakr.lib.manager.R.color.grey).cacheInMemory(true)


            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),

    /**
     * A null Drawable for showImageOnLoading sets no loading placeholder; empty URIs and failures
     * fall back to the white default avatar, where the smaller avatar presets use the grey one.
     */
    AVATAR_XXL(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading((Drawable) null).showImageForEmptyUri(R.drawable.avatar_default_white).showImageOnFail(
                    R.drawable.avatar_default_white)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),
    /**
     * Options identical to AVATAR_S: subsampled RGB_565, no loading placeholder, grey default
     * avatar for empty URI and failure.
     */
    AVATAR_L(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading((Drawable) null)
            .showImageForEmptyUri(R.drawable.avatar_default_grey)
            .showImageOnFail(R.drawable.avatar_default_grey)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),

    /**
     * Unlike AVATAR_L and AVATAR_S, this passes avatar_default_grey to showImageOnLoading(...) where
     * those pass a null Drawable.
     */
    AVATAR_M(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.avatar_default_grey)
            .showImageForEmptyUri(R.drawable.avatar_default_grey)
            .showImageOnFail(R.drawable.avatar_default_grey)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build()),

    /**
     * Options identical to AVATAR_L.
     */
    AVATAR_S(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading((Drawable) null)
            .showImageForEmptyUri(R.drawable.avatar_default_grey)
            .showImageOnFail(R.drawable.avatar_default_grey)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),

    /**
     * 群头像，无默认
     */
    AVATAR_GROUP(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading((Drawable) null)
            .showImageForEmptyUri(R.drawable.ic_group).showImageOnFail(R.drawable.ic_group)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),

    /**
     * 小圆头像：圆形显示，缺图时显示默认头像
     */
    ROUND_MICRO_KIND(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1000))
            .showImageForEmptyUri(R.drawable.avatar_default_grey)
            .showImageOnFail(R.drawable.avatar_default_grey)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),

    /**
     * 聊天更多：默认显示颜色，避免缓存失败显示默认图片
     */
    CHAT_MORE(new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.qiakr.lib.manager.R.color.grey).showImageForEmptyUri(com.qiakr.lib.manager.R.color.grey)
            .showImageOnFail(com.qiakr.lib.manager.R.color.grey).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()),;

    /**
     * Set once per constant by the constructor; each constant is a single instance, so every
     * caller of one preset gets the same options object.
     */
    DisplayImageOptions value;

    /**
     * Runs once for each of the thirteen constants during enum class initialization, so all
     * builders execute the first time any constant is touched.
     */
    ImageDisplayOptionEnum(DisplayImageOptions value) {
        this.value = value;
    }

    /**
     * Returns the shared stored instance on every call, not a per-call copy.
     */
    public DisplayImageOptions getImageOption() {
        return value;
    }
}
