package com.brivinex.eke.activity.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivinex.eke.activity.AppHost;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.welrefen.activity.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Opens the sales main tabs as a signed-in sales (id 1001) and finds the pages they host. */
final class MainTabs {

    private MainTabs() {
    }

    /** Saves the sales' login with the token, starts the main tabs and selects the tab. */
    static FragmentActivity open(String token, int tab) {
        FragmentActivity main = openAs("{\"token\":\"" + token + "\",\"dimission\":0,\"loginRole\":2,"
                + "\"sales\":{\"id\":1001,\"name\":\"小王\",\"realName\":\"王芳\",\"admin\":0},"
                + "\"storeSales\":{\"storeId\":31,\"supplierId\":9,\"salesId\":1001,\"permission\":\"sales\"},"
                + "\"store\":{\"id\":31,\"name\":\"示例旗舰店\"}}");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Saves the login answer as a login does and starts the main tabs. */
    static FragmentActivity openAs(String login) {
        CommonUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), GuideAppLike.getInstance(), login,
                "13800000000", "123456", 0);
        return (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SaleMainTabActivity.class));
    }

    /** The fragment of the given class among the activity's pages and their child pages. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
