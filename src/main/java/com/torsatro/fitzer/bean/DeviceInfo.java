/*
 * Plain holder that pairs a device name with its Bluetooth MAC address; both fields are null until
 * their setters are called.
 */
package com.torsatro.fitzer.bean;

/**
 * 类名:  DeviceInfo
 * 类描述:  设备信息
 */
public class DeviceInfo {

	//设备名
	private String mDeviceName;
	//蓝牙地址
	private String mDeviceMac;
	
	
	public String getmDeviceName() {
		return mDeviceName;
	}
	public void setmDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}
	public String getmDeviceMac() {
		return mDeviceMac;
	}
	public void setmDeviceMac(String mDeviceMac) {
		this.mDeviceMac = mDeviceMac;
	}
	
	
	
	
}
