/*
 * Saves alarm settings for the current user. It loads the stored SynchroData record, or starts a
 * new one from the application's user, and copies four values out of the params map. It then
 * writes the record with DBController.saveOrUpdate, hands it back to the application and reports
 * the outcome to the callback.
 */
package mvp.torsatro.fitzer.model.personal.impl;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;

import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IAlarmInteractor;
import mvp.torsatro.fitzer.model.personal.IAlarmRequestCallBack;

public class AlarmInterator implements IAlarmInteractor {
    private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
    private String mRequestSuccess = BaseApplication.getInstance().getString(R.string.tt_request_success);

    @Override
    public void saveAlarmInfo(Map<String, String> params, IAlarmRequestCallBack callBack) {
        try {
            SynchroData user = DBController.getUserInfo();
            // With no stored record, the new one takes the id and account of the application's
            // current user, so the saved row belongs to that user.
            if (user == null) {
                user = new SynchroData();
                user.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                user.setAccount(BaseApplication.getInstance().getUserInfo().getAccount());
            }

            // A missing key turns into the text "null" through String.valueOf, which parseInt
            // rejects with a NumberFormatException; only DbException is caught below.
            user.setIsOpenClock(Integer.parseInt(String.valueOf(params.get("isOpenClock"))));
            user.setClockStartTime(String.valueOf(params.get("clockStartTime")));
            user.setClockTimeInterval(Integer.parseInt(String.valueOf(params.get("clockTimeInterval"))));
            user.setClockSelectorDay(String.valueOf(params.get("clockSelectorDay")));

            DBController.saveOrUpdate(user);

            // Set only after the save succeeds, so the in-memory user changes once the database
            // write has gone through.
            BaseApplication.getInstance().setUserInfo(user);

            callBack.saveAlarmInfoResult(true, mRequestSuccess);

        } catch (DbException e) {
            // Reached when loading or saving fails; the in-memory user is left as it was.
            callBack.saveAlarmInfoResult(false, mRequestError);
            e.printStackTrace();

        }
    }
}
