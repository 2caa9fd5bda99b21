/*
 * Lets the user set a daily distance goal and shows the step count it implies, with saving done
 * through GoalPresenter. On load, the stored step target (per-user key, default 13333) is turned
 * into a distance in km or miles, depending on the METRIC_OR_BRITISH preference, and put in the
 * goal field. A TextWatcher normalizes every edit of that field to at most one decimal digit, then
 * calls the presenter's setDailyGoalSteps. This view's setDailyGoalSteps turns the distance back
 * into steps. The title bar's right button hands the goal, step and daily goal texts to the
 * presenter for saving.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.base.BaseActivity;
import com.common.util.ActivityManager;
import com.common.util.lang.NumberUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.GoalFormBlank;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.materialedittext.MaterialEditText;
import com.widget.lib.textview.UniTextView;
import com.widget.lib.titlebar.TitleBar;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.personal.IGoalPresenter;
import mvp.torsatro.fitzer.presenter.personal.impl.GoalPresenter;
import mvp.torsatro.fitzer.view.personal.IGoalView;

/**
 * 设定目标
 */
public class WorkoutGoalActivity extends BaseActivity implements IGoalView {

    private TitleBar mTitleBar;
    private MaterialEditText mGoal, mDailyGoal;
    private UniTextView mStepTarget;
    /**
     * The first setDailyGoalSteps pass that reaches the calculation leaves the step text alone.
     * This keeps the stored target shown by initView from being replaced by a value recomputed
     * from the rounded distance.
     */
    private boolean isFirst = true;
    private IGoalPresenter mGoalPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workout_goal);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
        mGoalPresenter = new GoalPresenter(this, this);
    }

    @Override
    public void findViewById() {
        mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        mGoal = (MaterialEditText) findViewById(R.id.met_goal);
        mDailyGoal = (MaterialEditText) findViewById(R.id.met_daily_goal);
        mStepTarget = (UniTextView) findViewById(R.id.tv_steps_target);
    }

    @Override
    public void initView() {
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mTitleBar.setCenterText(getResources().getString(R.string.goal_title));
        mTitleBar.setRightText(getString(R.string.mf_save_text));
        // The step target is stored per user under the user id followed by "-", defaulting to
        // 13333 steps.
        mStepTarget.setText(BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(BaseApplication.getInstance().getUserInfo().getUserId() + "-", 13333L) + "");
    }

    @Override
    public void loadData() {
        mDailyGoal.setText(BaseApplication.getInstance().getUserInfo().getDailyGoalText());
        String kmFormat = getResources().getString(R.string.goal_daily_goal_value);
        Long steps = BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(BaseApplication.getInstance().getUserInfo().getUserId() + "-", 13333L);
        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 0) {
            // Metric: steps times getSetpDistan times 0.001 is rounded to a whole number, then
            // scaled by 0.01 and shown with one decimal. Commas are turned into dots so
            // setDailyGoalSteps can parse the text.
            String temp = NumberUtil.getDigits(steps * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 0.001, 0, RoundingMode.HALF_UP);
            mGoal.setText(NumberUtil.getDigits(Double.parseDouble(temp) * 0.01, 1).replace(",", "."));
            mGoal.setHint(String.format(kmFormat, "KM"));
            mGoal.setFloatingLabelText(String.format(kmFormat, "KM"));
        } else {
            // Imperial: the same product is scaled by 0.00001 and converted with
            // Constants.KILOMETRE_TO_MILE, keeping one decimal.
            mGoal.setText(NumberUtil.getDigits(steps * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 0.00001 * Constants.KILOMETRE_TO_MILE, 1, RoundingMode.HALF_UP).replace(",", "."));
            mGoal.setHint(String.format(kmFormat, "mi"));
            mGoal.setFloatingLabelText(String.format(kmFormat, "mi"));
        }
        mGoalPresenter.setDailyGoalSteps();
    }

    @Override
    public void setListener() {
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {
                // The raw text of the three fields is passed under the keys goal, step and
                // dailyGoalText.
                Map<String, String> params = new HashMap<>();
                params.put("goal", mGoal.getText().toString());
                params.put("step", mStepTarget.getText().toString());
                params.put("dailyGoalText", mDailyGoal.getText().toString());
                mGoalPresenter.saveGoalSet(params);
            }

            @Override
            public void onLeftClickListener() {
                // When ActivityManager reports a single activity, the profile screen is opened
                // first, so finishing does not leave the app with no screen.
                if (ActivityManager.getInstance().getActivitySize() == 1)
                    goToActivity(MyProfileActivity.class);
                finish();
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onRight0ClickListener() {

            }
        });

        mGoal.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading separator is replaced with "0". Each setText here fires this watcher
                // again with the new text.
                if (s.toString().startsWith(".") || s.toString().startsWith(",")) {
                    mGoal.setText("0");
                } else {
                    // 限制一位小数
                    if (s.toString().contains(".")) {
                        // Keeps one digit after the dot. For example, "2.57" is cut to "2.5" and
                        // the cursor is moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                            mGoal.setText(s);
                            mGoal.setSelection(s.length());
                        }
                    }
                    // The same one-digit rule applies when a comma is used as the decimal
                    // separator.
                    if (s.toString().contains(",")) {
                        if (s.length() - 1 - s.toString().indexOf(",") > 1) {
                            s = s.toString().subSequence(0, s.toString().indexOf(",") + 2);
                            mGoal.setText(s);
                            mGoal.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".") || s.toString().trim().substring(0).equals(",")) {
                        s = "0" + s;
                        mGoal.setText(s);
                        mGoal.setSelection(1);
                    }
                    // A leading zero followed by anything but a separator is cut back to "0". For
                    // example, "05" has "5" at index 1, so it becomes "0".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!(s.toString().substring(1, 2).equals(".") || s.toString().substring(1, 2).equals(","))) {
                            mGoal.setText(s.subSequence(0, 1));
                            mGoal.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those made by the corrections above, so the
                // step target follows the final text.
                mGoalPresenter.setDailyGoalSteps();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same single-activity rule as the title bar's back button.
        if (ActivityManager.getInstance().getActivitySize() == 1)
            goToActivity(MyProfileActivity.class);
        finish();
        super.onBackPressed();
    }

    /**
     * Converts the goal distance into steps. The distance first becomes a whole count of tenths:
     * "9.3" gives 93 and "9" gives 90, which relies on the watcher allowing at most one decimal
     * digit. Steps are then tenths times 100 divided by getSetpDistan times 0.01, rounded. With a
     * step distance of 70, "9.3" gives 9300 / 0.7 ≈ 13286, and "9" gives 9000 / 0.7 ≈ 12857.
     */
    @Override
    public void setDailyGoalSteps() {
        Long stepTaget = 0l;
        String goal = mGoal.getText().toString();
        String goalTemp;

        if (StringUtils.isBlank(goal)) {
            // A blank goal means zero steps.
            mStepTarget.setText("0");
        } else {
            // In imperial mode the typed miles are converted to kilometres with one decimal before
            // the tenths step. A doubled dot is collapsed first so parseDouble does not fail on
            // it.
            if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 1) {
                goalTemp = goal.replace(",", ".");
                if (goalTemp.contains(".."))
                    goalTemp = goalTemp.replace("..", ".");
                goal = NumberUtil.getDigits(Double.parseDouble(goalTemp) / Constants.KILOMETRE_TO_MILE, 1, RoundingMode.HALF_UP);
            }

            goal = goal.replace(",", ".");
            if (goal.contains(".")) {
                stepTaget = Long.parseLong(goal.replace(".", ""));
            } else {
                stepTaget = Long.parseLong(goal + "0");
            }

            // A goal ending in a separator, as while typing "9.", leaves both the step text and
            // isFirst unchanged until a digit follows.
            if (goal.lastIndexOf(".") != goal.length() - 1) {
                if (!isFirst) {
                    float stepCount = Math.round(stepTaget * 100 / (BaseApplication.getInstance().getUserInfo().getSetpDistan() * 0.01));
                    mStepTarget.setText("" + (int) stepCount);
                }
                isFirst = false;
            }
        }
    }

    @Override
    public void startFormFailAnim(GoalFormBlank goalFormBlank) {
        // Only a blank goal has a reaction here: the goal field shakes, and any other value does
        // nothing.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch (goalFormBlank) {
            case GOAL_IS_BLANK:
                mGoal.startAnimation(animation);
                break;
        }
    }
}
