/*
 * Starts OneMultiControlActivity with BossNotifyCenterFragment's class name in the
 * MULTI_FRAGMENT_CLASS_NAME extra. It expects that page's title in the host's title view and the
 * host to finish when the back image is clicked.
 */
package com.welrefen.activity.controller.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.view.fragment.BossNotifyCenterFragment;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic host shows the page its intent names; back on that page closes it. */
@RunWith(RobolectricTestRunner.class)
public class OneMultiControlActivityTest {

    @Test
    public void hostsTheNamedPageAndClosesWithIt() {
        Activity host = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, BossNotifyCenterFragment.class.getName()));
        assertEquals("通知中心", ((TextView) host.findViewById(R.id.title_text_view)).getText().toString());

        host.findViewById(R.id.back_image_view).performClick();
        // isFinishing is checked because the click only asks the host to finish; the test does not
        // advance its lifecycle further.
        assertTrue(host.isFinishing());
    }
}
