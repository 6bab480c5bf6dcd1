/*
 * Turns a push notification's JSON extras into UI actions. It parses a chat record from the extras
 * and, depending on the record's type, opens a customer chat, posts a group-chat notification, or
 * opens a main tab, a content page or the splash screen. handleNotification stores the app,
 * context and DAO session in fields that every later helper reads, so it must run first. init must
 * register the singleton with EventBus before server replies can arrive. When a customer or group
 * member is not found locally, a request is posted on EventBus and its callback is parked under a
 * timestamp key, which onReceiveHttpResponseEvent uses to resume it.
 */
package com.brivinex.eke.activity.common.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.dao.GroupMemberQuery;
import com.brivinex.eke.activity.common.notification.NotificationHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.BossMainTabActivity;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.controller.SplashActivity;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.welrefen.activity.http.MateHttpAction;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.model.vo.JPushNotificationMessage;
import com.qiakr.lib.manager.http.HttpAction;
import com.qiakr.lib.manager.app.AppManager;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.model.vo.HttpRequestData;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpRequestEventMessage;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import de.greenrobot.dao.AbstractDaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理极光推送过来的通知
 */
public class PushNotificationHandler {
    /**
     * Sender id treated as the system account: a group member with this id is built locally
     * instead of fetched, and a chat opened from this sender gets type 8.
     */
    private static final int ACCOUNT_ROLE_SYSTEM = 8;

    /**
     * The single shared handler; it also holds the per-notification fields below, so each
     * notification overwrites what the previous one set.
     */
    private static PushNotificationHandler instance;

