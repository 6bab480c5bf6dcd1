/*
 * Lets the salesperson pick which kind of content to send to a group from a grid of six choices,
 * then passes the pending batch message on to the screen that prepares that kind. The batch
 * message arrives as a serializable extra in the hosting activity's intent and is put into each
 * outgoing intent under the same key, so the chosen screen receives it. The grid position also
 * serves as the content type: titles come from a string array, icons from contentIconIds, and the
 * click switch compares the position with the CONTENT_TYPE constants. All three must therefore
 * stay in the same order. On a salesperson's first visit, a guide image is placed under the first
 * cell and a per-salesperson preference flag records that it was shown.
 */
package com.welrefen.activity.view.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.welrefen.activity.R;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.controller.EditTextActivity;
import com.brivinex.eke.activity.controller.GoodsActivity;
import com.welrefen.activity.controller.ImageChooserToSendActivity;
import com.welrefen.activity.controller.QuickReplyActivity;
import com.brivinex.eke.activity.controller.ShareActivityActivity;
import com.welrefen.activity.controller.business.ShareDesignControlActivity;
import com.brivinex.eke.activity.controller.goods.GoodsListViewFragment;
import com.welrefen.activity.model.dto.BatchMsgInfo;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 选择分组群发消息内容
 */

public class SelectContentFragment extends BaseTitleFragment<GuideAppLike> {
    /**
     * 门店活动
     */
    public static final short CONTENT_TYPE_STORE = 0;
    /**
     * 商品
     */
    public static final short CONTENT_TYPE_GOODS = 1;
    /**
     * 快捷回复
     */
    public static final short CONTENT_TYPE_QUICK_REPLY = 2;
    /**
     * 设计
     */
    public static final short CONTENT_TYPE_DESIGN = 3;
    /**
     * 图片
     */
    public static final short CONTENT_TYPE_PHOTOS = 4;
    /**
     * 文字
     */
    public static final short CONTENT_TYPE_TEXTS = 5;


