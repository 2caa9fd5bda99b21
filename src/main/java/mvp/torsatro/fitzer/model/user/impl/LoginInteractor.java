/*
 * Logs a user in against the server and reports the result through ILoginRequestCallBack. The
 * password goes through MD5SHA.Md5Sha before it joins the POST, and the shared cookie store is
 * attached to the request. Every reply is first handed to TypeResultHelpler.result, and the JSON
 * message is read only when that reports success. Each branch in the handlers calls loginAppResult
 * once, always with a null object argument.
 */
package mvp.torsatro.fitzer.model.user.impl;

import com.common.util.http.AsyncHttpHelper;
import com.common.util.json.JsonTools;
import com.common.util.security.MD5SHA;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.TypeResultHelpler;
import com.torsatro.keefit.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;
import mvp.torsatro.fitzer.model.user.ILoginInteractor;
import mvp.torsatro.fitzer.model.user.ILoginRequestCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Explaintion 登录APP业务类
 */
public class LoginInteractor implements ILoginInteractor {

	/**
	 * Localized texts are read once from the application resources in the constructor.
	 * mRequestError covers every unrecognised failure, and mRequestTimeOut is used when
	 * TypeResultHelpler reports failure.
	 */
	private String mRequestError;
	private String mRequestTimeOut;

	public LoginInteractor() {

		this.mRequestError = BaseApplication.getInstance().getString(
				R.string.tt_request_err);
		this.mRequestTimeOut = BaseApplication.getInstance().getString(
				R.string.tt_request_time_out);
	}

	@Override
	public void loginApp(String account, String pwd,
			final ILoginRequestCallBack callBack) {

		AsyncHttpHelper.getInstance().addRequestUrl(Constants.DEVICE_LOGIN)
				.addRequestParams(Params.ACCOUNT, account)
				.addRequestParams(Params.PASSWORD, MD5SHA.Md5Sha(pwd))
				.setCookieStore(MyCookieStore.cookieStore)
				.excuePost(new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {

						// A success status with no JSON body is reported as a generic error rather
						// than parsed.
						if (response == null) {
							callBack.loginAppResult(false, mRequestError, null, null);
							return;
						}
						TypeResultHelpler.result(response.toString(),
								new IGuestResultCallBack() {

									@Override
									public void serverResult(boolean isSuccess) {

										// The reply is read as {message:{type, content, result}}.
										// A missing key throws JSONException, which falls through
										// to the generic error below.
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

													JSONObject result = response
															.getJSONObject(
																	"message")
															.getJSONObject(
																	"result");
													// Only when type is "success" is message.result
													// mapped into SynchroData. That is the only non-null
													// payload this class ever hands back.
													SynchroData synchroData = JsonTools
															.jsonObj(result,
																	SynchroData.class);
													callBack.loginAppResult(true, "", null, synchroData);
												} else {
													
													// Only this exact server text is passed through
													// verbatim so the user sees it. Any other failure
													// content is replaced by the generic error.
													if ("账号或密码错误".equals(content)) {
														callBack.loginAppResult(false, content, null, null);
													} else {
														callBack.loginAppResult(false, mRequestError, null, null);
													}
												}
											} catch (JSONException e) {

												e.printStackTrace();
												callBack.loginAppResult(false, mRequestError, null, null);
											}
										} else {
											// TypeResultHelpler rejected the reply, and this class
											// reports that with the time-out text.
											callBack.loginAppResult(false, mRequestTimeOut, null, null);
										}
									}
								});
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						// The plain-text failure body is still handed to TypeResultHelpler, but
						// its verdict is ignored here. The caller always gets the generic error.
						TypeResultHelpler.result(responseString,
								new IGuestResultCallBack() {

									@Override
									public void serverResult(boolean isSuccess) {

									}
								});
						callBack.loginAppResult(false, mRequestError, null, null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A network error, or an error reply with a JSON body, lands here.
						callBack.loginAppResult(false, mRequestError, null, null);
					}
				});
	}
}
