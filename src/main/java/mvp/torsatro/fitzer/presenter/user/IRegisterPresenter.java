/*
 * The one action a registration screen hands off: submitting the filled form.
 */
package mvp.torsatro.fitzer.presenter.user;

import java.util.Map;

public interface IRegisterPresenter {
	
	void registerClick(Map<String, String> params);
	
}
