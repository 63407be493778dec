/*
 * Hosts PushSettingView and implements its callback. When the view reports a toggle, the fragment
 * logs a statistics event, shows a loading message and sends the new state to the server through
 * PushTimeRequest. On a successful reply it shows a toast and stores the new state under
 * "isPushOpen" or "isPushOpen_article", the keys the view reads when it is created. On a failed
 * reply or a request error it asks the view to flip the switch back and show an error toast.
 */
package com.calbedor.usedcar.uccontent.pushsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.push.PushTimeRequest;

/**
 * 推送设置页面
 */
public class SettingPushFragment extends BaseFragment implements PushSettingView.PushSettingCallback {

	private SharedPreferences prefs;
	private PushSettingView pushSettingView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built here, so pushSettingView is set before any callback can reach this
		// fragment.
		pushSettingView = new PushSettingView(mContext, this);
		return pushSettingView.getView();
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // prefs is set once the view exists, before any switch can be toggled, so the success
        // branch can write to it.
        prefs = getActivity().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
    }

	private void showPushLoading(String status) {
    	if (!mContext.isFinishing()) {
    		// Any code other than "10" shows the closing message.
    		String text = "10".equals(status) ? "正在打开推送..." : "正在关闭推送...";
    		showLoading(text);
    	}
	}

	@Override
	public void onBackClicked(View view) {
		finishActivity();
	}

	@Override
	public void onPushSwitched(final int type, final int status) {
		if (type == 1) {
			BuyCarStatistics.trackCarPushSetting(mContext, this.getClass().getSimpleName());
		} else {
			BuyCarStatistics.trackPagePushSetting(mContext, this.getClass().getSimpleName());
		}

		showPushLoading(String.valueOf(status));
		// Type 1 is sent as "0" and any other type as "10" in the request's article parameter.
		String is_article = (type == 1) ? "0" : "10";

		PushTimeRequest.setPushTime(mContext, String.valueOf(status), "800", "2200", "0", "0", is_article, new BaseRequest.ResponseCallback(){
					@Override
					public void onSuccess(HttpRequest request, ResponseBean response) {
						dismissLoading();
						// A null response is handled like a request error, so the switch is
						// reverted.
						if(response==null) {
							onFailure(request,null);
							return;
						}
						boolean responseSuccess = response.isSuccess();
						if (responseSuccess) {
							String text = (status == 10) ? "打开成功" : "关闭成功";
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();

							// Status 10 stores 1; 20, or any other code, stores 0.
							int pushOpenedFlag = (status == 10) ? 1 : 0;
							if (type == 1) {
								prefs.edit().putInt("isPushOpen", pushOpenedFlag).commit();
							} else {
								prefs.edit().putInt("isPushOpen_article", pushOpenedFlag).commit();
							}
						} else {
							String title = (status == 10) ? "打开失败" : "关闭失败";
							// checked is the opposite of the requested state: a failed open (10)
							// sets the switch back to off, and a failed close (20) sets it back to
							// on.
							boolean checked = status != 10;
							pushSettingView.setSwitchChecked(type, title, checked);
						}
					}

					@Override
					public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
						// Same revert as a failed reply, with a "please try again later" message.
						String title = (status == 10) ? "开启推送失败,请稍后重试" : "关闭推送失败,请稍后重试";
						boolean checked = status != 10;
						pushSettingView.setSwitchChecked(type, title, checked);
					}
				});
	}
}
