/*
 * Checks a registration form field by field and reports only the first problem it finds through a
 * fail animation. A valid form is registered at once if cookies exist. Otherwise a guest handshake
 * runs first, and the form kept in mParams is registered when it succeeds. The register result
 * shows a toast, resets the button and closes the screen only on success.
 */
package mvp.torsatro.fitzer.presenter.user.impl;

import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.UserFormBlank;

import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.model.guest.IGuestInteractor;
import mvp.torsatro.fitzer.model.guest.IGuestRequestCallBack;
import mvp.torsatro.fitzer.model.guest.impl.GuestInteractor;
import mvp.torsatro.fitzer.model.user.IRegisterInterator;
import mvp.torsatro.fitzer.model.user.IRegisterRequestCallBack;
import mvp.torsatro.fitzer.model.user.impl.RegisterInteractor;
import mvp.torsatro.fitzer.presenter.user.IRegisterPresenter;
import mvp.torsatro.fitzer.view.user.IRegisterView;

public class RegisterPresenter implements IRegisterPresenter,
		IGuestRequestCallBack, IRegisterRequestCallBack {

	/**
	 * This keeps the form from registerClick for use by loginServerResult after the handshake.
	 */
	private Map<String, String> mParams;

	private IRegisterView mRegisterView;
	private IRegisterInterator mRegisterInterator;
	private IGuestInteractor mGuestInteractor;

	public RegisterPresenter(IRegisterView registerView) {
		this.mRegisterView = registerView;
		mRegisterInterator = new RegisterInteractor();
		mGuestInteractor = new GuestInteractor();
	}

	@Override
	public void registerClick(Map<String, String> params) {
		// Each click starts from an empty map, so a click that fails the checks leaves nothing to
		// register.
		mParams = new HashMap<String, String>();
		// The checks run in order: account, pwd, configPwd, phone, email, nikeName. For example, a
		// blank pwd and a blank email report only PASSWORD_IS_BLANK.
		if (StringUtils.isBlank(params.get("account"))) {
			mRegisterView.startRegisterFailAnim(UserFormBlank.ACCOUNT_IS_BLANK);
		} else if (StringUtils.isBlank(params.get("pwd"))) {
			mRegisterView.startRegisterFailAnim(UserFormBlank.PASSWORD_IS_BLANK);
		} else if (StringUtils.isBlank(params.get("configPwd"))) {
			mRegisterView
					.startRegisterFailAnim(UserFormBlank.CONFIG_PASSWORD_IS_BLANK);
		} else if (StringUtils.isBlank(params.get("phone"))) {
			mRegisterView.startRegisterFailAnim(UserFormBlank.PHONE_IS_BLANK);
		} else if (StringUtils.isBlank(params.get("email"))) {
			mRegisterView.startRegisterFailAnim(UserFormBlank.EMAIL_IS_BLANK);
		} else if (StringUtils.isBlank(params.get("nikeName"))) {
			mRegisterView
					.startRegisterFailAnim(UserFormBlank.NIKE_NAME_IS_BLANK);
		} else if (!params.get("pwd").equals(params.get("configPwd"))) {
			mRegisterView
					.startRegisterFailAnim(UserFormBlank.PASSWORD_DIFFRENT_CONFIG_PASSWORD);
		} else {
			mRegisterView.setRegisterButtonProgress(50.0f);
			mParams = params;
			// With no cookies, the guest handshake runs before registering, using mParams set just
			// above.
			if (BaseApplication.getPersistentCookieStore().getCookies().size() <= 0) {
				mGuestInteractor.getModulusAndExponent(this);
			} else {
				mRegisterInterator.register(params, this);
			}
		}

	}

	@Override
	public void registerAppResult(boolean isSuccess, String msg,
			Object data) {
		// Both outcomes show the message and reset the button.
		mRegisterView.showToast(msg);
		mRegisterView.setRegisterButtonProgress(0.0f);
		if (isSuccess) {
			mRegisterView.finish();
		}
	}

	@Override
	public void getModulusAndExponentResult(boolean isSuccess, String msg,
			Object data) {
		if (isSuccess) {
			if (data instanceof Map<?, ?>) {
				mGuestInteractor.loginServer((Map) data, this);
			}
		} else {
			mRegisterView.setRegisterButtonProgress(0.0f);
			mRegisterView.showToast(msg);
		}
	}

	@Override
	public void loginServerResult(boolean isSuccess, String msg,
			Object data) {
		if (isSuccess) {
			// This uses the form stored by registerClick, since the handshake callbacks carry no
			// form data.
			mRegisterInterator.register(mParams, this);
		} else {
			mRegisterView.setRegisterButtonProgress(0.0f);
			mRegisterView.showToast(msg);
		}
	}

	@Override
	public void cookieStoreBeOverdue() {
		// mParams is never cleared, so after this handshake succeeds the same form is registered
		// again.
		mGuestInteractor.getModulusAndExponent(this);
	}
}
