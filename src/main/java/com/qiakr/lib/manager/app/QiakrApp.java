/*
 * Serves as the app object on top of tinker's DefaultApplicationLike: the constructor publishes it
 * through AppManager and resets the run state, onCreate starts VolleyManager with the Application,
 * and subclasses supply the greenDAO session and master. BaseOneActivity adds itself to the
 * activities list on creation and removes itself on destruction when the app is set, and that list
 * drives AppStateManager. The finish methods walk the list to close screens by simple class name,
 * or all of them.
 */
package com.qiakr.lib.manager.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qiakr.lib.manager.network.VolleyManager;
import com.tencent.tinker.entry.DefaultApplicationLike;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The app object, loaded through tinker: holds the open activities and starts the request layer.
 */
public abstract class QiakrApp extends DefaultApplicationLike {

    private final List<Activity> activities = new ArrayList<>();

    public QiakrApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                    long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        // From here on AppManager.getApp() returns this object.
        AppManager.setApp(this);
        AppStateManager.getInstance().setAppState(AppStateManager.STATE_NOT_RUNNING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyManager.getInstance(getApplication());
    }

    public abstract AbstractDaoSession getDaoSession();

    public abstract AbstractDaoMaster getDaoMaster();

    public void addActivity(Activity activity) {
        activities.add(activity);
        AppStateManager.getInstance().setAppState(AppStateManager.STATE_RUNNING);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        // The state turns back to not running only when the last activity leaves, while any add
        // sets it to running.
        if (activities.isEmpty()) {
            AppStateManager.getInstance().setAppState(AppStateManager.STATE_NOT_RUNNING);
        }
    }

    /**
     * Finishes every open activity but those of the given simple class name.
     */
    public void finishAllActivityBeside(String simpleName) {
        // Loops over a copy so the list can change during the loop; names compare by simple class
        // name, so same-named classes in different packages all match.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    public void finishActivityByName(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    public void forceExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
