/*
 * Shared base activity for the app's screens. Each lifecycle step forwards to several analytics
 * agents, LeakCanary, the Umeng share SDK and PatchManager, and all of these are skipped while
 * AppPreferences says the privacy policy dialog is still to be shown. It binds the old title bar
 * and dials phone numbers. For camera and gallery it runs a permission flow: the request goes to
 * PermissionUtil, the system result comes back through onRequestPermissionsResult, and a static
 * callback then opens CameraActivity or the photo picker in place of this screen.
 */
package com.calbedor.usedcar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.calbedor.ahanalytics.adanalytics.ADCollectAgent;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.analytics.UmengReporter;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.photo.camera.CameraActivity;
import com.calbedor.usedcar.photo.pick.utils.PhotoPickerIntent;
import com.calbedor.usedcar.tinker.PatchManager;
import com.calbedor.usedcar.ucview_old1.bean.PhotoSelectBean;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.calbedor.usedcar.uclibrary.BaseActivity implements
        View.OnClickListener,ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set by subclasses; when non-null it receives every activity result in onActivityResult.
     */
    protected BaseFragment mFragment;

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shared by both title bar binders so either back control finishes the activity.
     */
    public View.OnClickListener mFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    /**
     * The old title bar: back icon (public_ibtn_left) or back text (public_btn_left), title
     * (public_btn_name), right button (public_btn_right).
     */
    protected Button mIBtnLeft;
    protected Button mBtnLeft;
    protected Button mBtnTitle;
    protected Button mBtnRight;

    /** Binds the old title bar in paramView; the back icon finishes the activity. */
    protected void bindTitleViewLeftIcon(View paramView) {
        // Only the icon, title and right buttons are bound here; mBtnLeft stays as
        // bindTitleViewLeftText left it.
        mIBtnLeft = (Button) paramView.findViewById(R.id.public_ibtn_left);
        mBtnTitle = (Button) paramView.findViewById(R.id.public_btn_name);
        mBtnRight = (Button) paramView.findViewById(R.id.public_btn_right);
        mIBtnLeft.setOnClickListener(mFinishListener);
    }

    /** Binds the old title bar of the activity with a text back button that finishes it. */
    protected void bindTitleViewLeftText(Activity activity) {
        // Binds only the text back button and the title; mIBtnLeft and mBtnRight are not touched.
        mBtnLeft = (Button) activity.findViewById(R.id.public_btn_left);
        mBtnTitle = (Button) activity.findViewById(R.id.public_btn_name);
        mBtnLeft.setOnClickListener(mFinishListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While the privacy policy dialog is pending, the leak watch and the share SDK release are
        // both skipped.
        if (AppPreferences.isShowPrivacyPolicyDialog()) {
            return;
        }
        RefWatcher refWatcher = UsedCarApplication.getRefWatcher();
        if (refWatcher != null)
            refWatcher.watch(this);
        // Releases the share SDK's hold on this activity, after the leak watch has been
        // registered.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same privacy check as in onPause keeps every tracker silent until the user has
        // answered the privacy dialog.
        if (AppPreferences.isShowPrivacyPolicyDialog()) {
            return;
        }
        ADCollectAgent.onResume(this);
        UmsAgent.onResume(this);
        BuyCarStatistics.onResumeTrack(this);
        UmengReporter.reportEvent(this, "dev_activity_onresume");

        // Pages are named by the subclass's simple name, for example "CarDetailActivity";
        // MainTabActivity is never reported as a Mobclick page.
        String pageName = getClass().getSimpleName().toString();
        if (!pageName.equals("MainTabActivity")) {
            MobclickAgent.onPageStart(pageName);
        }
        // Marks the app as in the foreground for PatchManager; onPause sets it back to background.
        PatchManager.setBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppPreferences.isShowPrivacyPolicyDialog()) {
            return;
        }
        ADCollectAgent.onPause(this);
        UmsAgent.onPause(this);
        UmengReporter.reportEvent(this, "dev_activity_onpause");
        BuyCarStatistics.onPauseTrack(this);
        String pageName = getClass().getSimpleName().toString();
        if (!pageName.equals("MainTabActivity")) {
            MobclickAgent.onPageEnd(pageName);
        }
        // Must mirror onResume: each tracker started there is stopped here under the same privacy
        // check.
        PatchManager.setBackground(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first; after that the result goes to mFragment if one is
        // set.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 点击系统返回或手机返回键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and routed to finishActivity, so the parent's back
        // handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    public void callPhone(String phone) {
        dialPhone(mContext, phone);
    }

    private void dialPhone(Activity context, String phone) {
        // Empty numbers and the literal "xxxxxxxxxxx" are dropped without any feedback; other
        // numbers go to PermissionUtil.callPhone.
        if (TextUtils.isEmpty(phone) || phone.equals("xxxxxxxxxxx")) return;
        PermissionUtil.callPhone(context, phone);
    }


    protected void takePhoto(final PhotoSelectBean photoBean, final boolean showPoint) {
        // When hasDeniedPermissions reports true, the camera permission is requested at once.
        // Otherwise an explanation dialog comes first, and only its confirm button starts the
        // request; no cancel listener is passed.
        if (PermissionUtil.hasDeniedPermissions(mContext, Manifest.permission.CAMERA)) {
            PermissionUtil.requestPermissions2(mContext, new CameraPermissionCallback(mContext, photoBean,showPoint), Manifest.permission.CAMERA);
        } else {
            AppDialogUtils.showAlertWithCallbacks(mContext, "此项功能将用于通过拍照进行的上传图片功能。" +
                            "如果您拒绝该项授权，前述功能将无法正常使用。", "确定", "取消", new AppDialogUtils.ConfirmListener() {
                        @Override
                        public void onClick() {
                            PermissionUtil.requestPermissions2(mContext, new CameraPermissionCallback(mContext, photoBean,showPoint), Manifest.permission.CAMERA);
                        }
                    },
                    null
            );
        }
    }

    protected void pickPhoto(final PhotoSelectBean photoBean, final boolean showPoint) {
        // Same two-path flow as takePhoto, for read access to external storage.
        if (PermissionUtil.hasDeniedPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermissions2(mContext, new StoragePermissionCallback(mContext, photoBean,showPoint), Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            AppDialogUtils.showAlertWithCallbacks(mContext, "此项功能将用于相册选择上传图片功能。如果您拒绝该项授权，" +
                            "前述功能将无法正常使用。", "确定", "取消", new AppDialogUtils.ConfirmListener() {
                        @Override
                        public void onClick() {
                            PermissionUtil.requestPermissions2(mContext, new StoragePermissionCallback(mContext, photoBean,showPoint), Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    },
                    null
            );
        }
    }

    /**
     * Reached only from StoragePermissionCallback after the storage permission is granted.
     */
    private void openPhotoPicker(PhotoSelectBean photoBean, boolean showPoint) {
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setShowCamera(false);
        // Caps the selection at 4 photos and carries over the bean's current selection, so earlier
        // picks stay chosen.
        intent.setMaxCount(4);
        intent.setSelectedPhotos(photoBean.getSelectedPhotos());
        intent.setShowPoint(showPoint);
        startActivity(intent);
        // This activity is replaced by the picker, not stacked under it, and the zero animations
        // make the switch instant.
        finish();
        // 取消Activity的切换动画
        overridePendingTransition(0, 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtil, which received the callbacks through
        // requestPermissions2.
        PermissionUtil.onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    /**
     * Static and holding only a weak reference, so a pending permission request does not keep a
     * finished activity alive.
     */
    private static class StoragePermissionCallback implements PermissionCallback {
        private WeakReference<Activity> activityRef;
        private PhotoSelectBean photoBean;
        private boolean flag;

        public StoragePermissionCallback(Activity activity, PhotoSelectBean photoBean, boolean showPoint) {
            this.activityRef = new WeakReference<>(activity);
            this.photoBean = photoBean;
            this.flag = showPoint;
        }

        @Override
        public void complete(boolean success, String[] grantList, String[] deniedList) {
            // If the activity has already been collected, the result is dropped without any UI.
            if (activityRef != null && activityRef.get() != null) {
                // A denial shows the toast, and so does a grant when the activity is not a
                // BaseActivity, since openPhotoPicker is only reachable on this type.
                if (success && activityRef.get() instanceof BaseActivity) {
                    ((BaseActivity) activityRef.get()).openPhotoPicker(photoBean, flag);
                } else {
                    Toast.makeText(activityRef.get(), "由于您拒绝该项授权，我们将无法为您提供上传存储内图片的功能，可以在设置-权限管理中开启！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Static and weakly referenced, for the same reason as StoragePermissionCallback.
     */
    private static class CameraPermissionCallback implements PermissionCallback {
        private WeakReference<Activity> activityRef;
        private PhotoSelectBean photoBean;
        private boolean flag;

        public CameraPermissionCallback(Activity activity, PhotoSelectBean photoBean, boolean showPoint) {
            this.activityRef = new WeakReference<>(activity);
            this.photoBean = photoBean;
            this.flag = showPoint;
        }

        @Override
        public void complete(boolean success, String[] grantList, String[] deniedList) {
            if (activityRef != null && activityRef.get() != null) {
                if (success) {
                    Intent intent = new Intent(activityRef.get(), CameraActivity.class);
                    CameraActivity.Builder builder = new CameraActivity.Builder();
                    // The showPoint flag sets both whether points are shown and whether they can
                    // be edited in the camera screen.
                    builder.setSelectedPhotos(photoBean.getSelectedPhotos());
                    builder.setShowPoint(flag);
                    builder.setPointEditable(flag);
                    // CameraActivity gets its settings as the serialized builder under the key
                    // "Extra_Builder".
                    intent.putExtra("Extra_Builder", builder);
                    activityRef.get().startActivity(intent);
                    // As with the picker, this screen is finished and replaced by the camera
                    // without an animation.
                    activityRef.get().finish();
                    // 取消Activity的切换动画
                    activityRef.get().overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(activityRef.get(), "由于您拒绝该项授权，我们将无法为您提供拍照功能，可以在设置-权限管理中开启！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** Same as callPhone: dials the number after the phone permission is granted. */
    public void goCallIntent(String phone) {
        callPhone(phone);
    }

    /** Told when the location permission asked by requestLocationPermission is granted. */
    public interface OnLocationPermissionsListener {
        void onSuccess();
    }

    /**
     * Only one listener is kept; each call to setOnLocationPermissionsListener replaces it.
     */
    private OnLocationPermissionsListener mLocationPermissionsListener;

    public void setOnLocationPermissionsListener(OnLocationPermissionsListener listener) {
        mLocationPermissionsListener = listener;
    }

    /**
     * Asks for the location permission (coarse location), as the city picker's locate item needs;
     * once the app holds it, the listener set by setOnLocationPermissionsListener is told.
     */
    public void requestLocationPermission() {
        PermissionUtil.requestLocationPermission(mContext, new PermissionCallback() {
            @Override
            public void complete(boolean isNeedGo2SettingsPage, String[] lacked, String[] denied) {
                // The callback's flags are ignored; the listener fires only if coarse location is
                // granted when the callback runs, and only if a listener is set.
                if (mLocationPermissionsListener != null && com.calbedor.ahkit.utils.PermissionChecker
                        .isAllGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    mLocationPermissionsListener.onSuccess();
                }
            }
        });
    }

    /**
     * Asks for what the third-party sign-in SDKs need to hand the login over and back (phone state
     * and storage).
     */
    public void thirdPartyPlatformLoginPermission() {
        // No callback is passed, so nothing follows the result whether the user grants or denies.
        PermissionUtil.requestPermissions2(mContext, null, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
