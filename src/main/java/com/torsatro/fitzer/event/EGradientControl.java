/*
 * Carries one int fixed at construction; the history fragment applies it as a background color.
 */
package com.torsatro.fitzer.event;

/**
 * 用于控制动态渐变
 */

public class EGradientControl {

    private int mEvaluate;

    public EGradientControl(int mEvaluate) {
        this.mEvaluate = mEvaluate;
    }

    public int getmEvaluate() {
        return mEvaluate;
    }
}
