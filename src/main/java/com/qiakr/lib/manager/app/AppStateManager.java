package com.qiakr.lib.manager.app;

/**
 * Whether the app's screens run: STATE_NOT_RUNNING (-1) until the first screen opens, and again
 * once the last one closes.
 */
public class AppStateManager {

    public static final int STATE_NOT_RUNNING = -1;
    public static final int STATE_RUNNING = 1;

    private static final AppStateManager INSTANCE = new AppStateManager();
    private int appState = STATE_NOT_RUNNING;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }
}
