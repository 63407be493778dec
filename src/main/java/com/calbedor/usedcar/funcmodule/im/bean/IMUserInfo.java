package com.calbedor.usedcar.funcmodule.im.bean;

import java.io.Serializable;

/**
 * IM 用户基本信息实体类
 */
public class IMUserInfo implements Serializable {
    /** 用户ID */
    public String userid;
    /** IM用户ID */
    public String im_userid;
    /** 昵称 */
    public String nickname;
    /** 头像 */
    public String headimage;
}
