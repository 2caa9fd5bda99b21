/*
 * Shows a screen with two entries, ECG and heart rate, each opening its own activity only when the
 * current user has a bound device. The check reads the MAC address of the user info held by
 * BaseApplication. A blank address shows a snackbar instead of navigating. The title bar's left
 * button closes the screen.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;
import android.view.View;

import com.common.base.BaseFragmentActivity;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.titlebar.MaterialRippleLayout;
import com.widget.lib.titlebar.TitleBar;

public class SoftWareActivity extends BaseFragmentActivity {
    private TitleBar mSoftwareTitleBar;
    /**
     * Tappable rows for the two measurement screens. Their clicks are wired in setListener.
     */
    private MaterialRippleLayout mEcg, mHeartRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_software);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // Applies the language saved under the "language" preference key, or ConfigFile's default
        // when none is stored.
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
    }

    @Override
    public void findViewById() {
        mSoftwareTitleBar = (TitleBar) findViewById(R.id.software_title_bar);
        mEcg = (MaterialRippleLayout) findViewById(R.id.ecg);
        mHeartRate = (MaterialRippleLayout) findViewById(R.id.heart_rate);
    }

    @Override
    public void initView() {
        // Colours and texts come from resources, so the title follows the language applied in
        // init.
        mSoftwareTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mSoftwareTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mSoftwareTitleBar.setCenterText(getResources().getString(R.string.software_title));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        // Only the left (back) button does anything here. The other three callbacks are left
        // empty.
        mSoftwareTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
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

        mEcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank MAC address means no device is bound, so the ECG screen is not opened
                // and the user is told why.
                if(StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())){
                    showSnackbar(mHeartRate, getResources().getString(R.string.not_bind_devices));
                }else {
                    goToActivity(ECGHomeActivity.class);
                }
            }
        });

        mHeartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bound-device rule as the ECG entry, guarding the heart rate screen.
                if(StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())){
                    showSnackbar(mHeartRate, getResources().getString(R.string.not_bind_devices));
                }else {
                    goToActivity(HeartRateHomeActivity.class);
                }
            }
        });
    }
}
