/*
 * Declares guest operations: fetching the server's public key and logging in, each answering
 * through IGuestRequestCallBack.
 */
package mvp.torsatro.fitzer.model.guest;

import java.util.Map;

public interface IGuestInteractor {
    /**
     * 通过网络获取公钥
     */
    public void getModulusAndExponent(IGuestRequestCallBack requestCallBack);
    
    /**
     * 登录到服务器的实现
     */
    public void loginServer(Map<?, ?> mapParam, IGuestRequestCallBack requestCallBack);
}
