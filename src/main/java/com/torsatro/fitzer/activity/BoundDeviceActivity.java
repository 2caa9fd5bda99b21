/*
 * Page for the bound wearable device. resetView runs on each resume and switches between two
 * states based on whether the user info holds a MAC address. Bound means it shows the stored
 * alias, the rename and unbind actions, and the firmware version. Unbound means it offers a scan
 * button that opens DeviceScanActivity. Renaming and unbinding go through dialogs to the
 * presenter. Unbinding takes two confirmations: the first dialog's positive button opens a second
 * one whose answer becomes releaseBound's flag.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.common.base.BaseFragmentActivity;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.DeviceAlias;
import com.torsatro.fitzer.event.EBoundSuccess;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.widget.lib.dialog.ConfirmDialog;
import com.widget.lib.dialog.RenameDialog;
import com.widget.lib.textview.UniTextView;
import com.widget.lib.titlebar.MaterialRippleLayout;
import com.widget.lib.titlebar.TitleBar;

import mvp.torsatro.fitzer.presenter.device.IDeviceBoundPresenter;
import mvp.torsatro.fitzer.presenter.device.impl.DeviceBoundPresenter;
import mvp.torsatro.fitzer.view.device.IDeviceBoundView;

/**
 * 绑定或解绑设备页面
 * 
 */
public class BoundDeviceActivity extends BaseFragmentActivity implements IDeviceBoundView {
	 
	private TitleBar mTitleBar;
	 
	 
	private UniTextView mDeviceInfoName;
	 
	private UniTextView mDeviceName;
	 
	private UniTextView mFirmWareVersion;
	 
	private MaterialRippleLayout mRenameDevice;
	 
	private MaterialRippleLayout mUnbindDevice;
	 
	private View mBoundArea;
	
	private RenameDialog mRenameDialog;
	
	private IDeviceBoundPresenter mDeviceBoundPresenter;
	
	private ConfirmDialog mUnbindConfirmDialog;
	
	private ConfirmDialog mDeleteDataConfirmDialog;

	/**
	 * 系统自动调用方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three dialogs are created before setContentView, so setListener can attach listeners
		// to them and requestWindowFeature runs before the dialogs are ever shown.
		mRenameDialog = new RenameDialog(this);
		mUnbindConfirmDialog = new ConfirmDialog(this);
		mDeleteDataConfirmDialog = new ConfirmDialog(this);
		mRenameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUnbindConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDeleteDataConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bound_device);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Refreshing on every resume makes the page show a device bound on DeviceScanActivity as
		// soon as the user returns.
		resetView();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerEventBus in init, so this activity stops getting events once it is
		// destroyed.
		unRegisterEventBus();
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		registerEventBus();
		LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language",ConfigFile.getDefaultLanguage()));
		mDeviceBoundPresenter = new DeviceBoundPresenter(this);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void findViewById() {
		mTitleBar = (TitleBar) findViewById(R.id.bound_device_title_bar);	
		mDeviceInfoName = (UniTextView) findViewById(R.id.device_mac);	 
		mDeviceName = (UniTextView)findViewById(R.id.device_name);	 
		mFirmWareVersion = (UniTextView) findViewById(R.id.firmware_version);	 
		mRenameDevice = (MaterialRippleLayout) findViewById(R.id.rename_device);	 
		mUnbindDevice = (MaterialRippleLayout) findViewById(R.id.unbind_device);	 
		mBoundArea = findViewById(R.id.ll_bound_action_area);
	}

	public void onEventMainThread(EBoundSuccess event) {
	};
	
	/**
	 * 填充view数据方法
	 */
	@Override
	public void initView() {
		mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
		mTitleBar.setCenterText(getResources().getString(R.string.s_device_bound_title));
		mTitleBar.setTitleBarBackgroundColor(
				getResources().getColor(com.common.widget.R.color.amber_500));
		mTitleBar.setRightText(getResources().getString(R.string.s_device_scan_text));
		mTitleBar.setRightTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
	}

