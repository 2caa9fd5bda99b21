/*
 * Logs the app in as the configured guest in two network steps, each on its own worker thread.
 * getModulusAndExponent fetches the server's public key and a token cookie, encrypts the guest
 * password and hands the token, password and cookie store to the callback. loginServer then posts
 * those with the guest name and keeps the session cookies. Both steps share the httpClient field,
 * so loginServer must run after getModulusAndExponent, and the cookies from the key request go out
 * with the login. Failures and login results reach the callback through handler as message codes 1
 * to 3.
 */
package mvp.torsatro.fitzer.model.guest.impl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.common.util.security.Base64Utils;
import com.common.util.security.RSAUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.keefit.R;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.guest.IGuestInteractor;
import mvp.torsatro.fitzer.model.guest.IGuestRequestCallBack;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestInteractor implements IGuestInteractor {

	/**
	 * Error text read once from the app's resources when the object is built; every failure result
	 * carries it.
	 */
	private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
	/**
	 * Set by getModulusAndExponent and reused by loginServer; while it is still null, a login ends
	 * in code 3 through the catch.
	 */
	private DefaultHttpClient httpClient;
	private IGuestRequestCallBack callBack;

	@Override
	public void getModulusAndExponent(IGuestRequestCallBack callBack) {
		// Kept in the field because handler reports through it. loginServer stores its own
		// callBack the same way, so its results go to the callback it was given.
		this.callBack = callBack;
		// A throwaway default client supplies the params and scheme registry for the replacement
		// below, whose thread-safe connection manager lets the same client serve the worker
		// threads of both methods.
		httpClient = new DefaultHttpClient();
		ClientConnectionManager mgr = httpClient.getConnectionManager();
		HttpParams params = httpClient.getParams();
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, mgr.getSchemeRegistry()), params);
		// Each call gets its own Message, since a Message that has been sent cannot be sent again.
		final Message message = new Message();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpGet httpRequest = new HttpGet(
							Constants.MODULU_SAND_EXPONENT);
					HttpResponse httpResponse = httpClient
							.execute(httpRequest);// 执行请求返回响应
					// Stays empty when no cookie is named token; if several are, the last one
					// wins.
					String token = "";
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						CookieStore cookieStore = httpClient.getCookieStore();
						List<Cookie> cookies = cookieStore.getCookies();
						for (int i = 0; i < cookies.size(); i++) {
							if ("token".equals(cookies.get(i).getName())) {
								token = cookies.get(i).getValue();
							}
						}
						String result = EntityUtils.toString(httpResponse
								.getEntity());
						JSONObject json = new JSONObject(result);
						// A body without a publicKey field throws JSONException, which the catch
						// below turns into code 1.
						String publicKey = json
								.getString("publicKey");

						// The guest password from the settings is RSA-encrypted with the server's key
						// and then Base64-encoded so it fits in a form field.
						String guestPassword = ConfigFile.getGuestPassword();
						RSAPublicKey pubKey = (RSAPublicKey) RSAUtils
								.loadPublicKey(publicKey);
						byte[] encryptByte = RSAUtils.encryptData(
								guestPassword.getBytes(), pubKey);
						String pwd = Base64Utils.encode(encryptByte);
						// loginServer expects its params map to carry these token and pwd entries.
						Map<String, Object> map = new HashMap<>();
						map.put("cookieStore", cookieStore);
						map.put("token", token);
						map.put("pwd", pwd);
						// Success is reported straight from this worker thread, while failures go
						// through handler.
						callBack.getModulusAndExponentResult(true, null, map);
					} else {
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (Exception ex) {
					message.what = 1;
					handler.sendMessage(message);
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs
	 * this object, and the callbacks it makes run there; code 1 is a failed key request, 2 a
	 * successful login and 3 a failed login.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				callBack.getModulusAndExponentResult(false, mRequestError, null);
				break;
			case 2:
				callBack.loginServerResult(true, null, null);
				break;
			case 3:
				callBack.loginServerResult(false, mRequestError, null);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void loginServer(final Map<?, ?> params,
			final IGuestRequestCallBack callBack) {
		this.callBack = callBack;
		final Message message = new Message();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A value that is not a String throws ClassCastException here, which the outer
					// catch turns into code 3.
					String token = (String) params.get("token");
					String pwd = (String) params.get("pwd");
					HttpPost httpRequest = new HttpPost(Constants.GUEST_LOGIN);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair(Params.USERNAME, ConfigFile.getGuestName()));
					param.add(new BasicNameValuePair(Params.PASSWORD, pwd));
					// The token goes in as a header, while the shared client sends the cookies it
					// got from the key request.
					httpRequest.addHeader(Params.TOKEN, token);
					httpRequest.setEntity(new UrlEncodedFormEntity(param,
							"UTF-8"));
					HttpResponse httpResponse = httpClient
							.execute(httpRequest);// 执行请求返回响应
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						CookieStore mCookieStore = httpClient.getCookieStore();
						List<Cookie> cookies = mCookieStore.getCookies();
						// On any 200 response the cookies are published and persisted before the
						// body is checked, so they are kept even when the body reports a failed
						// login.
						MyCookieStore.cookieStore = mCookieStore;
						for (int i = 0; i < cookies.size(); i++) {
							BaseApplication.getPersistentCookieStore()
									.addCookie(cookies.get(i));
						}
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						// An unparsable body throws here, outside the inner try, and still ends as
						// code 3 through the outer catch.
						JSONObject object = new JSONObject(strResult);
						try {
							String result = object.getJSONObject("message")
									.getString("type");
							// Only a message.type of success counts as logged in; any other type,
							// or a missing message or type field, gives code 3.
							if ("success".equals(result)) {
								message.what = 2;
								handler.sendMessage(message);
							} else {
								message.what = 3;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							e.printStackTrace();
						}
					} else {
						message.what = 3;
						handler.sendMessage(message);
					}
				} catch (Exception ex) {
					message.what = 3;
					handler.sendMessage(message);
					ex.printStackTrace();
				}
			}
		}).start();
	}

}
