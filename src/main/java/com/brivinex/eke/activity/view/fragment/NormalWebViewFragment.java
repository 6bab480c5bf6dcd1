/*
 * Hosts a web page in an Android fragment and lets the page's script drive native screens,
 * sharing, image saving and login refresh through named bridge handlers. initView reads the page
 * URL and an optional token from the host activity's intent, adds the token, loads the page, binds
 * WebviewService and registers every handler. Share, phone and refresh requests go out as
 * SceneEventMessage objects through the IShareService binder in shareService, which is bound again
 * if its process dies. Handlers fill shared fields (share texts, menuAction, productSkuListPack)
 * that dialog listeners and onClick read later, so the handler that sets them must run before the
 * matching dialog or tap. Network and image-loader callbacks report back through MessageHandler,
 * which reaches the fragment only through a weak reference.
 */
package com.brivinex.eke.activity.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivinex.eke.activity.adapter.ShareChannelAdapter;
import com.brivinex.eke.activity.adapter.ShareItemAdapter;
import com.brivinex.eke.activity.app.AppConfig;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.aidl.IShareService;
import com.brivinex.eke.activity.common.auth.BitmapUtils;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.auth.GoodsParamsUtils;
import com.brivinex.eke.activity.common.auth.PermissionHelper;
import com.brivinex.eke.activity.common.callback.ScanCompletedCallback;
import com.brivinex.eke.activity.common.share.ShareCallback;
import com.brivinex.eke.activity.controller.BossTasksActivity;
import com.welrefen.activity.controller.CustomerDetailActivity;
import com.brivinex.eke.activity.controller.GoodsActivity;
import com.brivinex.eke.activity.controller.MemberActivity;
import com.brivinex.eke.activity.controller.OrderDetailActivity;
import com.brivinex.eke.activity.controller.SaleTasksActivity;
import com.brivinex.eke.activity.controller.ShareActivityActivity;
import com.brivinex.eke.activity.controller.goods.GoodsMultiShareEditFragment;
import com.brivinex.eke.activity.controller.tasks.BossAddOrEditTaskFragment;
import com.brivinex.eke.activity.controller.tasks.SaleTaskPictureUploadFragment;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.brivinex.eke.activity.model.vo.ProductSkuListPack;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.model.vo.SelectGoodsBean;
import com.brivinex.eke.activity.model.vo.ShareItem;
import com.brivinex.eke.activity.model.vo.ShareItemInfo;
import com.brivinex.eke.activity.model.vo.Stock;
import com.brivinex.eke.activity.model.vo.Store;
import com.brivinex.eke.activity.service.WebviewService;
import com.brivinex.eke.activity.view.widget.SkuSelectDialog;
import com.welrefen.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.qiakr.lib.manager.app.AppManager;
import com.qiakr.lib.manager.common.jsbridge.BridgeHandler;
import com.qiakr.lib.manager.common.jsbridge.CallBackFunction;
import com.qiakr.lib.manager.common.jsbridge.DefaultHandler;
import com.qiakr.lib.manager.common.share.WorkWechatShare;
import com.qiakr.lib.manager.common.utils.LogUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.model.vo.BitmapWidthHeigh;
import com.qiakr.lib.manager.mq.SceneEventMessage;
import com.qiakr.lib.manager.network.VolleyManager;
import com.qiakr.lib.manager.view.wbcontainer.WebViewFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on the generic WebViewFragment typed by GuideAppLike; inherited members such as webView,
 * context, rootView, canLoadUrlList and the title and right-side views are used here directly.
 */
public class NormalWebViewFragment extends WebViewFragment<GuideAppLike> {
    private static final String TAG = NormalWebViewFragment.class.getSimpleName();
    /**
     * Argument key that carries the URL allow-list from newInstance to onAttach, where it is
     * copied into the inherited canLoadUrlList.
     */
    private static final String WEB_CAN_LOAD_URL_KEY = "web_can_load_url";
    /**
     * Request code for the task edit screen; onActivityResult reloads the page only when this code
     * comes back with RESULT_OK.
     */
    private static final int TASK_REQUEST_CODE = 0x2;
    /**
     * What-code posted by refreshLoginToken once a new token is saved; MessageHandler answers it
     * by reloading the page.
     */
    private static final int MESSAGE_RELOAD = 0x3;
    /**
     * What-codes posted by downloadImage to tell MessageHandler whether the bitmap was written to
     * disk; success leads to saveImageToAlbum, failure to a toast.
     */
    public static final int SAVE_IMAGE_SUCCESS_WHAT = 0x4;
    public static final int SAVE_IMAGE_FAILED_WHAT = 0x5;

