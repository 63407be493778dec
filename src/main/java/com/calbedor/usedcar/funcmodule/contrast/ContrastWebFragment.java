/*
 * Shows the two chosen cars side by side in a web page and links that page to native code.
 * initData reads the cars, sources and title that ContrastMainFragment.onContrastClick put in the
 * intent, then loads the contrast URL from DynamicDomainBean. onViewCreated then binds four named
 * methods on the JavaScript bridge mJsb. Through them the page can fetch the two cars, open a
 * contact dialog, open a bargain dialog, or log a phone clue. The sources and title read from the
 * intent go into each analytics and dialog call.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.funcmodule.cardetail.BargainDialog;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ContrastWebFragment extends WebFragment {

    /**
     * Keys for the extras written by ContrastMainFragment.onContrastClick.
     */
    public static final String SOURCE = "source";
    public static final String CONTRASTSOURCE = "csource";
    public static final String CARINFO1 = "car1";
    public static final String CARINFO2 = "car2";

    private CarListViewFragment.SourceEnum mSource;
    private ContrastMainFragment.Source mContrastSource;
    private String mItem;

    private CarInfoBean mCarInfo1;
    private CarInfoBean mCarInfo2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after the base setup so mJsb, mWebContent and mContext from WebFragment
        // are in place; the bridge bindings follow it.
        initView(view);
        initData();
        showCarDetailContactDialog();
        contrastIntentToAskPriceView();
        phoneStatisticsOnContrast();
        intentContrastCarsToContrastView();
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = mContext.getIntent();
        if (intent != null) {
            // Plain casts: a missing extra gives null, while a value of another type would throw
            // ClassCastException.
            mSource = (CarListViewFragment.SourceEnum) intent.getSerializableExtra(SOURCE);
            mContrastSource = (ContrastMainFragment.Source) intent.getSerializableExtra(CONTRASTSOURCE);
            mCarInfo1 = (CarInfoBean) intent.getSerializableExtra(CARINFO1);
            mCarInfo2 = (CarInfoBean) intent.getSerializableExtra(CARINFO2);
            mItem = intent.getStringExtra("title");
        }

        // The page loads only when a contrast URL is available; otherwise mWebContent is left
        // untouched.
        mLoadUrl = DynamicDomainBean.getContrastCarUrl();
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }
    }

    private void showCarDetailContactDialog() {
        mJsb.bindMethod("showCarDetailContactDialog", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Arguments that are not a JSONObject are ignored; optString returns an empty
                // string for any missing key.
                if (args != null && args instanceof JSONObject) {
                    JSONObject object = (JSONObject) args;
                    final String title = object.optString("title");
                    final String wechatcode = object.optString("wechatcode");
                    final String salesqq = object.optString("salesqq");
                    final String wechatpic = object.optString("wechatpic");
                    // The dialog is built on the UI thread through runOnUiThread, as Android views
                    // require.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showContactDialog(mContext, title, salesqq, wechatcode, wechatpic);
                        }
                    });
                }
            }
        });
    }

    private void contrastIntentToAskPriceView() {
        mJsb.bindMethod("contrastIntentToAskPriceView", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    // The page's object is parsed straight into a CarInfoBean; a null result skips
                    // both the analytics event and the dialog.
                    CarInfoBean data = JsonParser.fromJson(args.toString(), CarInfoBean.class);
                    if (data != null) {
                        // The clue code 11 separates this event from the code 12 sent by
                        // phoneStatisticsOnContrast.
                        AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSource, data, 11,
                                mItem, mContrastSource);

                        // isMerchant only picks BUSINESS or PERSON; every other dialog argument is
                        // the same in both branches.
                        if (data.isMerchant()) {
                            BargainDialog.startBargainDialog(getFragmentManager(), ContrastWebFragment.class.getSimpleName(), mContext,
                                    BargainDialog.CarSource.BUSINESS, "", data, mItem, mSource, mContrastSource, null, 0, 0);
                        } else {
                            BargainDialog.startBargainDialog(getFragmentManager(), ContrastWebFragment.class.getSimpleName(), mContext,
                                    BargainDialog.CarSource.PERSON, "", data, mItem, mSource, mContrastSource, null, 0, 0);
                        }
                    }
                }
            }
        });
    }

    private void phoneStatisticsOnContrast() {
        mJsb.bindMethod("phoneStatisticsOnContrast", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    try {
                        // Requires a nested carinfo object; when it is missing, getJSONObject
                        // throws JSONException, which is printed and no event is logged.
                        CarInfoBean carinfo = new Gson().fromJson(((JSONObject) args).getJSONObject("carinfo").toString(), CarInfoBean.class);
                        AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSource, carinfo, 12,
                                mItem, mContrastSource);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void intentContrastCarsToContrastView() {
        mJsb.bindMethod("intentContrastCarsToContrastView", new JavascriptBridge.Method() {
            @Override
            public void execute(Object args, JavascriptBridge.Callback callback) {
                // Ignores the page's arguments and replies through the callback with carinfo1 and
                // carinfo2 built from the two intent cars.
                JSONObject object = new JSONObject();
                try {
                    object.put("carinfo1", new JSONObject(JsonParser.toJson(mCarInfo1)));
                    object.put("carinfo2", new JSONObject(JsonParser.toJson(mCarInfo2)));
                    callback.execute(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
