/*
 * Checks the alarm interval from the form and passes valid data to an alarm interactor. The screen
 * closes once the save reports success.
 */
package mvp.torsatro.fitzer.presenter.personal.impl;

import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.bean.ProfileFormBlank;

import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IAlarmInteractor;
import mvp.torsatro.fitzer.model.personal.IAlarmRequestCallBack;
import mvp.torsatro.fitzer.model.personal.impl.AlarmInterator;
import mvp.torsatro.fitzer.presenter.personal.IAlarmPresenter;
import mvp.torsatro.fitzer.view.personal.IAlarmView;

public class AlarmPresenter implements IAlarmPresenter, IAlarmRequestCallBack {
    private IAlarmView mAlarmView;
    private IAlarmInteractor mAlarmInteractor;

    public AlarmPresenter(IAlarmView alarmView) {
        this.mAlarmView = alarmView;
        this.mAlarmInteractor = new AlarmInterator();
    }

    @Override
    public void saveAlarmInfo(Map<String, String> map) {
        // A blank interval and one above 60 raise the same form error: 45 and 60 pass, 61 fails.
        // Non-numeric text makes parseInt throw.
        if (StringUtils.isBlank(String.valueOf(map.get("clockTimeInterval")))) {
            mAlarmView.startFormFailAnim(ProfileFormBlank.TIME_SPAN_IS_BLANK);
        }else if(Integer.parseInt(map.get("clockTimeInterval")) > 60){
            mAlarmView.startFormFailAnim(ProfileFormBlank.TIME_SPAN_IS_BLANK);
        } else {
            mAlarmView.showProgressDialog();
            mAlarmInteractor.saveAlarmInfo(map, this);
        }
    }

    @Override
    public void saveAlarmInfoResult(boolean isSuccess, String msg) {
        mAlarmView.showToast(msg);
        mAlarmView.dismissProgressDialog();
        if(isSuccess){
            mAlarmView.finish();
        }
    }

}
