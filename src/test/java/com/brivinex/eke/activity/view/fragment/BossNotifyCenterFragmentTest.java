/*
 * Checks the notification centre fragment inside the generic host OneMultiControlActivity. Twenty
 * stored notices for sales 1001 load a first page of PAGE_SIZE rows, and scrolling to its end
 * loads the rest. Deleting asks for confirmation unless a saved preference says not to, and
 * tapping a notice opens its detail page. Tests reach the RecyclerView inside the refresh layout
 * and advance the looper clock between actions so the list lays out before positions are queried.
 */
package com.brivinex.eke.activity.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.dao.NotifyDetailDaoHelper;
import com.brivinex.eke.activity.controller.SettingFragmentActivity;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.business.OneMultiControlActivity;
import com.ycdyng.refreshnestedlayout.RefreshNestedRecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The notification centre over the stored notices, in the generic host. */
@RunWith(RobolectricTestRunner.class)
public class BossNotifyCenterFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Lets the list lay itself out again (its frame waits for the looper's clock). */
    private static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Stores 20 notices for the signed-in sales and opens the centre in the generic host. */
    private Activity open() {
        GuideAppLike app = GuideAppLike.getInstance();
        CommonUtils.saveLoginInfo(context, app, "{\"token\":\"t-1\",\"sales\":{\"id\":1001}}", "13800000000", "123456", 0);
        for (int i = 1; i <= 20; i++) {
            // Send times 1 to 20 with content numbered the same way, so notice 20 is newest and
            // shows first; type 20 is the type the last assertion shows opening the privileges
            // page.
            NotifyDetailDaoHelper.save(context, app.getDaoSession(), 1001L, 1001L, 20, "{\"content\":\"权限变更" + i + "\"}", (long) i);
        }
        // The host builds the fragment whose class name is passed under MULTI_FRAGMENT_CLASS_NAME.
        return AppHost.start(new Intent(context, OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, BossNotifyCenterFragment.class.getName()));
    }

    private static RecyclerView list(Activity host) throws InterruptedException {
        RecyclerView list = (RecyclerView) ((RefreshNestedRecyclerViewLayout) host
                .findViewById(R.id.refresh_nested_recycler_view_layout)).getRefreshableView();
        // Returns only once the first page has loaded, so every caller starts from exactly
        // PAGE_SIZE rows.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == BossNotifyCenterFragment.PAGE_SIZE);
        return list;
    }

    @Test
    public void noticesPageInDeleteAfterConfirmAndOpenTheirPage() throws Exception {
        GuideAppLike app = GuideAppLike.getInstance();
        Activity host = open();
        RecyclerView list = list(host);
        // Removes each two-space-indented bracketed tag from the screen dump, leaving plain text
        // lines to compare.
        String shown = AppHost.screen(host).replaceAll("  \\[\\w+\\] ", "");
        assertTrue(shown, shown.contains("通知中心\n") && shown.contains("权限变更20\n查看详情\n删除\n")
                && shown.indexOf("权限变更20\n") < shown.indexOf("权限变更19\n"));

        StringBuilder inserted = new StringBuilder();
        // The observer records each inserted range; the expected 18+2 means the second page
        // appended 2 rows at position 18, so PAGE_SIZE is 18 and the page was added rather than
        // the list reset.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.append(positionStart).append('+').append(itemCount);
            }
        });
        list.scrollToPosition(BossNotifyCenterFragment.PAGE_SIZE - 1);
        nextFrame();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("18+2", inserted.toString());

        list.scrollToPosition(0);
        nextFrame();
        // Checking the box before confirming saves delete_notify_without_confirm, and confirming
        // removes the row from both the adapter and the database, leaving 19 of 20.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notify_delete_text_view).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.getCustomView().findViewById(R.id.check_box)).setChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(19, NotifyDetailDaoHelper.query(app, 1001L).list().size());
        assertTrue(PreferenceUtils.getBoolean(context, "delete_notify_without_confirm", false));

        nextFrame();
        // Position 0 is now notice 19, whose type routes to SettingFragmentActivity naming the
        // privileges fragment by its simple name.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MyPrivilegesContentFragment.class.getSimpleName(), opened.getStringExtra("name"));
    }

    @Test
    public void theNextPageAfterADeletionHoldsEveryRemainingNotice() throws Exception {
        // With the preference set in advance, the delete click removes the row at once without a
        // dialog.
        PreferenceUtils.putBoolean(context, "delete_notify_without_confirm", true);
        Activity host = open();
        RecyclerView list = list(host);
        // Deleting notice 20 leaves 17 loaded rows and 19 stored; the next page must start from
        // the 17 shown, since starting at 18 would return only notice 1 and skip notice 2.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notify_delete_text_view).performClick();
        nextFrame();

        // Position PAGE_SIZE - 2, the last row of the shortened page, is scrolled to so the next
        // load starts.
        list.scrollToPosition(BossNotifyCenterFragment.PAGE_SIZE - 2);
        nextFrame();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 19);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        nextFrame();
        String shown = AppHost.screen(host);
        // Notices 2 and 1 both shown, in that order, prove no remaining notice was skipped.
        assertTrue(shown, shown.contains("权限变更2\n") && shown.indexOf("权限变更2\n") < shown.indexOf("权限变更1\n"));
    }
}
