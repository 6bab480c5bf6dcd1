/*
 * Runs the sales user's five-tab main screen and watches the login session while it lives. A
 * ViewPager bound to a TabLayout shows custom MainTabView tabs, and one BroadcastReceiver turns
 * connectivity changes and app-local broadcasts into logout, re-login, role-switch,
 * privilege-refresh and notice flows. The logout paths combine a COMMAND_LOGOUT to the remote
 * service, a logout HTTP request and cleared preferences in differing mixes, and several of them
 * let MainHandler start SplashActivity or UserAccountControlActivity one second later. HTTP
 * replies arrive on the EventBus callback onReceiveHttpResponseEvent, which re-saves login data,
 * caches or clears privilege text and stores chat-platform settings. Kick-off and forced re-login
 * persist as preference flags, so onResume shows their dialogs again after the flags cleared in
 * onPause and the dialogs dismissed in onStop.
 */
package com.brivinex.eke.activity.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.adapter.MainTabPagerAdapter;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.auth.AuthHelper;
import com.brivinex.eke.activity.common.db.PrivilegeCache;
import com.brivinex.eke.activity.common.lifecycle.ForegroundManager;
import com.brivinex.eke.activity.common.notification.NotificationHelper;
import com.brivinex.eke.activity.common.push.PushNotificationHandler;
import com.brivinex.eke.activity.controller.business.UserAccountControlActivity;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.JPushNotificationMessage;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.brivinex.eke.activity.model.vo.PrivilegeMenuItem;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.service.CustomerUpdateService;
import com.brivinex.eke.activity.view.fragment.SalesStoreFragment;
import com.brivinex.eke.activity.view.widget.MainTabView;
import com.brivinex.eke.activity.view.widget.PopupDialog;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.common.utils.NetworkUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.StatusBarUtils;
import com.qiakr.lib.manager.im.protocol.MessageTemplate;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导购主页
 */
public class SaleMainTabActivity extends BaseOneActivity<GuideAppLike> {

    /**
     * What codes MainHandler.handleMessage switches on; the receiver and dialog flows post the
     * first two with sendEmptyMessageDelayed.
     */
    private static final int MSG_GO_TO_SPLASH = 1;
    private static final int MSG_GO_TO_ACCOUNT = 2;
    private static final int MSG_FORCE_EXIT = 3;
    /**
     * The delay in milliseconds between the logout calls in reloginAndGoToAccount,
     * logoutAndGoToSplash and resetAndGoToSplash and the restart of the next screen.
     */
    private static final int DELAY_MS = 1000;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout networkErrorLayout;
    private SalesBean salesBean;

    private MaterialDialog forceLoginDialog, dialog;
    /**
     * Double-back-to-exit window. lastBackPressTime starts at 0, so the first back press is always
     * at least 2000 ms after it and only shows the exit toast.
     */
    private long backPressInterval = 2000;
    private long lastBackPressTime = 0;

    /**
     * Only set when the launching intent carries a "jpush_msg" extra, and then passed straight to
     * PushNotificationHandler in onCreate.
     */
    private JPushNotificationMessage jPushMessage; // 通知消息对象

    /**
     * Guards that stop onResume from opening a second kick-off or force-login dialog over one
     * already shown; onPause resets both to false.
     */
    private boolean kickOffShowing = false;
    private boolean forceLoginShowing = false;

    private PopupDialog noticeDialog;
    private LayoutInflater inflater;
    private DisplayImageOptions guideDisplayOptions;

