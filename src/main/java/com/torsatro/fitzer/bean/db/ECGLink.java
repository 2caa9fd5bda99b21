/*
 * xUtils entity for table t_ecg_link. Each row ties a user and device MAC to a measurement, with
 * its time, type and a file name. motifyDate defaults to the time the object is built, so a record
 * that is not set otherwise is stamped with its creation time.
 */
package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "t_ecg_link")
public class ECGLink extends EntityBaseToAutoIncrement {

    /** 数据归属用户编号 */
    @Column(column = "userId")
    public Long userId;
    /** 测量的时间 */
    @Column(column = "motifyDate")
    public Date motifyDate = new Date();

    /** 测量的mac */
    @Column(column = "mac")
    public String mac;
    /** 测量的方式 */
    @Column(column = "measureType")
    public int measureType;

    /**
     * Holds only a name string; which directory it refers to is up to the caller.
     */
    @Column(column = "fileName")
    public String fileName;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getMotifyDate() {
        return motifyDate;
    }

    public void setMotifyDate(Date motifyDate) {
        this.motifyDate = motifyDate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * measureType is a primitive int, so it reads 0 when unset, while the Long and String columns
     * read null.
     */
    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
