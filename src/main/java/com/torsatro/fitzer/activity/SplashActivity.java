/*
 * Splash screen that fades in the logo. After a three-second delay it decides which screen to open
 * next and then closes itself. In non-login mode it first forces the user id to 0 and makes sure a
 * local user record exists. When the database has none, it creates a default record and clears the
 * profile and goal flags. Routing then goes by the user id and two saved flags: the login screen
 * when the id is -1, otherwise profile, then workout goal, then home, whichever setup step is
 * first unfinished.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.common.base.BaseActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;

import mvp.torsatro.fitzer.presenter.guide.ISplashPresenter;
import mvp.torsatro.fitzer.presenter.guide.impl.SplashPresenter;
import mvp.torsatro.fitzer.presenter.personal.IPersonalPresenter;
import mvp.torsatro.fitzer.presenter.personal.impl.PersonalPresenter;
import mvp.torsatro.fitzer.view.guide.ISplashView;
import mvp.torsatro.fitzer.view.personal.IPersonalView;

/**
 * 闪屏
 */
public class SplashActivity extends BaseActivity implements ISplashView, IPersonalView {

    private ISplashPresenter mSplashPresenter;
    private IPersonalPresenter mPersonalPresenter;
    private ImageView mLogo;
    /**
     * Runs the delayed routing task. Its pending callbacks are cleared in onDestroy.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Dropping pending callbacks stops the delayed task from opening another activity
            // after this one is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        mSplashPresenter = new SplashPresenter(this);
        mPersonalPresenter = new PersonalPresenter(this);
    }

    @Override
    public void findViewById() {
        mLogo = (ImageView) findViewById(R.id.welcome);
    }

    @Override
    public void initView() {
        // Fades the logo from 20% to full opacity over 800 ms.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.2F, 1.0F);
        alphaAnim.setDuration(800L);
        mLogo.setAnimation(alphaAnim);
        alphaAnim.start();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {
        // The 3000 ms delay keeps the splash visible before routing starts.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                SynchroData userInfo;
                if (!ConfigFile.isLoginMode()) {
                    // Without login, the session runs as user 0. The id is written both to
                    // preferences and to the application object.
                    BaseApplication.getInstance().getSharePreUtil().saveLongPresByKey(Params.USER_ID, 0l);
                    BaseApplication.getInstance().setUserId(0l);

                    try {
                        userInfo = DBController.getUserInfo();
                        if (userInfo == null) {
                            // No stored user yet: a placeholder account with no bound device and
                            // no binding time is saved. Both setup flags are reset so the flow
                            // below sends the user through profile and goal setup.
                            userInfo = new SynchroData();
                            userInfo.setUserId(0l);
                            userInfo.setAccount("admin");
                            userInfo.setMacAddress("");
                            userInfo.setBindingTime("");
                            BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.PROFILE_FILLED_KEY, false);
                            BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.GOAL_FILLED_KEY, false);
                            DBController.saveOrUpdate(userInfo);
                        }
                        BaseApplication.getInstance().setUserInfo(userInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                // An id of -1 is treated as no user, which sends the flow to the login screen.
                if (BaseApplication.getInstance().getmUserId() == -1l) {
                    mSplashPresenter.toLoginActivity();
                } else {
                    // Setup resumes at the first unfinished step. The profile comes before the
                    // goal, and home opens only when both flags are true.
                    if (!BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.PROFILE_FILLED_KEY, false)) {
                        mPersonalPresenter.toMyProfileActivity();
                    } else if (!BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.GOAL_FILLED_KEY, false)) {
                        mPersonalPresenter.toWorkoutGoalActivity();
                    } else {
                        mSplashPresenter.toHomeActivity();
                    }
                }
                // The splash finishes after handing off, so it is removed from the back stack and
                // back does not return to it.
                finish();
            }
        }, 3000L);
    }
}
