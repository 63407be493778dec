/*
 * Hosts the city picker: on creation it builds a province fragment from the launching intent's
 * extras, gives it the static listener and relays the fragment's callbacks. A chosen city goes to
 * the static listener if one is set and is always posted on the default EventBus, then the
 * activity finishes. Back, from the fragment or the hardware key, just finishes. Permission
 * results are forwarded to the same static listener.
 */
package com.calbedor.ahcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市的入口
 */
public class SelectCityActivity extends BaseActivity {

    /**
     * Static, so every instance of this activity shares one listener and uses whichever was set
     * last.
     */
    private static CitySelectedListener mListener;//选择城市的接口

    //设置选择城市的接口
    public static void setCitySelecedListener (CitySelectedListener listener) {
        mListener = listener;
    }

    private SelectCityProvinceFragment selectCityProvinceFragment = null;//展示选择城市的省份列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahcity_layout_null);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            selectCityProvinceFragment = SelectCityProvinceFragment.getInstance(bundle);
            // The fragment gets the listener as it is now, so setting a new one after creation
            // does not reach this fragment.
            selectCityProvinceFragment.setCitySelecedListener(mListener);
            selectCityProvinceFragment.setSelectCityCallbacksListener(new SelectCityCallbacksListener() {
                @Override
                public void onBack() {
                    closeActivity();
                }

                @Override
                public void finish(SelectCityBean result) {
                    // The result is posted on the EventBus below even when no listener is set, so
                    // subscribers receive it either way.
                    if (mListener != null) {
                        mListener.onSelectedCity(result);
                    }
                    // post选择城市的结果
                    EventBus.getDefault().post(result);
                    closeActivity();
                }
            });
            loadRootFragment(R.id.layout_root, selectCityProvinceFragment, false, false);
        }
        else {
            //intent没有数据 则退出
            closeActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always finishes the activity without reaching super.onKeyDown;
        // other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mListener != null) {
            mListener.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    private void closeActivity() {
        finish();
    }

}
