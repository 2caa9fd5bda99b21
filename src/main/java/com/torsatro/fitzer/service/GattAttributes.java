/*
 * Holds integer command codes 1 to 10 for the device, together with the UUID strings
 * BluetoothLeService uses for heart-rate parsing and for notification setup.
 */
package com.torsatro.fitzer.service;

/**
 * GATT attribute UUIDs and device command codes.
 */
public class GattAttributes {
    public static final int TO_BOUND_ACTION = 0x01;
    public static final int TO_GET_DATA = 0x02;
    public static final int TO_UPGRADE = 0x03;
    public static final int TO_CLEAR_DATA = 0x04;
    public static final int TO_SYNC_DATA = 0x05;
    public static final int TO_GET_VERSION = 0x06;
    public static final int TO_SYNC_TIME = 0x07;
    public static final int TO_72_DATA = 0x08;
    public static final int TO_GET_CAPTURE = 0x09;
    /**
     * Written in decimal. It is the same value as 0x0A and follows on from 0x09.
     */
    public static final int TO_GET_HEART = 10;
    /**
     * BluetoothLeService compares characteristic UUIDs against this value to decide whether to
     * read the data as a heart rate.
     */
    public static String HEART_RATE_MEASUREMENT = "00001101-0000-1000-8000-00805f9b34fb";
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

}
