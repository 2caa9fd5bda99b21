/*
 * Builds the ECG file name for a heart link record and checks whether that file exists in the
 * application's ECG directory. The name is MD5Util's digest of "mac-userId-heartLinkId" for the
 * current user, plus the configured ECG suffix. Both methods build the name the same way, so a
 * name from getECGFileName is the one ecgFileIsExists looks for.
 */
package com.torsatro.fitzer.util;

import com.common.util.security.MD5Util;
import com.torsatro.fitzer.app.BaseApplication;

import java.io.File;

public class ECGPathHelpler {
    public static boolean ecgFileIsExists(Long heartLinkId) {
        String mECGPath = BaseApplication.getInstance().getmECGPath();
        // A null heartLinkId becomes the text "null" inside the hashed key.
        String fileName = MD5Util.GetMD5Code(BaseApplication.getInstance().getUserInfo().getMacAddress() + "-" + BaseApplication.getInstance().getUserInfo().
                getUserId() + "-" + heartLinkId) + ConfigFile.getECGFileSuffix();
        File dPath = new File(mECGPath + "/" + fileName);
        return dPath.exists();
    }

    public static String getECGFileName(Long heartLinkId) {
        String fileName = MD5Util.GetMD5Code(BaseApplication.getInstance().getUserInfo().getMacAddress() + "-" + BaseApplication.getInstance().getUserInfo().
                getUserId() + "-" + heartLinkId) + ConfigFile.getECGFileSuffix();
        return fileName;
    }
}
