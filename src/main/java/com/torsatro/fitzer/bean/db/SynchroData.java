/*
 * Holds one user's profile, step goals, device binding and reminder and alarm settings as a row of
 * table t_synchrodata, mapped column by column through xUtils annotations. The field initializers
 * are the defaults a newly constructed object carries until setters or loaded data replace them.
 * The fields are public and also have plain getters and setters, so code may use either route.
 * clone copies the object through super.clone so a copy can be edited apart from the original.
 */
package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name has to match the one DBManager's ALTER TABLE statements target, or those upgrades
 * would add columns to a different table.
 */
@Table(name = "t_synchrodata")
public class SynchroData extends EntityBaseToAutoIncrement implements Cloneable
{

    /**
     * Boxed Long, so it stays null until set; on databases upgraded from version 1,
     * DBManager.version1Control adds this column as INT.
     */
    @Column(column = "userId")
    public Long userId;
    @Column(column = "account")
    public String account;
    /**
     * Defaults for height, weight, age and sex (sex is an int code, 1 by default) hold only until
     * a setter or loaded data replaces them.
     */
    @Column(column = "height")
    public int height = 175;
    @Column(column = "weight")
    public int weight = 60;
    @Column(column = "age")
    public int age = 20;
    @Column(column = "sex")
    public int sex = 1;
    /**
     * Boxed Double, so unlike the int profile fields it can hold null.
     */
    @Column(column = "setpDistan")
    public Double setpDistan = 75.0;
    /**
     * The goal is kept twice, once per unit system; the default 62 in stepTagetBritish equals 100
     * × Constants.KILOMETRE_TO_MILE (0.621 → 62.1) with the fraction dropped.
     */
    @Column(column = "stepTaget")
    public Long stepTaget = 100l;//公制步数目标
    @Column(column = "stepTagetBritish")
    public Long stepTagetBritish = 62l;//英制步数目标
    @Column(column = "email")
    public String email;
    @Column(column = "nikeName")
    public String nikeName;
    @Column(column = "remark")
    public String remark;
    @Column(column = "macAddress")
    public String macAddress;
    @Column(column = "bindingTime")
    public String bindingTime;
    @Column(column = "dailyGoalText")
    public String dailyGoalText;
    @Column(column = "deviceVersion")
    public String deviceVersion = "1.0.1";
    /**
     * An int flag; 0, the default, leaves the reminder off.
     */
    @Column(column = "isOpenRemind")
    public int isOpenRemind = 0;
    /**
     * Start and end of the reminder window are kept as text, so no time parsing happens here.
     */
    @Column(column = "remindStartTime")
    public String remindStartTime = "07:00";
    @Column(column = "remindEndTime")
    public String remindEndTime = "08:00";
    /**
     * An int value with a default of 15; clockTimeInterval below has the same default.
     */
    @Column(column = "remindTimeInterval")
    public int remindTimeInterval = 15;
    /**
     * Seven characters, one per day; the default "0000000" turns on no day. clockSelectorDay uses
     * the same layout.
     */
    @Column(column = "remindSelectorDay")
    public String remindSelectorDay = "0000000";//需要开启的天
    /**
     * An int flag for the alarm; 0, the default, leaves it off.
     */
    @Column(column = "isOpenClock")
    public int isOpenClock = 0;
    @Column(column = "clockStartTime")
    public String clockStartTime = "7:30";
    @Column(column = "clockTimeInterval")
    public int clockTimeInterval = 15;//闹钟时间间隔
    @Column(column = "clockSelectorDay")
    public String clockSelectorDay = "0000000";//需要开启的天


    /**
     * The getters and setters below read and write the public fields directly, with no checks or
     * conversion.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Double getSetpDistan() {
        return setpDistan;
    }

    public void setSetpDistan(Double setpDistan) {
        this.setpDistan = setpDistan;
    }

    public Long getStepTaget() {
        return stepTaget;
    }

    public void setStepTaget(Long stepTaget) {
        this.stepTaget = stepTaget;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public String getDailyGoalText() {
        return dailyGoalText;
    }

    public void setDailyGoalText(String dailyGoalText) {
        this.dailyGoalText = dailyGoalText;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }

    public String getRemindStartTime() {
        return remindStartTime;
    }

    public void setRemindStartTime(String remindStartTime) {
        this.remindStartTime = remindStartTime;
    }

    public String getRemindEndTime() {
        return remindEndTime;
    }

    public void setRemindEndTime(String remindEndTime) {
        this.remindEndTime = remindEndTime;
    }

    public int getRemindTimeInterval() {
        return remindTimeInterval;
    }

    public void setRemindTimeInterval(int remindTimeInterval) {
        this.remindTimeInterval = remindTimeInterval;
    }

    public String getRemindSelectorDay() {
        return remindSelectorDay;
    }

    public void setRemindSelectorDay(String remindSelectorDay) {
        this.remindSelectorDay = remindSelectorDay;
    }

    public int getIsOpenClock() {
        return isOpenClock;
    }

    public void setIsOpenClock(int isOpenClock) {
        this.isOpenClock = isOpenClock;
    }

    public String getClockStartTime() {
        return clockStartTime;
    }

    public void setClockStartTime(String clockStartTime) {
        this.clockStartTime = clockStartTime;
    }

    public int getClockTimeInterval() {
        return clockTimeInterval;
    }

    public void setClockTimeInterval(int clockTimeInterval) {
        this.clockTimeInterval = clockTimeInterval;
    }

    public String getClockSelectorDay() {
        return clockSelectorDay;
    }

    public void setClockSelectorDay(String clockSelectorDay) {
        this.clockSelectorDay = clockSelectorDay;
    }

    public Long getStepTagetBritish() {
        return stepTagetBritish;
    }

    public void setStepTagetBritish(Long stepTagetBritish) {
        this.stepTagetBritish = stepTagetBritish;
    }

    /**
     * A copy lets a caller change settings without touching the original.
     */
    @Override
    public Object clone() {
        // Stays null if super.clone throws, so callers may get null back and must check for it.
        SynchroData synchroData = null;
        try {
            synchroData = (SynchroData) super.clone();
        } catch (CloneNotSupportedException e) {
            // The exception is only printed, not rethrown; the method still returns.
            e.printStackTrace();
        }
        return synchroData;
    }

}
