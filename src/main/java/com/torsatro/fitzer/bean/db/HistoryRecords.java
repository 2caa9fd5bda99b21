package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Calendar;

/**
 * Daily activity and sleep totals for one user and device. Year, month and day default to the
 * creation day.
 */
@Table(name = "t_history_records")
public class HistoryRecords extends EntityBaseToAutoIncrement {

    /** 数据归属用户编号 */
    @Column(column = "userId")
    public Long userId;
    

    /**
     * @return the cal
     */
    public Calendar getCal() {
        // cal is not a column. Changing it after construction does not update year, month or the
        // other fields already derived from it.
        return cal;
    }

    /**
     * @param cal
     *            the cal to set
     */
    public void setCal(Calendar cal) {
        this.cal = cal;
    }

    @Column(column = "mac")
    public String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Must stay above the date fields: initializers run in text order, and moving this below them
     * makes them read a null.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * 当前年
     * */
    @Column(column = "year")
    public int year = cal.get(Calendar.YEAR);
    /**
     * 月
     * */
    @Column(column = "month")
    public int month = cal.get(Calendar.MONTH) + 1;
    /**
     * 日
     * */
    @Column(column = "day")
    public int day = cal.get(Calendar.DAY_OF_MONTH);

    /**
     * 周内的天的索引{@link Calendar#DAY_OF_WEEK}
     * */
    @Column(column = "currentDay")
    public int currentDay = cal.get(Calendar.DAY_OF_WEEK);

    /** 月内的周的索引 **/
    @Column(column = "weekInMonth")
    public int weekInMonth = cal.get(Calendar.WEEK_OF_MONTH);

    /** 浅睡时间 **/
    @Column(column = "lightSleep")
    public Long lightSleep = 0L;

    /** 深睡时间 **/
    @Column(column = "deepSleep")
    public Long deepSleep = 0L;

    /** 整个睡眠时间 **/
    @Column(column = "actionTotal")
    public Long actionTotal = 0L;

    /**
     * Step, calorie and distance counters start at zero for a fresh day.
     */
    @Column(column = "step")
    public Integer step = 0;

    @Column(column = "calorie")
    public Integer calorie = 0;

    @Column(column = "distance")
    public Float distance = 0f;

    /**
     * Per-metric flags start at 0. They are private, so code outside the class changes them only
     * through the setters.
     */
    @Column(column = "step_is_updata")
    private Integer stepIsUpdata = 0;

    @Column(column = "calorie_is_updata")
    private Integer calorieIsUpdata = 0;

    @Column(column = "distance_is_updata")
    private Integer distanceIsUpdata = 0;

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @param year
     *            the year to set
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return the month
     */
    public int getMonth() {
        return month;
    }

    /**
     * @param month
     *            the month to set
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * @return the day
     */
    public int getDay() {
        return day;
    }

    /**
     * @param day
     *            the day to set
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @return the currentDay
     */
    public int getCurrentDay() {
        return currentDay;
    }

    /**
     * @param currentDay
     *            the currentDay to set
     */
    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * @return the weekInMonth
     */
    public int getWeekInMonth() {
        return weekInMonth;
    }

    /**
     * @param weekInMonth
     *            the weekInMonth to set
     */
    public void setWeekInMonth(int weekInMonth) {
        this.weekInMonth = weekInMonth;
    }

    /**
     * @return the lightSleep
     */
    public Long getLightSleep() {
        return lightSleep;
    }

    /**
     * @param lightSleep
     *            the lightSleep to set
     */
    public void setLightSleep(Long lightSleep) {
        this.lightSleep = lightSleep;
    }

    /**
     * @return the deepSleep
     */
    public Long getDeepSleep() {
        return deepSleep;
    }

    /**
     * @param deepSleep
     *            the deepSleep to set
     */
    public void setDeepSleep(Long deepSleep) {
        this.deepSleep = deepSleep;
    }

    /**
     * @return the actionTotal
     */
    public Long getActionTotal() {

        return actionTotal;
    }

    /**
     * @param actionTotal
     *            the actionTotal to set
     */
    public void setActionTotal(Long actionTotal) {
        this.actionTotal = actionTotal;
    }

    /**
     * @return the step
     */
    public Integer getStep() {
        return step;
    }

    /**
     * @param step
     *            the step to set
     */
    public void setStep(Integer step) {
        this.step = step;
    }

    /**
     * @return the calorie
     */
    public Integer getCalorie() {
        return calorie;
    }

    /**
     * @param calorie
     *            the calorie to set
     */
    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    /**
     * @return the distance
     */
    public Float getDistance() {
        return distance;
    }

    /**
     * @param distance
     *            the distance to set
     */
    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getStepIsUpdata() {
        return stepIsUpdata;
    }

    public void setStepIsUpdata(Integer stepIsUpdata) {
        this.stepIsUpdata = stepIsUpdata;
    }

    public Integer getCalorieIsUpdata() {
        return calorieIsUpdata;
    }

    public void setCalorieIsUpdata(Integer calorieIsUpdata) {
        this.calorieIsUpdata = calorieIsUpdata;
    }

    public Integer getDistanceIsUpdata() {
        return distanceIsUpdata;
    }

    public void setDistanceIsUpdata(Integer distanceIsUpdata) {
        this.distanceIsUpdata = distanceIsUpdata;
    }

}
