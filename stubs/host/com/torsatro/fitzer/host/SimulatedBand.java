package com.torsatro.fitzer.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the fitness band, a device that is not here. Under Robolectric it plays the band on the far
 * side of Bluetooth LE: it advertises under {@link #NAME} and {@link #MAC} to the adapter's LE scans, accepts
 * connectGatt, offers service fff0 with fff1 (data) and fff2 (bind), and answers each command the app writes on
 * fff1 with the 20-byte frames of the band protocol, built from its own state: the wearer's hour records for the
 * last 72 hours (kept up as the clock advances; the clock is the app's, Calendar.getInstance()), battery, pulse
 * and firmware version. Replies are posted to the main looper after the write returns; the heart-rate and ECG
 * streams run on the main looper's clock until the app closes the connection.
 */
public class SimulatedBand {

    public static final String NAME = "Fitness Band";
    public static final String MAC = "02:00:00:00:B0:01";

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID BIND = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long HOUR = 3600000L;
    /** ECG samples a second; frames carry ten, so 25 frames a second. */
    private static final int ECG_RATE = 250;

    private static SimulatedBand sBand;

    private final BluetoothAdapter mAdapter;
    private final BluetoothDevice mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<BluetoothAdapter.LeScanCallback> mAdvertisedTo = new HashSet<>();
    /** Hour records by the hour's start: steps, kcal, movement count (0xFF: no reading). */
    private final TreeMap<Long, int[]> mHours = new TreeMap<>();
    /**
     * Stays at 80 in every reply, since nothing sets it, where a worn band's battery level falls.
     */
    private final int mBattery = 80;
    private int mPulse = 72;
    private int[] mVersion = {1, 0, 5};
    private byte[] mSettings;
    private long mEcgSample;
    private Runnable mStream;

    /**
     * Puts the band in this process's Bluetooth world: enables the adapter, names the band's device and takes
     * its connections. Once per application; later calls return the same band.
     */
    public static synchronized SimulatedBand install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter();
        if (sBand == null || sBand.mAdapter != adapter) {
            sBand = new SimulatedBand(adapter);
        }
        return sBand;
    }

    /** The installed band. */
    public static SimulatedBand get() {
        return sBand;
    }

    private SimulatedBand(BluetoothAdapter adapter) {
        mAdapter = adapter;
        shadowOf(adapter).setEnabled(true);
        mDevice = adapter.getRemoteDevice(MAC);
        shadowOf(mDevice).setName(NAME);
        shadowOf(mDevice).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
        // The shadow adapter only records a started scan; the band looks for new scans whenever the main
        // looper has run dry, which is soon after any scan starts.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                advertise();
                return true;
            }
        });
        keepUp();
    }

    /** Today's steps: the sum of today's hour records. */
    public synchronized int getSteps() {
        return today(0);
    }

    /** Today's kcal. */
    public synchronized int getCalories() {
        return today(1);
    }

    /** The wearer walks: adds steps (and their kcal) to the current hour. */
    public synchronized void addSteps(int steps) {
        keepUp();
        int[] hour = mHours.lastEntry().getValue();
        hour[0] += steps;
        hour[1] = hour[0] / 25;
    }

    /** The wearer sleeps this hour: its movement count (under 10: deep sleep, 10 to 253: light sleep). */
    public synchronized void sleep(int movement) {
        keepUp();
        mHours.lastEntry().getValue()[2] = movement;
    }

    /** The record of k hours before the current hour (0..71): steps, kcal, movement count. */
    public synchronized int[] getHour(int k) {
        keepUp();
        int[] hour = mHours.get(hourStart(k));
        return hour == null ? new int[] {0, 0, 0xFF} : hour.clone();
    }

    public synchronized int getBattery() {
        return mBattery;
    }

    public synchronized int getPulse() {
        return mPulse;
    }

    /** Beats a minute, sent by the heart-rate stream and drawn by the ECG waveform. */
    public synchronized void setPulse(int bpm) {
        mPulse = bpm;
    }

    /** Firmware version as the app shows it, e.g. "1.0.5". */
    public synchronized String getVersion() {
        return mVersion[0] + "." + mVersion[1] + "." + mVersion[2];
    }

    public synchronized void setVersion(int major, int minor, int patch) {
        mVersion = new int[] {major, minor, patch};
    }

    /** The last settings frame (AA 00: time, body, alarm, reminder, goal) the app sent, or null. */
    public synchronized byte[] getSettings() {
        return mSettings == null ? null : mSettings.clone();
    }

    private void advertise() {
        Set<BluetoothAdapter.LeScanCallback> scans = new HashSet<>(shadowOf(mAdapter).getLeScanCallbacks());
        mAdvertisedTo.retainAll(scans);
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            if (mAdvertisedTo.add(scan)) {
                // The signal strength is always -60, where a real radio's strength changes from
                // packet to packet. A scan started through BluetoothLeScanner is not among
                // getLeScanCallbacks, so it never hears the band.
                scan.onLeScan(mDevice, -60, scanRecord());
            }
        }
    }

    /** Advertising data: flags, complete local name, 16-bit service fff0. */
    private static byte[] scanRecord() {
        byte[] name = NAME.getBytes();
        byte[] record = new byte[3 + 2 + name.length + 4];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        int i = 5 + name.length;
        record[i] = 3;
        record[i + 1] = 0x03;
        record[i + 2] = (byte) 0xF0;
        record[i + 3] = (byte) 0xFF;
        return record;
    }

    /** A new connection: offers the service, stands between the gatt and the app, connects after connectGatt. */
    private void accept(final BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[] {DATA, BIND}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(CCC,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        shadow.addDiscoverableService(service);
        shadow.setGattCallback(new Link(shadow.getGattCallback()));
        synchronized (this) {
            mHandler.removeCallbacks(mStream);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                gatt.connect();
            }
        });
    }

    /** The band's end of one connection: passes connection and discovery on, answers the app's writes. */
    private class Link extends BluetoothGattCallback {
        /**
         * Only connection changes and service discovery reach the app through mApp. Descriptor
         * writes, reads and MTU changes fall to BluetoothGattCallback's empty defaults, so the app
         * never hears of them, where Android reports each one to the app's callback.
         */
        private final BluetoothGattCallback mApp;

        Link(BluetoothGattCallback app) {
            mApp = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mApp.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mApp.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // The app's own onCharacteristicWrite is never called, for fff1 or fff2, so it gets no
            // write confirmation, unlike Android, which reports every write. Writes to fff2 get no
            // reply at all.
            if (DATA.equals(c.getUuid())) {
                answer(gatt, mApp, c, c.getValue().clone());
            }
        }
    }

    /** One reply for each command that expects one; none for the clock format (AA D1) and unknown commands. */
    private synchronized void answer(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic c,
                                     byte[] command) {
        if (command.length != 20 || (command[0] & 0xFF) != 0xAA) {
            return;
        }
        switch (command[1] & 0xFF) {
            case 0xB1: // today's totals
                int steps = getSteps();
                int kcal = getCalories();
                send(gatt, app, c, frame(0, 0xAA, steps, steps >> 8, 0, 0, kcal, kcal >> 8, 0, 0, mBattery));
                break;
            case 0x00: // time and settings: the current hour's record
                mSettings = command;
                send(gatt, app, c, record(0));
                break;
            case 0xA1: // the record of k hours ago
                send(gatt, app, c, record(command[2] & 0xFF));
                break;
            case 0x01: // clear the records
                keepUp();
                for (Map.Entry<Long, int[]> hour : mHours.entrySet()) {
                    hour.setValue(new int[] {0, 0, 0xFF});
                }
                send(gatt, app, c, frame(0, 0xAA, 0x01));
                break;
            case 0xB2: // firmware version
                send(gatt, app, c, frame(0x05, 0xAA, mVersion[0], mVersion[1], mVersion[2]));
                break;
            case 0xE0:
                if (command[2] == 0x30) {
                    stream(gatt, app, c, 1000, false);
                } else if (command[2] == 0x03) {
                    stream(gatt, app, c, 1000 * 10 / ECG_RATE, true);
                }
                break;
            default:
                break;
        }
    }

    private void send(final BluetoothGatt gatt, final BluetoothGattCallback app, final BluetoothGattCharacteristic c,
                      final byte[] frame) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The frame reaches onCharacteristicChanged whether or not the app enabled
                // notifications through the CCC descriptor, and the heart-rate and ECG streams
                // below do the same. Under Bluetooth LE a peripheral notifies only after that
                // descriptor is written.
                if (shadowOf(gatt).isConnected()) {
                    c.setValue(frame);
                    app.onCharacteristicChanged(gatt, c);
                }
            }
        });
    }

    /** Heart-rate frames (pulse, marker 0F) or ECG frames (pulse, ten samples) every period until the app closes. */
    private void stream(final BluetoothGatt gatt, final BluetoothGattCallback app,
                        final BluetoothGattCharacteristic c, final long period, final boolean ecg) {
        mHandler.removeCallbacks(mStream);
        mStream = new Runnable() {
            @Override
            public void run() {
                if (shadowOf(gatt).isConnected()) {
                    c.setValue(ecg ? ecgFrame() : heartRateFrame());
                    app.onCharacteristicChanged(gatt, c);
                    mHandler.postDelayed(this, period);
                }
            }
        };
        mHandler.post(mStream);
    }

    private synchronized byte[] heartRateFrame() {
        return frame(0x0F, 0xAA, mPulse);
    }

    private synchronized byte[] ecgFrame() {
        int[] head = new int[12];
        head[0] = 0xAA;
        head[1] = mPulse;
        for (int i = 2; i < head.length; i++) {
            head[i] = ecgSample(mEcgSample++);
        }
        return frame(0, head);
    }

    /** Sample n of a synthetic ECG at the pulse: P, Q, R, S and T waves on a baseline of 100, within 0..255. */
    private int ecgSample(long n) {
        double beat = 60.0 / mPulse;
        double t = (double) n / ECG_RATE % beat - 0.4 * beat;
        double v = 100 + wave(t, -0.16, 0.025, 12) + wave(t, -0.03, 0.01, -12) + wave(t, 0, 0.012, 110)
                + wave(t, 0.03, 0.01, -25) + wave(t, 0.22, 0.04, 28);
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    private static double wave(double t, double at, double width, double height) {
        double x = (t - at) / width;
        return height * Math.exp(-x * x / 2);
    }

    /** Record frame: AA k steps(LE) kcal(LE) movement ... 00 checksum; the app skips checksums 01 and BC. */
    private byte[] record(int k) {
        int[] hour = getHour(k);
        byte[] f = frame(0, 0xAA, k, hour[0], hour[0] >> 8, hour[1], hour[1] >> 8, hour[2]);
        if (f[19] == 0x01 || f[19] == (byte) 0xBC) {
            f[17] = 1;
            f[19]++;
        }
        return f;
    }

    /**
     * A 20-byte frame: the leading bytes, the marker at [18], the sum of bytes 0..18 at [19]. A byte that would
     * follow 0x41 as a second 0x41 is sent as 0x42 (the app finds the frame by the first "AA" in the text it
     * makes of the bytes).
     */
    private static byte[] frame(int marker, int... head) {
        byte[] f = new byte[20];
        for (int i = 0; i < head.length; i++) {
            f[i] = (byte) head[i];
        }
        f[18] = (byte) marker;
        int sum = f[0] & 0xFF;
        for (int i = 1; i < 19; i++) {
            if (f[i] == 0x41 && f[i - 1] == 0x41) {
                f[i] = 0x42;
            }
            sum += f[i] & 0xFF;
        }
        f[19] = (byte) sum;
        return f;
    }

    /** Sum of field i over today's hour records. */
    private int today(int i) {
        keepUp();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        int sum = 0;
        for (int[] hour : mHours.tailMap(midnight.getTimeInMillis()).values()) {
            sum += hour[i];
        }
        return sum;
    }

    /** Brings the records up to the clock: each new hour gets the wearer's activity, hours past 72 drop out. */
    private void keepUp() {
        long now = hourStart(0);
        long from = mHours.isEmpty() ? now - 71 * HOUR : mHours.lastKey() + HOUR;
        for (long h = from; h <= now; h += HOUR) {
            mHours.put(h, activity(h));
        }
        mHours.headMap(now - 71 * HOUR).clear();
    }

    /** The wearer's hour: asleep from 22:00 to 07:00 (deep sleep from 01:00 to 05:00), walking by day. */
    private static int[] activity(long h) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(h);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        Random random = new Random(h);
        if (hour >= 1 && hour < 5) {
            return new int[] {0, 0, random.nextInt(10)};
        }
        int steps = hour >= 22 || hour < 7 ? random.nextInt(40) : 200 + random.nextInt(900);
        return new int[] {steps, steps / 25, hour >= 22 || hour < 7 ? 10 + random.nextInt(100) : 0xFF};
    }

    private static long hourStart(int k) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() - k * HOUR;
    }
}
