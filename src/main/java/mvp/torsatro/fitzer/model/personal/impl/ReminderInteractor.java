/*
 * Saves reminder settings for the current user. The stored SynchroData record is loaded, or built
 * from the application's current user, and five values from the params map are copied onto it. It
 * is written with saveOrUpdate and republished on the application before the callback hears the
 * result.
 */
package mvp.torsatro.fitzer.model.personal.impl;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;

import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IReminderInteractor;
import mvp.torsatro.fitzer.model.personal.IReminderRequestCallBack;

public class ReminderInteractor implements IReminderInteractor {
    private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
    private String mRequestSuccess = BaseApplication.getInstance().getString(R.string.tt_request_success);

    @Override
    public void saveReminderInfo(Map<String, String> params, IReminderRequestCallBack callBack) {

        try {
            SynchroData user = DBController.getUserInfo();
            // A new record takes the current user's id and account, so the saved row belongs to
            // that user.
            if (user == null) {
                user = new SynchroData();
                user.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                user.setAccount(BaseApplication.getInstance().getUserInfo().getAccount());
            }

            // Numeric fields go through parseInt, so a missing key (read as "null") or non-digit
            // text throws a NumberFormatException, which the DbException catch does not stop.
            user.setIsOpenRemind(Integer.parseInt(String.valueOf(params.get("isOpenReminder"))));
            user.setRemindStartTime(String.valueOf(params.get("reminderStartTime")));
            user.setRemindEndTime(String.valueOf(params.get("reminderEndTime")));
            user.setRemindTimeInterval(Integer.parseInt(String.valueOf(params.get("reminderTimeInterval"))));
            // The times and day selection are stored as given, with no format check here.
            user.setRemindSelectorDay(String.valueOf(params.get("reminderSelectorDay")));

            DBController.saveOrUpdate(user);

            BaseApplication.getInstance().setUserInfo(user);

            callBack.saveReminderInfoResult(true, mRequestSuccess);

        } catch (DbException e) {
            // Reached when loading or saving fails; the in-memory user stays unchanged because
            // setUserInfo was skipped.
            callBack.saveReminderInfoResult(false, mRequestError);
            e.printStackTrace();
        }
    }
}
