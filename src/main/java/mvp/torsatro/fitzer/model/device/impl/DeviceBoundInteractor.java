/*
 * Undoes a device binding and renames the bound device. unBoundDevice only decides whether
 * unbinding may go ahead: online it posts to the server and checks the reply, offline it succeeds
 * at once, and either way it hands isClearAllData back to the callback untouched.
 * releaseDeviceInfo then does the local work, optionally deleting the device's records and
 * clearing the binding on the user record. saveDeviceNewName writes the alias locally and reports
 * synchronously. The success and error texts are read once from app resources and reused as the
 * hint on every callback.
 */
package mvp.torsatro.fitzer.model.device.impl;

import com.common.util.http.AsyncHttpHelper;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.bean.db.DeviceAlias;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.TypeResultHelpler;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.JsonHttpResponseHandler;

import mvp.torsatro.fitzer.model.device.IDeviceBoundInteractor;
import mvp.torsatro.fitzer.model.device.IDeviceBoundRequestCallBack;
import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求解除绑定和释放与设备的绑定关系的实现类.
 */
public class DeviceBoundInteractor implements IDeviceBoundInteractor{

    /**
     * Resource text passed as the hint on every failure path; it is read once when the interactor
     * is constructed, so the application instance must already exist.
     */
    private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
    private String mRequestSuccess = BaseApplication.getInstance().getString(R.string.tt_request_success);
    @Override
    public void unBoundDevice(final boolean isLoginMode, final boolean isClearAllData, final IDeviceBoundRequestCallBack callBack) {
        // Login mode comes from the caller here, while binding reads ConfigFile itself, so the
        // caller decides whether the server has to agree before unbinding.
        if(isLoginMode){
            // Posts the user id to the same DEVICE_INFO endpoint that binding uses, but with an
            // empty MAC in place of a device address.
            AsyncHttpHelper.getInstance().addRequestUrl(Constants.DEVICE_INFO)
            .addRequestParams(Params.USER_ID, BaseApplication.getInstance().getmUserId() + "")
            .addRequestParams(Params.MAC_ADDRESS, "") // 在线的时候解除设备绑定的时候
            .setCookieStore(MyCookieStore.cookieStore).excuePost(new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    // A null body counts as failure without consulting TypeResultHelpler.
                    if (null == response) {
                        callBack.unboundRequestCallBack(false, isClearAllData, mRequestError);
                    } else{
                        // Success needs three checks in turn: a non-null body, TypeResultHelpler
                        // judging it successful, and message.type equal to "success". Any other
                        // outcome becomes a failure with the error text, including a reply without
                        // message or type, which lands in the JSONException branch.
                        TypeResultHelpler.result(response.toString(), new IGuestResultCallBack() {
                            @Override
                            public void serverResult(boolean isSuccess) {
                                if(isSuccess){
                                    try {
                                        String type = response.getJSONObject("message").getString("type");
                                        if ("success".equals(type)) {
                                            callBack.unboundRequestCallBack(true, isClearAllData, mRequestSuccess);
                                        } else {
                                            callBack.unboundRequestCallBack(false, isClearAllData, mRequestError);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callBack.unboundRequestCallBack(false, isClearAllData, mRequestError);
                                    }
                                } else {
                                    callBack.unboundRequestCallBack(false, isClearAllData, mRequestError);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        Throwable throwable, JSONObject errorResponse) {
                    // Hands TypeResultHelpler an empty body with a callback that ignores the
                    // outcome; the caller's failure callback below fires regardless.
                    TypeResultHelpler.result("", new IGuestResultCallBack() {
                        @Override
                        public void serverResult(boolean isSuccess) {
                            
                        }
                    });
                    // Every network failure produces a failure callback that still carries the
                    // caller's isClearAllData.
                    callBack.unboundRequestCallBack(false, isClearAllData, mRequestError);
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
                    
            });
        }else{
            // Offline there is no server binding to remove, so success is reported synchronously,
            // before this method returns.
            callBack.unboundRequestCallBack(true, isClearAllData, mRequestSuccess);
        }
    }

    @Override
    public void releaseDeviceInfo(boolean isClearAll) {
        try {
            SynchroData user = DBController.getUserInfo();
            // The deletes look up the MAC in the application's user info, and the block below
            // replaces that info with a record whose MAC is empty, so the deletes must run first.
            // When isClearAll is false the device's stored records are kept.
            if(isClearAll){ // 将设备的数据清除
                DBController.deleteECGLinkById(BaseApplication.getInstance().getUserInfo().getMacAddress());
                DBController.deleteHeartHistoryById(BaseApplication.getInstance().getUserInfo().getMacAddress());
                DBController.deleteHeartLinkById(BaseApplication.getInstance().getUserInfo().getMacAddress());
                DBController.deleteHistoryRecordsById(BaseApplication.getInstance().getUserInfo().getMacAddress());
                DBController.deleteHistoryRecordsOfEachHoursById(BaseApplication.getInstance().getUserInfo().getMacAddress());
            }
            // With no user record nothing is cleared, and a DbException at any step is only
            // logged; this method has no way to report failure.
            if (user != null) {
                user.setMacAddress("");
                user.setBindingTime("");
                // The stored device version is reset to a fixed literal instead of keeping the
                // last device's value.
                user.setDeviceVersion("1.0.1");
                // The database is written before the in-memory copy is replaced, so a DbException
                // from saveOrUpdate leaves the application's user info as it was.
                DBController.saveOrUpdate(user);
                BaseApplication.getInstance().setUserInfo(user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveDeviceNewName(String alias, IDeviceBoundRequestCallBack callBack) {
        try {
            // Renaming is local only. The alias row is looked up by the current MAC and updated if
            // it exists; otherwise a new row is created with the user id and MAC. A single
            // saveOrUpdate covers both cases.
            DeviceAlias  deviceAlias =  DBController.getDeviceAlias(BaseApplication.getInstance().getUserInfo().getMacAddress());
            if(deviceAlias != null){
                deviceAlias.setAlias(alias);
            }else{
                deviceAlias = new DeviceAlias();
                deviceAlias.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                deviceAlias.setMacAddress(BaseApplication.getInstance().getUserInfo().getMacAddress());
                deviceAlias.setAlias(alias);
            }
            DBController.saveOrUpdate(deviceAlias);
            // The callback runs on the calling thread, unlike the online path of unBoundDevice.
            callBack.deviceRenameRequestCallBack(true, alias);
        } catch (DbException e) {
            callBack.deviceRenameRequestCallBack(false, mRequestError);
            e.printStackTrace();
        }
    }

}
