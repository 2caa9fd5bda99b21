/*
 * Records a newly bound device and its device version. saveDataAfterBoundSuccess builds a binding
 * timestamp and, when ConfigFile reports login mode, first registers the user's MAC with the
 * server. Only after the server confirms does it write the MAC and time to the local user record,
 * delete cached data for that MAC, and refresh the application's in-memory user info. Offline the
 * same local steps run directly. saveVersionInfo updates only the stored version. Both methods
 * report through IDeviceControlRequestCallBack.
 */
package mvp.torsatro.fitzer.model.device.impl;

import com.common.util.http.AsyncHttpHelper;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.TypeResultHelpler;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Calendar;

import mvp.torsatro.fitzer.model.device.IDeviceControlInteractor;
import mvp.torsatro.fitzer.model.device.IDeviceControlRequestCallBack;
import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备成功之后的设备控制实现
 */
public class DeviceControlInteractor implements IDeviceControlInteractor{

    /**
     * Hint text shared by all failure callbacks; it is read once at construction from app
     * resources.
     */
    private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
    private String mRequestSuccess = BaseApplication.getInstance().getString(R.string.tt_request_success);
    
    @Override
    public void saveDataAfterBoundSuccess(final String macAddress, final IDeviceControlRequestCallBack callBack) {
        // The time is taken when the call starts, not when the server answers, so both modes
        // record the moment binding was requested.
        Calendar cal = Calendar.getInstance();
        // MONTH is zero-based, hence the +1, and no field is zero-padded. For example, year Y,
        // month index 2, day 5 and hour 9 give "Y-3-5 9". Minutes are dropped, so the stamp has
        // hour resolution.
        final String synchroDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.HOUR_OF_DAY);
        
        // Login mode is read from ConfigFile here, whereas unBoundDevice receives it as a
        // parameter.
        if(ConfigFile.isLoginMode()){ // 在线的情况下上传服务端和本地都保存
            
            // Posts the user id with the new MAC to DEVICE_INFO, the same endpoint to which
            // unbinding posts an empty MAC.
            AsyncHttpHelper.getInstance().addRequestUrl(Constants.DEVICE_INFO)
            .addRequestParams(Params.USER_ID, BaseApplication.getInstance().getmUserId() + "")
            .addRequestParams(Params.MAC_ADDRESS, macAddress)
            .setCookieStore(MyCookieStore.cookieStore).excuePost(new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    // A null body is a failure without consulting TypeResultHelpler.
                    if (null == response) {
                        callBack.boundSuccessCallBack(false, mRequestError);
                    } else{
                        // The same three-step test as unbinding applies: a non-null body,
                        // TypeResultHelpler success, and message.type equal to "success". A reply
                        // missing either key falls into the JSONException branch and is reported
                        // as failure.
                        TypeResultHelpler.result(response.toString(), new IGuestResultCallBack() {
                            @Override
                            public void serverResult(boolean isSuccess) {
                                if(isSuccess){
                                    try {
                                        String type = response.getJSONObject("message").getString("type");
                                        if ("success".equals(type)) {
                                            // The local write sits inside the server-success
                                            // branch, so a rejected or failed request leaves the
                                            // local record pointing at the previous binding.
                                            try {
                                                // 保存数据到本地
                                                SynchroData info = DBController.getUserInfo();
                                                if (info != null) {
                                                    info.setBindingTime(synchroDate);
                                                    info.setMacAddress(macAddress);
                                                    // The order is database write, cache delete,
                                                    // in-memory update, then the success callback. A
                                                    // DbException from either database step skips the
                                                    // in-memory update and reports failure instead.
                                                    DBController.saveOrUpdate(info);
                                                    
                                                    // 删除本地缓存缓存的心跳或者是心电图数据
                                                    DBController.deleteCacheData(macAddress);
                                                    
                                                    BaseApplication.getInstance().setUserInfo(info);
                                                    callBack.boundSuccessCallBack(true, mRequestSuccess);
                                                }
                                            } catch (DbException e) {
                                                callBack.boundSuccessCallBack(false, mRequestError);
                                                e.printStackTrace();
                                            }
                                        } else {
                                            callBack.boundSuccessCallBack(false, mRequestError);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callBack.boundSuccessCallBack(false, mRequestError);
                                    }
                                } else {
                                    callBack.boundSuccessCallBack(false, mRequestError);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        Throwable throwable, JSONObject errorResponse) {
                    // Passes an empty body to TypeResultHelpler and ignores the outcome; failure
                    // is reported below in every case.
                    TypeResultHelpler.result("", new IGuestResultCallBack() {
                        @Override
                        public void serverResult(boolean isSuccess) {
                            
                        }
                    });
                    // A network failure never touches the local record.
                    callBack.boundSuccessCallBack(false, mRequestError);
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
                    
            });
        }else{
            // The offline path repeats the local steps of the online success branch without any
            // server call, so the binding exists only on the device.
            try {
                // 保存数据到本地
                SynchroData infos = DBController.getUserInfo();
                if (infos != null) {
                    infos.setBindingTime(synchroDate);
                    infos.setMacAddress(macAddress);
                    // As online, the in-memory user info is replaced only after both database
                    // steps succeed.
                    DBController.saveOrUpdate(infos);
                    
                    // 删除本地缓存缓存的心跳或者是心电图数据
                    DBController.deleteCacheData(macAddress);
                    
                    BaseApplication.getInstance().setUserInfo(infos);
                    callBack.boundSuccessCallBack(true, mRequestSuccess);
                }
            } catch (DbException e) {
                callBack.boundSuccessCallBack(false, mRequestError);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveVersionInfo(String newVersonInfo, IDeviceControlRequestCallBack callBack) {
        SynchroData info;
        try {
            // Version saving is local only in both modes; the string is stored as given.
            info = DBController.getUserInfo();
            if (info != null) {
                info.setDeviceVersion(newVersonInfo);
                DBController.saveOrUpdate(info);
                // The in-memory copy is updated after the database write, so a DbException leaves
                // it unchanged and reports false.
                BaseApplication.getInstance().setUserInfo(info);
                callBack.saveVersionRequestCallBack(true);
            }
        } catch (DbException e) {
            callBack.saveVersionRequestCallBack(false);
            e.printStackTrace();
        }
    }

}
