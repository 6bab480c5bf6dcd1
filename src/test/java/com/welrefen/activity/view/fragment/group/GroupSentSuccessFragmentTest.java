/*
 * Opens GroupSentSuccessFragment in OneMultiControlActivity and checks that the page shows the
 * success text, hides its back arrow, and finishes its host when continue is tapped.
 */
package com.welrefen.activity.view.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivinex.eke.activity.AppHost;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.business.OneMultiControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group-send success page: continue goes back (home, to the main tabs' messages: SaleMainTabActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class GroupSentSuccessFragmentTest {

    /**
     * Starts the generic host, which builds the page from the fragment class name in the extra.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, GroupSentSuccessFragment.class.getName());
        return AppHost.start(intent);
    }

    @Test
    public void continueGoesBack() {
        Activity page = open();
        assertTrue(AppHost.screen(page).contains(page.getString(R.string.send_to_group_success)));
        assertEquals(View.GONE, page.findViewById(R.id.back_image_view).getVisibility());
        page.findViewById(R.id.continue_send_to_group_bt).performClick();
        // Continue only finishes the host; it starts no other screen in this test.
        assertTrue(page.isFinishing());
    }
}
