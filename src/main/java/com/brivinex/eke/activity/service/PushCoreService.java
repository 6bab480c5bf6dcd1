/*
 * Turns push payloads delivered to this started service into stored chat records, notifications,
 * local broadcasts and EventBus events. Each payload from onStartCommand is queued, and one worker
 * thread drains the queue with at least 40 ms between items. The worker parses each item into a
 * ChatInfo and routes it by its type to a chat, group chat, service notice, status code or
 * kick-off handler. When a customer or group member is not in the local greenDAO store, the
 * service posts an HTTP request on EventBus and keeps the callback until
 * onReceiveHttpResponseEvent gets the matching reply. The same response handler also re-logs in
 * with stored credentials and downloads Tinker patches listed in the app configuration.
 */
package com.brivinex.eke.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.chat.ChatMessageFormatter;
import com.brivinex.eke.activity.common.chat.Model.ChatParsed;
import com.brivinex.eke.activity.common.chat.Model.GroupChatMessage;
import com.brivinex.eke.activity.common.dao.CustomerDaoHelper;
import com.brivinex.eke.activity.common.dao.GroupMemberQuery;
import com.brivinex.eke.activity.common.dao.NotifyDetailDaoHelper;
import com.brivinex.eke.activity.common.notification.NotificationHelper;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.util.NotifyDetailIntents;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.db.ChatDbHelper;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;
import com.brivinex.eke.activity.db.dao.CustomerChatRecordDao;
import com.brivinex.eke.activity.db.dao.DesignOperation;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.event.GroupChatEventMessage;
import com.brivinex.eke.activity.http.HttpDownloader;
import com.welrefen.activity.http.MateHttpAction;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.CustomerInfoVo;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.qiakr.lib.manager.http.HttpAction;
import com.qiakr.lib.manager.app.AppManager;
import com.qiakr.lib.manager.common.utils.FileUtils;
import com.qiakr.lib.manager.common.utils.LogUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.model.vo.HttpRequestData;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpRequestEventMessage;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 该服务用于处理接收到的消息
 */
