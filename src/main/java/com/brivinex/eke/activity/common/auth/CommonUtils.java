package com.brivinex.eke.activity.common.auth;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.model.vo.ShareItem;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.welrefen.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's shared helpers: the saved login (prefs "current_user_info", "sales_bean_data",
 * "current_login_role"), the IM command channel, per-sales unread counts, picture URLs, prices,
 * customers and HTTP error toasts.
 */
public class CommonUtils {

    /** Local broadcast sent by sendUnreadUpdate; extras "type" and "data". */
    public static final String ACTION_UNREAD_UPDATE = "com.qiakr.guide.unread_update";
    /** Local broadcast sent by sendEvent (to the chat screens); extras "type" and "data" (JSON). */
    public static final String ACTION_SCENE_EVENT = "com.qiakr.guide.scene_event";
    /** The clientType sent with a login: 1 iOS, 2 Android. */
    private static final int CLIENT_TYPE_ANDROID = 2;
    /** Login roles: 1 boss (store owner or manager), 2 sales. */
    private static final int ROLE_BOSS = 1;
    private static final int ROLE_SALES = 2;
    /** Hosts whose pages read the token cookie. */
    private static final String[] TOKEN_COOKIE_URLS = {"https://mall.example", "https://mall.shop.example"};

    /** Called back with a customer lookup; only onCustomerLoaded must be written. */
    public interface CustomerCallback {
        void onCustomerLoaded(List<CustomerBean> customers);

        default void onFailed(int reason) {
        }

        default void onError(int statusCode) {
        }
    }

    /** Called back with a group member lookup; only onMemberLoaded must be written. */
    public interface GroupMemberCallback {
        void onMemberLoaded(GroupMember member);

        default void onFailed(int reason) {
        }

        default void onError(int statusCode) {
        }
    }

    private static Context appContext() {
        GuideAppLike app = GuideAppLike.getInstance();
        return app == null ? null : app.getApplication();
    }

