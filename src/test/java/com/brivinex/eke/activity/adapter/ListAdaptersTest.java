package com.brivinex.eke.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A list row that is recycled for another item shows that item alone. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final ListView parent = new ListView(context);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void aRecycledGoodsRowDropsThePreviousItemsNameAndTags() {
        List<ProductSkuListPack> packs = JSON.parseArray("[{\"productSupplier\":{\"limitDelivery\":1,\"limitCount\":2,"
                + "\"couponDisable\":1},\"stock\":{\"productName\":\"羊毛大衣\"}}, {}]", ProductSkuListPack.class);
        GoodsListAdapter adapter = new GoodsListAdapter(context, packs, ImageLoader.getInstance(), 1);
        View row = adapter.getView(0, null, parent);
        assertEquals("羊毛大衣", text(row, R.id.goods_name_text_view));

        // no supplier and no stock
        row = adapter.getView(1, row, parent);
        assertEquals("", text(row, R.id.goods_name_text_view));
        assertEquals(View.GONE, shown(row, R.id.only_delivery_status_tv));
        assertEquals(View.GONE, shown(row, R.id.shopping_limit_count_tv));
        assertEquals(View.GONE, shown(row, R.id.not_support_coupon_tv));
    }

    @Test
    public void aRecycledSimpleGoodsRowDropsThePreviousNameAndPrice() {
        List<ProductSkuListPack> packs = JSON.parseArray("[{\"stock\":{\"productName\":\"羊毛大衣\"},\"minSkuPrice\":899},"
                + "{\"minSkuPrice\":99}, null]", ProductSkuListPack.class);
        SimpleGoodsAdapter adapter = new SimpleGoodsAdapter(context, packs, ImageLoader.getInstance());
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.goods_name_text_view));

        row = adapter.getView(2, adapter.getView(0, row, parent), parent);
        assertEquals("", text(row, R.id.goods_name_text_view));
        assertEquals("", text(row, R.id.now_goods_price));
    }

    @Test
    public void aRecycledMemberRowTakesTheNewMembersColourAndName() {
        List<GroupMember> members = JSON.parseArray("[{\"roleId\":1,\"name\":\"店长\"},{\"roleId\":2,\"name\":\"店员\"},"
                + "{\"roleId\":2}]", GroupMember.class);
        GroupMemberAdapter adapter = new GroupMemberAdapter(context, members);
        View fresh = adapter.getView(1, null, parent);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("店员", text(row, R.id.name_text_view));
        assertEquals(((TextView) fresh.findViewById(R.id.name_text_view)).getCurrentTextColor(),
                ((TextView) row.findViewById(R.id.name_text_view)).getCurrentTextColor());

        row = adapter.getView(2, row, parent);
        assertEquals("", text(row, R.id.name_text_view));
    }
}
