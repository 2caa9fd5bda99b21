/*
 * Contract through which a presenter drives its view without knowing whether that view is an
 * activity or a fragment.
 */
package com.common.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * What every view offers its presenter: messages, the progress dialog, navigation and the event
 * bus. BaseActivity, BaseFragmentActivity, BaseFragment and BaseActionBarActivity implement all of
 * it, so the screens implement none of it themselves.
 */
public interface IBaseListener {

    void showToast(String msg);

    /**
     * Shows the one progress dialog of the view; showing it twice does not stack a second one.
     */
    void showProgressDialog();

    /**
     * Does nothing when no dialog is showing.
     */
    void dismissProgressDialog();

    /**
     * In a fragment this ends the host activity.
     */
    void finish();

    /**
     * Starts cls, with the extras of the last setBundle if there was one.
     */
    void goToActivity(Class<?> cls);

    /**
     * The result arrives in the implementer's onActivityResult under requestCode.
     */
    void goToActivityForResult(Intent intent, int requestCode);

    /**
     * Keeps extras for the next goToActivity only.
     */
    void setBundle(Bundle bundle);

    /**
     * Posts the event on the default EventBus.
     */
    void postEvent(Object event);
}
