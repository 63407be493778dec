/*
 * Shows a notice for a listed car that received a new enquiry. The car bean comes from the
 * launching intent's "data" extra, and its cover image and name fill the view. A close button
 * finishes the screen. A new intent sent to a running instance refreshes the same views.
 */
package com.calbedor.usedcar.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CalledCarBean;

/**
 * 车源有新咨询的提醒Activity
 *
 */
public class CalledCarActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mClose;//关闭当前页面
    private ImageView mIcon;//车源图片
    private TextView mCarName;//车源名称
    private CalledCarBean mCalledCarBean;//车源数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_called_car);
        // Order matters: listeners and data binding both dereference the views found here.
        initView();
        setListeners();
        initData(getIntent());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mClose = (FrameLayout) findViewById(R.id.layout_close);
        mIcon = (ImageView) findViewById(R.id.imageview_icon);
        mCarName = (TextView) findViewById(R.id.textview_content);
    }

    private void setListeners() {
        mClose.setOnClickListener(this);
        mIcon.setOnClickListener(this);
    }

    /**
     * When the intent is null or carries no result, the views keep their previous content.
     */
    private void initData(Intent intent){
        if(intent != null){
            mCalledCarBean = (CalledCarBean) intent.getSerializableExtra("data");
        }
        if(mCalledCarBean != null && mCalledCarBean.getResult() != null){
            CalledCarBean.CarBean carBean = mCalledCarBean.getResult();
            // The image load is skipped once the activity is finishing.
            if(mContext != null && !mContext.isFinishing()){
                ImageLoader.display(mContext,carBean.getConverpicnew(),R.drawable.home_default,mIcon);
            }
            mCarName.setText("您在二手车之家发布的" + carBean.getCarname() + "又有新的咨询了！");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close id triggers an action here.
        switch (id) {
            case R.id.layout_close:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses initData so a repeated notice updates the shown car in place.
        initData(intent);
    }
}
