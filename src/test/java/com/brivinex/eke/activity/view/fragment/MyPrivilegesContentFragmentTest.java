/*
 * Checks the my-privileges list as reached from a notice. The test saves a login whose privileges
 * hold one code, builds the notice intent through NotifyDetailIntents and reads the list inside
 * the RefreshNestedRecyclerViewLayout of the started screen. The list must have 15 items, and the
 * saved code's row reads as granted while the rows around it do not.
 */
package com.brivinex.eke.activity.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.util.NotifyDetailIntents;
import com.brivinex.eke.activity.db.dao.NotifyDetail;
import com.welrefen.activity.R;
import com.ycdyng.refreshnestedlayout.RefreshNestedRecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My privileges, opened as a privilege-change notice opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPrivilegesContentFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void privilegeChangeNoticeShowsEachPrivilegeGrantedOrNot() throws Exception {
        // The login JSON grants a single privilege code, which is the one row the assertion
        // expects to read as granted.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"t-1\",\"sales\":{\"id\":1001},"
                + "\"privileges\":[{\"code\":\"cashier_store_sales\",\"type\":27}]}", "13800000000", "123456", 0);
        NotifyDetail notice = new NotifyDetail();
        notice.setContentType(20);
        notice.setContent("{}");
        Activity screen = AppHost.start(NotifyDetailIntents.createIntent(context, notice));

        RecyclerView list = (RecyclerView) ((RefreshNestedRecyclerViewLayout) screen
                .findViewById(R.id.refresh_nested_layout)).getRefreshableView();
        assertEquals(15, list.getAdapter().getItemCount());
        // Strips each two-space-prefixed bracketed word from the screen dump, so that the visible
        // texts run one per line and the row order can be matched.
        String shown = AppHost.screen(screen).replaceAll("  \\[\\w+\\] ", "");
        assertTrue(shown, shown.contains("我的权限\n添加门店商品\n未开通\n")
                && shown.contains("\n修改商品图片\n未开通\n收银开单\n已开通\n邀请导购\n未开通\n"));
    }
}