    /**
     * Created in onCreate before registerReceivers, because receiver branches such as login_out
     * call reloginAndGoToAccount and resetAndGoToSplash, which post to it.
     */
    protected MainHandler handler;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * One receiver serves both registrations made in registerReceivers. Actions are matched with
     * endsWith, and unknown actions fall through every branch and are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The server has taken this session offline: log out with type 0, close every other
            // activity, clear notifications, then show the kick-off dialog that sends the user to
            // the account screen.
            if (action.endsWith("com.qiakr.guide.service_DOWN_LINE")) {
                logout(0);
                mApp.finishAllActivityBeside(SaleMainTabActivity.class.getSimpleName());
                NotificationHelper.cancelAllNotifications(mContext);
                showKickOffDialog();
            } else if (action.endsWith("com.qiakr.guide.service_loginask")) {
                mApp.finishAllActivityBeside(SaleMainTabActivity.class.getSimpleName());
                logout(0);
                showForceLoginDialog();
            } else if (action.endsWith("com.qiakr.guide.login_out")) {
                // A "type" of 0 or a missing extra logs out with request type 1 and opens the
                // account screen after DELAY_MS; 1 goes back to the splash screen; any other value
                // does nothing.
                int type = intent.getIntExtra("type", 0);
                if (type == 0) {
                    NotificationHelper.cancelAllNotifications(mContext);
                    reloginAndGoToAccount(1);
                } else if (type == 1) {
                    NotificationHelper.cancelAllNotifications(mContext);
                    resetAndGoToSplash();
                }
            } else if (action.endsWith("com.qiakr.lib.action.TOKEN_EXPIRED")) {
                // An expired token is renewed by autoLogin only while no kick-off is recorded, so
                // a kicked-off user is not logged back in silently.
                boolean isKickOff = PreferenceUtils.getBoolean(mContext,
                        CommonUtils.getLoginPrefix(mContext) + "_kick_off_status", false);
                if (!isKickOff) {
                    autoLogin();
                }
            } else if (action.endsWith(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Shows or hides the network error bar; this branch runs for the system
                // connectivity broadcast registered in registerReceivers.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    networkErrorLayout.setVisibility(View.GONE);
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }

            } else if (action.endsWith("com.qiakr.guide.privilege.login_out")) {
                // The 0 default of getLongExtra is never used, because the extra is checked first;
                // the value is boxed and passed to requestPrivileges, which puts it in the request
                // bundle so the reply can find the cache entry.
                if (intent.hasExtra("data")) {
                    Long companyId = intent.getLongExtra("data", 0);
                    requestPrivileges(companyId);
                }
            } else if (action.endsWith("com.qiakr.guide.dismission_or_exchange")) {
                // Dismissal or exchange ends the session entirely: remote logout, full reset of
                // the stored login state, and a return to the splash screen after DELAY_MS.
                CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);
                CommonUtils.resetLoginState(mContext, mApp);
                NotificationHelper.cancelAllNotifications(mContext);
                resetAndGoToSplash();

            } else if (action.endsWith("com.qiakr.guide.switch_login_role")) {
                // Clears the kick-off flag and sets "switch_role_ing" before switching, so a
                // TOKEN_EXPIRED broadcast during the switch reaches autoLogin and does nothing.
                PreferenceUtils.putBoolean(mContext, CommonUtils.getLoginPrefix(mContext) + "_kick_off_status", false);
                PreferenceUtils.putBoolean(getApplicationContext(), "switch_role_ing", true);
                NotificationHelper.cancelAllNotifications(mContext);
                switchLoginRole();
            } else if (action.endsWith("com.qiakr.guide.switch_to_pro_app")) {
                // 开通完整版通知
                showUpgradeDialog();
            } else if (action.endsWith("com.qiakr.guide.user_message")) {
                refreshUnreadCount();
            } else if (action.endsWith("action_switch_to_chat_message")) {
                // Jumps to the first page, which is the chat-record tab in the setupTabs icon
                // order.
                viewPager.setCurrentItem(0);
            }
        }
    };
    /**
     * Positive button of the kick-off dialog. It wipes the cached login data, clears the kick-off
     * and multi-role flags, then immediately opens the account screen as a new task. The kick-off
     * key here is built from the sales id, the same key onResume reads.
     */
    private MaterialDialog.ButtonCallback kickOffDialogListener = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {

            clearLoginCache();
            PreferenceUtils.putBoolean(mContext, mApp.getSalesId() + "_kick_off_status", false);
            PreferenceUtils.putBoolean(mContext, "more_login_role", false);
            dialog.dismiss();
            startActivityAndFinish(UserAccountControlActivity.class);
        }
    };
    /**
     * Buttons of the force-login dialog. autoDismiss is false on that dialog, so each callback
     * dismisses it, and each clears the persisted "_force_re_login" flag so onResume does not show
     * the dialog again.
     */
    private MaterialDialog.ButtonCallback forceLoginListener = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {

            NotificationHelper.cancelAllNotifications(mContext);
            PreferenceUtils.putBoolean(mContext, CommonUtils.getLoginPrefix(mContext) + "_force_re_login", false);
            dialog.dismiss();

            // Logs out with request type 0, wipes the cache and opens the account screen after
            // DELAY_MS.
            reloginAndGoToAccount(0);
        }

        @Override
        public void onNegative(MaterialDialog dialog) {

            PreferenceUtils.putBoolean(mContext, CommonUtils.getLoginPrefix(mContext) + "_force_re_login", false);
            dialog.dismiss();
            // Keeps the current session and asks the remote service to reconnect instead of
            // logging out.
            CommonUtils.sendCommand(RemoteServerService.COMMAND_RECONNECT, null);
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy. It mirrors foreground state into the
     * application object and reports it to the remote service through reportForeground.
     */
    private ForegroundManager.ForegroundListener foregroundListener = new ForegroundManager.ForegroundListener() {
        @Override
        public void onForeground() {
            mApp.setForeground(true);
            reportForeground(true);
        }

        @Override
        public void onBackground() {
            mApp.setForeground(false);
            reportForeground(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sale_main_tab);

        Intent intent = getIntent();
        // A notification tap that launched this screen carries the push payload, and it is handled
        // before the UI is built.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("jpush_msg")) {
            jPushMessage = (JPushNotificationMessage) intent.getSerializableExtra("jpush_msg");
            PushNotificationHandler.getInstance().handleNotification(mContext, jPushMessage);
        }

        salesBean = CommonUtils.getSalesBean(mContext);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        MainTabPagerAdapter pagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every tab's fragment alive, so switching tabs does
        // not recreate their views.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per adapter page, so setupTabs must run after it to
        // attach the custom tab views.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        tabLayout.setScrollPosition(0, 0, true);
        // Selecting a tab moves the pager without animation and sets the status bar and the
        // "IsDisplayNotify" preference. Only tab 0 uses a white bar with the light-bar flag and
        // enables IsDisplayNotify; tabs 2 to 4 also log an analytics event.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position, false);
                switch (position) {
                    case 0:
                        StatusBarUtils.setStatusBarColor(SaleMainTabActivity.this, true, R.color.white);
                        PreferenceUtils.putBoolean(mContext, "IsDisplayNotify", true);
                        break;
                    case 1:
                        StatusBarUtils.setStatusBarColor(SaleMainTabActivity.this, false, R.color.dominant_color);
                        PreferenceUtils.putBoolean(mContext, "IsDisplayNotify", false);
                        break;
                    case 2:
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "sa00");
                        StatusBarUtils.setStatusBarColor(SaleMainTabActivity.this, false, R.color.dominant_color);
                        PreferenceUtils.putBoolean(mContext, "IsDisplayNotify", false);
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "sa01");
                        StatusBarUtils.setStatusBarColor(SaleMainTabActivity.this, false, R.color.dominant_color);
                        PreferenceUtils.putBoolean(mContext, "IsDisplayNotify", false);
                        break;
                    case 4:
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "sa02");
                        StatusBarUtils.setStatusBarColor(SaleMainTabActivity.this, false, R.color.dominant_color);
                        PreferenceUtils.putBoolean(mContext, "IsDisplayNotify", false);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_linear_layout);
        // 200 ms after layout, the first tab is selected again and its custom view is marked
        // selected, so the first tab's MainTabView shows its selected state at startup.
        viewPager.postDelayed(new Runnable() {

            @Override
            public void run() {

                TabLayout.Tab firstTab = tabLayout.getTabAt(0);
                if (firstTab != null) {
                    firstTab.select();
                    if (firstTab.getCustomView() != null) {
                        firstTab.getCustomView().setSelected(true);
                    }
                }

            }
        }, 200);

        handler = new MainHandler(this);
        registerReceivers();

        startCustomerUpdateService();

        // Runs after the pager exists, so an "index" extra in the launching intent can pick the
        // starting tab.
        handleIntent(getIntent());
        ForegroundManager.getInstance(mApp.getApplication()).addListener(foregroundListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shared by onCreate and onNewIntent. An "index" extra picks the tab, and an optional "type"
     * extra, defaulting to 1, is stored as "quota_index_flag" for other screens to read.
     */
    private void handleIntent(Intent intent) {

        if (intent != null && intent.hasExtra("index")) {
            int index = intent.getIntExtra("index", 0);
            if (intent.hasExtra("type")) {
                int indexFlag = intent.getIntExtra("type", 1);
                PreferenceUtils.putInt(mContext, "quota_index_flag", indexFlag);
            }
            // Only indices 0 to 2 are acted on. For example, index 3 or -1 leaves the pager where
            // it is, though a "type" extra is still saved.
            if (index >= 0 && index < 3 && viewPager != null) {
                // Asking again for the tab already showing at index 0 does not switch pages.
                // Instead every SalesStoreFragment held by the fragment manager is told to refresh
                // its data.
                if (index == 0 && viewPager.getCurrentItem() == index) {
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    if (fragmentList != null && fragmentList.size() > 0) {
                        for (int i = 0; i < fragmentList.size(); i++) {
                            Fragment fragment = fragmentList.get(i);
                            if (fragment instanceof SalesStoreFragment) {
                                ((SalesStoreFragment) fragment).refreshData();
                            }
                        }
                    }
                } else {
                    viewPager.setCurrentItem(index);
                    tabLayout.setScrollPosition(index, 0, true);
                }
            }
        }

    }

    /**
     * Starts CustomerUpdateService with "data_type" 2 once the full customer list has been fetched
     * for this sales id, and 1 before that.
     */
    private void startCustomerUpdateService() {
        boolean hasInitFullList = PreferenceUtils.getBoolean(mContext, mApp.getSalesId() + "got_customer_list_full", false);
        // 开启服务更新客流、最近联系人信息
        Intent intent = new Intent(mContext, CustomerUpdateService.class);
        if (hasInitFullList) {
            intent.putExtra("data_type", 2);
        } else {
            intent.putExtra("data_type", 1);
        }
        startService(intent);
    }

    /**
     * Replaces each generated tab with a MainTabView built from the title array and the fixed icon
     * list. The tab count must not exceed five or the length of the sale_main_tab_title array, or
     * the lookups go out of bounds.
     */
    private void setupTabs() {

        Resources resources = mContext.getResources();
        String[] tabNames = resources.getStringArray(R.array.sale_main_tab_title);
        int[] tabDrawables = {R.drawable.sale_main_tab_chat_record, R.drawable.sale_main_tab_customer,
                R.drawable.sale_main_tab_qia, R.drawable.sale_main_tab_home, R.drawable.sale_main_tab_my};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MainTabView mainTabView = new MainTabView(mContext);
            Drawable drawable = resources.getDrawable(tabDrawables[i]);
            mainTabView.setTitle(tabNames[i]);
            mainTabView.setIcon(drawable);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mainTabView);
            }
        }
    }

    /**
     * Ignores an index beyond the tab count. The cast relies on setupTabs having set a MainTabView
     * on every tab. An empty string hides the badge instead of showing an empty count.
     */
    private void setTabUnreadCount(int tabIndex, String unreadCount) {

        if (tabLayout != null && tabLayout.getTabCount() > tabIndex) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);

            if (tab != null) {
                MainTabView tabView = (MainTabView) tab.getCustomView();
                if (!TextUtils.isEmpty(unreadCount)) {
                    tabView.setUnreadCount(unreadCount);
                } else {
                    tabView.setUnreadCountFlagVisible(View.GONE);
                }
            }
        }
    }

    /**
     * Reads the group-chat unread count for this sales id and caps the badge text. For example,
     * 150 shows "99+", 7 shows "7", and 0 or a negative value passes "" so the badge is hidden.
     */
    private void refreshUnreadCount() {

        int count = CommonUtils.getUnreadCount(mContext, mApp.getSalesId(), "new_group_chat_count");
        if (count > 99) {
            setTabUnreadCount(0, "99+");
        } else {
            setTabUnreadCount(0, count <= 0 ? "" : String.valueOf(count));
        }

    }

    /**
     * Dismisses both tracked dialogs and drops the references when the screen leaves view, so a
     * dialog is not left attached to a stopped activity.
     */
    @Override
    protected void onStop() {

        super.onStop();
        if (forceLoginDialog != null) {
            if (forceLoginDialog.isShowing()) {
                forceLoginDialog.dismiss();
            }
            forceLoginDialog = null;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Lets callers hide or show the whole tab bar, using View visibility constants.
     */
    public void setIndicatorVisibility(int visibility) {

        tabLayout.setVisibility(visibility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Example: a press at t=5000 ms with lastBackPressTime 0 shows the toast, records 5000 and
        // consumes the key. A second press at 6500 ms is 1500 ms later, under the 2000 ms window,
        // so it falls through to super.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime >= backPressInterval) {
                lastBackPressTime = curTime;
                Toast.makeText(mContext, R.string.app_exit_tip, Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two registrations of the same receiver. The context registration listens only for the system
     * connectivity broadcast. The local manager registration gets every app action listed below,
     * delivered only when sent through LocalBroadcastManager.
     */
    private void registerReceivers() {

        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qiakr.guide.service_DOWN_LINE");
        intentFilter.addAction("com.qiakr.guide.service_loginask");
        intentFilter.addAction("com.qiakr.guide.login_out");
        intentFilter.addAction("com.qiakr.lib.action.TOKEN_EXPIRED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.qiakr.guide.privilege.login_out");
        intentFilter.addAction("com.qiakr.guide.dismission_or_exchange");
        intentFilter.addAction("com.qiakr.guide.switch_login_role");
        intentFilter.addAction("com.qiakr.guide.switch_to_pro_app");
        intentFilter.addAction("com.qiakr.guide.user_message");
        intentFilter.addAction("action_switch_to_chat_message");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Undoes both registrations made in onCreate; it is called from onDestroy.
     */
    private void unregisterReceivers() {

        unregisterReceiver(receiver);
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检测强制单点重登
        boolean forceReLogin = PreferenceUtils.getBoolean(mContext, mApp.getSalesId() + "_force_re_login", false);
        if (forceReLogin && !forceLoginShowing) {
            showForceLoginDialog();
        } else {
            boolean isKickOff = PreferenceUtils.getBoolean(mContext, mApp.getSalesId() + "_kick_off_status", false);
            if (isKickOff && !kickOffShowing) {
                showKickOffDialog();
            }
        }
        // Runs on every resume, so the chat badge picks up counts changed while another screen was
        // in front.
        refreshUnreadCount();

    }

    /**
     * Role switch without delay: logout request type 0, remote logout, other activities closed,
     * then splash started with "status" 5 when the stored manager role is 5, and 1 otherwise.
     */
    private void switchLoginRole() {
        requestLogout(0);
        CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);

        mApp.finishAllActivityBeside(SaleMainTabActivity.class.getSimpleName());
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

        if (PreferenceUtils.getInt(mContext, "current_login_role_issales_manager") == 5) {
            intent.putExtra("status", 5);
        } else {
            intent.putExtra("status", 1);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Unregisters from EventBus before finishing, so this instance takes no more HTTP response
        // events once it hands over to the splash screen.
        EventBus.getDefault().unregister(this);
        finish();
    }

    /**
     * Type 0 or 1 is passed to requestLogout. The login role is then reset to 1.
     */
    private void logout(int type /* 0 1 */) {

        CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);
        requestLogout(type);
        CommonUtils.resetLoginRole(1);
    }

    /**
     * Builds the logout request. Example: type 1 sends {token, loginRole="2", type="1"}; type 0
     * omits "type". The reply reaches the LOG_OUT branch of onReceiveHttpResponseEvent, which does
     * nothing with it.
     */
    private void requestLogout(int type) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", mApp.getToken());
        paramsMap.put("loginRole", String.valueOf(2));
        if (type != 0) {
            paramsMap.put("type", String.valueOf(1));
        }
        httpRequest(paramsMap, UserHttpAction.LOG_OUT);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage eventMessage) {

        // The base activity handles the event first; when it returns true, this screen does not
        // look at it.
        if (super.onReceiveHttpResponseEvent(eventMessage)) {
            return true;
        }
        if (UserHttpAction.LOG_OUT.equals(eventMessage.actionEnum)) {
            // nothing
        } else if (UserHttpAction.ROLE_LOGIN.equals(eventMessage.actionEnum)) {
            // Continues only for a SUCCESS event. The reply object is the new token, which is
            // saved with the account and password of the stored user info. If "current_user_info"
            // is empty, nothing is saved.
            if (eventMessage.eventType != EventStatusEnum.FAIL.ordinal()
                    && eventMessage.eventType != EventStatusEnum.NOT_ZERO.ordinal()
                    && eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                String token = (String) eventMessage.obj;

                String userInfoStr = PreferenceUtils.getString(mContext, "current_user_info");
                if (!TextUtils.isEmpty(userInfoStr)) {
                    LoginBean oldLoginBean = JSONObject.parseObject(userInfoStr, LoginBean.class);
                    CommonUtils.saveLoginInfo(mContext, mApp, token, oldLoginBean.getAccount(),
                            oldLoginBean.getPassword(), 0);
                }
            }
        } else if (UserHttpAction.GET_SALES_PRIVILEGES.equals(eventMessage.actionEnum)) {
            if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                String result = (String) eventMessage.obj;

                // The reply must be a JSON object with a "privileges" array. Empty text from
                // AuthHelper.buildPrivilegeChangeText means nothing changed, so the cached text is
                // cleared. Non-empty text is cached, other screens are closed and a non-cancelable
                // dialog forces a logout.
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.containsKey("privileges")) {
                    Bundle bundle = eventMessage.getData();
                    List<PrivilegeMenuItem> privilegeMenuItemList = JSONObject.parseArray(jsonObject.getString(
                            "privileges"), PrivilegeMenuItem.class);
                    final String privilegeText = AuthHelper.buildPrivilegeChangeText(mContext, privilegeMenuItemList);
                    if (!TextUtils.isEmpty(privilegeText)) {
                        // "data" exists only when requestPrivileges got a non-null company id.
                        // Without it the dialog still shows, but the cache for this sales id is
                        // left alone.
                        if (bundle.containsKey("data")) {
                            Long companyId = bundle.getLong("data");
                            PrivilegeCache.savePrivileges(mDaoSession, mApp.getSalesId(), companyId, privilegeText);
                        }
                        mApp.finishAllActivityBeside(SaleMainTabActivity.class.getSimpleName());
                        showPrivilegeChangeDialog(privilegeText, true);
                    } else {
                        if (bundle.containsKey("data")) {
                            Long companyId = bundle.getLong("data");
                            PrivilegeCache.clearPrivileges(mDaoSession, mApp.getSalesId(), companyId);
                        }
                    }
                }
            }
        } else if (UserHttpAction.GET_SUPPLIER_WECHAT_CONFIG.equals(eventMessage.actionEnum)) {
            // Each setting present in "supplierWechatConfig" (schema, agentId, wechatWorkCorpId)
            // is copied to its own preference key. Missing keys leave the earlier stored value in
            // place.
            if (eventMessage.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                String result = (String) eventMessage.obj;
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null && jsonObject.containsKey("supplierWechatConfig")) {
                    JSONObject configJson = JSONObject.parseObject(jsonObject.getString("supplierWechatConfig"));
                    if (configJson != null) {
                        if (configJson.containsKey("schema")) {
                            PreferenceUtils.putString(mContext, "wx_company_schema", configJson.getString("schema"));
                        }
                        if (configJson.containsKey("agentId")) {
                            PreferenceUtils.putString(mContext, "wx_company_agentId", configJson.getString("agentId"));
                        }
                        if (configJson.containsKey("wechatWorkCorpId")) {
                            PreferenceUtils.putString(mContext, "wx_company_id", configJson.getString("wechatWorkCorpId"));
                        }
                    }
                }
            }
        }

        // Every event that reaches this point is reported as handled, including action types not
        // matched above.
        return true;
    }

    /**
     * Setting "is_user_exit" makes a later autoLogin open the account screen instead of logging in
     * again with the cleared user info. The role and supplier values are reset to 0.
     */
    private void clearLoginCache() {

        PreferenceUtils.putBoolean(mContext, "is_user_exit", true);
        PreferenceUtils.putString(mContext, "sales_bean_data", "");
        PreferenceUtils.putString(mContext, "current_user_info", "");
        PreferenceUtils.putLong(mContext, "privilege_values_cache", 0L);
        PreferenceUtils.putString(mContext, "offline_privilege_change_cache", "");
        PreferenceUtils.putInt(mContext, "current_login_role_issales_manager", 0);
        PreferenceUtils.putInt(mContext, "current_login_role_issales_boss", 0);
        PreferenceUtils.putInt(mContext, "current_login_role_detail", 0);
        mApp.setSupplierId(0L);
    }

    /**
     * Does nothing for empty text. With isNeedLogout, the OK button clears the stored change text
     * and the kick-off flag, then logs out to the splash screen after DELAY_MS. autoDismiss is
     * false, so the callback dismisses the dialog itself.
     */
    private void showPrivilegeChangeDialog(String contentTxt, final boolean isNeedLogout) {
        if (!TextUtils.isEmpty(contentTxt) && contentTxt.length() > 0) {
            dialog = new MaterialDialog.Builder(mContext).title("账户权限更改通知").content(contentTxt).positiveColorRes(R.color
                    .dominant_color).positiveText(R.string.ok).autoDismiss(false).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {

                    NotificationHelper.cancelAllNotifications(mContext);
                    if (isNeedLogout) {
                        PreferenceUtils.putString(mContext, "force_privilege_change_text", "");
                        PreferenceUtils.putBoolean(mContext, CommonUtils.getLoginPrefix(mContext) + "_kick_off_status", false);
                        logoutAndGoToSplash(0);
                    }
                    dialog.dismiss();
                }
            }).build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Stores 100 as "current_login_role" before logging out to the splash screen. The dialog
     * cannot be cancelled, so OK is the only way out.
     */
    private void showUpgradeDialog() {
        dialog = new MaterialDialog.Builder(mContext).title("购买升级通知").content("升级到专业版").positiveColorRes(R.color.dominant_color)
                .positiveText(R.string.ok).autoDismiss(false).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                NotificationHelper.cancelAllNotifications(mContext);
                PreferenceUtils.putInt(mContext, "current_login_role", 100);

                logoutAndGoToSplash(0);
                dialog.dismiss();
            }
        }).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sets the guard flag before showing so onResume will not build a second copy. The dialog goes
     * into the shared "dialog" field and replaces any reference held there.
     */
    public void showKickOffDialog() {

        kickOffShowing = true;
        dialog = new MaterialDialog.Builder(mContext).title(R.string.dialog_title_txt).content(R.string.kick_off_hint)
                .positiveColorRes(R.color.dominant_color).positiveText(R.string.ok).autoDismiss(false).callback(kickOffDialogListener).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Uses its own field, so a force-login dialog and one held in "dialog" can be dismissed
     * separately in onStop.
     */
    public void showForceLoginDialog() {

        forceLoginShowing = true;
        forceLoginDialog = new MaterialDialog.Builder(mContext).title(R.string.dialog_title_txt).content(R.string.kick_off_hint)
                .positiveColorRes(R.color.dominant_color).positiveText(R.string.confirm_exit_text).negativeColorRes(R.color.dominant_color).negativeText(R.string
                        .re_login_text).autoDismiss(false).callback(forceLoginListener).build();
        forceLoginDialog.setCanceledOnTouchOutside(false);
        forceLoginDialog.setCancelable(false);
        forceLoginDialog.show();

    }

    /**
     * Closes every other tracked activity, starts the target with FLAG_ACTIVITY_CLEAR_TASK and
     * finishes this one. MainHandler calls it for the delayed restarts.
     */
    private void startActivityAndFinish(Class<?> clazz) {

        mApp.finishAllActivityBeside(SaleMainTabActivity.class.getSimpleName());
        Intent intent = new Intent(getApplicationContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Logs out with the given request type, wipes the cached login data, then opens the account
     * screen DELAY_MS later through MainHandler.
     */
    private void reloginAndGoToAccount(int type /* 0 1 */) {

        logout(type);
        clearLoginCache();
        handler.sendEmptyMessageDelayed(MSG_GO_TO_ACCOUNT, DELAY_MS);
    }

    /**
     * Unlike resetAndGoToSplash, this sends the logout HTTP request but leaves cached preferences
     * untouched before the delayed splash restart.
     */
    private void logoutAndGoToSplash(int type) {

        /**
         * 请求注销连接
         */
        requestLogout(type);
        CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);

        handler.sendEmptyMessageDelayed(MSG_GO_TO_SPLASH, DELAY_MS);
    }

    /**
     * Resetting both guards here means that once the screen resumes, onResume can show a pending
     * kick-off or force-login dialog again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        forceLoginShowing = false;
        kickOffShowing = false;
    }

    /**
     * Sends no HTTP logout. It resets the remote connection and login role, clears the privilege
     * caches and restarts at the splash screen after DELAY_MS.
     */
    private void resetAndGoToSplash() {

        CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);
        CommonUtils.resetLoginRole(1);

        PreferenceUtils.putLong(mContext, "privilege_values_cache", 0L);
        PreferenceUtils.putString(mContext, "offline_privilege_change_cache", "");
        handler.sendEmptyMessageDelayed(MSG_GO_TO_SPLASH, DELAY_MS);
    }

    /**
     * Renews the session with the stored credentials, sending a ROLE_LOGIN request that
     * onReceiveHttpResponseEvent completes. During a role switch it does nothing. With no stored
     * user, or after an explicit exit, it opens the account screen and finishes.
     */
    private void autoLogin() {

        String userInfoStr = PreferenceUtils.getString(mContext, "current_user_info");
        boolean userExit = PreferenceUtils.getBoolean(mContext, "is_user_exit", false);
        boolean isSwitchRoleIng = PreferenceUtils.getBoolean(mContext, "switch_role_ing", false);
        // 切换角色过程
        if (!isSwitchRoleIng) {
            if (!TextUtils.isEmpty(userInfoStr) && !userExit) {

                LoginBean oldLoginBean = JSONObject.parseObject(userInfoStr, LoginBean.class);

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("username", oldLoginBean.getAccount());
                paramsMap.put("password", oldLoginBean.getPassword());
                paramsMap.put("enc", String.valueOf(false));
                paramsMap.put("clientType", String.valueOf(CommonUtils.getClientType(mContext)));
                paramsMap.put("ver", ScreenUtil.getVersionName(mContext));
                paramsMap.put("androidToken", JPushInterface.getRegistrationID(mContext));
                paramsMap.put("loginRole", String.valueOf(mApp.getLoginRole()));
                httpRequest(paramsMap, UserHttpAction.ROLE_LOGIN);
            } else {
                startActivity(new Intent(mContext, UserAccountControlActivity.class));
                finish();
            }
        }
    }

    /**
     * Its reply is handled in the GET_SUPPLIER_WECHAT_CONFIG branch, which copies the returned
     * settings into preferences.
     */
    private void requestWechatConfig() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", mApp.getToken());
        httpRequest(paramsMap, UserHttpAction.GET_SUPPLIER_WECHAT_CONFIG);
    }

    /**
     * The company id travels in the request bundle, not the parameters, so the response handler
     * can use it as the privilege cache key. A null id leaves the bundle empty.
     */
    private void requestPrivileges(Long companyId) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", mApp.getToken());

        Bundle bundle = new Bundle();
        if (companyId != null) {
            bundle.putLong("data", companyId);
        }
        httpRequestWithData(paramsMap, UserHttpAction.GET_SALES_PRIVILEGES, bundle);
    }

    /**
     * Picks the layout from type: 0 update notes (the default for any other value), 1 activity, 2
     * sales profile update, 3 app guide. It wires close actions per type, then sizes the window
     * before showing it.
     */
    private void showNoticeDialog(int type /* 0 1 2 3 */) {

        int resId = R.layout.main_notify_update_views;
        if (type == 1) {
            resId = R.layout.main_notify_activity_views;

        } else if (type == 2) {
            resId = R.layout.main_notify_sale_update_views;
        } else if (type == 3) {
            resId = R.layout.main_notify_app_guide_views;
        }

        final View v = View.inflate(mContext, resId, null);

        noticeDialog = new PopupDialog(mContext, R.style.pop_window_dialog);
        noticeDialog.setContentView(v);
        if (v != null) {
            if (type == 0) {
                // The release note is shown once: it is cleared from preferences as soon as it is
                // put in the view.
                String upgradeNotice = PreferenceUtils.getString(mContext, "app_update_release_note");
                if (!TextUtils.isEmpty(upgradeNotice)) {
                    TextView contentView = (TextView) v.findViewById(R.id.content_tv);
                    PreferenceUtils.putString(mContext, "app_update_release_note", "");
                    contentView.setText(upgradeNotice);
                }
                ((TextView) v.findViewById(R.id.notify_tv)).setText("示例平台更新功能啦～");
                v.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                    }
                });

            } else if (type == 1) {
                v.findViewById(R.id.activity_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                    }
                });

                v.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                    }
                });

            } else if (type == 2) {

                v.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                    }
                });

                // Besides closing, this button opens SalesInfoActivity with request code 1029.
                // onActivityResult reacts only to codes 10 and 11.
                v.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeDialog.dismiss();
                        Intent intent = new Intent(mContext, SalesInfoActivity.class);
                        startActivityForResult(intent, 1029);
                    }
                });

            } else if (type == 3) {
                // The guide dialog cannot be cancelled, so it closes only through the close button
                // on its last page. The display options and inflater must be set before
                // createGuideItem runs in the loop below.
                noticeDialog.setCancelable(false);
                guideDisplayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R
                        .drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).build();
                int[] drawables = new int[]{R.drawable.ic_app_guide_1, R.drawable.ic_app_guide_2, R.drawable
                        .ic_app_guide_3, R.drawable.ic_app_guide_4, R.drawable.ic_app_guide_5};

                ArrayList<String> imageUrlsList = new ArrayList<>();
                final int size = drawables.length;
                for (int drawable : drawables) {
                    imageUrlsList.add("drawable://" + drawable);
                }

                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewFlipper guideFlipper = (ViewFlipper) v.findViewById(R.id.guide_image_vf);
                noticeDialog.setFlipper(guideFlipper);
                for (int i = 0; i < size; i++) {
                    guideFlipper.addView(createGuideItem(i, imageUrlsList));
                }
            }

        }

        Window dialogWindow = noticeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (type == 0) {
            // Example for a 1080 by 1920 screen: type 0 is 928 px wide (0.86 × 1080 truncated) and
            // other types are 756 px. The height is 1152 px for every type.
            lp.width = (int) (0.86 * ScreenUtil.getScreenWidth(mContext));
        } else {
            lp.width = (int) (0.7 * ScreenUtil.getScreenWidth(mContext));
        }

        lp.height = (int) (0.6 * ScreenUtil.getScreenHeight(mContext));
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        noticeDialog.show();
    }

    /**************
     * 功能介绍实现方法 *
     *************/
    private View createGuideItem(int index, ArrayList<String> imageUrlsList) {

        // Builds one flipper page. The close button is visible only on the last page, for example
        // index 4 of 5. Closing records "app_guide_notice_of_sale" as true.
        int size = imageUrlsList.size();
        View view = inflater.inflate(R.layout.guide_item_view, null);
        ImageView imgGuide = (ImageView) view.findViewById(R.id.guide_iv);
        TextView tvClose = (TextView) view.findViewById(R.id.close_tv);
        if (index == size - 1) {
            tvClose.setVisibility(View.VISIBLE);
        } else {
            tvClose.setVisibility(View.GONE);
        }

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                PreferenceUtils.putBoolean(mContext, "app_guide_notice_of_sale", true);
            }
        });

        // Loads the image with the options built in showNoticeDialog and tags the page with its
        // index.
        mImageLoader.displayImage(imageUrlsList.get(index), imgGuide, guideDisplayOptions);
        view.setTag(index);
        return view;
    }

    /**
     * Removes the foreground listener before releasing the ForegroundManager instance, reversing
     * the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        ForegroundManager.getInstance(mApp.getApplication()).removeListener(foregroundListener);
        ForegroundManager.release(mApp.getApplication());
    }

    /**
     * Sends a MessageTemplate of type 18 to the remote service as JSON, with content type 1 for
     * foreground and 0 for background.
     */
    private void reportForeground(boolean isForeground) {
        MessageTemplate message = new MessageTemplate();
        message.setType((short) 18);
        message.setContentType(isForeground ? (short) 1 : (short) 0);
        CommonUtils.sendCommand(RemoteServerService.COMMAND_SEND, JSONObject.toJSONString(message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request codes 10 or 11 is forwarded as a local broadcast asking
        // the store target data to refresh.
        if (resultCode == Activity.RESULT_OK && (requestCode == 10 || requestCode == 11)) {
            Intent intent = new Intent("com.qiakr.guide.refresh_store_core_target");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Resets the remote connection and the login role to 1 without an HTTP request or any
     * preference changes.
     */
    private void clearSession() {
        CommonUtils.sendCommand(RemoteServerService.COMMAND_LOGOUT, null);
        CommonUtils.resetLoginRole(1);
    }

    /**
     * Holds the activity only weakly, so delayed messages do not keep a destroyed screen in
     * memory. When the activity is already gone, the message is dropped.
     */
    protected static class MainHandler extends Handler {
        private WeakReference<SaleMainTabActivity> activityRef;

        public MainHandler(SaleMainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SaleMainTabActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                switch (msg.what) {
                    case MSG_GO_TO_SPLASH:
                        mainActivity.startActivityAndFinish(SplashActivity.class);
                        break;
                    case MSG_GO_TO_ACCOUNT:
                        mainActivity.startActivityAndFinish(UserAccountControlActivity.class);
                        break;
                    // Asks the application object to exit when it is present, then finishes this
                    // activity either way.
                    case MSG_FORCE_EXIT:
                        if (mainActivity.mApp != null) {
                            mainActivity.mApp.forceExit();
                        }
                        mainActivity.finish();
                        break;
                }
            }
        }
    }
}
