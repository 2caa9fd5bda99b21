/*
 * Collects the registration form and hands it to the presenter as a string map. The presenter's
 * answers show up as button progress or as a shake on the offending field. onCreate runs the setup
 * hooks itself in a fixed order, so the presenter and all cached views exist before any listener
 * can fire. The presenter talks back only through setRegisterButtonProgress and
 * startRegisterFailAnim, the IRegisterView methods overridden here.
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

import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.user.IRegisterPresenter;
import mvp.torsatro.fitzer.presenter.user.impl.RegisterPresenter;
import mvp.torsatro.fitzer.view.user.IRegisterView;

/**
 *  用户注册界面交互类
 *  利用MVP模式实现该交互
 */
public class RegisterActivity extends BaseActionBarActivity implements IRegisterView {

    private IRegisterPresenter mRegisterPresenter;

    private CircularProgressButton mCircularProgressButton;
    private Toolbar mToolbar;
    private MaterialEditText mAccount;
    private MaterialEditText mPwd;
    private MaterialEditText mConfigPwd;
    private MaterialEditText mPhone;
    private MaterialEditText mEmail;
    private MaterialEditText mNikeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Order matters: setContentView must come before findViewById, and initView and
        // setListener use the fields that findViewById fills. init comes first so the language is
        // switched before initView reads its title string.
        init();
        findViewById();
        initView();
        loadData();
        setListener();
    }

    public void init() {
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        mRegisterPresenter = new RegisterPresenter(this);
    }

    public void findViewById() {
        mCircularProgressButton = (CircularProgressButton) findViewById(R.id.bt_register);
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        mAccount = (MaterialEditText) findViewById(R.id.met_account);
        mPwd = (MaterialEditText) findViewById(R.id.met_pwd);
        mConfigPwd = (MaterialEditText) findViewById(R.id.met_config_pwd);
        mPhone = (MaterialEditText) findViewById(R.id.met_phone);
        mEmail = (MaterialEditText) findViewById(R.id.met_email);
        mNikeName = (MaterialEditText) findViewById(R.id.met_nike_name);
    }

    public void initView() {
        mCircularProgressButton.setIndeterminateProgressMode(true);
        mToolbar.setTitle(getResources().getString(R.string.user_register));
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(mToolbar);
    }

    public void loadData() {

    }

    public void setListener() {
        mCircularProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These keys are the contract with the presenter's registerClick. Values are the
                // raw, untrimmed field text, and no blank or match check is done here, so a bad
                // form comes back through startRegisterFailAnim.
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", mAccount.getText().toString());
                params.put("pwd", mPwd.getText().toString());
                params.put("configPwd", mConfigPwd.getText().toString());
                params.put("phone", mPhone.getText().toString());
                params.put("email", mEmail.getText().toString());
                params.put("nikeName", mNikeName.getText().toString());
                mRegisterPresenter.registerClick(params);
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRegisterButtonProgress(float progress) {
        // Copied into a final local because the anonymous Runnable below may only capture final
        // locals in Java 7 and earlier.
        final float finalProgress = progress;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The progress change is then applied on a later
        // pass of that loop rather than inline.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                mCircularProgressButton.setProgress(finalProgress);
            }
        });
    }

    @Override
    public void startRegisterFailAnim(UserFormBlank userFormBlank) {
        // One shake animation is loaded per call; for a password mismatch it is shared by both
        // password fields so they shake together.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch(userFormBlank) {
            case ACCOUNT_IS_BLANK:
                mAccount.startAnimation(animation);
                break;
            case PASSWORD_IS_BLANK:
                mPwd.startAnimation(animation);
                break;
            case CONFIG_PASSWORD_IS_BLANK:
                mConfigPwd.startAnimation(animation);
                break;
            case PHONE_IS_BLANK:
                mPhone.startAnimation(animation);
                break;
            case EMAIL_IS_BLANK:
                mEmail.startAnimation(animation);
                break;
            case NIKE_NAME_IS_BLANK:
                mNikeName.startAnimation(animation);
                break;
            // A mismatch is not tied to one field, so both password inputs shake.
            case PASSWORD_DIFFRENT_CONFIG_PASSWORD:
                mPwd.startAnimation(animation);
                mConfigPwd.startAnimation(animation);
                break;
            // Any other UserFormBlank value gives no visual feedback.
            default:
                break;
        }
    }
}
