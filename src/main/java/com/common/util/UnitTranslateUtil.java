/*
 * Static conversions using fixed factors.
 */
package com.common.util;

/**
 * Metric and imperial conversions for height, weight and stride.
 */
public class UnitTranslateUtil {

    /**
     * Exact by definition of the inch.
     */
    private static final float CM_PER_INCH = 2.54f;
    private static final int INCHES_PER_FOOT = 12;
    /**
     * An approximate factor; kgToLbs and lbsToKg use the same one, so a round trip returns the
     * start value apart from float error.
     */
    private static final float LBS_PER_KG = 2.2046f;

    /**
     * Height in cm to {feet, inches}, rounded to the whole inch: 170 gives {5, 7}.
     */
    public static int[] metricToBritishForHeight(int cm) {
        int inches = Math.round(cm / CM_PER_INCH);
        // A second example: 180 cm is 70.87 inches, rounded to 71, which gives {5, 11}.
        return new int[] { inches / INCHES_PER_FOOT, inches % INCHES_PER_FOOT };
    }

    /**
     * Height in feet and inches to whole cm: 5 feet 7 gives 170.
     */
    public static int britishToMetricForHeight(int feet, int inches) {
        return Math.round((feet * INCHES_PER_FOOT + inches) * CM_PER_INCH);
    }

    public static float kgToLbs(float kg) {
        return kg * LBS_PER_KG;
    }

    public static float lbsToKg(float lbs) {
        return lbs / LBS_PER_KG;
    }

    public static float cmToInch(float cm) {
        return cm / CM_PER_INCH;
    }

    public static float inchToCm(float inch) {
        return inch * CM_PER_INCH;
    }
}