    // region resources, pictures and prices

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenSize(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    /**
     * The CDN resizes a picture from the query "imageView2/{mode}/w/{w}/h/{h}" (mode 1 crops to the
     * box, 2 fits into it; a side of 0 is left out). Only http(s) addresses get it, the first of a
     * comma-separated list is taken, and an address that has a query already is left as it is.
     */
    public static String buildResizeUrl(String url, int width, int height, int mode) {
        String first = formatImageUrl(url);
        if (!first.startsWith("http") || first.contains("?")) {
            return first;
        }
        return first + "?imageView2/" + mode + (width > 0 ? "/w/" + width : "") + (height > 0 ? "/h/" + height : "");
    }

    public static String getImageUrlWithWidth(String url, int width) {
        return buildResizeUrl(url, width, 0, 2);
    }

    public static String getImageUrlWithHeight(String url, int height) {
        return buildResizeUrl(url, 0, height, 2);
    }

    public static String getLargeImageUrl(String url, int size) {
        return buildResizeUrl(url, size, size, 2);
    }

    public static String getAvatarUrl(String url, int size) {
        return buildResizeUrl(url, size, size, 1);
    }

    public static String getThumbnailUrl(String url, int size) {
        return buildResizeUrl(url, size, size, 1);
    }

    /** A square: crop true cuts it out of the picture, false fits the picture into it. */
    public static String buildImageUrl(String url, int size, boolean crop) {
        return buildResizeUrl(url, size, size, crop ? 1 : 2);
    }

    /**
     * The first address of a comma-separated list, with "https:" added to a scheme-relative
     * "//host/..." and "https://" to a bare "host/..."; "" for none. drawable:// and file paths stay.
     */
    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            return "";
        }
        String first = url.split(",")[0].trim();
        if (first.startsWith("//")) {
            return "https:" + first;
        }
        if (first.contains("://") || first.startsWith("/")) {
            return first;
        }
        return "https://" + first;
    }

    public static String formatUrl(String url) {
        return formatImageUrl(url);
    }

    /** "¥" and two decimals, e.g. ¥199.00. */
    public static String formatPrice(double price) {
        return "¥" + formatMoney(price);
    }

    /** Two decimals, e.g. 1299.50. */
    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    /** Without trailing zeros, e.g. 30 or 12.5. */
    public static String formatAmount(double amount) {
        BigDecimal value = new BigDecimal(formatMoney(amount)).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    public static void setPriceText(TextView textView, double price) {
        textView.setText(formatPrice(price));
    }

    /** The lowest of several prices, marked with "起". */
    public static void setMinPriceText(TextView textView, double price) {
        textView.setText(formatPrice(price) + "起");
    }

    // endregion

    // region the saved login

    /** Server-corrected now: the pref "time_diff_with_server" that the IM status message writes. */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis() + PreferenceUtils.getLong(context, "time_diff_with_server");
    }

    public static SalesBean getSalesBean(Context context) {
        return parse(PreferenceUtils.getString(context, "sales_bean_data"), SalesBean.class);
    }

    private static LoginBean getLoginBean(Context context) {
        return parse(PreferenceUtils.getString(context, "current_user_info"), LoginBean.class);
    }

    private static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app's sales id, or the saved one when the app has none. */
    public static long getSalesId(Context context) {
        GuideAppLike app = GuideAppLike.getInstance();
        if (app != null && app.getSalesId() > 0) {
            return app.getSalesId();
        }
        SalesBean salesBean = getSalesBean(context);
        return salesBean == null || salesBean.getSales() == null ? 0L : salesBean.getSales().getId();
    }

    public static long getUserId(Context context) {
        return getSalesId(context);
    }

    /** The per-sales key prefix of prefs such as salesId + "_kick_off_status". */
    public static String getLoginPrefix(Context context) {
        return String.valueOf(getSalesId(context));
    }

    public static int getStoreId(Context context) {
        GuideAppLike app = GuideAppLike.getInstance();
        if (app != null && app.getStoreId() > 0) {
            return app.getStoreId();
        }
        SalesBean salesBean = getSalesBean(context);
        return salesBean == null || salesBean.getStoreSales() == null ? 0 : salesBean.getStoreSales().getStoreId();
    }

    public static long getShopId(Context context) {
        return getStoreId(context);
    }

    public static String getToken(Context context) {
        GuideAppLike app = GuideAppLike.getInstance();
        if (app != null && !TextUtils.isEmpty(app.getToken())) {
            return app.getToken();
        }
        LoginBean loginBean = getLoginBean(context);
        return loginBean == null ? "" : loginBean.getToken();
    }

    public static int getClientType(Context context) {
        return CLIENT_TYPE_ANDROID;
    }

    /** The saved login role: 1 boss, 2 sales, 0 none. */
    public static int getLoginRole(Context context) {
        return PreferenceUtils.getInt(context, "current_login_role");
    }

    public static boolean isBoss(Context context) {
        return getLoginRole(context) == ROLE_BOSS;
    }

    /** 1 for a boss (task pages of the store), 2 for a sales person (guide task pages). */
    public static int getSalesType(Context context) {
        return isBoss(context) ? 1 : 2;
    }

    /**
     * Saves a login: resultJson is the ROLE_LOGIN / SALES_LOGIN result (LoginBean fields plus the
     * SalesBean's sales, storeSales and store, and privileges when sent), or a bare token. The
     * flag is not used (callers pass 0). Then makes sure the IM connection runs.
     */
    public static void saveLoginInfo(Context context, GuideAppLike app, String resultJson, String account,
                                     String password, int flag) {
        JSONObject result = parse(resultJson, JSONObject.class);
        JSONObject user;
        if (result != null) {
            user = new JSONObject(result);
        } else {
            // a bare token: the rest of the saved login stands
            user = parse(PreferenceUtils.getString(context, "current_user_info"), JSONObject.class);
            user = user == null ? new JSONObject() : user;
            user.put("token", resultJson);
        }
        user.put("account", account);
        user.put("password", password);
        PreferenceUtils.putString(context, "current_user_info", user.toJSONString());
        SalesBean salesBean = getSalesBean(context);
        if (result != null && result.containsKey("sales")) {
            salesBean = result.toJavaObject(SalesBean.class);
            PreferenceUtils.putString(context, "sales_bean_data", JSON.toJSONString(salesBean));
        }
        if (result != null && result.containsKey("privileges")) {
            AuthHelper.savePrivilegeMenus(context, result.getString("privileges"));
        }
        int role = result != null && result.getIntValue("loginRole") > 0 ? result.getIntValue("loginRole")
                : getLoginRole(context) > 0 ? getLoginRole(context) : ROLE_SALES;
        PreferenceUtils.putInt(context, "current_login_role", role);
        if (app != null) {
            app.setLoginBean(user.toJavaObject(LoginBean.class));
            app.setLoginRole(role);
            app.setBaseProductId(user.getIntValue("baseProductId"));
            if (salesBean != null && salesBean.getSales() != null) {
                app.setSalesId(salesBean.getSales().getId());
            }
            if (salesBean != null && salesBean.getStoreSales() != null) {
                app.setStoreId(salesBean.getStoreSales().getStoreId());
                app.setSupplierId(salesBean.getStoreSales().getSupplierId());
                app.setPermission(salesBean.getStoreSales().getPermission());
            }
        }
        context.startService(new Intent(context, RemoteServerService.class));
    }

    public static void login(Context context, GuideAppLike app, String resultJson, String account, String password,
                             int flag) {
        saveLoginInfo(context, app, resultJson, account, password, flag);
    }

    public static void saveLoginData(Context context, GuideAppLike app, String resultJson, String account,
                                     String password, int flag) {
        saveLoginInfo(context, app, resultJson, account, password, flag);
    }

    /** Forgets the saved login, in prefs and on the app. */
    public static void resetLoginState(Context context, GuideAppLike app) {
        PreferenceUtils.putString(context, "current_user_info", "");
        PreferenceUtils.putString(context, "sales_bean_data", "");
        PreferenceUtils.putInt(context, "current_login_role", 0);
        AuthHelper.savePrivilegeMenus(context, "");
        if (app != null) {
            app.setLoginBean(null);
            app.setLoginRole(0);
            app.setSalesId(0L);
            app.setStoreId(0);
            app.setSupplierId(0L);
            app.setPermission(null);
        }
    }

    public static void clearUserData(Context context, GuideAppLike app) {
        resetLoginState(context, app);
    }

    /** Sets the saved login role (pref "current_login_role") and the app's. */
    public static void resetLoginRole(int role) {
        GuideAppLike app = GuideAppLike.getInstance();
        if (app != null) {
            app.setLoginRole(role);
            PreferenceUtils.putInt(app.getApplication(), "current_login_role", role);
        }
    }

    /**
     * Whether to ask the user, before signing in, to protect the app from the maker's battery
     * manager: once, on the makers that have one, and never after "not_prompt_tag" is set.
     */
    public static boolean shouldPromptPermissionSetting(Context context) {
        if (PreferenceUtils.getBoolean(context, "not_prompt_tag", false)
                || PreferenceUtils.getBoolean(context, "permission_setting_prompted", false)) {
            return false;
        }
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US);
        for (String name : new String[]{"huawei", "honor", "xiaomi", "oppo", "vivo", "meizu"}) {
            if (maker.contains(name)) {
                PreferenceUtils.putBoolean(context, "permission_setting_prompted", true);
                return true;
            }
        }
        return false;
    }

    // endregion

    // region IM channel, broadcasts and unread counts

    /** Hands a command to the IM connection: 2 log out, 3 reconnect, 6 send json as a frame. */
    public static void sendCommand(int code, String json) {
        Context context = appContext();
        if (context != null) {
            context.startService(new Intent(context, RemoteServerService.class)
                    .putExtra(RemoteServerService.EXTRA_COMMAND, code)
                    .putExtra(RemoteServerService.EXTRA_DATA, json));
        }
    }

    public static void updateLoginState(int code, String json) {
        sendCommand(code, json);
    }

    /** Tells the screens that the unread counts changed (code 4: a push arrived). */
    public static void sendUnreadUpdate(int code, String data) {
        Context context = appContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UNREAD_UPDATE)
                    .putExtra("type", code).putExtra("data", data));
        }
    }

    /** Hands a scene event (1002: goods chosen to send) with its params to the chat screens. */
    public static void sendEvent(Context context, int eventType, Map<String, Object> params) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SCENE_EVENT)
                .putExtra("type", eventType).putExtra("data", JSON.toJSONString(params)));
    }

    private static String countKey(String key, long salesId) {
        return salesId + "_" + key;
    }

    public static int getUnreadCount(Context context, long salesId, String key) {
        return PreferenceUtils.getInt(context, countKey(key, salesId));
    }

    public static void incrementCount(Context context, String key, long salesId, int delta) {
        int count = Math.max(0, getUnreadCount(context, salesId, key) + delta);
        PreferenceUtils.putInt(context, countKey(key, salesId), count);
    }

    public static void subtractUnreadCount(Context context, String key, long salesId, int n) {
        incrementCount(context, key, salesId, -n);
    }

    // endregion

    // region customers and chat

    /** The customer of the open chat, whose id the pref "now_talking_customer" holds; null for none. */
    public static CustomerVo getCustomerVo(Context context) {
        long customerId = PreferenceUtils.getLong(context, "now_talking_customer");
        if (customerId <= 0) {
            return null;
        }
        CustomerVo customer = findCustomer(GuideAppLike.getInstance(), Long.valueOf(customerId));
        if (customer == null) {
            customer = new CustomerVo();
            customer.setId(customerId);
        }
        return customer;
    }

    public static CustomerVo getNowTalkingCustomer(Context context) {
        return getCustomerVo(context);
    }

    /** The stored customer, or null. */
    public static CustomerBean findCustomer(GuideAppLike app, long customerId) {
        if (app == null) {
            return null;
        }
        return app.getDaoSession().load(CustomerBean.class, customerId);
    }

    public static CustomerBean findCustomerBean(GuideAppLike app, long customerId) {
        return findCustomer(app, customerId);
    }

    /** The stored customer's CustomerVo, or null. */
    public static CustomerVo findCustomer(GuideAppLike app, Long customerId) {
        CustomerBean bean = customerId == null ? null : findCustomer(app, customerId.longValue());
        return bean == null ? null : bean.getCustomerVo();
    }

    private static boolean hasText(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    /** The name shown for a customer: the remark, else the real name, else the WeChat name. */
    public static String getCustomerName(CustomerVo customer) {
        if (customer == null) {
            return "";
        }
        if (hasText(customer.getNameComment())) {
            return customer.getNameComment();
        }
        return hasText(customer.getRealName()) ? customer.getRealName() : String.valueOf(customer.getName());
    }

    /** The remark name handed back to the list: the remark, else the WeChat name. */
    public static String buildNameComment(CustomerVo customer) {
        if (customer == null) {
            return "";
        }
        return hasText(customer.getNameComment()) ? customer.getNameComment() : String.valueOf(customer.getName());
    }

    public static ChatInfo replaceFaces(Map<String, String> faceMap, ChatInfo info) {
        return EmojiUtils.replaceFaces(faceMap, info);
    }

    /** Group notifications use ids with bit 30 set, apart from the customer ids of chat notifications. */
    public static int toNotificationId(long groupId) {
        return 0x40000000 | ((int) (groupId ^ (groupId >>> 32)) & 0x3FFFFFFF);
    }

    // endregion

    // region screens, web pages and the clipboard

    public static boolean isActivityOnTop(Context context, Class<?> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activityClass.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    public static boolean isActivityShowing(Context context, Class<?> activityClass) {
        return isActivityOnTop(context, activityClass);
    }

    /** Lets the mall pages read the token: cookie "token" on each mall host. */
    public static void setTokenCookie(Context context, String token) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String url : TOKEN_COOKIE_URLS) {
            cookieManager.setCookie(url, "token=" + token);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }

    public static void syncToken(Context context, String token) {
        setTokenCookie(context, token);
    }

    public static String appendToken(String url, GuideAppLike app) {
        if (TextUtils.isEmpty(url) || app == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + app.getToken();
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, text, 0);
        ToastUtils.show(context, "已复制");
    }

    /** Copies the text and, for a non-zero toastRes, shows that string. */
    public static void copyToClipboard(Context context, String text, int toastRes) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
        if (toastRes != 0) {
            ToastUtils.show(context, toastRes);
        }
    }

    /**
     * The share channels, in the order the share dialog switches on: WeChat friends, moments, QQ,
     * Qzone, copy link, WeChat Work (which shows the WeChat icon). The argument is not used.
     */
    public static List<ShareItem> getShareItems(int count) {
        List<ShareItem> items = new ArrayList<>(6);
        items.add(new ShareItem(R.string.weixin_friends, R.drawable.ic_wx_hy));
        items.add(new ShareItem(R.string.friends_circle, R.drawable.ic_wx_pyq));
        items.add(new ShareItem(R.string.qq_friends, R.drawable.qq));
        items.add(new ShareItem(R.string.qq_space, R.drawable.ic_qq_kj));
        items.add(new ShareItem(R.string.copy_link, R.drawable.share_link));
        items.add(new ShareItem(R.string.company_wechat, R.drawable.ic_wx_hy));
        return items;
    }

    // endregion

    // region HTTP answers and patches

    /**
     * Toasts a failed answer: a transport failure as network_error, a non-zero status as its
     * "errmsg", else resId. SUCCESS shows nothing.
     */
    public static void showHttpError(Context context, HttpResponseEventMessage message, int resId) {
        if (message == null || message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
            return;
        }
        if (message.eventType == EventStatusEnum.FAIL.ordinal()) {
            ToastUtils.show(context, R.string.network_error);
            return;
        }
        JSONObject body = message.obj instanceof String ? parse((String) message.obj, JSONObject.class) : null;
        if (body != null && !TextUtils.isEmpty(body.getString("errmsg"))) {
            ToastUtils.show(context, body.getString("errmsg"));
        } else {
            ToastUtils.show(context, resId);
        }
    }

    public static void showHttpError(Context context, HttpResponseEventMessage message) {
        showHttpError(context, message, R.string.network_error);
    }

    public static void showResponseError(Context context, HttpResponseEventMessage message, int resId) {
        showHttpError(context, message, resId);
    }

    public static void handleHttpError(Context context, HttpResponseEventMessage message) {
        showHttpError(context, message);
    }

    /**
     * A patch entry of the app config (keys state, patch_url, patch_ver and, when sent, app_ver):
     * a roll-back (state 1) is valid while a patch is applied; a patch when it has an address, a
     * version other than the applied one (pref "used_patch_ver"), and app_ver is absent or this
     * app's version name.
     */
    public static boolean isPatchValid(Context context, String patchInfoJson) {
        JSONObject patch = parse(patchInfoJson, JSONObject.class);
        if (patch == null) {
            return false;
        }
        int usedVersion = PreferenceUtils.getInt(context, "used_patch_ver");
        if (patch.getIntValue("state") == 1) {
            return usedVersion != 0;
        }
        String appVersion = patch.getString("app_ver");
        return !TextUtils.isEmpty(patch.getString("patch_url")) && patch.getIntValue("patch_ver") > 0
                && patch.getIntValue("patch_ver") != usedVersion
                && (TextUtils.isEmpty(appVersion) || appVersion.equals(ScreenUtil.getVersionName(context)));
    }

    // endregion
}
