package com.brivinex.eke.activity.view.fragment;

import android.os.Bundle;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.view.fragment.BaseTitleHttpEventDispatchFragment;

/**
 * After the base onCreate, this titled, event-dispatching base fills any shared field still null:
 * the activity, the GuideAppLike application, the DAO session and master, and the ImageLoader
 * singleton.
 */
public abstract class NpcBaseTitleHttpEventDispatchFragment<T extends QiakrApp> extends BaseTitleHttpEventDispatchFragment<T> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activity == null) {
            activity = getActivity();
        }
        if (application == null) {
            application = GuideAppLike.getInstance();
        }
        // Reads the DAO objects from application, so these lines must stay after its assignment.
        if (daoSession == null) {
            daoSession = application.getDaoSession();
        }
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        if (daoMaster == null) {
            daoMaster = application.getDaoMaster();
        }
    }
}
