/*
 * Car detail page for a car opened from the collected list, built on CarDetailFragment. The
 * factories pack the car id and source, and optionally the car bean and sold flag, into arguments.
 * The first loadCollectState call marks the car collected instead of calling the parent's version,
 * and later calls defer to it. Leaving while isCollect is false sets RESULT_CANCELED with the car
 * id on the hosting activity.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import java.io.Serializable;

public class CollectCarDetailFragment extends CarDetailFragment {
    /**
     * True until the first loadCollectState call.
     */
    protected boolean isCollectInit = true;

    public static CollectCarDetailFragment newInstance(long carid, CarListViewFragment.SourceEnum sourceEnum) {
        CollectCarDetailFragment fragment = new CollectCarDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("carid",carid);
        bundle.putSerializable("source", sourceEnum);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static CollectCarDetailFragment newInstance(long carid, Serializable carinfo, CarListViewFragment.SourceEnum sourceEnum,boolean isSold) {
        CollectCarDetailFragment fragment = new CollectCarDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("carid",carid);
        bundle.putSerializable("CarInfoBean", carinfo);//车辆信息
        bundle.putSerializable("source", sourceEnum);
        // The sold flag is boxed and stored as a Serializable under "car_sold".
        bundle.putSerializable("car_sold", isSold);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadCollectState() {
        if(isCollectInit){
            collectState(true);
            isCollectInit = false;
        }else{
            super.loadCollectState();
        }
    }

    @Override
    protected void finishActivity() {
        // isCollect and mCarid are inherited from CarDetailFragment.
        if(!isCollect){
            Intent intent = new Intent(mContext,FragmentRootActivity.class);
            intent.putExtra("carid", mCarid);
            mContext.setResult(Activity.RESULT_CANCELED,intent);
        }
        super.finishActivity();
    }

    /**
     * 结束Activity  关闭当前Activity
     */
    @Override
    public boolean onBackPressed() {
        // finishActivity runs first so the result is set before the parent handles back.
        finishActivity();
        return super.onBackPressed();
    }
}
