package com.qiakr.lib.manager.app;

/**
 * Holds the app object for code that has no other way to it.
 */
public class AppManager {

    private static QiakrApp app;

    static void setApp(QiakrApp qiakrApp) {
        app = qiakrApp;
    }

    public static QiakrApp getApp() {
        return app;
    }

    public static QiakrApp getAppLike() {
        return app;
    }
}
