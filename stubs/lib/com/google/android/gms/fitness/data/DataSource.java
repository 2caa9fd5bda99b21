package com.google.android.gms.fitness.data;

import android.content.Context;

/**
 * Stand-in for Google Play services' DataSource: the data type of a data set. The stand-in's cloud
 * keeps points by type and time, so who wrote them (app package, name, raw or derived) is not kept.
 */
public final class DataSource {

    public static final int TYPE_RAW = 0;

    private final DataType mDataType;

    private DataSource(Builder builder) {
        mDataType = builder.mDataType;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public static final class Builder {

        private DataType mDataType;

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setName(String name) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        /**
         * Play services throws IllegalStateException here when setDataType() was not called; the
         * stub builds a source whose type is null.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
