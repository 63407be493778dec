/*
 * Empty type that IAppTopBar.dispatchConfigData receives as configuration data.
 */
package com.calbedor.mainlib.business.bar.bean;

public class BusinessModuleBean
{
}
