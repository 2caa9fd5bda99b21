/*
 * Reads the current user's hourly history rows from the local database and picks out those whose
 * step, calorie or distance flag is still 0. For each metric it builds per-hour data points with
 * start and end timestamps, plus one overall time window. Each metric whose sync switch is on in
 * shared preferences is sent through the GHistoryPresenter. On success the rows are re-flagged and
 * saved, and every outcome is posted on the EventBus as an ESyncToFitnessResult for that metric.
 * syncFitness returns nothing, so callers learn results only by subscribing to that event, which
 * can arrive up to three times per run.
 */
package mvp.torsatro.fitzer.model.home.impl;

import com.common.util.lang.DateUtil;
import com.common.util.lang.NumberUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.ESyncToFitnessResult;
import com.torsatro.fitzer.util.DBController;
import com.google.fit.FitnessEnum;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.home.IHomeInteractor;
import mvp.google.fit.model.common.ICallback;
import mvp.google.fit.presenter.history.impl.GHistoryPresenter;

public class HomeInteractor implements IHomeInteractor {

    @Override
    public void syncFitness(final GHistoryPresenter googleFitPresenter) {
        // A DbException ends the sync as failed: nothing was read, so nothing can be sent.
        List<HistoryRecordsOfEachHours> historyRecordsOfEachHoursLists = new ArrayList<>();
        try {
            // Rows are looked up by the MAC address held in BaseApplication's user info, so a user
            // must be loaded before this runs.
            historyRecordsOfEachHoursLists = DBController.getAllHistoryRecordsOfEachHours(BaseApplication.getInstance().getUserInfo().getMacAddress());
        } catch (DbException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ESyncToFitnessResult(false, FitnessEnum.STEP));
            return;
        }
        // Each metric keeps its own window, with the minimum starting at now and the maximum at 0,
        // so the first pending row sets both. For example, pending hours 9 and 10 of an earlier
        // day give 9:00:00 to 10:59:59. A metric with no pending rows keeps now..0, but that
        // window is never sent because of the size checks below.
        Long minStepTime = new Date().getTime();
        Long maxStepTime = 0l;
        Long minCaloriesTime = new Date().getTime();
        Long maxCaloriesTime = 0l;
        Long minDistanceTime = new Date().getTime();
        Long maxDistanceTime = 0l;
        // A null list ends the method without posting any event.
        if(historyRecordsOfEachHoursLists != null){
            if(historyRecordsOfEachHoursLists.size() != 0){

                // The maps are the points handed to the presenter, and the row lists hold the same
                // rows so onSuccess can update their flags afterwards. The row lists are final so
                // the anonymous callbacks can capture them.
                final List<Map<String, Object>> dataSteps = new ArrayList<>();
                List<Map<String, Object>> dataCalories = new ArrayList<>();
                List<Map<String, Object>> dataDistance = new ArrayList<>();

                final List<HistoryRecordsOfEachHours> stepLists = new ArrayList<>();
                final List<HistoryRecordsOfEachHours> caloriesLists = new ArrayList<>();
                final List<HistoryRecordsOfEachHours> distanceLists = new ArrayList<>();
                // Taken once before the loop, so every current-hour end time uses this instant's
                // minute and second.
                Date date = new Date();
                for(HistoryRecordsOfEachHours historyRecordsOfEachHours : historyRecordsOfEachHoursLists){
                    Long timeStart = DateUtil.parseDate(historyRecordsOfEachHours.getYear() + "-" + historyRecordsOfEachHours.getMonth() + "-" + historyRecordsOfEachHours.getDay() + " " + historyRecordsOfEachHours.getHour()).getTime();
                    Long timeEnd = 0l;
                    // Both sides of the current-hour test are run through format with "yyyy-MM-dd
                    // HH", so padding differences in the concatenated fields do not stop a match.
                    String  d = historyRecordsOfEachHours.getYear() + "-" + historyRecordsOfEachHours.getMonth() + "-" + historyRecordsOfEachHours.getDay() + " " + historyRecordsOfEachHours.getHour();
                    // 当前小时的记录以当前时间为结束点，其余以该小时的 59:59 为结束点
                    if(DateUtil.format(new Date(), "yyyy-MM-dd HH").equals(DateUtil.format(DateUtil.parseDate(d), "yyyy-MM-dd HH"))){
                        timeEnd = DateUtil.parseDate(historyRecordsOfEachHours.getYear() + "-" + historyRecordsOfEachHours.getMonth() + "-" + historyRecordsOfEachHours.getDay()  + " " + historyRecordsOfEachHours.getHour() + ":" + date.getMinutes() + ":" + date.getSeconds()).getTime();

                    }else{
                        timeEnd = DateUtil.parseDate(historyRecordsOfEachHours.getYear() + "-" + historyRecordsOfEachHours.getMonth() + "-" + historyRecordsOfEachHours.getDay()  + " " + historyRecordsOfEachHours.getHour() + ":59:59").getTime();
                    }
                    // A flag of 0 means this metric of the row is not yet uploaded. Each metric is
                    // checked on its own because one row can be pending for steps and already done
                    // for calories.
                    if(historyRecordsOfEachHours.getStepIsUpdata() == 0) {
                        stepLists.add(historyRecordsOfEachHours);
                        Map<String, Object> step = new HashMap<>();
                        if(minStepTime > timeStart){
                            minStepTime = timeStart;
                        }
                        if(maxStepTime < timeEnd){
                            maxStepTime = timeEnd;
                        }
                        step.put("step", historyRecordsOfEachHours.getStep());
                        step.put("timePointStart", timeStart);
                        step.put("timePointEnd", timeEnd);
                        dataSteps.add(step);
                    }
                    if(historyRecordsOfEachHours.getCalorieIsUpdata() == 0){
                        caloriesLists.add(historyRecordsOfEachHours);
                        Map<String, Object> calories = new HashMap<>();
                        if(minCaloriesTime > timeStart){
                            minCaloriesTime = timeStart;
                        }
                        if(maxCaloriesTime < timeEnd){
                            maxCaloriesTime = timeEnd;
                        }
                        calories.put("calories", historyRecordsOfEachHours.getCalorie());
                        calories.put("timePointStart", timeStart);
                        calories.put("timePointEnd", timeEnd);
                        dataCalories.add(calories);
                    }
                    if(historyRecordsOfEachHours.getDistanceIsUpdata() == 0){
                        distanceLists.add(historyRecordsOfEachHours);
                        Map<String, Object> distance = new HashMap<>();
                        if(minDistanceTime > timeStart){
                            minDistanceTime = timeStart;
                        }
                        if(maxDistanceTime < timeEnd){
                            maxDistanceTime = timeEnd;
                        }
                        // Distance is derived from steps, not read from the row: steps times the
                        // user's getSetpDistan value times 0.00001. For example, 5000 × 70 ×
                        // 0.00001 = 3.5.
                        float dis = 0l;
                        // Float.parseFloat reads only a dot as the decimal mark, so a comma in the
                        // string from getDigits is replaced before parsing.
                        if(!(NumberUtil.getDigits(Double.parseDouble(historyRecordsOfEachHours.getStep() * (BaseApplication.getInstance().getUserInfo().getSetpDistan()) * 0.00001 + ""), 2).contains(","))){
                            dis = Float.parseFloat(NumberUtil.getDigits(Double.parseDouble(historyRecordsOfEachHours.getStep() * (BaseApplication.getInstance().getUserInfo().getSetpDistan()) * 0.00001 + ""), 2));
                        }else {
                            dis = Float.parseFloat(NumberUtil.getDigits(Double.parseDouble(historyRecordsOfEachHours.getStep() * (BaseApplication.getInstance().getUserInfo().getSetpDistan()) * 0.00001 + ""), 2).replace(",","."));
                        }
                        // The formatted value is scaled by 1000, so the 3.5 from the example is
                        // sent as 3500.0.
                        distance.put("distance", dis * 1000);
                        distance.put("timePointStart", timeStart);
                        distance.put("timePointEnd", timeEnd);
                        dataDistance.add(distance);
                    }
                }
                // Steps are sent only when the user has enabled step sync and at least one pending
                // point exists.
                if(BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_STEP)&& dataSteps.size() != 0) {
                    googleFitPresenter.insertStepData(dataSteps, minStepTime, maxStepTime, new ICallback<String, String>() {
                        @Override
                        public void onSuccess(String str) {
                            // Past hours are marked 1 so they are not sent again. The current hour
                            // stays at 0 because it is still accumulating steps and must be
                            // re-sent next time with its final count.
                            for (HistoryRecordsOfEachHours step : stepLists) {
                                String d = step.getYear() + "-" + step.getMonth() + "-" + step.getDay() + " " + step.getHour();
                                if (DateUtil.format(new Date(), "yyyy-MM-dd HH").equals(DateUtil.format(DateUtil.parseDate(d), "yyyy-MM-dd HH"))) {
                                    step.setStepIsUpdata(0);
                                } else {
                                    step.setStepIsUpdata(1);
                                }

                                // A failed save is only printed. The loop goes on and the success
                                // event is still posted, so that row keeps its old flag in the
                                // database.
                                try {
                                    DBController.saveOrUpdate(step);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.STEP));
                        }

                        @Override
                        public void onFail(String e) {
                            EventBus.getDefault().post(new ESyncToFitnessResult(false, FitnessEnum.STEP));
                        }
                    });
                }else if(dataSteps.size() == 0){
                    EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.STEP));
                }
                // Calories follow the same send, re-flag and report sequence as steps, using the
                // calorie flags and FitnessEnum.CALORIES.
                if(BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_CALORIES)&& dataCalories.size() != 0) {
                    googleFitPresenter.insertCaloriesData(dataCalories, minCaloriesTime, maxCaloriesTime, new ICallback<String, String>() {
                        @Override
                        public void onSuccess(String str) {
                            for (HistoryRecordsOfEachHours calories : caloriesLists) {
                                String d = calories.getYear() + "-" + calories.getMonth() + "-" + calories.getDay() + " " + calories.getHour();
                                if (DateUtil.format(new Date(), "yyyy-MM-dd HH").equals(DateUtil.format(DateUtil.parseDate(d), "yyyy-MM-dd HH"))) {
                                    calories.setCalorieIsUpdata(0);
                                } else {
                                    calories.setCalorieIsUpdata(1);
                                }

                                try {
                                    DBController.saveOrUpdate(calories);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.CALORIES));
                        }

                        @Override
                        public void onFail(String e) {
                            EventBus.getDefault().post(new ESyncToFitnessResult(false, FitnessEnum.CALORIES));
                        }
                    });
                }else if(dataCalories.size() == 0){
                    EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.CALORIES));
                }
                // Distance follows the same sequence, but its callback is typed ICallback<String,
                // Object>, so onFail receives an Object.
                if(BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_DISTANCE)&& dataDistance.size() != 0) {
                    googleFitPresenter.insertDistanceData(dataDistance, minDistanceTime, maxDistanceTime, new ICallback<String, Object>() {
                        @Override
                        public void onSuccess(String str) {
                            for (HistoryRecordsOfEachHours distance : distanceLists) {
                                String d = distance.getYear() + "-" + distance.getMonth() + "-" + distance.getDay() + " " + distance.getHour();
                                if (DateUtil.format(new Date(), "yyyy-MM-dd HH").equals(DateUtil.format(DateUtil.parseDate(d), "yyyy-MM-dd HH"))) {
                                    distance.setDistanceIsUpdata(0);
                                } else {
                                    distance.setDistanceIsUpdata(1);
                                }

                                try {
                                    DBController.saveOrUpdate(distance);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.DISTANCE));
                        }

                        @Override
                        public void onFail(Object e) {
                            EventBus.getDefault().post(new ESyncToFitnessResult(false, FitnessEnum.DISTANCE));
                        }
                    });
                }else if(dataDistance.size() == 0){
                    EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.DISTANCE));
                }
            }else{
                // An empty list posts only a STEP success event; no CALORIES or DISTANCE result is
                // posted in this case.
                EventBus.getDefault().post(new ESyncToFitnessResult(true, FitnessEnum.STEP));
            }


        }
    }

    /**
     * Returns the epoch milliseconds for today's midnight in the default time zone. Called at
     * 15:42, it returns today at 00:00:00.000.
     */
    public static long getMorningTs(){
        Calendar cal = Calendar.getInstance();// 1.获取日历对象
        cal.set(Calendar.HOUR_OF_DAY, 0);// 2.设置小时为 0
        cal.set(Calendar.SECOND, 0); // 3.设置秒 为0
        cal.set(Calendar.MINUTE, 0); // 4.设置分钟 为0
        cal.set(Calendar.MILLISECOND, 0); // 5.设置毫秒 为0
        return cal.getTimeInMillis();
    }
}