public class PushCoreService extends Service {
    /**
     * Application context, set in onCreate. Every handler, preference write and broadcast goes
     * through it, so none of them can run before onCreate.
     */
    private Context context = null;
    /**
     * Application object that supplies the current sales id, token, login role and DAO session. It
     * is read on the worker thread and on the response thread alike.
     */
    private GuideAppLike app = null;
    private LocalBroadcastManager localBroadcastManager = null;
    /**
     * greenDAO session used for every insertOrReplace and query in this class. It is copied from
     * the application in onCreate.
     */
    private AbstractDaoSession daoSession = null;
    /**
     * Pending customer lookups. The key is the millisecond timestamp that fetchCustomer puts under
     * "data" in its request bundle, and handleCustomerDetail reads the same "data" long back from
     * the response.
     */
    private LongSparseArray<CommonUtils.CustomerCallback> customerCallbacks = new LongSparseArray<>();
    /**
     * Pending group member lookups, keyed the same way by fetchGroupMember and read back by
     * handleGroupMemberDetail.
     */
    private LongSparseArray<CommonUtils.GroupMemberCallback> groupMemberCallbacks = new LongSparseArray<>();
    /**
     * Ids of requests posted by sendHttpRequest. onReceiveHttpResponseEvent ignores any response
     * whose msgId is not a key here, which keeps out responses to requests made elsewhere in the
     * app. onDestroy empties it.
     */
    private Map<Long, Boolean> pendingRequests = new HashMap<>(20);
    /**
     * Pool that runs queueRunner. The worker's finally block shuts it down and sets it to null
     * when the queue goes idle, and onStartCommand creates a new one when needed.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bounded to 10240 items. When it is full, offer in onStartCommand returns false and the
     * payload is not queued.
     */
    private BlockingQueue<QueuedMessage> messageQueue = new ArrayBlockingQueue<>(10240);
    /**
     * Time the worker last finished a poll, written only by the worker. The value 0 means no poll
     * has finished yet, so the first item skips the pacing wait.
     */
    private volatile long lastSendTime = 0;
    /**
     * True while a queueRunner is scheduled or running. It is set under synchronized(this) in
     * onStartCommand and cleared under the same monitor when the queue drains, so at most one
     * worker drains the queue at a time.
     */
    private volatile boolean queueRunning = false;
    private static final String LOG_TAG = "vendor-im";
    /**
     * Minimum gap, in milliseconds, between two polls handled by the worker. For example, if the
     * last poll finished at 1000 and the next returns at 1015, dt is 15 and the worker waits 25 ms
     * before going on.
     */
    private static final int MIN_SEND_INTERVAL_MS = 40;
    /**
     * Monitor used only for the timed pacing wait. This private field is never notified anywhere
     * in the class, so each wait runs until its timeout or an interrupt.
     */
    private static final Object SEND_LOCK = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onReceiveHttpResponseEvent receive the responses to requests posted by
        // sendHttpRequest. onDestroy undoes it.
        EventBus.getDefault().register(this);
        context = getApplicationContext();
        app = (GuideAppLike) AppManager.getApp();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Android calls onCreate before any onStartCommand, so these fields are set before the
        // worker thread first reads them.
        daoSession = app.getDaoSession();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound. All input comes through start intents handled in
        // onStartCommand.
        return null;
    }


    /**
     * POSTING mode runs this on the thread that posted the response, so the callbacks and database
     * writes below run on that thread, not on the queue worker. The method returns false when the
     * event is null or not addressed to this service, and true otherwise, even after a caught
     * exception.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        if (event == null)
            return false;

        try {
            // Drops responses with a non-positive id or an id that sendHttpRequest never
            // registered. Handled ids are not removed here, so a second response carrying the same
            // id would be processed again.
            if (event.msgId <= 0 || pendingRequests.get(event.msgId) == null) {
                return false;
            }

            // Only a SUCCESS status reaches handleCustomerDetail. With any other status the stored
            // customer callback is never called, not even its onError.
            if (event.actionEnum.equals(UserHttpAction.GET_CUSTOMER_DETAIL)) {
                if (event.eventType == EventStatusEnum.SUCCESS.ordinal())
                    handleCustomerDetail(event);
            } else if (event.actionEnum.equals(UserHttpAction.ROLE_LOGIN)) {
                if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // For a successful ROLE_LOGIN, the response object is taken to be the token
                    // string.
                    String token = (String) event.obj;
                    String userInfo = PreferenceUtils.getString(context, "current_user_info");
                    // With no stored user info the token is not used, and the method still reports
                    // the event as handled.
                    if (TextUtils.isEmpty(userInfo)) return true;

                    // The stored JSON supplies the account and password that go to
                    // CommonUtils.login along with the new token.
                    LoginBean bean = JSONObject.parseObject(userInfo, LoginBean.class);
                    CommonUtils.login(context, app, token, bean.getAccount(), bean.getPassword(), 0);
                }
            } else if (event.actionEnum.equals(MateHttpAction.GET_MSG_GROUP_MEMBER)) {
                // The "type" in the response data bundle picks the action. 0, also used when the
                // bundle or key is missing, caches the member and wakes the waiting callback. 1
                // saves the member and records the version.
                Bundle bundle = event.getData();
                int type = 0;
                if (bundle != null && bundle.containsKey("type"))// 0  插入或者替换  1 把新的通知发出去，保存到本地
                    type = bundle.getInt("type");

                if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    if (type == 0) {
                        handleGroupMemberDetail(event);
                    } else if (type == 1) {
                        saveGroupMember(event, bundle);
                    }
                }
            } else if (UserHttpAction.APP_CONFIG_VALUE.equals(event.actionEnum)) {

                // Failed or NOT_ZERO config responses end here with nothing done.
                if (event.eventType == EventStatusEnum.FAIL.ordinal() || event.eventType == EventStatusEnum.NOT_ZERO.ordinal())
                    return true;
                if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                    // The expected body is an object whose "appConfigList" array holds entries
                    // with "key" and "value". A missing list or an empty list ends the handling
                    // quietly.
                    JSONObject object = JSONObject.parseObject((String) event.obj);
                    if (object == null || object.isEmpty() || !object.containsKey("appConfigList")) return true;

                    JSONArray jsonArray = object.getJSONArray("appConfigList");
                    if (jsonArray == null || jsonArray.isEmpty())
                        return true;
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        if (json == null || !json.containsKey("key"))
                            continue;
                        String key = json.getString("key");
                        // The match uses contains, so any key that has this text inside it counts,
                        // not only an exact match.
                        if (key.contains("android_patch_info")) {
                            String value = json.getString("value");
                            // A value of length 2 or less is skipped before parsing. For example,
                            // "[]" has length 2, so an empty array never reaches parseArray.
                            if (TextUtils.isEmpty(value) || value.length() <= 2)
                                continue;

                            // The value is a JSON array stored as text. Each element is turned
                            // back into its own JSON string so that isPatchValid and applyPatch
                            // get one patch description at a time.
                            JSONArray patchInfos = JSONArray.parseArray(value);
                            if (patchInfos == null || patchInfos.size() <= 0)
                                continue;
                            for (int j = 0; j < patchInfos.size(); ++j) {
                                JSONObject patchJson = patchInfos.getJSONObject(j);
                                if (patchJson == null)
                                    continue;
                                String patchInfo = patchJson.toJSONString();
                                if (CommonUtils.isPatchValid(context, patchInfo))
                                    applyPatch(patchInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or dispatch is printed, and control falls through to
            // return true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 存储成员信息
     *
     * @param event
     * @param bundle
     */
    private void saveGroupMember(HttpResponseEventMessage event, Bundle bundle) {
        // The whole response body is first parsed as a generic object only to reject an empty
        // result. The same full body, not a nested "result" field, is then mapped onto
        // GroupMember.
        if (event.obj != null) {
            String result = (String) event.obj;
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = JSONObject.parseObject(result);
                if (object != null && !object.isEmpty()) {
                    GroupMember info = JSONObject.parseObject(result, GroupMember.class);
                    daoSession.insertOrReplace(info);
                    // Bundle.getLong gives 0 when "version" is absent. The key is prefixed with
                    // the sales id, so sales id 42 writes to "42_now_group_member_version".
                    PreferenceUtils.putLong(context, app.getSalesId() + "_now_group_member_version", bundle.getLong("version"));
                    // Receivers get the saved member as JSON text under broad_intent_key.
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.person_info_change");
                }
            }
        }
    }

    /**
     * 获取客户信息后的分发
     *
     * @param event
     */
    private void handleCustomerDetail(HttpResponseEventMessage event) {
        // Expects a body with a "customerInfoList" array. If the body is null, blank, lacks that
        // key or parses to an empty list, no callback fires.
        if (event.obj != null) {
            String strJson = (String) event.obj;
            if (!TextUtils.isEmpty(strJson)) {
                JSONObject json = JSONObject.parseObject(strJson);
                if (json != null && !json.isEmpty() && json.containsKey("customerInfoList")) {
                    // The list field is pulled out as a string and parsed again into CustomerBean
                    // objects.
                    List<CustomerBean> customerList = JSONObject.parseArray(json.getString("customerInfoList"), CustomerBean.class);
                    if (customerList != null && customerList.size() > 0) {// 解析最新返回的Customer对象，并通知Customer对象更新视图
                        Bundle bundle = event.getData();
                        if (bundle != null && bundle.containsKey("data")) {
                            // The "data" long must match the timestamp fetchCustomer used as the
                            // callback key. If it does not match, the lookup returns null and no
                            // callback is called.
                            long msgId = bundle.getLong("data");
                            CommonUtils.CustomerCallback callback = customerCallbacks.get(msgId);
                            if (callback != null)
                                callback.onCustomerLoaded(customerList);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取群成员信息后的分发
     *
     * @param event
     */
    private void handleGroupMemberDetail(HttpResponseEventMessage event) {
        if (event.obj != null) {
            String strJson = (String) event.obj;
            if (!TextUtils.isEmpty(strJson)) {
                JSONObject json = JSONObject.parseObject(strJson);
                // Unlike saveGroupMember, the member here is read from the nested "result" field.
                if (json != null && !json.isEmpty() && json.containsKey("result")) {
                    GroupMember info = JSONObject.parseObject(json.getString("result"), GroupMember.class);
                    if (info != null) {// 解析最新返回的群成员对象，并回调通知
                        // The member is cached before the callback runs, so the next
                        // fetchGroupMember for the same member and role is answered from the local
                        // store.
                        daoSession.insertOrReplace(info);
                        Bundle bundle = event.getData();
                        if (bundle != null && bundle.containsKey("data")) {
                            long msgId = bundle.getLong("data");
                            CommonUtils.GroupMemberCallback callback = groupMemberCallbacks.get(msgId);
                            if (callback != null)
                                callback.onMemberLoaded(info);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new responses from reaching handlers while the rest of the
        // teardown runs.
        EventBus.getDefault().unregister(this);
        pendingRequests.clear();
        try {
            NotificationHelper.reset();
            if (executor != null) {
                // shutdownNow interrupts a worker that is still polling. Its poll then throws into
                // the runner's catch, which clears queueRunning. Items still in messageQueue stay
                // there.
                executor.shutdownNow();
                // Clearing the reference makes onStartCommand build a new pool for the next
                // payload.
                executor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起http请求
     */
    protected void sendHttpRequest(Map<String, String> requestParams, Object actionEnum, Bundle b) {
        // The request message comes from obtain() instead of a constructor. The HTTP layer gets
        // every detail through the fields and bundles set below.
        HttpRequestEventMessage message = HttpRequestEventMessage.obtain();
        message.eventType = 2;
        message.actionEnum = actionEnum;
        // The id is the current time plus this service's hashCode plus the action's hashCode. For
        // example, 1,000,000 + 500 + 30 gives 1,000,530. Two requests for the same action in the
        // same millisecond get the same id, and a negative hashCode lowers the sum.
        long msgId = System.currentTimeMillis() + hashCode();
        msgId += actionEnum.hashCode();
        // The id is registered before the post, so the response filter recognises it no matter how
        // soon the reply comes back.
        pendingRequests.put(msgId, true);

        // actionEnum must implement HttpAction, or this cast throws ClassCastException before
        // anything is posted.
        HttpAction action = (HttpAction) message.actionEnum;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // The request descriptor travels as JSON text. It holds the id, the HTTP method, a true
        // flag, the URL, the retry count and the caller's parameters.
        bundle.putString("data",
                JSONObject.toJSONString(new HttpRequestData(msgId, action.getHttpMethod(), true,
                        action.getUrl(), action.getRetryCount(), requestParams)));

        message.msgId = msgId;
        message.setData(bundle);
        // The caller's bundle rides along as the extra. fetchCustomer and fetchGroupMember put
        // their own timestamp under "data" there, which is a different number from msgId.
        message.setExtra(b);
        EventBus.getDefault().post(message);
    }

    /**
     * 获取客户信息
     *
     * @param customerId
     * @param customerCallback
     */
    private void fetchCustomer(long customerId, final CommonUtils.CustomerCallback customerCallback) {
        // A local hit calls back at once on the calling thread with a one-element list, and no
        // request is sent.
        CustomerBean customerData = CommonUtils.findCustomer(app, customerId);
        if (customerData != null) {
            List<CustomerBean> list = new ArrayList<>();
            list.add(customerData);
            customerCallback.onCustomerLoaded(list);
        } else {
            // The callback key is just the current millisecond. Two misses in the same millisecond
            // share a key, and the second callback replaces the first in the LongSparseArray.
            long msgId = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("token", app.getToken());
            params.put("customerIds", String.valueOf(customerId));
            Bundle bundle = new Bundle();
            bundle.putLong("data", msgId);
            sendHttpRequest(params, UserHttpAction.GET_CUSTOMER_DETAIL, bundle);
            // The callback is stored after the request is posted. It is found later through the
            // "data" long that handleCustomerDetail reads.
            customerCallbacks.put(msgId, customerCallback);
        }
    }

    /**
     * 获取群成员信息，有缓存就去缓存，没有就从网络请求并且缓存到本地
     *
     * @param groupId
     * @param memberId
     * @param accountRole
     * @param groupMemberCallback
     */
    private void fetchGroupMember(long groupId, long memberId, int accountRole, final CommonUtils.GroupMemberCallback groupMemberCallback) {
        // The cache lookup is by member id and role only. groupId is used just for the synthetic
        // record and the network request.
        GroupMember data = GroupMemberQuery.find(daoSession, memberId, accountRole);
        if (data != null) {
            groupMemberCallback.onMemberLoaded(data);
        } else {
            // 成员 8 为系统账号，直接在本地生成
            if (memberId == 8) {
                GroupMember systemMember = new GroupMember();
                systemMember.setGroupId(groupId);
                systemMember.setMemberId(memberId);
                systemMember.setRoleId(accountRole);
                systemMember.setName("系统");
                systemMember.setAvatar("");
                // Saving the synthetic member means later lookups for it hit the cache instead of
                // rebuilding it.
                daoSession.insertOrReplace(systemMember);

                groupMemberCallback.onMemberLoaded(systemMember);
            } else {
                // Same timestamp keying as fetchCustomer. The callback fires from
                // handleGroupMemberDetail when the response data bundle carries this value under
                // "data".
                long msgId = System.currentTimeMillis();
                Map<String, String> params = new HashMap<>();
                params.put("token", app.getToken());
                params.put("accountRole", String.valueOf(accountRole));
                params.put("groupId", String.valueOf(groupId));
                params.put("memberId", String.valueOf(memberId));
                Bundle bundle = new Bundle();
                bundle.putLong("data", msgId);
                sendHttpRequest(params, MateHttpAction.GET_MSG_GROUP_MEMBER, bundle);
                groupMemberCallbacks.put(msgId, groupMemberCallback);
            }
        }
    }

    /**
     * 被踢下线，记录状态并广播通知
     */
    private void notifyKickOff() {
        // The flag is stored per sales id, for example "42_kick_off_status" when the sales id is
        // 42.
        PreferenceUtils.putBoolean(context, app.getSalesId() + "_kick_off_status", true);
        // The broadcast has no extras. Receivers learn of the kick-off from the action alone.
        Intent intent = new Intent("com.qiakr.guide.service_DOWN_LINE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 聊天消息处理，并通知UI刷新聊天记录，未读消息通知这些
     *
     * @param info
     */
    private void handleChatMessage(final ChatInfo info) {
        // A message whose fromRole is 2 is dropped without being stored, notified or counted.
        if (info.getFromRole() != 2) {
            fetchCustomer(info.getFrom(), new CommonUtils.CustomerCallback() {
                @Override
                public void onCustomerLoaded(List<CustomerBean> customerData) {
                    if (customerData != null && customerData.size() > 0) {
                        // Only the first customer returned is used. The final 0 is the value
                        // handleSalesMessage replaces with 1 when it saves through the same
                        // helper.
                        ChatDbHelper.saveCustomerChat(context, app, daoSession, customerData.get(0).getCustomerVo(), info, 0);
                        // A notification is raised only when the message is addressed to the
                        // signed-in sales id. The record above is saved either way.
                        if (info.getTo() != null && info.getTo() == app.getSalesId()) {
                            NotificationHelper.notifyChatCustomer(context, info, customerData.get(0).getCustomerVo());
                        }
                        // The unread counter goes up unless the chat screen is showing this same
                        // sender. For example, with now_talking_customer 7, ChatCustomerActivity
                        // visible and a message from 7, the count stays the same. Any other
                        // sender, or a hidden screen, adds 1.
                        long customerId = PreferenceUtils.getLong(context, "now_talking_customer");
                        if (!(CommonUtils.isActivityShowing(context, ChatCustomerActivity.class)
                                && info.getFrom() == customerId)) {
                            CommonUtils.incrementCount(context, "new_group_chat_count", app.getSalesId(), 1);
                        }
                        broadcastChatInfo(info, "com.qiakr.guide.user_message");
                    }
                }

                @Override
                public void onError(int statusCode) {

                }
            });
        }
    }

    /**
     * 群聊消息处理，并通知UI刷新聊天记录，未读消息通知这些
     *
     * @param info
     */
    private void handleGroupChatMessage(final ChatInfo info) {
        // The member must resolve, from the cache, as the synthetic member 8, or over the network,
        // before the message is saved or announced. A lookup that never resolves leaves the
        // message unsaved.
        fetchGroupMember(info.getGroupId(), info.getFrom(), info.getFromRole(), new CommonUtils.GroupMemberCallback() {
            @Override
            public void onMemberLoaded(GroupMember member) {
                if (member != null) {
                    ChatDbHelper.saveGroupChat(context, app.getSalesId(), daoSession, info, 0);
                    if (info.getTo() != null && info.getTo() == app.getSalesId()) {
                        NotificationHelper.notifyGroupChat(context, info, member);
                    }
                    // Unlike handleChatMessage, every group message adds to the same
                    // "new_group_chat_count" counter, whichever screen is showing.
                    CommonUtils.incrementCount(context, "new_group_chat_count", app.getSalesId(), 1);
                    // The message is formatted with the application's DAO session for the EventBus
                    // subscribers that redraw the group chat.
                    ChatParsed parsed = ChatMessageFormatter.format(context, info, app.getDaoSession());
                    // 发送群聊消息事件
                    EventBus.getDefault().post(new GroupChatEventMessage(parsed));
                }
            }

            @Override
            public void onError(int statusCode) {

            }
        });
    }

    /**
     * Dispatch is by content type. Most cases save a notify-detail record, set a per-user
     * "new_*_index" flag and send a local broadcast, with small differences per case. Types not
     * listed do nothing.
     */
    private void handleServiceNotice(ChatInfo info) {
        switch (info.getContentType()) {
            case 3: {
                // The content carries salesId, deleteCustomerId, customerId and customerInfoVo.
                // The first two select the records of the customer being merged away, and
                // customerId names the customer who remains.
                JSONObject jObject = JSONObject.parseObject(info.getContent());
                Long userId = jObject.getLong("salesId");
                Long deletedCustomerId = jObject.getLong("deleteCustomerId");
                Long targetCustomerId = jObject.getLong("customerId");
                CustomerInfoVo customerInfoVo = JSONObject.parseObject(jObject.getString("customerInfoVo"), CustomerInfoVo.class);
                QueryBuilder deletedQuery = daoSession.queryBuilder(CustomerChatRecord.class);
                WhereCondition deletedCond = deletedQuery.and(CustomerChatRecordDao.Properties.OwnId.eq(userId)
                        , CustomerChatRecordDao.Properties.Other.eq(deletedCustomerId));
                // Records owned by this sales id with the merged-away customer, newest first by
                // send time.
                List<CustomerChatRecord> deletedRecords = deletedQuery.where(deletedCond).orderDesc(CustomerChatRecordDao.Properties.SendTime).list();
                // If the merged-away customer has no records, nothing is changed and no merge
                // broadcast is sent.
                if (deletedRecords.size() != 0) {
                    QueryBuilder targetQuery = daoSession.queryBuilder(CustomerChatRecord.class);
                    WhereCondition targetCond = targetQuery.and(CustomerChatRecordDao.Properties.OwnId.eq(userId),
                            CustomerChatRecordDao.Properties.Other.eq(targetCustomerId));
                    targetQuery.where(targetCond).orderDesc(CustomerChatRecordDao.Properties.SendTime);
                    List<CustomerChatRecord> targetRecords = targetQuery.list();
                    if (targetRecords.size() != 0) {
                        // 目标顾客已有会话记录，直接删除被合并顾客的聊天记录
                        ChatDbHelper.deleteCustomerChats(daoSession, deletedCustomerId);

                    } else {
                        // The target has no record, so the newest record of the merged-away
                        // customer is moved over instead. Avatar and name come from
                        // customerInfoVo, and the comment prefers realName, then nameComment, then
                        // keeps the old comment.
                        CustomerChatRecord update = deletedRecords.get(0);
                        if (customerInfoVo != null && customerInfoVo.getCustomerVo() != null) {
                            update.setOtherAvatar(customerInfoVo.getCustomerVo().getAvatar());
                            if (!TextUtils.isEmpty(customerInfoVo.getCustomerVo().getRealName())) {
                                update.setOtherComment(customerInfoVo.getCustomerVo().getRealName());
                            } else if (!TextUtils.isEmpty(customerInfoVo.getCustomerVo().getNameComment())) {
                                update.setOtherComment(customerInfoVo.getCustomerVo().getNameComment());
                            }
                            update.setOtherName(customerInfoVo.getCustomerVo().getName());
                        }
                        // Only this newest record is re-pointed. insertOrReplace writes it back
                        // under its existing key.
                        update.setOther(targetCustomerId);
                        daoSession.insertOrReplace(update);
                    }
                    // Sent after either branch, with the raw notice content as payload.
                    broadcastContent(info.getContent(), "com.qiakr.merge_mock");
                }
            }
            break;
            case 4: {
                JSONObject jsonObject = JSONObject.parseObject(info.getContent());
                // getIntValue gives 0 for a missing "disable", so a notice without that field is
                // treated as an addition.
                boolean add = jsonObject.getIntValue("disable") == 0;
                if (add) {
                    PreferenceUtils.putUserBoolean(context, "new_fan_index", app.getSalesId(), true);
                    // If customerInfoVo is absent the parse yields no bean. The next call then
                    // throws, handleQueuedMessage catches it, and the saves and broadcasts after
                    // it in this case are skipped.
                    CustomerBean customerBean = JSONObject.parseObject(jsonObject.getString("customerInfoVo"), CustomerBean.class);
                    // The new customer is tied to the signed-in sales id and stamped with the
                    // local time before it is saved.
                    customerBean.setOwnId(app.getSalesId());
                    customerBean.setUpdateTime(System.currentTimeMillis());
                    CustomerDaoHelper.saveCustomer(daoSession, customerBean);
                    broadcastContent(JSONObject.toJSONString(customerBean), "com.qiakr.guide.add_user");
                    PreferenceUtils.putUserBoolean(context, "new_member_index", app.getSalesId(), true); // 新会员提示
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());

                } else {
                    // A removal deletes by customerId and broadcasts the whole notice object, not
                    // the bean.
                    long customerId = jsonObject.getLongValue("customerId");
                    CustomerDaoHelper.deleteCustomer(daoSession, customerId);
                    broadcastContent(jsonObject.toJSONString(), "com.qiakr.guide.remove_use");
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 5: {
                // Cases 5 and 6 set the same order flag and save the same kind of record. Only the
                // broadcast action differs.
                PreferenceUtils.putUserBoolean(context, "new_order_index", app.getSalesId(), true);
                broadcastContent(info.getContent(), "com.qiakr.guide.service_neworder");
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 6: {
                PreferenceUtils.putUserBoolean(context, "new_order_index", app.getSalesId(), true);
                broadcastContent(info.getContent(), "com.qiakr.guide.service_orderpay");
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 7: {
                PreferenceUtils.putUserBoolean(context, "new_goods_index", app.getSalesId(), true);
                broadcastContent(info.getContent(), "com.qiakr.guide.service_newproduct");
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 8: {
                broadcastContent(info.getContent(), "com.qiakr.guide.service_productsold");
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 9: {
                // The preference, which defaults to true, picks which of two actions receives the
                // content. No record is saved for this type.
                if (PreferenceUtils.getBoolean(context, "qr_new_customer", true)) {
                    broadcastContent(info.getContent(), "com.qiakr.guide.service_fittingroom");
                } else {
                    broadcastContent(info.getContent(), "com.qiakr.open_to_deposit");
                }
            }
            break;
            case 10: {
                broadcastContent(info.getContent(), "com.qiakr.guide.anonymous_bind");
            }
            break;
            case 14: {
                DesignOperation operation = JSONObject.parseObject(info.getContent(), DesignOperation.class);
                // The operation is saved with state 0 and the signed-in sales id as owner,
                // whatever the notice itself carried.
                operation.setState(0);
                operation.setOwnId(app.getSalesId());
                ChatDbHelper.saveDesignOperation(daoSession, operation);

                broadcastContent(info.getContent(), "com.qiakr.guide.show_design_operator");
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 19: {
                if (!TextUtils.isEmpty(info.getContent())) {
                    broadcastContent(info.getContent(), "com.qiakr.guide.appraise_sales");
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 20:
            case 21: {
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent();
                intent.setAction("com.qiakr.guide.privilege.login_out");
                // This broadcast carries the message id under "data" instead of the content,
                // unlike broadcastContent.
                intent.putExtra("data", info.getMsgId());
                mLocalBroadcastManager.sendBroadcast(intent);
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 22:
            case 23:
            case 28:
            case 29:
            case 30:
            case 31: {
                // Subscription types always broadcast and set the flag. A record is saved only
                // when the content is not empty.
                broadcastContent(info.getContent(), "com.qiakr.guide.new_subscribe");
                PreferenceUtils.putUserBoolean(context, "new_book_index", app.getSalesId(), true);
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 24:
            case 25:
            case 33:
            case 34:
            case 35: {
                // The order flag is set even for empty content. The broadcast and the record need
                // content.
                PreferenceUtils.putUserBoolean(context, "new_order_index", app.getSalesId(), true);
                if (!TextUtils.isEmpty(info.getContent())) {
                    broadcastContent(info.getContent(), "com.qiakr.guide.order_closed");
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 26: {
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 27: {
                // The flag is set first, and the broadcast and record follow only for non-empty
                // content.
                PreferenceUtils.putUserBoolean(context, "new_sales_comment_index", app.getSalesId(), true);
                if (!TextUtils.isEmpty(info.getContent())) {
                    broadcastContent(info.getContent(), "com.qiakr.guide.level_up");
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 32: {
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 36: {
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    PreferenceUtils.putUserBoolean(context, "new_activity_index", app.getSalesId(), true);
                    broadcastContent(info.getContent(), "com.qiakr.guide.new_activity");
                }
            }
            break;
            case 37: {
                PreferenceUtils.putUserBoolean(context, "new_order_index", app.getSalesId(), true);
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 39: {
                broadcastContent(info.getContent(), "com.qiakr.guide.service_newproduct");
                NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
            }
            break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48: {
                if (!TextUtils.isEmpty(info.getContent())) {
                    broadcastContent(info.getContent(), "com.qiakr.guide.new_refund_order");
                    PreferenceUtils.putUserBoolean(context, "new_refund_index", app.getSalesId(), true);
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 49: {
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
            }
            break;
            case 50:
            case 51:
                broadcastContent(info.getContent(), "com.qiakr.guide.dismission_or_exchange");
                break;

            case 52:
                broadcastContent(info.getContent(), "com.qiakr.guide.dimiss_to_store_manager");
                break;

            case 60:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    // From here on, most types broadcast the whole ChatInfo as JSON instead of
                    // just the content string.
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.order_confirm");
                }
                break;
            case 61: // 抢单
                if (!TextUtils.isEmpty(info.getContent())) {
                    PreferenceUtils.putUserBoolean(context, "new_grab_index", app.getSalesId(), true);
                    // Each grabbed-order notice adds 1 to the per-user counter. The next case does
                    // the same for consultations with its own counter.
                    CommonUtils.incrementCount(context, "robed_order_count", app.getSalesId(), 1);
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.new_robed_order");
                }
                break;
            case 62: // 抢咨询
                if (!TextUtils.isEmpty(info.getContent())) {
                    PreferenceUtils.putUserBoolean(context, "new_grab_index", app.getSalesId(), true);
                    CommonUtils.incrementCount(context, "robed_consult_count", app.getSalesId(), 1);
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.new_robed_consult");
                }
                break;

            case 63:
                if (!TextUtils.isEmpty(info.getContent())) {
                    PreferenceUtils.putUserBoolean(context, "new_assign_index", app.getSalesId(), true);
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.order_dispatch");
                }
                break;

            case 64:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.order_dispatch_to_sales");
                }
                break;
            case 65:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.order_share");
                }
                break;
            case 66:
                if (!TextUtils.isEmpty(info.getContent())) {
                    PreferenceUtils.putUserBoolean(context, "new_assign_index", app.getSalesId(), true);
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.chat_assign");
                }
                break;
            case 67:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.assign_to_sales");
                }
                break;
            case 68:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.rob_success");
                }
                break;
            case 69:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.sign_notice_to_boss");
                }
                break;

            case 70:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.order_confirm_overtime");
                }
                break;

            case 71: // 接到一张优惠券
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    PreferenceUtils.putUserBoolean(context, "new_coupon_index", app.getSalesId(), true);
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.receive_coupon");
                }
                break;

            case 72:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
                break;

            case 100:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.task_assign");
                }
                break;
            case 101:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.task_update");
                }
                break;
            case 102:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.task_delete");
                }
                break;
            case 103:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.task_complete_sales");
                }
                break;
            case 104:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.task_overtime_sales");
                }
                break;
            case 105://task统计
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.task_statistics");
                }
                break;
            case 106:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.coupon_chager_off_to_sales");
                }
                break;
            case 107:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.appraise_complete_to_sales");
                }
                break;
            case 109:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                    broadcastContent(JSONObject.toJSONString(info), "com.qiakr.guide.order_close_all");
                }
                break;
            case 110:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
                break;
            case 112:
                // Types 112 and 113 only send a bare broadcast with no extras, and save nothing.
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent();
                intent.setAction("com.qiakr.guide.switch_to_pro_app");
                mLocalBroadcastManager.sendBroadcast(intent);
                break;
            case 113:
                LocalBroadcastManager limitBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent limitIntent = new Intent();
                limitIntent.setAction("com.qiakr.guie_open_to_limit");
                limitBroadcastManager.sendBroadcast(limitIntent);
                break;
            case 117:
            case 118:
            case 119:
                if (!TextUtils.isEmpty(info.getContent())) {
                    //json解析
                    String msg = JSONObject.parseObject(info.getContent()).getString("content");
                    Intent detailIntent = NotifyDetailIntents.build(context, info.getContentType());
                    // The notification id is the current time cast to int, which keeps the low 32
                    // bits. Two notices in the same millisecond share an id.
                    NotificationHelper.notifyWithTitle((int) System.currentTimeMillis(), context, detailIntent, null, msg);
                }
                break;
            case 123:
                // Reuses the action of case 6, but without that case's flag or saved record.
                broadcastContent(info.getContent(), "com.qiakr.guide.service_orderpay");
                break;
            case 125:
                if (!TextUtils.isEmpty(info.getContent())) {
                    NotifyDetailDaoHelper.save(context, daoSession, app.getSalesId(), info.getTo(), info.getContentType(), info.getContent(), info.getSendTime());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 销售消息处理，并通知UI刷新聊天记录，未读消息通知这些
     *
     * @param info
     */
    private void handleSalesMessage(ChatInfo info) {
        // The chat is saved against whichever customer is open in the chat screen, not one looked
        // up from the sender. The final 1 is what handleChatMessage passes as 0.
        CustomerVo customerVo = CommonUtils.getNowTalkingCustomer(context);
        ChatDbHelper.saveCustomerChat(context, app, daoSession, customerVo, info, 1);
        if (info.getTo() != null && info.getTo() == app.getSalesId()) {
            // Shares the addressee check of handleChatMessage, so only messages to the signed-in
            // sales id raise a notification.
            NotificationHelper.notifyChatCustomer(context, info, customerVo);
        }
        broadcastChatInfo(info, "com.qiakr.guide.user_message");
    }

    /**
     * 顾客信息更新消息，发给自己时弹出通知
     *
     * @param info
     */
    private void handleCustomerUpdate(ChatInfo info) {
        // Raises a notification for messages to the signed-in sales id and stores nothing. It
        // calls notifyCustomerChat, a different helper from the notifyChatCustomer used by the
        // chat handlers.
        CustomerVo customerVo = CommonUtils.getNowTalkingCustomer(context);
        if (info.getTo() != null && info.getTo() == app.getSalesId()) {
            NotificationHelper.notifyCustomerChat(context, info, customerVo);
        }
    }

    /**
     * 未知类型的消息处理
     *
     * @param info
     */
    private void handleIgnoredMessage(ChatInfo info) {
        //ignore
    }

    /**
     * 系统状态码处理
     *
     * @param info
     */
    private void handleStatusCode(ChatInfo info) {
        String content = info.getContent();
        // The content must be JSON with an integer "status". Any status other than 401, 4001 or 0
        // is ignored.
        JSONObject json = JSONObject.parseObject(content);
        int status = json.getIntValue("status");
        if (status == 401) {// 重新登录
            reLogin();
        } else if (status == 4001) {// 强制重新登录
            // The force flag is stored per sales id, and the raw content goes to receivers of the
            // login-ask action.
            PreferenceUtils.putBoolean(context, app.getSalesId() + "_force_re_login", true);
            broadcastContent(info.getContent(), "com.qiakr.guide.service_loginask");
        } else if (status == 0) {
            // 记录与服务器的时间差
            try {
                // The offset is server time minus local time. For example, a server time of
                // 1,000,500 and a local time of 1,000,000 store 500. A missing currentTime reads
                // as 0 and stores minus the local time.
                long serverTime = JSONObject.parseObject(info.getContent()).getLongValue("currentTime");
                PreferenceUtils.putLong(context, "time_diff_with_server",
                        serverTime - System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新登录
     */
    private void reLogin() {
        // Re-login is skipped when no credentials are stored or the user has marked an exit.
        String userInfo = PreferenceUtils.getString(context, "current_user_info");
        boolean exit = PreferenceUtils.getBoolean(context, "is_user_exit", false);
        if (!TextUtils.isEmpty(userInfo) && !exit) {
            // This timestamp only goes into the extra bundle. The response is matched by the msgId
            // that sendHttpRequest computes.
            long msgId = System.currentTimeMillis();
            LoginBean loginBean = JSONObject.parseObject(userInfo, LoginBean.class);
            Map<String, String> params = new HashMap<>();
            params.put("username", loginBean.getAccount());
            params.put("password", loginBean.getPassword());
            // The stored password is sent as it is, with "enc" set to false.
            params.put("enc", String.valueOf(false));
            params.put("clientType", String.valueOf(CommonUtils.getClientType(context)));
            params.put("ver", ScreenUtil.getVersionName(context));
            // The push registration id is sent with the login request. The ROLE_LOGIN branch of
            // onReceiveHttpResponseEvent later takes the returned token.
            params.put("androidToken", JPushInterface.getRegistrationID(context));
            params.put("loginRole", String.valueOf(app.getLoginRole()));
            Bundle bundle = new Bundle();
            bundle.putLong("data", msgId);
            sendHttpRequest(params, UserHttpAction.ROLE_LOGIN, bundle);
        }
    }

    private void broadcastContent(String content, String action) {
        // The manager is looked up again on each call and written back into the shared field.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction(action);
        // Every broadcast helper here uses the key broad_intent_key. What it holds depends on the
        // action: a String here, a ChatParsed or a ChatInfo in the other helpers.
        bundle.putSerializable("broad_intent_key", content);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void broadcastParsed(ChatParsed parsed, String action) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction(action);
        bundle.putSerializable("broad_intent_key", parsed);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void broadcastChatInfo(ChatInfo info, String action) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction(action);
        // putSerializable accepts the ChatInfo itself, so receivers get the object, not its JSON
        // text.
        bundle.putSerializable("broad_intent_key", info);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void postGroupChatMessage(ChatParsed parsed) {
        GroupChatMessage message = GroupChatMessage.obtain();
        message.obj = parsed;
        EventBus.getDefault().post(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and an intent without "type" is ignored.
        // Neither queues anything.
        if (intent != null && intent.hasExtra("type")) {
            // 32767 is returned only when "type" is present but not stored as an int, because
            // hasExtra has already ruled out a missing key.
            int msgType = intent.getIntExtra("type", 32767);
            // Type 100 requests the app configuration directly and is never queued, so its content
            // is ignored.
            if (msgType == 100) {// 请求应用配置
                requestAppConfig();
            } else {
                String content = intent.getStringExtra("content");
                // Payloads with empty content are dropped before queueing.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // The queue field is created again if it is ever null, so offer always has
                        // a target.
                        if (messageQueue == null) {
                            messageQueue = new ArrayBlockingQueue<>(10240);
                        }
                        QueuedMessage queuedMessage = new QueuedMessage();
                        queuedMessage.content = content;
                        queuedMessage.type = msgType;
                        // The worker decides to stop under the same lock, so a message offered here is
                        // either taken by the running worker or starts a new one.
                        synchronized (this) {
                            // offer does not block. A full queue silently skips this payload.
                            messageQueue.offer(queuedMessage);
                            if (!queueRunning) {
                                queueRunning = true;
                                if (executor == null) {
                                    executor = Executors.newCachedThreadPool();
                                }
                                // A worker is started only when none is marked running. Later
                                // payloads join the same queue.
                                executor.execute(queueRunner);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        // Returns the default start mode chosen by Service, and START_STICKY is handed in as the
        // flags argument.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private Runnable queueRunner = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // Waits up to 5 seconds for the next payload. A null result means the queue
                    // stayed idle for that whole time.
                    QueuedMessage queuedMessage = messageQueue.poll(5, TimeUnit.SECONDS);
                    // The pacing check runs even after an idle timeout, so the gap is kept between
                    // any two polls.
                    long dt = System.currentTimeMillis() - lastSendTime;
                    // 两条消息之间至少间隔 MIN_SEND_INTERVAL_MS 毫秒
                    if (lastSendTime != 0 && dt < MIN_SEND_INTERVAL_MS) {
                        try {
                            synchronized (SEND_LOCK) {
                                // A timed wait for the rest of the interval. Being interrupted
                                // ends the wait early, and the loop goes on.
                                SEND_LOCK.wait(MIN_SEND_INTERVAL_MS - dt);
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The stamp is updated on every pass, including idle ones, before handling
                    // starts.
                    lastSendTime = System.currentTimeMillis();
                    if (queuedMessage != null) {
                        // Handlers run on this worker thread, one at a time in queue order.
                        // Callbacks answered from the local store also run here.
                        handleQueuedMessage(queuedMessage);
                    } else {
                        synchronized (PushCoreService.this) {
                            // The emptiness check is made under the monitor that onStartCommand
                            // holds while offering. A payload that arrived after the timed-out
                            // poll keeps this worker looping instead of being left without one.
                            if (messageQueue.isEmpty()) {
                                queueRunning = false;
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // An interrupted poll from shutdownNow, or any other exception, ends the loop here
                // and marks the worker stopped.
                e.printStackTrace();
                queueRunning = false;
            } finally {
                // The pool is released only when no new worker was started on it meanwhile.
                synchronized (PushCoreService.this) {
                    // The pool is shut down only if queueRunning is still false. If a new worker
                    // was started meanwhile, its pool stays running.
                    if (!queueRunning && executor != null) {
                        executor.shutdownNow();
                        executor = null;
                    }
                }
            }
        }
    };

    private void handleQueuedMessage(final QueuedMessage queuedMessage) {
        try {
            if (queuedMessage != null) {
                // Malformed JSON throws and is caught below, so one bad payload does not stop the
                // worker.
                ChatInfo info = JSONObject.parseObject(queuedMessage.content, ChatInfo.class);
                // A message is dropped only when it has a recipient, a sales id is known (not 0),
                // and the two differ. For example, to 5 with sales id 7 is dropped, while to 5
                // with sales id 0 is processed.
                if (info.getTo() != null && app.getSalesId() != 0 && info.getTo() != app.getSalesId()) {
                    //判断接收人是不是自己  销售不是自己就不响应了
                    return;
                }
                // The owner is copied from the recipient before dispatch, so the handlers and
                // ChatDbHelper see it set.
                info.setOwner(info.getTo());
                // The queued type comes from the intent's "type" extra, not from the JSON.
                switch (queuedMessage.type) {
                    case 13:
                        handleChatMessage(info);
                        break;
                    case 12:
                        handleGroupChatMessage(info);
                        break;
                    case 14:
                        handleServiceNotice(info);
                        break;
                    case 2:
                        handleStatusCode(info);
                        break;
                    case 11:
                        handleSalesMessage(info);
                        break;
                    case 111:
                        // Kick-off uses only the type. The parsed content is ignored.
                        notifyKickOff();
                        break;
                    case 18:
                        handleCustomerUpdate(info);
                        break;
                    default:
                        handleIgnoredMessage(info);
                        break;
                }
            }
        } catch (Exception e) {
            // Catches exceptions thrown by handlers on this thread. Work inside callbacks that
            // finish later on the response thread is not covered here.
            e.printStackTrace();
        }
    }

    /**
     * Holds one intent's "type" and "content" extras until the worker takes them.
     */
    private static class QueuedMessage {
        public int type;
        public String content;
    }

    /**
     * No parameters and an empty extra bundle. The reply is handled by the APP_CONFIG_VALUE
     * branch, which may call applyPatch.
     */
    private void requestAppConfig() {
        Map<String, String> params = new HashMap<>();
        Bundle bundle = new Bundle();
        sendHttpRequest(params, UserHttpAction.APP_CONFIG_VALUE, bundle);
    }

    private void applyPatch(String patchInfoStr) {
        if (TextUtils.isEmpty(patchInfoStr)) return;
        // Validity is checked again here, so a direct call gets the same check as the loop in the
        // response handler.
        if (!CommonUtils.isPatchValid(context, patchInfoStr))
            return;

        final JSONObject patchInfo = JSONObject.parseObject(patchInfoStr);
        // A state of 1 clears the recorded patch version and deletes the installed patch file. Any
        // other state downloads a new one. A missing "state" gives null, which fails on unboxing
        // and is caught by the caller.
        if (patchInfo.getInteger("state") == 1) {
            PreferenceUtils.putInt(context, "used_patch_ver", 0);
            FileUtils.delete(context.getFilesDir().getAbsolutePath().concat("/patch/qiakr-patch.zip"));
        } else {
            String patchUrl = patchInfo.getString("patch_url");
            HttpDownloader httpDownloader = new HttpDownloader(context);
            // The download goes to a temporary file, so the installed patch stays in place until a
            // download succeeds.
            httpDownloader.download(patchUrl, context.getFilesDir().getAbsolutePath().concat("/patch/qiakr-patch-tmp.zip"), new HttpDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String path) {
                    String patchPath = context.getFilesDir().getAbsolutePath().concat("/patch/qiakr-patch.zip");
                    LogUtils.debug(LOG_TAG, "patchPath : " + new File(patchPath).exists());
                    // The old patch is deleted before the move. The version is recorded only when
                    // the move succeeds.
                    FileUtils.delete(patchPath);
                    if (FileUtils.moveFile(path, patchPath)) {
                        int patchVer = patchInfo.getIntValue("patch_ver");
                        PreferenceUtils.putInt(context, "used_patch_ver", patchVer);
                        LogUtils.debug(LOG_TAG, "loadfile patchPath : " + new File(patchPath).exists());
                        LogUtils.debug(LOG_TAG, "android.os.Build.MANUFACTURER; : " + Build.MANUFACTURER);
                        // Tinker is handed the final patch path only after the file is in place
                        // and the version is stored.
                        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patchPath);
                    }
                }

                @Override
                public void onFailure(String path) {

                }
            });
        }
    }
}
