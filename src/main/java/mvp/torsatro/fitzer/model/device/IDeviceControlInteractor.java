package mvp.torsatro.fitzer.model.device;

/**
 * 这里是设备与服务端的交互. 比如绑定成功后保存当前绑定时间和设备的版本
 */
public interface IDeviceControlInteractor {

    /** 保存设备的版本信息 */
    void saveVersionInfo(String versonInfo, IDeviceControlRequestCallBack callBack);

    /** 设备绑定成功后保存设备信息. 在线的保存在线模式下的绑定时间和mac地址, 而离线模式直接保存数据库.*/
    void saveDataAfterBoundSuccess(String deviceAddress, IDeviceControlRequestCallBack callBack);
}
