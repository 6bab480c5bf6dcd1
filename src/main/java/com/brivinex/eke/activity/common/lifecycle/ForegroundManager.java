/*
 * Counts the started activities of the process and notifies listeners only when that count moves
 * between zero and one. getInstance registers the instance for lifecycle callbacks on the
 * application it is given. onActivityStarted and onActivityStopped then move the shared counter.
 * addListener keeps the listener list free of duplicates.
 */
package com.brivinex.eke.activity.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last started activity stops), by counting the started activities. One instance
 * per process, made by the app object at start; release drops its listeners.
 */
public class ForegroundManager implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static ForegroundManager instance;
    private static Application registeredOn;

    private final List<ForegroundListener> listeners = new ArrayList<>();
    private int startedCount;

    public static synchronized ForegroundManager getInstance(Application application) {
        // A new instance is made and registered when none exists yet, or when a different
        // Application is passed, which then replaces the returned instance.
        if (instance == null || registeredOn != application) {
            instance = new ForegroundManager();
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static synchronized void release(Application application) {
        if (instance != null) {
            instance.listeners.clear();
        }
    }

    public void addListener(ForegroundListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starting A and then B moves the count 0, 1, 2, and only the first step calls
        // onForeground.
        startedCount++;
        if (startedCount == 1) {
            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero on a stop with no matching start. With A and B
        // started, stopping B leaves 1 and calls nothing, and stopping A leaves 0 and fires
        // onBackground.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
