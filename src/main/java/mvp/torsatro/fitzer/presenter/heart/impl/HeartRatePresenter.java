/*
 * Connects the heart-rate view to a HeartRateInteractor created in the constructor. Saves and
 * index updates pass straight through. Loading and deleting hand this presenter to the interactor
 * as the callback. The results come back through heartRateListRequestCallBack and
 * deleteHeartHistoryResult, which update the view. The pulse animation and history navigation work
 * as in the ECG presenter, except that the label's text size is not changed.
 */
package mvp.torsatro.fitzer.presenter.heart.impl;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.torsatro.fitzer.activity.HeartRateHistoryReviewActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.keefit.R;
import com.widget.lib.textview.UniTextView;

import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.heart.IHeartRateInteractor;
import mvp.torsatro.fitzer.model.heart.IHeartRateRequestCallBack;
import mvp.torsatro.fitzer.model.heart.impl.HeartRateInteractor;
import mvp.torsatro.fitzer.presenter.heart.IHeartRatePresenter;
import mvp.torsatro.fitzer.view.heart.IHeartlRateView;

public class HeartRatePresenter implements IHeartRatePresenter, IHeartRateRequestCallBack {

    private IHeartlRateView mHeartlRateView;
    private IHeartRateInteractor mHeartRateInteractor;

    public HeartRatePresenter(IHeartlRateView heartlRateView) {
        mHeartlRateView = heartlRateView;
        mHeartRateInteractor = new HeartRateInteractor();
    }

    @Override
    public void startHeartScaleAnim(View heartrate_txt, View heartrate_anim) {
        // Grows from nothing to full size about the view's centre every second, repeating until
        // endHeartScaleAnim calls clearAnimation.
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // heartrate_txt is cast to UniTextView, so any other view type throws ClassCastException;
        // the label shows hr_end while the pulse runs.
        heartrate_anim.startAnimation(animation);
        ((UniTextView) heartrate_txt).setText(BaseApplication.getInstance().getResources().getString(R.string.hr_end));
    }

    @Override
    public void endHeartScaleAnim(View heartrate_txt, View heartrate_anim) {
        heartrate_anim.clearAnimation();
        ((UniTextView) heartrate_txt).setText(BaseApplication.getInstance().getResources().getString(R.string.hr_start));
    }

    @Override
    public void saveHeartRateData(short value, Long index) {
        mHeartRateInteractor.saveHeartRateData(value, index);
    }

    @Override
    public void getHeartRateData() {
        mHeartRateInteractor.getHeartRateData(this);
    }

    @Override
    public void saveHeartRateIndex(Long index) {
        mHeartRateInteractor.saveHeartRateIndex(index);
    }

    @Override
    public void toHeartRateHistoryReviewActivity(String fileName) {
        // The file name travels under the key fileName, and the bundle is set on the view before
        // goToActivity is requested.
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        mHeartlRateView.setBundle(bundle);
        mHeartlRateView.goToActivity(HeartRateHistoryReviewActivity.class);
    }

    @Override
    public void deleteHeartLink(String fileName, String mac) {
        mHeartRateInteractor.deleteHeartLink(fileName, mac, this);
    }

    @Override
    public void heartRateListRequestCallBack(Map<String, List<HeartLink>> map) {
        // A null result is dropped without touching the view.
        if (map != null)
            mHeartlRateView.initHeartRateHistory(map);
    }

    @Override
    public void deleteHeartHistoryResult(boolean isSuccess) {
        // A failed delete reports the shared tt_request_err text rather than a cause from the
        // interactor.
        if (isSuccess) {
            mHeartlRateView.delteHeartHistorySuccess();
        } else {
            mHeartlRateView.delteHeartHistoryError(BaseApplication.getInstance().getResources().getString(R.string.tt_request_err));
        }
    }

}
