/*
 * Sends the user to driving directions in an installed third-party map app by building that app's
 * URI scheme into an Intent and starting it. navigate first checks the network, then tries
 * navigateWithBaiduMap and, if that returns false, navigateWithAmap; it shows a toast when neither
 * one launches. startNavigation instead shows a MapNavDialog listing the installed apps, while
 * openBaiduNavigation and openGaodeNavigation start one app directly with only a destination.
 * openQuickLoginIfNeeded is separate from the map code: it clears the user session and may open
 * the quick-login screen.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.widget.MapNavDialog;

import androidx.fragment.app.FragmentActivity;

import java.net.URISyntaxException;

/**
 * 地图导航
 */

public class MapNavigator {
    /**
     *
     * @param targetName  目标名称
     * @param targetLatitude 目标纬度
     * @param targetLongitude 目标经度
     * @param currentLatitude 当前纬度
     * @param currentLongitude 当前经度
     * @param currentName 当前位置
     * @param context 上下文
     */
    public static void navigate(String targetName, double targetLatitude, double targetLongitude, double currentLatitude, double currentLongitude, String currentName, Context context){

        // Without a connection nothing is launched; a failure toast is shown instead.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            return;
        }

        // The second app is tried only when the first returns false, so at most one map app is
        // started.
        if (!navigateWithBaiduMap(targetName, targetLatitude, targetLongitude, context, currentName, currentLatitude,currentLongitude)) {
            if (!navigateWithAmap(targetName, targetLatitude, targetLongitude, context, currentName, currentLatitude, currentLongitude)) {
                Toast.makeText(context, "请下载百度地图进行导航", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * 高德地图导航
     */
    public static boolean navigateWithAmap(String targetName, double targetLatitude, double targetLongitude, Context context, String currentName, double currentLatitude, double currentLongitude) {
        // Stays false when the app is missing, when its version code is outside the handled
        // ranges, or when the package or URI lookup fails.
        boolean isNavigate = false;
        if (DeviceUtil.isAppInstalled( "com.autonavi.minimap")) {
            try {
                String amapLocationVersion = context.getPackageManager().getPackageInfo("com.autonavi.minimap",0).versionName;
                // Only the version code decides which URI format is used; the version name read
                // above is not consulted.
                int amapLocationVersionCode = context.getPackageManager().getPackageInfo("com.autonavi.minimap",0).versionCode;

                // Example: version code 155 uses the path URI below and 200 uses the route URI;
                // 320, or anything under 153, launches nothing and returns false.
                if (amapLocationVersionCode>=153&&amapLocationVersionCode<161) {
                    // Coordinates are concatenated into the URI as given and names encoded, with
                    // the current position as the start and the target as the destination.
                    String amapUri = "androidamap://path?sourceApplication=GasStation" +
                            "&sid=BGVIS1&slat="
                            + currentLatitude + "&slon=" + currentLongitude
                            + "&sname=" + Uri.encode(currentName)
                            + "&did=BGVIS2&dlat=" + targetLatitude + "&dlon="
                            + targetLongitude + "&dname=" + Uri.encode(targetName)
                            + "&dev=0&m=0&t=0";

                    // Intent.getIntent parses the URI string and throws URISyntaxException for a
                    // malformed one, which the catch below turns into false.
                    Intent llooaIntent = Intent.getIntent(amapUri);
                    context.startActivity(llooaIntent);
                    isNavigate = true;

                } else if (amapLocationVersionCode>=161&&amapLocationVersionCode!=320) {
                    String amapUri = "androidamap://route?sourceApplication=GasStation" +
                            "&sid=BGVIS1&slat="
                            + currentLatitude + "&slon=" + currentLongitude
                            + "&sname=" + Uri.encode(currentName)
                            + "&did=BGVIS2&dlat=" + targetLatitude + "&dlon="
                            + targetLongitude + "&dname=" + Uri.encode(targetName)
                            + "&dev=0&m=0&t=0&showType=1";

                    Intent llooaIntent = Intent.getIntent(amapUri);
                    context.startActivity(llooaIntent);
                    isNavigate = true;
                }
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
                isNavigate = false;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isNavigate = false;
            }
        }

        return isNavigate;
    }

    /**
     * 百度地图导航
     */
    public static boolean navigateWithBaiduMap(String targetName, double targetLatitude, double targetLongitude, Context context, String currentName, double currentLatitude, double currentLongitude) {
        boolean isNavigate = false;
        // The method returns false unless the app is installed at version code 320 or higher and
        // the intent starts.
        if (DeviceUtil.isAppInstalled( "com.baidu.BaiduMap")) {
            {
                try {
                    if (context.getPackageManager().getPackageInfo("com.baidu.BaiduMap",0).versionCode >= 320) {
                        // An intent: URI whose trailing "#Intent;...;end" section sets the bdapp
                        // scheme and the target package; origin and destination are "lat,lng"
                        // pairs with encoded names, declared as gcj02 coordinates.
                        String bUri = "intent://map/direction?origin=latlng:"
                                + currentLatitude + "," + currentLongitude
                                + "|name:"
                                + Uri.encode(currentName)
                                + "&destination=latlng:"
                                + targetLatitude + "," + targetLongitude
                                + "|name:"
                                + Uri.encode(targetName)
                                + "&mode=driving&coord_type=gcj02&referer=UsedCarApp|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                        Intent llooaIntent = Intent.getIntent(bUri);
                        context.startActivity(llooaIntent);
                        isNavigate = true;
                    } else {
                        isNavigate = false;
                    }
                } catch (URISyntaxException ex) {
                    // Both caught exceptions leave isNavigate false and are only logged.
                    ex.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return isNavigate;
    }

    /**
     * 导航到目标地址：弹出已安装的地图应用（百度、高德）供选择
     */
    public static void startNavigation(String address, double latitude, double longitude, FragmentActivity activity) {
        // Installation is checked first so the dialog only gets flags for apps that are present;
        // with neither installed, a toast is shown and no dialog appears.
        boolean hasBaidu = DeviceUtil.isAppInstalled("com.baidu.BaiduMap");
        boolean hasGaode = DeviceUtil.isAppInstalled("com.autonavi.minimap");
        if (!hasBaidu && !hasGaode) {
            Toast.makeText(activity, "请下载百度地图进行导航", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog receives both install flags, the address and the coordinates, and is shown
        // through the activity's support fragment manager under the tag "MapNavDialog".
        new MapNavDialog(hasBaidu, hasGaode, address, latitude, longitude)
                .show(activity.getSupportFragmentManager(), "MapNavDialog");
    }

    /**
     * 百度地图导航到目标地址（坐标为 gcj02）
     */
    public static void openBaiduNavigation(String address, double latitude, double longitude, Context context) {
        // Only the destination is passed, with no origin; the address is URI-encoded so separators
        // inside it cannot break the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                + latitude + "," + longitude + "|name:" + Uri.encode(address)
                + "&coord_type=gcj02&mode=driving"));
        // Pinning the package means startActivity throws ActivityNotFoundException if that app is
        // not installed, so callers must check installation first.
        intent.setPackage("com.baidu.BaiduMap");
        // Needed when context is not an Activity, because starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 高德地图导航到目标地址
     */
    public static void openGaodeNavigation(String address, double latitude, double longitude, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=UsedCarApp&dlat="
                + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(address) + "&dev=0&t=0"));
        // Same pinning as openBaiduNavigation: the app must be installed or startActivity throws.
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 清除用户信息，快登用户则打开快速登录页
     */
    public static void openQuickLoginIfNeeded(Context context) {
        // The type is read before clearUser runs, so the decision uses the session that is being
        // cleared.
        int usertype = UserSessionManager.getUserType();
        UserSessionManager.clearUser(context);
        // Only user type 2 gets the quick-login screen; other types are just cleared.
        if (usertype == 2) {// 快登用户
            Intent intent = new Intent(context, FragmentRootActivity.class);
            intent.putExtra("fragment",
                    FragmentRootActivity.LoadFragment.QUICK_LOGIN);
            // The cast that follows requires context to be an Activity whenever the user type is
            // 2, or it throws ClassCastException.
            context.startActivity(intent);
            ((Activity) context)
                    .overridePendingTransition(R.anim.activity_vertical_enter,
                            R.anim.activity_nomove);
        }
    }
}
