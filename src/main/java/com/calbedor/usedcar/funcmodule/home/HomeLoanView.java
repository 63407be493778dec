/*
 * Builds the home loan block through data binding when constructed, and loads its image from the
 * DynamicDomainBean loan config, with the home_loan drawable as ImageLoader's resource argument.
 * Taps on the title or the image each log an analytics event, notify an optional listener and open
 * the matching loan URL as a VIEW intent. When no loan config exists, the layout's own image stays
 * and taps open nothing.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ByStagesBuyCar;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.databinding.HomeLoanViewBinding;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class HomeLoanView extends BaseView {

    private HomeLoanViewBinding mDataBinding;

    private ByStagesBuyCar byStagesBuyCar;

    public HomeLoanView(Context context) {
        mContext = context;
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.home_loan_view, null, false);
        rootView = mDataBinding.getRoot();
        initView();

    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        setOnClickListener(mDataBinding.homeLoanTitle);
        setOnClickListener(mDataBinding.homeLoanImg);
        // The config is read once here, so a later change is only seen by a newly built view.
        byStagesBuyCar = DynamicDomainBean.getByStagesBuyCar();
        if (byStagesBuyCar != null)
            ImageLoader.display(mContext, byStagesBuyCar.getImageUrl(), R.drawable.home_loan, mDataBinding.homeLoanImg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_loan_title:
                AnalyticAgent.cApp2scHomepageLoanMore(mContext, HomeView.class.getSimpleName());

                // A title tap opens the getIsloan URL titled "分期购" and then notifies the listener;
                // an image tap notifies first and then opens the getIsloanAndPrice URL titled
                // "热门好车".
                if (byStagesBuyCar != null) {
                    startLoanActivity(byStagesBuyCar.getIsloan(), "分期购");
                }

                if (mListener != null)
                    mListener.onTitleClick();
                break;
            case R.id.home_loan_img:
                AnalyticAgent.cApp2scHomepageLoan0payment(mContext, HomeView.class.getSimpleName());
                if (mListener != null)
                    mListener.onImgClick();
                if (byStagesBuyCar != null) {
                    startLoanActivity(byStagesBuyCar.getIsloanAndPrice(), "热门好车");
                }
                break;
        }
    }

    private void startLoanActivity(String url, String title) {
        // A null or empty URL starts nothing. Otherwise the activity that handles the URI receives
        // the source tag HOME_LOAN and the title as extras.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_LOAN);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        }

    }


    /**
     * Optional; each call site skips it when null.
     */
    private HomeLoanViewListener mListener;

    public void setHomeLoanListener(HomeLoanViewListener listener) {
        mListener = listener;
    }

    public interface HomeLoanViewListener {
        void onTitleClick();

        void onImgClick();
    }
}
