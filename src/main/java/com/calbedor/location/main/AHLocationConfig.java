/*
 * Holds location settings built through the nested Builder: each builder setter stores one value
 * and returns the builder for chaining, and build copies all four values into a new config through
 * the private constructor. Both classes start from the same defaults: no high accuracy, no notify,
 * scanSpan 500 and stop on receive.
 */
package com.calbedor.location.main;

public class AHLocationConfig {
    public static class Builder {
        private boolean isHightAccuracy = false;//是否高精度 默认为false
        private boolean isLocationNotify = false; //默认为false
        private int scanSpan = 500;
        boolean isReceiveLocationStop = true;

        public Builder hightAccuracy(boolean isHightAccuracy) {
            this.isHightAccuracy = isHightAccuracy;
            return this;
        }

        public Builder locationNotify(boolean isLocationNotify) {
            this.isLocationNotify = isLocationNotify;
            return this;
        }

        /**
         * 设置scanSpan值，默认值为500
         */

        public Builder scanSpan(int scanSpan) {
            // No range check is made, so zero or negative values are stored as given.
            this.scanSpan = scanSpan;
            return this;
        }

        public Builder isReceiveLocationStop(boolean isReceiveLocationStop) {
            this.isReceiveLocationStop = isReceiveLocationStop;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so later setter calls
         * don't change configs already built.
         */
        public AHLocationConfig build() {
            AHLocationConfig config = new AHLocationConfig(this);
            return config;
        }
    }


    boolean isHightAccuracy = false;//是否高精度 默认为false
    boolean isLocationNotify = false; //默认为false
    int scanSpan = 500;
    boolean isReceiveLocationStop = true;


    private AHLocationConfig(Builder builder) {
        this.isHightAccuracy = builder.isHightAccuracy;
        this.isLocationNotify = builder.isLocationNotify;
        this.scanSpan = builder.scanSpan;
        this.isReceiveLocationStop = builder.isReceiveLocationStop;
    }
}
