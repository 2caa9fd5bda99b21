package com.bltech.mobile.utils;

import java.util.Arrays;

/**
 * Stand-in for the ECG vendor library's EcgNative (native library "ecgalgo"), in plain Java with
 * the same static methods. It takes 250 Hz ECG samples one at a time, removes baseline wander and
 * mains hum, finds the beats (QRS slope energy against an adaptive threshold) and hands the
 * filtered samples out in blocks of 500 together with the heart rate.
 */
public class EcgNative {

    /** Samples per second, as the band sends them. */
    private static final int SAMPLE_RATE = 250;
    /** Samples in a block handed out by EcgProcessData. */
    private static final int BLOCK_SIZE = 500;
    /** Heart rate handed out while none is known. */
    private static final short NO_RATE = 255;
    /** The rate is taken from the median of the last beat-to-beat intervals. */
    private static final int RR_COUNT = 8;
    /** 150 ms integration window of the beat detector. */
    private static final int WINDOW = 38;
    /** No beat is looked for in the first two seconds, while the detector learns the signal level. */
    private static final int LEARNING = 2 * SAMPLE_RATE;
    /** A beat is followed by 250 ms without one (240 bpm at most). */
    private static final int REFRACTORY = SAMPLE_RATE / 4;
    /** After 3 s without a beat the rate is unknown again. */
    private static final int LOST = 3 * SAMPLE_RATE;
    /** Baseline high-pass pole, about 0.3 Hz at 250 Hz. */
    private static final double HIGH_PASS = 0.992;
    /** Notch pole radius: about 8 Hz wide around the mains frequency. */
    private static final double NOTCH_RADIUS = 0.9;
    /** The peak level the threshold follows halves in two seconds. */
    private static final double PEAK_DECAY = Math.pow(0.5, 1.0 / (2 * SAMPLE_RATE));
    /** A beat starts where the slope energy rises past this share of the peak level. */
    private static final double THRESHOLD = 0.3;

    private static int sMaxSamples;
    private static int sCount;

    private static double sNotchCos;
    private static double sNotchGain;
    private static double sHighPassIn;
    private static double sHighPassOut;
    private static double sX1, sX2, sY1, sY2;

    private static final double[] sEnergy = new double[WINDOW];
    private static double sEnergySum;
    private static double sPeak;
    private static boolean sAbove;
    private static int sLastBeat;
    private static final int[] sIntervals = new int[RR_COUNT];
    private static int sIntervalCount;

    private static final short[] sBlock = new short[BLOCK_SIZE];
    private static int sFill;

    /**
     * Starts a new recording: forgets every sample, beat and limit. mainsHz is the frequency of
     * the mains hum to remove (50 or 60).
     */
    public static synchronized void EcgIni(int mainsHz) {
        sMaxSamples = 0;
        sCount = 0;
        sNotchCos = Math.cos(2 * Math.PI * mainsHz / SAMPLE_RATE);
        // Unit gain at 0 Hz.
        sNotchGain = (1 - 2 * NOTCH_RADIUS * sNotchCos + NOTCH_RADIUS * NOTCH_RADIUS) / (2 - 2 * sNotchCos);
        sHighPassIn = 0;
        sHighPassOut = 0;
        sX1 = sX2 = sY1 = sY2 = 0;
        Arrays.fill(sEnergy, 0);
        sEnergySum = 0;
        sPeak = 0;
        sAbove = false;
        sLastBeat = -1;
        sIntervalCount = 0;
        sFill = 0;
    }

    /**
     * Limits the recording to this many seconds; later samples are refused.
     */
    public static synchronized void EcgSetDetectedSeconds(int seconds) {
        sMaxSamples = seconds * SAMPLE_RATE;
    }

    /**
     * Takes one sample. Returns its position in the recording (1 for the first), or 0 when it lies
     * past the limit of EcgSetDetectedSeconds and was refused.
     */
    public static synchronized int EcgInserData(short sample) {
        if (sMaxSamples > 0 && sCount >= sMaxSamples) {
            return 0;
        }
        if (sCount == 0) {
            sHighPassIn = sample;
        }
        // Baseline: first-order high-pass.
        sHighPassOut = HIGH_PASS * (sHighPassOut + sample - sHighPassIn);
        sHighPassIn = sample;
        // Mains hum: second-order notch.
        double x = sHighPassOut;
        double y = sNotchGain * (x - 2 * sNotchCos * sX1 + sX2)
                + 2 * NOTCH_RADIUS * sNotchCos * sY1 - NOTCH_RADIUS * NOTCH_RADIUS * sY2;
        double slope = y - sY2;
        sX2 = sX1;
        sX1 = x;
        sY2 = sY1;
        sY1 = y;

        detectBeat(slope * slope);
        sCount++;

        if (sFill == BLOCK_SIZE) {
            // The last block was never fetched: it is dropped.
            sFill = 0;
        }
        sBlock[sFill++] = (short) Math.round(y);
        return sCount;
    }

    /**
     * When 500 filtered samples are ready, copies them to out[0..499], puts the heart rate in bpm
     * (255 when unknown) in heartRate[0] and returns 1; otherwise returns 0 and changes nothing.
     */
    public static synchronized int EcgProcessData(short[] out, short[] heartRate) {
        if (sFill < BLOCK_SIZE) {
            return 0;
        }
        System.arraycopy(sBlock, 0, out, 0, BLOCK_SIZE);
        sFill = 0;
        heartRate[0] = heartRate();
        return 1;
    }

    /**
     * Integrates the slope energy over 150 ms and marks a beat where it rises past the threshold.
     */
    private static void detectBeat(double energy) {
        int slot = sCount % WINDOW;
        sEnergySum += energy - sEnergy[slot];
        sEnergy[slot] = energy;
        double level = sEnergySum / WINDOW;
        sPeak = Math.max(level, sPeak * PEAK_DECAY);
        boolean above = level > THRESHOLD * sPeak;
        if (above && !sAbove && sCount >= LEARNING
                && (sLastBeat < 0 || sCount - sLastBeat > REFRACTORY)) {
            if (sLastBeat >= 0 && sCount - sLastBeat <= LOST) {
                sIntervals[sIntervalCount % RR_COUNT] = sCount - sLastBeat;
                sIntervalCount++;
            } else {
                sIntervalCount = 0;
            }
            sLastBeat = sCount;
        }
        sAbove = above;
    }

    private static short heartRate() {
        if (sLastBeat < 0 || sCount - sLastBeat > LOST) {
            sIntervalCount = 0;
        }
        int n = Math.min(sIntervalCount, RR_COUNT);
        if (n == 0) {
            return NO_RATE;
        }
        int[] intervals = Arrays.copyOf(sIntervals, n);
        Arrays.sort(intervals);
        return (short) Math.round(60.0 * SAMPLE_RATE / intervals[n / 2]);
    }
}
