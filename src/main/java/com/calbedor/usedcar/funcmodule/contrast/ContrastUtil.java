/*
 * Opens the comparison screen: it logs the click, then starts FragmentRootActivity with
 * CAR_CONTRAST and the extras that ContrastMainFragment.initData reads.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class ContrastUtil {

    public static void startContrastActivity(String page, Activity activity, CarInfoBean data, ContrastMainFragment.Source source,
                                             CarListViewFragment.SourceEnum sourceEnum, String item) {
        AnalyticAgent.cContrast(activity, page, source);

        Intent intent = new Intent(activity, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_CONTRAST);
        intent.putExtra(ContrastMainFragment.KEY_SOURCE, sourceEnum);
        intent.putExtra(ContrastMainFragment.KEY_CONTRAST_SOURCE, source);
        // With null data the key is left out, so ContrastMainFragment keeps mCarInfo null.
        if (data != null) {
            intent.putExtra(ContrastMainFragment.KEY_DATA, data);
        }
        intent.putExtra("title", item);
        // Started for a result with request code 0.
        activity.startActivityForResult(intent, 0);
    }

}
