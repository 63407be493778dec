/*
 * Shows three push switches and keeps them in step with shared preferences and, for two of them,
 * the server. The master switch acts only on the device: it turns the push SDK on or off, shows or
 * hides the two lower rows and stores the result at once. The subscription and article switches
 * each send a state code ("10" on, "20" off) through APIHelper.setPushTime. They store the new
 * value only when the reply's returncode is 0, and on an error, an unparsable reply or a non-zero
 * code they set the switch back through setPushTimeFailure. Tapping a row flips its switch, which
 * runs the same change listeners as changing the switch itself.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.ucfilter.view.UISwitchButton;
import com.igexin.sdk.PushManager;

/**
 * Push notification settings.
 */
public class SettingPushFragment extends BaseFragment {
    /**
     * Preferences file "usedcar_pre", which holds the three 0/1 switch states that init reads and
     * that the listeners and server replies write.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * One in-flight request per server-backed switch, kept so that a newer toggle can cancel the
     * older one.
     */
    private HttpRequest mRequestSubscribe;
    private HttpRequest mRequestArticle;
    /**
     * Set true when a request for the matching switch starts and set back to false when its
     * onSuccess handler runs.
     */
    private boolean isCheckBoxNotLoading;
    private boolean isCheckBoxArticleNotLoading;
    private TitleBar mTitleBar;
    private RelativeLayout mLayoutMainSwitch;
    private RelativeLayout mLayoutSubscribe;
    private RelativeLayout mLayoutStrategy;
    private UISwitchButton mBtnSwitchMessage;
    private UISwitchButton mBtnSwitch;
    private UISwitchButton mBtnSwitchArticle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.usercenter_push_setting_old, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharedPreferences = getActivity().getSharedPreferences("usedcar_pre",
                Context.MODE_PRIVATE);
        // init reads mSharedPreferences, so it has to be assigned before this call.
        init(view);
    }

    private void init(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTitleText("推送设置");
        mTitleBar.setRight1Visibility(View.GONE);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        mLayoutMainSwitch = (RelativeLayout) view.findViewById(R.id.layout_push_main_switch);
        mLayoutSubscribe = (RelativeLayout) view.findViewById(R.id.layout_push_subscribe);
        mLayoutStrategy = (RelativeLayout) view.findViewById(R.id.layout_push_strategy);
        // The fragment itself is the click listener for all three rows; onClick maps each row to
        // its switch.
        mLayoutMainSwitch.setOnClickListener(this);
        mLayoutSubscribe.setOnClickListener(this);
        mLayoutStrategy.setOnClickListener(this);

        mBtnSwitchMessage = (UISwitchButton) view.findViewById(R.id.switch_button_message);
        // A missing key reads as 0: the master switch is off and both sub-rows are hidden. The
        // application's start writes 1 on a fresh install.
        int isOpen = mSharedPreferences.getInt("push_opened_message", 0);
        // Only 1 counts as on; any other stored value is treated as off and hides both sub-rows.
        if (isOpen == 1) {
            mBtnSwitchMessage.setChecked(true);
            mLayoutSubscribe.setVisibility(View.VISIBLE);
            mLayoutStrategy.setVisibility(View.VISIBLE);
        } else {
            mBtnSwitchMessage.setChecked(false);
            mLayoutSubscribe.setVisibility(View.GONE);
            mLayoutStrategy.setVisibility(View.GONE);
        }

        mBtnSwitch = (UISwitchButton) view.findViewById(R.id.switch_button);
        // Defaults to 0 (off) when neither the fresh-install default nor a server reply is stored.
        int isPushOpen = mSharedPreferences.getInt("isPushOpen", 0);
        if (isPushOpen == 1) {
            mBtnSwitch.setChecked(true);
        } else {
            mBtnSwitch.setChecked(false);
        }

        mBtnSwitchArticle = (UISwitchButton) view.findViewById(R.id.switch_button_article);
        // Defaults to 0 (off) when neither the fresh-install default nor a server reply is stored.
        int isPushOpenArticle = mSharedPreferences.getInt("isPushOpen_article", 0);
        if (isPushOpenArticle == 1) {
            mBtnSwitchArticle.setChecked(true);
        } else {
            mBtnSwitchArticle.setChecked(false);
        }

        // Clicks on the master switch flip its checked state, and that change reaches
        // checkChangeListenerMesage once it is attached below.
        mBtnSwitchMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnSwitchMessage.setChecked(!mBtnSwitchMessage.isChecked());
            }
        });

        // Listeners are attached only after the stored states are applied above, so loading them
        // neither calls the push SDK nor sends a request.
        mBtnSwitchMessage.setOnCheckedChangeListener(checkChangeListenerMesage);
        mBtnSwitch.setOnCheckedChangeListener(checkChangeListener);
        mBtnSwitchArticle.setOnCheckedChangeListener(checkChangeArticleListener);
    }

    /**
     * Picks the loading text from the requested state: "10" gives the opening text and any other
     * code gives the closing text. Nothing is shown once the host context is finishing.
     */
    private void showLoadingDialog(String isOpen) {
        if (!mContext.isFinishing()) {
            String msg = "";
            if ("10".equals(isOpen)) {
                msg = "正在打开推送...";
            } else {
                msg = "正在关闭推送...";
            }
            showLoading(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row flips its own switch, which fires that switch's change listener; ids not listed
        // here are ignored.
        switch (view.getId()) {
            case R.id.layout_push_main_switch:
                mBtnSwitchMessage.setChecked(!mBtnSwitchMessage.isChecked());
                break;
            case R.id.layout_push_subscribe:
                mBtnSwitch.setChecked(!mBtnSwitch.isChecked());
                break;
            case R.id.layout_push_strategy:
                mBtnSwitchArticle.setChecked(!mBtnSwitchArticle.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Master switch, handled on the device only. It turns the push SDK on or off with the
     * fragment's context, shows the two server-backed rows only while it is on, and commits 1 or 0
     * under push_opened_message with no server call and no failure path.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListenerMesage = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                PushManager.getInstance().turnOnPush(mContext);
                mLayoutSubscribe.setVisibility(View.VISIBLE);
                mLayoutStrategy.setVisibility(View.VISIBLE);
            } else {
                PushManager.getInstance().turnOffPush(mContext);
                mLayoutSubscribe.setVisibility(View.GONE);
                mLayoutStrategy.setVisibility(View.GONE);
            }
            int isOpened = isChecked ? 1 : 0;
            mSharedPreferences.edit().putInt("push_opened_message", isOpened).commit();
        }
    };


    /**
     * Subscription switch. With no network it shows a toast and sets the switch to the opposite of
     * the new value instead of sending anything. Otherwise it logs an analytics event and sends
     * "10" for on or "20" for off.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (!ConnUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(UsedCarApplication.getContext(),
                        "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(!isChecked);
            } else {
                AnalyticAgent.cPushSubscribeCar(mContext, getClass().getSimpleName());

                if (isChecked) {
                    setSubscribePushTime("10");
                } else {
                    setSubscribePushTime("20");
                }
            }
        }
    };

    /**
     * Article switch: the same steps as checkChangeListener, but with its own analytics event and
     * setArticlePushTime.
     */
    CompoundButton.OnCheckedChangeListener checkChangeArticleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (!ConnUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(),
                        "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(!isChecked);
            } else {
                AnalyticAgent.cPushStrategy(mContext, getClass().getSimpleName());

                if (isChecked) {
                    setArticlePushTime("10");
                } else {
                    setArticlePushTime("20");
                }
            }
        }
    };

    /**
     * Sends the subscription push state to the server.
     *
     * @param State "10" to turn on, "20" to turn off
     */
    private void setSubscribePushTime(final String State) {
        // Marks a request as running and shows the loading text before the call goes out.
        isCheckBoxNotLoading = true;
        showLoadingDialog(State);
        final int deviceId = DeviceIdNew.getInstance().getDeviceId();
        // Each toggle builds a new request carrying its own state; the one still running from an
        // earlier toggle is cancelled first.
        if (mRequestSubscribe != null) {
            mRequestSubscribe.cancel();
        }
        // Apart from the state, every argument is fixed, and they match the article call except
        // for the last one.
        mRequestSubscribe = APIHelper.getInstance().setPushTime(mContext, deviceId, State, "800", "2200", "0", "0", 0L, "0", "0");
        mRequestSubscribe.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String jsonObject) {
                isCheckBoxNotLoading = false;
                dismissLoading();
                // The stored preference changes only on returncode 0, so a failed call leaves the
                // last confirmed value in place.
                BaseBean object = JsonParser.fromJson(jsonObject, BaseBean.class);
                if (object != null) {
                    if (object.returncode == 0) {
                        if (State.equals("10")) {
                            mSharedPreferences.edit().putInt("isPushOpen", 1).commit();
                            Toast.makeText(mContext, "打开成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mSharedPreferences.edit().putInt("isPushOpen", 0).commit();
                            Toast.makeText(mContext, "关闭成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A parsed reply with a non-zero returncode gets the short failure text,
                        // while unparsable replies and transport errors get the longer retry text.
                        String txt = !"10".equals(State) ? "关闭失败" : "打开失败";
                        // isPush is the state to restore. A failed attempt to turn on ("10") gives
                        // false, so the switch goes back to off; a failed attempt to turn off
                        // gives true.
                        boolean isPush = !"10".equals(State);
                        setPushTimeFailure(txt, mBtnSwitch, isPush);
                    }

                } else {
                    String txt = "10".equals(State) ? "开启推送失败,请稍后重试" : "关闭推送失败,请稍后重试";
                    boolean isPush = !"10".equals(State);
                    setPushTimeFailure(txt, mBtnSwitch, isPush);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                dismissLoading();
                String txt = "10".equals(State) ? "开启推送失败,请稍后重试" : "关闭推送失败,请稍后重试";
                boolean isPush = !"10".equals(State);
                setPushTimeFailure(txt, mBtnSwitch, isPush);
            }
        });
        mRequestSubscribe.start();
    }

    /**
     * Sends the article push state to the server. "10" turns it on and "20" turns it off. Mirrors
     * setSubscribePushTime but uses its own request, flag, preference key and push kind ("10").
     */
    private void setArticlePushTime(final String State) {
        isCheckBoxArticleNotLoading = true;
        showLoadingDialog(State);
        final int deviceId = DeviceIdNew.getInstance().getDeviceId();
        if (mRequestArticle != null) {
            mRequestArticle.cancel();
        }
        // Only the last argument differs from the subscription call: "10" here against "0" there.
        mRequestArticle = APIHelper.getInstance().setPushTime(mContext, deviceId, State, "800", "2200", "0", "0", 0L, "0", "10");
        mRequestArticle.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String jsonObject) {
                isCheckBoxArticleNotLoading = false;
                dismissLoading();
                // The same outcome rules as setSubscribePushTime, applied to isPushOpen_article
                // and mBtnSwitchArticle.
                BaseBean object = JsonParser.fromJson(jsonObject, BaseBean.class);
                if (object != null) {
                    if (object.returncode == 0) {
                        if (State.equals("10")) {
                            mSharedPreferences.edit().putInt("isPushOpen_article", 1).commit();
                            Toast.makeText(mContext, "打开成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mSharedPreferences.edit().putInt("isPushOpen_article", 0).commit();
                            Toast.makeText(mContext, "关闭成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String txt = !"10".equals(State) ? "关闭失败" : "打开失败";
                        boolean isPush = !"10".equals(State);
                        setPushTimeFailure(txt, mBtnSwitchArticle, isPush);
                    }

                } else {
                    String txt = "10".equals(State) ? "开启推送失败,请稍后重试" : "关闭推送失败,请稍后重试";
                    boolean isPush = !"10".equals(State);
                    setPushTimeFailure(txt, mBtnSwitchArticle, isPush);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                isCheckBoxArticleNotLoading = false;
                dismissLoading();
                String txt = "10".equals(State) ? "开启推送失败,请稍后重试" : "关闭推送失败,请稍后重试";
                boolean isPush = !"10".equals(State);
                setPushTimeFailure(txt, mBtnSwitchArticle, isPush);
            }
        });
        mRequestArticle.start();
    }

    /**
     * Sets a server-backed switch to opened without re-sending it, then shows str as a toast.
     */
    private void setPushTimeFailure(String str, UISwitchButton switchButton, boolean opened) {
        // The listener is taken off while the switch is set back, so the failed state is not sent
        // again as a new toggle.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(opened);
        // The listener is chosen by identity. mBtnSwitch gets checkChangeListener back and any
        // other button gets checkChangeArticleListener, so this method fits only the two
        // server-backed switches.
        switchButton.setOnCheckedChangeListener(switchButton == mBtnSwitch ? checkChangeListener : checkChangeArticleListener);
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
}
