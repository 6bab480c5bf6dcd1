/*
 * Pages the user's designs in from the host with queryMyDesign and appends each page to one list
 * that backs the adapter. The next page loads when the list is scrolled to its end. A tap opens
 * the detail page with the design id, and a long press asks for confirmation before sending
 * deleteDesign with the id and the position. Responses are told apart by action: a query result
 * replaces or extends the list, and a delete result removes the row at the returned position. The
 * loading, page and hasMore fields keep one query in flight at a time and stop paging after a
 * short page.
 */
package com.welrefen.activity.view.fragment.ShareDesign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.welrefen.activity.R;
import com.welrefen.activity.http.ShowDesginAction;
import com.qiakr.lib.manager.model.vo.OneMultiEvent;
import com.qiakr.lib.manager.mq.EventStatusEnum;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseTitleMultiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的搭配列表（ShareDesignControlActivity 的首页）：按页向宿主要 queryMyDesign，点一项看详情，长按删除（deleteDesign）。
 * 答复 result 为搭配数组，或带 "sharePhotoList" 数组的对象；每项读 id、content、picUrl（逗号分隔的图片）。
 */
public class DesignListFragment extends BaseTitleMultiFragment<GuideAppLike>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
    /**
     * A page holding fewer rows than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 6;

    private ListView designListView;
    private TextView emptyTextView;
    private DesignAdapter adapter;
    /**
     * Shared with the adapter, so every change to it is followed by notifyDataSetChanged.
     */
    private final List<JSONObject> designs = new ArrayList<>();
    /**
     * Index of the last page loaded; the next scroll load asks for page + 1.
     */
    private int page;
    /**
     * Set when a query is sent and cleared on its response, success or failure. Because a failure
     * also clears it, scrolling to the end again retries the load.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll to the end may load. It turns false once a page comes back
     * short.
     */
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_design_list;
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        titleTextView.setText(R.string.my_design);
        emptyTextView = (TextView) findView(R.id.design_empty_text_view);
        emptyTextView.setText(R.string.design_empty);
        designListView = (ListView) findView(R.id.design_list_view);
        adapter = new DesignAdapter();
        designListView.setAdapter(adapter);
        designListView.setOnItemClickListener(this);
        designListView.setOnItemLongClickListener(this);
        designListView.setOnScrollListener(this);
    }

    @Override
    protected void loadData() {
        queryMyDesign(0);
    }

    private void queryMyDesign(int index) {
        // Marked before sending so onScroll cannot ask again while this request is pending.
        loading = true;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        OneMultiEvent event = new OneMultiEvent();
        event.setMethodName("queryMyDesign");
        event.setBundle(bundle);
        sendEvent(event);
    }

    private void deleteDesign(int position) {
        Bundle bundle = new Bundle();
        // The design id and its row are bundled together so the delete answer can name the row to
        // drop.
        bundle.putInt("sharePhotoId", designs.get(position).getIntValue("id"));
        bundle.putInt("currentPosition", position);
        OneMultiEvent event = new OneMultiEvent();
        event.setMethodName("deleteDesign");
        event.setBundle(bundle);
        sendEvent(event);
    }

    @Override
    public void onHttpResponse(HttpResponseEventMessage event) {
        if (ShowDesginAction.QUERY_MY.equals(event.actionEnum)) {
            loading = false;
            if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                // The index comes back in the event data, so the response itself says which page
                // it holds.
                int index = event.getData().getInt("index");
                List<JSONObject> pageDesigns = parseDesigns((String) event.obj);
                // Index 0 replaces the list and any other index appends. For example, page 2
                // answering with 3 designs appends them, sets page to 2 and sets hasMore to false,
                // so no further loads follow.
                if (index == 0) {
                    designs.clear();
                }
                designs.addAll(pageDesigns);
                page = index;
                hasMore = pageDesigns.size() >= PAGE_SIZE;
                adapter.notifyDataSetChanged();
                emptyTextView.setVisibility(designs.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                CommonUtils.showHttpError(context, event, R.string.load_failed);
            }
        } else if (ShowDesginAction.DELETE.equals(event.actionEnum)) {
            if (event.eventType == EventStatusEnum.SUCCESS.ordinal()) {
                int position = event.getData().getInt("position");
                // A position outside the current list is ignored, and no row is removed.
                if (position >= 0 && position < designs.size()) {
                    designs.remove(position);
                    adapter.notifyDataSetChanged();
                    emptyTextView.setVisibility(designs.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } else {
                CommonUtils.showHttpError(context, event, R.string.load_failed);
            }
        }
    }

    /**
     * Accepts a bare array or an object carrying "sharePhotoList". An empty body, any other JSON
     * shape or a missing list gives an empty list, which the caller treats as a short last page.
     */
    private static List<JSONObject> parseDesigns(String result) {
        List<JSONObject> list = new ArrayList<>();
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        Object parsed = JSON.parse(result);
        JSONArray array = null;
        if (parsed instanceof JSONArray) {
            array = (JSONArray) parsed;
        } else if (parsed instanceof JSONObject) {
            array = ((JSONObject) parsed).getJSONArray("sharePhotoList");
        }
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DesignDetailFragment.class);
        // The detail page reads this int as its design id.
        intent.putExtra("data", designs.get(position).getIntValue("id"));
        startFragment(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Nothing is sent unless the positive button is pressed; position is final so the dialog
        // callback can use it.
        new MaterialDialog.Builder(context)
                .content(R.string.delete_design_hint)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        deleteDesign(position);
                    }
                })
                .show();
        // Returning true consumes the long press, so the item click does not also open the detail
        // page.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible. With 6 rows and rows 2 to 5 showing, 2 + 4 >= 6, so
        // page + 1 is requested. The totalItemCount > 0 test keeps an empty list from triggering
        // before the first answer.
        if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            queryMyDesign(page + 1);
        }
    }

    private class DesignAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return designs.size();
        }

        @Override
        public Object getItem(int position) {
            return designs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are identified by their position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_design_list, parent, false);
            }
            JSONObject design = designs.get(position);
            ((TextView) convertView.findViewById(R.id.design_content_text_view)).setText(design.getString("content"));
            ImageView imageView = (ImageView) convertView.findViewById(R.id.design_image_view);
            imageLoader.displayImage(DesignDetailFragment.firstPicture(design), imageView);
            return convertView;
        }
    }
}
