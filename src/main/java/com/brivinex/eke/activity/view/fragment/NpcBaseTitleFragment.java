package com.brivinex.eke.activity.view.fragment;

import android.os.Bundle;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;

/**
 * After the base onCreate, this title fragment base fills any shared field still null: the
 * activity, the GuideAppLike application and its DAO session and master, and the ImageLoader
 * singleton.
 */
public abstract class NpcBaseTitleFragment<T extends QiakrApp> extends BaseTitleFragment<T> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activity == null) {
            activity = getActivity();
        }
        if (application == null) {
            application = GuideAppLike.getInstance();
        }
        // The DAO fields depend on application being set first, so that assignment must stay above
        // them.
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
