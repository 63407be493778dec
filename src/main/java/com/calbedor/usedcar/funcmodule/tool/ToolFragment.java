/*
 * Shows a web page in this fragment's web view, loading a downloaded local HTML package when the
 * file exists and its version check passes, and a remote service URL otherwise. It binds two
 * bridge methods the page can call: one opens the car archive screen with the page's JSON, and one
 * returns the stored archive list. Archive add, delete and modify events are pushed back to the
 * page, and city change events push the selected city. mIsFirst delays the page load until the
 * fragment first becomes visible, and mIsJump stops repeated launches until it is visible again.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.event.CarArchivesEvent;
import com.calbedor.usedcar.bean.event.CityChangeEvent;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.tool.bean.CarArchivesListBean;
import com.calbedor.usedcar.funcmodule.tool.model.CarArchivesModel;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.ahkit.bean.BaseEvent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolFragment extends WebFragment {
    private String mLoadUrl;
    private String mPreCity = "";
    private boolean mIsJump = true;
    private Boolean mIsFirst = true;
    private Handler mHander = new Handler();

    public static ToolFragment newInstance() {
        ToolFragment fragment = new ToolFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Views, data and both bridge bindings are set up only on a fresh creation; when state is
        // being restored none of them is run here.
        if (savedInstanceState == null) {
            initView(getView());
            initData();
            carInfoTitleClickOnServices();
            carInfoListOnServices();
        }
    }

    public void loadUrl() {
        // 是否使用离线包
        File file = new File(
                Constant.AssetsManager_StoragePath + "/servicehall/servicehall.html");
        // Both checks must pass to use the local file; if the file is missing or the version check
        // returns false, the remote URL is used.
        if (file.exists() && Constant.getAssetsManager(mContext).getLatestVersion("servicehall.data")) {
            mLoadUrl = "file:///" + Constant.AssetsManager_StoragePath
                    + "/servicehall/servicehall.html";
        } else {
            mLoadUrl = DynamicDomainBean.getServiceCenterUrl();
        }
        // When the web view is null nothing is loaded, and because onSupportVisible has already
        // cleared mIsFirst this method is not called again from there.
        if (mWebContent != null) {
            mWebContent.getTitleBar().setBackVisibility(View.GONE);
            mWebContent.setTitleText("服务大厅");
            if (mLoadUrl != null) {
                mWebContent.loadUrl(mLoadUrl);
            }
        }
    }

    // 车辆档案-点击车辆档案信息项后-新建车辆档案页
    private void carInfoTitleClickOnServices() {
        mJsb.bindMethod("carInfoTitleClickOnServices", new JavascriptBridge.Method() {

            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // One-shot guard: the first call clears the flag and later calls do nothing until
                // onSupportVisible sets it back to true, so repeated taps start only one activity.
                if (mIsJump) {
                    mIsJump = false;
                    String testData = args.toString();
                    // An empty JSON object from the page is passed on as an empty string rather
                    // than as "{}".
                    if ("{}".equals(testData)) {
                        testData = "";
                    }
                    Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
                    mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_ARCHIVES);
                    mIntent.putExtra("ArchivesInfoJson", testData);
                    mContext.startActivity(mIntent);
                    Log.i("车辆档案", "1");
                }
            }
        });
    }

    // 车辆档案-获取车辆档案信息的列表
    private void carInfoListOnServices() {
        mJsb.bindMethod("carInfoListOnServices", new JavascriptBridge.Method() {

            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                try {
                    // The stored text is at least an empty "modellists" array, so the page always
                    // gets an object; if the stored text is not valid JSON the exception is logged
                    // and the callback is never run.
                    callback.execute(new JSONObject(CarArchivesModel.getCarArchivesData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event != null) {
            if (event instanceof CarArchivesEvent) {
                CarArchivesEvent carArchivesEvent = (CarArchivesEvent) event;
                CarArchivesFragment.OperationState operationState = carArchivesEvent
                        .getOperationState();
                CarArchivesListBean.CarArchivesBean carArchivesBean = carArchivesEvent.getCarArchivesBean();
                // Each event builds its own payload, and a delayed add sends the payload built for
                // it. State 1 is add, 2 is delete and 3 is modify. "model" is left out when the
                // bean is null.
                final JSONObject object = new JSONObject();
                try {
                    if (carArchivesBean != null) {
                        object.put("model", new JSONObject(JsonParser.toJson(carArchivesBean)));
                    }
                    if (operationState == CarArchivesFragment.OperationState.ADD) {
                        object.put("state",1);
                        // Add is sent to the page after 700 ms, while delete and modify below are
                        // sent at once.
                        mHander.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mJsb.invoke("carInfoOperationOnServices", object, null);
                            }
                        }, 700);
                    } else if (operationState == CarArchivesFragment.OperationState.DELE) {
                        object.put("state",2);
                        mJsb.invoke("carInfoOperationOnServices", object, null);
                    } else if (operationState == CarArchivesFragment.OperationState.MODI) {
                        object.put("state",3);
                        mJsb.invoke("carInfoOperationOnServices", object, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event instanceof CityChangeEvent) {
                setChangeArea();
            }
        }
    }

    /**
     * Sends the stored city to the page only when its name differs from the last one sent. For
     * example, with mPreCity "" and a new name "A", "A" is stored and sent; a second event with
     * "A" sends nothing.
     */
    private void setChangeArea() {
        try {
            SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
            if (selectCityBean != null) {
                // A null city name never equals mPreCity, so every event with a null name stores
                // "" and sends again.
                if (mPreCity != null && !mPreCity.equals(selectCityBean.getCN())) {
                    mPreCity = selectCityBean.getCN() == null ? "" : selectCityBean.getCN();
                    JSONObject object = new JSONObject();
                    Log.i("cityss", selectCityBean.getCN() == null ? "kong" : selectCityBean.getCN());
                    object.put("pid", selectCityBean.getPI());
                    // Null name fields become empty strings, while the id fields are put exactly
                    // as the bean returns them.
                    object.put("pname", selectCityBean.getPN() == null ? "" : selectCityBean.getPN());
                    object.put("cid", selectCityBean.getCI());
                    object.put("cname", selectCityBean.getCN() == null ? "" : selectCityBean.getCN());
                    object.put("areaid", selectCityBean.getHI());
                    object.put("areaname", selectCityBean.getHN() == null ? "" : selectCityBean.getHN());
                    mJsb.invoke("changeArea", object, null);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The page is loaded only on the first visibility; every later visibility only re-arms the
        // jump guard below.
        if (mIsFirst) {
            mIsFirst = false;
            loadUrl();
        }
        mIsJump = true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.i("MainActivity", "ToolFragment--->隐藏了");
    }

}
