/*
 * Immutable event: the constructor stores its five values and only getters follow. The date parts
 * are boxed Integers so each can be null, and receivers must check for null before unboxing them.
 */
package com.torsatro.fitzer.event;

/**
 * 日期改变事件. All date parts are null when only a reload with the last date is wanted.
 */
public class EDateChange {

    private Integer year;
    /** 1-based: March is 3. */
    private Integer month;
    private Integer day;
    private Integer weekInMonth;
    /** First load of the history pages. */
    private boolean isFirst;

    /**
     * Values are stored as given, and nothing checks that they form a real date.
     */
    public EDateChange(Integer year, Integer month, Integer day, Integer weekInMonth, boolean isFirst) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.weekInMonth = weekInMonth;
        this.isFirst = isFirst;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getWeekInMonth() {
        return weekInMonth;
    }

    public boolean isFirst() {
        return isFirst;
    }
}
