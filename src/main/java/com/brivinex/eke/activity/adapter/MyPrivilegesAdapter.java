/*
 * Shows MyPrivilegeNameVo items in a RecyclerView with two row types chosen per item. An item
 * without a code becomes a separator row with its own layout. Every other item becomes a row with
 * the privilege name and a granted or not-granted label in its own colour. The adapter reads the
 * caller's list on each call, so changes to it appear once the adapter is notified.
 */
package com.brivinex.eke.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinex.eke.activity.model.vo.MyPrivilegeNameVo;
import com.welrefen.activity.R;

import java.util.ArrayList;

/**
 * 我的权限列表：没有 code 的项是分组之间的分隔，其余每行显示权限名和是否已开通。
 */
public class MyPrivilegesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_PRIVILEGE = 1;

    private LayoutInflater inflater;
    private ArrayList<MyPrivilegeNameVo> privileges;

    public MyPrivilegesAdapter(Activity activity, ArrayList<MyPrivilegeNameVo> privileges) {
        this.inflater = LayoutInflater.from(activity);
        this.privileges = privileges;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the code is null. For items A (with a code), S (null
        // code) and B, the types are 1, 0, 1, and RecyclerView keeps separator and privilege
        // holders apart when it recycles them.
        return privileges.get(position).getCode() == null ? TYPE_SEPARATOR : TYPE_PRIVILEGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEPARATOR) {
            return new SeparatorHolder(inflater.inflate(R.layout.item_my_privilege_separator, parent, false));
        }
        return new PrivilegeHolder(inflater.inflate(R.layout.item_my_privilege, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator rows carry no data, so only privilege holders are bound. Both the text and the
        // colour are set on each bind because a recycled holder keeps the previous row's state.
        if (holder instanceof PrivilegeHolder) {
            MyPrivilegeNameVo vo = privileges.get(position);
            PrivilegeHolder privilegeHolder = (PrivilegeHolder) holder;
            privilegeHolder.nameTextView.setText(vo.getName());
            if (vo.isGranted()) {
                privilegeHolder.stateTextView.setText(R.string.privilege_granted);
                privilegeHolder.stateTextView.setTextColor(privilegeHolder.stateTextView.getResources().getColor(R.color.privilege_granted_text));
            } else {
                privilegeHolder.stateTextView.setText(R.string.privilege_not_granted);
                privilegeHolder.stateTextView.setTextColor(privilegeHolder.stateTextView.getResources().getColor(R.color.grey_text));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are not reached for
        // it.
        return privileges == null ? 0 : privileges.size();
    }

    static class SeparatorHolder extends RecyclerView.ViewHolder {
        SeparatorHolder(View itemView) {
            super(itemView);
        }
    }

    static class PrivilegeHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView stateTextView;

        PrivilegeHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.privilege_name_text_view);
            stateTextView = (TextView) itemView.findViewById(R.id.privilege_state_text_view);
        }
    }
}
