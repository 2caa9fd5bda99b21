/*
 * Shows saved heart-rate records as an expandable list grouped by map key, and lets the user open
 * or delete a record. Data comes from the presenter through initHeartRateHistory, which rebuilds
 * the items list handed to the adapter in initView. setListener uses that adapter, so initView
 * must run before it. A long press stores the group and child positions in mGroupId and mChildId.
 * The confirm dialog's positive button deletes the record at those positions through the
 * presenter, and delteHeartHistorySuccess removes the same entry from items; a saved-heart-rate
 * event triggers a fresh load.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.adapter.HeartRateHistoryAdapter;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.HeartRateGroupItem;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.event.EsaveHeartRateSuccess;
import com.torsatro.keefit.R;
import com.widget.lib.dialog.ConfirmDialog;
import com.widget.lib.expandablelistview.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.heart.IHeartRatePresenter;
import mvp.torsatro.fitzer.presenter.heart.impl.HeartRatePresenter;
import mvp.torsatro.fitzer.view.heart.IHeartlRateView;

@SuppressLint("HandlerLeak")
public class HeartRateHistoryFragment extends BaseFragment implements
		IHeartlRateView {
	private IHeartRatePresenter mHeartRatePresenter;
	/**
	 * One group per map key, in sorted key order; cleared and refilled by initHeartRateHistory.
	 */
	private List<HeartRateGroupItem> items;
	private AnimatedExpandableListView mAnimatedExpandableListView;
	private RelativeLayout mNorecord;
	private HeartRateHistoryAdapter mHeartRateHistoryAdapter;
	/** 删除数据确认框 **/
	private ConfirmDialog mDeleteDataConfirmDialog;
	/**
	 * Positions of the record chosen by the last long press, read later by onPositiveClick and
	 * delteHeartHistorySuccess; both start at 0.
	 */
	private int mGroupId = 0;
	private int mChildId = 0;

	/**
	 * 保存心率数据成功
	 **/
	public void onEventMainThread(EsaveHeartRateSuccess event) {
		if (event != null) {
			// Reloading the whole history is how a newly saved record appears in the list.
			mHeartRatePresenter.getHeartRateData();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// 创建删除数据的dialog
		mDeleteDataConfirmDialog = new ConfirmDialog(getActivity());
		// Requested right after construction, before the dialog is first shown, because Android
		// requires window features to be requested before a dialog's content is set.
		mDeleteDataConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_heart_rate_history);
		super.onCreateView(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		unRegisterEventBus();
		super.onDestroy();
	}

	@Override
	public void init() {
		// Registered here and unregistered in onDestroy, so save events reach the fragment for its
		// whole life.
		registerEventBus();
		items = new ArrayList<HeartRateGroupItem>();
		mHeartRatePresenter = new HeartRatePresenter(this);
	}

	@Override
	public void findViewById() {
		mAnimatedExpandableListView = (AnimatedExpandableListView) findViewById(R.id.listView);
		mNorecord = (RelativeLayout) findViewById(R.id.rl_norecord);
	}

	@Override
	public void initView() {
		mHeartRateHistoryAdapter = new HeartRateHistoryAdapter(getActivity());
		mHeartRateHistoryAdapter.setData(items);
		mAnimatedExpandableListView.setGroupIndicator(null);
		mAnimatedExpandableListView
				.setDivider(getResources().getDrawable(R.drawable.gray_line));
		mAnimatedExpandableListView.setChildDivider(getResources().getDrawable(
				R.drawable.gray_line));
		mAnimatedExpandableListView.setAdapter(mHeartRateHistoryAdapter);
	}

	@Override
	public void loadData() {
		mHeartRatePresenter.getHeartRateData();
	}

	@Override
	public void setListener() {
		mAnimatedExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (mAnimatedExpandableListView.isGroupExpanded(groupPosition)) {
					mAnimatedExpandableListView
							.collapseGroupWithAnimation(groupPosition);
				} else {
					mAnimatedExpandableListView
							.expandGroupWithAnimation(groupPosition);
				}
				// Returning true marks the click as handled, so the list does not run its own
				// expand or collapse on top of the animated one.
				return true;
			}
		});

		mHeartRateHistoryAdapter
				.setOnChildClickListener(new HeartRateHistoryAdapter.OnChildItemClickListener() {
					@Override
					public void onChildClick(int groupPostion, int childPosition) {
						// Opens the review screen for the tapped record, identified only by its
						// file name.
						mHeartRatePresenter.toHeartRateHistoryReviewActivity(items
								.get(groupPostion).getItems().get(childPosition)
								.getFileName());
					}
				});
		mHeartRateHistoryAdapter
				.setOnChildLongClickListener(new HeartRateHistoryAdapter.OnChildItemLongClickListener() {
					@Override
					public void onChildLongClick(int groupPosition,
							int childPostion) {

						// Kept in fields because the dialog callbacks and the delete-success
						// callback run later and must act on the same record.
						mGroupId = groupPosition;
						mChildId = childPostion;

						mDeleteDataConfirmDialog.show();

						// The texts are set after show and again on every long press.
						mDeleteDataConfirmDialog
								.setDialogTitle(getResources()
										.getString(
												R.string.s_device_unbind_confirm_title));
						mDeleteDataConfirmDialog
								.setDialogContent(getResources()
										.getString(
												R.string.s_device_delete_data_confirm_content));
						mDeleteDataConfirmDialog
								.setDialogPositiveText(getResources().getString(
										R.string.s_device_delete_data_positive));
						mDeleteDataConfirmDialog
								.setDialogNegativeText(getResources()
										.getString(
												R.string.s_device_delete_data_negative));

					}
				});

		mDeleteDataConfirmDialog
				.setOnConfirmDialogClickListener(new ConfirmDialog.OnConfirmDialogClickListener() {
					// Deletes by file name for the current user's device address; the list is
					// changed only when the presenter reports success.
					@Override
					public void onPositiveClick() {
						// 点击了确定 view层通知presenter删除数据
						mHeartRatePresenter.deleteHeartLink(
								items.get(mGroupId).getItems().get(mChildId).getFileName(),
								BaseApplication.getInstance().getUserInfo().getMacAddress());
					}

					@Override
					public void onNagativeClick() {
						mDeleteDataConfirmDialog.dismiss();
					}
				});
	}

	@Override
	public void initHeartRateHistory(Map<String, List<HeartLink>> map) {
		// Cleared first so each call replaces the groups instead of adding to them.
		items.clear();
		// 将Map的key集合转换成数组
		Iterator<?> iterator = map.entrySet().iterator();
		int i = 0;
		// Keys are copied out and sorted so groups appear in ascending string order rather than
		// the map's iteration order, e.g. keys b, a, c give groups a, b, c.
		String[] strings = new String[map.size()];
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			strings[i++] = entry.getKey().toString();
		}
		Arrays.sort(strings);
		for (String key : strings) {
			HeartRateGroupItem item = new HeartRateGroupItem();
			item.setTitle(key);
			item.setItems(map.get(key));
			items.add(item);
		}
		// An empty map shows the no-record view; a single group is enough to hide it.
		if (items.size() <= 0) {
			mNorecord.setVisibility(View.VISIBLE);
		}else {
			mNorecord.setVisibility(View.GONE);
		}

		mHeartRateHistoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void delteHeartHistoryError(String message) {
		// Shows the presenter's error text anchored to the no-record view; the list is left as it
		// was.
		showSnackbar(mNorecord, message);
	}

	@Override
	public void delteHeartHistorySuccess() {
		// Removes only the child at the positions stored by the long press; its group stays in the
		// list.
		items.get(mGroupId).getItems().remove(mChildId);
		mHeartRateHistoryAdapter.notifyDataSetChanged();
	}
}
