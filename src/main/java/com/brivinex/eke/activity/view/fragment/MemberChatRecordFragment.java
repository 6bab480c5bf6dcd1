/*
 * Shows the current sales user's list of chat conversations, reading CustomerChatRecord rows from
 * the greenDAO session and binding them to a ListView through a CommonAdapter. Local broadcasts,
 * GroupChatEventMessage events, loadData and onResume all run refresh, which reloads the rows for
 * salesId, rebuilds the adapter and toggles the empty image. The records list is shared by
 * loadRecords, the adapter and the delete dialog, which removes rows from it in place and then
 * notifies the adapter. Taps open a chat screen chosen by record type, and long presses offer a
 * delete. The screen also shows a new-seller guide banner whose hidden state is stored per sales
 * id, a popup menu and an invite entry.
 */
package com.brivinex.eke.activity.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.event.GroupChatEventMessage;
import com.brivinex.eke.activity.common.Enum.LongClickActionEnum;
import com.brivinex.eke.activity.common.auth.CommonUtils;
import com.brivinex.eke.activity.common.auth.EmojiUtils;
import com.brivinex.eke.activity.common.image.ImageDisplayOptionEnum;
import com.brivinex.eke.activity.controller.ChatCustomerActivity;
import com.brivinex.eke.activity.controller.MassAssistantActivity;
import com.brivinex.eke.activity.controller.MateChatListActivity;
import com.brivinex.eke.activity.controller.SaleClientsActivity;
import com.brivinex.eke.activity.controller.SettingFragmentActivity;
import com.brivinex.eke.activity.controller.WebViewActivity;
import com.brivinex.eke.activity.controller.ZxingCaptureActivity;
import com.brivinex.eke.activity.db.ChatDbHelper;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;
import com.brivinex.eke.activity.db.dao.CustomerChatRecordDao;
import com.brivinex.eke.activity.model.vo.AState;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.model.vo.SalesBean;
import com.brivinex.eke.activity.view.fragment.client.AddNewGroupMessageFragment;
import com.brivinex.eke.activity.view.widget.popup.SalesPopWindow;
import com.welrefen.activity.R;
import com.qiakr.lib.manager.common.utils.DateUtil;
import com.qiakr.lib.manager.common.utils.PreferenceUtils;
import com.qiakr.lib.manager.common.utils.StatusBarUtils;
import com.qiakr.lib.manager.mq.HttpResponseEventMessage;
import com.qiakr.lib.manager.view.fragment.BaseHttpEventDispatchMultiFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick handles the toolbar icons, the guide banner
 * views and the button in the close-guide dialog.
 */
