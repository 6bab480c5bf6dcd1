/*
 * Gives one activity a stack of fragments and a request channel. onCreate registers with EventBus,
 * builds a FrameLayout with id one_multi_container and starts the first fragment in it.
 * pushFragment and popFragment keep the fragments list in step with the FragmentManager, hiding
 * and showing so the top fragment is the one on screen. Requests leave through VolleyManager.post
 * with sentIds, which onReceiveHttpResponseEvent uses to pick out this activity's answers.
 * Fragments reach the activity through onReceiveOneMultiEvent.
 */
package com.qiakr.lib.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiakr.lib.manager.R;
import com.qiakr.lib.manager.app.AppManager;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.http.HttpAction;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.network.VolleyManager;
import com.qiakr.lib.manager.view.fragment.BaseFragment;

import de.greenrobot.dao.AbstractDaoSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One activity, many fragments: hosts a stack of fragments (the start one from the intent extra
 * MULTI_FRAGMENT_CLASS_NAME or getStartFragmentClass()), sends requests for itself and its fragments
 * and hands answers on to them.
 */
public class BaseOneActivity<T extends QiakrApp> extends AppCompatActivity {

    /**
     * Key for a fully qualified fragment class name; when present it wins over
     * getStartFragmentClass(), and a name Class.forName cannot load makes onCreate throw.
     */
    public static final String MULTI_FRAGMENT_CLASS_NAME = "MULTI_FRAGMENT_CLASS_NAME";

    protected Context mContext;
    protected T mApp;
    protected AbstractDaoSession mDaoSession;
    protected ImageLoader mImageLoader;
    /**
     * Ids of this activity's requests, the map handed to VolleyManager.post; an answer counts as
     * this activity's only while its msgId is a key here, and receiving it removes the key.
     */
    private final Map<Long, Boolean> sentIds = new HashMap<>();
    /**
     * The fragment stack in push order, last is top; it changes at once while the matching
     * transactions commit later, so it can run ahead of the FragmentManager.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApp = (T) AppManager.getApp();
        if (mApp != null) {
            mDaoSession = mApp.getDaoSession();
            mApp.addActivity(this);
        }
        mImageLoader = ImageLoader.getInstance();
        EventBus.getDefault().register(this);
        Class<?> startClass = startFragmentClass();
        // A null start class builds no container, so pushFragment then needs the subclass's own
        // layout to supply one_multi_container.
        if (startClass != null) {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.one_multi_container);
            setContentView(container);
            // The class goes in as the component so startFragment can read its name back; the
            // copied extras become the fragment's arguments.
            Intent intent = new Intent(this, startClass);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startFragment(intent);
        }
    }

    private Class<?> startFragmentClass() {
        String className = getIntent().getStringExtra(MULTI_FRAGMENT_CLASS_NAME);
        if (className == null) {
            return getStartFragmentClass();
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    protected Class getStartFragmentClass() {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mApp != null) {
            mApp.removeActivity(this);
        }
        super.onDestroy();
    }

    public void sendRequest(Map<String, String> params, HttpAction action) {
        sendRequest(params, action, null);
    }

    public void sendRequest(Map<String, String> params, HttpAction action, Bundle extra) {
        VolleyManager.post(sentIds, this, params, action, extra);
    }

    public void httpRequest(Map<String, String> params, HttpAction action) {
        sendRequest(params, action, null);
    }

    public void httpRequestWithData(Map<String, String> params, HttpAction action, Bundle extra) {
        sendRequest(params, action, extra);
    }

    public void requestWithData(Map<String, String> params, HttpAction action, Bundle extra) {
        sendRequest(params, action, extra);
    }

    public void sendRequestWithData(Map<String, String> params, HttpAction action, Bundle extra) {
        sendRequest(params, action, extra);
    }

    public void sendHttpRequest(Map<String, String> params, HttpAction action) {
        sendRequest(params, action, null);
    }

    public void sendHttpRequest(Map<String, String> params, HttpAction action, Bundle extra) {
        sendRequest(params, action, extra);
    }

    /**
     * @return true when the event is not this activity's answer, so that a subclass leaves it alone
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // Returns false only for an answer whose msgId this activity sent, and only once: with
        // sentIds holding 7, the first event with msgId 7 removes it and returns false, a second
        // returns true. A null event returns true. POSTING runs this on the thread that posted.
        return event == null || sentIds.remove(event.msgId) == null;
    }

    /**
     * Hands an answer to the fragment on top.
     */
    protected void onActivityResult(HttpResponseEventMessage event) {
        // Only a top fragment that is a BaseFragment gets the answer; any other kind, or an empty
        // stack, drops it.
        Fragment top = topFragment();
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).onHttpResponse(event);
        }
    }

    /**
     * Carries out a fragment's event: its request, or a call of this activity's public method
     * methodName(Bundle).
     */
    public void onReceiveOneMultiEvent(OneMultiEvent event) {
        if (event.getMethodName() == null) {
            sendRequest(event.getHttpRequestParams(), (HttpAction) event.getActionEnum(), event.getBundle());
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, taking exactly one
            // Bundle; a missing or inaccessible method becomes IllegalStateException, as does an
            // exception thrown inside the method, wrapped around its cause.
            getClass().getMethod(event.getMethodName(), Bundle.class).invoke(this, event.getBundle());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * Starts the fragment that the intent names, its extras as arguments, on top of the stack.
     */
    public void startFragment(Intent intent) {
        // The intent needs an explicit component or getComponent() is null and this throws;
        // Fragment.instantiate needs a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, intent.getComponent().getClassName(), intent.getExtras());
        pushFragment(fragment);
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        startFragment(intent);
    }

    public void pushFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment top = topFragment();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(R.id.one_multi_container, fragment, fragment.getClass().getSimpleName());
        // Allowing state loss keeps this from throwing after onSaveInstanceState, at the cost that
        // the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        fragments.add(fragment);
    }

    /**
     * Closes the fragment; the one below it shows, or the activity finishes when none is left.
     *
     * @return false when the fragment is not on this activity's stack
     */
    public boolean popFragment(Fragment fragment) {
        if (!fragments.remove(fragment)) {
            return false;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        Fragment top = topFragment();
        if (top == null) {
            transaction.commitAllowingStateLoss();
            finish();
            return true;
        }
        // The new top was hidden when something was pushed over it, so it is shown again; when a
        // lower fragment is popped, the top is already visible and nothing changes.
        transaction.show(top).commitAllowingStateLoss();
        return true;
    }

    /**
     * Closes every fragment of the class on the stack.
     */
    public void finishFragment(Class fragmentClass, boolean animate) {
        // Loops over a copy since popFragment shrinks the list; the size check keeps one fragment,
        // so the activity never finishes here. With stack [A, B, A] and class A both A go, leaving
        // [B]; with [A, A] only the first goes.
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.getClass() == fragmentClass && fragments.size() > 1) {
                popFragment(fragment);
            }
        }
    }

    /**
     * Hands the answer to a permission request on to the fragment shown, which asks through this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (topFragment() != null) {
            topFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected Fragment topFragment() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Override
    public void onBackPressed() {
        Fragment top = topFragment();
        if (top instanceof BaseFragment && ((BaseFragment) top).handleBackPressed()) {
            return;
        }
        // With one fragment left the default back handling runs and finishes the activity, without
        // removing that fragment from the stack.
        if (fragments.size() > 1) {
            popFragment(top);
        } else {
            super.onBackPressed();
        }
    }
}
