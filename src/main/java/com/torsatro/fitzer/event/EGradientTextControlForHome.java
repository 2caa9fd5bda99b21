/*
 * Wraps a single int given at construction, readable through its only getter.
 */
package com.torsatro.fitzer.event;

public class EGradientTextControlForHome {

    private int mEvaluate;

    public EGradientTextControlForHome(int mEvaluate) {
        this.mEvaluate = mEvaluate;
    }

    public int getmEvaluate() {
        return mEvaluate;
    }

}
