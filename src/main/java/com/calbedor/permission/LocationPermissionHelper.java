/*
 * Shows a custom explanation dialog before the app asks for location, or for phone and storage,
 * and records the user's answer in preferences. For location the dialog appears only while the
 * permission is missing and either the info flag is set or the last remembered answer is at least
 * two days old; the remembered answer is a timestamp from DateUtils that shouldRequestLocation
 * reads back. Both request methods build their texts and hand them to showPermissionDialog, whose
 * click handlers share the static dialog and timeSelected. shouldShowLocationRequest keeps a
 * separate int flag that stops location prompts after a permanent denial.
 */
package com.calbedor.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.R;
import com.calbedor.ahkit.permission.PermissionChecker;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.dialog.ConfirmDialogListener;
import com.calbedor.prefs.UsedCarPrefs;
import com.calbedor.usedcar.util.permission.PermissionUtil;

import java.util.Date;

public class LocationPermissionHelper {

    /**
     * Reports whether the positive button was pressed and whether the remember toggle was on at
     * that moment.
     */
    public interface PermissionCallback {
        void onResult(boolean accepted, boolean isRememberChoice);
    }

    /**
     * Remember-choice toggle, reset to true on every dialog build, flipped by taps on the time row
     * and passed to the callback.
     */
    private static boolean timeSelected;

    public static final String LOCATION_PERMISSION_DATE_KEY = "location_permission_date_key";

    /**
     * The dialog on screen, or null; a second showPermissionDialog call while it is showing closes
     * it instead of opening another.
     */
    public static AHCustomDialog dialog;

