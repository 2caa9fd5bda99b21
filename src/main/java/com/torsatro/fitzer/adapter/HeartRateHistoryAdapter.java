/*
 * Shows heart-rate records as an animated expandable list: each group is one HeartRateGroupItem
 * with a title and a record count, and each child is one HeartLink shown by its modified time.
 * setData supplies the list, and every count and lookup reads it directly, so it must be set
 * before the list view asks for rows. Taps and long presses on a child row are passed out as group
 * and child positions to listeners the caller registers.
 */
package com.torsatro.fitzer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.lang.DateUtil;
import com.torsatro.fitzer.bean.HeartRateGroupItem;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.keefit.R;
import com.widget.lib.expandablelistview.AnimatedExpandableListView;

import java.util.List;

/**
 * 心跳历史记录
 */
public class HeartRateHistoryAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Stays null until setData runs, and getGroupCount reads its size, so setData must come before
     * the adapter is attached.
     */
    private List<HeartRateGroupItem> items;
    private LayoutInflater inflater;
    private OnChildItemLongClickListener listener;
    private OnChildItemClickListener childListener;

    public HeartRateHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<HeartRateGroupItem> items) {
        this.items = items;
    }

    @Override
    public HeartLink getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the third child of every group has id 2.
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildHolder holder;
        HeartLink item = getChild(groupPosition, childPosition);
        // Holder pattern: a new row is inflated and its views are looked up once, then kept in the
        // tag so a recycled row reuses them.
        if (view == null) {
            holder = new ChildHolder();
            view = inflater.inflate(R.layout.item_child_heart_rate_history, parent, false);
            holder.title = (TextView) view.findViewById(R.id.textTitle);
            holder.contailer = (RelativeLayout) view.findViewById(R.id.rl_container);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        // Shows the record's modified time as year-month-day followed by 24-hour time with
        // seconds.
        holder.title.setText(DateUtil.format(item.getMotifyDate(), "yyyy-MM-dd HH:mm:ss"));
        // Listeners are set on every bind, not only on inflation, because a recycled row must
        // report its new positions. The long press returns true even with no listener, so it is
        // always consumed and no ordinary click follows.
        holder.contailer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onChildLongClick(groupPosition, childPosition);
                }
                return true;
            }
        });
        holder.contailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener != null) {
                    childListener.onChildClick(groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items.get(groupPosition).getItems().size();
    }

    @Override
    public HeartRateGroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group's day, so an open group stays open when a reload shifts the groups.
        return items.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder holder;
        HeartRateGroupItem item = getGroup(groupPosition);
        if (view == null) {
            holder = new GroupHolder();
            view = inflater.inflate(R.layout.item_group_heart_rate_history, parent, false);
            holder.title = (TextView) view.findViewById(R.id.textTitle);
            holder.testTimes = (TextView) view.findViewById(R.id.tv_test_times);
            holder.allow = (ImageView) view.findViewById(R.id.iv_allow);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        holder.title.setText(item.getTitle());
        // Shows how many records the group holds; a group with three children displays "3".
        holder.testTimes.setText(item.getItems().size() + "");
        // The arrow points up while the group is open and down while it is closed.
        if (isExpanded) {
            holder.allow.setBackgroundResource(R.drawable.ic_arrow_up);
        } else {
            holder.allow.setBackgroundResource(R.drawable.ic_arrow_down);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Both id methods must keep to this: groups are identified by a hash of their title and
        // children by their index.
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of a child row, cached in the row's tag.
     */
    private static class ChildHolder {
        TextView title;
        RelativeLayout contailer;
    }

    private static class GroupHolder {
        TextView title;
        TextView testTimes;
        ImageView allow;
    }

    /**
     * Only one listener of each kind is held; a second call replaces the first, and null turns it
     * off.
     */
    public void setOnChildLongClickListener(OnChildItemLongClickListener listener) {
        this.listener = listener;
    }

    public void setOnChildClickListener(OnChildItemClickListener listener) {
        this.childListener = listener;
    }

    public interface OnChildItemClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    public interface OnChildItemLongClickListener {
        void onChildLongClick(int groupPosition, int childPosition);
    }
}
