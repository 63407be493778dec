/*
 * Builds the push settings layout and turns user toggles into local or remote changes. Three
 * switches start from values saved in usedcar_pre. The main notification switch acts at once: it
 * turns the push SDK on or off, shows or hides the two other rows and saves its own state. The
 * subscription and strategy switches only request a change through SettingCallback, whose owner
 * saves their state on success or calls setPushTimeFailure to roll them back. Tapping a row
 * toggles its switch, which runs the same listeners.
 */
package com.calbedor.usedcar.funcmodule.pushsetting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.ucfilter.view.UISwitchButton;
import com.igexin.sdk.PushManager;

/**
 * 设置推送功能
 */

public class SettingPushView extends BaseView
{

    private Context mContext;
    private TitleBar mTitleBar;
    private SettingCallback mCallback;
    private RelativeLayout mLayoutMainSwitch;
    private RelativeLayout mLayoutSubscribe;
    private RelativeLayout mLayoutStrategy;

    private UISwitchButton mBtnSwitch;// 关注车系
    private UISwitchButton mBtnSwitchArticle;//推送策略
    private UISwitchButton mBtnSwitchMessage;//通知提醒

    /**
     * Read here for the start positions of all three switches but written here only for the main
     * switch; the other two keys are written by the callback's owner.
     */
    private SharedPreferences mSharedPreferences;

    public SettingPushView(Context context, SettingCallback callback) {
        mContext = context;
        mCallback = callback;
        initView();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        mSharedPreferences = mContext.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.usercenter_push_setting, null);
        mTitleBar = (TitleBar) rootView.findViewById(R.id.titlebar);
        mTitleBar.setTitleText("推送设置");
        mTitleBar.setRight1Visibility(View.GONE);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onBackClick(v);
                }
            }
        });
        mLayoutMainSwitch = (RelativeLayout) rootView.findViewById(R.id.layout_push_main_switch);
        mLayoutSubscribe = (RelativeLayout) rootView.findViewById(R.id.layout_push_subscribe);
        mLayoutStrategy = (RelativeLayout) rootView.findViewById(R.id.layout_push_strategy);

        mLayoutMainSwitch.setOnClickListener(this);
        mLayoutSubscribe.setOnClickListener(this);
        mLayoutStrategy.setOnClickListener(this);

        mBtnSwitchMessage = (UISwitchButton) rootView.findViewById(R.id.switch_button_message);
        // A missing key reads as 0, so on first launch all three switches start off and the two
        // dependent rows stay hidden until the main switch is turned on.
        if (mSharedPreferences.getInt("push_opened_message", 0) == 1)
        {
            mBtnSwitchMessage.setChecked(true);
            mLayoutSubscribe.setVisibility(View.VISIBLE);
            mLayoutStrategy.setVisibility(View.VISIBLE);
        }
        else
        {
            mBtnSwitchMessage.setChecked(false);
            mLayoutSubscribe.setVisibility(View.GONE);
            mLayoutStrategy.setVisibility(View.GONE);
        }

        mBtnSwitch = (UISwitchButton) rootView.findViewById(R.id.switch_button);
        if(mSharedPreferences.getInt("isPushOpen", 0) == 1){
            mBtnSwitch.setChecked(true);
        }else{
            mBtnSwitch.setChecked(false);
        }

        mBtnSwitchArticle = (UISwitchButton) rootView.findViewById(R.id.switch_button_article);
        if (mSharedPreferences.getInt("isPushOpen_article", 0) == 1){
            mBtnSwitchArticle.setChecked(true);
        } else {
            mBtnSwitchArticle.setChecked(false);
        }
        mBtnSwitchMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnSwitchMessage.setChecked(!mBtnSwitchMessage.isChecked());
            }
        });
        // Listeners are attached only after the start positions are set, so restoring saved values
        // does not call the push SDK or send a server request.
        mBtnSwitchMessage.setOnCheckedChangeListener(checkChangeListenerMesage);
        mBtnSwitch.setOnCheckedChangeListener(checkChangeListener);
        mBtnSwitchArticle.setOnCheckedChangeListener(checkChangeArticleListener);

    }

    /**
     * Main switch, handled entirely on the device with no server call; it saves 1 or 0 under
     * push_opened_message, which initView uses to restore both the switch and the visibility of
     * the two rows.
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
            int isOpen = isChecked ? 1 : 0;
            mSharedPreferences.edit().putInt("push_opened_message", isOpen).commit();
        }
    };

    /**
     * 车型订阅推送按钮
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Without a network no request is sent; the switch is set back to the opposite of
            // isChecked, which is where it stood before the toggle, and a message is shown.
            if (ConnUtil.isNetworkAvailable(mContext)) {
                //推送开关打开为10 推送开关关闭为20
                int isOpen = isChecked ? 10 : 20;
                if (mCallback != null) {
                    // Type 1 marks the subscription switch; the fragment sends it to the server as
                    // type "0" and saves it under isPushOpen.
                    mCallback.setPushSate(1,isOpen);
                }
            } else {
                Toast.makeText(UsedCarApplication.getContext(), "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(!isChecked ? true : false);
            }
        }
    };

    /**
     * 推送策略
     */
    CompoundButton.OnCheckedChangeListener checkChangeArticleListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Same check as the subscription switch, except that the toast is built from mContext
            // rather than the application context.
            if (ConnUtil.isNetworkAvailable(mContext)) {
                //推送开关打开为10 推送开关关闭为20
                int isOpen = isChecked ? 10 : 20;
                if (mCallback != null) {
                    // Type 2 marks the strategy switch, saved under isPushOpen_article; the
                    // fragment and setPushTimeFailure send any type other than 1 down this path.
                    mCallback.setPushSate(2,isOpen);
                }
            } else {
                Toast.makeText(mContext, "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(!isChecked ? true : false);
            }
        }
    };

    /**
     * flag is the position to restore, not the one the user chose. Type 1 targets the subscription
     * switch, and any other type targets the strategy switch. The switch is set back with its
     * listener off, so the failed state is not sent again as a new toggle.
     */
    public void setPushTimeFailure(int type, String message , boolean flag) {
        if (type == 1) {
            mBtnSwitch.setOnCheckedChangeListener(null);
            mBtnSwitch.setChecked(flag);
            mBtnSwitch.setOnCheckedChangeListener(checkChangeListener);
        } else {
            mBtnSwitchArticle.setOnCheckedChangeListener(null);
            mBtnSwitchArticle.setChecked(flag);
            mBtnSwitchArticle.setOnCheckedChangeListener(checkChangeArticleListener);
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // A row click toggles its switch in code, which fires that switch's checked-change
        // listener just as a direct toggle would; for the two remote switches this means a network
        // check and a server request.
        int id = v.getId();
        switch(id) {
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
     * Implemented by the hosting fragment; setPushSate receives type 1 or 2 and state 10 for on or
     * 20 for off.
     */
    public interface SettingCallback {
        void onBackClick(View v);
        void setPushSate(int type, int state);
    }

}
