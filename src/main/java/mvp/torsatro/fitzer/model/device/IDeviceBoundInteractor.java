/*
 * Declares the device-unbinding operations: clear stored device data, ask whether unbinding may
 * proceed online or offline, and rename the bound device, with results reported through
 * IDeviceBoundRequestCallBack.
 */
package mvp.torsatro.fitzer.model.device;

public interface IDeviceBoundInteractor {

    /**
     * 释放设备数据
     * @param isClearAll  是否全部清除
     */
    void releaseDeviceInfo(boolean isClearAll);

    /**
     * 在线模式的时候先解除与服务器的绑定，才能删除设备数据.
     * 离线模式的时候解除与设备的绑定，但是不能释设备的数据.这样在在線模式的時候如果再重新与该设备绑定，在线的数据与设备数据保持一致.
     * @param isClearAllData  是否将设备的数据清除
     */
    void unBoundDevice(boolean isLoginMode, boolean isClearAllData, IDeviceBoundRequestCallBack callBack);

    /**
     * 保存设备新的名称
     */
    void saveDeviceNewName(String alias, IDeviceBoundRequestCallBack callBack);
}
