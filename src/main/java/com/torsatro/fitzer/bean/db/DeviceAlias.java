/*
 * Maps to t_device_alias through the xUtils @Column names, with the id column coming from the base
 * class. userId and macAddress have setters but no getters, so code reads them through the public
 * fields, while alias has both.
 */
package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The name a user gave a bound device, one row per user and device address.
 */
@Table(name = "t_device_alias")
public class DeviceAlias extends EntityBaseToAutoIncrement {

    /** 数据归属用户编号 */
    @Column(column = "userId")
    public Long userId;

    /** BLE设备Mac地址 */
    @Column(column = "macAddress")
    public String macAddress;

    /** The name shown for the device. */
    @Column(column = "alias")
    public String alias;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
