/*
 * Builds the byte arrays the app writes to a Bluetooth device as commands. Most methods return a
 * 20-byte frame. Its byte 0 is 0xAA, the following bytes hold a command code and payload, and byte
 * 19 is a checksum: the sum of bytes 0 to 18, read as unsigned values, modulo 256. Fixed commands
 * are array literals with that checksum already worked out. The others fill their bytes at call
 * time from shared preferences, the system clock, a SynchroData record or a list of hours, and
 * then compute the checksum. boundDeviceOrder, configUpgrade and reConfigUpgrade return one- or
 * two-byte arrays without header or checksum, and no method keeps state between calls.
 */
package com.torsatro.fitzer.util;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Package: com.torsatro.fitzer.util
 * @ClassName: BlueToothInstruction
 * @Description: 蓝牙通讯指令
 */

public abstract class BlueToothInstruction {

    /**
     * Description:绑定设备
     */
    public static byte[] boundDeviceOrder(int type) {
        byte[] orders = new byte[2];
        // A new byte array is all zeros, so any type other than 0 returns {0x00, 0x00}; only type
        // 0 sets the first byte to 0x01.
        switch (type) {
            case 0:
                orders[0] = (byte) 0x01;
                orders[1] = (byte) 0x00;
                break;
        }
        return orders;
    }

