/*
 * Shows the About page: it applies the saved language, fills the annotated fields by injection,
 * then styles the title bar and shows the app's version name. The back icon in the title bar
 * closes the page.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;

import com.common.base.BaseActivity;
import com.common.util.AppUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.lib.textview.UniTextView;
import com.widget.lib.titlebar.TitleBar;

public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.tv_version)
	private UniTextView mVersion;
	@ViewInject(R.id.tb_title_bar)
	private TitleBar mTitleBar;

	/**
	 * 系统自动调用方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.activity_about_us);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		LanguageUtil.switchLanguage(BaseApplication.getInstance()
				.getSharePreUtil()
				.getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	public void findViewById() {
		// Fills the @ViewInject fields mVersion and mTitleBar; initView and setListener use them,
		// so injection must happen first.
		ViewUtils.inject(this);
	}

	/**
	 * 填充view数据方法
	 */
	@Override
	public void initView() {
		mTitleBar.setTitleBarBackgroundColor(getResources().getColor(
				com.common.widget.R.color.amber_500));
		mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
		mTitleBar.setCenterText(getResources().getString(R.string.about_us_title));
		String version = getResources().getString(R.string.about_us_version);
		// about_us_version is a format string whose placeholder receives the installed version
		// name.
		mVersion.setText(String.format(version, AppUtil.getAppVersionName(this)));
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
	}
	/**
	 * 设置监听
	 */
	@Override
	public void setListener() {
		mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
			@Override
			public void onRightClickListener() {
			}
			
			@Override
			public void onLeftClickListener() {
				// The left slot shows the back icon set in initView, so tapping it closes the
				// page.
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
