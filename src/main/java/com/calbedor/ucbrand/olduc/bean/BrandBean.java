/*
 * Event carrying a chosen brand, series and spec list; setBrandSeriesSpec replaces all three
 * together.
 */
package com.calbedor.ucbrand.olduc.bean;

import com.calbedor.ahkit.bean.BaseEvent;

import com.calbedor.ucbrand.bean.MBrands;

import java.util.List;

public class BrandBean extends BaseEvent {
	public MBrands mBrands;
	public MSeries mSeries;
	public List<MSpec> mSpecList;

	public void setBrandSeriesSpec(MBrands mBrands, MSeries mSeries,
			List<MSpec> mSpecList) {
		this.mBrands = mBrands;
		this.mSeries = mSeries;
		this.mSpecList = mSpecList;
	}
}
