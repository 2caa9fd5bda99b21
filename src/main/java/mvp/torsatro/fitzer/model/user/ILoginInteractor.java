/*
 * Contract for logging in with an account and password, with the outcome delivered asynchronously
 * to an ILoginRequestCallBack.
 */
package mvp.torsatro.fitzer.model.user;

public interface ILoginInteractor {

	/**
	 * 
	 * @Explaintion 登录APP
	 * @param account
	 * @param pwd
	 * @param callBack
	 */
	void loginApp(String account, String pwd,
			ILoginRequestCallBack callBack);
}
