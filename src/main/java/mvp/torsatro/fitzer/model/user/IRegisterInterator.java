/*
 * Contract for registering from a loosely typed parameter map, with the outcome delivered to an
 * IRegisterRequestCallBack.
 */
package mvp.torsatro.fitzer.model.user;

import java.util.Map;

public interface IRegisterInterator {
	
	/**
	 * 
	 * @Explaintion 注册APP
	 * @param params
	 * @param callBack
	 */
	void register(Map<?, ?> params, 
			IRegisterRequestCallBack callBack);
}