    public static void requestLocationPermission(Activity activity, boolean isRequireLocation, ConfirmDialogListener listener) {

        boolean checked = PermissionChecker.lacksPermission(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        // With the permission missing and no remembered date, the info flag is set and any
        // recorded denial cleared, so shouldRequestLocation returns true and the dialog appears.
        if (isRequireLocation && checked) {
            String date = UsedCarPrefs.getString(activity, LOCATION_PERMISSION_DATE_KEY);
            if (TextUtils.isEmpty(date) && activity != null) {
                UsedCarPrefs.setShowLocationPermissionInfoDialog(activity, true);
                PermissionUtil.removeDeniedPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        // Permission already granted or prompt suppressed: the listener proceeds through onOkClick
        // without any dialog.
        if (!checked || !shouldRequestLocation(activity)) {
            listener.onOkClick();
            return;
        }
        String info = "\"示例应用\"需要获取您的定位权限";
        String ok = "确定";
        String cancel = "取消";
        String checkInfo = "48小时内不再提示";
        showPermissionDialog(activity, info, ok, cancel, checkInfo, false, false, true, new PermissionCallback() {
            @Override
            public void onResult(boolean accepted, boolean isRememberChoice) {
                if (accepted) {
                    // Either answer clears the info flag; acceptance also clears the recorded
                    // denial, while refusal records it.
                    UsedCarPrefs.setShowLocationPermissionInfoDialog(activity, false);
                    PermissionUtil.removeDeniedPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    listener.onOkClick();
                } else {
                    UsedCarPrefs.setShowLocationPermissionInfoDialog(activity, false);
                    PermissionUtil.addDeniedPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
                    listener.onCancelClick();
                }
                // Remembering stores the current time, which keeps the prompt hidden until
                // daysBetween reaches 2; the empty string lets the next call with
                // isRequireLocation treat it as a first request again.
                if (isRememberChoice) {
                    UsedCarPrefs.putString(activity, LOCATION_PERMISSION_DATE_KEY, DateUtils.getCurrentTime());
                } else {
                    UsedCarPrefs.putString(activity, LOCATION_PERMISSION_DATE_KEY, "");
                }
            }
        });
    }

    private static boolean shouldRequestLocation(Context context) {
        boolean isOverLocationPromptTime = false;
        if (context != null) {
            String str = UsedCarPrefs.getString(context, LOCATION_PERMISSION_DATE_KEY);
            Date lastDate = DateUtils.parseDate(str);
            Date now = DateUtils.parseDate(DateUtils.getCurrentTime());
            // A choice saved 47 hours ago gives 1 day and keeps the prompt hidden; at 48 hours it
            // gives 2, the recorded denial is cleared and the dialog shows again.
            if (lastDate != null && now != null && DateUtils.daysBetween(lastDate, now) >= 2) {
                PermissionUtil.removeDeniedPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                isOverLocationPromptTime = true;
            }
        }
        // The info flag alone is enough to show the dialog, whatever date is stored.
        return UsedCarPrefs.isShowLocationPermissionInfoDialog(context) || isOverLocationPromptTime;
    }

    public static void requestPhoneAndStoragePermission(Activity activity, ConfirmDialogListener listener) {

        boolean isRequirePhone = PermissionChecker.lacksPermission(activity, Manifest.permission.READ_PHONE_STATE);
        boolean isRequireStorage = PermissionChecker.lacksPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only missing permissions get a row in the dialog; with both granted the listener
        // proceeds at once.
        if (!isRequirePhone && !isRequireStorage) {
            listener.onOkClick();
            return;
        }
        String info = "\"示例应用\"需要获取以下权限为您提供更好的体验";
        String ok = "开启";
        String cancel = "取消";
        // Empty checkInfo and isRequireLocation false keep the remember row hidden, and the
        // callback below ignores isRememberChoice.
        String checkInfo = "";
        showPermissionDialog(activity, info, ok, cancel, checkInfo, isRequirePhone, isRequireStorage, false, new PermissionCallback() {
            @Override
            public void onResult(boolean accepted, boolean isRememberChoice) {
                if (accepted) {
                    listener.onOkClick();
                } else {
                    listener.onCancelClick();
                }
            }
        });
    }

    private static void showPermissionDialog(final Activity activity, String info, String ok, String cancel, String checkInfo,
                                             boolean isRequirePhone, boolean isRequireStorage, boolean isRequireLocation, final PermissionCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.permission_dialog_layout, null);
        ((RelativeLayout) view.findViewById(R.id.permission_phone)).setVisibility(isRequirePhone ? View.VISIBLE : View.GONE);
        ((RelativeLayout) view.findViewById(R.id.permission_storage)).setVisibility(isRequireStorage ? View.VISIBLE : View.GONE);
        ((RelativeLayout) view.findViewById(R.id.permission_location)).setVisibility(isRequireLocation ? View.VISIBLE : View.GONE);

        LinearLayout ll_location_time = (LinearLayout) view.findViewById(R.id.ll_location_time);
        // The remember row shows only for location requests that pass checkInfo text.
        ll_location_time.setVisibility(isRequireLocation && !TextUtils.isEmpty(checkInfo) ? View.VISIBLE : View.GONE);

        // Reset before each dialog so a toggle from an earlier dialog doesn't carry over.
        timeSelected = true;
        if (isRequireLocation) {
            final ImageView ivTimeSelected = (ImageView) view.findViewById(R.id.iv_time_selected);
            final TextView tvTimeSelect = (TextView) view.findViewById(R.id.tv_time_selected);
            if (!TextUtils.isEmpty(checkInfo)) {
                tvTimeSelect.setText(checkInfo);
            }
            if (isRequireLocation) {
                ll_location_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeSelected = !timeSelected;
                        ivTimeSelected.setImageResource(timeSelected ? R.drawable.unicomsdk_checked : R.drawable.point_unselect);
                    }
                });
            }
        }
        // 已有弹窗在显示时只关闭它，不再弹出新的
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            // Returning here means the callback is not called for this request.
            return;
        }
        dialog = AHCustomDialog.showOKAndCancelDialog2(
                activity,
                info,
                "",
                ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onResult(true, timeSelected);
                        // Clearing the static reference after the callback lets the next call open
                        // a fresh dialog instead of only closing this one.
                        dialog = null;
                    }
                },
                cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onResult(false, timeSelected);
                        dialog = null;
                    }
                }
        ).setMessageContentView(view);

        // Back presses and outside taps can't close it, so the user leaves through one of the two
        // buttons.
        dialog.setCancelable(false);
    }

    private static final String SHOW_LOCATION_REQUEST_PERMISSION_KEY = "should_show_location_request_permission_key";

    public static boolean shouldShowLocationRequest(Context context) {
        boolean checked = PermissionChecker.lacksPermission(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        if (!checked) {
            // A granted permission returns true and leaves the stored flag untouched.
            return true;
        } else {
            boolean deniedPermanent = PermissionUtil.isAnyPermanentlyDenied(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int shouldShowFlag = UsedCarPrefs.getInt(context, SHOW_LOCATION_REQUEST_PERMISSION_KEY, 0);
            // Flag 1 means an earlier call saw the permission missing but not permanently denied;
            // a permanent denial after that sets 3, making this and later calls return false. If
            // the first call already sees a permanent denial, the flag stays 0 and the method
            // returns true.
            if (shouldShowFlag == 1 && deniedPermanent) {
                shouldShowFlag = 3;
                UsedCarPrefs.putInt(context, SHOW_LOCATION_REQUEST_PERMISSION_KEY, shouldShowFlag);
            }
            // A non-permanent state writes 1 even over 3, but this call still returns based on the
            // flag read above, so the change shows only on the next call.
            if (!deniedPermanent) {
                UsedCarPrefs.putInt(context, SHOW_LOCATION_REQUEST_PERMISSION_KEY, 1);
            }
            return shouldShowFlag != 3;
        }
    }

}
