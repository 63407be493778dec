/*
 * Builds request parameters for personalized recommendations from the saved city, decides whether
 * more than two minutes have passed since a timestamp, and computes two Y positions for the
 * guess-you-like banner. getGuessTopY picks fixed base offsets from three layout flags and hands
 * them to getGuessTopTrans, which adds a screen-width term. The methods share no state.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces;

import android.content.Context;
import android.util.Log;

import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.TreeMap;

/**
 * 千人千面辅助类
 */
public class GuessLikeHelper {
	
	public static TreeMap<String, String> getCityInfo() {
		SelectCityBean cityinfo = SharedPreferencesData.getSelectedCity();
		// When the selected city is "全国" (nationwide), the app's geo info is used instead, which
		// may itself be null and then yields an empty map.
		if(cityinfo != null && "全国".equals(cityinfo.getCN())) {
			cityinfo = SharedPreferencesData.getAppGeoInfo();
		}
		
		TreeMap<String, String> params = new TreeMap<String, String>();
		if(cityinfo != null) {
			int provinceId = 0;
			int cityId = 0;
			// With no province name, the ids come only from HI; HI values outside the five cases
			// leave pid and cid at 0.
			if(cityinfo.getPN() == null){
				switch ((int)(cityinfo.getHI())){
				case 100000:
					cityId = 110100;
					provinceId = 110000;
					break;
				case 200000:
					cityId = 310100;
					provinceId = 310000;
					break;
				case 300000:
					cityId = 440100;
					provinceId = 440000;
					break;
				case 400000:
					provinceId = 510000;
					break;		
				case 500000:	
					provinceId = 210000;
					break;
					default:
						break;
				}
			}else{
				cityId = (int) cityinfo.getCI();
				provinceId = (int) cityinfo.getPI();
			}
			params.put("pid", String.valueOf(provinceId));
			params.put("cid", String.valueOf(cityId));
			// areaid is always HI, so the map holds pid, cid and areaid, or nothing.
			params.put("areaid", String.valueOf(cityinfo.getHI()));
		}
		
		return params;
	}
	
	public static boolean isOverTwoMinutes(long mLatestUpdateTime) {
		Long current = System.currentTimeMillis();
        Long dif = current.longValue() - mLatestUpdateTime;
        // The whole gap since the last update is compared against two minutes. f holds only the
        // minutes left after whole days and hours, for example 150 minutes gives h=2 and f=30.
        final long d = dif / (24 * 60 * 60 * 1000);
        final long h = (dif - d * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        final float f = (dif - d * 24 * 60 * 60 * 1000 - h * 60 * 60 * 1000) / (60 * 1000.0F);
        Log.i("mm",f+"");
        // A timestamp in the future gives a negative gap and returns false.
        if(dif > 2 * 60 * 1000)
            return true;
        else
            return false;
	}
	
	/**
	 * 得到猜你喜欢宣传条的Y坐标
	 */
	public static int[] getGuessTopY(Context mContext,int brandAuth,int Loan,int ShopRecommend) {
		// Only the seven combinations of 0 or 8 with at least one 8 are handled; all zeros or any
		// other value returns null.
		if(brandAuth == 8 && Loan == 8 && ShopRecommend == 8) {
		     return getGuessTopTrans(mContext,815,567);
		} else if(brandAuth == 8 && Loan == 0 && ShopRecommend == 0) {
			return getGuessTopTrans(mContext,1167,922);
		} else if(brandAuth == 8 && Loan == 8 && ShopRecommend == 0) {
			return getGuessTopTrans(mContext,1018,772);
		} else if(brandAuth == 8 && Loan == 0 && ShopRecommend == 8) {
			return getGuessTopTrans(mContext,962,718);
		} else if(brandAuth == 0 && Loan == 8 && ShopRecommend == 8) {
			return getGuessTopTrans(mContext,1020,775);
		} else if(brandAuth == 0 && Loan == 8 && ShopRecommend == 0) {
			return getGuessTopTrans(mContext,1225,980);
		} else if(brandAuth == 0 && Loan == 0 && ShopRecommend == 8) {
			return getGuessTopTrans(mContext,1169,924);
		}
		return null;
	
	}

	public static int[] getGuessTopTrans(Context mContext,int topY,int firstTopY){
		//屏幕宽度的一半
		int quarterScreenWidth = CommonUtil.px2Dip(mContext,(int) (CommonUtil.getScreenWidth(mContext)*0.5));
        
		// Both offsets get the same shift: with a half-width of 180 dip, topY 815 becomes 917 dip
		// before the conversion.
		int[] tops = {CommonUtil.dip2px(mContext,topY+(quarterScreenWidth-78)),CommonUtil.dip2px(mContext,firstTopY+(quarterScreenWidth-78))};
		return tops;
	}

}
