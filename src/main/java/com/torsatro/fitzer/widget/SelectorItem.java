/*
 * Manages five clickable areas, each with an icon, and tracks which one is chosen. The constructor
 * inflates widget_item_selector, adds it at full width, then binds the five areas and icons and
 * registers itself as their click listener. setmSelectorDrawable stores the selected images and
 * makes one area visible per entry; setmUnSelectorDrawable stores the unselected images and paints
 * them over the icons, so calling it second leaves every icon unselected. Both arrays and the
 * listener set by setItemChooseListener are read on each click. A click passes its position, 0 to
 * 4, to the listener and then repaints the icons so only the clicked one shows its selected image.
 */
package com.torsatro.fitzer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsatro.keefit.R;

import java.util.ArrayList;

/**
 * 个人模块选择
 *
 */
public class SelectorItem extends LinearLayout implements View.OnClickListener{

	/**
	 * Callback for a click; modelId is the 0-based position of the clicked area, 0 to 4.
	 */
	public interface VipModelClickListener {
		void onItemChooseListener(int modelId);
	}

	private ImageView mIvFirstArea;

	private ImageView mIvSecArea;

	private ImageView mIvThiArea;
	
	private ImageView mIvFourArea;

	private ImageView mIvFiveArea;

	private LinearLayout mFirstArea;
	private LinearLayout mSecArea;
	private LinearLayout mThiArea;
	private LinearLayout mFourArea;
	private LinearLayout mFiveArea;

	/**
	 * Icons in area order, so list index i matches position i in both drawable arrays and in
	 * onTermToggle.
	 */
	private ArrayList<ImageView> mImageviews;

	private VipModelClickListener  mVipModelClickListener;

	/**
	 * Selected image resource ids indexed by position; onTermToggle loops over this array's
	 * length.
	 */
	private int[] mSelectorDrawable;

	/**
	 * Unselected image resource ids; onTermToggle reads the same indices as the selected array, so
	 * this one needs at least as many entries.
	 */
	private int[] mUnSelectorDrawable;

	/**
	 * For a widget made in code: inflates and binds the layout as the XML constructor does.
	 */
	public SelectorItem(Context context) {
		this(context, null);
	}
		
	@SuppressLint("InflateParams") 
	public SelectorItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 填充控件
		View view = LayoutInflater.from(context).inflate(R.layout.widget_item_selector, null);
		// The view is inflated without a parent, so its root layout params are dropped and these
		// MATCH_PARENT width, WRAP_CONTENT height params apply instead.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view, lp);

		// Binding must follow addView, because findViewById searches only this view's children.
		init();
	}

	public void setmSelectorDrawable(int[] mSelectorDrawable) {
		this.mSelectorDrawable = mSelectorDrawable;
		// Entries past index 4 are ignored; with three ids only the first three areas are set
		// visible and the rest keep the visibility set in the layout.
		for (int j = 0; j < mSelectorDrawable.length; j++) {
			if (j == 0) {
				mIvFirstArea.setBackgroundResource(mSelectorDrawable[j]);
				mFirstArea.setVisibility(View.VISIBLE);
			}
			if (j == 1) {
				mIvSecArea.setBackgroundResource(mSelectorDrawable[j]);
				mSecArea.setVisibility(View.VISIBLE);
			}
			if (j == 2) {
				mIvThiArea.setBackgroundResource(mSelectorDrawable[j]);
				mThiArea.setVisibility(View.VISIBLE);
			}
			if (j == 3) {
				mIvFourArea.setBackgroundResource(mSelectorDrawable[j]);
				mFourArea.setVisibility(View.VISIBLE);
			}
			if (j == 4 ){
				mIvFiveArea.setBackgroundResource(mSelectorDrawable[j]);
				mFiveArea.setVisibility(View.VISIBLE);
			}

		}
	}

	public void setmUnSelectorDrawable(int[] mUnSelectorDrawable) {
		this.mUnSelectorDrawable = mUnSelectorDrawable;
		// Repaints backgrounds only; visibility is left as setmSelectorDrawable set it.
		for (int k = 0; k < mUnSelectorDrawable.length; k++) {
			if (k == 0) {
				mIvFirstArea.setBackgroundResource(mUnSelectorDrawable[k]);
			}
			if (k == 1) {
				mIvSecArea.setBackgroundResource(mUnSelectorDrawable[k]);
			}
			if (k == 2) {
				mIvThiArea.setBackgroundResource(mUnSelectorDrawable[k]);
			}
			if (k == 3) {
				mIvFourArea.setBackgroundResource(mUnSelectorDrawable[k]);
			}
			if (k == 4) {
				mIvFiveArea.setBackgroundResource(mUnSelectorDrawable[k]);
			}
		}
	}


	private void init() {
		initView();			
	}
	
	private void initView() {

		mFirstArea= (LinearLayout) findViewById(R.id.ll_fir);
		mFirstArea.setOnClickListener(this);
		mSecArea = (LinearLayout) findViewById(R.id.ll_sec);
		mSecArea.setOnClickListener(this);
		mThiArea = (LinearLayout) findViewById(R.id.ll_thi);
		mThiArea.setOnClickListener(this);
		mFourArea = (LinearLayout) findViewById(R.id.ll_four);
		mFourArea.setOnClickListener(this);

		mFiveArea = (LinearLayout) findViewById(R.id.ll_five);
		mFiveArea.setOnClickListener(this);

		mIvFirstArea = (ImageView) findViewById(R.id.iv_fir_icon);
		mIvSecArea = (ImageView) findViewById(R.id.iv_sec_icon);
		mIvThiArea = (ImageView) findViewById(R.id.iv_thi_icon);
		mIvFourArea = (ImageView) findViewById(R.id.iv_four_icon);
		mIvFiveArea = (ImageView) findViewById(R.id.iv_five_icon);

		mImageviews = new ArrayList<>();
		mImageviews.add(mIvFirstArea);
		mImageviews.add(mIvSecArea);
		mImageviews.add(mIvThiArea);
		mImageviews.add(mIvFourArea);
		mImageviews.add(mIvFiveArea);
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked area's id to its position; the listener is told before the icons are
		// repainted.
		switch (v.getId()) {
		case R.id.ll_fir:
			mVipModelClickListener.onItemChooseListener(0);
			onTermToggle(0);
			break;
		case R.id.ll_sec:
			mVipModelClickListener.onItemChooseListener(1);
			onTermToggle(1);
			break;
		case R.id.ll_thi:
			mVipModelClickListener.onItemChooseListener(2);
			onTermToggle(2);
			break;
		case R.id.ll_four:
			mVipModelClickListener.onItemChooseListener(3);
			onTermToggle(3);
			break;
		case R.id.ll_five:
			mVipModelClickListener.onItemChooseListener(4);
			onTermToggle(4);
			break;
		}
	}


	public void setItemChooseListener(VipModelClickListener  listener) {
		this.mVipModelClickListener = listener;
	}

	public void onTermToggle(int postion) {
		// With position 2 and five entries, icon 2 gets its selected image and icons 0, 1, 3 and 4
		// their unselected ones; a position outside the array leaves every icon unselected.
		for (int i = 0; i < mSelectorDrawable.length; i++) {
			if (i == postion) {
				mImageviews.get(i).setBackgroundResource(mSelectorDrawable[i]);
			} else {
				mImageviews.get(i).setBackgroundResource(mUnSelectorDrawable[i]);
			}
		}
	}
	
}
