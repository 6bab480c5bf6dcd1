/*
 * Lets the user choose how to add a group: three rows each record an analytics event and then add
 * a client-selection fragment, either manual picking, label selection or filtering. The back image
 * returns to the previous screen. The title is set to add_group in initData.
 */
package com.brivinex.eke.activity.view.fragment.client;

import android.view.LayoutInflater;
import android.view.View;

import com.brivinex.eke.activity.app.GuideAppLike;
import com.welrefen.activity.R;
import com.welrefen.activity.view.fragment.client.ClientSiftFragment;
import com.qiakr.lib.manager.view.fragment.BaseTitleFragment;
import com.umeng.analytics.MobclickAgent;

public class AddNewGroupMessageFragment extends
		BaseTitleFragment<GuideAppLike> {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_add_new_group_message;
	}

	@Override
	protected void initViews(LayoutInflater inflater) {
			// The fragment itself listens to all three rows, and onClick tells them apart by view
			// id.
			getViewById(R.id.manual_container_ll).setOnClickListener(this);
			getViewById(R.id.label_container_ll).setOnClickListener(this);
			getViewById(R.id.filter_container_ll).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleTextView.setText(R.string.add_group);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image_view:
			goBack();
			break;
		case R.id.manual_container_ll:
			MobclickAgent.onEvent(mActivity.getApplicationContext(), "");
			// Each added fragment is tagged with its simple class name.
			addFragment(new ManualSelectClientFragment(), ManualSelectClientFragment.class.getSimpleName());
			break;
		case R.id.label_container_ll:
			MobclickAgent.onEvent(mActivity.getApplicationContext(), "");
			addFragment(new GroupLabelSelectFragment(), GroupLabelSelectFragment.class.getSimpleName());
			break;
		case R.id.filter_container_ll:
			MobclickAgent.onEvent(mActivity.getApplicationContext(), "");
			addFragment(new ClientSiftFragment(), ClientSiftFragment.class.getSimpleName());
			break;
		}
	}
}
