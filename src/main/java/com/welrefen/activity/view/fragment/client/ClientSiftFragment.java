/*
 * Builds and runs a customer filter screen for a salesperson. The sales id and store id come from
 * the stored sales bean, and the screen's filter definition is then fetched with a loading dialog
 * shown. HTTP replies reach onReceiveHttpResponseEvent, are parsed into Message objects and
 * handled later by ClientSiftHandler, which passes them to the sales, tags and filter-param
 * handlers. renderConditions adds one group title and one condition view per item, restoring
 * earlier choices from a per-salesperson preference cache when its version matches. The scope,
 * bind, sales and tags views are kept in fields and wired together, so changing scope, bind state
 * or salesperson clears the tag list and loads it again from page 0. submitConditions saves the
 * visible choices to that cache and opens the result fragment, and a returned condition is
 * scrolled into view.
 */
package com.welrefen.activity.view.fragment.client;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welrefen.activity.R;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.databinding.FragmentClientSiftBinding;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.mvp.ClientSiftContract;
import com.welrefen.activity.mvp.ClientSiftPresenter;
import com.welrefen.activity.http.LabelHttpAction;
import com.welrefen.activity.http.MateHttpAction;
import com.brivinex.eke.activity.http.UserHttpAction;
import com.welrefen.activity.model.vo.ClientSiftConditionItemCacheVo;
import com.brivinex.eke.activity.model.vo.ClientSiftConditionItemVo;
import com.brivinex.eke.activity.model.vo.ClientSiftConditionVo;
import com.brivinex.eke.activity.model.vo.Sales;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.view.fragment.NpcBaseTitleHttpEventDispatchFragment;
import com.welrefen.activity.view.widget.clientcondition.ClientConditionView;
import com.welrefen.activity.view.widget.clientcondition.RandomMoreChoiceClientConditionView;
import com.welrefen.activity.view.widget.clientcondition.SingleSpinnerClientConditionView;
import com.qiakr.lib.manager.common.utils.LogUtils;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.ToastUtils;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the FilterView for ClientSiftPresenter and keeps the state shared by the HTTP callbacks,
 * the handler and the condition listeners. Up to four group tabs follow the scroll position.
 */
public class ClientSiftFragment extends NpcBaseTitleHttpEventDispatchFragment<GuideAppLike> implements ClientSiftContract.FilterView {

    private static final String TAG = ClientSiftFragment.class.getSimpleName();
    /**
     * Message codes that onReceiveHttpResponseEvent sends and ClientSiftHandler switches on. There
     * is one loaded/failed pair for each of the three requests: sales list, tags and filter
     * params.
     */
    private static final int MSG_SALES_LOADED = 3;
    private static final int MSG_SALES_FAILED = 4;
    private static final int MSG_TAGS_LOADED = 5;
    private static final int MSG_TAGS_FAILED = 6;
    private static final int MSG_FILTER_PARAM_FAILED = 7;
    private static final int MSG_FILTER_PARAM_READY = 8;

    /**
     * Passed to startFragmentForResult in submitConditions and checked again in onFragmentResult.
     */
    public static final int REQUEST_CODE_SIFT_RESULT = 10;

    /**
     * Holds the group title views in the order they were rendered. Index i belongs to tab i, both
     * in the scroll listener and in selectTab0..selectTab3.
     */
    private List<View> groupViews = new ArrayList<>(4);

    /**
     * Kept from onCreateView so that renderConditions can inflate group titles later.
     */
    private LayoutInflater inflater;

    /**
     * Null until the first sales load. After a non-empty load, its first entry is a synthetic "全部"
     * item with id -1.
     */
    private List<Sales> salesList;
    /**
     * The salesperson whose tags are requested. An id of -1 is sent as an empty salesId, which
     * means all salespeople.
     */
    private Sales selectedSales;
    /**
     * The four condition views below are assigned only in renderConditions, when an item with the
     * matching field arrives. They stay null until then, or if the server never sends that field.
     */
    private ClientConditionView allStoreView;
    private ClientConditionView isBindView;
    private SingleSpinnerClientConditionView salesSpinnerView;
    private RandomMoreChoiceClientConditionView tagsView;
    private ClientSiftPresenter presenter;
    /**
     * Created in onCreate, before onCreateView sends any request, so every response finds a
     * handler to post to.
     */
    private ClientSiftHandler handler = null;
    /**
     * Non-null after the first onCreateView. Later calls reuse it, which keeps the built views and
     * avoids a second filter-param request.
     */
    private FragmentClientSiftBinding binding;
    /**
     * storeId and salesId stay 0 when the sales bean or the matching part of it is missing.
     * storeId is sent with the sales-list request, and salesId is the default tag owner.
     */
    private int storeId = 0;
    private long salesId = 0l;
    /**
     * Taken from the server's param "version". It is saved in the cache by submitConditions and
     * must equal the cached version for renderConditions to restore choices.
     */
    private String filterVersion;
    /**
     * Shown by requestFilterParams and dismissed when the filter-param reply arrives or on onStop.
     * Setting it to null makes the next request build a new one.
     */
    private MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ClientSiftHandler(this);
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        if (null != salesBean) {
            if (null != salesBean.getSales()) {
                salesId = salesBean.getSales().getId();
            }
            if (null != salesBean.getStoreSales()) {
                storeId = salesBean.getStoreSales().getStoreId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the layout, presenter, title, toolbar and the filter-param
        // request. Later calls return the existing root.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_client_sift,
                    container, false);
            rootView = binding.getRoot();
            presenter = new ClientSiftPresenter(this);
            // Hands the presenter to the data-binding layout so the layout's bound actions can
            // reach it.
            binding.setPresenter(presenter);

            initTitleViews();

            initViews(inflater);
            this.inflater = inflater;

            initToolbar();
            // Submit stays disabled until renderConditions has built the condition views and
            // enables it.
            binding.siftButton.setEnabled(false);

            requestFilterParams();
        } else {
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_sift;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
    }

