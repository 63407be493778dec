/*
 * Hosts the car detail screen: it registers itself with ActivityUtil under the CARDETAIL type,
 * then places a CarDetailFragment, built from the launch intent's extras, into the root container.
 */
package com.calbedor.usedcar.uccardetail;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.service.ActivityUtil;

public class CarDetailActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        ActivityUtil.addActivity(ActivityUtil.ManagerType.CARDETAIL, this);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so it is reused instead of a second copy being added on top.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.layout_root) instanceof CarDetailFragment)
        {
            mFragment = (CarDetailFragment) getSupportFragmentManager().findFragmentById(R.id.layout_root);
            return;
        }
        // fragment 字段声明在 BaseActivity 中
        mFragment = CarDetailFragment.newInstance(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (ft != null && mFragment != null)
        {
            ft.add(R.id.layout_root, mFragment);
            ft.commit();
        }
    }
}
