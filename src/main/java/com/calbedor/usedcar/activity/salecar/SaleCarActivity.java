package com.calbedor.usedcar.activity.salecar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.LocalImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布车源页：车源照片的上传（ImageUploadFragment，最多 15 张）。编辑已发布或未填完的车时，
 * "model" 带来车源，它的本地照片先放进来；"car_sale_source" 说明从哪里进来。
 */
public class SaleCarActivity extends BaseActivity {
    /** The car photos a listing takes. */
    private static final int CAR_IMAGE_COUNT = 15;

    /** Where the page was opened from (extra "car_sale_source"). */
    public enum Source {
        /** 个人登录后 */
        LOGIN,
        /** 卖车弹层（快速卖车） */
        JJHC,
        /** 发布成功页的"继续发布" */
        CAR_SALE_SUCCESS,
        /** 车源详情的修改 */
        CARDETAIL_MODIFY,
        /** 我卖的车：没有车时 */
        MY_SALE_CAR_NOTHING,
        /** 我卖的车：未填完的车 */
        MY_SALE_CAR_NOT_COMPLETED
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salecar_activity);
        if (savedInstanceState == null) {
            Object model = getIntent().getSerializableExtra("model");
            List<LocalImage> images = new ArrayList<LocalImage>();
            if (model instanceof CarInfo && ((CarInfo) model).getLocalImages() != null) {
                images.addAll(((CarInfo) model).getLocalImages());
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.salecar_content, new ImageUploadFragment(CAR_IMAGE_COUNT, null, images))
                    .commit();
        }
    }

    /** Hides the soft keyboard, e.g. before the photo picker pops up. */
    public void closeImm() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
