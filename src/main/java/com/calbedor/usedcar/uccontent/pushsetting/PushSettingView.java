/*
 * Builds the push notification settings screen as a view object and keeps three switches in step
 * with stored flags in the "usedcar_pre" preferences. The master message switch turns the push SDK
 * on or off directly, stores its own flag, and shows or hides the two sub-rows. The other two
 * switches change nothing locally; they report a type and an open or close code to the
 * PushSettingCallback, which sends the server request and, on failure, calls setSwitchChecked to
 * revert the switch. Tapping a row toggles its switch, which runs the same listeners as tapping
 * the switch itself.
 */
package com.calbedor.usedcar.uccontent.pushsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.ucfilter.view.UISwitchButton;
import com.igexin.sdk.PushManager;

public class PushSettingView extends BaseCarView {
    private TitleBar mTitleBar;
    private UISwitchButton messageSwitch;
    private RelativeLayout mainSwitchLayout, subscribeLayout, strategyLayout;
    private UISwitchButton pushSwitch, articleSwitch;

    /**
     * Used for inflating, preferences, toasts and the push SDK calls.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * May be null; both the back button and the switch listeners check it before calling.
     */
    private PushSettingCallback callback;

    public PushSettingView(Context context, PushSettingCallback callback) {
        this.context = context;
        this.callback = callback;
        // initView runs from the constructor, so every view and listener exists as soon as the
        // object is created.
        initView();
    }

    @Override
    protected View getView() {
        return rootView;
    }

    @Override
    protected void initView() {
        prefs = context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        // Inflated with no parent, so the fragment that returns this view attaches it later.
        rootView = LayoutInflater.from(context).inflate(R.layout.usercenter_push_setting, null);

        mTitleBar = rootView.findViewById(com.calbedor.R.id.titlebar);
        mTitleBar.setTitleText("推送设置");
        mTitleBar.setRight1Visibility(View.GONE);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackClicked(v);
                }
            }
        });
        mainSwitchLayout = rootView.findViewById(R.id.layout_push_main_switch);
        subscribeLayout = rootView.findViewById(R.id.layout_push_subscribe);
        strategyLayout = rootView.findViewById(R.id.layout_push_strategy);
        mainSwitchLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        strategyLayout.setOnClickListener(this);

        messageSwitch = rootView.findViewById(R.id.switch_button_message);
        // The flag defaults to 0, which turns the message switch off and hides both sub-rows; the
        // application's start writes 1 on a fresh install.
        int pushMessageOpened = prefs.getInt("push_opened_message", 0);
        if (pushMessageOpened == 1) {
            messageSwitch.setChecked(true);
            subscribeLayout.setVisibility(View.VISIBLE);
            strategyLayout.setVisibility(View.VISIBLE);
        } else {
            messageSwitch.setChecked(false);
            subscribeLayout.setVisibility(View.GONE);
            strategyLayout.setVisibility(View.GONE);
        }

        pushSwitch = rootView.findViewById(R.id.switch_button);
        // The sub-switch states come from "isPushOpen" and "isPushOpen_article", which the
        // fragment writes only after a successful server reply; 1 means checked, and any other
        // value, including the default 0, means unchecked.
        int pushOpenStatus = prefs.getInt("isPushOpen", 0);
        if (pushOpenStatus == 1) {
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }

        articleSwitch = rootView.findViewById(R.id.switch_button_article);
        int pushArticleOpenStatus = prefs.getInt("isPushOpen_article", 0);
        if (pushArticleOpenStatus == 1) {
            articleSwitch.setChecked(true);
        } else {
            articleSwitch.setChecked(false);
        }

        // The click on the switch itself flips its state here, which then runs
        // messageCheckListener like a row tap does.
        messageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageSwitch.setChecked(!messageSwitch.isChecked());
            }
        });
        // Listeners are attached only after the initial setChecked calls, so restoring the stored
        // states triggers no push calls, callbacks or preference writes.
        messageSwitch.setOnCheckedChangeListener(messageCheckListener);
        pushSwitch.setOnCheckedChangeListener(pushCheckListener);
        articleSwitch.setOnCheckedChangeListener(articleCheckListener);
    }

    /**
     * status (the switch's type) 1 selects pushSwitch, and any other value selects articleSwitch.
     * The toast shows either way. The switch is set with its listener off, so the failed state the
     * fragment sets back is not sent again as a new toggle.
     */
    public void setSwitchChecked(int status, String title, boolean checked) {
        if (status == 1) {
            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(checked);
            pushSwitch.setOnCheckedChangeListener(pushCheckListener);
        } else {
            articleSwitch.setOnCheckedChangeListener(null);
            articleSwitch.setChecked(checked);
            articleSwitch.setOnCheckedChangeListener(articleCheckListener);
        }
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_push_main_switch:
                // The strategy row drives the article switch and the subscribe row drives the push
                // switch; each flip fires that switch's change listener.
                messageSwitch.setChecked(!messageSwitch.isChecked());
                break;
            case R.id.layout_push_strategy:
                articleSwitch.setChecked(!articleSwitch.isChecked());
                break;
            case R.id.layout_push_subscribe:
                pushSwitch.setChecked(!pushSwitch.isChecked());
                break;
        }
    }

    /**
     * Kept as fields so setSwitchChecked can detach and reattach the same instances.
     */
    CompoundButton.OnCheckedChangeListener messageCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton switchButton, boolean checked) {
            if (checked) {
                PushManager.getInstance().turnOnPush(context);
                subscribeLayout.setVisibility(View.VISIBLE);
                strategyLayout.setVisibility(View.VISIBLE);
            } else {
                PushManager.getInstance().turnOffPush(context);
                subscribeLayout.setVisibility(View.GONE);
                strategyLayout.setVisibility(View.GONE);
            }
            // commit writes synchronously, so the flag is stored before the listener returns.
            prefs.edit().putInt("push_opened_message", checked ? 1 : 0).commit();
        }
    };

    CompoundButton.OnCheckedChangeListener pushCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Offline, the switch is set back to its previous value; that setChecked re-enters
            // this listener, which again finds no network and so sends nothing to the callback.
            if (!NetworkUtil2.isNetworkAvailable(context)) {
                Toast.makeText(UsedCarApplication.getContext(), "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(!isChecked);
            } else {
                // 10 asks to open and 20 to close. This switch reports type 1, and the article
                // switch reports type 2 (as the fragment and setSwitchChecked read them).
                int status = isChecked ? 10 : 20;
                if (null != callback) {
                    callback.onPushSwitched(1, status);
                }
            }
        }
    };
    CompoundButton.OnCheckedChangeListener articleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same offline handling as pushCheckListener, with the toast built from the view's own
            // context.
            if (!NetworkUtil2.isNetworkAvailable(context)) {
                Toast.makeText(context, "网络未连接，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(!isChecked);
            } else {
                // Same codes as pushCheckListener, but reported as type 2.
                int status1 = isChecked ? 10 : 20;
                if (null != callback) {
                    callback.onPushSwitched(2, status1);
                }
            }
        }
    };

    /**
     * 推送回调
     */
    public interface PushSettingCallback {
        /**
         * Called from the title bar's back button.
         */
        void onBackClicked(View view);

        /**
         * Only called while a network is available; the implementer reports a failed change back
         * through setSwitchChecked so the switch can be reverted.
         */
        void onPushSwitched(int type, int status);
    }
}