    private PushNotificationHandler() {
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both saw null from each building one.
     */
    public static PushNotificationHandler getInstance() {
        if (instance == null) {
            synchronized (PushNotificationHandler.class) {
                if (instance == null) {
                    instance = new PushNotificationHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Registration is what lets onReceiveHttpResponseEvent receive HTTP replies; the isRegistered
     * check makes repeated calls harmless, since EventBus throws when an already registered
     * subscriber registers again.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Set by handleNotification and read by the fetch and open helpers for the sales id and token.
     */
    private GuideAppLike app = null;

    /**
     * Context of the latest notification; each launch adds FLAG_ACTIVITY_NEW_TASK so it also works
     * when this context is not an activity.
     */
    private Context context;

    public void handleNotification(Context context, JPushNotificationMessage msg) {
        if (msg != null) {
            // These fields must be set before dispatch, because the helpers below read them
            // instead of taking parameters.
            app = (GuideAppLike) AppManager.getAppLike();
            this.context = context;
            daoSession = app.getDaoSession();

            try {
                // Only extras holding a "content" key are acted on; that key carries the chat
                // record as a JSON string, which is parsed a second time into ChatInfo.
                JSONObject json = JSONObject.parseObject(msg.notificationExtras);
                if (json.containsKey("content")) {
                    final ChatInfo info = JSONObject.parseObject(json.getString("content"), ChatInfo.class);

                    // The recipient becomes the record's owner before any handler sees it.
                    info.setOwner(info.getTo());
                    // Dispatch by push type: 14 opens a content page, 13 a fetched customer's
                    // chat, 12 posts a group-chat notification, 18 opens a main tab, 11 opens a
                    // chat with the locally stored customer, and 111 or any unlisted type opens
                    // the splash screen.
                    int type = info.getType();
                    if (type == 14) {
                        PushNotificationHandler.this.handleContentMessage(info);
                    } else if (type == 13) {
                        openCustomerChat(info);
                    } else if (type == 12) {
                        openGroupChat(info);
                    } else if (type == 18) {
                        openMainTab(info);
                    } else if (type == 11) {
                        openLocalCustomerChat(info);
                    } else if (type == 111) {
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (type == 2) {
                        // 此类型不打开任何页面
                    } else {
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Any failure in parsing or dispatch, including a missing or malformed extras
                // string, is printed and swallowed; nothing is rethrown to the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the customer chat once the sender's customer record is available, either at once from
     * local data or later from the HTTP reply.
     */
    private void openCustomerChat(final ChatInfo info) {
        fetchCustomer(info.getFrom(), new CommonUtils.CustomerCallback() {
            @Override
            public void onCustomerLoaded(List<CustomerBean> beans) {
                // A null or empty result opens nothing; only the first bean's CustomerVo is handed
                // to the chat screen.
                if (beans != null && beans.size() > 0) {
                    Long toId = info.getTo();
                    // The chat opens only when the message was addressed to the current sales
                    // account.
                    if (toId != null && toId == app.getSalesId()) {
                        // 来自系统账号(8)的消息以 type 8 打开
                        Intent intent = new Intent(context, ChatCustomerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle b = new Bundle();
                        b.putSerializable("customer_info", beans.get(0).getCustomerVo());
                        int type = info.getFrom() == ACCOUNT_ROLE_SYSTEM ? 8 : 0;
                        b.putInt("type", type);
                        intent.putExtras(b);
                        context.startActivity(intent);
                    }
                }
            }

            // Nothing is done on failure, so no screen opens.
            @Override
            public void onFailed(int reason) {

            }
        });
    }

    /**
     * Looks the customer up locally first and, on a hit, answers synchronously with a one-item
     * list; on a miss it asks the server for the customer detail.
     */
    private void fetchCustomer(long customerId, CommonUtils.CustomerCallback callback) {
        CustomerBean bean = CommonUtils.findCustomerBean(app, customerId);
        if (bean != null) {
            List<CustomerBean> list = new ArrayList<>();
            list.add(bean);
            callback.onCustomerLoaded(list);
        } else {
            // The current time is the key that links request and callback: it travels in the
            // request's extra bundle under "data", and onCustomerDetailResponse reads it back to
            // find this callback.
            long key = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put("token", app.getToken());
            map.put("customerIds", String.valueOf(customerId));
            Bundle bundle = new Bundle();
            bundle.putLong("data", key);
            sendHttpRequest(map, UserHttpAction.GET_CUSTOMER_DETAIL, bundle);
            customerCallbacks.put(key, callback);
        }
    }

    /**
     * Pending callbacks keyed by the timestamp each request carried under "data".
     */
    private LongSparseArray<CommonUtils.CustomerCallback> customerCallbacks = new LongSparseArray<>();
    private LongSparseArray<CommonUtils.GroupMemberCallback> memberCallbacks = new LongSparseArray<>();

    /**
     * Resumes a pending customer callback from a successful detail reply. The body must be a
     * non-empty JSON object whose "customerInfoList" parses to at least one CustomerBean, and the
     * bundle's "data" key must match a stored callback; if any step fails, the method ends
     * silently.
     */
    private void onCustomerDetailResponse(HttpResponseEventMessage msg) {
        if (msg.obj != null) {
            String obj = (String) msg.obj;
            if (!TextUtils.isEmpty(obj)) {
                JSONObject resultJson = JSONObject.parseObject(obj);
                if (resultJson != null && !resultJson.isEmpty()) {
                    if (resultJson.containsKey("customerInfoList")) {
                        List<CustomerBean> list = JSONObject.parseArray(resultJson.getString("customerInfoList"), CustomerBean.class);
                        if (list != null && list.size() > 0) {
                            Bundle b = msg.getData();
                            if (b != null && b.containsKey("data")) {
                                long key = b.getLong("data");
                                CommonUtils.CustomerCallback callback = customerCallbacks.get(key);
                                if (callback != null) {
                                    callback.onCustomerLoaded(list);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an HTTP request event and posts it on EventBus for the component that handles
     * HttpRequestEventMessage.
     */
    protected void sendHttpRequest(Map<String, String> requestParam, Object actionEnum, Bundle eventMessageExtra) {
        HttpRequestEventMessage message = HttpRequestEventMessage.obtain();
        message.eventType = 2;
        message.actionEnum = actionEnum;  // 请求处理枚举
        // The request id is the current time plus this object's hash code and the action's hash
        // code; for example, time 1000 with hashes 20 and 30 gives id 1050. The id is recorded in
        // sentMessageIds so that replies to these requests are recognised.
        long requestId = System.currentTimeMillis() + this.hashCode();
        requestId += actionEnum.hashCode();
        sentMessageIds.put(requestId, true);

        // actionEnum must be an HttpAction or this cast throws; its HTTP method, URL and retry
        // count go into the serialized request data.
        HttpAction action = (HttpAction) message.actionEnum;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("data", JSONObject.toJSONString(new HttpRequestData(requestId, action.getHttpMethod(), true, action.getUrl(), action.getRetryCount(), requestParam)));

        message.msgId = requestId;
        message.setData(bundle);
        // The caller's bundle travels as the extra and carries the callback key.
        message.setExtra(eventMessageExtra);
        EventBus.getDefault().post(message);
    }

    /**
     * Posts a group-chat notification once the sender's member record has been found, built or
     * fetched.
     */
    private void openGroupChat(final ChatInfo info) {
        fetchGroupMember(info.getGroupId(), info.getFrom(), info.getFromRole(), new CommonUtils.GroupMemberCallback() {

            @Override
            public void onMemberLoaded(GroupMember member) {
                if (member != null) {
                    NotificationHelper.notifyGroupChat(PushNotificationHandler.this.context, info, member);
                }
            }

            @Override
            public void onFailed(int reason) {

            }

        });
    }

    private AbstractDaoSession daoSession = null;

    /**
     * Resolves a member by id and role from the local database. For system id 8 it builds a
     * placeholder named "系统" with an empty avatar; for any other miss it requests the member from
     * the server.
     */
    private void fetchGroupMember(long groupId, long memberId, int role, CommonUtils.GroupMemberCallback callback) {
        GroupMember member = GroupMemberQuery.findMember(daoSession, memberId, role);
        if (member != null) {
            callback.onMemberLoaded(member);
        } else {
            if (memberId == ACCOUNT_ROLE_SYSTEM) { //系统消息没有账户信息
                member = new GroupMember();
                member.setGroupId(groupId);
                member.setMemberId(memberId);
                member.setRoleId(role);
                member.setName("系统");
                member.setAvatar("");
                // The placeholder is saved before the callback runs, so the next lookup for this
                // member is a local hit.
                daoSession.insertOrReplace(member);
                callback.onMemberLoaded(member);
            } else {
                // Timestamp key, the same scheme as fetchCustomer, linking the reply to this
                // callback.
                long msgId = System.currentTimeMillis();
                Map<String, String> map = new HashMap<>();
                map.put("token", app.getToken());
                map.put("accountRole", String.valueOf(role));
                map.put("groupId", String.valueOf(groupId));
                map.put("memberId", String.valueOf(memberId));
                Bundle bundle = new Bundle();
                bundle.putLong("data", msgId);
                sendHttpRequest(map, MateHttpAction.GET_MSG_GROUP_MEMBER, bundle);
                memberCallbacks.put(msgId, callback);
            }
        }
    }

    /**
     * Parses "result" into a GroupMember and stores it with insertOrReplace so the next local
     * lookup finds it, then resumes the callback keyed by the reply bundle's "data" value.
     */
    private void onGroupMemberResponse(HttpResponseEventMessage msg) {
        if (msg.obj != null) {
            String obj = (String) msg.obj;
            if (!TextUtils.isEmpty(obj)) {
                JSONObject resultJson = JSONObject.parseObject(obj);
                if (resultJson != null && !resultJson.isEmpty()) {
                    if (resultJson.containsKey("result")) {
                        GroupMember member = JSONObject.parseObject(resultJson.getString("result"), GroupMember.class);
                        daoSession.insertOrReplace(member);
                        if (member != null) {
                            Bundle b = msg.getData();
                            if (b != null && b.containsKey("data")) {
                                long key = b.getLong("data");
                                CommonUtils.GroupMemberCallback callback = memberCallbacks.get(key);
                                if (callback != null) {
                                    callback.onMemberLoaded(member);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids of requests this handler posted; replies with unknown ids belong to other subscribers
     * and are skipped.
     */
    private Map<Long, Boolean> sentMessageIds = new HashMap<>(20);

    /**
     * POSTING mode runs this on the thread that posted the reply, so the callbacks and the
     * activity launches they trigger run on that thread too.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage msg) {
        if (msg != null) {
            try {
                // A non-positive id, or one not sent from here, returns false without touching the
                // reply.
                if (msg.msgId <= 0 || sentMessageIds.get(msg.msgId) == null) {
                    return false;
                }
                // For customer detail, only a SUCCESS event is parsed; any other event type for
                // this action is ignored.
                if (msg.actionEnum.equals(UserHttpAction.GET_CUSTOMER_DETAIL)) {
                    if (msg.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                        onCustomerDetailResponse(msg);
                    }
                } else if (msg.actionEnum.equals(MateHttpAction.GET_MSG_GROUP_MEMBER)) {
                    // The "type" entry of the reply bundle selects the handler: 0, also used when
                    // the entry is absent, parses a member; 1 goes to onVoiceResponse; other
                    // values are ignored.
                    int flag = 0;
                    Bundle b = msg.getData();
                    if (b != null && b.containsKey("type")) {
                        flag = b.getInt("type");
                    }
                    if (msg.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                        if (flag == 0) {
                            onGroupMemberResponse(msg);
                        } else if (flag == 1) {
                            onVoiceResponse(msg, b);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once the id has matched, true is returned even if handling threw.
            return true;
        }
        return false;
    }

    private void onVoiceResponse(HttpResponseEventMessage msg, Bundle b) {

    }

    /**
     * Opens the customer chat with the customer record CommonUtils keeps for this context, without
     * any fetch, under the same recipient check as openCustomerChat.
     */
    private void openLocalCustomerChat(final ChatInfo info) {
        CustomerVo vo = CommonUtils.getCustomerVo(context);
        Long toId = info.getTo();
        if (toId != null && toId == app.getSalesId()) {
            // 来自系统账号(8)的消息以 type 8 打开
            Intent intent = new Intent(context, ChatCustomerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle b = new Bundle();
            b.putSerializable("customer_info", vo);
            int type = info.getFrom() == ACCOUNT_ROLE_SYSTEM ? 8 : 0;
            b.putInt("type", type);
            intent.putExtras(b);
            context.startActivity(intent);
        }
    }

    /**
     * Brings up the main tab screen for the current recipient: bosses get the boss tab and
     * everyone else the sales tab.
     */
    private void openMainTab(ChatInfo info) {
        Long toId = info.getTo();
        if (toId != null && toId == app.getSalesId()) {
            if (shouldNotify(context)) {
                Intent intent;
                if (!CommonUtils.isBoss(context)) {
                    intent = new Intent(context, SaleMainTabActivity.class);
                } else {
                    intent = new Intent(context, BossMainTabActivity.class);
                    // A stored role of 5 is forwarded as the "loginRole" extra; any other value
                    // adds nothing.
                    int currentRole = PreferenceUtils.getInt(context, "current_login_role_issales_manager");
                    if (currentRole == 5) {
                        intent.putExtra("loginRole", 5);
                    }
                }
                // CLEAR_TOP removes activities above an existing instance of the tab screen
                // instead of stacking another one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Bosses always get the page; other users get it unless they have turned off the
     * "is_notification_prompt" preference, which counts as on when unset.
     */
    private static boolean shouldNotify(Context context) {
        return CommonUtils.isBoss(context) || PreferenceUtils.getBoolean(context, "is_notification_prompt", true);
    }

    /**
     * Content types in the long case list go to openContentPage, which still filters by login
     * role; type 118 opens a main tab chosen by PushIntentFactory; every other type does nothing.
     */
    private void handleContentMessage(ChatInfo info) {
        switch (info.getContentType()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 14:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 39:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 109:
            case 110:
            case 125:
                // Empty content opens nothing; non-empty content becomes the page URL.
                if (!TextUtils.isEmpty(info.getContent())) {
                    openContentPage(info.getContentType(), info.getContent());
                }
                break;

            case 118:
                if (!TextUtils.isEmpty(info.getContent())) {
                    // 118 is passed to the factory as the tab selector; the content is only
                    // checked here, not passed on.
                    Intent intent = PushIntentFactory.buildMainTabIntent(context, info.getContentType());
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;

            default:
                break;
        }
    }

    /**
     * The login role as last read by openContentPage.
     */
    private static int loginRole = 0;
    /**
     * Built on first use by getContentTypes and null until then.
     */
    private static List<Integer> contentTypes;

    /**
     * Content types that may open a page when the login role is 2. The list is built lazily on
     * first call, and the same mutable list is returned every time. Only membership is checked, so
     * order does not matter.
     */
    public static List<Integer> getContentTypes() {
        if (contentTypes == null) {
            contentTypes = new ArrayList<>();
            contentTypes.add(4);
            contentTypes.add(5);
            contentTypes.add(6);
            contentTypes.add(37);
            contentTypes.add(109);
            contentTypes.add(107);
            contentTypes.add(60);
            contentTypes.add(70);
            contentTypes.add(72);
            contentTypes.add(61);
            contentTypes.add(64);
            contentTypes.add(62);
            contentTypes.add(67);
            contentTypes.add(65);
            contentTypes.add(63);
            contentTypes.add(66);
            contentTypes.add(41);
            contentTypes.add(47);
            contentTypes.add(43);
            contentTypes.add(46);
            contentTypes.add(42);
            contentTypes.add(44);
            contentTypes.add(45);
            contentTypes.add(48);
            contentTypes.add(125);
            contentTypes.add(22);
            contentTypes.add(110);
            contentTypes.add(30);
            contentTypes.add(31);
        }
        return contentTypes;
    }

    /**
     * Built on first use by getAltContentTypes and null until then.
     */
    private static List<Integer> altContentTypes;

    /**
     * Content types that may open a page when the login role is 1.
     */
    public static List<Integer> getAltContentTypes() {
        if (altContentTypes == null) {
            altContentTypes = new ArrayList<>();
            altContentTypes.add(105);
            altContentTypes.add(69);
        }
        return altContentTypes;
    }

    /**
     * Groups content types into page categories, with 0 for anything unlisted. For example, 37
     * gives 2, 69 gives 11, 125 gives 15 and 100 gives 9.
     */
    public static int mapToCategory(int contentType) {
        int category;
        switch (contentType) {
            case 4:
                category = 1;
                break;
            case 5:
            case 6:
            case 24:
            case 25:
            case 33:
            case 34:
            case 35:
            case 37:
            case 106:
            case 107:
            case 109:
                category = 2;
                break;
            case 7:
            case 8:
            case 36:
            case 39:
            case 71:
                category = 3;
                break;
            case 14:
                category = 7;
                break;
            case 19:
                category = 4;
                break;
            case 20:
            case 21:
            case 26:
            case 27:
            case 38:
            case 40:
            case 49:
                category = 6;
                break;
            case 22:
            case 23:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 110:
                category = 5;
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                category = 8;
                break;
            case 60:
            case 61:
            case 63:
            case 64:
            case 65:
            case 70:
            case 72:
                category = 10;
                break;
            case 62:
            case 66:
            case 67:
                category = 12;
                break;
            case 69:
                category = 11;
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                category = 9;
                break;
            case 125:
                category = 15;
                break;
            default:
                category = 0;
                break;
        }
        return category;
    }

    /**
     * Opens the page for a content type only when the current login role allows it. For example,
     * type 69 maps to category 11; with login role 1 the alt list holds 69, so the page opens,
     * while role 2's list lacks 69, so it does not.
     */
    private void openContentPage(int contentType, String url) {
        int category;
        // 将分类转换为打开页面所用的类型
        switch (mapToCategory(contentType)) {
            case 1:
                category = 1;
                break;
            case 2:
                category = 2;
                break;
            case 3:
                category = 3;
                break;
            case 4:
                category = 4;
                break;
            case 5:
                category = 5;
                break;
            case 6:
                category = 6;
                break;
            case 8:
                category = 8;
                break;
            case 9:
                category = 9;
                break;
            case 10:
                category = 10;
                break;
            case 11:
                category = 11;
                break;
            case 12:
                category = 12;
                break;
            case 14:
                category = 7;
                break;
            case 15:
                category = 15;
                break;
            default:
                category = 0;
                break;
        }

        // The login role is read on every call, so a login with another role takes effect at once.
        loginRole = CommonUtils.getLoginRole(context);

        // Roles other than 1 and 2 leave the list null, so no page opens.
        List<Integer> contentTypes = null;
        if (loginRole == 1) {
            contentTypes = getAltContentTypes();
        } else if (loginRole == 2) {
            contentTypes = getContentTypes();
        }

        boolean shouldNotify = false;
        if (contentTypes != null) {
            // Only membership matters; indexOf boxes the int and compares by value.
            int index = contentTypes.indexOf(contentType);
            if (index >= 0) {
                shouldNotify = true;
            }
        }


        if (shouldNotify) {
            // PushIntentFactory may return null, in which case nothing is launched.
            Intent intent = PushIntentFactory.createIntent(context, category, url, contentType);
            if (intent != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
