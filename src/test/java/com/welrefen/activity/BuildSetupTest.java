package com.welrefen.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host reads the build's resource APK: the application id and the app's own R. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {

    @Test
    public void hostRunsTheBuiltResourcesUnderTheApplicationId() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.brivinex.eke.activity", context.getPackageName());
        assertEquals(context.getString(R.string.app_name),
                context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
    }
}
