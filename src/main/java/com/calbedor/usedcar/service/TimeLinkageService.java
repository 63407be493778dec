/*
 * Derives a due date as "year-month" from a start year and month and the current system
 * year-month, which getCurrentSystemTime formats as yyyy-MM and getYeah and getMonth split apart.
 */
package com.calbedor.usedcar.service;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLinkageService {
	
	
	public static String getValidateTime(int right_year, int right_month){
		int curMonth = right_month;
		String curTime = getCurrentSystemTime();
		int curYear = getYeah(curTime);
		int month = getMonth(curTime);
		int v_price_year = 0;
		// Age in whole years; negative ages also take the first branch. Example: age 4, current
		// month 8, given month 5 gives current year + 2; age 3 gives current year + 1; age 6 or
		// more gives current year + 1 with month 8 and the current year with month 3.
		int residual_year = curYear - right_year;
		if (residual_year < 6) {
			if (residual_year % 2 == 0) {
				if (month > curMonth) {
					v_price_year = curYear + 2;
				} else {
					v_price_year = curYear;
					if (curYear == right_year && month == curMonth) {
						v_price_year = curYear + 2;
					}
				}
			} else {
				v_price_year = curYear + 1;
			}

		} else if (residual_year == 6){
			if (month > curMonth) {
				v_price_year = curYear + 1 ;
			} else {
				v_price_year = curYear;
			}
		}  else if (residual_year >6){
			if (month > curMonth) {
				v_price_year = curYear + 1;
			}	else {
				v_price_year = curYear;
			}
		}
	
		// The month keeps no leading zero, so month 5 gives a value ending in -5.
		return v_price_year + "-" + curMonth;
	}
	
	public static String getInsuranceAndTravelTaxTime(int insuranceAndTravelTax_year, int insuranceAndTravelTax_month){
		String curTime = getCurrentSystemTime();
		int curperiod_Year = 0;
		int cur_curMonth = insuranceAndTravelTax_month;
		int curYear = getYeah(curTime);
		int cur_month = getMonth(curTime);
		if (cur_month > insuranceAndTravelTax_month) {
			curperiod_Year = curYear +1;
		} else {
			curperiod_Year = curYear;
			if (curYear == insuranceAndTravelTax_year && cur_month == insuranceAndTravelTax_month) {
				curperiod_Year = curYear + 1;
			}
		}
		return curperiod_Year+"-"+cur_curMonth;
	}
	
	/**
	 * 系统当前时间
	 */
	public static String getCurrentSystemTime() {
		SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM");
		return df.format(new Date());
	}
	
	
	public static int getYeah(String curTime){
		String[] times = curTime.split("-");
		return Integer.parseInt(times[0]);
	}
	
	public static int getMonth(String curTime){
		String[] times = curTime.split("-");
		return Integer.parseInt(times[1]);
	}

}
