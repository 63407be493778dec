/*
 * Plain data holder with one public int field, app, tagged with the IKeepBean interface.
 */
package com.calbedor.usedcar.funcmodule.im.bean;

import com.calbedor.usedcar.IKeepBean;

public class ProtocalCheckBean implements IKeepBean {

  public int app;

}
