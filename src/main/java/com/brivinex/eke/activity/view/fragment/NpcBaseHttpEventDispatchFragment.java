package com.brivinex.eke.activity.view.fragment;

import android.os.Bundle;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.view.fragment.BaseHttpEventDispatchFragment;

/**
 * After the base onCreate, fills any shared field still left null: the activity, the GuideAppLike
 * application, the DAO session and master, and the ImageLoader singleton. This lets subclasses use
 * these fields from onCreate onward.
 */
public abstract class NpcBaseHttpEventDispatchFragment<T extends QiakrApp> extends BaseHttpEventDispatchFragment<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        if (application == null) {
            application = GuideAppLike.getInstance();
        }
        // The DAO session and master are read from application, which the step above guarantees is
        // set.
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
