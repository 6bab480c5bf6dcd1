/*
 * Builds a fixed, read-only list of twelve store privileges, split into four groups, and shows it
 * in a recycler view. Each row records whether the current user holds that privilege.
 * loadPrivileges fills the list in onCreate, from the user's stored privilege codes and a
 * code-to-name map. initData then wraps the filled list in MyPrivilegesAdapter and a
 * WrapRecyclerAdapter. Refresh is disabled because nothing is fetched from the network. The back
 * button leaves the screen through goBack.
 */
package com.brivinex.eke.activity.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brivinex.eke.activity.adapter.MyPrivilegesAdapter;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.model.vo.MyPrivilegeNameVo;
import com.welrefen.activity.R;
import com.ycdyng.refreshnestedlayout.RefreshNestedRecyclerViewLayout;
import com.ycdyng.refreshnestedlayout.widget.adapter.WrapRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MyPrivilegesContentFragment extends NpcBaseTitleFragment<GuideAppLike> {
    private RefreshNestedRecyclerViewLayout refreshLayout;

    /**
     * Created at declaration so that loadPrivileges, called from onCreate, can fill it before the
     * adapter exists.
     */
    private ArrayList<MyPrivilegeNameVo> privileges = new ArrayList<>();
    private MyPrivilegesAdapter adapter;
    private WrapRecyclerAdapter<MyPrivilegesAdapter> wrapperAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view and adapter are built, so the adapter receives a complete list.
        loadPrivileges();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_privileges_content;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        titleTextView.setText(R.string.my_privileges);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);

        refreshLayout = (RefreshNestedRecyclerViewLayout) findViewById(R.id.refresh_nested_layout);
        // The data is built locally, so pull to refresh is turned off and loading is marked
        // complete at once.
        refreshLayout.setRefreshUsable(false);
        refreshLayout.onLoadComplete();
    }

    @Override
    protected void initData() {
        adapter = new MyPrivilegesAdapter(activity, privileges);
        wrapperAdapter = new WrapRecyclerAdapter<>(adapter);
        refreshLayout.setAdapter(wrapperAdapter);
    }

    //region 加载权限名列表
    private void loadPrivileges() {
        // Collects the privilege codes the user holds, parsed from the value
        // AuthHelper.getPrivileges returns.
        Set<String> myPrivileges = new HashSet<>();
        AuthHelper.parsePrivileges(AuthHelper.getPrivileges(activity), myPrivileges);

        // Display names keyed by the same codes. A code missing from the map gets a null name,
        // because HashMap.get returns null for an absent key.
        HashMap<String, String> privilegeNames = AuthHelper.getPrivilegeNames();
        //region 第 0 个分组
        // 空对象作为分组之间的分隔项
        MyPrivilegeNameVo separator = new MyPrivilegeNameVo();
        // Each row gets the privilege code, its display name, whether the user holds it, and its
        // group number.
        MyPrivilegeNameVo vo1 = new MyPrivilegeNameVo("add_store_product", privilegeNames.get("add_store_product"),
                myPrivileges.contains("add_store_product"), (short) 0);
        privileges.add(vo1);
        MyPrivilegeNameVo vo2 = new MyPrivilegeNameVo("modify_product_storecount", privilegeNames.get("modify_product_storecount"),
                myPrivileges.contains("modify_product_storecount"), (short) 0);
        privileges.add(vo2);
        MyPrivilegeNameVo vo3 = new MyPrivilegeNameVo("modify_product_picture", privilegeNames.get("modify_product_picture"),
                myPrivileges.contains("modify_product_picture"), (short) 0);
        privileges.add(vo3);
        // The same separator instance follows groups 0, 1 and 2, with none after the last. That gives
        // 12 privileges plus 3 separators, 15 rows.
        privileges.add(separator);
        //endregion

        //region 第 1 个分组
        short groupNo = 1;
        // Group 1 uses groupNo, which is incremented before group 2 and again before group 3.
        MyPrivilegeNameVo vo4 = new MyPrivilegeNameVo("cashier_store_sales", privilegeNames.get("cashier_store_sales"),
                myPrivileges.contains("cashier_store_sales"), groupNo);
        privileges.add(vo4);
        MyPrivilegeNameVo vo5 = new MyPrivilegeNameVo("invite_sales", privilegeNames.get("invite_sales"),
                myPrivileges.contains("invite_sales"), groupNo);
        privileges.add(vo5);
        MyPrivilegeNameVo vo6 = new MyPrivilegeNameVo("invite_customer_for_sales", privilegeNames.get("invite_customer_for_sales"),
                myPrivileges.contains("invite_customer_for_sales"), groupNo);
        privileges.add(vo6);
        MyPrivilegeNameVo vo7 = new MyPrivilegeNameVo("coupon_write_off_for_sales", privilegeNames.get("coupon_write_off_for_sales"),
                myPrivileges.contains("coupon_write_off_for_sales"), groupNo);
        privileges.add(vo7);
        privileges.add(separator);
        //endregion

        //region 第 2 个分组
        groupNo++;
        // groupNo is now 2.
        MyPrivilegeNameVo vo8 = new MyPrivilegeNameVo("modify_order_price", privilegeNames.get("modify_order_price"),
                myPrivileges.contains("modify_order_price"), groupNo);
        privileges.add(vo8);
        MyPrivilegeNameVo vo9 = new MyPrivilegeNameVo("net_pay", privilegeNames.get("net_pay"),
                myPrivileges.contains("net_pay"), groupNo);
        privileges.add(vo9);
        MyPrivilegeNameVo vo10 = new MyPrivilegeNameVo("cash_pay", privilegeNames.get("cash_pay"),
                myPrivileges.contains("cash_pay"), groupNo);
        privileges.add(vo10);
        privileges.add(separator);
        //endregion

        //region 第 3 个分组
        groupNo++;
        // groupNo is now 3. This is the last group, so no separator follows it.
        MyPrivilegeNameVo vo11 = new MyPrivilegeNameVo("view_store_orders", privilegeNames.get("view_store_orders"),
                myPrivileges.contains("view_store_orders"), groupNo);
        privileges.add(vo11);
        MyPrivilegeNameVo vo12 = new MyPrivilegeNameVo("store_performance_query", privilegeNames.get("store_performance_query"),
                myPrivileges.contains("store_performance_query"), groupNo);
        privileges.add(vo12);
        //endregion
    }
    //endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
        }
    }
}
