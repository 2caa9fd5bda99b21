/*
 * Handles unbinding and renaming a device. Each request goes to a DeviceBoundInteractor with this
 * presenter as the callback, and the interactor's answers update the view. Unbinding shows a
 * progress dialog, deletes the cached data for the user's MAC, then asks the interactor to unbind.
 * On success it releases the stored device info, resets the view and posts EUnBoundSuccess.
 */
package mvp.torsatro.fitzer.presenter.device.impl;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.event.EUnBoundSuccess;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.DBController;
import com.lidroid.xutils.exception.DbException;

import mvp.torsatro.fitzer.model.device.IDeviceBoundInteractor;
import mvp.torsatro.fitzer.model.device.IDeviceBoundRequestCallBack;
import mvp.torsatro.fitzer.model.device.impl.DeviceBoundInteractor;
import mvp.torsatro.fitzer.presenter.device.IDeviceBoundPresenter;
import mvp.torsatro.fitzer.view.device.IDeviceBoundView;

public class DeviceBoundPresenter implements IDeviceBoundPresenter,IDeviceBoundRequestCallBack {
	private IDeviceBoundView mDeviceBoundView;
	private IDeviceBoundInteractor mDeviceBoundInteractor;
 
	public DeviceBoundPresenter(IDeviceBoundView deviceBoundView) {
		this.mDeviceBoundView = deviceBoundView;
		mDeviceBoundInteractor = new DeviceBoundInteractor();
	}

	@Override
	public void renameDevice(String deviceName) {
		// The result arrives in deviceRenameRequestCallBack, because this presenter is passed as
		// the callback.
		mDeviceBoundInteractor.saveDeviceNewName(deviceName,this);
	}

	@Override
	public void releaseBound(boolean isClearAllData) {
		mDeviceBoundView.showProgressDialog();
		try {
			// Cached data for the user's current MAC is deleted before the unbind request,
			// whatever that request's outcome. A database error is only printed, and the unbind
			// still goes ahead.
			DBController.deleteCacheData(BaseApplication.getInstance().getUserInfo().getMacAddress());
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The login-mode flag and isClearAllData go to the interactor, whose answer arrives in
		// unboundRequestCallBack.
		mDeviceBoundInteractor.unBoundDevice(ConfigFile.isLoginMode(),isClearAllData, this);
	}

	@Override
	public void unboundRequestCallBack(boolean isSuccess,boolean isClearAllData, String msg) {
		// The message is shown and the dialog closed for both outcomes. Device info is released,
		// the view reset and EUnBoundSuccess posted only on success.
		mDeviceBoundView.showToast(msg);
		mDeviceBoundView.dismissProgressDialog();
		if (isSuccess) {
			mDeviceBoundInteractor.releaseDeviceInfo(isClearAllData);
			mDeviceBoundView.resetView();
			mDeviceBoundView.postEvent(new EUnBoundSuccess());
		}
	}

	@Override
	public void deviceRenameRequestCallBack(boolean isSuccess, String msg) {
		if (isSuccess) {
			// A successful rename hands the message to renameSuccess instead of showing a toast.
			mDeviceBoundView.renameSuccess(msg);
		}else {
			mDeviceBoundView.showToast(msg);
		}

	}

}