public class MemberChatRecordFragment extends BaseHttpEventDispatchMultiFragment<GuideAppLike> implements
    View.OnClickListener, AState {

  private TextView titleTextView;
  private ListView listView;
  private ImageView inviteImageView;
  private ImageView moreImageView;
  private ImageView emptyImageView;

  private RelativeLayout guideLayout;

  private Dialog dialog;
  private CustomerVo customerVo;
  private long salesId;
  private SalesBean salesBean;
  /**
   * The adapter is built on this same list instance, and loadRecords clears and refills it instead
   * of replacing it. Deletes remove entries from it directly.
   */
  private List<CustomerChatRecord> records = new ArrayList<>();
  /**
   * Rebuilt by every setupListView call. onResume and the delete dialog call notifyDataSetChanged
   * on it, so setupListView must already have run with a non-null listView and context.
   */
  private CommonAdapter<CustomerChatRecord> adapter;
  /**
   * Pixel width passed to getAvatarUrl so each avatar is requested at the display size of
   * R.dimen.avatar_m_width.
   */
  private int avatarWidth;
  private LocalBroadcastManager localBroadcastManager = null;
  private SalesPopWindow popWindow;
  /**
   * Reloads the list for any of the actions registered in registerReceivers.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      // Repeats the filter from registerReceivers. An action added to the filter but not to this
      // check would be delivered and then ignored.
      if ("com.qiakr.guide.user_message".equals(intent.getAction())
          || "com.qiakr.guide.clear_user_message".equals(intent.getAction())
          || "com.qiakr.guide.mate_user_message".equals(intent.getAction())
          || "com.qiakr.guide.add_user".equals(intent.getAction())
          || "com.qiakr.guide.remove_use".equals(intent.getAction())
          || "com.qiakr.guide.sales_pk".equals(intent.getAction())
          || "com.qiakr.merge_mock".equals(intent.getAction())) {
        refresh();
      }
    }
  };

  public static MemberChatRecordFragment newInstance() {
    return new MemberChatRecordFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_chat_record_manager;
  }

  @Override
  protected void initData() {
    // Cached only for the title in initView. onResume and onClick read a fresh SalesBean each
    // time.
    salesBean = CommonUtils.getSalesBean(context);

    localBroadcastManager = LocalBroadcastManager.getInstance(context);
    customerVo = CommonUtils.getCustomerVo(context);

    avatarWidth = CommonUtils.getDimensionPixelSize(getActivity(),
        R.dimen.avatar_m_width);

    // Registered here and unregistered in onDestroy, so the receiver lives for the whole fragment
    // instance rather than only while it is visible.
    registerReceivers();
    // Prefers the id held by app. If app is null, or returns zero or less, the stored id from
    // CommonUtils is used instead. For example, app returning 0 falls through to
    // CommonUtils.getSalesId.
    if (app != null) {
      salesId = app.getSalesId();
    }
    if (salesId <= 0) {
      salesId = CommonUtils.getSalesId(context);
    }


    StatusBarUtils.setStatusBarColor(getActivity(), true, R.color.white);
    PreferenceUtils.putBoolean(context, "IsDisplayNotify", true);
  }

  @Override
  protected void initView() {
    titleTextView = (TextView) findView(R.id.title_text_view);
    // The title is replaced only when a sales bean exists and its store name is non-empty.
    // Otherwise the layout's own text stays.
    if (salesBean != null && !TextUtils.isEmpty(salesBean.getStore().getName())) {
      titleTextView.setText(salesBean.getStore().getName());
    }
    inviteImageView = (ImageView) findView(R.id.invite_image_view);
    inviteImageView.setOnClickListener(this);
    moreImageView = (ImageView) findView(R.id.more_image_view);
    moreImageView.setOnClickListener(this);
    listView = (ListView) findView(R.id.talk_list_view);
    findView(R.id.seller_introduce_hint_tv).setOnClickListener(this);
    findView(R.id.seller_close_iv).setOnClickListener(this);
    guideLayout = (RelativeLayout) findView(R.id.seller_guide_relative_layout);

    TextView text = (TextView) findView(R.id.seller_introduce_hint_tv);
    Resources resources = getResources();
    String strText = resources.getString(R.string.new_seller_introduce_close_hint);
    // Colors the text from index 5 to the end and leaves the first five characters in the default
    // color. setSpan throws if the string is shorter than five characters.
    SpannableStringBuilder style = new SpannableStringBuilder(strText);
    style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.seller_introduce_text_color)),
        5, strText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    text.setText(style);
    emptyImageView = (ImageView) findView(R.id.empty_image_view);
  }

  @Override
  protected void loadData() {
    refresh();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // setUserVisibleHint can arrive before the view exists, so the new-message flag for this sales
    // id is cleared only once a view is present.
    if (isVisibleToUser && getView() != null) {
      PreferenceUtils.putBooleanForSales(context, "new_member_message_index", app.getSalesId(), false);
    }
  }

  private void registerReceivers() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.qiakr.guide.user_message");
    intentFilter.addAction("com.qiakr.guide.clear_user_message");
    intentFilter.addAction("com.qiakr.guide.mate_user_message");
    intentFilter.addAction("com.qiakr.guide.add_user");
    intentFilter.addAction("com.qiakr.guide.remove_use");
    intentFilter.addAction("com.qiakr.guide.sales_pk");
    intentFilter.addAction("com.qiakr.merge_mock");
    localBroadcastManager.registerReceiver(receiver, intentFilter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    localBroadcastManager.unregisterReceiver(receiver);
  }

  /**
   * The order matters: the rows must be reloaded before the adapter is rebuilt on them, and the
   * empty image is set from the reloaded list.
   */
  private void refresh() {
    loadRecords(salesId);
    setupListView();
    updateEmptyView();
  }

	/**
	 * Runs on the main thread because refresh rebuilds the adapter and changes view visibility.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveGroupChatEventMessage(GroupChatEventMessage event) {
		refresh();
	}

  @Override
  public void onResume() {
    super.onResume();
    refresh();
    adapter.notifyDataSetChanged();
    updateEmptyView();

    // This local shadows the field, so the banner decision uses the current stored bean.
    SalesBean salesBean = CommonUtils.getSalesBean(context);

    if (salesBean == null) {
      if (guideLayout != null) {
        guideLayout.setVisibility(View.GONE);
      }
      return;
    }

    // The guide shows only when admin is non-zero, equals the store's supplier id, and the hide
    // flag that close_seller_introduce_tv stores for this sales id is not set. For example, admin
    // 42, supplierId 42 and no flag gives VISIBLE, while admin 0 always gives GONE.
    if (salesBean.getSales().getAdmin() != 0L &&
        salesBean.getSales().getAdmin() == salesBean.getStoreSales().getSupplierId()) {
      if (PreferenceUtils.getBoolean(context, "hide_new_seller_guide_" + app.getSalesId(), false)) {
        if (guideLayout != null) {
          guideLayout.setVisibility(View.GONE);
        }
      } else {
        if (guideLayout != null) {
          guideLayout.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (guideLayout != null) {
        guideLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Selects rows owned by salesId with type 0 and other not equal to 8, newest sendTime first.
   * When daoSession is null, records keeps its previous contents.
   */
  private void loadRecords(Long salesId) {
    if (daoSession != null) {
      QueryBuilder qb = daoSession.queryBuilder(CustomerChatRecord.class);

      List<CustomerChatRecord> list = qb.where(qb.and(
          CustomerChatRecordDao.Properties.OwnId.eq(salesId),
          CustomerChatRecordDao.Properties.Type.eq(0),
          CustomerChatRecordDao.Properties.Other.notEq(8)))
          .orderDesc(CustomerChatRecordDao.Properties.SendTime).list();

      // Clearing happens even when the query returns nothing, so conversations deleted elsewhere
      // disappear from the list.
      records.clear();
      if (list != null && list.size() > 0) {
        records.addAll(list);
      }
    }
  }

  @SuppressLint("InflateParams")
  private void setupListView() {
    if (listView != null && context != null) {
      adapter = new CommonAdapter<CustomerChatRecord>(context, R.layout.item_talking, records) {

        @Override
        protected void convert(int position, ViewHolder holder, CustomerChatRecord item) {
          if (item != null) {
            // getCount reflects records, so only the final row gets the bottom background and all
            // other rows get the middle one.
            if (position == adapter.getCount() - 1) {
              holder.getConvertView().setBackgroundResource(R.drawable.bg_item_of_chat_record_bottom);
            } else {
              holder.getConvertView().setBackgroundResource(R.drawable.bg_item_of_chat_record_middle);
            }
            ImageView customerIcon = (ImageView) holder.getView(R.id.customer_icon);

            if (item.getType() == 4) {
              imageLoader.displayImage("drawable://" + R.drawable.ic_mass_message,
                  customerIcon);
            } else {
              imageLoader.displayImage(CommonUtils.getAvatarUrl(item.getOtherAvatar(), avatarWidth),
                  customerIcon,
                  ImageDisplayOptionEnum.AVATAR_M.getImageOption());
            }

            TextView customerName = (TextView) holder.getView(R.id.talking_name);
            // Name priority is a fixed label for type 4 rows. Other rows use the comment if it is
            // non-empty, then otherName, then a fixed placeholder label.
            if (item.getType() == 4) {
              customerName.setText("群发消息");
            } else if (TextUtils.isEmpty(item.getOtherComment())) {
              if (!TextUtils.isEmpty(item.getOtherName())) {
                customerName.setText(item.getOtherName());
              } else {
                customerName.setText("示例用户");
              }
            } else {
              customerName.setText(item.getOtherComment());
            }

            TextView talkingTime = (TextView) holder.getView(R.id.talking_time);
            talkingTime.setText(
                DateUtil.formatTime(item.getSendTime(), "2", 0));

            TextView unReadSum = (TextView) holder.getView(R.id.unread_sum);
            // The unread badge is shown only for positive counts, so zero or negative values hide
            // it.
            if (item.getUnReadSum() > 0) {
              unReadSum.setText(String.valueOf(item.getUnReadSum()));
              unReadSum.setVisibility(View.VISIBLE);
            } else {
              unReadSum.setVisibility(View.GONE);
            }

            TextView customerDetial = (TextView) holder.getView(R.id.talking_detial);
            bindContentText(item, customerDetial);
          }
        }
      };
      listView.setAdapter(adapter);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          CustomerChatRecord item = (CustomerChatRecord) parent.getItemAtPosition(position);
          if (item != null) {
            // Type 1 opens MateChatListActivity and type 4 opens MassAssistantActivity. Every
            // other type clears the row's unread count and opens ChatCustomerActivity for that
            // counterpart.
            if (item.getType() == 1) {
              Intent intent = new Intent(context, MateChatListActivity.class);
              startActivity(intent);
            } else if (item.getType() == 4) {
              Intent intent = new Intent(context, MassAssistantActivity.class);
              startActivity(intent);
            } else {
              // The row's count is subtracted from the per-sales total before the row is zeroed.
              // Reversing these two steps would subtract 0.
              CommonUtils.subtractUnreadCount(context, "new_group_chat_count", app.getSalesId(), item.getUnReadSum());
              item.setUnReadSum(0);
              // Persists the zeroed count so the next refresh, which reloads from the database,
              // does not bring the badge back.
              daoSession.insertOrReplace(item);
              CustomerVo customer = new CustomerVo();
              customer.setId(item.getOther());
              customer.setAvatar(item.getOtherAvatar());
              customer.setName(item.getOtherName());
              customer.setNameComment(item.getOtherComment());
              // When a local customer is found, its id replaces item.getOther() and its gender and
              // relateId are copied. Otherwise gender "1" and relateId 1 are used.
              CustomerVo customerVo = CommonUtils.findCustomer(app, item.getOther());
              if (customerVo != null) {
                customer.setId(customerVo.getId());
              }
              if (customerVo != null) {
                customer.setGender(customerVo.getGender());
                customer.setRelateId(customerVo.getRelateId());
              } else {
                customer.setGender("1");
                customer.setRelateId(1);
              }
              Intent intent = new Intent(context, ChatCustomerActivity.class);
              Bundle bundle = new Bundle();
              // other equal to 8 is the same value that loadRecords excludes and that the
              // long-press handler sends to delete mode 1. Here it adds a type extra of 8.
              if (item.getOther() == 8L) {
                bundle.putInt("type", 8);
              }

              bundle.putSerializable("customer_info", customer);

              intent.putExtras(bundle);
              startActivity(intent);
            }
          }
        }
      });
      // A type 0 row whose other is 8 uses delete mode 1, and any other typed row uses mode 0.
      // Returning true consumes the press so the click listener does not also fire.
      listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          CustomerChatRecord record = (CustomerChatRecord) parent.getItemAtPosition(position);
          if (record.getType() != null) {
            if (record.getType() == 0 && record.getOther() == 8L) {
              showDeleteDialog(record.getId(), 1);
            } else {
              showDeleteDialog(record.getId(), 0);
            }
          }
          return true;
        }
      });
    }
  }

  /**
   * Maps contentType to the preview line under the name. Codes 100 and 101 share the image-text
   * string, 26 and 27 share one string, 11 puts the content into a fixed template, and unlisted
   * codes show the generic other string.
   */
  public void bindContentText(CustomerChatRecord item, TextView customerDetial) {
    switch (item.getContentType()) {
      case 0:
        // The result of convertFaceCodes is reassigned to item, so the emoji conversion below
        // reads the content from the returned record.
        item = EmojiUtils.convertFaceCodes(
            GuideAppLike.sFaceMap, item);

        // The empty-string prefix turns the content into text. A null content becomes the four
        // letters null.
        customerDetial.setText(EmojiUtils.toEmojiText(
            context, "" + item.getContent()));
        break;

      case 1:
        customerDetial.setText(context.getResources().getString(R.string.picture));
        break;

      case 2:
        customerDetial.setText(
            context.getResources().getString(R.string.voice));
        break;

      case 100: //图文
      case 101:
        customerDetial.setText(context.getResources().getString(R.string.img_text));
        break;

      case 7:
        customerDetial.setText(context.getResources().getString(
            R.string.img_text_share));
        break;

      case 8:
        customerDetial.setText(context.getResources().getString(R.string.send_goods));
        break;

      case 9:
        customerDetial.setText(context.getResources().getString(R.string.show_design));
        break;

      case 10:
        customerDetial.setText(
            context.getResources().getString(R.string.send_coupon));
        break;
      case 11:
        customerDetial.setText("顾客有" + item.getContent() + "张可用的优惠券");
        break;

      case 26:
        customerDetial.setText(
            context.getResources().getString(R.string.rob_consult_success));
        break;

      case 27:
        customerDetial.setText(
            context.getResources().getString(R.string.rob_consult_success));
        break;

      case 28:
        customerDetial.setText(
            context.getResources().getString(R.string.rob_order_success));
        break;

      default:
        customerDetial.setText(context.getResources().getString(R.string.other));
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.invite_image_view:
        SalesBean salesBean = CommonUtils.getSalesBean(context);
        Intent inviteIntent = new Intent(context, SettingFragmentActivity.class);
        inviteIntent.putExtra("name", "InviteCustomerQrCodeFragment");

        // The page address carries the current sales id in three query parameters plus the app
        // token. The name extra identifies InviteCustomerQrCodeFragment to
        // SettingFragmentActivity.
        inviteIntent.putExtra("data", "https://shop.example/sales/qrCodeOfSales.htm?sale=" + salesBean.getSales().getId()
            + "&tempId=" + salesBean.getSales().getId()
            + "&myId=" + salesBean.getSales().getId()
            + "&token=" + app.getToken());
        startActivity(inviteIntent);
        break;

      case R.id.more_image_view:
        // Screen coordinates of the tapped icon are passed on. showPopWindow uses them only when
        // it first creates the popup.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        showPopWindow(location[0], location[1]);
        break;

      case R.id.seller_introduce_hint_tv:
        SalesBean guideSalesBean = CommonUtils.getSalesBean(context);
        Intent intent = new Intent(context, WebViewActivity.class);
        // The guide page address is built from the store's supplier id and the app token.
        intent.putExtra("data", "https://shop.example/registerGuide.htm?suid=" + guideSalesBean.getStoreSales().getSupplierId() + "&from=sales&token=" + app.getToken());
        startActivity(intent);
        break;

      case R.id.seller_close_iv:
        showCloseGuideDialog();
        break;

      case R.id.send_to_group_container_ll:
        // Logs the same analytics event and opens the same screen as the popup's
        // onSendGroupMessage.
        MobclickAgent.onEvent(context.getApplicationContext(), "sa32");
        Intent sendToGroupIntent = new Intent(context, SaleClientsActivity.class);
        sendToGroupIntent.putExtra("name", AddNewGroupMessageFragment.class.getSimpleName());
        startActivity(sendToGroupIntent);
        break;

      case R.id.close_seller_introduce_tv:
        // Stores the hide flag under the per-sales key that onResume checks, so the banner stays
        // hidden on later resumes. dialog is the one created by showCloseGuideDialog, where this
        // button receives its listener.
        PreferenceUtils.putBoolean(context, "hide_new_seller_guide_" + app.getSalesId(), true);
        guideLayout.setVisibility(View.GONE);
        dialog.dismiss();
        dialog = null;
        break;
      default:
        break;
    }
  }

  @Override
  @Subscribe(threadMode = ThreadMode.POSTING)
  public boolean onReceiveHttpResponseEvent(HttpResponseEventMessage event) {
    // Hands the event to the base class and then returns true.
    super.onReceiveHttpResponseEvent(event);
    return true;
  }

  /**
   * Builds a one-item menu whose entry carries LongClickActionEnum.DELETE. type is 0 for an
   * ordinary row, where messageId identifies it, and 1 for the row whose other is 8.
   */
  private void showDeleteDialog(final Long messageId, final int type) {
    List<Map<String, Object>> items = new ArrayList<>();
    Map<String, Object> map;
    map = new HashMap<>();
    map.put("text", "删除");
    map.put("type", LongClickActionEnum.DELETE);
    items.add(map);
    final SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.item_simple_text_view,
        new String[]{"text"}, new int[]{R.id.text_view});
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context).backgroundColorRes(R.color.white)
        .adapter(adapter, new MaterialDialog.ListCallback() {

          @Override
          public void onSelection(MaterialDialog dialog, View itemView, int which,
                                           CharSequence text) {
            dialog.dismiss();
            Map<String, Object> map;
            // Reads the map back from the adapter at the chosen index to recover the action enum
            // stored beside the label.
            map = (HashMap<String, Object>) adapter.getItem(which);
            LongClickActionEnum actionEnum = (LongClickActionEnum) map.get("type");
            switch (actionEnum) {
              case DELETE:
                if (type == 0) {
                  CustomerChatRecord customerChatRecord = null;
                  int k = -1;
                  // Scans from the end and stops at the first id match. customerChatRecord keeps
                  // the matched row for the steps below.
                  for (int i = records.size() - 1; i >= 0; i--) {
                    customerChatRecord = records.get(i);
                    if (messageId != null && customerChatRecord.getId() != null
                        && messageId.longValue() == customerChatRecord.getId().longValue()) {
                      k = i;
                      break;
                    }
                  }
                  // k stays -1 when the row is no longer in records, for example after a refresh,
                  // and then nothing is deleted.
                  if (k != -1) {
                    ChatDbHelper.deleteChatRecord(daoSession, messageId);
                    // Type 4 rows drop only the record row. Other rows also delete the stored
                    // messages exchanged with that counterpart.
                    if (customerChatRecord.getType() != 4) {
                      ChatDbHelper.deleteChatMessages(daoSession, salesId, customerChatRecord.getOther());
                    }
                    records.remove(k);
                    MemberChatRecordFragment.this.adapter.notifyDataSetChanged();
                    updateEmptyView();
                  }
                } else if (type == 1) {
                  CustomerChatRecord customerChatRecord = null;
                  int k = -1;
                  for (int i = records.size() - 1; i >= 0; i--) {
                    customerChatRecord = records.get(i);
                    // Mode 1 matches on other equal to 8 rather than on messageId, taking the
                    // highest index that matches.
                    if (customerChatRecord.getOther() == 8L) {
                      k = i;
                      break;
                    }
                  }

                  if (k != -1) {
                    ChatDbHelper.deleteChatRecord(daoSession, messageId);
                    // Deletes the record row by messageId and all messages stored for counterpart
                    // 8 under this sales id.
                    ChatDbHelper.deleteChatMessages(daoSession, salesId, 8L);
                    records.remove(k);
                    MemberChatRecordFragment.this.adapter.notifyDataSetChanged();
                    updateEmptyView();
                  }
                }
                break;

              default:
                break;
            }
          }
        });
    builder.build().show();
  }

  private void showCloseGuideDialog() {
    // Kept in a field so that the close_seller_introduce_tv branch of onClick can dismiss it and
    // clear the reference.
    dialog = new Dialog(context, R.style.full_DialogTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.new_seller_close_views, null);
    TextView introduceTV = (TextView) view.findViewById(R.id.close_seller_introduce_tv);
    introduceTV.setOnClickListener(this);
    dialog.setContentView(view);
    dialog.show();
  }

  private void updateEmptyView() {
    // The empty image shows whenever records has no rows and hides otherwise.
    if (records == null || records.isEmpty()) {
      emptyImageView.setVisibility(View.VISIBLE);
    } else {
      emptyImageView.setVisibility(View.GONE);
    }
  }

  private void showPopWindow(int x, int y) {
    // The window is created and positioned once, from the coordinates of the first call. For
    // example, x 900 and y 60 give params.x 290 and params.y 100, and later calls reuse that
    // position.
    if (popWindow == null) {
      popWindow = new SalesPopWindow(context, R.style.pop_window_dialog, y);
      Window popWin = popWindow.getWindow();
      WindowManager.LayoutParams params = popWin.getAttributes();
      popWin.setGravity(Gravity.TOP);
      params.x = x / 3 - 10;
      params.y = y + 40;

      popWin.setAttributes(params);
      // A dim amount of zero leaves the screen behind the popup undarkened.
      popWindow.getWindow().setDimAmount(0.0f);
    }
    // The listener is replaced on every show, and each action dismisses the popup after it runs.
    popWindow.setPopWindowClickListener(new SalesPopWindow.PopWindowClickListener() {
      @Override
      public void onSendGroupMessage() {
        MobclickAgent.onEvent(context.getApplicationContext(), "sa32");
        Intent sendToGroupIntent = new Intent(context, SaleClientsActivity.class);
        sendToGroupIntent.putExtra("name", AddNewGroupMessageFragment.class.getSimpleName());
        startActivity(sendToGroupIntent);
        popWindow.dismiss();
      }

      @Override
      public void onCancel() {
        popWindow.dismiss();
      }

      @Override
      public void onScan() {
        Intent intent = new Intent(context, ZxingCaptureActivity.class);
        // Starts the scanner with the string extra type set to "7".
        intent.putExtra("type", "7");
        startActivity(intent);
        popWindow.dismiss();
      }
    });
    popWindow.show();
  }
}
