/*
 * Keeps recently viewed car ids in shared preferences as a comma-terminated string, newest last,
 * capped at ten.
 */
package com.calbedor.usedcar.funcmodule.buycar.localdatamanage;

import com.calbedor.usedcar.data.SharedPreferencesData;

//最近浏览的车辆
public class LatestBrowseCarsManage
{
    public static void saveBrowseCar(long carId)
    {

        String curCars = getBrowseCars();
        // For "1,2,3," and id 2, ",1,2,3," becomes ",1,3," then "1,3,", so viewing a car again
        // moves its id to the end.
        curCars = ("," + curCars).replace("," + carId + ",", ",").substring(1);
        //如果达到最大数量则删除最久的数据
        if (curCars.split("[,]").length > 9)
        {
            curCars = curCars.substring(curCars.indexOf(",") + 1);
        }
        SharedPreferencesData.saveBrowseCar(curCars + carId + ",");
    }

    public static String getBrowseCars()
    {
        return SharedPreferencesData.getBrowseCars();
    }

}
