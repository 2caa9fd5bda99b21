/*
 * Pairs a success flag with a FitnessEnum value, both set by the only constructor and both
 * replaceable through setters.
 */
package com.torsatro.fitzer.event;

import com.google.fit.FitnessEnum;

/**
 * google fit服务同步结果返回
 */

public class ESyncToFitnessResult {

    /**
     * This false default never shows, since the only constructor always assigns the field.
     */
    private boolean mSuccess = false;

    private FitnessEnum mFitnessEnum;

    public ESyncToFitnessResult(boolean success,FitnessEnum fitnessEnum){
        this.mSuccess = success;
        this.mFitnessEnum = fitnessEnum;
    }

    public boolean ismSuccess() {
        return mSuccess;
    }

    public void setmSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

    public FitnessEnum getmFitnessEnum() {
        return mFitnessEnum;
    }

    public void setmFitnessEnum(FitnessEnum mFitnessEnum) {
        this.mFitnessEnum = mFitnessEnum;
    }

}
