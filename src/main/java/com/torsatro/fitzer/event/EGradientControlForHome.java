/*
 * Carries one int set at construction, with no setter to change it.
 */
package com.torsatro.fitzer.event;

public class EGradientControlForHome {
    private int mEvaluate;

    public EGradientControlForHome(int mEvaluate) {
        this.mEvaluate = mEvaluate;
    }

    public int getmEvaluate() {
        return mEvaluate;
    }
}
