/*
 * Turns a push notification into the Intent that opens the matching screen when the user taps it.
 * createIntent picks a builder by the outer message type. Most builders then branch on
 * salesTaskType, a second code, and read ids or links from the JSON message with fastjson. Web
 * screens get a URL that carries the login token from CommonUtils. A null result means no screen
 * opens; for one message kind the builder starts the activity itself and still returns null, and
 * buildMainTabIntent is a separate entry that reopens the main tab screen.
 */
package com.brivinex.eke.activity.common.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.controller.AccountBalanceActivity;
import com.brivinex.eke.activity.controller.AsignOrderActivity;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.CouponListActivity;
import com.welrefen.activity.controller.CustomerDetailActivity;
import com.brivinex.eke.activity.controller.GoodsActivity;
import com.brivinex.eke.activity.controller.OrderDetailActivity;
import com.brivinex.eke.activity.controller.OrdersActivity;
import com.brivinex.eke.activity.controller.SaleMainTabActivity;
import com.brivinex.eke.activity.controller.SaleTasksActivity;
import com.brivinex.eke.activity.controller.SalesCommentActivity;
import com.brivinex.eke.activity.controller.SettingFragmentActivity;
import com.brivinex.eke.activity.controller.ShareActivityActivity;
import com.brivinex.eke.activity.controller.SignInManagerActivity;
import com.brivinex.eke.activity.controller.WebViewActivity;
import com.brivinex.eke.activity.controller.WebViewUIActivity;
import com.welrefen.activity.controller.business.ShareDesignControlActivity;
import com.brivinex.eke.activity.controller.goods.GoodsListViewFragment;
import com.brivinex.eke.activity.controller.tasks.TaskWebViewFragment;
import com.brivinex.eke.activity.db.dao.CustomerBean;
import com.brivinex.eke.activity.model.vo.ChatActionVo;
import com.brivinex.eke.activity.model.vo.CustomerOrderActionVo;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.view.fragment.MyPrivilegesContentFragment;
import com.brivinex.eke.activity.view.fragment.NormalWebViewFragment;
import com.welrefen.activity.view.fragment.ShareDesign.DesignDetailFragment;

/**
 * Holds only static builders with no shared state, so the methods can be called in any order and
 * from any context.
 */
