package mvp.torsatro.fitzer.model.device;

/**
 * 解除绑定的一些回调方法.
 */
public interface IDeviceBoundRequestCallBack {

    /** 解除绑定的回调结果 */
    void unboundRequestCallBack(boolean isSuccess, boolean isClearAllData, String hintText);

    /** 设备重命名的结果*/
    void deviceRenameRequestCallBack(boolean isSuccess, String newAlias);
}
