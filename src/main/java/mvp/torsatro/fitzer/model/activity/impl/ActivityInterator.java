/*
 * Turns a step count into a percentage of the user's goal and animates a circular progress bar to
 * it, copies a summary map into the cached record for the bound MAC, turns one hex-string packet
 * into an hourly history row, and lists hours of the last 72 that have no history row. The only
 * shared state is the animator field, which each progress call cancels and replaces. Packet dating
 * and the 72-hour scan both count hours back from the current local time, and keep an hour only
 * when it is not earlier than the user's binding time. When the scan finds nothing, a disconnect
 * event is posted instead of calling back.
 */
package mvp.torsatro.fitzer.model.activity.impl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.util.Log;

import com.common.util.lang.NumberUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.CacheData;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.event.EBLEServiceDisconnect;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.DataConversionUtil;
import com.lidroid.xutils.exception.DbException;
import com.widget.lib.holocircularprogressbar.HoloCircularProgressBar;
import com.widget.lib.textview.UniTextView;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.model.activity.IActivityInteractor;
import mvp.torsatro.fitzer.model.activity.IActivityRequestCallBack;

/**
 * Suppresses the lint warning for SimpleDateFormat built without an explicit Locale, as both
 * binding-time checks below do.
 */
@SuppressLint("SimpleDateFormat")
public class ActivityInterator implements IActivityInteractor {
    /**
     * Latest progress animator, kept so the next progress call can cancel it before animate()
     * replaces it.
     */
    private ObjectAnimator mProgressBarAnimator;

