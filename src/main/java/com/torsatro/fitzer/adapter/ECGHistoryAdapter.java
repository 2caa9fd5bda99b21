/*
 * Feeds a day-grouped list of ECG recordings to an AnimatedExpandableListView. Each group row
 * shows the day title, the number of recordings and an arrow, and each child row shows the time of
 * one recording. The list passed to setData is held, not copied, and starts null, so setData must
 * run before the list view first asks for counts. Child counts go through getRealChildrenCount so
 * the base adapter can put one animating row in place of a group's children while the group opens
 * or closes.
 */
package com.torsatro.fitzer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.lang.DateUtil;
import com.torsatro.fitzer.bean.ECGGroupItem;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.keefit.R;
import com.widget.lib.expandablelistview.AnimatedExpandableListView;

import java.util.List;

/**
 * 心电历史记录: recordings grouped by day. The child rows set no listeners of their own, so a
 * tap reaches the list's OnChildClickListener, which opens the review.
 */
public class ECGHistoryAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private List<ECGGroupItem> items;
    private LayoutInflater inflater;

    public ECGHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ECGGroupItem> items) {
        this.items = items;
    }

    @Override
    public ECGLink getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so a child's id changes when recordings before it are added or
        // removed.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when the list has no recycled one, and its title is rewritten
            // on every call with the 24-hour pattern yyyy-MM-dd HH:mm:ss.
            view = inflater.inflate(R.layout.item_child_heart_rate_history, parent, false);
        }
        ((TextView) view.findViewById(R.id.textTitle)).setText(
                DateUtil.format(getChild(groupPosition, childPosition).getMotifyDate(), "yyyy-MM-dd HH:mm:ss"));
        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items.get(groupPosition).getItems().size();
    }

    @Override
    public ECGGroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_group_heart_rate_history, parent, false);
        }
        // The count becomes a String by adding "", because setText with a bare int would treat it
        // as a string resource id. The arrow is set on every bind, pointing up when expanded and
        // down when collapsed, because rows are recycled.
        ECGGroupItem item = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.textTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_test_times)).setText(item.getItems().size() + "");
        ((ImageView) view.findViewById(R.id.iv_allow)).setBackgroundResource(
                isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets ExpandableListView deliver child taps to its OnChildClickListener.
        return true;
    }
}
