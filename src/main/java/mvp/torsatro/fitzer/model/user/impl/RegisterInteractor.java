/*
 * Registers a new account on the server and reports the outcome through IRegisterRequestCallBack.
 * Values are read from the untyped map under the keys account, pwd, nikeName, email and phone. The
 * password is hashed with MD5SHA.Md5Sha, and the remark is always sent empty. Replies follow the
 * same route as login: TypeResultHelpler.result decides whether the JSON message is read, and
 * known failure texts are mapped to their own localized messages.
 */
package mvp.torsatro.fitzer.model.user.impl;

import com.common.util.http.AsyncHttpHelper;
import com.common.util.security.MD5SHA;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.TypeResultHelpler;
import com.torsatro.keefit.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Map;

import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;
import mvp.torsatro.fitzer.model.user.IRegisterInterator;
import mvp.torsatro.fitzer.model.user.IRegisterRequestCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Explaintion 注册业务类
 */
public class RegisterInteractor implements IRegisterInterator {

	/**
	 * All user-facing texts are read once from resources in the constructor, so every callback
	 * carries a message ready to show, including on success.
	 */
	private String mRequestError;
	private String mRequestTimeOut;
	private String mRegisterSuccess;
	private String mAccountExist;
	private String mMobileExist;
	private String mEmailExist;

	public RegisterInteractor() {

		this.mRequestError = BaseApplication.getInstance().getString(
				R.string.tt_request_err);
		this.mRequestTimeOut = BaseApplication.getInstance().getString(
				R.string.tt_request_time_out);
		this.mRegisterSuccess = BaseApplication.getInstance().getString(
				R.string.tt_register_success);
		this.mAccountExist = BaseApplication.getInstance().getString(
				R.string.tt_account_exist);
		this.mMobileExist = BaseApplication.getInstance().getString(
				R.string.tt_mobile_exist);
		this.mEmailExist = BaseApplication.getInstance().getString(
				R.string.tt_email_exist);
	}

	@Override
	public void register(Map<?, ?> params, final IRegisterRequestCallBack callBack) {

		// Each map value is cast to String, so a non-String value throws ClassCastException before
		// any request is sent. The keys must match the spellings used here exactly.
		AsyncHttpHelper
				.getInstance()
				.addRequestUrl(Constants.DEVICE_REGISTER)
				.addRequestParams(Params.ACCOUNT, (String) params.get("account"))
				.addRequestParams(Params.PASSWORD, MD5SHA.Md5Sha((String) params.get("pwd")))
				.addRequestParams(Params.NICKNAME, (String) params.get("nikeName"))
				.addRequestParams(Params.EMAIL, (String) params.get("email"))
				.addRequestParams(Params.MOBILE, (String) params.get("phone"))
				.addRequestParams(Params.REMARK, "")
				.setCookieStore(MyCookieStore.cookieStore)
				.excuePost(new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						
						// A success status with no JSON body counts as a generic failure.
						if (response == null) {
							callBack.registerAppResult(false, mRequestError, null);
							return;
						}
						
						TypeResultHelpler.result(response.toString(),
								new IGuestResultCallBack() {

									@Override
									public void serverResult(boolean isSuccess) {

										// type and content are both read before branching. A reply
										// lacking either key goes to the JSONException handler,
										// even when type alone is "success".
										if (isSuccess) {
											try {
												String type = response
														.getJSONObject(
																"message")
														.getString("type");
												String content = response
														.getJSONObject(
																"message")
														.getString("content");
												
												if ("success".equals(type)) {

													callBack.registerAppResult(true, mRegisterSuccess, null);
												} else {
													
													// These are exact-text matches: account taken,
													// mobile number taken and email taken each get their
													// own message. Any other content gets the generic
													// error.
													if (content
															.equals("账号已存在")) {
														callBack.registerAppResult(false, mAccountExist, null);
													} else if (content
															.equals("手机号码已注册")) {
														callBack.registerAppResult(false, mMobileExist, null);
													} else if (content
															.equals("邮箱已注册")) {
														callBack.registerAppResult(false, mEmailExist, null);
													} else {
														callBack.registerAppResult(false, mRequestError, null);
													}
												}
											} catch (JSONException e) {

												e.printStackTrace();
												callBack.registerAppResult(false, mRequestError, null);
											}
										} else {
											// TypeResultHelpler rejected the reply, which is
											// reported here with the time-out text.
											callBack.registerAppResult(false, mRequestTimeOut, null);
										}
									}
								});
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						// The plain-text body is passed to TypeResultHelpler with a callback that
						// does nothing. Registration is therefore reported as the generic error
						// whatever TypeResultHelpler decides.
						TypeResultHelpler.result(responseString,
								new IGuestResultCallBack() {

									@Override
									public void serverResult(boolean isSuccess) {

									}
								});
						
						callBack.registerAppResult(false, mRequestError, null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A network error, or an error reply with a JSON body, lands here.
						callBack.registerAppResult(false, mRequestError, null);
					}
				});
	}
}
