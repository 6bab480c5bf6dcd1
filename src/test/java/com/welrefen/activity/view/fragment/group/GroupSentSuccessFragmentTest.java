package com.welrefen.activity.view.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.brivinex.eke.activity.AppHost;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.business.OneMultiControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The group-send success page: continue goes back, home closes the screens and switches to the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupSentSuccessFragmentTest {

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneMultiControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, GroupSentSuccessFragment.class.getName());
        return AppHost.start(intent);
    }

    @Test
    public void continueGoesBackAndHomeFinishesAndSwitchesToChat() {
        Activity page = open();
        assertTrue(AppHost.screen(page).contains(page.getString(R.string.send_to_group_success)));
        assertEquals(View.GONE, page.findViewById(R.id.back_image_view).getVisibility());
        page.findViewById(R.id.continue_send_to_group_bt).performClick();
        assertTrue(page.isFinishing());

        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("action_switch_to_chat_message"));
        Activity home = open();
        home.findViewById(R.id.goto_home_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals(1, heard.size());
    }
}
