/*
 * Builds a share poster bitmap and saves it as a JPEG. The constructor only stores the inputs,
 * fixes a 720x800 decode target and reads the band height; generateShareImage decodes the source
 * image and has drawPoster paint it above two coloured bands, one with the product thumbnail, name
 * and price, the other with the store logo, name and address. The result goes to the image save
 * folder, and its path or null is returned. Thumbnail and logo are drawn at their own pixel size,
 * and text positions are baselines.
 */
package com.brivinex.eke.activity.common.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.brivinex.eke.activity.app.AppConfig;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.model.vo.Store;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageComposer {

    /**
     * Integer arithmetic: 750 * 96 / 100 = 720 pixels, the decode width.
     */
    private static final int SAMPLE_WIDTH = 750 * 96 / 100;
    /**
     * 1334 * 96 / 100 truncates 1280.64 to 1280.
     */
    private static final int SAMPLE_HEIGHT = 1334 * 96 / 100;

    private Context context;
    private String imagePath;
    private int loadWidth;
    private int loadHeight;
    private ProductSkuListPack productPack;
    private Bitmap productImage;
    private Bitmap storeLogo;
    private int footerHeight;
    private SalesBean salesBean;

    public ShareImageComposer(Context context, String imagePath,
                              ProductSkuListPack productPack, Bitmap productImage,
                              SalesBean salesBean, Bitmap storeLogo) {
        this.context = context;
        this.loadWidth = SAMPLE_WIDTH;
        // A 9:10 box: 720 * 10 / 9 = 800 pixels, passed with the width as the decode target size.
        this.loadHeight = SAMPLE_WIDTH * 10 / 9;
        this.imagePath = imagePath;
        this.productPack = productPack;
        this.productImage = productImage;
        this.salesBean = salesBean;
        this.storeLogo = storeLogo;
        // Height in pixels of the product band; getDimensionPixelSize converts the dimension for
        // the current screen density.
        footerHeight = context.getResources().getDimensionPixelSize(
                R.dimen.normal_image_height);
    }

    public String generateShareImage() {
        Bitmap bmpImage = null;

        // A null result ends the call with null before any drawing or file is created.
        bmpImage = BitmapUtils.decodeSampledBitmap(imagePath, loadWidth, loadHeight);

        if (bmpImage == null) {
            return null;
        }

        Bitmap poster = drawPoster(bmpImage);

        // The file name is the current time in milliseconds under AppConfig.IMAGE_SAVE_PATH.
        String filePath = AppConfig.IMAGE_SAVE_PATH + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // On success the path returns at once, the stream closed. The recycling below runs
            // only when the file cannot be written or compress fails.
            if (poster.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return filePath;
            }
        } catch (IOException e) {
            // A write failure is only printed; control falls through to recycling and the null
            // return.
            e.printStackTrace();
        }

        if (bmpImage != null) {
            bmpImage.recycle();
        }

        if (poster != null) {
            poster.recycle();
        }
        return null;

    }

    /**
     * 画海报
     */
    private Bitmap drawPoster(Bitmap bmpImage) {
        // The poster width follows the decoded bitmap, which may differ from the 720-pixel target.
        int bgWidth = bmpImage.getWidth();
        int bgHeight = bmpImage.getHeight();

        final Resources resources = context.getResources();
        final int padding = resources
                .getDimensionPixelSize(R.dimen.medium_large_space_size);

        // Image plus two band heights: a 720x800 image with a 120-pixel band gives a 720x1040
        // poster. RGB_565 has no alpha, so the white fill below is the background under
        // everything.
        Bitmap target = Bitmap.createBitmap(bgWidth, bgHeight + footerHeight
                * 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);

        // 添加背景色
        canvas.drawColor(Color.WHITE);

        // 画图片
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bmpImage, 0, 0, paint);

        paint = new Paint();
        paint.setColor(resources.getColor(R.color.share_goods_info_bg));
        Rect rect = new Rect();// 绘制矩形区域

        // First band, directly under the image, from bgHeight to bgHeight + footerHeight.
        rect.set(0, bgHeight, bgWidth, bgHeight + footerHeight);// 设置矩形的位置
        canvas.drawRect(rect, paint);// 画出矩形

        int productLeft = padding;
        // Centres the thumbnail vertically in the first band: band 120, thumbnail 80 and bgHeight
        // 800 give (120 - 80) / 2 + 800 = 820.
        int productTop = (rect.height() - productImage.getHeight()) / 2
                + bgHeight;

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(productImage, productLeft, productTop, paint);

        // 商品名称
        int productNameLeft = productImage.getWidth() + padding;
        // Text starts at the thumbnail's width plus one padding; the name baseline sits two
        // paddings below the thumbnail top and the price baseline two more below that.
        int productNameTop = productTop + padding * 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // Text sizes here are raw pixels, not scaled by screen density.
        paint.setTextSize(22);
        paint.setColor(resources.getColor(R.color.black_text_color));
        // String.valueOf turns a null product name into the text "null" instead of passing null to
        // drawText.
        canvas.drawText(String.valueOf(productPack.getStock()
                .getProductName()), productNameLeft, productNameTop, paint);

        // 商品价格
        int productPriceLeft = productNameLeft;
        int productPriceTop = productNameTop + padding * 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(22);
        paint.setColor(resources.getColor(R.color.share_goods_price_color));
        StringBuilder priceText = new StringBuilder();
        priceText.append(CommonUtils.formatPrice(productPack.getMinSkuPrice()));
        // Appends " ~ " and the maximum only when the minimum and maximum SKU prices compare
        // unequal; otherwise one price is shown.
        if (productPack.getMinSkuPrice() != productPack.getMaxSkuPrice()) {
            priceText.append(" ~ ").append(
                    CommonUtils.formatPrice(productPack.getMaxSkuPrice()));
        }

        canvas.drawText(priceText.toString(), productPriceLeft, productPriceTop,
                paint);

        // 下方门店信息栏
        int footerTop = bgHeight + footerHeight;
        paint = new Paint();
        paint.setColor(resources.getColor(R.color.share_goods_store_info_bg));
        rect = new Rect();
        // Second band starts where the first ends and is footerHeight + 2 * padding tall.
        rect.set(0, footerTop, bgWidth, footerTop + footerHeight + padding * 2);
        canvas.drawRect(rect, paint);

        int storeImgLeft = padding * 2;
        // Centres the logo in that band, then lifts it by one padding: band 160, logo 60 and
        // padding 20 give footerTop + 50 - 20 = footerTop + 30.
        int storeImgTop = (rect.height() - storeLogo.getHeight()) / 2
                + footerTop - padding;

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(storeLogo, storeImgLeft, storeImgTop, paint);

        // 门店名称
        int storeNameLeft = productNameLeft;
        // Store name and address share the product text column; their baselines are two and four
        // paddings below the band top.
        int storeNameTop = padding * 2 + footerTop;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(20);
        paint.setColor(resources.getColor(R.color.black_text_color));
        canvas.drawText(salesBean.getStore().getName(), storeNameLeft,
                storeNameTop, paint);

        // 门店地址
        int storeAddrLeft = productNameLeft;
        int storeAddrTop = padding * 2 + storeNameTop;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(18);
        paint.setColor(resources.getColor(com.qiakr.lib.manager.R.color.grey_text));

        StringBuilder addr = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike; either way the address is rebuilt by joining
        // province, city, district and detail with no separator.
        if (TextUtils.isEmpty(salesBean.getStore().getAddress())) {
            Store store = salesBean.getStore();
            addr.append(store.getProvince()).append(store.getCity())
                    .append(store.getDistrict()).append(store.getDetail());
        } else {
            addr.append(salesBean.getStore().getAddress());
        }
        canvas.drawText(addr.toString(), storeAddrLeft, storeAddrTop, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return target;
    }
}
