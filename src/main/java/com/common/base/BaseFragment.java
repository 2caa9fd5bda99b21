/*
 * Fragment counterpart of BaseActivity. The framework's onCreateView stores the inflater and
 * container, then calls the protected onCreateView(Bundle). Its override must call setContentView
 * before super, so that mContentView exists when the hooks look up views. The view handed back to
 * the framework is whatever setContentView inflated. The dialog, toast and navigation helpers all
 * go through getActivity(), so they work only while the page is attached.
 */
package com.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

/**
 * Base of the pages. A subclass overrides onCreateView(Bundle), sets its layout with
 * setContentView and then calls super.onCreateView(Bundle), which runs the hooks in this order:
 * init, findViewById, initView, loadData, setListener. The hooks run again each time the view is
 * made anew.
 */
public abstract class BaseFragment extends Fragment implements IBaseListener {

    /**
     * The inflater and container are kept only so that setContentView can use them during the
     * current onCreateView call.
     */
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    /** The page's view, inflated by setContentView. */
    private View mContentView;

    /** Extras for the next goToActivity only. */
    private Bundle mBundle;

    /** The one progress dialog of this page, made on first use. */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        onCreateView(savedInstanceState);
        // If the subclass never called setContentView this is null, and the fragment then has no
        // view.
        return mContentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
        init();
        findViewById();
        initView();
        loadData();
        setListener();
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false because the container only supplies layout parameters; the
        // fragment manager adds the returned view itself.
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    public View findViewById(int id) {
        // mContentView is null until setContentView runs, so a lookup before it throws
        // NullPointerException.
        return mContentView.findViewById(id);
    }

    /** Locale, presenters and other state the later hooks use. */
    public abstract void init();

    /** Looks up the views of the layout. */
    public abstract void findViewById();

    public abstract void initView();

    public abstract void loadData();

    public abstract void setListener();

    public Context getApplicationContext() {
        // getActivity() is null while the page is detached, so this helper and the others built on
        // it need an attached page.
        return getActivity().getApplicationContext();
    }

    public void showSnackbar(View anchor, String msg) {
        Snackbar.make(anchor, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        // The dialog is checked against the host activity, since a page has no finishing state of
        // its own.
        if (!mProgressDialog.isShowing() && !getActivity().isFinishing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Finishes the activity that holds this page. */
    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void goToActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        if (mBundle != null) {
            intent.putExtras(mBundle);
            // The extras are used once and cleared, as in BaseActivity.
            mBundle = null;
        }
        startActivity(intent);
    }

    @Override
    public void goToActivityForResult(Intent intent, int requestCode) {
        // Started from the fragment, so the result comes back to this page's onActivityResult with
        // its requestCode.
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
