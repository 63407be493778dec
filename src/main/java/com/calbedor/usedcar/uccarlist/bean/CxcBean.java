/*
 * Serializable holder of titles, link and wechat URLs, int flag fields and a long infoid, with no
 * logic of its own.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class CxcBean implements Serializable {
    public String cxctitle ;
    public String cxcsubtitle ;
    public String linkurl ;
    public int islock ;
    public int status ;
    public long infoid ;
    public String wechaturl ;
    public int isonestop ;
}
