/*
 * Drives BLE scanning, connecting and the binding command exchange for a device screen. It reports
 * to an IBaseListener, and makes scan-specific calls only when that listener is also an
 * IDeviceScanView. Every device command goes through the shared BLEServiceHelper service after a
 * null check on it. Four Handlers hold timeouts that close the link if a step stalls; releaseTimer
 * clears them. Binding data is saved by boundSuccess under the MAC that showConfigConnectDialog
 * last recorded. The interactor answers in boundSuccessCallBack, which either sends a time sync
 * and then, 250 ms later, a clear-data command, or closes the link. The screen is finished either
 * by saveVersionRequestCallBack or by getVersion's 2 s fallback.
 */
package mvp.torsatro.fitzer.presenter.device.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.activity.BoundDeviceActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EBoundSuccess;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.BlueToothInstruction;
import com.torsatro.keefit.R;

import java.util.Timer;
import java.util.TimerTask;

import mvp.torsatro.fitzer.model.device.IDeviceControlInteractor;
import mvp.torsatro.fitzer.model.device.IDeviceControlRequestCallBack;
import mvp.torsatro.fitzer.model.device.impl.DeviceControlInteractor;
import mvp.torsatro.fitzer.presenter.device.IDeviceControlPresenter;
import mvp.torsatro.fitzer.view.device.IDeviceScanView;

