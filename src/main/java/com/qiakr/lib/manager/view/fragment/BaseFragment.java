/*
 * A base page fragment. On attach it fills alias fields for the host activity and the app.
 * onCreateView inflates getLayoutId and then calls a fixed chain of empty hooks, and helpers cover
 * closing the page, a loading dialog, the soft keyboard, fragment results and requests. Requests
 * go through VolleyManager.post with this fragment's own sentIds map. Answers arrive only when
 * isHttpEventDispatcher returns true, because only then does onCreate register with EventBus.
 * Navigation prefers BaseOneActivity's fragment stack and falls back to the FragmentManager back
 * stack.
 */
package com.qiakr.lib.manager.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiakr.lib.manager.activity.BaseOneActivity;
import com.qiakr.lib.manager.app.AppManager;
import com.qiakr.lib.manager.app.QiakrApp;
import com.qiakr.lib.manager.http.HttpAction;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.network.VolleyManager;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * What every page fragment of the library shares: the host and app fields, the layout hooks in one
 * order, closing the page, the loading dialog, the soft keyboard, and requests (sent directly by
 * the Http* fragments, through the host by the Multi ones).
 */
public abstract class BaseFragment<T extends QiakrApp> extends Fragment {

    /**
     * context, mContext, hostContext and activityContext all hold the same Context, and the
     * activity and app groups below are likewise aliases of one value each.
     */
    protected Context context;
    protected Context mContext;
    protected Context hostContext;
    protected Context activityContext;
    protected FragmentActivity activity;
    protected FragmentActivity mActivity;
    protected FragmentActivity hostActivity;
    protected T app;
    protected T appLike;
    protected T mAppLike;
    protected T loginInfo;
    protected QiakrApp application;
    protected AbstractDaoSession daoSession;
    protected AbstractDaoMaster daoMaster;
    protected ImageLoader imageLoader;
    protected View rootView;
    /**
     * Holds the ids of this fragment's requests that are still waiting for an answer; each id is
     * removed when its answer arrives.
     */
    private final Map<Long, Boolean> sentIds = new HashMap<>();
    /**
     * There is at most one loading dialog, because showDialog dismisses the previous one first.
     */
    private MaterialDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context hostContext) {
        super.onAttach(hostContext);
        // These are set in onAttach, so they are null before attachment, including in field
        // initializers.
        context = mContext = this.hostContext = activityContext = hostContext;
        activity = mActivity = hostActivity = getActivity();
        // The unchecked cast assumes AppManager's app is the subclass's T; a mismatch only fails
        // where a T-typed member is actually used.
        app = appLike = mAppLike = loginInfo = (T) AppManager.getApp();
        application = app;
        // Without an app the DAO fields stay null.
        if (app != null) {
            daoSession = app.getDaoSession();
            daoMaster = app.getDaoMaster();
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegistered prevents a second registration, which EventBus rejects with an exception.
        if (isHttpEventDispatcher() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the bus from delivering answers to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Any dialog that is still showing is closed so it does not outlive the page.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Whether this fragment sends its own requests and hears their answers.
     */
    protected boolean isHttpEventDispatcher() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The hooks run in this fixed order, each once per view creation. rootView is already set,
        // so findView works in every hook; subclasses override whichever names they use.
        initTitleViews();
        initWindow();
        initView(inflater);
        initViews(inflater);
        initData();
        initView();
        initViews();
        findViews();
        setListeners();
        setupViews();
        initToolbar();
        initViewData();
        loadData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void initTitleViews() {
    }

    protected void initWindow() {
    }

    protected void initView(LayoutInflater inflater) {
    }

    protected void initViews(LayoutInflater inflater) {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void setListeners() {
    }

    protected void setupViews() {
    }

    protected void initToolbar() {
    }

    protected void initViewData() {
    }

    protected void loadData() {
    }

    public View findView(int id) {
        // rootView is null before onCreateView, so calling this earlier throws.
        return rootView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public View getViewById(int id) {
        return findView(id);
    }

    /**
     * Closes this page: off the host's fragment stack, or the host's back stack; the host finishes
     * when the page was its last.
     */
    public void onBack() {
        FragmentActivity host = getActivity();
        if (host == null) {
            return;
        }
        // When popFragment returns true, the host has removed this page itself and nothing more is
        // needed.
        if (host instanceof BaseOneActivity && ((BaseOneActivity) host).popFragment(this)) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // Otherwise the back stack is popped, and the host finishes only when that stack is empty.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            host.finish();
        }
    }

    public void goBack() {
        onBack();
    }

    public void closePage() {
        onBack();
    }

    public void finishPage() {
        onBack();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void finish() {
        finishActivity();
    }

    /**
     * The host asks this page first on back; true when the page took it.
     */
    public boolean handleBackPressed() {
        // The default of false leaves the host to do its normal back handling.
        return false;
    }

    public void hideSoftInput() {
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        // Uses the focused view's window token if there is one; with no focus, the decor view's
        // token still hides the keyboard for the window.
        View focus = host.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : host.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    public void showSoftInput(View view) {
        // Focus is requested first because the input method is shown only for a focused view.
        view.requestFocus();
        // Uses the context set in onAttach, so the fragment must be attached.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showLoading() {
        // The plain loading dialog is cancelable, whereas showProgressDialog lets the caller
        // choose.
        showDialog(null, true);
    }

    public void showLoading(int messageRes) {
        showDialog(getString(messageRes), true);
    }

    public void showProgressDialog(int messageRes, boolean cancelable) {
        showDialog(getString(messageRes), cancelable);
    }

    private void showDialog(String message, boolean cancelable) {
        dismissLoading();
        // progress(true, 0) makes an indeterminate spinner.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).progress(true, 0).cancelable(cancelable);
        if (message != null) {
            builder.content(message);
        }
        loadingDialog = builder.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was no longer showing, so a later dismiss does
        // nothing.
        loadingDialog = null;
    }

    public void sendRequest(Map<String, String> params, HttpAction action) {
        sendRequest(params, action, null);
    }

    public void sendRequest(Map<String, String> params, HttpAction action, Bundle extra) {
        // this is passed as the sender only so that its hash code goes into the message id.
        VolleyManager.post(sentIds, this, params, action, extra);
    }

    public void sendHttpRequest(Map<String, String> params, HttpAction action) {
        sendRequest(params, action, null);
    }

    public void sendHttpRequest(Map<String, String> params, HttpAction action, Bundle extra) {
        sendRequest(params, action, extra);
    }

    /**
     * @return true when the event is not this fragment's answer, so that a subclass leaves it alone
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
        // remove both checks and consumes the id, so the first answer with a matching id returns
        // false and any later event with that id returns true. Every registered fragment receives
        // every response, and this check is what tells them apart.
        return event == null || sentIds.remove(event.msgId) == null;
    }

    /**
     * Hands the event to the host activity, which sends its request or calls its method.
     */
    public void sendEvent(OneMultiEvent event) {
        ((BaseOneActivity) getActivity()).onReceiveOneMultiEvent(event);
    }

    /**
     * An answer the host hands on to this page.
     */
    public void onHttpResponse(HttpResponseEventMessage event) {
    }

    public void startFragment(Intent intent) {
        ((BaseOneActivity) getActivity()).startFragment(intent);
    }

    public void addFragment(Fragment fragment, String tag) {
        FragmentActivity host = getActivity();
        if (host instanceof BaseOneActivity) {
            ((BaseOneActivity) host).pushFragment(fragment);
            return;
        }
        // Outside BaseOneActivity, the new fragment replaces this one in the container that holds
        // this fragment's view and is added to the back stack under the tag.
        // commitAllowingStateLoss lets this run even after the state has been saved.
        getFragmentManager().beginTransaction().replace(((View) getView().getParent()).getId(), fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Starts the fragment, the intent's extras as its arguments; its setFragmentResult comes back
     * to this page's onFragmentResult with the request code.
     */
    public void startFragmentForResult(Intent intent, int requestCode, Fragment fragment) {
        // Only the intent's extras are used; its component is ignored.
        fragment.setArguments(intent.getExtras());
        // This target link is how setFragmentResult later finds this page.
        fragment.setTargetFragment(this, requestCode);
        addFragment(fragment, fragment.getClass().getSimpleName());
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Hands the result to the page that started this one by startFragmentForResult.
     */
    public void setFragmentResult(int resultCode, Intent data) {
        // Does nothing when there is no target or the target is not a BaseFragment.
        if (getTargetFragment() instanceof BaseFragment) {
            ((BaseFragment) getTargetFragment()).onFragmentResult(getTargetRequestCode(), resultCode, data);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the host forward an activity result to this fragment's onActivityResult.
        onActivityResult(requestCode, resultCode, data);
    }
}
