/*
 * One-method callback through which TypeResultHelpler reports whether a server response succeeded.
 */
package mvp.torsatro.fitzer.model.guest;

public interface IGuestResultCallBack {
    
    /**
     * 从服务端返回的结果
     */
    public void serverResult(boolean isSuccess);
    
}
