package mvp.torsatro.fitzer.model.device;

/**
 * 这里是设备控制方面与服务端交互的一些回调事件
 */
public interface IDeviceControlRequestCallBack {
    /** 绑定成功的回调 */
    void boundSuccessCallBack(boolean isSuccess, String hintText);

    /** 保存版本信息的回调结果 */
    void saveVersionRequestCallBack(boolean isSuccess);
}
