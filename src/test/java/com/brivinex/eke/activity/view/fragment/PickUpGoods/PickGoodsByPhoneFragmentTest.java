/*
 * Starts PickUpGoodsControlActivity with PickGoodsByPhoneFragment named in its
 * MULTI_FRAGMENT_CLASS_NAME extra and checks the phone entry. The code link starts a new activity
 * that names PickUpCodeFragment. A valid number instead replaces the phone fragment with
 * PickGoodsDetailFragment in the same activity, passing the number as its data argument.
 */
package com.brivinex.eke.activity.view.fragment.PickUpGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.welrefen.activity.R;
import com.welrefen.activity.controller.business.PickUpGoodsControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking up goods by the customer's phone number, in the pick-up controller. */
@RunWith(RobolectricTestRunner.class)
public class PickGoodsByPhoneFragmentTest {

    @Test
    public void elevenDigitsOpenTheOrdersOfThePhoneAndTheCodeTabOpensTheCodeCheck() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickUpGoodsControlActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, PickGoodsByPhoneFragment.class.getName());
        AppCompatActivity host = (AppCompatActivity) AppHost.start(intent);
        TextView next = host.findViewById(R.id.right_text_view);
        EditText phone = host.findViewById(R.id.phone_edit_text);

        host.findViewById(R.id.pick_by_code_text_view).performClick();
        Intent code = shadowOf(host).getNextStartedActivity();
        assertEquals(PickUpCodeFragment.class.getName(), code.getStringExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME));

        // With ten digits the next button stays disabled, and the keyboard's done action shows the
        // invalid-number toast instead of moving on.
        phone.setText("1390000004");
        assertFalse(next.isEnabled());
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

        // At eleven digits the button enables; idling the looper lets the fragment transaction
        // commit before the manager is queried by tag, and the phone fragment's tag must then be
        // gone.
        phone.setText("13900000042");
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = host.getSupportFragmentManager().findFragmentByTag(PickGoodsDetailFragment.class.getSimpleName());
        assertEquals("13900000042", detail.getArguments().getString("data"));
        assertTrue(detail.isVisible());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(PickGoodsByPhoneFragment.class.getSimpleName()));
    }
}
