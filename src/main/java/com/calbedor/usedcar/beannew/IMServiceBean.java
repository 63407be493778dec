/*
 * Adds to BaseBean a result holding server, port and domain strings plus upload addresses and
 * prefixes for images and voice.
 */
package com.calbedor.usedcar.beannew;

/**
 * IM服务器地址信息
 */
public class IMServiceBean extends BaseBean {
    public class Result{
        public String server;
        public String port;
        public String domain;

        public String imgupload;
        public String imgprefix;
        public String voiceupload;
        public String voiceprefix;
    }
    public Result result;
}
