/*
 * Opens SelectContentFragment in OneMultiControlActivity with an empty BatchMsgInfo and checks its
 * six grid entries and its first-visit guide. Tapping an entry starts another activity, and the
 * test reads each started intent in order to check its target and that the batch message went
 * along. The guide test opens the page twice in one test, so the second visit sees the flag the
 * first one stored in preferences.
 */
package com.welrefen.activity.view.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.controller.GoodsActivity;
import com.brivinex.eke.activity.controller.ShareActivityActivity;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.EditTextActivity;
import com.welrefen.activity.controller.ImageChooserToSendActivity;
import com.welrefen.activity.controller.QuickReplyActivity;
import com.welrefen.activity.controller.business.OneMultiControlActivity;
import com.welrefen.activity.controller.business.ShareDesignControlActivity;
import com.welrefen.activity.model.dto.BatchMsgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing what to mass-send, in the generic host that takes the page by class name. */
@RunWith(RobolectricTestRunner.class)
public class SelectContentFragmentTest {

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, SelectContentFragment.class.getName())
                .putExtra("group_batch_message", new BatchMsgInfo());
        return AppHost.start(intent);
    }

    @Test
    public void eachContentOpensItsScreenWithTheBatchMessage() {
        Activity host = open();
        assertTrue(AppHost.screen(host).contains(host.getString(R.string.select_content_to_group)));
        GridView grid = (GridView) host.findViewById(R.id.content_gv);
        // Grid order: position i must open targets[i].
        Class<?>[] targets = {ShareActivityActivity.class, GoodsActivity.class, QuickReplyActivity.class,
                ShareDesignControlActivity.class, ImageChooserToSendActivity.class, EditTextActivity.class};
        assertEquals(targets.length, grid.getAdapter().getCount());
        for (int position = 0; position < targets.length; position++) {
            grid.performItemClick(grid.getChildAt(position), position, position);
            // Each read consumes the intent, so the next pass of the loop gets the next click's
            // intent.
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(targets[position].getName(), next.getComponent().getClassName());
            assertTrue(next.getSerializableExtra("group_batch_message") instanceof BatchMsgInfo);
            // The text entry at position 5 also passes a title resource and a content limit of
            // 500.
            if (position == 5) {
                assertEquals(R.string.send_txt_to_group, next.getIntExtra("title_text_view_resid", 0));
                assertEquals(500, next.getIntExtra("content_length", 0));
            }
        }
    }

    @Test
    public void guideShowsOnTheFirstVisitOnly() {
        Activity first = open();
        assertEquals(View.VISIBLE, first.findViewById(R.id.content_guide_iv).getVisibility());
        // No login is saved in this test, and the flag key it checks begins with 0.
        assertTrue(PreferenceUtils.getBoolean(first, "0sale_first_group_send_select_content", false));

        Activity second = open();
        assertEquals(View.GONE, second.findViewById(R.id.content_guide_iv).getVisibility());
    }
}
