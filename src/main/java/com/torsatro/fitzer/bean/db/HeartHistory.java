package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Calendar;

/**
 * One heart-rate reading per row. Date and time fields default to the clock at construction.
 */
@Table(name = "t_heart_history")
public class HeartHistory extends EntityBaseToAutoIncrement {
    /**
     * Here userId is an int, while the other tables use Long; ids beyond Integer.MAX_VALUE do not
     * fit.
     */
    @Column(column = "userId")
    public int userId;

    /**
     * Not a column. Field initializers run in text order, so this must stay above the fields that
     * read it, or they would hit a null.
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
     * 小时
     * */
    @Column(column = "hour")
    public int hour = cal.get(Calendar.HOUR_OF_DAY);

    /** 分钟记录 **/
    @Column(column = "minute")
    public int minute = cal.get(Calendar.MINUTE);

    /**
     * Single rate value for this minute, alongside heartMap.
     */
    @Column(column = "heartRate")
    public int heartRate;

    @Column(column = "heartMap")
    public String heartMap;
    @Column(column = "mac")
    public String mac;
    @Column(column = "heartLinkId")
    public int heartLinkId;

    /**
     * @return the userId
     */
    public int getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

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
     * @return the hour
     */
    public int getHour() {
        return hour;
    }

    /**
     * @param hour
     *            the hour to set
     */
    public void setHour(int hour) {
        // No range check. The default from HOUR_OF_DAY is 0 to 23, and minute is 0 to 59.
        this.hour = hour;
    }

    /**
     * @return the minute
     */
    public int getMinute() {
        return minute;
    }

    /**
     * @param minute
     *            the minute to set
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getHeartMap() {
        return heartMap;
    }

    public void setHeartMap(String heartMap) {
        this.heartMap = heartMap;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getHeartLinkId() {
        return heartLinkId;
    }

    public void setHeartLinkId(int heartLinkId) {
        this.heartLinkId = heartLinkId;
    }

}
