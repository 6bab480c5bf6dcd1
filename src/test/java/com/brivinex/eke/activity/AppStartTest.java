package com.brivinex.eke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivinex.eke.activity.controller.business.UserAccountControlActivity;
import com.qiakr.lib.manager.network.VolleyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The start: the backend stand-in runs, the app starts as Android starts it, and the screen shown is printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        System.setProperty(VolleyManager.BACKEND_URL_PROPERTY, backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty(VolleyManager.BACKEND_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        Activity shown = AppHost.launch();
        String screen = AppHost.screen(shown);
        System.out.println(screen);

        assertEquals(UserAccountControlActivity.class, shown.getClass());
        assertTrue(screen.contains("欢迎使用示例应用"));
    }
}