	/**
	 * 设置监听
	 */
	@Override
	public void setListener() {
		
		mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
			@Override
			public void onRightClickListener() {
				// The scan button is visible only while no device is bound; resetView hides it
				// otherwise.
				goToActivity(DeviceScanActivity.class);
			}
			@Override
			public void onLeftClickListener() {
				finish();
			}
			@Override
			public void onCenterClickListener() {
			}
			@Override
			public void onRight0ClickListener() {
			}
		});
		
		mRenameDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save listener is set again on each open, replacing the previous one, and
				// passes the typed alias to the presenter.
				mRenameDialog.setOnSaveButtonClickListener(new RenameDialog.OnSaveButtonClickListener() {
					@Override
					public void onClick(String deviceAlias) {
						mDeviceBoundPresenter.renameDevice(deviceAlias);
					}
				});
				mRenameDialog.show();
			}
		});
		
		mUnbindDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown first and its texts are set afterwards, on each click.
				mUnbindConfirmDialog.show();
				mUnbindConfirmDialog.setDialogTitle(getResources().getString(R.string.s_device_unbind_confirm_title));
				mUnbindConfirmDialog.setDialogContent(getResources().getString(R.string.s_device_unbind_confirm_content));
				mUnbindConfirmDialog.setDialogPositiveText(getResources().getString(R.string.s_device_unbind_positive));
				mUnbindConfirmDialog.setDialogNegativeText(getResources().getString(R.string.s_device_unbind_negative));
			}
		});	

		mUnbindConfirmDialog.setOnConfirmDialogClickListener(new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onPositiveClick() {
				// Confirming the unbind does not release the device here; it only opens the second
				// dialog about deleting data.
				mDeleteDataConfirmDialog.show();
				mDeleteDataConfirmDialog.setDialogTitle(getResources().getString(R.string.s_device_unbind_confirm_title));
				mDeleteDataConfirmDialog.setDialogContent(getResources().getString(R.string.s_device_delete_data_confirm_content));
				mDeleteDataConfirmDialog.setDialogPositiveText(getResources().getString(R.string.s_device_delete_data_positive));
				mDeleteDataConfirmDialog.setDialogNegativeText(getResources().getString(R.string.s_device_delete_data_negative));
			}
			
			@Override
			public void onNagativeClick() {
			}
		});
		
		mDeleteDataConfirmDialog.setOnConfirmDialogClickListener(new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onPositiveClick() {
				// Both buttons of the second dialog call releaseBound; only the flag differs, true
				// from the delete-data positive button and false from the negative one.
				mDeviceBoundPresenter.releaseBound(true);
			}
			
			@Override
			public void onNagativeClick() {
				mDeviceBoundPresenter.releaseBound(false);
			}
		});
	}

	@Override
	public void renameSuccess(String newAlias) {
		// The name row is shown again in case it was hidden while unbound, and the dialog is
		// closed only after a successful rename.
		mDeviceName.setVisibility(View.VISIBLE);
		mDeviceName.setText(newAlias);
		mRenameDialog.dismiss();
	}

	@Override
	public void resetView() {
		// A non-blank MAC address in the user info counts as bound; this one check picks every
		// view state below.
		if (!StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())) {
			mBoundArea.setVisibility(View.VISIBLE);
			mTitleBar.setRightVisible(View.GONE);
			mDeviceName.setVisibility(View.VISIBLE);
			mDeviceInfoName.setText(getResources().getString(R.string.s_device_has_device));
			try {
				// The alias is looked up by MAC address; if no row exists, mDeviceName keeps
				// whatever text it had before.
				DeviceAlias deviceAlias = DBController.getDeviceAlias(BaseApplication.getInstance().getUserInfo().getMacAddress());
				if (deviceAlias != null) {
					mDeviceName.setText(deviceAlias.getAlias());
				}
			} catch (DbException e) {
				// A database error is only printed, and the rest of the page is still filled.
				e.printStackTrace();
			}
		} else {
			mBoundArea.setVisibility(View.GONE);
			mTitleBar.setRightVisible(View.VISIBLE);
			mDeviceName.setVisibility(View.GONE);
			mDeviceInfoName.setText(getResources().getString(R.string.s_device_no_device));
		}
		// Set in both states, so the firmware text shows whatever the user info holds even when no
		// device is bound.
		mFirmWareVersion.setText(BaseApplication.getInstance().getUserInfo().getDeviceVersion());
	}
}