    @Override
    public void startHoloCircularProgressBarAnim(final HoloCircularProgressBar mHoloCircularProgressBar, final UniTextView mHasCompleted, Long StepCount) {
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.cancel();
        }
        //取出距离,保留四位数话
        //百分比
        float lTaget = (float) (Double.parseDouble(NumberUtil.getDigits(StepCount * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1e-05, 4).contains(",") ? NumberUtil.getDigits(StepCount * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1e-05, 4).replace(",", ".") : NumberUtil.getDigits(StepCount * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1e-05, 4)) / (BaseApplication.getInstance().getUserInfo().getStepTaget() * 0.1));
        lTaget = lTaget * 100;
        DecimalFormat df = new DecimalFormat("#0.00");
        // Rounds to two decimals through "#0.00", again swapping a decimal comma, so 70.456
        // becomes "70.46" and then 70.46f.
        lTaget = Float.parseFloat(df.format(lTaget).contains(",") ? df.format(lTaget).replace(",", ".") : df.format(lTaget));
        // Back to a fraction for the bar, 70.46 becoming 0.7046, animated over 1000 ms; an
        // exceeded goal gives a value above 1.
        animate(mHoloCircularProgressBar, null, lTaget / 100, 1000);
        mHoloCircularProgressBar.setMarkerProgress(lTaget / 100);
        // Keeps the text before the dot of Float.toString, so the percent is truncated: 70.46
        // shows "70" and 99.99 shows "99".
        String pos = (lTaget + "").substring(0, (lTaget + "").indexOf("."));
        mHasCompleted.setText(pos + "%");
    }

    @SuppressLint("NewApi")
    private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener,
                         final float progress, final int duration) {
        {
            // With a single value, ObjectAnimator reads the bar's current progress through its
            // getter as the start, then drives setProgress toward the target.
            mProgressBarAnimator=ObjectAnimator.ofFloat(progressBar, "progress", new float[]{progress});
            mProgressBarAnimator.setDuration(duration);
            mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after cancel(), so a running animation
                    // cancelled by the next call still lands on its own target first.
                    progressBar.setProgress(progress);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            if (listener != null) {
                mProgressBarAnimator.addListener(listener);
            }
            mProgressBarAnimator.reverse();
            mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progressBar.setProgress(((Float) animation.getAnimatedValue()).floatValue());
                }
            });
            // The marker jumps to the target at once while the arc is still animating.
            progressBar.setMarkerProgress(progress);
            mProgressBarAnimator.start();
        }
    }

    /**
     * Reuses the cached record for the current user's MAC, or creates one carrying user id and
     * MAC, then overwrites it from the map and saves it. Keys stepCount, calorie and power must
     * hold decimal integers; a missing or non-numeric one throws NumberFormatException out of
     * here, since only DbException is caught. Distance and target stay raw strings.
     */
    @Override
    public void saveDataInCache(Map<String, String> data) {
        try {
            CacheData cacheData = DBController.getCacheData(BaseApplication.getInstance().getUserInfo().getMacAddress());
            if (cacheData == null) {
                cacheData = new CacheData();
                cacheData.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                cacheData.setMac(BaseApplication.getInstance().getUserInfo().getMacAddress());
            }
            cacheData.setSteps(Long.parseLong(data.get("stepCount")));
            cacheData.setCalories(Long.parseLong(data.get("calorie")));
            cacheData.setDistance(data.get("distance"));
            cacheData.setTarget(data.get("target"));
            cacheData.setElectricity(Long.parseLong(data.get("power")));
            DBController.saveOrUpdate(cacheData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * data holds two-digit hex strings: data[1] is the hour offset back from now, data[3]data[2]
     * the steps and data[5]data[4] the calories, each pair concatenated higher byte first, and
     * data[6] one activity byte; data[0] is not read. Only DbException is caught, so a short array
     * or bad hex reaches the caller.
     */
    @Override
    public void syncDataHandle(String[] data) {

        int year;
        int month;
        int day;
        int hour;
        int currentDay;
        int weekInMonth;
        Calendar cal = Calendar.getInstance();
        HistoryRecordsOfEachHours historyRecordsOfEachHours = new HistoryRecordsOfEachHours();
        try {

            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DAY_OF_MONTH);
            currentDay = cal.get(Calendar.DAY_OF_WEEK);
            weekInMonth = cal.get(Calendar.WEEK_OF_MONTH);
            // Record hour is the current hour minus data[1], plus 24 when negative: at hour 5 with
            // data[1] "08", 5 − 8 = −3 becomes 21, on the previous day.
            hour = (int) (cal.get(Calendar.HOUR_OF_DAY) - Long.parseLong(data[1], 16) >= 0 ? cal.get(Calendar.HOUR_OF_DAY) - Long.parseLong(data[1], 16) : cal.get(Calendar.HOUR_OF_DAY) - Long.parseLong(data[1], 16) + 24);
            // Only offsets that cross midnight move the date; the nested checks count how many
            // 24-hour additions bring hour back into 0–23.
            if (cal.get(Calendar.HOUR_OF_DAY) - Long.parseLong(data[1], 16) < 0) {
                // Still negative after one +24 means over a day back: at hour 5 with offset 50, 5
                // − 50 + 24 = −21, and a second +24 gives 3, two days back. With offset 70 a third
                // +24 gives 7, three days back. If hour stays negative after that, the date is
                // left unchanged.
                if(hour<0){
                    hour=hour+24;
                    if(hour<0){
                        hour=hour+24;
                        if(hour>=0){
                            day = day - 3;
                            // Going back past the 1st rolls into the previous month: at day 2,
                            // minus 3 gives −1, plus a 28-day month's length gives the 27th.
                            if (day <= 0) {
                                month = month - 1;
                                if (month <= 0) {
                                    month = 12;
                                    year = year - 1;
                                    // From January the previous month is December, always 31 days,
                                    // so −1 becomes the 30th.
                                    day = day + 31;
                                } else {
                                    // The calendar's day is still today's 1, 2 or 3 here, so
                                    // setting the month cannot overflow before getActualMaximum
                                    // reads its length.
                                    cal.set(Calendar.YEAR, year);
                                    cal.set(Calendar.MONTH, month - 1);
                                    int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    day = day + dateOfMonth;
                                }
                            }
                        }
                    }else{
                        day = day - 2;
                        if (day <= 0) {
                            month = month - 1;
                            if (month <= 0) {
                                month = 12;
                                year = year - 1;
                                day = day + 31;
                            } else {
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, month - 1);
                                int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                day = day + dateOfMonth;
                            }
                        }
                    }
                }else{
                    // Exactly one day back: only the 1st moves into the previous month, landing on
                    // its last day.
                    day = day - 1;
                    if (day <= 0) {
                        month = month - 1;
                        if (month == 0) {
                            month = 12;
                            year = year - 1;
                            day = 31;
                        } else {
                            cal.set(Calendar.YEAR, year);
                            cal.set(Calendar.MONTH, month - 1);
                            int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                            day = dateOfMonth;
                        }
                    }
                }

            }
            // Sets the shifted date so the weekday (SUNDAY = 1 to SATURDAY = 7) and the
            // locale-dependent week of month describe the record's day, not today.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            currentDay = cal.get(Calendar.DAY_OF_WEEK);
            weekInMonth = cal.get(Calendar.WEEK_OF_MONTH);
            String bindingTime = BaseApplication.getInstance().getUserInfo().getBindingTime();
            // Fields are not zero-padded; SimpleDateFormat ignores the letter count when parsing
            // numbers, so "MM" and "HH" still read single digits.
            String deviceTime = year + "-" + month + "-" + day + " " + hour;//设备返回时间
            boolean isSave = false;
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
            try {
                // Any parse failure, a missing binding time included, leaves isSave false and
                // nothing is stored.
                Date bindingDate = df.parse(bindingTime);
                Date deviceData = df.parse(deviceTime);
                isSave = bindingDate.getTime() <= deviceData.getTime() ? true : false;
            } catch (Exception e) {
                isSave = false;
            }
            if (isSave) {
                // Reuses the first stored row for this MAC and hour, so saveOrUpdate receives that
                // row; otherwise the fresh object made above is filled.
                List<HistoryRecordsOfEachHours> historyRecordsEachHours = DBController.getHistoryRecordsOfEachHours(BaseApplication.getInstance().getUserInfo().getMacAddress(), year, month, day, hour);
                if (historyRecordsEachHours.size() > 0) {
                    historyRecordsOfEachHours = historyRecordsEachHours.get(0);
                }
                if (historyRecordsOfEachHours != null) {
                    historyRecordsOfEachHours.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                    historyRecordsOfEachHours.setYear(year);
                    historyRecordsOfEachHours.setMonth(month);
                    historyRecordsOfEachHours.setDay(day);
                    historyRecordsOfEachHours.setHour(hour);
                    historyRecordsOfEachHours.setCurrentDay(currentDay);
                    historyRecordsOfEachHours.setWeekInMonth(weekInMonth);
                    // High byte then low: data[5] "01" and data[4] "2C" give "012C" = 300. Each
                    // element must be exactly two hex digits or the bytes shift.
                    historyRecordsOfEachHours.setCalorie(Integer.parseInt(data[5] + data[4], 16));
                    historyRecordsOfEachHours.setStep(Integer.parseInt(data[3] + data[2], 16));
                    // "FF" clears both sleep flags, below 10 marks deep sleep and 10 to 253 light
                    // sleep. 254, or a lowercase "ff" read as 255, sets neither and leaves the
                    // record's earlier flags.
                    if (!data[6].equals("FF")) {
                        if (Long.parseLong(data[6], 16) < 10) {
                            historyRecordsOfEachHours.setDeepSleep(1L);
                            historyRecordsOfEachHours.setLightSleep(0L);
                        } else if (Long.parseLong(data[6], 16) < 254) {
                            historyRecordsOfEachHours.setLightSleep(1L);
                            historyRecordsOfEachHours.setDeepSleep(0L);
                        }
                    } else {
                        historyRecordsOfEachHours.setDeepSleep(0L);
                        historyRecordsOfEachHours.setLightSleep(0L);
                    }
                    historyRecordsOfEachHours.setActionTotal(Long.parseLong(data[6], 16));
                    historyRecordsOfEachHours.setMac(BaseApplication.getInstance().getUserInfo().getMacAddress());
                    DBController.saveOrUpdate(historyRecordsOfEachHours);
                } else {
                    historyRecordsOfEachHours.setUserId(BaseApplication.getInstance().getUserInfo().getUserId());
                    historyRecordsOfEachHours.setYear(year);
                    historyRecordsOfEachHours.setMonth(month);
                    historyRecordsOfEachHours.setDay(day);
                    historyRecordsOfEachHours.setHour(hour);
                    historyRecordsOfEachHours.setCurrentDay(currentDay);
                    historyRecordsOfEachHours.setWeekInMonth(weekInMonth);
                    historyRecordsOfEachHours.setCalorie(Integer.parseInt(data[5] + data[4], 16));
                    historyRecordsOfEachHours.setStep(Integer.parseInt(data[3] + data[2], 16));
                    if (!data[6].equals("FF")) {
                        if (Long.parseLong(data[6], 16) < 10) {
                            historyRecordsOfEachHours.setDeepSleep(1L);
                            historyRecordsOfEachHours.setLightSleep(0L);
                        } else if (Long.parseLong(data[6], 16) < 254) {
                            historyRecordsOfEachHours.setLightSleep(1L);
                            historyRecordsOfEachHours.setDeepSleep(0L);
                        }
                    } else {
                        historyRecordsOfEachHours.setDeepSleep(0L);
                        historyRecordsOfEachHours.setLightSleep(0L);
                    }
                    historyRecordsOfEachHours.setActionTotal(Long.parseLong(data[6], 16));
                    historyRecordsOfEachHours.setMac(BaseApplication.getInstance().getUserInfo().getMacAddress());
                    DBController.saveOrUpdate(historyRecordsOfEachHours);
                }
            }
            Date date = new Date();
            // Logged whether or not the record was saved; when it was not, the sleep values come
            // from the unsaved object.
            Log.e("SmarkBand", date + ":步数(第4,3个字节):" + Long.parseLong(data[3] + data[2], 16));
            Log.e("SmarkBand", date + ":卡路里(第6,5字节):" + Long.parseLong(data[5] + data[4], 16));
            Log.e("SmarkBand", date + ":动作次数(第7字节):" + Long.parseLong(data[6], 16));
            Log.e("SmarkBand", date + ":该浅度睡眠时间:" + historyRecordsOfEachHours.getLightSleep());
            Log.e("SmarkBand", date + ":该深度睡眠时间:" + historyRecordsOfEachHours.getDeepSleep());
            Log.e("SmarkBand", date + ":绑定时间：" + bindingTime);
            Log.e("SmarkBand", date + ":设备返回时间: " + deviceTime);
            Log.e("SmarkBand", date + ":是否保存：" + isSave);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects offsets 0 to 71 hours back from now whose TimeInter string is absent from
     * DataConversionUtil.eachHoursToDay's list and not earlier than the binding time. Absence is
     * exact string equality with TimeInter's unpadded "year-month-day hour" form.
     */
    @Override
    public void historyDataTransform(IActivityRequestCallBack callBack) {
        DataConversionUtil dataConversionUtil = new DataConversionUtil(BaseApplication.getInstance());
        ArrayList<String> list = dataConversionUtil.eachHoursToDay();
        ArrayList<Integer> hours = new ArrayList<>();
        if (!StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getBindingTime())) {
            for (int i = 0; i < 72; i++) {
                String time = TimeInter(i);
                if (!list.contains(time)) {
                    String bindingTime = BaseApplication.getInstance().getUserInfo().getBindingTime();
                    String deviceTime = time;
                    boolean isSave = false;
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
                    try {
                        Date bindingDate = df.parse(bindingTime);
                        Date deviceData = df.parse(deviceTime);
                        isSave = bindingDate.getTime() <= deviceData.getTime() ? true : false;
                    } catch (Exception e) {
                        isSave = false;
                    }
                    // The offset i is collected, not the time string, so 0 stands for the current
                    // hour.
                    if (isSave) {
                        hours.add(i);
                    }
                }
            }
        }
        // The flag is always true here; with no hours found the callback is skipped and
        // EBLEServiceDisconnect goes to the default EventBus.
        if (hours.size() > 0) {
            callBack.send72Hrs(true, hours);
        } else {
            EventBus.getDefault().post(new EBLEServiceDisconnect());
        }
    }


    //当前时间向前推i小时的时间字符串(年-月-日 时)
    private static String TimeInter(int i) {
        int year;
        int month;
        int day;
        int hour;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Same backward arithmetic as packet dating: at hour 10 with i = 40, 10 − 40 + 24 = −6,
        // and a second +24 gives 18, two days back. For the caller's largest i, 71, the third +24
        // always yields at least 1, so every offset it passes gets a date.
        hour = (int) (cal.get(Calendar.HOUR_OF_DAY) - i >= 0 ? cal.get(Calendar.HOUR_OF_DAY) - i : cal.get(Calendar.HOUR_OF_DAY) - i + 24);
        if (cal.get(Calendar.HOUR_OF_DAY) - i < 0) {
            if(hour<0){
                hour=hour+24;
                if(hour<0){
                    hour=hour+24;
                    if(hour>=0){
                        day = day - 3;
                        if (day <= 0) {
                            month = month - 1;
                            if (month <= 0) {
                                month = 12;
                                year = year - 1;
                                day = day + 31;
                            } else {
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, month - 1);
                                int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                                day = day + dateOfMonth;
                            }
                        }
                    }
                }else{
                    day = day - 2;
                    if (day <= 0) {
                        month = month - 1;
                        if (month <= 0) {
                            month = 12;
                            year = year - 1;
                            day = day + 31;
                        } else {
                            cal.set(Calendar.YEAR, year);
                            cal.set(Calendar.MONTH, month - 1);
                            int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                            day = day + dateOfMonth;
                        }
                    }
                }
            }else{
                day = day - 1;
                if (day <= 0) {
                    month = month - 1;
                    if (month == 0) {
                        month = 12;
                        year = year - 1;
                        day = 31;
                    } else {
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month - 1);
                        int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        day = dateOfMonth;
                    }
                }
            }
        }
        return year + "-" + month + "-" + day + " " + hour;
    }
}
