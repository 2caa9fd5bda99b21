/*
 * Receives a login outcome. In LoginInteractor, synchroData holds the parsed user record only on
 * success, and object is always null.
 */
package mvp.torsatro.fitzer.model.user;

import com.torsatro.fitzer.bean.db.SynchroData;

public interface ILoginRequestCallBack {

	/**
	 * 
	 * @Explaintion 登录APP结果返回
	 * @param isSuccess
	 * @param message
	 * @param object
	 * @param synchroData
	 */
	void loginAppResult(boolean isSuccess, String message, Object object,
			SynchroData synchroData);
}
