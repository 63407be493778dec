/*
 * Adds to BaseBean a result carrying name, pwd and nickname strings.
 */
package com.calbedor.usedcar.beannew;

/**
 * IM用户名密码
 */
public class IMUserBean extends BaseBean {
    public class Result{
        public String name;
        public String pwd;
        public String nickname;
    }
    public Result result;
}
