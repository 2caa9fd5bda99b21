/*
 * Sits between the ECG view and an ECGInteractor that the constructor creates. Save requests go
 * straight to the interactor. Loading passes this presenter as the callback, and the interactor's
 * result arrives in ecgListRequestCallBack, which forwards it to the view. The animation methods
 * act on the views passed in, and navigation acts on the held view.
 */
package mvp.torsatro.fitzer.presenter.heart.impl;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.torsatro.fitzer.activity.ECGHistoryReviewActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.keefit.R;
import com.widget.lib.textview.UniTextView;

import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.heart.IECGInteractor;
import mvp.torsatro.fitzer.model.heart.IECGRequestCallBack;
import mvp.torsatro.fitzer.model.heart.impl.ECGInteractor;
import mvp.torsatro.fitzer.presenter.heart.IECGPresenter;
import mvp.torsatro.fitzer.view.heart.IECGView;

public class ECGPresenter implements IECGPresenter, IECGRequestCallBack {

    private IECGView mEcgView;
    private IECGInteractor mEcgInteractor;

    public ECGPresenter(IECGView ecgView) {
        mEcgView = ecgView;
        mEcgInteractor = new ECGInteractor();
    }

    @Override
    public void startHeartScaleAnim(View ecg_txt, View ecg_anim) {
        // Scales from 0 to 1 on both axes around the view's centre (0.5 relative to itself);
        // one-second cycles repeat without end until endHeartScaleAnim clears the animation.
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // Once the pulse starts, the label shows the hr_end string at size 16; ecg_txt must be a
        // UniTextView or the casts throw ClassCastException.
        ecg_anim.startAnimation(animation);
        ((UniTextView) ecg_txt).setText(BaseApplication.getInstance().getResources().getString(R.string.hr_end));
        ((UniTextView) ecg_txt).setTextSize(16);
    }

    @Override
    public void endHeartScaleAnim(View ecg_txt, View ecg_anim) {
        // Clearing the animation stops the infinite repeat started in startHeartScaleAnim; the
        // label then goes back to the hr_start string.
        ecg_anim.clearAnimation();
        ((UniTextView) ecg_txt).setText(BaseApplication.getInstance().getResources().getString(R.string.hr_start));
        ((UniTextView) ecg_txt).setTextSize(16);
    }

    @Override
    public void saveECGData(short value, Long index) {
        mEcgInteractor.saveECGData(value, index);
    }

    @Override
    public void getECGData() {
        mEcgInteractor.getECGData(this);
    }

    @Override
    public void saveECGIndex(Long index) {
        mEcgInteractor.saveECGIndex(index);
    }

    @Override
    public void toECGHistoryReviewActivity(String fileName) {
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        mEcgView.setBundle(bundle);
        mEcgView.goToActivity(ECGHistoryReviewActivity.class);
    }

    @Override
    public void ecgListRequestCallBack(Map<String, List<ECGLink>> map) {
        // A null map is ignored, so the view's history is left as it was.
        if (map != null)
            mEcgView.initECGHistory(map);
    }

}
