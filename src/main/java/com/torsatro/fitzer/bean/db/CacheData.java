/*
 * xUtils entity for table t_cache_data that stores one snapshot of a user's device summary: steps,
 * target, electricity, calories, distance and sleep totals, keyed by user id and MAC. It gets its
 * key handling from EntityBaseToAutoIncrement. Fields are public and also have accessors, so both
 * routes read and write the same columns.
 */
package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Existing rows are found by this table name, so renaming it leaves saved data behind.
 */
@Table(name = "t_cache_data")
public class CacheData extends EntityBaseToAutoIncrement {

	 /** 数据归属用户编号 */
    @Column(column = "userId")   
    public Long userId;
	
	/** BLE设备Mac地址 */
	@Column(column = "mac")
	public String mac;

	/** 当日步数 */
	@Column(column = "steps")
	public Long steps;

	/** 目标值 */
	@Column(column = "target")
	public String target;

	@Column(column = "electricity")
	public Long electricity;


	/** 千卡路里 */
	@Column(column = "calories")
	public Long calories;

	/** 距离 */
	@Column(column = "distance")
	public String distance;



    /**
     * The three sleep columns are stored separately; nothing here keeps the total equal to light
     * plus deep.
     */
    @Column(column = "sleepHrs")
    public Long sleepHrs;
    @Column(column = "sleepLightHrs")
    public Long sleepLightHrs;
    @Column(column = "sleepDeepHrs")
    public Long sleepDeepHrs;
    
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Long getSteps() {
		return steps;
	}

	public void setSteps(Long steps) {
		this.steps = steps;
	}

	/**
	 * target and distance are kept as Strings while the other measures are Long, so callers must
	 * parse them.
	 */
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Long getElectricity() {
		return electricity;
	}

	public void setElectricity(Long electricity) {
		this.electricity = electricity;
	}

	public Long getCalories() {
		return calories;
	}

	public void setCalories(Long calories) {
		this.calories = calories;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

    public Long getSleepHrs() {
        return sleepHrs;
    }

    public void setSleepHrs(Long sleepHrs) {
        this.sleepHrs = sleepHrs;
    }

    public Long getSleepLightHrs() {
        return sleepLightHrs;
    }

    public void setSleepLightHrs(Long sleepLightHrs) {
        this.sleepLightHrs = sleepLightHrs;
    }

    public Long getSleepDeepHrs() {
        return sleepDeepHrs;
    }

    public void setSleepDeepHrs(Long sleepDeepHrs) {
        this.sleepDeepHrs = sleepDeepHrs;
    }

}
