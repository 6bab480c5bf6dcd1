package com.brivinex.eke.activity.common.auth;

import android.content.Context;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.model.vo.SelectGoodsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of a goods message that a sales person sends into a chat (scene event 1002).
 */
public class GoodsParamsUtils {

    /** Chat content type of a goods message. */
    public static final int CONTENT_TYPE_GOODS = 8;

    /**
     * Keys: contentType (8), salesId, token, stockId, productName, productPicUrl (the first picture),
     * price and maxPrice.
     */
    public static Map<String, Object> buildSelectGoodsParams(GuideAppLike app, Context context, SelectGoodsBean goods) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentType", CONTENT_TYPE_GOODS);
        params.put("salesId", app == null ? CommonUtils.getSalesId(context) : app.getSalesId());
        params.put("token", CommonUtils.getToken(context));
        params.put("stockId", goods.getStockId());
        params.put("productName", goods.getProductName());
        params.put("productPicUrl", CommonUtils.formatImageUrl(goods.getProductPicUrl()));
        params.put("price", goods.getPrice());
        params.put("maxPrice", goods.getMaxPrice());
        return params;
    }
}
