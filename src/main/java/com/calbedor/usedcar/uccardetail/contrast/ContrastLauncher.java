/*
 * Records a comparison-start click, then opens FragmentRootActivity with the car-contrast
 * fragment. It passes both source enums, the optional starting car and pvType as the title.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

public class ContrastLauncher {

    public static void startContrastActivity(String pvid, Activity activity, CarInfoBean carInfoBean, ContrastMainFragment.Source cSource, CarListViewFragment.SourceEnum sourceEnum, String pvType) {
        BuyCarStatistics.trackContrastBeginClick(activity, pvid, cSource);
        Intent intent = new Intent(activity, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_CONTRAST);
        intent.putExtra("key_source", sourceEnum);
        intent.putExtra("key_c_source", cSource);
        // Without a car, the key_data extra is left out instead of being set.
        if (carInfoBean != null) {
            intent.putExtra("key_data", carInfoBean);
        }
        intent.putExtra("title", pvType);
        // Request code 0 routes the result back to the calling activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
