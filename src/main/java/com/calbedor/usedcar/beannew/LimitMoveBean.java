/*
 * Adds to BaseBean a result object holding two strings, norm and memo, read and written only
 * through plain getters and setters.
 */
package com.calbedor.usedcar.beannew;

/**
 * 车辆限行
 */
public class LimitMoveBean extends BaseBean {

    public class Result {
        private String norm;
        private String memo;

        public String getNorm() {
            return norm;
        }

        public void setNorm(String norm) {
            this.norm = norm;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }

    public Result result;
}