    /**
     * Icons indexed by grid position, in CONTENT_TYPE order. convert reads
     * contentIconIds[position] without a bound check, so the title array must have no more than
     * six entries or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] contentIconIds = new int[]{
            R.drawable.group_content_store_activity,
            R.drawable.group_content_goods,
            R.drawable.group_content_quick_reply,
            R.drawable.group_content_design,
            R.drawable.group_content_photos,
            R.drawable.group_content_texts};


    private GridView gridView;
    private ImageView guideImageView;

    private CommonAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_content;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        gridView = (GridView) findView(R.id.content_gv);
        guideImageView = (ImageView) findView(R.id.content_guide_iv);
        // The key starts with the sales id, e.g. id 42 gives
        // "42sale_first_group_send_select_content", so the flag is kept per salesperson. A missing
        // key reads as false. The value is read once here and captured by the adapter, so for this
        // fragment instance the guide branch keeps running on position 0 even after onGlobalLayout
        // has written the flag.
        final boolean isFirstSelect = PreferenceUtils.getBoolean(context, appLike.getSalesId() + "sale_first_group_send_select_content", false);
        List<String> titles = Arrays.asList(context.getResources().getStringArray(R.array.group_sent_content_title));
        adapter = new CommonAdapter<String>(context, R.layout.content_to_group_item_views, titles) {
            @Override
            protected void convert(int position, ViewHolder viewHolder, String title) {
                //设置第一个item的背景
                if (position == 0 && !isFirstSelect) {
                    final View view = viewHolder.getConvertView();
                    // The guide is made visible at once, but its vertical position is set only
                    // after the cell has been laid out.
                    guideImageView.setVisibility(View.VISIBLE);
                    // The item's bottom is known only after layout, so the guide is placed from a
                    // global layout listener. It removes itself after its first run.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            guideImageView.setY(view.getBottom());
                            guideImageView.invalidate();
                            // The flag is written only after the guide has been positioned. If the
                            // cell is never laid out, the flag stays false and the guide shows
                            // again on the next visit.
                            PreferenceUtils.putBoolean(context, appLike.getSalesId() + "sale_first_group_send_select_content", true);
                        }
                    });
                    view.setBackgroundResource(R.drawable.white_bg_grey_dash_round_storker_bg);
                } else {
                    // Every other position sets the plain background explicitly, so a cell view
                    // reused from position 0 does not keep the dashed one.
                    viewHolder.getConvertView().setBackgroundResource(R.drawable.white_bt_bg);
                }
                viewHolder.setText(R.id.item_name_tv, title);
                viewHolder.setImageResource(R.id.item_iv, contentIconIds[position]);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check limits the switch to positions 0 to 5, which match the six
                // CONTENT_TYPE constants. The short constants widen to int, so they can serve as
                // case labels for the int position.
                if (position >= 0 && position < contentIconIds.length) {
                    Intent intentFromLastFragment = activity.getIntent();
                    BatchMsgInfo msgInfo = null;
                    // Without the extra, msgInfo stays null. Each branch still puts that null
                    // under "group_batch_message", so the next screen finds the key with no value.
                    if (intentFromLastFragment.hasExtra("group_batch_message")) {
                        msgInfo = (BatchMsgInfo) intentFromLastFragment.getSerializableExtra("group_batch_message");
                    }
                    switch (position) {
                        case CONTENT_TYPE_STORE:
                            Intent storeIntent = new Intent(context, ShareActivityActivity.class);
                            Bundle storeBundle = new Bundle();
                            storeBundle.putInt("data_type", 2);
                            storeBundle.putSerializable("group_batch_message", msgInfo);
                            storeIntent.putExtras(storeBundle);
                            startActivity(storeIntent);
                            break;
                        case CONTENT_TYPE_GOODS:
                            Intent goodsIntent = new Intent(context, GoodsActivity.class);
                            // The fragment name goes directly on the intent. The remaining extras
                            // go into a Bundle that putExtras merges in, so both sets arrive
                            // together.
                            goodsIntent.putExtra("name", GoodsListViewFragment.class.getSimpleName());
                            Bundle goodsBundle = new Bundle();
                            goodsBundle.putInt("type", 8);
                            goodsBundle.putSerializable("group_batch_message", msgInfo);
                            goodsIntent.putExtras(goodsBundle);
                            startActivity(goodsIntent);
                            break;
                        case CONTENT_TYPE_QUICK_REPLY:
                            Intent quickReplyIntent = new Intent(context, QuickReplyActivity.class);
                            Bundle quickReplyBundle = new Bundle();
                            quickReplyBundle.putSerializable("group_batch_message", msgInfo);
                            quickReplyBundle.putInt("data_type", 2);
                            quickReplyIntent.putExtras(quickReplyBundle);
                            startActivity(quickReplyIntent);
                            break;
                        case CONTENT_TYPE_DESIGN:
                            Intent designIntent = new Intent(context, ShareDesignControlActivity.class);
                            Bundle designBundle = new Bundle();
                            designBundle.putInt("type", 2);
                            designBundle.putSerializable("group_batch_message", msgInfo);
                            designIntent.putExtras(designBundle);
                            startActivity(designIntent);
                            break;
                        case CONTENT_TYPE_PHOTOS:
                            Intent photosIntent = new Intent(context, ImageChooserToSendActivity.class);
                            // The type and multi-choice flag go directly on the intent, and the
                            // batch message is merged in afterwards through a Bundle.
                            photosIntent.putExtra("type", 9);
                            photosIntent.putExtra("multi_choice", true);
                            Bundle photosBundle = new Bundle();
                            photosBundle.putSerializable("group_batch_message", msgInfo);
                            photosIntent.putExtras(photosBundle);
                            startActivity(photosIntent);
                            break;
                        case CONTENT_TYPE_TEXTS:
                            Intent textIntent = new Intent(context, EditTextActivity.class);
                            Bundle textBundle = new Bundle();
                            // The title is passed as a string resource id rather than as text, so
                            // the receiving screen resolves it itself.
                            textBundle.putInt("title_text_view_resid", R.string.send_txt_to_group);
                            textBundle.putInt("content_length", 500);
                            textBundle.putShort("status", (short) 1);
                            textBundle.putSerializable("group_batch_message", msgInfo);
                            textIntent.putExtras(textBundle);
                            startActivity(textIntent);
                            break;
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Only the title is set here; the grid and its click handling are built in initView.
        titleTextView.setText(R.string.select_content_to_group);
    }

    @Override
    public void onClick(View view) {
        // back_image_view is the only id handled; any other click routed here does nothing.
        switch (view.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
        }
    }
}
