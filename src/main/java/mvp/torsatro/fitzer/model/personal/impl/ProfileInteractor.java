/*
 * Handles profile data in three separate ways. submitProfileData sends the values to the server in
 * login mode and otherwise reports success at once. saveUserInfoToLocalDb copies them into the
 * stored SynchroData record. saveSetting writes unit and clock-format choices to shared
 * preferences. Every outcome of a submission reaches the caller through one callback, which gets
 * the original params on success and null on failure. The network path calls back later from the
 * HTTP handler, while the other path calls back before returning.
 */
package mvp.torsatro.fitzer.model.personal.impl;

import com.common.util.http.AsyncHttpHelper;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.TypeResultHelpler;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Map;

import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;
import mvp.torsatro.fitzer.model.personal.IProfileInteractor;
import mvp.torsatro.fitzer.model.personal.IProfileRequestCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInteractor implements IProfileInteractor {
    private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
    private String mRequestSuccess = BaseApplication.getInstance().getString(R.string.tt_request_success);
    /**
     * Used when TypeResultHelpler judges a reply that reached onSuccess as unsuccessful.
     */
    private String mRequestTimeOut = BaseApplication.getInstance().getString(R.string.tt_request_time_out);

    @Override
    public void submitProfileData(final Map<?, ?> params, boolean isLoginMode, final IProfileRequestCallBack callBack) {
        // Outside login mode no request is made.
        if (isLoginMode) {
            // Each value is read with String.valueOf, so a missing key is sent as the text "null".
            // The user id comes from getmUserId rather than the map. The request uses the shared
            // MyCookieStore, so it sends the cookies held there.
            AsyncHttpHelper.getInstance().addRequestUrl(Constants.DEVICE_SETTING)
                    .addRequestParams(Params.USER_ID, "" + BaseApplication.getInstance().getmUserId())
                    .addRequestParams(Params.SEX, "" + String.valueOf(params.get("sex")))
                    .addRequestParams(Params.HEIGHT, String.valueOf(params.get("height")))
                    .addRequestParams(Params.WEIGHT, String.valueOf(params.get("weight")))
                    .addRequestParams(Params.AGE, String.valueOf(params.get("age")) + "")
                    .addRequestParams(Params.STEPDISTANCE, String.valueOf(params.get("stride")) + "")
                    .addRequestParams(Params.NICKNAME, StringUtils.isBlank(String.valueOf(params.get("nickName"))) ? "" : String.valueOf(params.get("nickName")))
                    .addRequestParams(Params.REMARK, "")
                    .setCookieStore(MyCookieStore.cookieStore)
                    .excuePost(new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                            // A null body counts as a failed save.
                            if (response == null) {
                                callBack.saveProfileInfoResult(false, mRequestError, null);

                            } else {
                                // Success needs two checks: TypeResultHelpler must accept the raw
                                // reply text, and the reply's message.type must be exactly
                                // "success".
                                TypeResultHelpler.result(response.toString(), new IGuestResultCallBack() {
                                    @Override
                                    public void serverResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            try {
                                                // The expected shape is {"message":{"type":...}}; a
                                                // missing object or key throws JSONException, which
                                                // is handled below as an error.
                                                JSONObject objMessage = response.getJSONObject("message");
                                                String type = objMessage.getString("type");
                                                if ("success".equals(type)) {
                                                    // Only this path and the branch outside login mode
                                                    // hand the submitted params back.
                                                    callBack.saveProfileInfoResult(true, mRequestSuccess, params);
                                                } else {
                                                    callBack.saveProfileInfoResult(false, mRequestError, null);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                callBack.saveProfileInfoResult(false, mRequestError, null);
                                            }
                                        } else {
                                            // The login time-out, which the helper has announced, or a
                                            // reply it cannot read: either way nothing was saved.
                                            callBack.saveProfileInfoResult(false, mRequestTimeOut, null);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {

                            // The body is still passed to TypeResultHelpler, but this empty
                            // callback ignores its verdict, and the generic error is reported
                            // either way.
                            TypeResultHelpler.result(responseString, new IGuestResultCallBack() {
                                @Override
                                public void serverResult(boolean isSuccess) {

                                }
                            });
                            callBack.saveProfileInfoResult(false, mRequestError, null);
                        }

                        // Unlike the string-body overload above, this one makes no
                        // TypeResultHelpler pass.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            // A network error, or an error reply with a JSON body, lands here.
                            callBack.saveProfileInfoResult(false, mRequestError, null);
                        }
                    });
        } else {
            // Called synchronously, before submitProfileData returns.
            callBack.saveProfileInfoResult(true, mRequestSuccess, params);
        }
    }


    /**
     * Loads or creates the record as in the other interactors. It returns true after the save and
     * republish, and false when the database throws. Integer fields need whole-number text, so
     * "170.5" for height throws a NumberFormatException that propagates, while stride goes through
     * parseDouble and accepts "0.75".
     */
    @Override
    public boolean saveUserInfoToLocalDb(Map<?, ?> params) {
        try {
            SynchroData user = DBController.getUserInfo();
            if (user == null) {
                user = new SynchroData();
                user.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                user.setAccount(BaseApplication.getInstance().getUserInfo().getAccount());
            }

            user.setHeight(Integer.parseInt(String.valueOf(params.get("height"))));
            user.setWeight(Integer.parseInt(String.valueOf(params.get("weight"))));
            user.setAge(Integer.parseInt(String.valueOf(params.get("age"))));
            user.setSex(Integer.parseInt(String.valueOf(params.get("sex"))));
            user.setSetpDistan(Double.parseDouble(String.valueOf(params.get("stride"))));

            // A missing nickName is stored as the text "null".
            user.setNikeName(String.valueOf(params.get("nickName")));

            DBController.saveOrUpdate(user);
            // Republished only after the save, so a failed write leaves the in-memory user
            // unchanged.
            BaseApplication.getInstance().setUserInfo(user);
            return true;

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void saveSetting(boolean isMetric, boolean is24Hours, String language) {
        // Writes 0 for metric and 1 otherwise; GoalInteractor reads this key with default 0, so an
        // unset preference behaves as metric.
        if (isMetric) {
            BaseApplication.getInstance().getSharePreUtil().saveIntPresByKey(Params.METRIC_OR_BRITISH, 0);
        } else {
            BaseApplication.getInstance().getSharePreUtil().saveIntPresByKey(Params.METRIC_OR_BRITISH, 1);
        }
        // Same encoding: 0 for 24-hour, 1 otherwise.
        if (is24Hours) {
            BaseApplication.getInstance().getSharePreUtil().saveIntPresByKey(Params.HRS24_OR_HRS12, 0);
        } else {
            BaseApplication.getInstance().getSharePreUtil().saveIntPresByKey(Params.HRS24_OR_HRS12, 1);

        }

        // Stored verbatim under the literal key "language" rather than a Params constant.
        BaseApplication.getInstance().getSharePreUtil().saveStringPresByKey("language", language);
    }
}
