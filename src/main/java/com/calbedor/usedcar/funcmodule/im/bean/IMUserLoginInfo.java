package com.calbedor.usedcar.funcmodule.im.bean;

import java.io.Serializable;

/**
 * IM 用户登录信息实体类
 */
public class IMUserLoginInfo implements Serializable {
    /** Token */
    public String token;
    /** 用户ID */
    public String userId;
}
