/*
 * Loads config.properties from the application's assets once, when the class is first used, and
 * exposes each key through a static getter. Boolean getters turn the stored text into a flag, and
 * string getters return the raw value.
 */
package com.torsatro.fitzer.util;

import com.torsatro.fitzer.app.BaseApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * @Package: com.torsatro.fitzer.util
 * @ClassName: ConfigFile
 * @Description: 获取配置文件内容
 */
public class ConfigFile {

    /**
     * Stays empty when loading fails, because the Properties object is created before the asset is
     * opened.
     */
    private static Properties prop = null;

    static {
        // Runs on first access to the class, so BaseApplication.getInstance() must already return
        // the application. Any failure, including a missing asset, is only printed, and the
        // getters then see no keys.
        try {
            prop = new Properties();
            InputStream is = BaseApplication.getInstance().getAssets().open("config.properties");
            try {
                prop.load(is);
            } finally {
                // Closing in finally releases the asset stream even when load throws.
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case. A missing key makes get
     * return null, and toString then throws NullPointerException.
     */
    public static boolean isOpenSystem(){ return Boolean.valueOf(prop.get("is_system").toString());}
    public static boolean isOpenDebug(){ return Boolean.valueOf(prop.get("is_debug").toString());}
    public static boolean isOpenVerbose(){ return Boolean.valueOf(prop.get("is_verbose").toString());}
    public static boolean isOpenInfo(){ return Boolean.valueOf(prop.get("is_info").toString());}
    public static boolean isOpenWarn(){ return Boolean.valueOf(prop.get("is_warn").toString());}
    public static boolean isOpenError(){ return Boolean.valueOf(prop.get("is_error").toString());}
    public static boolean isCrashhandlerOpen(){ return Boolean.valueOf(prop.get("is_crashhandler_open").toString());}
    public static boolean isLoginMode(){ return Boolean.valueOf(prop.get("is_login_mode").toString());}
    public static boolean isSupportLanguageSelection(){ return Boolean.valueOf(prop.get("is_support_language_selection").toString());}
    public static boolean isSupportTimeChangeover(){ return Boolean.valueOf(prop.get("is_support_time_changeover").toString());}
    public static boolean isSupportHexConversion(){ return Boolean.valueOf(prop.get("is_support_hex_conversion").toString());}
    /**
     * String getters return null for a missing key.
     */
    public static String getAppRootDir(){ return prop.getProperty("app_root_dir");}
    public static String getLogTag(){ return prop.getProperty("log_tag");}
    public static String getSharePreferenceName(){ return prop.getProperty("sharepreference_name");}
    public static String getDbName(){ return prop.getProperty("db_name");}
    public static String getHeartRateFile(){ return prop.getProperty("heart_rate_file");}
    public static String getEcgFfile(){ return prop.getProperty("ecg_file");}
    public static String getHeartRateFileSuffix(){ return prop.getProperty("heart_rate_file_suffix");}
    public static String getECGFileSuffix(){ return prop.getProperty("ecg_file_suffix");}
    public static String getDefaultLanguage(){ return prop.getProperty("default_language");}
    public static String getPicFile(){ return prop.getProperty("pic_path");}
    /**
     * Returns fallback when host is absent, including when loading failed.
     */
    public static String getHost(String fallback){ return prop.getProperty("host", fallback);}
    public static String getGuestName(){ return prop.getProperty("guest_name");}
    public static String getGuestPassword(){ return prop.getProperty("guest_password");}
}
