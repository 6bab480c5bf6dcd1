package com.brivinex.eke.activity.common.share;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.share.ShareManager;

import java.util.HashMap;

/**
 * Listener for a WeChat share started by share(). retryCount counts share() calls since the last
 * completion or cancel.
 */
public class ShareCallback implements PlatformActionListener {

    private Context context;

    private short retryCount;

    public ShareCallback(Context context) {
        // Keeps the application context, so this listener holds no reference to the calling
        // screen.
        this.context = context.getApplicationContext();
        retryCount = 0;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        retryCount = 0;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_SHARE) {
            // For a failed share, retry is offered only while fewer than two share() calls are
            // counted. The prompt toast shows either way.
            if (retryListener != null && retryCount < 2)
                retryListener.retry(platform, action);
            Toast.makeText(context, context.getString(R.string.please_input_wechat), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        retryCount = 0;
    }

    private ShareRetryListener retryListener;

    public void setRetryListener(ShareRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void share(boolean isWechatFriend, String tittle, String description, String iconUrl) {
        // Counted before the share starts. After one call retryCount is 1, so a failed share
        // may retry. After a second call with no completion or cancel it is 2, and no retry is
        // offered.
        retryCount++;
        if (isWechatFriend) {
            ShareManager.shareToWechatFriend(tittle, CommonUtils.formatUrl("http://static.brightmall.example/a5eddd9c2d81e5cf8f2f3108a510956d"), description, iconUrl, this);
        } else {
            ShareManager.shareToWechatMoments(tittle, CommonUtils.formatUrl("http://static.brightmall.example/a5eddd9c2d81e5cf8f2f3108a510956d"), description, iconUrl, this);
        }
    }

    public interface ShareRetryListener {
        void retry(Platform platform, int action);
    }

}
