/*
 * A lazily created singleton that reaches the Bluetooth LE service and its service connection
 * through the application object. It keeps no Bluetooth state of its own.
 */
package com.torsatro.fitzer.service;

import com.torsatro.fitzer.app.BaseApplication;

public class BLEServiceHelper {
	private static BLEServiceHelper mInstance;

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static BLEServiceHelper getInstance() {
		if (mInstance == null) {
			synchronized (BLEServiceHelper.class) {
				if (mInstance == null) {
					mInstance = new BLEServiceHelper();
				}
			}
		}
		return mInstance;
	}
	
	public BluetoothLeService getService() {
		return BaseApplication.getInstance().getBluetoothLeService();
	}
	public void UnBindService(){
		BaseApplication.getInstance().unbindService(BaseApplication.getInstance().getServiceConnection());
	}

}
