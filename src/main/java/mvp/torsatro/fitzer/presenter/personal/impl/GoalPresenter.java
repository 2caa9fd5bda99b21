/*
 * Checks the goal value typed into the form. When it passes, the presenter shows progress and
 * submits the value through a goal interactor, which reports back through saveProfileInfoResult.
 * The accepted range depends on the stored unit mode. The callback uses a stored flag to tell a
 * first goal setup from a later edit.
 */
package mvp.torsatro.fitzer.presenter.personal.impl;

import android.content.Context;

import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.activity.HomeActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.GoalFormBlank;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.keefit.R;

import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IGoalInteractor;
import mvp.torsatro.fitzer.model.personal.IGoalRequestCallBack;
import mvp.torsatro.fitzer.model.personal.impl.GoalInteractor;
import mvp.torsatro.fitzer.presenter.personal.IGoalPresenter;
import mvp.torsatro.fitzer.view.personal.IGoalView;

public class GoalPresenter implements IGoalPresenter, IGoalRequestCallBack {

    private IGoalView mGoalView;
    private IGoalInteractor mGoalInteractor;

    public GoalPresenter(IGoalView goalView, Context context) {
        this.mGoalView = goalView;
        this.mGoalInteractor = new GoalInteractor();
    }


    @Override
    public void saveGoalSet(Map<String, String> map) {
        // Blank values and values ending in a dot or comma, such as 5. or 5, are rejected before
        // any parsing.
        if (StringUtils.isBlank(String.valueOf(map.get("goal")))) {
            mGoalView.startFormFailAnim(GoalFormBlank.GOAL_IS_BLANK);
        } else if (String.valueOf(map.get("goal")).endsWith(".")) {
            mGoalView.startFormFailAnim(GoalFormBlank.GOAL_IS_BLANK);
        } else if (String.valueOf(map.get("goal")).endsWith(",")) {
            mGoalView.startFormFailAnim(GoalFormBlank.GOAL_IS_BLANK);
        } else {
            // Mode 0 is the value ProfilePresenter also reads as metric; any other mode uses the
            // lower limit below.
            int mode = BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0);
            if(mode ==0){
                // A comma is read as a decimal point, so 5,5 parses as 5.5. Values above 0 up to
                // 25.5 pass, while 25.6 or 0 is rejected with a toast. Text that is still not a
                // number makes parseFloat throw.
                if (Float.parseFloat(String.valueOf(map.get("goal")).replace(",",".")) > 25.5f
                        ||Float.parseFloat(String.valueOf(map.get("goal")).replace(",",".")) <= 0f) {
                    mGoalView.startFormFailAnim(GoalFormBlank.GOAL_IS_BLANK);
                    mGoalView.showToast( BaseApplication.getInstance().getResources().getString(R.string.tt_target_setting_error));
                    return;
                }
            } else {
                // The non-zero mode accepts values above 0 up to 15.8 and shows its own error
                // message.
                if (Float.parseFloat(String.valueOf(map.get("goal")).replace(",",".")) > 15.8f
                        ||Float.parseFloat(String.valueOf(map.get("goal")).replace(",",".")) <= 0f) {
                    mGoalView.startFormFailAnim(GoalFormBlank.GOAL_IS_BLANK);
                    mGoalView.showToast(BaseApplication.getInstance().getResources().getString(R.string.tt_target_setting_error_brith));
                    return;

                }
            }

            mGoalView.showProgressDialog();
            mGoalInteractor.submitGoalData(map, this);
        }
    }

    @Override
    public void setDailyGoalSteps() {
        mGoalView.setDailyGoalSteps();
    }

    @Override
    public void saveProfileInfoResult(boolean isSuccess, String msg) {
        mGoalView.showToast(msg);
        mGoalView.dismissProgressDialog();
        if (isSuccess) {
            boolean isGoalSet = BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.GOAL_FILLED_KEY, false);
            if (isGoalSet) {
                mGoalView.finish();
            } else {
                BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.GOAL_FILLED_KEY, true);
                mGoalView.goToActivity(HomeActivity.class);
                mGoalView.finish();
            }
        }
    }
}
