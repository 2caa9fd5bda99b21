/*
 * Receives a registration outcome. RegisterInteractor always passes a message that can be shown to
 * the user, and always passes a null object.
 */
package mvp.torsatro.fitzer.model.user;

public interface IRegisterRequestCallBack {
	
	/**
	 * 
	 * @Explaintion 注册APP结果返回
	 * @param isSuccess
	 * @param message
	 * @param object
	 */
	void registerAppResult(boolean isSuccess,
			String message, Object object);
}
