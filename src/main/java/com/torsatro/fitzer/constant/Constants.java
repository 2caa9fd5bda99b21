/*
 * Holds the server address and the endpoint URLs built from it, plus the request code for enabling
 * Bluetooth, share-target codes and the kilometre-to-mile factor.
 */
package com.torsatro.fitzer.constant;

import com.torsatro.fitzer.util.ConfigFile;

public class Constants {

    /**
     * ConfigFile.getHost receives the address to use by default; the result is read once when the
     * class loads.
     */
    public static String HOST = ConfigFile.getHost("http://203.0.113.10:8888/app-platform");

    /**
     * Each URL is joined to HOST once, during static initialization, so later changes to HOST do
     * not alter these strings.
     */
    public static String MODULU_SAND_EXPONENT = HOST + "/guest/login/getPublicKey.json";//获取公钥和指数

    /**
     * LOGIN and GUEST_LOGIN hold the same path, so either name sends the same request.
     */
    public static String LOGIN = HOST + "/guest/login.json";
    public static String GUEST_LOGIN = HOST + "/guest/login.json";//游客登陆

    public static String DEVICE_LOGIN = HOST + "/admin/app/device/user/login.json";//登陆

    public static String SEND_EMAIL = HOST + "/admin/app/device/email/sendEmail.json";//发送邮箱

    public static String DEVICE_REGISTER = HOST + "/admin/app/device/user/register.json";//注册

    public static String DEVICE_LOCATION_INFO = HOST + "/admin/app/device/locationInfo/saveLocation.json";//保存设备位置

    public static String DEVICE_SETTING = HOST + "/admin/app/device/setting/saveSetting.json";//保存设备设置信息

    public static String DEVICE_FORGET_PASSWORD = HOST + "/admin/app/device/user/changePwd.json";//忘记密码

    public static String DEVICE_INFO = HOST + "/admin/app/device/deviceInfo/saveDeviceInfo.json";//设备信息

    public static String UPDATE_DEVICE_VERSION = HOST + "/admin/app/device/deviceVersion/upDateDeviceVersion.json";//更新设备固件

    /**
     * The request code 1 is kept apart from the share codes below.
     */
    public static final int REQUEST_BLE_ENABLE = 1;

    //分享到Facebook
    public static final int SHARE_FACEBOOK = 0x0001;
    /**
     * Share targets take the distinct values 1 to 5; SHARE_FACEBOOK is 1, written in hex.
     */
    public static final int SHARE_INS = 2;
    public static final int SHARE_TWITTER = 3;
    public static final int SHARE_WECHAT = 4;
    public static final int SHARE_CIRCLE = 5;

    /**
     * kilometres to miles
     */
    public static final float KILOMETRE_TO_MILE = 0.621F;
}
