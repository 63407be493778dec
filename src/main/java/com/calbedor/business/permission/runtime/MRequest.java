/*
 * Runs one runtime permission request from start to finish. Callers fill in permissions and
 * callbacks through the builder methods, then `start()` finds which permissions are still missing
 * and drops those stored as denied before. It may first pass location requests through a global
 * callback, then shows a rationale or opens `PermissionActivity`. When the request ends,
 * `dispatchCallback` checks every requested permission again with a second checker and reports
 * granted or denied. `mDeniedPermissions` is filled by `doStart` and read by `execute`, so
 * `execute` needs `doStart` to have run first.
 */
package com.calbedor.business.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.PermissionActivity;
import com.calbedor.business.permission.PermissionInfo;
import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.business.permission.checker.DoubleChecker;
import com.calbedor.business.permission.checker.PermissionChecker;
import com.calbedor.business.permission.checker.StandardChecker;
import com.calbedor.business.permission.source.Source;
import com.calbedor.business.permission.util.AHPermissionPrefs;
import com.calbedor.business.permission.util.MRequestStateObserver;
import com.calbedor.business.permission.util.MainExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One object plays three roles: the builder, the executor handed to the rationale
 * (`execute`/`cancel`), and the listener that `PermissionActivity` calls back with the result.
 */
public class MRequest implements PermissionRequest, RequestExecutor, PermissionActivity.RequestListener {
    private static final String LOCATION_SUFFIX = "_LOCATION";
    /**
     * The standard checker decides what to request. The double checker decides the final result
     * that is reported.
     */
    private static final PermissionChecker STANDARD_CHECKER = new StandardChecker();
    private static final PermissionChecker DOUBLE_CHECKER = new DoubleChecker();
    private static SharedPreferences sharedPreference;
    private Source mSource;

