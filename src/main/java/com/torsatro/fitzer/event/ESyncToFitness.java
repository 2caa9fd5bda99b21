package com.torsatro.fitzer.event;

/**
 * 用于获取google fit服务
 */

public class ESyncToFitness {
    /**
     * The false default never survives, because the only constructor assigns mManual.
     */
    private boolean mManual = false;

    public ESyncToFitness(boolean manual) {
        this.mManual = manual;
    }

    public boolean ismManual() {
        return mManual;
    }

    public void setmManual(boolean mManual) {
        this.mManual = mManual;
    }
}
