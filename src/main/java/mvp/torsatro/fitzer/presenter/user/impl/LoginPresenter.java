/*
 * Runs the login flow for a login screen. After the phone and password are checked, it logs in at
 * once if the persistent cookie store holds cookies. Otherwise it first runs a guest handshake: it
 * fetches a modulus and exponent, calls loginServer, and then logs in with the credentials it
 * kept. On success the user record is stored in the application object, shared preferences and the
 * database. The view then opens the profile, goal or home screen, based on two preference flags.
 * The presenter serves as the callback for both interactors it calls.
 */
package mvp.torsatro.fitzer.presenter.user.impl;

import com.common.util.SharePreUtil;
import com.common.util.lang.DateUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.activity.MyProfileActivity;
import com.torsatro.fitzer.activity.RegisterActivity;
import com.torsatro.fitzer.activity.WorkoutGoalActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.UserFormBlank;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.Map;

import mvp.torsatro.fitzer.model.guest.IGuestInteractor;
import mvp.torsatro.fitzer.model.guest.IGuestRequestCallBack;
import mvp.torsatro.fitzer.model.guest.impl.GuestInteractor;
import mvp.torsatro.fitzer.model.user.ILoginInteractor;
import mvp.torsatro.fitzer.model.user.ILoginRequestCallBack;
import mvp.torsatro.fitzer.model.user.IUserInteractor;
import mvp.torsatro.fitzer.model.user.impl.LoginInteractor;
import mvp.torsatro.fitzer.model.user.impl.UserInteractor;
import mvp.torsatro.fitzer.presenter.user.ILoginPresenter;
import mvp.torsatro.fitzer.view.user.ILoginView;

public class LoginPresenter implements ILoginPresenter, ILoginRequestCallBack, IGuestRequestCallBack{
	
	/**
	 * These hold the credentials across the asynchronous handshake and are reset to empty once
	 * loginServerResult uses them.
	 */
	private String mPhoneNo = "";
	private String mPwd = "";
	
	private ILoginView mLoginView;
	private IUserInteractor mUserInteractor;
	private ILoginInteractor mLoginInteractor;
	private IGuestInteractor mGuestInteractor;
	
	public LoginPresenter(ILoginView LoginView){
		this.mLoginView = LoginView;
		mUserInteractor = new UserInteractor();
		mLoginInteractor = new LoginInteractor();
		mGuestInteractor = new GuestInteractor();
	}

	@Override
	public void goBack() {
		mLoginView.finish();
	}

	@Override
	public void register() {
		mLoginView.goToActivity(RegisterActivity.class);
	}
	
	@Override
	public void login(String phoneNo, String pwd) {

		if (StringUtils.isBlank(phoneNo)) {
			mLoginView.startLoginFailAnim(UserFormBlank.ACCOUNT_IS_BLANK);
		} else if (StringUtils.isBlank(pwd)) {
			mLoginView.startLoginFailAnim(UserFormBlank.PASSWORD_IS_BLANK);
		} else {
			mPhoneNo = phoneNo;
			mPwd = pwd;
			// Half progress marks requests in flight; each failure callback sets it back to 0.
			mLoginView.setLoginButtonProgress(50.0f);
			// With no cookies there is no session yet, so the handshake runs first, and
			// loginServerResult later sends the credentials saved above.
			if (BaseApplication.getPersistentCookieStore().getCookies().size() <= 0) {
				mGuestInteractor.getModulusAndExponent(this);
			} else {
				mLoginInteractor.loginApp(phoneNo, pwd, this);
			}
		}
	}

	@Override
	public void forgotPwd() {
		
	}
	
	/**
	 * The id is written to shared preferences under Params.USER_ID and to the application object.
	 */
	private void saveUserIdToApp(SynchroData userInfo){
		Long userId = userInfo.getUserId();
		SharePreUtil.getAppInstance(BaseApplication.getInstance()).
				saveLongPresByKey(Params.USER_ID, userId);
		BaseApplication.getInstance().setUserId(userId);
	}
	
	private void saveUserInfoToApp(SynchroData userInfo){
		BaseApplication.getInstance().setUserInfo(userInfo);
	}
	
	/**
	 * A DbException is printed and swallowed, so the login still goes on to navigation.
	 */
	private void saveUserInfoToDb(SynchroData userInfo){
		try {
			mUserInteractor.saveOrUpdateUserInfo(BaseApplication.getInstance(), userInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The handshake restarts here; the follow-up loginApp in loginServerResult runs only while
	 * mPhoneNo and mPwd are still set.
	 */
	@Override
	public void cookieStoreBeOverdue() {
		mGuestInteractor.getModulusAndExponent(this);
	}
	
	@Override
	public void getModulusAndExponentResult(boolean isSuccess, String msg,
			Object data) {
		if (isSuccess) {
			// Only a Map result goes on to loginServer.
			if (data instanceof Map<?, ?>) {
				mGuestInteractor.loginServer((Map) data, this);
			}
		} else {
			mLoginView.setLoginButtonProgress(0.0f);
			mLoginView.showToast(msg);
		}
	}

	@Override
	public void loginServerResult(boolean isSuccess, String msg,
			Object data) {
		if (isSuccess) {
			// After this single use the credentials are cleared, so a later loginServerResult with
			// no new login() call does not log in again.
			if (!StringUtils.isBlank(mPhoneNo) && !StringUtils.isBlank(mPwd)) {
				mLoginInteractor.loginApp(mPhoneNo, mPwd, this);
				mPhoneNo = "";
				mPwd = "";
			}
		} else {
			mLoginView.showToast(msg);
			mLoginView.setLoginButtonProgress(0.0f);
		}
	}

	@Override
	public void loginAppResult(boolean isSuccess, String msg,
			Object data, SynchroData userInfo) {
		if (isSuccess) {
			if (userInfo != null) {
				if (!StringUtils.isBlank(userInfo.getBindingTime())) {
					// bindingTime arrives as milliseconds since the epoch in text form and is
					// replaced by hour-precision text before it is stored.
					String date = DateUtil.format(new Date(Long.parseLong(userInfo.getBindingTime())), "yyyy-MM-dd HH");
					userInfo.setBindingTime(date);
				}
				// The record goes to memory first, then the id to preferences, then the database.
				saveUserInfoToApp(userInfo);
				saveUserIdToApp(userInfo);
				saveUserInfoToDb(userInfo);
				
				/** 根据资料和目标的填写情况进入对应界面 */
				if (!BaseApplication.getInstance().getSharePreUtil()
						.getBooleanPresByKey(Params.PROFILE_FILLED_KEY, false)) {
					mLoginView.goToActivity(MyProfileActivity.class);
				} else if (!BaseApplication.getInstance().getSharePreUtil()
						.getBooleanPresByKey(Params.GOAL_FILLED_KEY, false)) {
					mLoginView.goToActivity(WorkoutGoalActivity.class);
				} else {
					mLoginView.goToActivity(HomeActivity.class);
				}
				// The login screen closes whichever next screen opens; a successful result with
				// null userInfo skips all of this.
				mLoginView.finish();
			}
		} else {
			mLoginView.showToast(msg);
			mLoginView.setLoginButtonProgress(0.0f);
		}
	}
}