    private String[] mPermissions;
    /**
     * Holds the permissions from `mPermissions` that are still missing and not stored as denied
     * before. Only these are sent to `PermissionActivity`.
     */
    private String[] mDeniedPermissions;

    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    /**
     * By default the rationale goes straight on to `execute()`, so no explanation is shown unless
     * the caller supplies one.
     */
    private Rationale<List<String>> mRationale = new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> list, RequestExecutor executor) {
            executor.execute();
        }
    };

    MRequest(Source source) {
        this.mSource = source;
        if (this.mSource != null)
            this.mSource.getContext();
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        // The array is stored as given and replaces any list set earlier through `permissionInfo`.
        this.mPermissions = permissions;
        return this;
    }

    @Override
    public PermissionRequest permissionInfo(PermissionInfo... infos) {
        // A null or empty argument leaves `mPermissions` as it was.
        if (infos != null && infos.length > 0) {
            this.mPermissions = new String[infos.length];
            for (int i = 0; i < infos.length; i++) {
                this.mPermissions[i] = infos[i].getPermissionName();
            }
        }
        return this;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.mRationale = rationale;
        return this;
    }

    @Override
    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.mGranted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.mDenied = denied;
        return this;
    }

    @Override
    public void start() {
        // When this global flag is set, the location hook is skipped and the normal flow runs at
        // once.
        if(AHPermission.sDefaultAllowAndNotShowDialog){
            doStart();
            return;
        }
        Context context = mSource.getContext();
       //如果是位置权限，并且权限没开的走自定义弹窗，
        if(context != null && context instanceof Activity && isLocationPermission(context)){

            // If the hook reports denial, nothing is requested; `dispatchCallback` checks the
            // current state and reports it. If it allows, the normal flow continues.
            checkFirstLocation((Activity)context, new LocationPermissionListener() {
                @Override
                public void onDenied() {
                    dispatchCallback();
                }

                @Override
                public void onPermission() {
                    doStart();
                }
            });
            return ;
        }
        doStart();
    }

    private void doStart(){
        // 先校验一遍，允许两次校验。
        List<String> deniedList = getDeniedPermissions(STANDARD_CHECKER, mSource, mPermissions);
        // 被拒绝过的权限，以后也不显示了。
        List<String> deniedPermissionList = AHPermissionPrefs.getDeniedPermissionList(mSource.getContext());
        // Permissions stored as denied before are not asked again, but `dispatchCallback` still
        // reports them. Example: CAMERA and RECORD_AUDIO are both missing and CAMERA is stored.
        // Only RECORD_AUDIO is requested, and even if it is granted, CAMERA comes back as denied.
        for (String s : deniedPermissionList) {
            if(deniedList.contains(s)){
                deniedList.remove(s);
            }
        }
        this.mDeniedPermissions = deniedList.toArray(new String[deniedList.size()]);
        if (mDeniedPermissions.length > 0) {
            // The rationale gets only the permissions that the source says need one. It is handed
            // `this` as the executor, so it must call `execute()` or `cancel()` to move on.
            List<String> rationalePermissions = getRationalePermissions(mSource, mDeniedPermissions);
            if (rationalePermissions.size() > 0) {
                // 显示给用户权限申请的原因。
                mRationale.showRationale(mSource.getContext(), rationalePermissions, this);
            } else {
                // 直接请求用户授权。
                execute();
            }
        } else {
            // 全部已经授权。
            dispatchCallback();
        }
    }

    /**
     * Without a global callback, the location flow is treated as allowed.
     */
    public void checkFirstLocation(@NonNull Activity activity, @NonNull LocationPermissionListener listener) {

        if(AHPermission.getPermissionCallback() != null){
            AHPermission.getPermissionCallback().onLocation(activity, listener);
        }else {
            listener.onPermission();
        }

    }
    /**
     * The hook must call exactly one of these methods to let the request go on.
     */
    public static interface  LocationPermissionListener{
        void onPermission();
        void onDenied();
    }

    @Override
    public void execute() {
        // Requests only the permissions filtered out by `doStart`, not all of `mPermissions`.
        PermissionActivity.requestPermission(mSource.getContext(), mDeniedPermissions, this);
    }

    @Override
    public void cancel() {
        // Cancelling requests nothing; it reports whatever is already granted or denied.
        dispatchCallback();
    }

    @Override
    public void onRequestCallback() {
        // Waits 100 ms on the main executor after the activity returns, then checks the
        // permissions again.
        MainExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchCallback();
            }
        }, 100);
    }

    /**
     * Dispatch request result callback.
     */
    private void dispatchCallback() {
        // Checks the whole of `mPermissions`, not only what was requested. Permissions that were
        // already granted, or were skipped as stored denials, count as well.
        List<String> deniedList = getDeniedPermissions(DOUBLE_CHECKER, mSource, mPermissions);
        if (deniedList.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed(deniedList);
        }
    }

    /**
     * @param checker     permissions check.
     * @param source      {@link Source}.
     * @param permissions premission list.
     * @return list.
     */
    private static List<String> getDeniedPermissions(PermissionChecker checker, Source source, String... permissions) {
        // Keeps the input order. Any permission the checker rejects is added once for each time it
        // appears.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.hasPermission(source.getContext(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * @param source      {@link Source}
     * @param permissions premission list.
     * @return list.
     */
    private static List<String> getRationalePermissions(Source source, String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (source.isShowRationalePermission(permission))
                deniedList.add(permission);
        }
        return deniedList;
    }

    /**
     * With no granted action, nothing happens: the observer is not told either.
     */
    private void callbackSucceed() {
        if (mGranted != null) {
            List<String> permissionList = Arrays.asList(mPermissions);
            // If the observer or the granted action throws, the error is logged and the denied
            // action, if set, gets the full requested list.
            try {
                MRequestStateObserver.getInstance().callbackSucceed(permissionList);
                mGranted.onAction(permissionList);
            }catch (Exception e){
                Log.e("AHPermission", "请检查OnGrand（）方法体的错误", e);
                if(mDenied != null)
                    mDenied.onAction(permissionList);
            }
        }
    }

    private void callbackFailed(List<String> deniedList) {
        // The observer and the denied action run only when a denied action is set. The observer
        // gets both the full requested list and the denied subset.
        if (mDenied != null) {
            if(mPermissions != null)
                MRequestStateObserver.getInstance().callbackFailed(Arrays.asList(mPermissions), deniedList);
            mDenied.onAction(deniedList);
        }
    }

    private boolean isLocationPermission(Context context){
        // Only the first permission's name is checked for the suffix. The result is true when any
        // requested permission is missing. Example: fine location plus a missing CAMERA gives
        // true.
        if(mPermissions != null && mPermissions.length > 0
                && mPermissions[0].endsWith(LOCATION_SUFFIX)
                && !AHPermission.hasPermissions(context, mPermissions)
               ){
            return true;
        }
        return false;
    }
}
