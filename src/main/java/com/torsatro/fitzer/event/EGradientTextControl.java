/*
 * Holds one int set once by the constructor; only a getter exposes it afterwards.
 */
package com.torsatro.fitzer.event;

/**
 * 用于控制动态渐变
 */

public class EGradientTextControl {
    private int mEvaluate;

    public EGradientTextControl(int mEvaluate) {
        this.mEvaluate = mEvaluate;
    }

    public int getmEvaluate() {
        return mEvaluate;
    }

}
