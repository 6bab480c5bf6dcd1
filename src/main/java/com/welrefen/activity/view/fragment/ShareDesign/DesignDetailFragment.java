/*
 * Asks the host for one design by id and fills the content, the price and the first picture from
 * the answer. Responses for other actions are ignored, and failed ones show the shared error with
 * a load-failed fallback.
 */
package com.welrefen.activity.view.fragment.ShareDesign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.R;
import com.welrefen.activity.http.ShowDesginAction;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;

/**
 * 搭配详情：参数 "data" 为搭配 id，向宿主要 queryDesignDetail。
 * 答复 result 为搭配对象，或带 "sharePhoto" 对象；读 content、picUrl（逗号分隔的图片）、totalPrice。
 */
public class DesignDetailFragment extends BaseTitleMultiFragment<GuideAppLike> {
    private ImageView designImageView;
    private TextView contentTextView;
    private TextView priceTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_design_detail;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        titleTextView.setText(R.string.design_detail);
        designImageView = (ImageView) findView(R.id.design_image_view);
        contentTextView = (TextView) findView(R.id.design_content_text_view);
        priceTextView = (TextView) findView(R.id.design_price_text_view);
    }

    @Override
    protected void loadData() {
        Bundle bundle = new Bundle();
        // The design id arrives as the int "data" argument and is renamed "sharePhotoId" for the
        // host. With no arguments the id sent is 0.
        bundle.putInt("sharePhotoId", getArguments() == null ? 0 : getArguments().getInt("data"));
        OneMultiEvent event = new OneMultiEvent();
        event.setMethodName("queryDesignDetail");
        event.setBundle(bundle);
        sendEvent(event);
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage event) {
        // Responses for other actions can reach this fragment too, so only DETAIL is handled.
        if (!ShowDesginAction.DETAIL.equals(event.actionEnum)) {
            return;
        }
        if (event.eventType != EventStatusEnum.SUCCESS.ordinal()) {
            CommonUtils.showHttpError(context, event, R.string.load_failed);
            return;
        }
        // An empty body leaves design null and the page unchanged. A wrapped answer such as
        // {"sharePhoto":{...}} is unwrapped to the inner object, which may itself be null.
        JSONObject design = TextUtils.isEmpty((String) event.obj) ? null : JSON.parseObject((String) event.obj);
        if (design != null && design.containsKey("sharePhoto")) {
            design = design.getJSONObject("sharePhoto");
        }
        if (design == null) {
            return;
        }
        contentTextView.setText(design.getString("content"));
        // Without totalPrice the price view keeps whatever its layout shows. With it, the value is
        // read as a double, for example 199.5, and formatted through price_format.
        if (design.containsKey("totalPrice")) {
            priceTextView.setText(getString(R.string.price_format, design.getDoubleValue("totalPrice")));
        }
        imageLoader.displayImage(firstPicture(design), designImageView);
    }

    /**
     * 搭配的第一张图片地址，没有图片时为 null。
     */
    static String firstPicture(JSONObject design) {
        // Takes the text before the first comma, so "a.jpg,b.jpg" yields formatImageUrl("a.jpg").
        // Both callers, here and in DesignListFragment's adapter, pass the null result straight to
        // the image loader.
        String picUrl = design.getString("picUrl");
        if (TextUtils.isEmpty(picUrl)) {
            return null;
        }
        return CommonUtils.formatImageUrl(picUrl.split(",")[0]);
    }
}
