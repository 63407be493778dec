/*
 * Serializable operation slot holding an image address and its jump link.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class OperationBean implements Serializable
{

    /**
     * img : 图片地址
     * jumpurl : 跳转地址
     */

    public String img;
    public String jumpurl;

}
