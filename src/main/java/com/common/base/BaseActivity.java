/*
 * Shared base for the app's screens. onCreate enters the screen in ActivityManager's list before
 * any hook runs, and onDestroy takes it out again. The IBaseListener helpers share two pieces of
 * per-screen state: a progress dialog made on first use, and a Bundle that setBundle fills and
 * goToActivity uses up. EventBus registration is left to each subclass, which calls
 * registerEventBus and unRegisterEventBus at the points it chooses.
 */
package com.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.common.util.ActivityManager;

import de.greenrobot.event.EventBus;

/**
 * Base of the screens. A subclass sets its layout and then calls super.onCreate, which runs the
 * hooks in this order: init, findViewById, initView, loadData, setListener. Listeners therefore
 * come last, after the views hold their loaded values.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseListener {

    /** Extras for the next goToActivity only. */
    private Bundle mBundle;

    /** The one progress dialog of this screen, made on first use. */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the FragmentActivity is set up before any hook touches
        // views or fragments.
        super.onCreate(savedInstanceState);
        // The screen is in the list before its hooks run, so a finishAllActivity raised during
        // init or loadData also reaches it.
        ActivityManager.getInstance().addActivity(this);
        init();
        findViewById();
        initView();
        loadData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Taking the screen out before super.onDestroy keeps the list in step with the live
        // screens; finishAllActivity relies on this to empty the list.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Locale, presenters and other state the later hooks use. */
    public abstract void init();

    /** Looks up the views of the layout. */
    public abstract void findViewById();

    public abstract void initView();

    public abstract void loadData();

    public abstract void setListener();

    public void showSnackbar(View anchor, String msg) {
        Snackbar.make(anchor, msg, Snackbar.LENGTH_SHORT).show();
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
        // The dialog is skipped once the screen is finishing, because its window is on its way
        // out; a second call while it shows also does nothing.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // The null check covers a dismiss before any show, when no dialog has been made yet.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void goToActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (mBundle != null) {
            intent.putExtras(mBundle);
            // The Bundle is cleared after use, so a later goToActivity without a new setBundle
            // carries no stale extras.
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

    /** Registers once, however often the hooks run. */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        // Unregisters only when registered, so a call without an earlier registerEventBus, or a
        // second call, does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
