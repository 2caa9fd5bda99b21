/*
 * Pairs a BLEType tag with an optional string payload; the one-argument constructor leaves mData
 * null, so readers must allow for a missing payload, and both fields can change later through
 * setters.
 */
package com.torsatro.fitzer.event;

public class EBLEService {

    private BLEType mType;

    private String mData;

    public EBLEService(BLEType type) {
        this.mType = type;
    }

    public EBLEService(BLEType type, String mData) {
        this.mType = type;
        this.mData = mData;

    }

    public BLEType getmType() {
        return mType;
    }

    public void setmType(BLEType mType) {
        this.mType = mType;
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

    /**
     * Kinds the tag can take; nothing here ties a kind to a payload format.
     */
    public enum BLEType {
        ACTION_GATT_CONNECTED,
        ACTION_GATT_DISCONNECTED,
        ACTION_GATT_SERVICES_DISCOVERED,
        GET_DATA_ORDER,

        SYNC,
        BOUND_SYNC,//自动连接绑定过的手环进行同步

        GET72HRS,

        GET_VERSION,

        GET_CAPTURE,

        GET_HEART,

        SYNC_TIME,

        CLEAN_DATA,

        OPEN_CAPTURE,
        BOUND_DEVICE
    }

}
