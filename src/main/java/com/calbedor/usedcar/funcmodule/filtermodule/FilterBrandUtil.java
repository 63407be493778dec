/*
 * Writes brand, series and spec selections into a filter parameter map under brandid, seriesid and
 * specid. A missing selection, or a brand or series ID rejected by
 * StringFormat.isCityOrBrandNeedValue, is written as "0", so all three keys are always set
 * whenever the map is non-null.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.util.StringFormat;

import java.util.List;
import java.util.Map;

public class FilterBrandUtil {

	public static void addBrandToMap(Map<String, String> map, MBrands brand,
			MSeries series, List<MSpec> specs) {
		if (map != null) {
			if (brand != null
					&& StringFormat.isCityOrBrandNeedValue(brand.getBrandId())) {
				map.put(FilterKey.KEY_BRANDID, String.valueOf(brand.getBrandId()));
			} else {
				map.put(FilterKey.KEY_BRANDID, "0");
			}
			if (series != null
					&& StringFormat.isCityOrBrandNeedValue(series.getSeriesId())) {
				map.put(FilterKey.KEY_SERIESID, String.valueOf(series.getSeriesId()));
			} else {
				map.put(FilterKey.KEY_SERIESID, "0");
			}
			if (specs != null && specs.size() > 0) {
				StringBuffer specids = new StringBuffer();
				// Joins spec IDs with commas and no trailing comma: specs with IDs 5, 7 and 9 give
				// "5,7,9".
				for (int i = 0; i < specs.size(); i++) {
					if (i == 0) {
						specids.append(specs.get(i).getSpecId());
					} else {
						specids.append("," + specs.get(i).getSpecId());
					}
				}
				map.put(FilterKey.KEY_SPECID, specids.toString());
			} else {
				map.put(FilterKey.KEY_SPECID, "0");
			}
		}
	}

}
