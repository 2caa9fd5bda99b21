/*
 * Saves the daily goal twice: once in the unit chosen by the METRIC_OR_BRITISH preference, and
 * once converted to the other unit by the factor 0.621. Each is kept as a long holding tenths. The
 * record is loaded or created as in the other interactors here, then saved and republished on the
 * application. A separate "step" value goes to shared preferences, keyed by the user id.
 */
package mvp.torsatro.fitzer.model.personal.impl;

import com.common.util.lang.NumberUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;

import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IGoalInteractor;
import mvp.torsatro.fitzer.model.personal.IGoalRequestCallBack;

public class GoalInteractor implements IGoalInteractor {
    private String mRequestError = BaseApplication.getInstance().getString(R.string.tt_request_err);
    private String mRequestSuccess = BaseApplication.getInstance().getString(R.string.tt_request_success);


    @Override
    public void submitGoalData(Map<String, String> params, IGoalRequestCallBack callBack) {
        try {
            SynchroData user = DBController.getUserInfo();
            if (user == null) {
                user = new SynchroData();
                user.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                user.setAccount(BaseApplication.getInstance().getUserInfo().getAccount());
            }

            // Preference value 0, also the default when unset, is the one saveSetting writes for
            // metric.
            if(BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0)==0){
                // Commas become dots so a decimal-comma entry parses; a missing "goal" key makes
                // replaceAll throw a NullPointerException.
                String goal_temp = params.get("goal").replaceAll(",",".");
                // Tenths encoding: "12.5" drops the dot to give 125, and "12" gains a zero to give
                // 120.
                String goal = goal_temp.contains(".")?goal_temp.replace(".",""):goal_temp+"0";
                user.setStepTaget(Long.parseLong(goal));
                String goal_british = NumberUtil.getDigits(Double.parseDouble(goal_temp)*0.621f,1);
                // The getDigits output is normalised the same way before the tenths encoding.
                goal_british = goal_british.replaceAll(",",".");
                goal_british = goal_british.contains(".")?goal_british.replace(".",""):goal_british+"0";
                user.setStepTagetBritish(Long.parseLong(goal_british));

            }else{
                String goal_temp = params.get("goal").replaceAll(",",".");
                String goal_british = goal_temp.contains(".")?goal_temp.replace(".",""):goal_temp+"0";
                user.setStepTagetBritish(Long.parseLong(goal_british));
                // The reverse direction divides by the same factor to fill the metric field.
                String goal = NumberUtil.getDigits(Double.parseDouble(goal_temp)/0.621f,1);
                goal = goal.replaceAll(",",".");
                goal = goal.contains(".")?goal.replace(".",""):goal+"0";
                user.setStepTaget(Long.parseLong(goal));
            }
            user.setDailyGoalText(String.valueOf(params.get("dailyGoalText")));
            DBController.saveOrUpdate(user);

            // Written only after the database save; "step" must parse as a long, and its key is
            // the user id followed by "-".
            BaseApplication.getInstance().getSharePreUtil().saveLongPresByKey(BaseApplication.getInstance().getUserInfo().getUserId()+"-",Long.parseLong(params.get("step")));
            BaseApplication.getInstance().setUserInfo(user);

            callBack.saveProfileInfoResult(true,mRequestSuccess);

        } catch (DbException e) {
            callBack.saveProfileInfoResult(false,mRequestError);
            e.printStackTrace();

        }
    }


}