    /**
     * Created in onCreate with the no-argument Handler constructor, so it uses that thread's
     * looper and its messages are handled on the main thread.
     */
    private MessageHandler messageHandler;

    /**
     * 菜单的点击action
     */
    private String menuAction;
    /**
     * Set only by the deliverPhoneEv handler; once true, onBackPressed checks the visible title to
     * decide whether to close the whole activity.
     */
    private boolean phoneDelivered = false;

    /**
     * Null until onServiceConnected runs and again after binderDied; each send checks for null, so
     * messages sent while unbound are dropped without notice.
     */
    private IShareService shareService;
    /**
     * Written by showShareDialog and read by onShareItemSelected, so the share dialog's items act
     * on the pack it was last opened with.
     */
    private ProductSkuListPack productSkuListPack;// 商品包
    /**
     * Pixel size read once in onCreate and used as the share dialog's left, right and bottom
     * margin.
     */
    private int margin;
    /**
     * Filled by the QKJSBridgeDistributionShareLink handler just before showChannelDialog and read
     * by channelClickListener when a channel is tapped; a key missing from the page's JSON leaves
     * the field null.
     */
    private String shareUrl, shareImageUrl, shareTitle, shareText;
    private DialogPlus shareDialog, channelDialog;
    private PlatformActionListener platformActionListener = null;