    /**
     * Description:发同步时间
     */
    public static byte[] setSyncTime() {
        int checksum = 0;
        byte[] orders = new byte[20];
        orders[0] = (byte) 0xAA;
        orders[1] = (byte) 0xD1;
        // Bytes 2 and 3 are flags read from shared preferences under HRS24_OR_HRS12 and
        // METRIC_OR_BRITISH. A stored 0, or a missing key (which defaults to 0), sends 0x00, and
        // any other value sends 0x01.
        orders[2] = (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.HRS24_OR_HRS12, 0) == 0) ? (byte) 0x00 : (byte) 0x01;
        orders[3] = (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 0) ? (byte) 0x00 : (byte) 0x01;
        // Bytes 4 to 18 carry no payload here and stay zero, but they are still counted in the
        // checksum below.
        orders[4] = (byte) 0x00;
        orders[5] = (byte) 0x00;
        orders[6] = (byte) 0x00;
        orders[7] = (byte) 0x00;
        orders[8] = (byte) 0x00;
        orders[9] = (byte) 0x00;
        orders[10] = (byte) 0x00;
        orders[11] = (byte) 0x00;
        orders[12] = (byte) 0x00;
        orders[13] = (byte) 0x00;
        orders[14] = (byte) 0x00;
        orders[15] = (byte) 0x00;
        orders[16] = (byte) 0x00;
        orders[17] = (byte) 0x00;
        orders[18] = (byte) 0x00;
        // Each byte is masked with 0xFF so that values such as 0xAA add as 170 rather than as
        // negative Java bytes. With both flags 0: 0xAA + 0xD1 = 170 + 209 = 379, and 379 % 256 =
        // 123, so byte 19 is 0x7B; with both flags 1 it becomes 0x7D.
        for (int i = 0; i < 19; i++) {
            checksum += orders[i] & 0xFF;
        }
        orders[19] = (byte) ((checksum % 256) & 0xFF);
        return orders;
    }

    /**
     * Description:获取24小时数据
     */
    public static byte[] getDataOrder() {
        // Constant frame in which only bytes 0 and 1 are non-zero, so the checksum is the low byte
        // of 0xAA + 0xB1 = 0x15B, giving the trailing 0x5B. Changing any byte here means
        // recomputing the last one by hand.
        byte[] orders = {(byte) 0xAA, (byte) 0xB1, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x5B};
        return orders;
    }

    /**
     * Description:同步当前时间和用户设置到设备
     */
    public static byte[] synchronousDataToBlueTooth(SynchroData synchroData) {
        int checksum = 0;
        // All date and time fields come from this one Calendar snapshot, so they agree with each
        // other even if the minute turns over during the call.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // The year's decimal text loses its first character and the rest is parsed as an int, so a
        // four-digit year is sent as its last three digits, then cut to its low 8 bits at byte 2.
        String sYear = ("" + year).substring(1, ("" + year).length());
        // Step distance is turned to text and cut before the decimal point, e.g. a value printing
        // as 70.5 becomes "70". The text must contain a '.', otherwise substring(0, -1) throws.
        String sSetpDistan = synchroData.getSetpDistan().toString().substring(0, synchroData.getSetpDistan().toString().indexOf("."));
        // Calendar.MONTH counts from 0, so 1 is added to send January as 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        byte[] bb = new byte[20];
        bb[0] = (byte) 0xAA;
        bb[1] = (byte) 0x00;
        bb[2] = (byte) (Integer.parseInt(sYear) & 0xFF);
        bb[3] = (byte) (month & 0xFF);
        bb[4] = (byte) (day & 0xFF);
        bb[5] = (byte) (hour & 0xFF);
        bb[6] = (byte) (minute & 0xFF);
        // Height, weight and step distance each keep only their low 8 bits; a value of 300 would
        // be sent as 44.
        bb[7] = (byte) (synchroData.getHeight() & 0xFF);
        bb[8] = (byte) (synchroData.getWeight() & 0xFF);
        bb[9] = (byte) (Integer.parseInt(sSetpDistan) & 0xFF);
        // With the clock switched off, byte 10 is 0 whatever day selection is stored. Otherwise
        // the day selection is read as a binary string, e.g. "0111110" gives 62. Byte.parseByte
        // accepts at most 127, so a string worth more than that throws NumberFormatException.
        if (synchroData.getIsOpenClock() == 0) {
            bb[10] = (byte) (0x00 & 0xFF);
        } else {
            bb[10] = (byte) (Byte.parseByte(synchroData.getClockSelectorDay(), 2) & 0xFF);
        }
        // The hour is read before any am/pm suffix is stripped, which works because it is only the
        // text before ':'. Stripping never changes the hour digits, so they are sent as written.
        bb[11] = (byte) (Integer.parseInt(synchroData.getClockStartTime().substring(0, synchroData.getClockStartTime().indexOf(":"))) & 0xFF);
        // Removing am/pm writes back into the caller's SynchroData, so the stored clock start time
        // changes as a side effect. The minute parse below needs this, since "30am" would not
        // parse as an int.
        if (synchroData.getClockStartTime().contains("am")) {
            synchroData.setClockStartTime(synchroData.getClockStartTime().replace("am", ""));
        }
        if (synchroData.getClockStartTime().contains("pm")) {
            synchroData.setClockStartTime(synchroData.getClockStartTime().replace("pm", ""));
        }
        bb[12] = (byte) (Integer.parseInt(synchroData.getClockStartTime().substring(synchroData.getClockStartTime().indexOf(":") + 1, synchroData.getClockStartTime().length())) & 0xFF);
        bb[13] = (byte) (Integer.parseInt("" + synchroData.getClockTimeInterval()) & 0xFF);
        // Byte 14 follows the same rule as byte 10, using the reminder switch and the reminder day
        // string.
        if (synchroData.getIsOpenRemind() == 0) {
            bb[14] = (byte) (0x00 & 0xFF);
        } else {
            bb[14] = (byte) (Byte.parseByte(synchroData.getRemindSelectorDay(), 2) & 0xFF);
        }
        // Only "am" is stripped from the reminder start and only "pm" from the reminder end, again
        // written back to the caller's object. Bytes 15 and 16 take just the text before ':', so
        // reminders send whole hours and their minutes are not sent.
        if (synchroData.getRemindStartTime().contains("am")) {
            synchroData.setRemindStartTime(synchroData.getRemindStartTime().replace("am", ""));
        }
        if (synchroData.getRemindEndTime().contains("pm")) {
            synchroData.setRemindEndTime(synchroData.getRemindEndTime().replace("pm", ""));
        }
        bb[15] = (byte) (Integer.parseInt(synchroData.getRemindStartTime().substring(0, synchroData.getRemindStartTime().indexOf(":"))) & 0xFF);
        bb[16] = (byte) (Integer.parseInt(synchroData.getRemindEndTime().substring(0, synchroData.getRemindEndTime().indexOf(":"))) & 0xFF);
        bb[17] = (byte) (Integer.parseInt("" + synchroData.getRemindTimeInterval()) & 0xFF);
        // Step target keeps only its low 8 bits.
        bb[18] = (byte) (synchroData.getStepTaget() & 0xFF);
        // Same checksum as in setSyncTime, covering bytes 0 to 18 after every field above is set;
        // byte 19 must be filled last.
        for (int i = 0; i < 19; i++) {
            checksum += bb[i] & 0xFF;
        }
        bb[19] = (byte) ((checksum % 256) & 0xFF);
        return bb;
    }

    /**
     * Description:清空设备数据
     */
    public static byte[] clearBluetoothData() {
        // Constant frame whose checksum is 0xAA + 0x01 = 0xAB.
        byte[] bb = {(byte) 0xAA, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xAB};
        return bb;
    }

    /**
     * Description:获取72小时数据
     *
     * @param hours
     */
    public static List<byte[]> get72HoursData(ArrayList<Integer> hours) {
        // One frame is built per list entry, in list order; an empty list gives an empty result.
        List<byte[]> byteList = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            int checksum = 0;
            byte[] bb = new byte[20];
            bb[0] = (byte) 0xAA;
            bb[1] = (byte) 0xA1;
            // Only the low 8 bits of each entry are kept, so 256 would be sent as 0.
            bb[2] = (byte) (hours.get(i) & 0xFF);
            bb[3] = (byte) 0x00;
            bb[4] = (byte) 0x00;
            bb[5] = (byte) 0x00;
            bb[6] = (byte) 0x00;
            bb[7] = (byte) 0x00;
            bb[8] = (byte) 0x00;
            bb[9] = (byte) 0x00;
            bb[10] = (byte) 0x00;
            bb[11] = (byte) 0x00;
            bb[12] = (byte) 0x00;
            bb[13] = (byte) 0x00;
            bb[14] = (byte) 0x00;
            bb[15] = (byte) 0x00;
            bb[16] = (byte) 0x00;
            bb[17] = (byte) 0x00;
            bb[18] = (byte) 0x00;
            // The checksum is recomputed per frame because byte 2 varies: for hour 5, 0xAA + 0xA1
            // + 0x05 = 336, and 336 % 256 = 80, so byte 19 is 0x50.
            for (int j = 0; j < 19; j++) {
                checksum += bb[j] & 0xFF;
            }
            bb[19] = (byte) ((checksum % 256) & 0xFF);
            byteList.add(bb);
        }
        return byteList;
    }

    /**
     * Description:获取固件版本
     */
    public static byte[] getBleVersion() {
        // Checksum 0xAA + 0xB2 = 0x15C, kept as 0x5C.
        byte[] bb = {(byte) 0xAA, (byte) 0xB2, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x5C};
        return bb;
    }


    /**
     * Description:发送升级指令
     */
    public static byte[] sendUpgradeInstruction() {
        // Checksum 0xAA + 0xF8 = 418, and 418 % 256 = 162, i.e. 0xA2.
        byte[] bb = {(byte) 0xAA, (byte) 0xF8, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xA2};
        return bb;
    }

    /**
     * Description:配置升级
     */
    public static byte[] configUpgrade() {
        // configUpgrade and reConfigUpgrade send a single byte, 0x00 and 0x01 respectively, with
        // no 0xAA header and no checksum.
        byte[] orders = new byte[1];
        orders[0] = (byte) 0x00;
        return orders;
    }

    /**
     * Description:重新配置升级
     */
    public static byte[] reConfigUpgrade() {
        byte[] orders = new byte[1];
        orders[0] = (byte) 0x01;
        return orders;
    }

    /**
     * Description:开始心率测试命令
     */
    public static byte[] startCapture(){
        // The five frames from here on share byte 1 = 0xE0 and differ only in byte 2 and the
        // checksum. For this one, 0xAA + 0xE0 + 0x01 = 395, and 395 % 256 = 139, i.e. 0x8B.
        byte[] captureStart = {(byte)0xAA,(byte)0xE0,(byte)0x01,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x8B};
        return captureStart;
    }
    /**
     * Description:停止心率测试命令
     */
    public static byte[] stopCapture(){
        // Byte 2 is 0x02, so the checksum is one more than the start frame's: 0x8C.
        byte[] captureStop = {(byte)0xAA,(byte)0xE0,(byte)0x02,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x8C};
        return captureStop;
    }
    /**
     * Description:获取心率测试数据命令
     */
    public static byte[] getCapture(){
        // 0xAA + 0xE0 + 0x30 = 442, and 442 % 256 = 186, i.e. 0xBA.
        byte[] capture = {(byte)0xAA,(byte)0xE0,(byte)0x30,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0xBA};
        return capture;
    }
    /**
     * Description:打开心率测试命令
     */
    public static byte[] openHeart(){
        // Byte 2 = 0x03 gives checksum 0x8D.
        byte[] captureStart = {(byte)0xAA,(byte)0xE0,(byte)0x03,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x8D};
        return captureStart;
    }
    /**
     * Description:关闭心率测试命令
     */
    public static byte[] closeHeart(){
        // Byte 2 = 0x04 gives checksum 0x8E.
        byte[] captureStart = {(byte)0xAA,(byte)0xE0,(byte)0x04,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x8E};
        return captureStart;
    }
    /**
     * Description:呼叫提醒命令
     */
    public static byte[] callReminder(){
        // This payload is filled byte by byte and its checksum computed at run time, yet every
        // input is a constant. The 19 bytes sum to 687, and 687 % 256 = 175, so byte 19 is always
        // 0xAF.
        byte[] captureStart = new byte[20];
        captureStart[0] = (byte)0xAA;
        captureStart[1] = (byte)0xE1;
        captureStart[2] = (byte)0x00;
        captureStart[3] = (byte)0x01;
        captureStart[4] = (byte)0x01;
        captureStart[5] = (byte)0x03;
        captureStart[6] = (byte)0x08;
        captureStart[7] = (byte)0x02;
        captureStart[8] = (byte)0x02;
        captureStart[9] = (byte)0x05;
        captureStart[10] = (byte)0x04;
        captureStart[11] = (byte)0x03;
        captureStart[12] = (byte)0x00;
        captureStart[13] = (byte)0x06;
        captureStart[14] = (byte)0x02;
        captureStart[15] = (byte)0x00;
        captureStart[16] = (byte)0x00;
        captureStart[17] = (byte)0x00;
        captureStart[18] = (byte)0xFF;
        int checksum = 0;
        for (int j = 0; j < 19; j++) {
            checksum += captureStart[j] & 0xFF;
        }
        captureStart[19] = (byte) ((checksum % 256) & 0xFF);
        return captureStart;
    }
    /**
     * Description:短信提醒命令
     */
    public static byte[] smsReminder(){
        // Shares byte 1 = 0xE1 with callReminder but sets byte 2 to 0x01 and leaves the payload
        // zero. The checksum is therefore 0xAA + 0xE1 + 0x01 = 396, giving 0x8C.
        byte[] captureStart = new byte[20];
        captureStart[0] = (byte)0xAA;
        captureStart[1] = (byte)0xE1;
        captureStart[2] = (byte)0x01;
        captureStart[3] = (byte)0x00;
        captureStart[4] = (byte)0x00;
        captureStart[5] = (byte)0x00;
        captureStart[6] = (byte)0x00;
        captureStart[7] = (byte)0x00;
        captureStart[8] = (byte)0x00;
        captureStart[9] = (byte)0x00;
        captureStart[10] = (byte)0x00;
        captureStart[11] = (byte)0x00;
        captureStart[12] = (byte)0x00;
        captureStart[13] = (byte)0x00;
        captureStart[14] = (byte)0x00;
        captureStart[15] = (byte)0x00;
        captureStart[16] = (byte)0x00;
        captureStart[17] = (byte)0x00;
        captureStart[18] = (byte)0x00;
        int checksum = 0;
        for (int j = 0; j < 19; j++) {
            checksum += captureStart[j] & 0xFF;
        }
        captureStart[19] = (byte) ((checksum % 256) & 0xFF);
        return captureStart;
    }
}
