package com.google.android.gms.fitness.data;

import android.content.Context;

/**
 * Stand-in for Google Play services' DataSource: who wrote a data set (app package and name) and
 * its data type.
 */
public final class DataSource {

    public static final int TYPE_RAW = 0;

    private final String mAppPackageName;
    private final DataType mDataType;
    private final String mName;
    private final int mType;

    private DataSource(Builder builder) {
        mAppPackageName = builder.mAppPackageName;
        mDataType = builder.mDataType;
        mName = builder.mName;
        mType = builder.mType;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public static final class Builder {

        private String mAppPackageName;
        private DataType mDataType;
        private String mName;
        private int mType;

        public Builder setAppPackageName(Context context) {
            mAppPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public DataSource build() {
            return new DataSource(this);
        }
    }
}
