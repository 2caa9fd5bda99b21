/*
 * Supplies the IBaseListener helpers every screen shares: short toasts, a single lazily made
 * progress dialog, activity starts that carry a one-shot Bundle, and posting to the default
 * EventBus. Each instance is registered with ActivityManager from onCreate until onDestroy, so
 * subclasses that override those methods must call super.
 */
package com.torsatro.fitzer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.common.base.IBaseListener;
import com.common.util.ActivityManager;

import de.greenrobot.event.EventBus;

/**
 * Base of the screens with a support action bar (setSupportActionBar). Unlike BaseActivity it runs
 * no hooks: the subclass sets its layout after super.onCreate and calls its own setup methods.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity implements IBaseListener {

    /** Extras for the next goToActivity only. */
    private Bundle mBundle;

    /** The one progress dialog of this screen, made on first use. */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before the platform teardown, the reverse of the order in onCreate.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // A second show is skipped while the dialog is showing, and so is showing on a finishing
        // activity, whose window is going away.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never made or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void goToActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Extras from setBundle go with this one start and are then cleared. goToActivityForResult
        // never reads them, so its intent must carry its own extras.
        if (mBundle != null) {
            intent.putExtras(mBundle);
            mBundle = null;
        }
        startActivity(intent);
    }

    @Override
    public void goToActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