    /**
     * When the service process dies, this drops the dead proxy and binds again; the new binder
     * arrives in serviceConnection, which links this recipient once more, so the link lasts across
     * repeated restarts. It acts only while a proxy is held.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (shareService != null) {
                shareService.asBinder().unlinkToDeath(deathRecipient, 0);
                shareService = null;
                Intent bindIntent = new Intent(context, WebviewService.class);
                getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * Turns the raw binder into an IShareService proxy and watches it for death; if linkToDeath
     * throws because the binder is already dead, the error is only logged and the proxy stays set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            shareService = IShareService.Stub.asInterface(service);
            try {
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Forwards a tap in the product share dialog; the cast relies on ShareItemAdapter holding
     * ShareItemInfo items, as built in showShareDialog.
     */
    private OnItemClickListener shareItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
            onShareItemSelected(dialog, (ShareItemInfo) item);
        }
    };

    /**
     * The position is the tapped cell's index in the channel grid: 0 to 3 go to the share service
     * with a matching title resource as msgId, 4 copies the link, 5 hands it to WorkWechatShare,
     * and any other index only closes the dialog.
     */
    private OnItemClickListener channelClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
            switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                try {
                    SceneEventMessage msg = SceneEventMessage.obtain();
                    // The same event type and bundle keys are used in onShareItemSelected, so the
                    // service handles both share paths alike and tells channels apart by msgId.
                    msg.eventType = 1055;
                    switch (position) {
                    case 0:
                        msg.msgId = R.string.weixin_friends;
                        break;
                    case 1:
                        msg.msgId = R.string.friends_circle;
                        break;
                    case 2:
                        msg.msgId = R.string.qq_friends;
                        break;
                    case 3:
                        msg.msgId = R.string.qq_space;
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", shareUrl);
                    bundle.putString("imageUrl", shareImageUrl);
                    bundle.putString("title", shareTitle);
                    bundle.putString("content", shareText);
                    msg.setData(bundle);
                    if (shareService != null) {
                        shareService.sendMessage(msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                CommonUtils.copyToClipboard(context, shareUrl);
                break;
            case 5:
                // labelRes is passed as its decimal string, which is the resource id number rather
                // than the label text.
                WorkWechatShare.shareLink(shareUrl, shareImageUrl, shareTitle, shareText, context.getPackageName(),
                        String.valueOf(context.getApplicationInfo().labelRes), context);
                break;
            default:
                break;
            }
            // Runs after every branch, including unknown positions, so each tap closes the channel
            // dialog.
            dialog.dismiss();
        }
    };

    /**
     * Only the send-goods button does anything: it copies name, picture, stock id and the pack's
     * minimum and maximum SKU prices into a SelectGoodsBean and sends it as event 1002. With no
     * stock, the bean stays empty but the event is still sent.
     */
    private SkuSelectDialog.OnSkuActionListener skuSelectListener = new SkuSelectDialog.OnSkuActionListener() {
        @Override
        public void onAction(View view, ProductSkuListPack productSkuListPack) {
            switch (view.getId()) {
            case R.id.send_goods_size_bt:
                SelectGoodsBean selectGoodsBean = new SelectGoodsBean();
                Stock stock = productSkuListPack.getStock();
                if (stock != null) {
                    selectGoodsBean.setProductName(stock.getProductName());
                    selectGoodsBean.setProductPicUrl(stock.getProductPicUrl());
                    selectGoodsBean.setPrice(productSkuListPack.getMinSkuPrice());
                    selectGoodsBean.setMaxPrice(productSkuListPack.getMaxSkuPrice());
                    selectGoodsBean.setStockId(stock.getId());
                }
                Map<String, Object> extraParams = GoodsParamsUtils.buildSelectGoodsParams((GuideAppLike) AppManager.getAppLike(), context, selectGoodsBean);
                CommonUtils.sendEvent(context, 1002, extraParams);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Reloads the page so it runs again with the token refreshLoginToken just synced; the
     * message's obj is not read here.
     */
    private void onReloadMessage(Message message) {
        if (message != null) {
            webView.reload();
        }
    }

    /**
     * 保存二维码图片到相册
     *
     * @param filePath 图片路径
     */
    public void saveImageToAlbum(String filePath) {
        // The toast is shown before the insert and does not depend on its result. The insert only
        // records an existing file path in MediaStore through the DATA column and does not copy
        // any bytes; the JPEG type matches the .jpg name built in downloadImage.
        if (context != null) {
            ToastUtils.show(context, "二维码图片已下载至相册");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, filePath);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Puts the allow-list in the fragment arguments so it survives the fragment being recreated;
     * onAttach reads it back.
     */
    public static NormalWebViewFragment newInstance(ArrayList<String> canLoadUrlList) {
        NormalWebViewFragment fragment = new NormalWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(WEB_CAN_LOAD_URL_KEY, canLoadUrlList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Expects the arguments bundle written by newInstance; a fragment created any other way
        // has no bundle here.
        Bundle bundle = getArguments();
        ArrayList<String> canLoadUrlList = bundle.getStringArrayList(WEB_CAN_LOAD_URL_KEY);
        this.canLoadUrlList.addAll(canLoadUrlList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler, margin and share callback all need the inherited context, so they are set
        // after super.onCreate.
        messageHandler = new MessageHandler(this);
        margin = context.getResources().getDimensionPixelSize(R.dimen.medium_large_space_size);
        platformActionListener = new ShareCallback(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // The page URL comes from the intent extra "data" and an optional token from "token";
        // either may be missing.
        String url = null;
        Intent intent = getActivity().getIntent();
        String token = null;
        if (intent.hasExtra("data")) {
            url = intent.getStringExtra("data");
        }
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }
        ImageView ivClose = (ImageView) rootView.findViewById(R.id.finish_image_view);
        ivClose.setOnClickListener(this);
        webView.setDefaultHandler(new DefaultHandler());
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageResource(R.drawable.ic_close);
        GuideAppLike app = (GuideAppLike) AppManager.getAppLike();
        // An intent token takes precedence over the app's stored token; with neither, the URL
        // loads unchanged. Both branches pass the app object, not the token string, to
        // appendToken.
        if (!TextUtils.isEmpty(token)) {
            CommonUtils.syncToken(context, token);
            url = CommonUtils.appendToken(url, app);
        } else if (!TextUtils.isEmpty(app.getToken())) {
            CommonUtils.syncToken(context, app.getToken());
            url = CommonUtils.appendToken(url, app);
        }
        // The image loader is set up here, before any handler can ask downloadImage to fetch a
        // picture.
        app.initializeImageLoader();
        rightImageView.setImageResource(R.drawable.ic_menu_black);
        rightImageView.setOnClickListener(this);
        // The allow-list is handed over before the first loadUrl, so the first load is already
        // filtered by it.
        webView.setCanLoadUrlList(this.canLoadUrlList);
        // With an empty URL no page is loaded, but the binding and handlers below are still set
        // up.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Binding is asynchronous: shareService stays null until onServiceConnected, so share and
        // refresh requests made right after loading are dropped.
        Intent bindIntent = new Intent(context, WebviewService.class);
        getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Opens the order detail screen for a non-empty orderId taken from the page's JSON.
        webView.registerHandler("gotoOrderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("orderId")) {
                    String orderId = jsonObject.getString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id_key", orderId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        // Opens the task editor for result; a RESULT_OK return reloads this page through
        // onActivityResult.
        webView.registerHandler("editTaskUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("taskId")) {
                    String taskId = jsonObject.getString("taskId");
                    if (!TextUtils.isEmpty(taskId)) {
                        Intent intent = new Intent(context, BossTasksActivity.class);
                        intent.putExtra("name", BossAddOrEditTaskFragment.class.getSimpleName());
                        intent.putExtra("add_or_edit", false);
                        intent.putExtra("task_id", taskId);
                        startActivityForResult(intent, TASK_REQUEST_CODE);
                    }
                }
            }
        });

        // Nothing is deleted here: a non-empty taskId only closes the host activity.
        webView.registerHandler("deleteTaskUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("taskId")) {
                    String taskId = jsonObject.getString("taskId");
                    if (!TextUtils.isEmpty(taskId)) {
                        getActivity().finish();
                    }
                }
            }
        });

        // callbackUrl is a path appended to a fixed host, e.g. "/task/done" becomes that host
        // followed by "/task/done". With uploadPic true, the picture upload screen gets the full
        // URL and the sales task id and this activity closes; otherwise the URL loads here, but
        // only when callbackUrl is non-empty.
        webView.registerHandler("submitTaskUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("taskId")) {
                    String taskId = jsonObject.getString("taskId");
                    if (!TextUtils.isEmpty(taskId)) {
                        boolean uploadPic = jsonObject.getBoolean("uploadPic");
                        String callbackUrl = jsonObject.getString("callbackUrl");
                        String salesTaskId = jsonObject.getString("salesTaskId");
                        StringBuilder buffer = new StringBuilder("https://shop.example");
                        buffer.append(callbackUrl);
                        if (uploadPic) {
                            Intent intent = new Intent(context, SaleTasksActivity.class);
                            intent.putExtra("task_id", salesTaskId);
                            intent.putExtra("web_url", buffer.toString());
                            intent.putExtra("name", SaleTaskPictureUploadFragment.class.getSimpleName());
                            context.startActivity(intent);
                            getActivity().finish();
                        } else {
                            if (!TextUtils.isEmpty(callbackUrl)) {
                                webView.loadUrl(buffer.toString());
                            }
                        }
                    }
                }
            }
        });

        // Closes the host activity whatever data the page sends.
        webView.registerHandler("doOtherTaskUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                getActivity().finish();
            }
        });

        // A "title" key shows the native title with that text; without it the title view is
        // hidden.
        webView.registerHandler("setTitleAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("title")) {
                    String title = jsonObject.getString("title");
                    webTitleTextView.setText(title);
                    webTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    webTitleTextView.setVisibility(View.GONE);
                }
            }
        });

        // With "text" and "action", tapping the right text view calls the page's JS handler named
        // by action (see onClick). Text without action clears menuAction so a tap does nothing,
        // and no "text" hides the view.
        webView.registerHandler("setMenu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("text")) {
                    String text = jsonObject.getString("text");
                    if (jsonObject.containsKey("action")) {
                        menuAction = jsonObject.getString("action");
                        rightTextView.setOnClickListener(NormalWebViewFragment.this);
                    } else {
                        menuAction = null;
                    }
                    rightTextView.setText(text);
                    rightTextView.setVisibility(View.VISIBLE);
                } else {
                    rightTextView.setVisibility(View.GONE);
                }
            }
        });

        // The data is ignored; a new token is fetched and the page reloads when the login
        // succeeds.
        webView.registerHandler("updateToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                refreshLoginToken();
            }
        });

        // phoneDelivered is set before sending, so back navigation changes even if the service is
        // not bound and the message is dropped.
        webView.registerHandler("deliverPhoneEv", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("phone")) {
                    String phone = jsonObject.getString("phone");
                    phoneDelivered = true;
                    try {
                        SceneEventMessage msg = SceneEventMessage.obtain();
                        msg.eventType = 1054;
                        Bundle bundle = new Bundle();
                        bundle.putString("data", phone);
                        msg.setData(bundle);
                        if (shareService != null) {
                            shareService.sendMessage(msg);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        webView.registerHandler("hrefToShareActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callFunction) {
                Intent starIntent = new Intent(context, ShareActivityActivity.class);
                startActivity(starIntent);
            }
        });

        webView.registerHandler("hrefToConnectCutomer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callFunction) {
                Intent startIntent = new Intent(context, MemberActivity.class);
                startActivity(startIntent);
            }
        });

        // productInfo is itself a JSON string inside data and is parsed a second time into
        // ProductSkuListPack; a null result makes showShareDialog do nothing.
        webView.registerHandler("shareProducts", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callFunction) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String productInfo = jsonObject.getString("productInfo");
                    ProductSkuListPack productSkuListPack = JSONObject.parseObject(productInfo, ProductSkuListPack.class);
                    showShareDialog(productSkuListPack);
                }
            }
        });

        webView.registerHandler("returnToHomePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getActivity().finish();
            }
        });

        // The raw data string is copied as-is and is not parsed as JSON.
        webView.registerHandler("copyMessageText", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CommonUtils.copyToClipboard(NormalWebViewFragment.this.context, data);
            }
        });

        // RESULT_OK lets the activity that started this screen react once it closes.
        webView.registerHandler("appLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in but places no call; devices that
        // report they cannot call get a hint instead.
        webView.registerHandler("phoneToCustomer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                if (!ScreenUtil.isCallable(context)) {
                    ToastUtils.showResource(context, R.string.forbid_dial_hint);
                } else {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject.containsKey("phone")) {
                        String phone = jsonObject.getString("phone");
                        if (!TextUtils.isEmpty(phone)) {
                            Uri uri = Uri.parse("tel:" + phone);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        }

                    }
                }
            }
        });

        // Sends an event with no bundle, leaving the service to decide what to refresh.
        webView.registerHandler("dataRefresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    SceneEventMessage msg = SceneEventMessage.obtain();
                    msg.eventType = 1056;
                    if (shareService != null) {
                        shareService.sendMessage(msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // The customerId value is unboxed into a long and passed to the customer detail screen as
        // "customer_id".
        webView.registerHandler("deliverCustomerId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d(TAG, "data " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("customerId")) {
                    long customerId = jsonObject.getLong("customerId");
                    Intent intent = new Intent(context, CustomerDetailActivity.class);
                    intent.putExtra("customer_id", customerId);
                    startActivity(intent);
                }
            }
        });

        // Same result-and-close behaviour as appLogin.
        webView.registerHandler("linkToAccount", (data, function) -> {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });

        webView.registerHandler("linkToBankCard", (data, function) -> {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });

        // Each call overwrites the four share fields with the page's url, title, text and image
        // before the channel grid opens.
        webView.registerHandler("QKJSBridgeDistributionShareLink", (data, function) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            shareUrl = jsonObject.getString("url");
            shareTitle = jsonObject.getString("title");
            shareText = jsonObject.getString("text");
            shareImageUrl = jsonObject.getString("image");
            showChannelDialog();
        });

        // A type of "0" means image holds base64 data saved directly; any other value treats image
        // as a URL that is downloaded after a permission check. Both keys must be present or
        // nothing happens.
        webView.registerHandler("QKJSBridgeDistributionDownloadImage", (data, callFunction) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject.containsKey("image") && jsonObject.containsKey("type")) {
                int type = jsonObject.getString("type").equals("0") ? 0 : 1;
                if (type == 0) {
                    saveBase64Image(jsonObject.getString("image"));
                } else {
                    String image = jsonObject.getString("image");
                    checkPermissionAndSave(image);
                }
            }
        });
    }

    /**
     * Unbinds the service bound in initView or again in binderDied.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the task editor opened by editTaskUrl reloads the page.
        if (requestCode == TASK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Other view ids are left to the base class; only the right text view is handled here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.right_text_view:
            if (!TextUtils.isEmpty(menuAction)) {
                // Calls back into the page's handler named by setMenu with a fixed payload; the
                // page's reply is only logged.
                webView.callHandler(menuAction, "test", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        LogUtils.d(TAG, "popUpMenu: " + data);
                    }
                });
            }
            break;
        }
    }

    @Override
    protected void onReceivedTitle(WebView view, String url) {
        super.onReceivedTitle(view, url);
        // The value received is compared with three fixed page labels; the right text view is
        // shown only on those pages, which can override what setMenu set earlier.
        if ("商品数据".equals(url) || "门店数据".equals(url) || "服务顾问数据".equals(url)) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs in again with the stored account and password. On status "0" it saves the token from
     * "result", syncs it into the web view and posts MESSAGE_RELOAD. Volley delivers responses on
     * the main thread, and any failure is only logged.
     */
    private void refreshLoginToken() {
        VolleyManager requestQueue = VolleyManager.getInstance(context);
        StringRequest request = new StringRequest(Request.Method.POST, UserHttpAction.ROLE_LOGIN.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("onResponse", "requestWithHttp-onResponse");
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.containsKey("status") && "0".equals(jsonObject.getString("status"))) {
                            // token过期时，对token进行刷新
                            String token = jsonObject.getString("result");
                            // Without stored user info the new token is not saved and the page
                            // does not reload.
                            String userJson = PreferenceUtils.getString(context, "current_user_info");
                            if (!TextUtils.isEmpty(userJson)) {
                                LoginBean loginBean = JSONObject.parseObject(userJson, LoginBean.class);
                                GuideAppLike app = (GuideAppLike) AppManager.getAppLike();
                                CommonUtils.saveLoginInfo(context, app, token, loginBean.getAccount(), loginBean.getPassword(), 0);
                                CommonUtils.syncToken(context, app.getToken());
                                Message message = messageHandler.obtainMessage(MESSAGE_RELOAD);
                                message.obj = app.getToken();
                                message.sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("onErrorResponse", "requestWithHttp-onErrorResponse: " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Without stored user info an empty form is posted; otherwise the stored
                // credentials, client type, version name, push registration id and stored login
                // role are sent.
                String userJson = PreferenceUtils.getString(context, "current_user_info");
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(userJson)) {
                    LoginBean loginBean = JSONObject.parseObject(userJson, LoginBean.class);
                    map.put("username", loginBean.getAccount());
                    map.put("password", loginBean.getPassword());
                    map.put("enc", String.valueOf(false));
                    map.put("clientType", String.valueOf(CommonUtils.getClientType(context)));
                    map.put("ver", ScreenUtil.getVersionName(context));
                    map.put("androidToken", JPushInterface.getRegistrationID(context));
                    map.put("loginRole", String.valueOf(PreferenceUtils.getInt(context, "current_login_role")));
                }

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        // A 10000 ms timeout with one retry; with the default multiplier of 1 the retry waits
        // 10000 + 10000 × 1 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequest(request);
    }

    @Override
    public void onBackPressed() {
        // After a phone was delivered on the page titled "会员卡信息", the back-stack entry named after
        // this class is popped inclusively and the activity closes. Every other case hides the
        // menu text and uses the base back handling.
        if (phoneDelivered && titleTextView != null) {
            if (titleTextView.getText().toString().equals("会员卡信息")) {
                getActivity().getSupportFragmentManager().popBackStackImmediate(this.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().finish();
            } else {
                rightTextView.setVisibility(View.GONE);
                super.onBackPressed();
            }
        } else {
            rightTextView.setVisibility(View.GONE);
            super.onBackPressed();
        }
    }

    // 显示分享的对话框
    public void showShareDialog(ProductSkuListPack productSkuListPack) {
        // A null pack is ignored and no dialog opens.
        if (productSkuListPack != null) {
            this.productSkuListPack = productSkuListPack;

            // Six items in a fixed order; with four columns they fill one row of four and a second
            // row of two.
            List<ShareItemInfo> shareItemInfoList = new ArrayList<>(8);
            ShareItemInfo shareItemInfo = new ShareItemInfo();
            shareItemInfo.imgResId = R.drawable.ic_wx_hy;
            shareItemInfo.titleResId = R.string.weixin_friends;
            shareItemInfoList.add(shareItemInfo);

            shareItemInfo = new ShareItemInfo();
            shareItemInfo.imgResId = R.drawable.ic_wx_pyq;
            shareItemInfo.titleResId = R.string.friends_circle;
            shareItemInfoList.add(shareItemInfo);

            shareItemInfo = new ShareItemInfo();
            shareItemInfo.imgResId = R.drawable.qq;
            shareItemInfo.titleResId = R.string.qq_friends;
            shareItemInfoList.add(shareItemInfo);

            shareItemInfo = new ShareItemInfo();
            shareItemInfo.imgResId = R.drawable.ic_qq_kj;
            shareItemInfo.titleResId = R.string.qq_space;
            shareItemInfoList.add(shareItemInfo);

            shareItemInfo = new ShareItemInfo();
            shareItemInfo.imgResId = R.drawable.ic_my_kh;
            shareItemInfo.titleResId = R.string.my_customer;
            shareItemInfoList.add(shareItemInfo);

            shareItemInfo = new ShareItemInfo();
            shareItemInfo.imgResId = R.drawable.share_link;
            shareItemInfo.titleResId = R.string.copy_link;
            shareItemInfoList.add(shareItemInfo);

            ShareItemAdapter adapter = new ShareItemAdapter(context, true, shareItemInfoList);
            GridHolder holder = new GridHolder(4);
            DialogPlusBuilder builder = DialogPlus
                    .newDialog(context)
                    .setHeader(R.layout.goodslist_social_share_header)
                    .setContentHolder(holder)
                    .setMargin(margin, 0, margin, margin)
                    .setOnItemClickListener(shareItemClickListener)
                    .setAdapter(adapter)
                    .setExpanded(false)
                    .setCancelable(true);

            // The footer is inflated without a parent; the dialog's click listener closes the
            // dialog only for its cancel button.
            View footerView = LayoutInflater.from(context).inflate(R.layout.button_footer, null);
            builder.setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    if (view.getId() == R.id.cancel_bt) {
                        dialog.dismiss();
                    }
                }
            });
            builder.setFooter(footerView);
            shareDialog = builder.create();
            shareDialog.show();
        }
    }

    // 在选择了ShareItem之后执行的动作
    private void onShareItemSelected(DialogPlus dialog, ShareItemInfo shareItemInfo) {
        // With no sales info or no stock, nothing is shared and the dialog stays open.
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        // Every channel's link names the stock, so a pack without one is not shared.
        if (salesBean != null && productSkuListPack.getStock() != null) {
            Store store = salesBean.getStore();
            Stock stock = productSkuListPack.getStock();
            // Every channel's link is built from the stock id and the sales id.
            String url = String.format("https://shop.example/mall/getStockInfoForCustomer.htm?stockId=%s&salesId=%s", stock
                    .getId(), salesBean.getSales().getId());

            switch (shareItemInfo.titleResId) {
            case R.string.weixin_friends:
            case R.string.friends_circle:
            case R.string.qq_friends:
            case R.string.qq_space:
                // Takes the first picture from a comma-separated list, e.g. "a.jpg,b.jpg" gives
                // "a.jpg", falls back to the store logo when that is empty, then formats the
                // result.
                String imageUrl = "";
                if (productSkuListPack.getStock() != null && !TextUtils.isEmpty(productSkuListPack.getStock().getProductPicUrl())) {
                    imageUrl = productSkuListPack.getStock().getProductPicUrl().split(",")[0];
                }

                imageUrl = TextUtils.isEmpty(imageUrl) ? store.getLogo() : imageUrl;
                imageUrl = CommonUtils.formatImageUrl(imageUrl);

                // The qq_friends and qq_space channels get the stock id and sales id appended
                // again as extra parameters.
                if (shareItemInfo.titleResId == R.string.qq_space || shareItemInfo.titleResId == R.string.qq_friends) {
                    url = url + "&stock=" + stock.getId() + "&owner=" + salesBean.getSales().getId();
                }

                try {
                    SceneEventMessage msg = SceneEventMessage.obtain();
                    msg.eventType = 1055;
                    msg.msgId = shareItemInfo.titleResId;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("imageUrl", imageUrl);
                    // The store name is the share title and the product name its text.
                    bundle.putString("title", store.getName());
                    bundle.putString("content", stock.getProductName());
                    msg.setData(bundle);
                    if (shareService != null) {
                        shareService.sendMessage(msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.string.company_wechat:
                imageUrl = "";
                if (productSkuListPack.getStock() != null && !TextUtils.isEmpty(productSkuListPack.getStock().getProductPicUrl())) {
                    imageUrl = productSkuListPack.getStock().getProductPicUrl().split(",")[0];
                }
                imageUrl = TextUtils.isEmpty(imageUrl) ? store.getLogo() : imageUrl;
                imageUrl = CommonUtils.formatImageUrl(imageUrl);
                WorkWechatShare
                        .shareLink(url, imageUrl, store.getName(), stock.getProductName(), context.getPackageName(), String.valueOf(context.getApplicationInfo().labelRes),
                                context);
                break;
            case R.string.multi_share:
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("name", GoodsMultiShareEditFragment.class.getSimpleName());
                intent.putExtra("data", productSkuListPack);
                startActivity(intent);
                break;
            case R.string.my_customer:
                GuideAppLike application = (GuideAppLike) AppManager.getAppLike();
                // Opens the SKU picker in send-goods mode; its send button is handled by
                // skuSelectListener.
                SkuSelectDialog skuDialog = new SkuSelectDialog(context, R.style.pop_window_dialog, productSkuListPack, application.getDaoSession());
                skuDialog.setOnSkuActionListener(skuSelectListener);
                skuDialog.showDialog(SkuSelectDialog.MODE_SEND_GOODS, true);
                break;
            case R.string.copy_link:
                CommonUtils.copyToClipboard(context, url);
                break;
            }
            // Closes the share dialog after any handled or unmatched item.
            dialog.dismiss();
        }
    }

    /**
     * Shows the channels from CommonUtils.getShareItems(4) in a four-column grid; taps go to
     * channelClickListener, which reads the share fields set just before.
     */
    private void showChannelDialog() {
        List<ShareItem> shareItemList = CommonUtils.getShareItems(4);
        ShareChannelAdapter shareItemAdapter = new ShareChannelAdapter(context, shareItemList, true, false);
        GridHolder holder = new GridHolder(4);
        channelDialog = DialogPlus
                .newDialog(context)
                .setHeader(R.layout.dialog_plus_social_share_header)
                .setContentHolder(holder)
                .setOnItemClickListener(channelClickListener)
                .setAdapter(shareItemAdapter)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        channelDialog.show();
    }

    private boolean saveBase64Image(String url) {
        boolean result = false;
        // Drops everything up to and including the first comma, such as a data-URI header; with no
        // comma, indexOf gives -1 and the whole string is decoded.
        int index = url.indexOf(",");
        String data = url.substring(index + 1, url.length());
        // Writes a timestamp-named PNG under DCIM/Camera on external storage, creating the folder
        // first if needed.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = new File(dirPath, System.currentTimeMillis() + ".png");
        String filePath = file.toString();
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(filePath);
            out.write(bytes);
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a completed write triggers the media scan broadcast and the saved toast; the
            // result is returned either way.
            if (result) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
                ToastUtils.show(context, "图片已保存在相册中");
            }
        }
        return result;
    }

    private void checkPermissionAndSave(String url) {
        // Request code 101; when the permissions are not yet granted nothing is downloaded here.
        if (PermissionHelper.checkPermissions((Activity) context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101)) {
            // The download is asynchronous, so the scans below run while the image is still being
            // fetched; saveImageToAlbum registers the file itself once it is written.
            downloadImage(url);
            // On Android 4.4 and later the Pictures folder is scanned and a scan-file broadcast
            // sent; older versions get a media-mounted broadcast for the whole external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4
                String[] paths = new String[]{
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                };
                MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, new ScanCompletedCallback());
                Intent mediascanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediascanner.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                context.sendBroadcast(mediascanner);
            } else { //4.4以下下系统使用这个方法扫描
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
    }

    private void downloadImage(String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is saved under AppConfig.IMAGE_SAVE_DIR with a timestamp name, and
                // the path posted to the handler is built as that folder plus the name plus
                // ".jpg".
                String imageName = String.valueOf(System.currentTimeMillis());
                BitmapWidthHeigh bitmapWidthHeigh = BitmapUtils.saveBitmap(loadedImage, AppConfig.IMAGE_SAVE_DIR, imageName);
                String filePath = AppConfig.IMAGE_SAVE_DIR + imageName + ".jpg";
                Message message = messageHandler.obtainMessage();
                message.obj = filePath;
                // A non-null size result from saveBitmap counts as success; null posts the failure
                // code, which only shows a toast.
                if (bitmapWidthHeigh != null) {
                    message.what = SAVE_IMAGE_SUCCESS_WHAT;
                } else {
                    message.what = SAVE_IMAGE_FAILED_WHAT;
                }
                message.sendToTarget();
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive; once it
     * is gone, messages are ignored.
     */
    private static class MessageHandler extends Handler
    {
        private WeakReference<NormalWebViewFragment> fragmentRef;

        public MessageHandler(NormalWebViewFragment fragment) {
            fragmentRef = new WeakReference<NormalWebViewFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() != null) {
                // Handles reload, image-save failure and image-save success; a successful save is
                // registered only when the posted path is non-empty.
                switch (msg.what) {
                case MESSAGE_RELOAD:
                    fragmentRef.get().onReloadMessage(msg);
                    break;
                case SAVE_IMAGE_FAILED_WHAT:
                    ToastUtils.show(fragmentRef.get().context, "图片下载失败");
                    break;
                case SAVE_IMAGE_SUCCESS_WHAT:
                    String filePath = (String) msg.obj;
                    if (!TextUtils.isEmpty(filePath)) {
                        fragmentRef.get().saveImageToAlbum(filePath);
                    }
                    break;
                }
            }
        }
    }
}
