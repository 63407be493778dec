package com.calbedor.mainlib.business.bar;

import android.graphics.drawable.Drawable;

import com.calbedor.mainlib.business.bar.bean.BusinessModuleBean;

/**
 * Contract for the top bars that AppBarManager holds by tab index through registerTopBar.
 */
public interface IAppTopBar
{

	/**
	 * 设置顶部栏背景图
	 * @param drawable 背景图
	 */
	public void setTopBarBackgroundDrawable(Drawable drawable);

	/**
	 * 设置系统statusbar背景图
	 * @param drawable 背景图
	 */
	public void setStatusBarBackgroundDrawable(Drawable drawable);

	/**
	 * 分发配置文件中的数据
	 * @param bean bean
	 */
	void dispatchConfigData(BusinessModuleBean bean);

	/**
	 * 获取tab序号
	 * @return tab序号
	 */
	int getTabIndex();

}
