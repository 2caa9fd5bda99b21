/*
 * Login screen. The toolbar, the account and password fields and the circular button send every
 * tap to LoginPresenter, and the presenter calls back through ILoginView to drive the button's
 * progress and shake a blank field. Unlike the BaseActivity screens, the hooks run from this
 * onCreate after setContentView, so every lookup finds its view.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torsatro.fitzer.app.BaseActionBarActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.UserFormBlank;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.circular.CircularProgressButton;
import com.widget.lib.materialedittext.MaterialEditText;

import mvp.torsatro.fitzer.presenter.user.ILoginPresenter;
import mvp.torsatro.fitzer.presenter.user.impl.LoginPresenter;
import mvp.torsatro.fitzer.view.user.ILoginView;

/**
 * 用户登录界面交互类
 * 利用MVP模式实现该交互
 */
public class LoginActivity extends BaseActionBarActivity implements ILoginView {

    private ILoginPresenter mLoginPresenter;

    private CircularProgressButton mCircularProgressButton;
    private Toolbar mToolbar;
    private MaterialEditText mAccount;
    private MaterialEditText mPwd;
    private View mRegister;
    private View mForgetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the hooks below, because findViewById looks up its
        // views.
        setContentView(R.layout.activity_login);
        // The same hand-called hook order as RegisterActivity.
        init();
        findViewById();
        initView();
        loadData();
        setListener();
    }

    public void init() {
        // The language is switched before initView reads R.string.user_login, so the title uses
        // the saved language.
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        mLoginPresenter = new LoginPresenter(this);
    }

    public void findViewById() {
        mCircularProgressButton = (CircularProgressButton) findViewById(R.id.bt_login);
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        mAccount = (MaterialEditText) findViewById(R.id.met_account);
        mPwd = (MaterialEditText) findViewById(R.id.met_pwd);
        mRegister = findViewById(R.id.tv_register);
        mForgetPwd = findViewById(R.id.tv_forget_pwd);
    }

    public void initView() {
        // Indeterminate mode makes the button spin for any progress between its idle and done
        // values, instead of filling up.
        mCircularProgressButton.setIndeterminateProgressMode(true);
        mToolbar.setTitle(getResources().getString(R.string.user_login));
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar becomes the action bar only after its title and icon are set; its navigation
        // click is wired later in setListener.
        setSupportActionBar(mToolbar);
    }

    public void loadData() {

    }

    public void setListener() {
        mCircularProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, even when empty; this screen makes no checks of its
                // own.
                mLoginPresenter.login(mAccount.getText().toString(), mPwd.getText().toString());
            }
        });
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.register();
            }
        });
        mForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.forgotPwd();
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through the presenter rather than finishing here.
                mLoginPresenter.goBack();
            }
        });
    }

    @Override
    public void setLoginButtonProgress(float progress) {
        // The copy is final so the anonymous Runnable may capture it.
        final float finalProgress = progress;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The progress is then set on a later turn of that
        // loop, not at once.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                mCircularProgressButton.setProgress(finalProgress);
            }
        });
    }

    @Override
    public void startLoginFailAnim(UserFormBlank blank) {
        // The animation is loaded on each call, and each shake plays once on the chosen field.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch (blank) {
            case ACCOUNT_IS_BLANK:
                mAccount.startAnimation(animation);
                break;
            case PASSWORD_IS_BLANK:
                mPwd.startAnimation(animation);
                break;
            // Any other UserFormBlank value leaves both fields still.
            default:
                break;
        }
    }
}
