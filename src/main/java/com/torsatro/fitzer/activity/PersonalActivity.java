/*
 * Shows the personal-centre menu and hands every row tap to the presenter, which owns the
 * navigation. init applies the saved language and builds the presenter around this view,
 * findViewById caches the title bar and the five menu rows, and initView styles the title bar.
 * setListener binds each row to its matching presenter method and the back arrow to finish. The
 * listeners use both the cached views and mPersonalPresenter, so setListener works only after init
 * and findViewById have run.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;
import android.view.View;

import com.common.base.BaseActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.titlebar.TitleBar;

import mvp.torsatro.fitzer.presenter.personal.IPersonalPresenter;
import mvp.torsatro.fitzer.presenter.personal.impl.PersonalPresenter;
import mvp.torsatro.fitzer.view.personal.IPersonalView;

/**
 *  个人中心界面交互类
 *  利用MVP模式实现该交互
 */
public class PersonalActivity extends BaseActivity implements IPersonalView {

    private IPersonalPresenter mPersonalPresenter;

    private View mMyProfile;
    private View mWorkoutGoal;
    private View mReminder;
    private View mAlarm;
    private View mGoogleFit;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists while the base class's
        // onCreate runs; the lookups in findViewById depend on it.
        setContentView(R.layout.activity_personal);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // The language comes from the shared-preference key "language", falling back to
        // ConfigFile's default when nothing is stored, so resource strings read after this call
        // follow the user's choice.
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        mPersonalPresenter = new PersonalPresenter(this);
    }

    @Override
    public void findViewById() {
        mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        mMyProfile = (View) findViewById(R.id.mrl_myfile);
        mWorkoutGoal = (View) findViewById(R.id.mrl_goal);
        mReminder = (View) findViewById(R.id.mrl_reminder);
        mAlarm = (View)findViewById(R.id.mrl_smart_alarm);
        mGoogleFit = findViewById(R.id.mrl_google_fit);
    }

    @Override
    public void initView() {
        // The colour comes from the common widget library's resources, not from the app's own R
        // class.
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mTitleBar.setCenterText(getResources().getString(R.string.personal_title));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        mMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalPresenter.toMyProfileActivity();
            }
        });
        mWorkoutGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalPresenter.toWorkoutGoalActivity();
            }
        });
        mReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalPresenter.toReminderActivity();
            }
        });
        mAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalPresenter.toAlarmActivity();
            }
        });
        mGoogleFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalPresenter.toGoogleFitActivity();
            }
        });
        // Only the left (back) action does anything here; the right, centre and second right
        // callbacks are left empty, so those taps are ignored on this screen.
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {

            }
            @Override
            public void onLeftClickListener() {
                finish();
            }
            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onRight0ClickListener() {

            }
        });
    }
}
