package mvp.torsatro.fitzer.view.device;

import com.common.base.IBaseListener;

/**
 * View for a bound device. It can reset the shown device info and report a rename result.
 */
public interface IDeviceBoundView extends IBaseListener {

  /**
   * reset the device info on view
   */
  void resetView();


  /**
   * the bond of name is able to set to the server.
   * @param name 设备的原始名字
   */
  void renameSuccess(String name);
}
