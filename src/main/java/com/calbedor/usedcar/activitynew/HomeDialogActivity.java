/*
 * Shows a popup screen with the image of the first banner in the HomeActivityBean passed as the
 * "data" extra. Tapping the image opens the banner url and closes the popup, while the close
 * button only closes it. The back key is swallowed, so these two views are the only way out, and
 * both call MyWindowManager.closeHomeActivityDialog before finish.
 */
package com.calbedor.usedcar.activitynew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.HomeActivityBean;
import com.calbedor.usedcar.bean.HomeBannerBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.floatwindow.MyWindowManager;

import java.util.List;

public class HomeDialogActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mLayoutClose;
    private ImageView mImageView;
    private HomeActivityBean mHomeActivityBean;
    private HomeBannerBean mBannerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_dialog_home_activity);

        initView();
        initData();

    }

    private void initView() {

        mLayoutClose = (FrameLayout) findViewById(R.id.framelayout_close);
        mImageView = (ImageView) findViewById(R.id.imageview_icon);

        mLayoutClose.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra, an empty result list or a finishing activity leaves the image unloaded;
        // in the first two cases mBannerBean stays null, which makes image taps do nothing.
        Intent intent = getIntent();
        if (intent != null) {
            mHomeActivityBean = (HomeActivityBean) intent.getSerializableExtra("data");
        }
        if (mHomeActivityBean != null) {
            List<HomeBannerBean> list = mHomeActivityBean.getResult();
            if (list != null && !list.isEmpty()) {
                mBannerBean = list.get(0);
                if (mContext != null && !mContext.isFinishing()) {
                    ImageLoader.display(mContext, mBannerBean.imageUrl, R.drawable.home_default, mImageView);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the popup open until one of its views is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageview_icon:
                if (mBannerBean != null) {
                    AnalyticAgent.cHomeActivity(mContext, mContext.getClass().getSimpleName(), "打开");
                    // An empty url still closes the popup below, just without opening anything.
                    if (!TextUtils.isEmpty(mBannerBean.url)) {
                        // A url starting with "usedcar" is sent as an ACTION_VIEW intent for the
                        // system to resolve; any other url is converted to an article entry and
                        // opened in the ZONE_WEB fragment with focus id 0.
                        if (mBannerBean.url.startsWith("usedcar")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBannerBean.url));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, FragmentRootActivity.class);
                            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                            intent.putExtra("model", ZoneEntity.convertArticleAD(mBannerBean));
                            intent.putExtra("focusid", 0);
                            mContext.startActivity(intent);
                        }
                    }
                    MyWindowManager.closeHomeActivityDialog();
                    finish();

                }

                break;
            case R.id.framelayout_close:
                MyWindowManager.closeHomeActivityDialog();
                AnalyticAgent.cHomeActivity(mContext, mContext.getClass().getSimpleName(), "关闭");
                finish();

                break;
        }

    }
}
