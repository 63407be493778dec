/*
 * Carries one integer code and marks the class as a kept bean through IKeepBean.
 */
package com.calbedor.usedcar.funcmodule.im.bean;

import com.calbedor.usedcar.IKeepBean;

/**
 * IM 是否可发消息实体类
 */
public class CanSendBean implements IKeepBean {
    public int code;
}
