/*
 * Hosts the push settings screen and carries out the server side of its two remote switches.
 * SettingPushView reports each toggle through setPushSate, and the fragment logs an analytics
 * event, shows a loading message and sends the new state with PushModel. On success it saves the
 * result in the usedcar_pre preferences, under the same keys the view reads when it is built. On
 * any failure it asks the view to put the switch back and show a message.
 */
package com.calbedor.usedcar.funcmodule.pushsetting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.push.PushModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class SettingPushFragment extends BaseFragment implements SettingPushView.SettingCallback
{

    private SettingPushView mSettingPushView;// 设置推送开关
    private SharedPreferences mSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mSettingPushView = new SettingPushView(mContext, this);
        return mSettingPushView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Assigned here, after onCreateView has built the view, and used by the success callback
        // to save the switch state in the same file the view reads its start positions from.
        mSharedPreferences = getActivity().getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
    }

    private void showLoadingDialog(String isOpen)
    {
        // The loading message is skipped once mContext reports it is finishing.
        if (!mContext.isFinishing())
        {
            showLoading("10".equals(isOpen) ? "正在打开推送..." : "正在关闭推送...");
        }
    }

    @Override
    public void onBackClick(View v)
    {
        finishActivity();
    }

    @Override
    public void setPushSate(final int type,final int state)
    {
        if (type == 1) {
            AnalyticAgent.cPushSubscribeCar(mContext,getClass().getSimpleName());
        } else {
            AnalyticAgent.cPushStrategy(mContext,getClass().getSimpleName());
        }
        showLoadingDialog(String.valueOf(state));
        // type is 1 for the subscription switch and 2 for the strategy switch, sent as "0" and
        // "10". state is 10 for on and 20 for off, so turning strategy on sends state "10" and
        // type "10", with fixed start, end and allow values.
        String typeString = type == 1 ? "0" : "10" ;
        PushModel.setSubscribePushTime(mContext, String.valueOf(state),"800","2200","0","0",typeString,new BaseModel.OnModelRequestCallback()
        {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean responseBean)
            {
                dismissLoading();
                if (responseBean != null)
                {
                    if (responseBean.isSuccess()){
                        String toastString = state == 10 ? "打开成功" : "关闭成功";
                        Toast.makeText(mContext,toastString, Toast.LENGTH_SHORT).show();
                        // State 10 is stored as 1, and anything else (20) as 0.
                        int isOpen = state == 10 ? 1 : 0 ;
                        if (type == 1) {
                            mSharedPreferences.edit().putInt("isPushOpen", isOpen).commit();
                        } else {
                            mSharedPreferences.edit().putInt("isPushOpen_article", isOpen).commit();
                        }

                    }else{
                        String toastString = state == 10 ? "打开失败" : "关闭失败";
                        //打开失败恢复off状态，关闭失败恢复on状态
                        boolean flag = state == 10 ? false : true;
                        mSettingPushView.setPushTimeFailure(type,toastString, flag);
                    }
                }else{
                    // A null body is handled like a network failure, so the switch is rolled back
                    // the same way.
                    onFailure(request, null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error)
            {
                dismissLoading();
                String failureString = state == 10 ? "开启推送失败,请稍后重试" : "关闭推送失败,请稍后重试";
                //打开失败恢复off状态，关闭失败恢复on状态
                boolean flag = state == 10 ? false : true;
                mSettingPushView.setPushTimeFailure(type,failureString, flag);
            }
        });

    }
}
