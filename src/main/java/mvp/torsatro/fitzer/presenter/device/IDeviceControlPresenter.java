/*
 * Presenter contract for a BLE device screen: scanning, connecting, arming and clearing timeouts,
 * and sending the commands used with a bound device. Those commands cover binding, time sync, data
 * fetch, user-info sync, version query, capture and heart. It also has success hooks for binding
 * and for the version reply.
 */
package mvp.torsatro.fitzer.presenter.device;

import com.torsatro.fitzer.event.EBLEService;

public interface IDeviceControlPresenter {
	void releaseTimer();
	void connectDeviceOfBound(EBLEService.BLEType bleType, int enableGATTInt, String macAddress);
	void connectDevice(EBLEService.BLEType bleType, String macAddress);
	void scanDevice(int second);
	void stopScanDevice();
	void refreshData();
	void showConfigConnectDialog(int position,String address);
	void toBoundDeviceActivity(String deviceName,String macAddress);
	void readBoundCharacteristicData();
	void boundtimeOut();
	void sendBoundOrder();
	void sendSyncTimeOrder();
	void sendGetDataOrder();
	void boundSuccess();
	void sendSyncOfBoundDataOrder();
	void sendSyncDataOrder();
	void getVersion();
	void openCapture();
	void openHeart();
	void getVerisonSuccess(String version);
	
}