public class DeviceControlPresenter implements IDeviceControlPresenter,
		IDeviceControlRequestCallBack{
	/**
	 * Each Handler is bound to the looper of the thread that builds the presenter, so its delayed
	 * runnables run on that thread. This one holds the disconnect timeout armed by boundtimeOut,
	 * which boundSuccess and releaseTimer remove.
	 */
	private Handler mBoundtimeOut = new Handler();
	private Handler mTimer = new Handler();
	/**
	 * Holds the 25 s connect timeout armed by both connect methods. sendBoundOrder,
	 * sendSyncTimeOrder, sendGetDataOrder, openCapture and openHeart remove it, so a device that
	 * gets a command in time keeps its link.
	 */
	private Handler mTimerBonud = new Handler();
	/**
	 * Holds getVersion's 2000 ms closing step; only releaseTimer removes it.
	 */
	private Handler mTimerVerson = new Handler();
	/**
	 * 25000 ms, that is 25 s, used by both connect timeouts and by the bind timeout.
	 */
	private static final int CONNECT_ALLOW_TIME = 25000;
	private BluetoothAdapter mBluetoothAdapter;
	private int mScanTimeMillis;
	private IDeviceControlInteractor mControlInteractor;
	private IBaseListener mBaseListenerw;
	private Activity mActivity;
	/**
	 * Address last passed to showConfigConnectDialog while the listener is an IDeviceScanView.
	 * boundSuccess saves under it, so that dialog call has to come first or the field's initial
	 * value is used.
	 */
	private String mMac = "";
	public DeviceControlPresenter(Activity activity, IBaseListener baseListener) {
		mBaseListenerw = baseListener;
		mActivity = activity;
		mControlInteractor = new DeviceControlInteractor();
		final BluetoothManager bluetoothManager = (BluetoothManager) mActivity
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// The adapter is fetched once here and reused by scanDevice, stopScanDevice and
		// connectDevice.
		mBluetoothAdapter = bluetoothManager.getAdapter();
	}

	/**
	 * Tasks started with java.util.Timer and the Handler created inside boundSuccessCallBack are
	 * not on these four handlers, so they are not cancelled here.
	 */
	@Override
	public void releaseTimer() {
		if (mBoundtimeOut != null) {
			// Runnables posted with postDelayed are queued as messages with what 0, so
			// removeMessages(0) drops every pending timeout on the handler.
			mBoundtimeOut.removeMessages(0);
		}
		if (mTimer != null) {
			mTimer.removeMessages(0);
		}
		if (mTimerBonud != null) {
			mTimerBonud.removeMessages(0);
		}
		if (mTimerVerson != null) {
			mTimerVerson.removeMessages(0);
		}
	}

	@Override
	public void connectDeviceOfBound(EBLEService.BLEType bleType, int enableGATTInt,
			String macAddress) {
		mBaseListenerw.showProgressDialog();
		mBaseListenerw.showToast(BaseApplication.getInstance().getResources()
				.getString(R.string.tt_click_bound));
		if (BLEServiceHelper.getInstance().getService() != null) {
			BLEServiceHelper.getInstance().getService()
					.connect(bleType, macAddress);
			// If no command removes this within 25 s, the progress dialog is dismissed and the
			// link is closed.
			mTimerBonud.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBaseListenerw.dismissProgressDialog();
					if (BLEServiceHelper.getInstance().getService() != null) {
						BLEServiceHelper.getInstance().getService()
								.disconnectAndClose();
					}
				}
			}, CONNECT_ALLOW_TIME);
		}
	}

	@Override
	public void connectDevice(EBLEService.BLEType bleType, String macAddress) {
		// This only asks the user to turn Bluetooth on and does not wait for the answer, so the
		// connect below is attempted either way.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mBaseListenerw.goToActivityForResult(enableBtIntent,
					Constants.REQUEST_BLE_ENABLE);
		}
		if (BLEServiceHelper.getInstance().getService() != null) {
			BLEServiceHelper.getInstance().getService()
					.connect(bleType, macAddress);
			// The same 25 s connect timeout as in connectDeviceOfBound, but it does not dismiss a
			// dialog.
			mTimerBonud.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (BLEServiceHelper.getInstance().getService() != null) {
						BLEServiceHelper.getInstance().getService()
								.disconnectAndClose();
					}
				}
			}, CONNECT_ALLOW_TIME);
		}
	}

	@Override
	public void toBoundDeviceActivity(String deviceName, String deviceAddress) {
		Bundle extras = new Bundle();
		extras.putString("deviceName", deviceName);
		extras.putString("macAddress", deviceAddress);
		mBaseListenerw.setBundle(extras);
		mBaseListenerw.goToActivity(BoundDeviceActivity.class);
	}

	@Override
	public void scanDevice(int second) {
		// Seconds become milliseconds; for example, scanDevice(10) waits 10000 ms before asking
		// the view to stop.
		mScanTimeMillis = second * 1000;
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mBaseListenerw.goToActivityForResult(enableBtIntent,
					Constants.REQUEST_BLE_ENABLE);
		}
		// The scan starts even while the enable request above is still open.
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		mTimer.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stopping is left to the view's stopScan. If the listener is not an
				// IDeviceScanView, this timer does not end the scan.
				if (mBaseListenerw instanceof IDeviceScanView) {
					((IDeviceScanView) mBaseListenerw).stopScan();
				}
			}
		}, mScanTimeMillis);
	}

	@Override
	public void stopScanDevice() {
		// The same callback instance given to startLeScan must be passed here for the adapter to
		// match the scan it stops.
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
		if (mBaseListenerw instanceof IDeviceScanView) {
			((IDeviceScanView) mBaseListenerw).refreshFinish();
		}
	}

	/**
	 * Scan results can arrive off the UI thread, so each device is posted to the activity's UI
	 * thread before reaching the view's list. Every sighting is passed on, including repeats of
	 * one device.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mBaseListenerw instanceof IDeviceScanView) {
						((IDeviceScanView) mBaseListenerw).initDeviceList(device);
					}
				}
			});
		}

	};

	@Override
	public void refreshData() {
		if (mBaseListenerw instanceof IDeviceScanView) {
			((IDeviceScanView) mBaseListenerw).setRefreshing();
		}
	}

	@Override
	public void readBoundCharacteristicData() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			BLEServiceHelper
					.getInstance()
					.getService()
					.readCharacteristic(true, 1,
							EBLEService.BLEType.BOUND_DEVICE);
		}
	}

	@Override
	public void showConfigConnectDialog(int position, String deviceAddress) {
		if (mBaseListenerw instanceof IDeviceScanView) {
			// mMac changes only when the listener is an IDeviceScanView, the same condition
			// boundSuccess checks before saving with it.
			mMac = deviceAddress;
			((IDeviceScanView) mBaseListenerw).showConfigConnectDialog(
					position, deviceAddress);
		}
	}

	@Override
	public void boundtimeOut() {
		// Each call posts another 25 s timeout; boundSuccess removes all pending ones through
		// removeMessages(0).
		mBoundtimeOut.postDelayed(new Runnable() {
			@Override
			public void run() {
				mBaseListenerw.dismissProgressDialog();
				if (BLEServiceHelper.getInstance().getService() != null) {
					BLEServiceHelper.getInstance().getService()
							.disconnectAndClose();
				}
			}
		}, CONNECT_ALLOW_TIME);
	}

	@Override
	public void sendBoundOrder() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			// The 25 s connect timeout is removed first so it cannot close the link while this
			// command is handled.
			mTimerBonud.removeMessages(0);
			BLEServiceHelper
					.getInstance()
					.getService()
					.writeData(
							true,
							1,
							EBLEService.BLEType.BOUND_DEVICE,
							BlueToothInstruction
									.boundDeviceOrder(0));
		}
	}

	@Override
	public void sendSyncTimeOrder() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			mTimerBonud.removeMessages(0);
			BLEServiceHelper
					.getInstance()
					.getService()
					.writeData(false, 7, EBLEService.BLEType.SYNC_TIME,
							BlueToothInstruction.setSyncTime());
			// sendGetDataOrder runs 1000 ms later on the Timer's own background thread, not the
			// handler thread, and each call creates a new Timer.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					sendGetDataOrder();
				}
			}, 1000);
		}
	}

	@Override
	public void sendGetDataOrder() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			mTimerBonud.removeMessages(0);
			BLEServiceHelper.getInstance().getService()
					.writeData(true, 2, EBLEService.BLEType.GET_DATA_ORDER, BlueToothInstruction.getDataOrder());
		}
	}

	@Override
	public void boundSuccess() {
		// The dialog is dismissed even when the service is null; in that case nothing is saved and
		// the bind timeout stays armed.
		mBaseListenerw.dismissProgressDialog();
		if (BLEServiceHelper.getInstance().getService() != null) {
			mBoundtimeOut.removeMessages(0);
			if (mBaseListenerw instanceof IDeviceScanView) {
				// The interactor's answer comes back through boundSuccessCallBack.
				mControlInteractor.saveDataAfterBoundSuccess(mMac, this);
			}
		}
	}
	

	@Override
	public void boundSuccessCallBack(boolean isSuccess, String msg) {
		mBaseListenerw.dismissProgressDialog();
		if (isSuccess) {
			((IDeviceScanView) mBaseListenerw).showBoundSuccessDialog();
			if (BLEServiceHelper.getInstance().getService() != null) {
				// 同步时间
				BLEServiceHelper
						.getInstance()
						.getService()
						.writeData(false, 7,
								EBLEService.BLEType.SYNC_TIME,
								BlueToothInstruction.setSyncTime());
				// The clear-data write goes out 250 ms after the time-sync write, so the two
				// commands are sent one after the other.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						BLEServiceHelper
								.getInstance()
								.getService()
								.writeData(
										true,
										4,
										EBLEService.BLEType.CLEAN_DATA,
										BlueToothInstruction.clearBluetoothData());
					}
				}, 250);
			}
		} else {
			// On failure the message is shown and the link closed, so binding has to start again
			// from a new connection.
			mBaseListenerw.showToast(msg);
			if (BLEServiceHelper.getInstance().getService() != null) {
				BLEServiceHelper.getInstance().getService()
						.disconnectAndClose();
			}
		}

	}

	@Override
	public void sendSyncOfBoundDataOrder() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			// The write runs 250 ms later on a new Timer's thread and sends the user info that
			// BaseApplication holds at that moment.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					BLEServiceHelper
							.getInstance()
							.getService()
							.writeData(
									true,
									5,
									EBLEService.BLEType.BOUND_SYNC,
									BlueToothInstruction
											.synchronousDataToBlueTooth(BaseApplication
													.getInstance().getUserInfo()));
				}
			}, 250);
		}
	}

	@Override
	public void sendSyncDataOrder() {
		// It does the same as sendSyncOfBoundDataOrder, but the write carries the SYNC type
		// instead of BOUND_SYNC.
		if (BLEServiceHelper.getInstance().getService() != null) {
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					BLEServiceHelper
							.getInstance()
							.getService()
							.writeData(
									true,
									5,
									EBLEService.BLEType.SYNC,
									BlueToothInstruction
											.synchronousDataToBlueTooth(BaseApplication
													.getInstance().getUserInfo()));
				}
			}, 250);
		}

	}

	@Override
	public void getVersion() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			BLEServiceHelper.getInstance().getService()
					.writeData(true, 6, EBLEService.BLEType.GET_VERSION, BlueToothInstruction.getBleVersion());
			// If this is still pending after 2000 ms, it posts EBoundSuccess, dismisses the
			// dialog, closes the link and finishes the view. saveVersionRequestCallBack does not
			// remove it; only releaseTimer does.
			mTimerVerson.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBaseListenerw.postEvent(new EBoundSuccess());
					mBaseListenerw.dismissProgressDialog();
					BLEServiceHelper.getInstance().getService()
							.disconnectAndClose();
					mBaseListenerw.finish();
				}
			}, 2000);
		}
	}

	@Override
	public void openCapture() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			mTimerBonud.removeMessages(0);
			BLEServiceHelper.getInstance().getService()
					.writeData(true, 9, EBLEService.BLEType.GET_CAPTURE, BlueToothInstruction.getCapture());
		}
	}

	@Override
	public void openHeart() {
		if (BLEServiceHelper.getInstance().getService() != null) {
			mTimerBonud.removeMessages(0);
			BLEServiceHelper.getInstance().getService()
					.writeData(true, 10, EBLEService.BLEType.GET_HEART, BlueToothInstruction.openHeart());
		}
	}

	@Override
	public void getVerisonSuccess(String version) {
		// The version is stored through the interactor, which answers in
		// saveVersionRequestCallBack.
		mControlInteractor.saveVersionInfo(version, this);
	}

	@Override
	public void saveVersionRequestCallBack(boolean isSuccess) {
			// These closing steps run whether or not the save succeeded, and unlike getVersion's
			// fallback they leave the link open.
			mBaseListenerw.postEvent(new EBoundSuccess());
			mBaseListenerw.dismissProgressDialog();
			mBaseListenerw.finish();
		
	}

}
