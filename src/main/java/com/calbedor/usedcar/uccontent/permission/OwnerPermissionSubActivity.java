/*
 * Shows the detail of one permission group passed in by the list screen and lets the user act on
 * it. initViews reads the title, description and permission array from the starting Intent's
 * extras. The title fills the heading text and, when non-empty, also the title bar. Clicks go
 * through one onClick: the settings button runs the request-or-settings flow, another button opens
 * a web page, and the tip row toggles an expandable hint together with its arrow icon. The
 * permissions field is set once in initViews and read by the request flow and its callback.
 */
package com.calbedor.usedcar.uccontent.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;

public class OwnerPermissionSubActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys the caller must use; the list screen puts a String[] under KEY_PERMISSION and
     * Strings under the other two.
     */
    public static final String KEY_PERMISSION = "key_permission";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_DESC = "key_desc";
    private String[] permissions;
    private TextView tipView;
    private ImageView arrowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_sub);
        initViews();
    }
    @SuppressLint("SetTextI18n")
    private void initViews() {
        TitleBar mTitleBar = findViewById(com.calbedor.R.id.titlebar);
        mTitleBar.setRight1Visibility(View.GONE);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        findViewById(R.id.tv_go_setting).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.ll_permission_tip).setOnClickListener(this);

        TextView nameView = findViewById(R.id.tv_name);
        TextView descView = findViewById(R.id.tv_desc);
        tipView = findViewById(R.id.tv_permission_tip);
        arrowView = findViewById(R.id.iv_arrow);

        // Missing extras come back as null; the title bar text is only replaced when the title is
        // non-empty.
        String title = getIntent().getStringExtra(KEY_TITLE);
        String desc = getIntent().getStringExtra(KEY_DESC);
        descView.setText(desc);
        nameView.setText(getResources().getString(R.string.setting_permission_sub_text5) + title + "?");

        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitleText(title);
        }

        // Stays null when the extra is absent, and in that case the settings button does nothing.
        permissions = getIntent().getStringArrayExtra(KEY_PERMISSION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_go_setting:
                requestOrGoSettings();
                break;
            case R.id.tv_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.ll_permission_tip:
                // Flips between VISIBLE and GONE; the arrow is chosen after the flip, so it points
                // up while the tip is open and down while it is closed.
                tipView.setVisibility(tipView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                arrowView.setBackgroundResource(tipView.getVisibility() == View.VISIBLE ? R.drawable.ic_up : R.drawable.ic_down);
                break;
            default:
                break;
        }
    }
    private void openPrivacyPolicy(){
        String webUrl = "https://app.usedcars.example/2sc/web/about/20200921/user-protocol.html";
        WebBaseFragment.launchWebActivity(this, webUrl);
    }

    /**
     * Depending on PermissionChecker's answer for the stored array, this either hands off to
     * PermissionSettingHelper or requests the permissions through PermissionUtil.
     */
    private void requestOrGoSettings(){
        if (permissions == null){
            return;
        }
        if (!PermissionChecker.isGranted(this, permissions)){
            PermissionSettingHelper.removeDeniedPermissions(this);
        }else {
            // In the callback, a partial result only leads to the settings helper when some
            // requested permission is reported as permanently denied, because the system dialog
            // can no longer be shown for those.
            PermissionUtil.requestPermissionsWithFlag(this, false, new PermissionCallback() {
                @Override
                public void complete(boolean grantedAll, String[] permissionsApply, String[] permissionApplyNeedShowTip) {
                    if (!grantedAll) {
                        if (PermissionUtil.isAnyPermanentlyDenied(OwnerPermissionSubActivity.this, permissions)) {
                            PermissionSettingHelper.removeDeniedPermissions(OwnerPermissionSubActivity.this);
                        }
                    } else {
                        if (!PermissionChecker.isGranted(UsedCarApplication.getApp(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
                            UsedCarApplication.initFeedbackAndroidPushSdk();
                        }
                    }
                }
            }, permissions);
        }

    }
}