public class PushIntentFactory {
    /**
     * 创建新的intent，每种消息点击后跳转到对应的页面
     */
    public static Intent createIntent(Context context, int type, String jsonMessage, int salesTaskType) {
        // Stays null for unlisted types such as 13 and 14, so callers must handle a null Intent.
        Intent intent = null;

        switch (type) {

            // Type 1 opens the customer detail only when the message marks the customer as not
            // disabled.
            case 1:
                intent = buildCustomerDetailIntent(context, jsonMessage);
                break;
            case 2: // 新订单
                intent = buildOrderDetailIntent(context, jsonMessage, salesTaskType);
                break;
            case 3: // 新活动
                intent = buildActivityIntent(context, salesTaskType);
                break;
            case 4: // 收到评价
                intent = buildSalesCommentIntent(context);
                break;

            // Types 5, 6, 8, 10 and 12 read their targets from jsonMessage as JSON, so a body that
            // is not JSON makes fastjson throw.
            case 5:
                intent = buildAppointmentIntent(context, jsonMessage);
                break;
            case 6:
                intent = buildMessageIntent(context, jsonMessage, salesTaskType);
                break;
            // Type 7 differs from the others: jsonMessage is the bare numeric design id, not a
            // JSON object.
            case 7:
                intent = buildDesignDetailIntent(context, jsonMessage);
                break;
            case 8:
                intent = buildRefundIntent(context, jsonMessage);
                break;
            case 9:
                intent = buildSalesTaskIntent(context, jsonMessage, salesTaskType);
                break;
            case 10:
                intent = buildOrderIntent(context, jsonMessage, salesTaskType);
                break;
            case 11:
                intent = buildSignInIntent(context);
                break;
            case 12:
                intent = buildChatIntent(context, jsonMessage, salesTaskType);
                break;
            case 15:
                intent = buildAccountBalanceIntent(context, jsonMessage);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * Opens DesignDetailFragment inside the generic multi-fragment host. jsonMessage "42" gives
     * the int extra data 42, and Integer.parseInt throws NumberFormatException on anything that is
     * not a plain integer.
     */
    private static Intent buildDesignDetailIntent(Context context, String jsonMessage) {
        Intent intent = new Intent(context, ShareDesignControlActivity.class);
        intent.putExtra("MULTI_FRAGMENT_CLASS_NAME", DesignDetailFragment.class.getName());
        int id = Integer.parseInt(jsonMessage);
        intent.putExtra("data", id);
        return intent;
    }

    /**
     * Branches on the second code: 20 and 21 open the privileges page in the settings host, 27 the
     * comment list, 26, 38 and 40 a web page, 71 the coupon list, and any other code returns null.
     */
    private static Intent buildMessageIntent(Context context, String jsonMessage, int type) {
        Intent intent = null;

        if (type == 20 || type == 21) {
            intent = new Intent(context, SettingFragmentActivity.class);
            intent.putExtra("name", MyPrivilegesContentFragment.class.getSimpleName());
        } else if (type == 27) { // 评论销售通知
            intent = new Intent(context, SalesCommentActivity.class);
        } else if (type == 26) {
            // For code 26 the body is an envelope of its own; only an inner type of 7 with a
            // content key leads to a web page, and any other inner type falls through to return
            // null.
            JSONObject jsonObject = JSONObject.parseObject(jsonMessage);
            if (jsonObject == null || jsonObject.isEmpty()) {
                return null;
            }
            if (!jsonObject.containsKey("type")) {
                return null;
            }
            Integer typeInt = jsonObject.getInteger("type");

            if (typeInt != null && typeInt.intValue() == 7) {
                if (jsonObject.containsKey("content")) {
                    // content is a JSON string nested in the outer object, so it is parsed a
                    // second time; its keys are the capitalised Url and Title, and this link is
                    // passed on without a token.
                    JSONObject contJsonObject = JSONObject.parseObject(jsonObject.getString("content"));
                    if (contJsonObject != null) {
                        String url = contJsonObject.getString("Url");
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("data", url);
                        intent.putExtra("title", contJsonObject.getString("Title"));
                    }
                }
            }

        } else if (type == 38) {
            // Code 38 uses the capitalised Url and Title keys; a missing Url returns null here
            // because intent has not been set yet.
            JSONObject jsonObject = JSONObject.parseObject(jsonMessage);
            if (jsonObject == null || jsonObject.isEmpty() || !jsonObject.containsKey("Url")){
                return intent;
            }

            String url = jsonObject.getString("Url");
            intent = new Intent(context, WebViewActivity.class);
            String title =  jsonObject.getString("Title") ;
            // appendToken adds the login token only to https links on the mall host, so other
            // links pass through unchanged.
            intent.putExtra("data", appendToken(context, url));
            intent.putExtra("title", title);
            return intent;
        } else if (type == 40) {
            // Code 40 reads the lower-case url and title keys, unlike code 38.
            JSONObject jsonObject = JSONObject.parseObject(jsonMessage);
            if (jsonObject == null || jsonObject.isEmpty() || !jsonObject.containsKey("url")){
                return intent;
            }

            String url = jsonObject.getString("url");
            String title =  jsonObject.getString("title") ;
            Intent newIntent = new Intent(context, WebViewActivity.class);
            newIntent.putExtra("data", appendToken(context, url));
            newIntent.putExtra("title", title);
            // Starts the page right away; FLAG_ACTIVITY_NEW_TASK is needed when context is not an
            // Activity. intent stays null, so the caller opens nothing more.
            context.startActivity(newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (type == 71) {
            return new Intent(context, CouponListActivity.class);
        }

        return intent;
    }

    /**
     * Adds the token as a query parameter. With token T, .../a becomes .../a?token=T and .../a?x=1
     * becomes .../a?x=1&token=T. Empty or null URLs and links to other hosts come back unchanged.
     */
    private static String appendToken(Context context, String url) {
        if (!TextUtils.isEmpty(url) && isMallUrl(url)) {
            String token = CommonUtils.getToken(context);
            if (url.contains("?")) {
                url += "&token="+ token;
            } else {
                url += "?token=" + token;
            }
        }

        return url;
    }

    /**
     * Compares scheme and host without regard to case. An http link or a subdomain of the mall
     * host does not match, so it gets no token.
     */
    private static boolean isMallUrl(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "mall.shop.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Code 36 opens the share-activity screen, 71 the coupon list, and any other code the goods
     * list fragment in GoodsActivity, so this builder never returns null.
     */
    private static Intent buildActivityIntent(Context context, int type) {
        Intent intent;
        if (type == 36) {
            intent = new Intent(context, ShareActivityActivity.class);
        } else if (type == 71) {
            intent = new Intent(context, CouponListActivity.class);
        } else {
            intent = new Intent(context, GoodsActivity.class);
            intent.putExtra("name", GoodsListViewFragment.class.getSimpleName());
        }
        return intent;
    }

    private static Intent buildAppointmentIntent(Context context, String jsonMessage) {
        // getLong returns a Long that is unboxed here, so a missing appointmentId throws
        // NullPointerException; the other getLong reads stored into a long below behave the same
        // way.
        long appointmentId = JSONObject.parseObject(jsonMessage).getLong("appointmentId");

        // Builds the appointment detail link with the token always appended, not through
        // appendToken.
        String addr = "https://mall.shop.example/sales/appointmentDetail.htm?id=" + appointmentId + "&token="
                + CommonUtils.getToken(context);

        Intent newIntent = new Intent(context, WebViewActivity.class);
        newIntent.putExtra("data", addr);
        return newIntent;
    }

    private static Intent buildOrderDetailIntent(Context context, String jsonMessage, int type) {
        long orderId = JSONObject.parseObject(jsonMessage).getLong("orderId");

        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle extras = new Bundle();
        // The id is passed as text under order_id_key; orderId 1001 becomes "1001".
        extras.putString("order_id_key", String.valueOf(orderId));
        // Only code 107 adds type 2; other codes leave type out of the extras.
        if (type == 107) {
            extras.putInt("type", 2);
        }
        // Every order-detail intent built in this class sets clear_new_flag to 1.
        extras.putInt("clear_new_flag", 1);
        intent.putExtras(extras);

        return intent;
    }

    private static Intent buildCustomerDetailIntent(Context context, String jsonMessage) {
        Intent intent = null;
        JSONObject obj = JSONObject.parseObject(jsonMessage);
        // getIntValue yields 0 when disable is missing, so a message without that key counts as a
        // customer to open.
        boolean newCustomer = obj.getIntValue("disable") == 0;

        if (newCustomer) {
            // customerInfoVo holds a nested JSON string that is parsed into CustomerBean. Its
            // inner CustomerVo id is passed as the long extra customer_id.
            CustomerBean customerBean = JSONObject.parseObject(obj.getString("customerInfoVo"), CustomerBean.class);
            long customerId = customerBean.getCustomerVo().getId();
            intent = new Intent(context, CustomerDetailActivity.class);
            intent.putExtra("customer_id", customerId);
        }
        // Null when disable is non-zero, so tapping such a notice opens nothing.
        return intent;
    }

    private static Intent buildSalesCommentIntent(Context context) {
        return new Intent(context, SalesCommentActivity.class);
    }

    private static Intent buildRefundIntent(Context context, String jsonMessage) {
        Intent intent = null;
        JSONObject obj = JSONObject.parseObject(jsonMessage);
        // The service id is written as decimal text into the query of the refund page's hash
        // route.
        String serviceId = String.valueOf(obj.getLong("orderServiceId"));
        if (!TextUtils.isEmpty(serviceId)) {
            String url = "https://mall.shop.example/mall5/appshare.html#/refundDetail?serviceId=" + serviceId
                    + "&token=" + CommonUtils.getToken(context);
            // The refund page is shown by NormalWebViewFragment inside WebViewUIActivity, chosen
            // by passing the fragment's simple name as name.
            intent = new Intent(context, WebViewUIActivity.class);
            intent.putExtra("name", NormalWebViewFragment.class.getSimpleName());
            intent.putExtra("data", url);
        }
        return intent;
    }

    /**
     * Code 105 always uses the task detail page with taskId. Other codes pick the page by the
     * stored sales type: 1 gives taskDetail with taskId, and any other value gives guideTaskDetail
     * with salesTaskId. Example: taskId 5, sales type 2 and token T give
     * /sales/guideTaskDetail.htm?salesTaskId=5&token=T.
     */
    private static Intent buildSalesTaskIntent(Context context, String jsonMessage, int type) {
        Intent intent;
        JSONObject jsonObject = JSONObject.parseObject(jsonMessage);
        long taskId = jsonObject.getLong("salesTaskId");
        if (type == 105) {
            String url = "https://mall.shop.example"
                    + "/sales/taskDetail.htm?taskId="
                    + taskId + "&token=" + CommonUtils.getToken(context);
            intent = new Intent(context, SaleTasksActivity.class);
            intent.putExtra("name", TaskWebViewFragment.class.getSimpleName());
            intent.putExtra("data", url);
        } else {
            StringBuilder url = new StringBuilder();
            url.append("https://mall.shop.example");
            int salesType = CommonUtils.getSalesType(context);
            if (salesType == 1) {
                url.append("/sales/taskDetail.htm?taskId=");
                url.append(taskId);
            } else {
                url.append("/sales/guideTaskDetail.htm?salesTaskId=");
                url.append(taskId);
            }

            url.append("&token=");
            url.append(CommonUtils.getToken(context));

            // Both branches show the page through TaskWebViewFragment in SaleTasksActivity; only
            // the URL differs.
            intent = new Intent(context, SaleTasksActivity.class);
            intent.putExtra("name", TaskWebViewFragment.class.getSimpleName());
            intent.putExtra("data", url.toString());
        }

        return intent;
    }

    private static Intent buildSignInIntent(Context context) {
        return new Intent(context, SignInManagerActivity.class);
    }

    /**
     * Branches on the second code: 63 opens the assignment screen, 60 and 72 the order list, 61
     * the grab-order web page, and 64, 65 and any other code the order detail.
     */
    private static Intent buildOrderIntent(Context context, String jsonMessage, int type) {
        Intent intent;
        JSONObject jsonObject = JSONObject.parseObject(jsonMessage);

        if (type == 63) {
            // 未分配订单
            intent = new Intent(context, AsignOrderActivity.class);
        } else if (type == 60 || type == 72) {
            intent = new Intent(context, OrdersActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an OrdersActivity already on the back stack and
            // closes the screens above it. The name and status extras are passed as given for
            // OrdersActivity to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("name", "NewOrderManagerFragment");
            intent.putExtra("status", 1);
        } else if (type == 61) {
            // 抢订单
            CustomerOrderActionVo orderVo = JSONObject.parseObject(jsonObject.getString("vo"), CustomerOrderActionVo.class);
            // vo is a nested JSON string parsed into CustomerOrderActionVo; its id selects the
            // grab-order detail page.
            String url = "https://mall.shop.example/sales/robOrderDetail.htm?id=" + orderVo.getId() + "&token="
                    + CommonUtils.getToken(context);
            intent = new Intent(context, SaleTasksActivity.class);
            intent.putExtra("name", TaskWebViewFragment.class.getSimpleName());
            intent.putExtra("data", url);
        } else if (type == 64) {
            // Code 64 reads the id with getLong, so a missing orderId throws when unboxed. It is
            // also the only branch that adds menuType 1.
            long orderId = jsonObject.getLong("orderId");
            final Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putString("order_id_key", String.valueOf(orderId));
            extras.putInt("clear_new_flag", 1);
            extras.putInt("menuType", 1);
            orderDetailIntent.putExtras(extras);
            return orderDetailIntent;
        } else if (type == 65) {
            // Code 65 uses getLongValue, so a missing orderId becomes 0, sent as "0", instead of
            // throwing.
            long orderId = jsonObject.getLongValue("orderId");
            final Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putString("order_id_key", String.valueOf(orderId));
            extras.putInt("clear_new_flag", 1);
            orderDetailIntent.putExtras(extras);
            return orderDetailIntent;
        } else {
            // Any other code expects orderId inside a vo object. If vo is missing, getJSONObject
            // returns null and this call throws NullPointerException.
            long orderId = jsonObject.getJSONObject("vo").getLong("orderId");
            final Intent orderDetailIntent = new Intent(context, OrderDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putString("order_id_key", String.valueOf(orderId));
            extras.putInt("clear_new_flag", 1);
            orderDetailIntent.putExtras(extras);
            return orderDetailIntent;
        }
        // Reached only for codes 63, 60, 72 and 61, since the order-detail branches return early.
        return intent;
    }

    private static Intent buildAccountBalanceIntent(Context context, String jsonMessage) {

        // getLongValue turns a missing customerId into 0, which is passed on as the string "0".
        long customerId = JSONObject.parseObject(jsonMessage).getLongValue("customerId");

        Intent intent = new Intent(context, AccountBalanceActivity.class);
        intent.putExtra("data", String.valueOf(customerId));

        return intent;
    }

    /**
     * Code 66 opens the assignment screen, 67 the chat with a customer, 62 the grab-chat web page,
     * and any other code returns null.
     */
    private static Intent buildChatIntent(Context context, String jsonMessage, int type) {
        Intent intent = null;
        JSONObject jsonObject = JSONObject.parseObject(jsonMessage);

        if (type == 66) {
            intent = new Intent(context, AsignOrderActivity.class);
        } else if (type == 67) {
            JSONObject voJson = jsonObject.getJSONObject("vo");

            // Builds the customer from the flat vo fields customerId, customerAvatar and
            // customerName, and copies the same id into setQiakrCustomerId.
            CustomerVo customerVo = new CustomerVo();
            customerVo.setId(voJson.getLong("customerId"));
            customerVo.setAvatar(voJson.getString("customerAvatar"));
            customerVo.setName(voJson.getString("customerName"));
            customerVo.setQiakrCustomerId(customerVo.getId());
            if (customerVo != null) {
                intent = new Intent(context, ChatCustomerActivity.class);
                Bundle extras = new Bundle();
                // The whole CustomerVo travels as a Serializable under customer_info.
                extras.putSerializable("customer_info", customerVo);
                intent.putExtras(extras);
            }
        } else if (type == 62) {
            // vo is a nested JSON string parsed into ChatActionVo; its id selects the grab-chat
            // detail page, which carries the token.
            ChatActionVo chatVo = JSONObject.parseObject(jsonObject.getString("vo"), ChatActionVo.class);
            String url = "https://mall.shop.example/sales/robChatDetail.htm?id=" + chatVo.getId() + "&token="
                    + CommonUtils.getToken(context);
            intent = new Intent(context, SaleTasksActivity.class);
            intent.putExtra("name", TaskWebViewFragment.class.getSimpleName());
            intent.putExtra("data", url);
        }
        return intent;
    }


    /**
     * Always opens the first tab (index 0) and clears the screens above an existing
     * SaleMainTabActivity. Codes 117 and 118 add type 1, 119 adds type 2, and any other code adds
     * no type extra.
     */
    public static Intent buildMainTabIntent(Context context, int type) {
        Intent intent = new Intent(context, SaleMainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = new Bundle();
        extras.putInt("index", 0);
        switch (type) {
            case 117:
            case 118:
                extras.putInt("type", 1);
                break;
            case 119:
                extras.putInt("type", 2);
                break;
        }
        intent.putExtras(extras);
        return intent;
    }

}
