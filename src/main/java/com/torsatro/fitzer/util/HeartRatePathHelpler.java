/*
 * Builds the heart-rate file name for a heart link record and checks whether that file exists in
 * the application's heart-rate directory. The name is MD5Util's digest of "mac-userId-heartLinkId"
 * for the current user, plus the configured heart-rate suffix. Both methods build the name the
 * same way, so a name from getheartRateFileName is the one heartRateFileIsExists looks for.
 */
package com.torsatro.fitzer.util;

import com.common.util.security.MD5Util;
import com.torsatro.fitzer.app.BaseApplication;

import java.io.File;

public class HeartRatePathHelpler {
    public static boolean heartRateFileIsExists(Long heartLinkId) {
        String mHeartRatePath = BaseApplication.getInstance().getmHeartRatePath();
        // A null heartLinkId becomes the text "null" inside the hashed key.
        String fileName = MD5Util.GetMD5Code(BaseApplication.getInstance().getUserInfo().getMacAddress() + "-" + BaseApplication.getInstance().getUserInfo().
                        getUserId() + "-" + heartLinkId) + ConfigFile.getHeartRateFileSuffix();
        File dPath = new File(mHeartRatePath + "/" + fileName);
        return dPath.exists();
    }

    public static String getheartRateFileName(Long heartLinkId) {
        String fileName = MD5Util.GetMD5Code(BaseApplication.getInstance().getUserInfo().getMacAddress() + "-" + BaseApplication.getInstance().getUserInfo().
                        getUserId() + "-" + heartLinkId) + ConfigFile.getHeartRateFileSuffix();
        return fileName;
    }
}
