package mvp.torsatro.fitzer.view.device;

import android.bluetooth.BluetoothDevice;

import com.common.base.IBaseListener;

/**
 * View for the device scan screen. It covers list updates, connect progress and the bind success
 * dialog.
 */
public interface IDeviceScanView extends IBaseListener {

  /**
   * show dialog of bound success
   */
  void showBoundSuccessDialog();

  /**
   * show dialog of connecting to device
   * @param mac on view show the mac of device
   * @param process the rate of processing
   */
  void showConfigConnectDialog(int process, String mac);


  /**
   * the view of the end of the refresh
   */
  void refreshFinish();

  /**
   * add or change the device of device list
   * @param device device entity
   */
  void initDeviceList(BluetoothDevice device);


  /**
   * Counterpart to refreshFinish.
   */
  void setRefreshing();


  void stopScan();
}
