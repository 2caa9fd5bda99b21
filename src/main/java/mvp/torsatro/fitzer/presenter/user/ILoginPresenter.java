/*
 * Actions a login screen hands off: back, register, login, forgotten password.
 */
package mvp.torsatro.fitzer.presenter.user;

public interface ILoginPresenter {
	
	void goBack();
	
	void register();
	
	void login(String phoneNo, String pwd);
	
	void forgotPwd();
}
