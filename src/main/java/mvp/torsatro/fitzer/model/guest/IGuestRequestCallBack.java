/*
 * Receives asynchronous guest results: the key fetch and the login each report success, a hint
 * text and a payload; a separate method signals expired cookies.
 */
package mvp.torsatro.fitzer.model.guest;

public interface IGuestRequestCallBack {
    /**
     * 从服务端获取公钥的回调
     */
    public void getModulusAndExponentResult(boolean isSuccess, String hintText, Object params);
    
    /**
     * cookieStore过期了
     */
    public void cookieStoreBeOverdue();

    /**
     * 登录服务器的回调
     */
    public void loginServerResult(boolean isSuccess, String hintText, Object params);
}
