package com.torsatro.fitzer.event;

/**
 * 用于获取google fit服务
 */

public class ESyncToFitness {
    /**
     * The false default never survives, because the only constructor assigns mTemp.
     */
    private boolean mTemp = false;

    public ESyncToFitness(boolean temp) {
        this.mTemp = temp;
    }

    public boolean ismTemp() {
        return mTemp;
    }

    public void setmTemp(boolean mTemp) {
        this.mTemp = mTemp;
    }
}