    @Override
    protected void initToolbar() {
        titleTextView.setText(R.string.client_sift);
        backImageView.setImageResource(R.drawable.ic_close);
    }

    @Override
    public void onClick(View view) {
        // Only the back/close icon is handled. The soft keyboard is hidden before the page closes.
        switch (view.getId()) {
            case R.id.back_image_view:
                hideSoftInput();
                closePage();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes the loading dialog when the fragment stops. A reply that arrives later finds a
        // null dialog and skips the dismiss.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage message) {
        // The base class gets the first chance to handle the event. This method returns true for
        // every action, whether or not it matched one of its own.
        if (super.onReceiveHttpResponseEvent(message)) {
            return true;
        }

        // On a successful reply that has a "salesList" key, parses Sales objects and posts
        // MSG_SALES_LOADED. If the key is missing, nothing is posted. FAIL, ERROR and NOT_ZERO
        // each post MSG_SALES_FAILED after telling the user.
        if (MateHttpAction.GET_SALES_LIST_OF_STORE.equals(message.actionEnum)) {
            if (message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                // A success with no body returns without posting anything, so the spinner stays in
                // whatever load state it had.
                if (null == message.obj) {
                    return true;
                }
                JSONObject json = JSONObject.parseObject((String) message.obj);
                if (null != json && json.containsKey("salesList")) {
                    List<Sales> salesList = JSONArray.parseArray(json.getString("salesList"), Sales.class);
                    Message msg = handler.obtainMessage(MSG_SALES_LOADED);
                    msg.obj = salesList;
                    handler.sendMessage(msg);
                }
            }

            String errorMsg;
            // For FAIL and ERROR, obj is read as the error text. If it is empty, a default message
            // is toasted instead. NOT_ZERO is reported through CommonUtils.showHttpError.
            if (message.eventType == EventStatusEnum.FAIL.ordinal() || message.eventType == EventStatusEnum.ERROR.ordinal()) {
                errorMsg = (String) (message.obj);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "加载失败！";
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                handler.obtainMessage(MSG_SALES_FAILED).sendToTarget();
            } else if (message.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                CommonUtils.showHttpError(context, message);

                handler.obtainMessage(MSG_SALES_FAILED).sendToTarget();
            }
        } else if (LabelHttpAction.GET_TAGS_BY_STORE_SALSE.equals(message.actionEnum)) {
            if (message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                if (null == message.obj) {
                    return true;
                }
                JSONObject json = JSONObject.parseObject((String) message.obj);
                if (null != json && json.containsKey("tags")) {
                    int allCount = json.getIntValue("count");
                    List<String> tags = JSONArray.parseArray(json.getString("tags"), String.class);

                    // The page number comes back from the Bundle that requestTags attached under
                    // "data".
                    int page = message.getData().getInt("data");
                    Message msg = handler.obtainMessage(MSG_TAGS_LOADED);
                    msg.obj = tags;
                    msg.arg1 = allCount;
                    msg.arg2 = page;
                    handler.sendMessage(msg);
                }
            }

            String errorMsg;
            if (message.eventType == EventStatusEnum.FAIL.ordinal() || message.eventType == EventStatusEnum.ERROR.ordinal()) {
                errorMsg = (String) (message.obj);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "加载失败！";
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                handler.obtainMessage(MSG_TAGS_FAILED).sendToTarget();
            } else if (message.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                CommonUtils.showHttpError(context, message);

                handler.obtainMessage(MSG_TAGS_FAILED).sendToTarget();
            }
        } else if (UserHttpAction.SALES_GET_CUSTOMER_FILTER_PARAM_V5.equals(message.actionEnum)) {
            // The loading dialog is dismissed before the event type is checked, so it closes on
            // success, failure and error alike.
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if (message.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                if (null == message.obj) {
                    return true;
                }
                JSONObject json = JSONObject.parseObject((String) message.obj);
                if (null != json && json.containsKey("param")) {

                    //支持缓存   版本标识
                    JSONObject paramTmp = JSONObject.parseObject(json.getString("param"));
                    // filterVersion is set before the message is queued, so it is already in place
                    // when the handler later runs the presenter's render step.
                    if (paramTmp.containsKey("version")) {
                        filterVersion = paramTmp.getString("version");
                    }

                    Message msg = handler.obtainMessage(MSG_FILTER_PARAM_READY);
                    // The presenter fills msg before it is sent. The rendering happens later, on
                    // the handler's thread, through handleFilterParamMessage.
                    presenter.parseFilterParam(json.getString("param"), msg);
                    msg.sendToTarget();
                }
            }

            String errorMsg;
            if (message.eventType == EventStatusEnum.FAIL.ordinal() || message.eventType == EventStatusEnum.ERROR.ordinal()) {
                errorMsg = (String) (message.obj);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "加载失败！";
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                handler.obtainMessage(MSG_FILTER_PARAM_FAILED).sendToTarget();
            } else if (message.eventType == EventStatusEnum.NOT_ZERO.ordinal()) {
                CommonUtils.showHttpError(context, message);

                handler.obtainMessage(MSG_FILTER_PARAM_FAILED).sendToTarget();
            }
        }
        return true;
    }

    /**
     * Static, with only a weak reference to the fragment, so queued messages do not keep the
     * fragment alive. A message that arrives after the fragment is gone is dropped.
     */
    private static class ClientSiftHandler extends Handler {

        protected WeakReference<ClientSiftFragment> fragmentRef;

        public ClientSiftHandler(ClientSiftFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ClientSiftFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            switch (msg.what) {
                case MSG_SALES_LOADED: {
                    fragment.onSalesLoaded(msg);
                    break;
                }
                case MSG_SALES_FAILED: {
                    // Marks the sales spinner as failed. The spinner can ask to retry through
                    // onLoadRequested, which calls requestSalesList.
                    fragment.salesSpinnerView.showLoadFailed();
                    break;
                }
                case MSG_TAGS_LOADED:
                    fragment.onTagsLoaded(msg);
                    break;
                case MSG_TAGS_FAILED: {
                    fragment.tagsView.showLoadFailed();
                    break;
                }
                case MSG_FILTER_PARAM_FAILED: {
                    fragment.showLoadError();
                    break;
                }
                case MSG_FILTER_PARAM_READY: {
                    // The presenter reads the payload it put into this message during
                    // parseFilterParam.
                    fragment.presenter.handleFilterParamMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Builds the spinner list with "全部" (id -1) ahead of the server entries. For example, a reply
     * [A, B] becomes ["全部", A, B]. A null or empty reply leaves an empty list. The spinner is
     * updated only if it already exists.
     */
    private void onSalesLoaded(Message msg) {
        List<Sales> salesListTmp = (List<Sales>) msg.obj;

        if (null == salesList) {
            salesList = new ArrayList<>();
        }
        if (null != salesListTmp && salesListTmp.size() > 0) {
            salesList.clear();
            salesList = new ArrayList<>();

            Sales sales = new Sales();
            sales.setName("全部");
            sales.setId(-1L);
            salesList.add(sales);

            salesList.addAll(salesListTmp);
        } else {
            salesList.clear();
        }

        if (null != salesSpinnerView) {
            salesSpinnerView.setSalesList(salesList);
            salesSpinnerView.refresh();
            salesSpinnerView.resetLoadState();
        }
    }

    /**
     * Appends this page to the tag options already held, so pages build up over time. Each caller
     * that starts again from page 0 clears the options first. arg1 holds the total tag count on
     * the server.
     */
    private void onTagsLoaded(Message msg) {
        List<String> tagsTmp = (List<String>) msg.obj;

        tagsView.getClientSiftConditionItemVo().getOptions().addAll(tagsTmp);
        tagsView.setAllTagsCount(msg.arg1);
        tagsView.refresh();
    }

    /**
     * Only runs when the "cashier_store_sales" permission is present and a scope view exists. The
     * spinner is shown only while the scope option is "全店会员". Its label becomes "绑定导购" when bound
     * and "成单导购" when not, set on both the cache item and the display item so the submitted name
     * matches the shown one.
     */
    private void updateBindVisibility(boolean isBind) {
        if (null != salesSpinnerView) {
            if (presenter.getPermissions().contains("cashier_store_sales") && null != allStoreView) {
                ClientSiftConditionItemCacheVo cacheVo = allStoreView.getClientSiftConditionItemCacheVo();
                if (null != cacheVo && "全店会员".equals(cacheVo.getOption())) {
                    salesSpinnerView.setVisibility(View.VISIBLE);
                    if (isBind) {
                        salesSpinnerView.getClientSiftConditionItemCacheVo().setName("绑定导购");
                        salesSpinnerView.getClientSiftConditionItemVo().setName("绑定导购");
                    } else {
                        salesSpinnerView.getClientSiftConditionItemCacheVo().setName("成单导购");
                        salesSpinnerView.getClientSiftConditionItemVo().setName("成单导购");
                    }
                    salesSpinnerView.refresh();
                } else {
                    salesSpinnerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The spinner's visibility follows the scope toggle only with the store-sales permission. The
     * tag owner is derived again in every case.
     */
    private void onAllStoreToggled(boolean show) {
        if (presenter.getPermissions().contains("cashier_store_sales")) {
            salesSpinnerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        refreshSalesId();
    }

    /**
     * Works out the tag owner as a string. With store scope, the spinner option is used ("全部" maps
     * to "-1"); otherwise the user's own salesId is used. For example, a non-store scope with
     * salesId 1001 gives "1001". Any other spinner option is parsed with Long.parseLong, so it
     * must hold a numeric id.
     */
    private void refreshSalesId() {
        String allStore = null;
        if (null != allStoreView) {
            ClientSiftConditionItemCacheVo cacheVo = allStoreView.getClientSiftConditionItemCacheVo();
            allStore = cacheVo.getOption();
        }

        String selectedSalesId = null;
        if ("全店会员".equals(allStore)) {
            if ("全部".equals(salesSpinnerView.getClientSiftConditionItemCacheVo().getOption())) {
                selectedSalesId = "-1";
            } else {
                selectedSalesId = salesSpinnerView.getClientSiftConditionItemCacheVo().getOption();
            }
        } else {
            selectedSalesId = String.valueOf(salesId);
        }

        // The reset runs when no salesperson has been chosen yet or when a non-empty id was
        // derived. An empty spinner option with an existing selection leaves the tags untouched.
        if (null == selectedSales || !TextUtils.isEmpty(selectedSalesId)) {
            if (null == selectedSales) {
                selectedSales = new Sales();
            }
            if (!TextUtils.isEmpty(selectedSalesId)) {
                selectedSales.setId(Long.parseLong(selectedSalesId));
            }
            // Clears the tag options, selection, cached option text and load state before fetching
            // page 0 again. This keeps tags from the previous owner from mixing with the new ones.
            tagsView.getClientSiftConditionItemVo().getOptions().clear();
            tagsView.reset();
            tagsView.getClientSiftConditionItemCacheVo().setOption("");
            tagsView.resetLoadState();
            tagsView.refresh();

            requestTags(0);
        }
    }

    @Override
    public void renderConditions(List<ClientSiftConditionVo> conditions) {
        if (null != conditions) {
            Map<String, ClientSiftConditionItemCacheVo> filterCacheMap = null;
            // The cache key starts with the current sales id, so each salesperson has a separate
            // cache. submitConditions writes to the same key.
            String cacheText = PreferenceUtils.getString(context, appLike.getSalesId() + "sale_client_filter_condition_cache");
            if (!TextUtils.isEmpty(cacheText)) {

                //多加一层过滤，通过版本号
                JSONObject json = JSON.parseObject(cacheText);
                String standVersion = null;
                if (json.containsKey("version")) {
                    standVersion = json.getString("version");
                }
                if (!TextUtils.isEmpty(standVersion) && standVersion.equals(filterVersion)) {
                    filterCacheMap = new HashMap<>();

                    String data = json.getString("groups");
                    List<ClientSiftConditionItemCacheVo> cacheConditionList = JSONArray.parseArray(data, ClientSiftConditionItemCacheVo.class);

                    if (null != cacheConditionList) {
                        for (ClientSiftConditionItemCacheVo vo : cacheConditionList) {
                            filterCacheMap.put(vo.getField(), vo);
                        }
                    }
                }
            }

            // Undoes showLoadError, which a reload after a failure needs.
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.siftMainView.setVisibility(View.VISIBLE);
            binding.loadFailureTextView.setVisibility(View.GONE);
            // groupViews is rebuilt in render order, so each group's index matches the tab that
            // setGroupTitle fills for it.
            groupViews.clear();
            int index = 0;
            for (ClientSiftConditionVo conditionVo : conditions) {
                View groupTv = inflater.inflate(R.layout.client_sift_condition_group_title, binding.conditionLayout, false);
                ((TextView) groupTv.findViewById(R.id.group_name_tv)).setText(conditionVo.getGroup());

                binding.conditionLayout.addView(groupTv);
                groupViews.add(groupTv);
                // Group 0 also selects tab 0 and scrolls to that group.
                setGroupTitle(index++, conditionVo.getGroup());

                if (null != conditionVo.getList()) {
                    boolean hasSalesToggled = false;
                    for (ClientSiftConditionItemVo conditionItemVo : conditionVo.getList()) {
                        // Without the "cashier_store_sales" permission, the salesId item gets no
                        // view at all. With it, the item is flagged as the spinner and the sales
                        // list is fetched if none has been loaded yet.
                        if ("salesId".equals(conditionItemVo.getField())) {
                            if (presenter.getPermissions().contains("cashier_store_sales")) {
                                hasSalesToggled = true;
                                if (null == salesList || salesList.isEmpty()) {
                                    requestSalesList();
                                }
                            } else {
                                continue;
                            }
                        }
                        // Without the store-sales permission, the bind item is shown under a
                        // different label.
                        if ("isBind".equals(conditionItemVo.getField()) && !presenter.getPermissions().contains("cashier_store_sales")) {
                            conditionItemVo.setName("是否绑定我");
                        }

                        // The factory chooses the view type from the item. The restored or new
                        // cache item always takes the server's current name, so a renamed
                        // condition shows the new name.
                        ClientConditionView conditionView = ClientConditionView.create(context, binding.conditionLayout, conditionItemVo);

                        String key = conditionItemVo.getField();
                        ClientSiftConditionItemCacheVo itemCacheVo = null;
                        if (null != filterCacheMap && filterCacheMap.containsKey(key)) {
                            itemCacheVo = filterCacheMap.get(key);
                        }
                        if (null == itemCacheVo) {
                            itemCacheVo = new ClientSiftConditionItemCacheVo();
                            itemCacheVo.setField(key);
                        }
                        itemCacheVo.setName(conditionItemVo.getName());
                        conditionView.setClientSiftConditionItemCacheVo(itemCacheVo);
                        conditionView.setClientSiftConditionItemVo(conditionItemVo);

                        binding.conditionLayout.addView(conditionView);

                        // 对会员等级跟新缓存数据
                        if ("vipLevel".equals(conditionItemVo.getField()) && null != itemCacheVo.getMoreOptionsSet() && !itemCacheVo.getMoreOptionsSet().isEmpty()) {
                            HashSet<String> set = new HashSet<>();
                            set.addAll(conditionItemVo.getOptions());

                            // If the server sent no options, the cached choices are kept as they
                            // are.
                            if (!set.isEmpty()) {
                                //有，则是合理数据；否则，为非法数据
                                boolean hasCheck = false;
                                for (String cachedOption : itemCacheVo.getMoreOptionsSet()) {
                                    if (!set.contains(cachedOption)) {
                                        hasCheck = true;
                                        break;
                                    }
                                }

                                if (hasCheck) {
                                    itemCacheVo.getMoreOptionsSet().clear();
                                    conditionView.refresh();
                                }
                            }
                        }

                        // The scope view only reacts to onAllStoreChanged. The other callbacks are
                        // left empty.
                        if ("allStore".equals(conditionItemVo.getField())) {
                            allStoreView = conditionView;
                            allStoreView.setClientOnItemClickListener(new ClientConditionView.OnItemClickListener() {
                                @Override
                                public void onBindChanged(boolean checked) {

                                }

                                @Override
                                public void onAllStoreChanged(boolean checked) {
                                    onAllStoreToggled(checked);
                                }

                                @Override
                                public void onLoadRequested(int page) {

                                }

                                @Override
                                public void onSalesSelected(Sales sales) {

                                }
                            });
                        }
                        // Changing bind state first updates the spinner label and visibility, then
                        // derives the tag owner again. That derivation refetches tags with the new
                        // relateType in requestTags.
                        if ("isBind".equals(conditionItemVo.getField())) {
                            isBindView = conditionView;
                            isBindView.setClientOnItemClickListener(new ClientConditionView.OnItemClickListener() {
                                @Override
                                public void onBindChanged(boolean checked) {
                                    updateBindVisibility(checked);
                                    refreshSalesId();
                                }

                                @Override
                                public void onAllStoreChanged(boolean checked) {

                                }

                                @Override
                                public void onLoadRequested(int page) {

                                }

                                @Override
                                public void onSalesSelected(Sales sales) {

                                }
                            });
                        }

                        // The flag covers only this one item. The cast relies on the factory
                        // returning a SingleSpinnerClientConditionView for the salesId field.
                        if (hasSalesToggled) {
                            hasSalesToggled = false;

                            salesSpinnerView = (SingleSpinnerClientConditionView) conditionView;
                            salesSpinnerView.setClientOnItemClickListener(new ClientConditionView.OnItemClickListener() {
                                @Override
                                public void onBindChanged(boolean checked) {

                                }

                                @Override
                                public void onAllStoreChanged(boolean checked) {

                                }

                                @Override
                                public void onLoadRequested(int page) {
                                    // Retrying from the spinner repeats the same first-page sales
                                    // request.
                                    requestSalesList();
                                }

                                @Override
                                public void onSalesSelected(Sales sales) {

                                    // Choosing the salesperson already selected does nothing,
                                    // which avoids a pointless tag reload.
                                    if (null != selectedSales && selectedSales.getId() == sales.getId()) {
                                        return;
                                    }

                                    // A new salesperson resets the bind choice, clears the tags,
                                    // sets the spinner label back to "绑定导购" and loads page 0 of
                                    // that person's tags.
                                    isBindView.reset();
                                    selectedSales = sales;
                                    //load tags of sales
                                    tagsView.getClientSiftConditionItemVo().getOptions().clear();
                                    tagsView.reset();
                                    tagsView.getClientSiftConditionItemCacheVo().setOption("");
                                    tagsView.reset();
                                    tagsView.refresh();

                                    salesSpinnerView.getClientSiftConditionItemCacheVo().setName("绑定导购");
                                    salesSpinnerView.getClientSiftConditionItemVo().setName("绑定导购");
                                    salesSpinnerView.refresh();

                                    requestTags(0);
                                }
                            });
                        }

                        // Only the first "tags" item becomes tagsView. Its paging requests go to
                        // requestTags with the page the view asks for.
                        if (null == tagsView && "tags".equals(conditionItemVo.getField())) {
                            tagsView = (RandomMoreChoiceClientConditionView) conditionView;
                            tagsView.setClientOnItemClickListener(new ClientConditionView.OnItemClickListener() {
                                @Override
                                public void onBindChanged(boolean checked) {

                                }

                                @Override
                                public void onAllStoreChanged(boolean checked) {

                                }

                                @Override
                                public void onLoadRequested(int page) {
                                    requestTags(page);
                                }

                                @Override
                                public void onSalesSelected(Sales sales) {

                                }
                            });
                        }
                    }
                }
            }

            // Runs after all views exist so that the scope view can be read. Any cached bind
            // option other than "否", including an empty one, is treated as bound.
            if (null != filterCacheMap && filterCacheMap.containsKey("isBind")) {
                ClientSiftConditionItemCacheVo cacheVo = filterCacheMap.get("isBind");
                updateBindVisibility(!"否".equals(cacheVo.getOption()));
            }

            // Works out the initial tag owner. With no scope view, the user's own id is used. With
            // store scope, the spinner's cached option is used, or -1 when it is empty or "全部".
            // Any other scope uses the user's own id.
            if (null != tagsView && tagsView.getVisibility() == View.VISIBLE) {
                if (null == allStoreView) {
                    selectedSales = new Sales();
                    selectedSales.setId(salesId);
                } else {
                    if ("全店会员".equals(allStoreView.getClientSiftConditionItemCacheVo().getOption())) {
                        selectedSales = new Sales();
                        ClientSiftConditionItemCacheVo cacheVo = salesSpinnerView.getClientSiftConditionItemCacheVo();
                        if (null == cacheVo || TextUtils.isEmpty(cacheVo.getOption()) || "全部".equals(cacheVo.getOption())) {
                            selectedSales.setId(-1L);
                        } else {
                            selectedSales.setId(Long.parseLong(cacheVo.getOption()));
                        }
                    } else {
                        selectedSales = new Sales();
                        selectedSales.setId(salesId);
                    }
                }

                // cached tag selections belong to another sales person: drop them
                if (null != filterCacheMap) {
                    ClientSiftConditionItemCacheVo itemCacheVo = filterCacheMap.get("salesId");
                    if (null == itemCacheVo || (!TextUtils.isEmpty(itemCacheVo.getOption()) && !itemCacheVo.getOption().equals(String.valueOf(selectedSales.getId())) && !itemCacheVo.getOption().equals("全部"))) {
                        Set<String> set = tagsView.getClientSiftConditionItemCacheVo().getMoreOptionsSet();
                        if (null != set) {
                            set.clear();
                        }
                    }
                }

                // The tag list starts empty, and onTagsLoaded then appends page 0.
                tagsView.getClientSiftConditionItemVo().getOptions().clear();
                tagsView.refresh();
                requestTags(0);
            }

            binding.siftButton.setEnabled(true);

            // Highlights the tab of the group currently at the top. At the very bottom, the last
            // tab is chosen. Otherwise the first group whose next header is still below scrollY
            // wins. For example, with headers at 0, 400 and 900 and scrollY 500, group 0 fails
            // (400 ≤ 500) and group 1 is chosen.
            binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = binding.scrollView.getScrollY(); //距离顶部高度

                    if (null != groupViews) {
                        int viewCount = groupViews.size();
                        int maxHeight = binding.scrollView.getBottom();

                        // When the content's bottom is already in view, the last group is selected
                        // even if its header is below the top.
                        if (binding.scrollView.getChildAt(0).getMeasuredHeight() <= binding.scrollView.getHeight() + scrollY) {
                            selectTab(viewCount - 1);
                        } else {
                            for (int i = 0; i < viewCount; i++) {
                                int headerTop = groupViews.get(i).getTop();
                                int nextHeaderTop = 0;
                                if (i + 1 == viewCount) {
                                    nextHeaderTop = maxHeight;
                                } else {
                                    nextHeaderTop = groupViews.get(i + 1).getTop();
                                }

                                if (i == viewCount - 1 || (headerTop - nextHeaderTop < 0 && nextHeaderTop - scrollY > 0)) {
                                    selectTab(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes false so that highlighting from a scroll does not start another scroll. Indexes above
     * 3 have no tab and are ignored.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0:
                selectTab0(false);
                break;
            case 1:
                selectTab1(false);
                break;
            case 2:
                selectTab2(false);
                break;
            case 3:
                selectTab3(false);
                break;
        }
    }

    /**
     * Only four tab labels exist, so groups after the fourth get no tab.
     */
    private void setGroupTitle(int i, String group) {
        switch (i) {
            case 0:
                binding.tab0TextView.setText(group);
                binding.tab0TextView.setVisibility(View.VISIBLE);
                selectTab0(true);
                break;
            case 1:
                binding.tab1TextView.setText(group);
                binding.tab1TextView.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.tab2TextView.setText(group);
                binding.tab2TextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.tab3TextView.setText(group);
                binding.tab3TextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void selectTab0(boolean jumpView) {
        binding.tab0TextView.setSelected(true);
        binding.tab1TextView.setSelected(false);
        binding.tab2TextView.setSelected(false);
        binding.tab3TextView.setSelected(false);

        if (jumpView && 0 < groupViews.size()) {
            scrollToCondition(groupViews.get(0));
        }
    }

    @Override
    public void selectTab1(boolean jumpView) {
        binding.tab0TextView.setSelected(false);
        binding.tab1TextView.setSelected(true);
        binding.tab2TextView.setSelected(false);
        binding.tab3TextView.setSelected(false);

        if (jumpView && 1 < groupViews.size()) {
            scrollToCondition(groupViews.get(1));
        }
    }

    @Override
    public void selectTab2(boolean jumpView) {
        binding.tab0TextView.setSelected(false);
        binding.tab1TextView.setSelected(false);
        binding.tab2TextView.setSelected(true);
        binding.tab3TextView.setSelected(false);

        if (jumpView && 2 < groupViews.size()) {
            scrollToCondition(groupViews.get(2));
        }
    }

    @Override
    public void selectTab3(boolean jumpView) {
        binding.tab0TextView.setSelected(false);
        binding.tab1TextView.setSelected(false);
        binding.tab2TextView.setSelected(false);
        binding.tab3TextView.setSelected(true);

        if (jumpView && 3 < groupViews.size()) {
            scrollToCondition(groupViews.get(3));
        }
    }

    @Override
    public void clearConditionSelections() {
        int count = binding.conditionLayout.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = binding.conditionLayout.getChildAt(i);

                if (view instanceof ClientConditionView) {
                    ClientConditionView siftConditionView = (ClientConditionView) view;
                    siftConditionView.reset();
                }
            }
        }
    }

    @Override
    public void showLoadError() {
        binding.scrollView.setVisibility(View.GONE);
        binding.siftMainView.setVisibility(View.GONE);
        binding.loadFailureTextView.setVisibility(View.VISIBLE);

        binding.loadFailureTextView.setText(R.string.goods_list_load_failure_hint);
    }

    @Override
    public void reloadFilterParams() {
        requestFilterParams();
    }

    @Override
    public void scrollToCondition(View targetView) {
        int top = targetView.getTop();
        int left = targetView.getLeft();
        binding.scrollView.smoothScrollTo(left, top);
    }

    @Override
    public void submitConditions(List<ClientSiftConditionVo> conditions) {
        ArrayList<ClientSiftConditionItemCacheVo> selectedConditionItems = new ArrayList<>();

        int count = binding.conditionLayout.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = binding.conditionLayout.getChildAt(i);

                if (view instanceof ClientConditionView && view.getVisibility() == View.VISIBLE) {
                    ClientConditionView siftConditionView = (ClientConditionView) view;
                    ClientSiftConditionItemVo itemVo = siftConditionView.getClientSiftConditionItemVo();
                    ClientSiftConditionItemCacheVo itemCacheVo = siftConditionView.getClientSiftConditionItemCacheVo();
                    if (1 == itemVo.getMulti()) {
                        if ("tags".equals(itemCacheVo.getField())) {
                            int status = tagsView.getPageLoadStatus();
                            // Loading and part-loaded abort the whole submit with the same toast.
                            // Loaded keeps the tags item even with an empty selection.
                            if (RandomMoreChoiceClientConditionView.STATUS_LOADING == status) {
                                ToastUtils.show(context, "标签未加载完成，不能提交");
                                return;
                            } else if (RandomMoreChoiceClientConditionView.STATUS_PART_LOADED == status) {
                                ToastUtils.show(context, "标签未加载完成，不能提交");
                                return;
                            } else if (RandomMoreChoiceClientConditionView.STATUS_LOADED == status) {
                                itemCacheVo.setOption(siftConditionView.getSelectedOption());
                            } else {
                                itemCacheVo.setOption(siftConditionView.getSelectedOption());
                                if (TextUtils.isEmpty(itemCacheVo.getOption())) {
                                    continue;
                                }
                            }
                        } else {
                            itemCacheVo.setOption(siftConditionView.getSelectedOption());
                            if (TextUtils.isEmpty(itemCacheVo.getOption())) {
                                continue;
                            }
                        }
                    }

                    selectedConditionItems.add(itemCacheVo);
                }
            }
        }

        // The JSON is built before the fixed scope item is appended below, so that item goes to
        // the result fragment but not into the cache.
        String groupsJson = JSONArray.toJSONString(selectedConditionItems);

        JSONObject json = new JSONObject();
        json.put("version", filterVersion);
        json.put("groups", groupsJson);

        LogUtils.d(TAG, "cache result " + groupsJson);

        // Without the store-sales permission, the result always carries the scope "我的会员".
        if (!presenter.getPermissions().contains("cashier_store_sales")) {
            ClientSiftConditionItemCacheVo itemCacheVo = new ClientSiftConditionItemCacheVo();
            itemCacheVo.setField("allStore");
            itemCacheVo.setName("筛选范围");
            itemCacheVo.setOption("我的会员");
            itemCacheVo.setOptionKey("我的会员");

            selectedConditionItems.add(itemCacheVo);
        }

        // Written under the same per-salesperson key that renderConditions reads.
        PreferenceUtils.putString(context, appLike.getSalesId() + "sale_client_filter_condition_cache", json.toJSONString());

        // The selections ride on the host activity's own intent under the "data" extra.
        Intent intent = hostActivity.getIntent();
        ClientSiftResultFragment fragment = new ClientSiftResultFragment();
        intent.putParcelableArrayListExtra("data", selectedConditionItems);

        // onFragmentResult checks for this request code.
        startFragmentForResult(intent, REQUEST_CODE_SIFT_RESULT, fragment);
    }

    private void requestSalesList() {
        // Always asks for index 0 with a length of 20 for this store.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());
        params.put("storeId", String.valueOf(storeId));
        params.put("length", "20");
        params.put("index", "0");

        sendHttpRequest(params, MateHttpAction.GET_SALES_LIST_OF_STORE);
    }

    private void requestTags(int page) {
        // Maps the bind choice to relateType: "否" → 2, "是" → 1. Any other value leaves relateType
        // out.
        int isBind = 0;
        if (null != isBindView) {
            ClientSiftConditionItemCacheVo cacheVo = isBindView.getClientSiftConditionItemCacheVo();
            if (null != cacheVo) {
                String option = cacheVo.getOption();
                if ("否".equals(option)) {
                    isBind = 2;
                } else if ("是".equals(option)) {
                    isBind = 1;
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());
        // No selection, or the "全部" id of -1, sends an empty salesId.
        params.put("salesId", (null == selectedSales || -1 == selectedSales.getId()) ? "" : String.valueOf(selectedSales.getId()));
        params.put("length", "12");
        if (0 != isBind) {
            params.put("relateType", String.valueOf(isBind));
        }
        params.put("index", String.valueOf(page));
        LogUtils.d(TAG, "getTags " + params.toString());

        // The page goes into the Bundle so the reply handler can read it back and put it into
        // arg2.
        Bundle bundle = new Bundle();
        bundle.putInt("data", page);

        sendHttpRequest(params, LabelHttpAction.GET_TAGS_BY_STORE_SALSE, bundle);
    }

    private void requestFilterParams() {
        // The dialog is built once and reused until onStop or a reply clears it.
        if (null == loadingDialog) {
            loadingDialog = new MaterialDialog.Builder(context)
                    .title(R.string.waiting_hint)
                    .content(R.string.app_loading)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .build();
        }
        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", appLike.getToken());

        sendHttpRequest(params, UserHttpAction.SALES_GET_CUSTOMER_FILTER_PARAM_V5);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The returned condition is located by name among the
        // condition views.
        if (REQUEST_CODE_SIFT_RESULT == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            ClientSiftConditionItemCacheVo itemCacheVo = data.getParcelableExtra("filter_condition");
            if (null != itemCacheVo) {
                int count = binding.conditionLayout.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View view = binding.conditionLayout.getChildAt(i);

                        if (view instanceof ClientConditionView) {
                            ClientConditionView siftConditionView = (ClientConditionView) view;
                            ClientSiftConditionItemCacheVo viewCacheVo = siftConditionView.getClientSiftConditionItemCacheVo();
                            // The returned item's name is dereferenced here, so it must not be
                            // null.
                            if (itemCacheVo.getName().equals(viewCacheVo.getName())) {
                                scrollToCondition(siftConditionView);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
