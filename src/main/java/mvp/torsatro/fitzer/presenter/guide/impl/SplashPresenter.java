/*
 * Routes the splash screen onward. The constructor stores the view, and each of the two methods
 * asks it to open either the login or the home activity. Each method then calls finish on the
 * view, so the splash screen closes behind.
 */
package mvp.torsatro.fitzer.presenter.guide.impl;

import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.activity.LoginActivity;

import mvp.torsatro.fitzer.presenter.guide.ISplashPresenter;
import mvp.torsatro.fitzer.view.guide.ISplashView;

/**
 * description ：引导页Presenter实现
 */

public class SplashPresenter implements ISplashPresenter {

    private ISplashView mSplashView;

    public SplashPresenter(ISplashView splashView) {
        mSplashView = splashView;
    }

    @Override
    public void toLoginActivity() {
        mSplashView.goToActivity(LoginActivity.class);
        mSplashView.finish();
    }

    @Override
    public void toHomeActivity() {
        mSplashView.goToActivity(HomeActivity.class);
        mSplashView.finish();
    }
}
