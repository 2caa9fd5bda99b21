/*
 * Reads a server JSON reply and reports success or failure to the guest callback. A "message" key
 * means success. Otherwise the type and content fields decide the result, and one particular
 * warning ends the local session before failure is reported.
 */
package com.torsatro.fitzer.util;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EServerTimeOutError;

import de.greenrobot.event.EventBus;

import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeResultHelpler {
    public static void result(String result, IGuestResultCallBack callBack) {
        JSONObject type_result = null;
        try {
            type_result = new JSONObject(result);
            if (type_result.has("message")) { // 服务器端有数据返回到客户端（成功）
                callBack.serverResult(true);
            } else {
                // A reply without "message" must carry both of these fields. If either is missing,
                // getString throws and the catch reports false.
                String type = type_result.getString("type");
                String content = type_result.getString("content");
                // Only a warn with this exact content counts as failure; any other type or content
                // reports true.
                if ("warn".equals(type) && "\u767b\u9646\u8d85\u65f6".equals(content)) {// 登陆超时
                    // Session state is cleared before the event is posted, so subscribers find no
                    // token, no cookies, a user id of -1 and an empty user name.
                    MyCookieStore.tToken = null;
                    MyCookieStore.cookieStore = null;
                    BaseApplication.getPersistentCookieStore().clear();
                    BaseApplication.getInstance().getSharePreUtil().saveLongPresByKey(Params.USER_ID, -1L);
                    BaseApplication.getInstance().getSharePreUtil().saveStringPresByKey(Params.USER_NAME, "");
                    EventBus.getDefault().post(new EServerTimeOutError());
                    callBack.serverResult(false);
                } else {
                    callBack.serverResult(true);
                }
            }

        } catch (JSONException e) {
            // Text that does not parse as JSON also reports false.
            callBack.serverResult(false);
            e.printStackTrace();
        }
    }
}
