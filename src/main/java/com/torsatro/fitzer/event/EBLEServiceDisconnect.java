package com.torsatro.fitzer.event;

/**
 * 蓝牙断开
 */

public class EBLEServiceDisconnect {
}
