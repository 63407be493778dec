package com.calbedor.usedcar.funcmodule.im.bean;

import java.io.Serializable;

/**
 * IM 发送提示结果实体类
 */
public class IMSendTipResultInfo implements Serializable {
    /** 返回码 */
    public String returncode;
    /** 提示消息 */
    public String message;
}
