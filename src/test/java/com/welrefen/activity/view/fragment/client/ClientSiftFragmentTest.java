/*
 * Exercises ClientSiftFragment, the customer filter page, in a BaseOneActivity host against a
 * local BackendServer, for a sales signed in with and without the cashier_store_sales privilege.
 * openSift returns once the page has either loaded, with the sift button enabled, or failed, with
 * the failure text shown. find and click work on visible text, and top returns the fragment on
 * top, so the tests can follow the move to ClientSiftResultFragment and back. Besides the normal
 * load and submit, the tests cover an error answer, a connection failure with retry, and a submit
 * refused while tags are still loading.
 */
package com.welrefen.activity.view.fragment.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.network.VolleyManager;
import com.welrefen.activity.R;
import com.welrefen.activity.view.widget.clientcondition.ClientConditionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.BackendServer;

/** The customer filter screen, hosted as the app hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientSiftFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    /** Logs the seeded sales in, with or without the cashier privilege. */
    private void signIn(boolean cashier) {
        // Role 2 sales 1001 of store 31; the privileges array is either empty or holds
        // cashier_store_sales alone, which decides whether the scope and sales choices appear.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"loginRole\":2,\"sales\":{\"id\":1001,\"name\":\"小王\"},\"storeSales\":{\"storeId\":31,"
                + "\"salesId\":1001},\"privileges\":[" + (cashier ? "{\"code\":\"cashier_store_sales\"}" : "")
                + "]}", "13800000000", "123456", 0);
    }

    /** Opens the filter page in a one-activity host, as the group-message page adds it. */
    private AppCompatActivity openSift() throws InterruptedException {
        AppCompatActivity host = (AppCompatActivity) AppHost.start(new Intent(context, BaseOneActivity.class)
                .putExtra(BaseOneActivity.MULTI_FRAGMENT_CLASS_NAME, ClientSiftFragment.class.getName()));
        // Returns on either outcome, so the failure tests can use it too.
        AppHost.waitFor(() -> host.findViewById(R.id.sift_button).isEnabled() || isShown(host, R.id.load_failure_text_view));
        return host;
    }

    private static boolean isShown(Activity host, int id) {
        return host.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Walks the fragments from the last added back to the first and returns the first one not
     * hidden; returns null if there are none or all are hidden.
     */
    private static Fragment top(AppCompatActivity host) {
        List<Fragment> fragments = host.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Clicks the visible view that shows the text, under the root. */
    private static void click(View root, String text) {
        View view = find(root, text);
        // The label is the failure message, so a missing label is named in the report.
        assertTrue(text, view != null);
        view.performClick();
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; a view that is not
     * shown is skipped together with its whole subtree, so hidden copies of a label never match.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void conditionsLoadFromTheServerAndTheChosenOnesAreSubmitted() throws Exception {
        signIn(true);
        AppCompatActivity host = openSift();
        // Waits for both a tag and a store sales name, which arrive in separate requests.
        AppHost.waitFor(() -> find(host.getWindow().getDecorView(), "高消费") != null
                && find(host.getWindow().getDecorView(), "小李") != null);
        String screen = AppHost.screen(host);
        for (String shown : new String[] {"筛选顾客", "基本信息", "标签", "筛选范围", "全店会员", "绑定导购", "全部", "小李",
                "是否绑定", "金卡会员", "高消费"}) {
            assertTrue(screen, screen.contains(shown));
        }
        // The sales list is requested for store 31 and the tags for sales 1001, both values taken
        // from the saved login.
        assertEquals("31", backend.lastRequest("/getSalesListOfStore.json").params.get("storeId"));
        assertEquals("1001", backend.lastRequest("/getTagsByStoreSales.json").params.get("salesId"));
        ViewGroup conditions = (ViewGroup) host.findViewById(R.id.condition_layout);
        // The second condition row is the scope, and it starts on the whole store.
        assertEquals("allStore", ((ClientConditionView) conditions.getChildAt(1)).getClientSiftConditionItemVo().getField());

        // the scope change reloads the tags
        click(host.getWindow().getDecorView(), "我的会员");
        // Waits until the reloaded tags show before choosing one.
        AppHost.waitFor(() -> find(host.getWindow().getDecorView(), "高消费") != null);
        click(host.getWindow().getDecorView(), "金卡会员");
        click(host.getWindow().getDecorView(), "高消费");
        // Submitting brings ClientSiftResultFragment to the top above the filter page.
        host.findViewById(R.id.sift_button).performClick();
        AppHost.waitFor(() -> top(host) instanceof ClientSiftResultFragment);

        View result = top(host).getView();
        String chosen = AppHost.screen(host);
        // The result lists only the chosen conditions; no sales was chosen, so no sales row
        // appears.
        assertTrue(chosen, find(result, "筛选范围：我的会员") != null && find(result, "会员等级：金卡会员") != null
                && find(result, "标签：高消费") != null && find(result, "绑定导购：") == null);
        // The submitted conditions are cached under a key prefixed with sales id 1001, and the
        // cached value records version 3.
        assertTrue(PreferenceUtils.getString(context, "1001sale_client_filter_condition_cache").contains("\"version\":\"3\""));

        // Tapping a condition in the result returns to the filter page.
        click(result, "会员等级：金卡会员");
        AppHost.waitFor(() -> top(host) instanceof ClientSiftFragment);
        assertTrue(top(host) instanceof ClientSiftFragment);
    }

    @Test
    public void withoutTheCashierPrivilegeThereIsNoScopeOrSalesChoiceAndTheOwnMembersAreSubmitted() throws Exception {
        signIn(false);
        AppCompatActivity host = openSift();
        AppHost.waitFor(() -> find(host.getWindow().getDecorView(), "高消费") != null);
        String screen = AppHost.screen(host);
        assertTrue(screen, screen.contains("是否绑定我") && !screen.contains("筛选范围") && !screen.contains("绑定导购"));
        // Without the privilege, the store's sales list is never requested.
        assertEquals(null, backend.lastRequest("/getSalesListOfStore.json"));

        host.findViewById(R.id.sift_button).performClick();
        AppHost.waitFor(() -> top(host) instanceof ClientSiftResultFragment);
        // With no scope to choose, the submitted scope is the sales' own members.
        assertTrue(AppHost.screen(host), find(top(host).getView(), "筛选范围：我的会员") != null);
    }

    @Test
    public void anErrorAnswerShowsItsErrmsg() throws Exception {
        signIn(false);
        // Replaces the saved token after sign-in; the page then shows the error answer's errmsg as
        // a toast.
        GuideAppLike.getInstance().setToken("expired");
        openSift();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadFailureShowsTheRetryTextWhichLoadsAgain() throws Exception {
        signIn(false);
        // Starts a second server and stops it at once, leaving a URL that nothing answers, so the
        // page's requests fail.
        BackendServer down = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, down.url());
        down.stop();
        AppCompatActivity host = openSift();
        TextView failure = (TextView) host.findViewById(R.id.load_failure_text_view);
        assertEquals(context.getString(R.string.goods_list_load_failure_hint), failure.getText().toString());
        // On failure the conditions' scroll view is hidden and only the retry text shows.
        assertEquals(View.GONE, host.findViewById(R.id.scroll_view).getVisibility());

        // Points back at the live server before the tap, so the retry can succeed.
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
        failure.performClick();
        AppHost.waitFor(() -> host.findViewById(R.id.sift_button).isEnabled());
        assertEquals(View.GONE, failure.getVisibility());
        assertTrue(AppHost.screen(host), find(host.getWindow().getDecorView(), "会员等级") != null);
    }

    @Test
    public void submittingBeforeAllTagsHaveLoadedIsRefused() throws Exception {
        // Sales 1003 with no privileges; for this sales the page still shows the load-more entry
        // after the first tags arrive.
        CommonUtils.saveLoginInfo(context, GuideAppLike.getInstance(), "{\"token\":\"" + backend.token()
                + "\",\"loginRole\":2,\"sales\":{\"id\":1003},\"storeSales\":{\"storeId\":31,\"salesId\":1003}}",
                "13800000000", "123456", 0);
        AppCompatActivity host = openSift();
        AppHost.waitFor(() -> find(host.getWindow().getDecorView(), "高消费") != null);
        assertTrue(AppHost.screen(host).contains(context.getString(R.string.client_condition_load_more)));
        host.findViewById(R.id.sift_button).performClick();
        // Runs the main looper's posted work, so the refusal toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标签未加载完成，不能提交", ShadowToast.getTextOfLatestToast());
        assertTrue(top(host) instanceof ClientSiftFragment);
    }
}
