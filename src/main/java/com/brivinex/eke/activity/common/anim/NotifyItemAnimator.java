package com.brivinex.eke.activity.common.anim;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Row animations of the notification centre: a deleted notice fades out quickly, changes don't
 * flash.
 */
public class NotifyItemAnimator extends DefaultItemAnimator {

    public NotifyItemAnimator() {
        setRemoveDuration(200);
        setSupportsChangeAnimations(false);
    }
}
