package com.brivinex.eke.activity.common.auth;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.model.vo.PrivilegeMenuItem;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The clerk's privileges: the privilege menus of the last login or privilege fetch, kept as JSON in
 * the pref "privilege_menu_list", and the codes they grant.
 */
public class AuthHelper {

    private static final String PREF_MENUS = "privilege_menu_list";

    /** Stores the "privileges" JSON array; "" forgets them. */
    public static void savePrivilegeMenus(Context context, String menusJson) {
        PreferenceUtils.putString(context, PREF_MENUS, menusJson == null ? "" : menusJson);
    }

    /** @return the stored privilege menus, empty when none */
    public static List<PrivilegeMenuItem> getPrivilegeMenus(Context context) {
        String json = PreferenceUtils.getString(context, PREF_MENUS);
        List<PrivilegeMenuItem> menus = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                menus = JSON.parseArray(json, PrivilegeMenuItem.class);
            } catch (RuntimeException e) {
                menus = null;
            }
        }
        return menus == null ? new ArrayList<PrivilegeMenuItem>() : menus;
    }

    public static List<PrivilegeMenuItem> getPrivileges(Context context) {
        return getPrivilegeMenus(context);
    }

    /** Adds the code of every menu to codes. */
    public static void collectMenuCodes(Collection<PrivilegeMenuItem> menus, Set<String> codes) {
        if (menus == null) {
            return;
        }
        for (PrivilegeMenuItem menu : menus) {
            if (menu != null && !TextUtils.isEmpty(menu.code)) {
                codes.add(menu.code);
            }
        }
    }

    public static void parsePrivileges(Collection<PrivilegeMenuItem> menus, Set<String> codes) {
        collectMenuCodes(menus, codes);
    }

    /** The codes of the stored privileges. */
    public static void loadPermissions(Context context, Set<String> codes) {
        collectMenuCodes(getPrivilegeMenus(context), codes);
    }

    public static List<PrivilegeMenuItem> filterMenusByType(List<PrivilegeMenuItem> menus, short type) {
        List<PrivilegeMenuItem> result = new ArrayList<>();
        if (menus == null) {
            return result;
        }
        for (PrivilegeMenuItem menu : menus) {
            if (menu != null && menu.type == type) {
                result.add(menu);
            }
        }
        return result;
    }

    /** Display names of the privileges that the "my privileges" screen lists. */
    public static HashMap<String, String> getPrivilegeNames() {
        HashMap<String, String> names = new HashMap<>();
        names.put("add_store_product", "添加门店商品");
        names.put("modify_product_storecount", "修改商品库存");
        names.put("modify_product_picture", "修改商品图片");
        names.put("cashier_store_sales", "收银开单");
        names.put("invite_sales", "邀请导购");
        names.put("invite_customer_for_sales", "为导购邀请会员");
        names.put("coupon_write_off_for_sales", "核销优惠券");
        names.put("modify_order_price", "修改订单价格");
        names.put("net_pay", "线上收款");
        names.put("cash_pay", "现金收款");
        names.put("view_store_orders", "查看门店订单");
        names.put("store_performance_query", "查询门店业绩");
        return names;
    }

    /**
     * Compares freshly fetched privileges with the stored ones and stores the new ones. Returns ""
     * when nothing changed or nothing was stored before, else lines such as
     * "新增权限：收银开单、现金收款" and "取消权限：修改订单价格" (a code without a display name shows as is).
     */
    public static String buildPrivilegeChangeText(Context context, List<PrivilegeMenuItem> newMenus) {
        boolean hadMenus = !TextUtils.isEmpty(PreferenceUtils.getString(context, PREF_MENUS));
        Set<String> oldCodes = new LinkedHashSet<>();
        Set<String> newCodes = new LinkedHashSet<>();
        collectMenuCodes(getPrivilegeMenus(context), oldCodes);
        collectMenuCodes(newMenus, newCodes);
        savePrivilegeMenus(context, JSON.toJSONString(newMenus == null ? new ArrayList<>() : newMenus));
        if (!hadMenus) {
            return "";
        }
        Set<String> added = new LinkedHashSet<>(newCodes);
        added.removeAll(oldCodes);
        Set<String> removed = new LinkedHashSet<>(oldCodes);
        removed.removeAll(newCodes);
        StringBuilder text = new StringBuilder();
        appendLine(text, "新增权限：", added);
        appendLine(text, "取消权限：", removed);
        return text.toString();
    }

    private static void appendLine(StringBuilder text, String title, Set<String> codes) {
        if (codes.isEmpty()) {
            return;
        }
        HashMap<String, String> names = getPrivilegeNames();
        List<String> shown = new ArrayList<>();
        for (String code : codes) {
            shown.add(names.containsKey(code) ? names.get(code) : code);
        }
        text.append(text.length() == 0 ? "" : "\n").append(title).append(TextUtils.join("、", shown));
    }
}
