/*
 * Shows saved ECG recordings as an expandable list grouped by key. loadData and each
 * EsaveECGSuccess event ask the presenter for the data, and results arrive through the IECGView
 * callback initECGHistory as a map from key to links. That callback rebuilds the shared items list
 * in ascending key order, toggles the empty-state view and notifies the adapter. A tap on a group
 * toggles it with animation, and a tap on a child passes that link's file name to the presenter to
 * open its review.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.adapter.ECGHistoryAdapter;
import com.torsatro.fitzer.bean.ECGGroupItem;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.fitzer.event.EsaveECGSuccess;
import com.torsatro.keefit.R;
import com.widget.lib.expandablelistview.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.heart.IECGPresenter;
import mvp.torsatro.fitzer.presenter.heart.impl.ECGPresenter;
import mvp.torsatro.fitzer.view.heart.IECGView;

/**
 * Ecg history fragment.
 */
@SuppressLint("HandlerLeak")
public class ECGHistoryFragment extends BaseFragment implements IECGView {

    private AnimatedExpandableListView mAnimatedExpandableListView;

    /**
     * The same list instance is handed to the adapter in initView, so it must be refilled in place
     * rather than replaced for notifyDataSetChanged to show the change.
     */
    private List<ECGGroupItem> items;

    private ECGHistoryAdapter mEcgHistoryAdapter;

    private RelativeLayout mNorecord;

    /**
     * 心电控制器
     */
    private IECGPresenter mECGPresenter;

    /**
     * Every successful save reloads the whole history.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EsaveECGSuccess event) {
        if (event != null) {
            mECGPresenter.getECGData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_ecg_history);
        super.onCreateView(savedInstanceState);
    }

    @Override
    public void init() {
        registerEventBus();
        // Created here so that initView can give the adapter this same instance.
        items = new ArrayList<>();
        mECGPresenter = new ECGPresenter(this);
    }

    @Override
    public void findViewById() {
        mAnimatedExpandableListView = (AnimatedExpandableListView) findViewById(R.id.listView);
        mNorecord = (RelativeLayout) findViewById(R.id.rl_norecord);
    }

    @Override
    public void initView() {
        mEcgHistoryAdapter = new ECGHistoryAdapter(getActivity());
        mEcgHistoryAdapter.setData(items);
        // Passing null removes the default expand indicator.
        mAnimatedExpandableListView.setGroupIndicator(null);
        mAnimatedExpandableListView.setDivider(getResources().getDrawable(R.drawable.gray_line));
        mAnimatedExpandableListView.setChildDivider(getResources().getDrawable(R.drawable.gray_line));
        mAnimatedExpandableListView.setAdapter(mEcgHistoryAdapter);
    }

    @Override
    public void loadData() {
        mECGPresenter.getECGData();
    }

    @Override
    public void setListener() {
        mAnimatedExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mAnimatedExpandableListView.isGroupExpanded(groupPosition)) {
                    mAnimatedExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mAnimatedExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so only the animated toggle runs and not the
                // default expand or collapse.
                return true;
            }

        });

        mAnimatedExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index directly into items, which relies on the adapter showing groups
                // in the same order as that list.
                mECGPresenter.toECGHistoryReviewActivity(items.get(groupPosition).getItems().get(childPosition).getFileName());
                return false;
            }
        });
    }

    /**
     * 初始化心电历史列表
     */
    @Override
    public void initECGHistory(Map<String, List<ECGLink>> listMap) {
        // Cleared first so that repeated loads do not duplicate groups.
        items.clear();
        Iterator iter = listMap.entrySet().iterator();

        // Keys are copied into an array so that they can be sorted.
        String[] treeArr = new String[listMap.size()];

        int i = 0;

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            treeArr[i++] = entry.getKey().toString();
        }

        //对key从小到大排序
        Arrays.sort(treeArr);

        for (String key : treeArr) {
            ECGGroupItem item = new ECGGroupItem();
            item.setTitle(key);
            item.setItems(listMap.get(key));
            items.add(item);
        }

        // An empty map shows the no-record view and hides it otherwise.
        if (items.size() <= 0) {
            mNorecord.setVisibility(View.VISIBLE);
        } else {
            mNorecord.setVisibility(View.GONE);
        }

        this.mEcgHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        unRegisterEventBus();
        super.onDestroy();
    }
}
