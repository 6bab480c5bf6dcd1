/*
 * Bound service that takes scene events from another process over the ISceneEventHandler AIDL
 * interface. onCreate stores the application context, initialises the share SDK only when running
 * in the main process, and builds one ShareCallback listener. onBind lazily creates a single
 * binder and hands it out. Depending on the event type, the binder saves a customer-card phone
 * number to preferences, starts a share to one of four platforms, or sends a local refresh
 * broadcast.
 */
package com.brivinex.eke.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

import com.brivinex.eke.activity.common.aidl.ISceneEventHandler;
import com.brivinex.eke.activity.common.share.ShareCallback;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.share.ShareUtils;
import com.qiakr.lib.manager.common.utils.ScreenUtil;
import com.qiakr.lib.manager.common.utils.LogUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.mq.SceneEventMessage;

public class WebviewService extends Service {
 
  /**
   * Set in onCreate and read by the binder; Android runs onCreate before onBind, so the binder
   * never sees it unset.
   */
  private Context context = null;
  
  private PlatformActionListener platformActionListener;
  
  private SceneEventBinder binder;
  
    /** 每次调用startService时都会执行 */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
      return super.onStartCommand(intent, flags, startId);
  }
 
  @Override
  public void onCreate() {
    super.onCreate();
    context = getApplicationContext();
    //在主进程里
    if (isMainProcess()) {
    	//注册分享SDK
    	com.mob.MobSDK.init(context, "YOUR_MOB_APP_KEY",
    			"YOUR_MOB_APP_SECRET");
    }
    // This one listener receives the outcome of every share started through the binder.
    platformActionListener = new ShareCallback(context);
  }
  
  /**
   * Only event types 1054, 1055 and 1056 are acted on; any other type is ignored.
   */
  private class SceneEventBinder extends ISceneEventHandler.Stub {

	@Override
	public void onSceneEvent(SceneEventMessage message) throws RemoteException {
		if (message.eventType == 1054) {
			// 保存客户名片手机号
			Bundle bundle = message.getData();
			if (bundle != null && bundle.containsKey("data")) {
				String phone = bundle.getString("data");
				LogUtils.d("WebviewService", "phone " + phone);
				String currentPhone = PreferenceUtils.getString(context, "customer_card_phone_number");
				LogUtils.d("WebviewService", "currentPhone " + currentPhone);
				// Only a non-empty number that differs from the stored one is written, so sending
				// the same phone again causes no preference write.
				if (!TextUtils.isEmpty(phone)
						&& !phone.equals(currentPhone)) {
					PreferenceUtils.putString(context, "customer_card_phone_number", phone);
				}
			}
		} else if (message.eventType == 1055) {
			// 分享
			Bundle bundle = message.getData();
			if (bundle != null && bundle.containsKey("url")) {
				String url = bundle.getString("url");
				// Only "url" is checked for; a missing image URL, title or content is passed on as
				// null.
				String imageUrl = bundle.getString("imageUrl");
				String title = bundle.getString("title");
				String content = bundle.getString("content");
				// The share target is picked by narrowing msgId to int and matching it against
				// four string resource ids; a value that matches none of them starts no share.
				switch ((int) message.msgId) {
				case R.string.weixin_friends:
					ShareUtils.shareToWechat(url,
							imageUrl, title, content,
							platformActionListener);
					break;
				case R.string.friends_circle:
					ShareUtils.shareToWechatMoments(url, imageUrl,
							title, content, platformActionListener);
					break;
				case R.string.qq_friends:
					ShareUtils.shareToQQ(url, imageUrl, title,
							content, platformActionListener);
					break;
				case R.string.qq_space:
					ShareUtils.shareToQzone(url, imageUrl, title, content,
							platformActionListener);
					break;
				}
			}
		} else if (message.eventType == 1056) {
			//更新目标详情
            Intent intent = new Intent("com.qiakr.guide.refresh_store_vist_target");
            // A local broadcast only reaches receivers registered inside this same process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

}
  
  /**
   * Compares the current process name with the package name; onCreate uses this to initialise the
   * share SDK in that process only.
   */
  protected boolean isMainProcess() {
	    return "com.brivinex.eke.activity".equals(ScreenUtil.getCurrentProcessName(context));
	}
  
  @Override
  public IBinder onBind(Intent intent) {
	// Created on the first bind and reused afterwards, so every client gets the same binder
	// instance.
	if (binder == null) {
		binder = new SceneEventBinder();
	}
	return binder;
}

}
