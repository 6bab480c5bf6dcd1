package com.brivinex.eke.activity.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's application: tinker loads any installed patch, then runs GuideAppLike.
 */
public class GuideApplication extends TinkerApplication {

    public GuideApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.brivinex.eke.activity.app.GuideAppLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
