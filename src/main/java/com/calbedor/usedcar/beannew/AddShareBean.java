/*
 * Holds the reply of a share-adding call: the message and returncode it inherits from BaseBean,
 * plus a Result with a share id and URL.
 */
package com.calbedor.usedcar.beannew;

/**
 * 添加成功实体类
 */

public class AddShareBean extends BaseBean {

    private Result result;

    /**
     * These accessors wrap BaseBean's public fields, so setting message directly or through the
     * setter has the same effect.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getReturncode() {
        return returncode;
    }

    public class Result {
        private int shareid;// 298;
        private String shareurl;

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public void setShareid(int shareid) {
            this.shareid = shareid;
        }

        public String getShareurl() {
            return shareurl;
        }

        public int getShareid() {
            return shareid;
        }
    }
}
