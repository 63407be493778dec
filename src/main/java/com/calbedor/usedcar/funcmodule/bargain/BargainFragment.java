/*
 * Hosts the bargaining form. onCreateView pulls the entry source, contrast source, second-level
 * source, item title and car from the host activity's intent, records a page view, and returns a
 * BargainView that calls back here. On submit the entered name and phone are saved, click
 * statistics are sent, and a loading dialog covers the request. The result decides the outcome:
 * success posts a PhoneEvent and closes, the already-submitted code closes with a notice, other
 * server errors keep the form open, and network errors only show a toast.
 */
package com.calbedor.usedcar.funcmodule.bargain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.PhoneEvent;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import de.greenrobot.event.EventBus;

/**
 * 讨价还价弹出
 */
public class BargainFragment extends BaseFragment implements BargainView.ActionListener {

    private BargainView mBargainView;
    private CarInfoBean mCarInfo;//咨询车源

    public static final String EXTRA_DATA_CAR_INFO = "car_info";

    /**
     * Read from the "source" extra and passed to every statistics call; null when the extra is
     * absent.
     */
    private CarListViewFragment.SourceEnum mSourceEnum;
    private ContrastMainFragment.Source mContrastSource;
    private String mSecondSource; //mud二级来源入口-车源ID
    private String mItem; //mud三级来源-表征具体商品ID

    public static final String CONTRASTSOURCE = "csource";




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Extras are read here, before the page-view call below that needs them, so they reflect
        // the intent that launched the host activity.
        mSourceEnum = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra("source");
        mContrastSource = (ContrastMainFragment.Source) mContext.getIntent().getSerializableExtra(CONTRASTSOURCE);
        mSecondSource = mContext.getIntent().getStringExtra("SecondSource");
        mItem = mContext.getIntent().getStringExtra("title");
        mCarInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(EXTRA_DATA_CAR_INFO);

        //讨价还价pv
        AnalyticAgent.pvBargain(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, mContrastSource, mItem);

        // This fragment is the view's ActionListener, so onCheck and back route form actions here.
        mBargainView = new BargainView(mContext, this);
        return mBargainView;
    }

    @Override
    public void onCheck(long carId, String price, String name, String mobile) {
        //提交
        submitBargain(price, name, mobile, carId);
    }

    private void submitBargain(String price, String name, String mobile, long carId) {
        // Name and phone go to two different PersonCenterUtil classes, one in util and one in
        // funcmodule.service.
        com.calbedor.usedcar.util.PersonCenterUtil.saveFilledName(name);
        PersonCenterUtil.saveFilledPhone(mobile);
        // Both statistics calls fire before the request, so they count attempts rather than
        // successes.
        AnalyticAgent.cAllsalesleadsEnquiryConfirm(mContext, getClass().getSimpleName(), mContrastSource, mSecondSource, mSourceEnum, mItem, mCarInfo, 10, name, mobile, price);
        //统计类型（原生讨价还价表单提交点击）
        AnalyticAgent.cBargainSubmmit(mContext, getClass().getSimpleName(), price, name, mobile);
        showLoading("正在提交...");
        BargainModel.postData(mContext, carId, price, name, mobile, new BaseModel.OnModelRequestCallback<String>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<String> responseBean) {
                // Loading is dismissed first so every branch below leaves the screen unblocked.
                dismissLoading();
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        AnalyticAgent.cBargainSubmit(mContext, BargainFragment.this.getClass().getSimpleName(), mSourceEnum, mCarInfo, "成功");
                        Toast.makeText(mContext, "提交成功，请等待车主联系", Toast.LENGTH_SHORT).show();
                        // EventBus subscribers for PhoneEvent receive the success flag and the
                        // submitted phone.
                        PhoneEvent event = new PhoneEvent();
                        event.setSuccess(true);
                        event.setPhone(mobile);
                        EventBus.getDefault().post(event);
                        finishActivity();
                    } else {
                        AnalyticAgent.cBargainSubmit(mContext, BargainFragment.this.getClass().getSimpleName(), mSourceEnum, mCarInfo, "失败");
                        // Only this code closes the page on failure; any other code shows the
                        // server message and leaves the form open for another try.
                        if (responseBean.returncode == 2030304) {//已经提交过信息了
                            Toast.makeText(mContext, "您已经提交过砍价信息，今天不能再提交了哦~", Toast.LENGTH_SHORT).show();
                            finishActivity();
                        } else {
                            Toast.makeText(mContext, responseBean.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null response is handled like a network failure, with the same toast and
                    // failure statistic.
                    Toast.makeText(mContext, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    AnalyticAgent.cBargainSubmit(mContext, BargainFragment.this.getClass().getSimpleName(), mSourceEnum, mCarInfo, "失败");
                }

            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                Toast.makeText(mContext, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                AnalyticAgent.cBargainSubmit(mContext, BargainFragment.this.getClass().getSimpleName(), mSourceEnum, mCarInfo, "失败");
                // Unlike onSuccess, the loading dialog is dismissed only after the toast and
                // statistic.
                dismissLoading();
            }
        });
    }

    @Override
    public void back() {
        // Closes the host activity without submitting.
        finishActivity();
    }

}
