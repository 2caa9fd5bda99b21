package com.torsatro.fitzer.event;

import com.google.fit.FitnessEnum;

/**
 * google fit服务同步结果返回
 */

public class ESyncToFitnessResult {

    /**
     * Pairs a flag with a FitnessEnum outcome. The false default never survives, because the
     * constructor always assigns both fields.
     */
    private boolean mTemp = false;

    private FitnessEnum mFitnessEnum;

    public ESyncToFitnessResult(boolean temp,FitnessEnum fitnessEnum){
        this.mTemp = temp;
        this.mFitnessEnum = fitnessEnum;
    }

    public boolean ismTemp() {
        return mTemp;
    }

    public void setmTemp(boolean mTemp) {
        this.mTemp = mTemp;
    }

    public FitnessEnum getmFitnessEnum() {
        return mFitnessEnum;
    }

    public void setmFitnessEnum(FitnessEnum mFitnessEnum) {
        this.mFitnessEnum = mFitnessEnum;
    }

}
