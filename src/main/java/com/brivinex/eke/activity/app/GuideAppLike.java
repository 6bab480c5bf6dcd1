/*
 * Holds the process-wide state of the logged-in sales person and the app's shared services,
 * reached through getInstance once the constructor has stored the instance. onCreate installs
 * Tinker if needed and sets up the image loader and ForegroundManager. restoreLogin then refills
 * the fields from the prefs that CommonUtils.saveLoginInfo writes, before PushNotificationHandler
 * is initialised. The setters change memory only; the prefs are written by the CommonUtils
 * callers. The database opens lazily on the first getDaoMaster or getDaoSession call.
 */
package com.brivinex.eke.activity.app;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.db.dao.DaoMaster;
import com.brivinex.eke.activity.common.lifecycle.ForegroundManager;
import com.brivinex.eke.activity.common.push.PushNotificationHandler;
import com.brivinex.eke.activity.db.dao.DaoSession;
import com.brivinex.eke.activity.model.vo.LoginBean;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.service.RemoteServerService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.util.HashMap;
import java.util.Map;

/**
 * The app object: the logged-in sales person (token, ids, role), restored from the saved login at
 * start, the database and the image loader.
 */
public class GuideAppLike extends QiakrApp {

    /**
     * File name of the SQLite database that getDaoMaster opens; a different name opens a different
     * file and leaves the stored rows in the old one.
     */
    private static final String DATABASE_NAME = "qiakr-guide-db";

    /**
     * Face codes as chat texts carry them, such as "[微笑]", and the emoji each shows.
     */
    public static Map<String, String> sFaceMap = new HashMap<>();

    /**
     * Set by the constructor, so getInstance returns null until Tinker's application has created
     * this object, and static helpers must allow for that.
     */
    private static GuideAppLike instance;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private LoginBean loginBean;
    private String token;
    private long salesId;
    private int loginRole;
    private int storeId;
    private long supplierId;
    private String permission;
    private int baseProductId;
    /**
     * Changed only through setForeground; nothing in this class sets it.
     */
    private boolean foreground;

    public GuideAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                        long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        instance = this;
    }

    public static GuideAppLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs Tinker only when it reports that it is not installed yet.
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(this);
        }
        initializeImageLoader();
        ForegroundManager.getInstance(getApplication());
        restoreLogin();
        PushNotificationHandler.getInstance().init();
    }

    /**
     * Takes back the login that CommonUtils.saveLoginInfo saved, and connects to IM as it does.
     */
    private void restoreLogin() {
        String userInfo = PreferenceUtils.getString(getApplication(), "current_user_info");
        // With no saved user, every field keeps its default of 0 or null and the IM service is not
        // started.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        JSONObject userJson = JSON.parseObject(userInfo);
        // setLoginBean also sets token from the bean, so the token comes from the same saved JSON.
        setLoginBean(userJson.toJavaObject(LoginBean.class));
        baseProductId = userJson.getIntValue("baseProductId");
        loginRole = PreferenceUtils.getInt(getApplication(), "current_login_role");
        // The sales bean is a separate pref. Its two parts are checked on their own, so a bean
        // with sales but no storeSales still yields the sales id, and a bean that parses to null
        // leaves all four fields at their defaults.
        SalesBean salesBean = JSON.parseObject(PreferenceUtils.getString(getApplication(), "sales_bean_data"),
                SalesBean.class);
        if (salesBean != null && salesBean.getSales() != null) {
            salesId = salesBean.getSales().getId();
        }
        if (salesBean != null && salesBean.getStoreSales() != null) {
            storeId = salesBean.getStoreSales().getStoreId();
            supplierId = salesBean.getStoreSales().getSupplierId();
            permission = salesBean.getStoreSales().getPermission();
        }
        // Starts the IM connection service only when a login was restored, just as saveLoginInfo
        // does after saving one.
        getApplication().startService(new Intent(getApplication(), RemoteServerService.class));
    }

    /**
     * Safe to call more than once in the sense that the ImageLoader singleton is initialised only
     * the first time, with the default configuration.
     */
    public void initializeImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplication()));
        }
    }

    @Override
    public synchronized DaoMaster getDaoMaster() {
        // Created on first use under this object's lock, so concurrent first calls get one
        // DaoMaster and one open database.
        if (daoMaster == null) {
            daoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(getApplication(), DATABASE_NAME, null)
                    .getWritableDatabase());
        }
        return daoMaster;
    }

    @Override
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Built through getDaoMaster, so the session and the master share one database, and
            // the same session is handed out on later calls.
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        // Replacing the bean also replaces the token, and a null bean clears it. Call setToken
        // after setLoginBean, or the token will be overwritten.
        this.token = loginBean == null ? null : loginBean.getToken();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getSalesId() {
        return salesId;
    }

    public void setSalesId(long salesId) {
        this.salesId = salesId;
    }

    public int getLoginRole() {
        return loginRole;
    }

    public void setLoginRole(int loginRole) {
        this.loginRole = loginRole;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getBaseProductId() {
        return baseProductId;
    }

    public void setBaseProductId(int baseProductId) {
        this.baseProductId = baseProductId;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
