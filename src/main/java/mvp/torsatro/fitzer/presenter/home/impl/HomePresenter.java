/*
 * Drives the home screen. Navigation calls become view requests to open other activities, logout
 * clears stored login keys and user data, and fitness sync goes to an interactor. Sharing first
 * writes the given bitmap to a PNG file. A position code then sends that file either to the
 * OnekeyShare dialog or to an ACTION_SEND chooser limited to one app package. The activity is kept
 * so the presenter can start the chooser and reach the window's decor view.
 */
package mvp.torsatro.fitzer.presenter.home.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.torsatro.fitzer.activity.AboutUsActivity;
import com.torsatro.fitzer.activity.BoundDeviceActivity;
import com.torsatro.fitzer.activity.LoginActivity;
import com.torsatro.fitzer.activity.PersonalActivity;
import com.torsatro.fitzer.activity.SoftWareActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.keefit.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mvp.torsatro.fitzer.model.home.IHomeInteractor;
import mvp.torsatro.fitzer.model.home.IHomeRequestCallBack;
import mvp.torsatro.fitzer.model.home.impl.HomeInteractor;
import mvp.torsatro.fitzer.presenter.home.IHomePresenter;
import mvp.torsatro.fitzer.view.home.IHomeView;
import mvp.google.fit.presenter.history.impl.GHistoryPresenter;

public class HomePresenter implements IHomePresenter, IHomeRequestCallBack {

	private IHomeView mHomeView;
	/**
	 * Used to start the share chooser and to clear the decor view's drawing cache after a save.
	 */
	private Activity mActivity;
	private IHomeInteractor mHomeInteractor;
	public HomePresenter(IHomeView homeView, Activity activity) {
		this.mHomeView = homeView;
		this.mActivity = activity;
		// Each presenter builds its own interactor, and syncFitness passes its argument straight
		// to it.
		this.mHomeInteractor = new HomeInteractor();
	}

	@Override
	public void toPersonalActivity() {
		mHomeView.goToActivity(PersonalActivity.class);
	}

	@Override
	public void toBoundDeviceActivty() {
		mHomeView.goToActivity(BoundDeviceActivity.class);
	}

	@Override
	public void toAboutUsActivity() {
		mHomeView.goToActivity(AboutUsActivity.class);
	}

	@Override
	public void toSoftWareActivity() {
		mHomeView.goToActivity(SoftWareActivity.class);
	}

	@Override
	public void logout() {
		// Navigation is requested before the stored keys are removed. The profile flag, goal flag,
		// user id and cached user info are all cleared, so the next login finds the profile and
		// goal flags unset.
		mHomeView.goToActivity(LoginActivity.class);
		mHomeView.finish();
		BaseApplication.getInstance().getSharePreUtil().removePreferenceByKey(Params.PROFILE_FILLED_KEY);
		BaseApplication.getInstance().getSharePreUtil().removePreferenceByKey(Params.GOAL_FILLED_KEY);
		BaseApplication.getInstance().getSharePreUtil().removePreferenceByKey(Params.USER_ID);
		BaseApplication.getInstance().cleanUserInfo();
	}

	@Override
	public void homeRequestResult(boolean isSuccess, String errorMsg, Object obj) {

	}

	@Override
	public void syncFitness(GHistoryPresenter googleFitPresenter) {
		mHomeInteractor.syncFitness(googleFitPresenter);
	}


	@Override
	public String saveBitmap(Bitmap bmp) {
		// The file name comes from the database name, so every save under the same name writes
		// over the previous image at the same path.
		String dir = BaseApplication.getInstance().getmPic()+"/";
		String fileName = ConfigFile.getDbName()+".png";

		FileOutputStream fileOutputStream = null;
		File file = new File(dir);
		// Creates the picture directory when it is absent, so the stream below can open a file
		// inside it.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}

		String savepath = dir+fileName;

		try {
			fileOutputStream = new FileOutputStream(savepath);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			mActivity.getWindow().getDecorView().destroyDrawingCache();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// The stream opened, so it is closed here too.
			try {
				fileOutputStream.close();
			} catch (IOException closeFailed) {
				closeFailed.printStackTrace();
			}
		}
		// The path is returned even when writing threw, so callers get the expected location
		// whether or not the file holds the image.
		return savepath;
	}

	@Override
	public void share(int pos,Bitmap bmp) {
		// The bitmap is saved before the target is chosen. A position that matches none of the
		// share constants still writes the file and then does nothing more.
		String sharePicPath = saveBitmap(bmp);
		String type = "image/*";
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(type);
		// Facebook gets the editable share page. WeChat and Moments below use the same dialog in
		// silent mode, without the edit page.
		if(pos==Constants.SHARE_FACEBOOK){
			showShare(BaseApplication.getInstance(), "Facebook", true,sharePicPath);

		}else if(pos == Constants.SHARE_INS){
			// Setting the package limits the intent to that one app. The image goes as a file URI
			// in EXTRA_STREAM, with the app name as the text.
			shareIntent.setPackage(Params.INS_PACKAGE_NAME);
			Uri uri = Uri.fromFile(new File(sharePicPath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, BaseApplication.getInstance().getString(R.string.app_name));
			mActivity.startActivity(Intent.createChooser(shareIntent, "share to ins"));
		}else if(pos ==Constants.SHARE_TWITTER){
			shareIntent.setPackage(Params.TWITTER_PACKAGE_NAME);
			Uri uri = Uri.fromFile(new File(sharePicPath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, BaseApplication.getInstance().getString(R.string.app_name));
			mActivity.startActivity(Intent.createChooser(shareIntent, "share to twitter"));
		}else if(pos ==Constants.SHARE_WECHAT){
			showShare(BaseApplication.getInstance(), "Wechat", false,sharePicPath);
		}else if(pos ==Constants.SHARE_CIRCLE){
			showShare(BaseApplication.getInstance(), "WechatMoments", false,sharePicPath);
		}
	}
	/**
	 * Builds and shows a OnekeyShare dialog for one platform, or for any platform when
	 * platformToShare is null. Passing true for showContentEdit turns silent mode off, so the
	 * content can be edited before it is sent.
	 */
	public static void showShare(Context context, String platformToShare, boolean showContentEdit,String path) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		// 令编辑页面显示为Dialog模式
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();

		// Title and text are both the app name, and the image is read from the path the caller
		// saved.
		oks.setTitle(BaseApplication.getInstance().getString(R.string.app_name));
		oks.setText(BaseApplication.getInstance().getString(R.string.app_name));
		oks.setImagePath(path);//分享SD卡中的图片

		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		String label = BaseApplication.getInstance().getString(R.string.app_name);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		// Adds an extra entry to the share panel that shows the launcher icon, labelled with the
		// app name.
		oks.setCustomerLogo(enableLogo, label, listener);
		oks.show(context);

	}


}
