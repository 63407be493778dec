/*
 * Hosts a SearchView as the whole screen. A tapped SearchBean is returned to the caller under
 * SEARCH_PROVINCE_CITY_RESLUT_KEY with RESULT_OK. The view's close callback or the back key ends
 * the screen without setting a result here.
 */
package com.calbedor.ahcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.ahkit.BaseActivity;

public class SearchProvinceCityActivity extends BaseActivity {

    public static final String SEARCH_PROVINCE_CITY_RESLUT_KEY = "search_province_city_result_key";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SearchView mView = new SearchView(this);
        mView.setOnItemClickListener(new SearchView.OnSearchViewListener() {
            @Override
            public void onItemClicked(SearchBean searchBean) {
                // 当前被点击的是搜索页面，需要返回
                Intent intent = new Intent();
                intent.putExtra(SEARCH_PROVINCE_CITY_RESLUT_KEY, searchBean);
                setResult(RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public void onCloseNextLevel(int level) {
                finish();
            }
        });

        setContentView(mView);

    }

    private void finishActivity() {
        finish();
        // Called right after finish so that this exit animation replaces the default one; the
        // close callback above uses finish alone and keeps the default.
        overridePendingTransition(R.anim.ahcity_no_anim, R.anim.ahcity_exit_anim);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode){
            // Back is consumed here so that the animated finish runs instead of the default back
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
