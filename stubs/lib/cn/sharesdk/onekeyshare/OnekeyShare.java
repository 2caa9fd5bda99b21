package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Stand-in for ShareSDK's OnekeyShare. It has no share editor and no platform SDKs: show() hands
 * the share on to Android as an ACTION_SEND intent, and the app the user picks does the sharing.
 * The editor's options (silent, theme, dialog mode, SSO, custom logo) have nothing to act on.
 */
public class OnekeyShare {

    /**
     * Intent extra holding the platform the share was meant for, e.g. "Facebook".
     */
    public static final String EXTRA_PLATFORM = "platform";

    private String mPlatform;
    private String mTitle;
    private String mText;
    private String mImagePath;

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        // Only passed on as an extra; ShareSDK skips its platform grid and shares to this
        // platform.
        mPlatform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    /**
     * The logo, label and listener are dropped; ShareSDK shows them as a button in its share grid.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
    }

    /**
     * Starts ACTION_SEND with the title as subject, the text, the platform and the image file as
     * stream. It runs in a new task, since callers pass the application context.
     */
    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(EXTRA_PLATFORM, mPlatform);
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
