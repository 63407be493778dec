/*
 * Static helpers for the used-car screens. A shared static list records activities so a parent can
 * finish them all together, and imgeTo43 crops a bitmap to a 4:3 shape. naviToAddress starts
 * driving directions in an installed map app, trying Baidu first and then Amap, and chooses the
 * URI format by the app's version code. authInvalid and logout clear login data in the same
 * "usedcar_pre" preferences that PersonCenterUtil uses. The rest map credential codes to labels
 * and convert dip to pixels.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.view.CustomToast;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 二手车工具类
 *
 */
public class UserCarUtil {

    public static final int PAGE_SIZE = 24;

    /**
     * Null until the first addActivity. It holds strong references to each activity until
     * deleteActivityList runs.
     */
    public static ArrayList<Activity> countActivityList;

    /**
     * 父Activity首先调用此方法
     *
     * @param curActivity
     */
    public static void addActivity(Activity curActivity) {
        // Created lazily, so a parent does not need to set the list up before adding to it.
        if (countActivityList == null) {
            countActivityList = new ArrayList<Activity>();
        }
        countActivityList.add(curActivity);
    }

    /**
     * 父Activity摧毁调用此方法关闭并清空所有Activity
     *
     */
    public static void deleteActivityList() {
        if (countActivityList != null) {
            // Finishes every recorded activity in the order it was added and then replaces the
            // list with an empty one, so after any call it is never null. A null list is just
            // reset.
            int acitivityNum = countActivityList.size();
            for (int i = 0; i < acitivityNum; i++) {
                countActivityList.get(i).finish();
            }
        }
        countActivityList = new ArrayList<Activity>();
    }

    /**
     * Returns the live list, not a copy; it is null if addActivity and deleteActivityList have
     * never been called.
     */
    public static ArrayList<Activity> getCountActivityList() {
        return countActivityList;
    }

    /**
     * 剪切图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap imgeTo43(Bitmap bitmap) {
        /**
         * 这里是求实际宽高与定义的图片样式的宽高比例值
         * */
        Float multipleW = (float) (bitmap.getWidth() / 4.0);
        // Each value is the size of one ratio unit along that axis. Example 800x400: W=200 and
        // H=133.3, so the image is too wide for 4:3.
        Float multipleH = (float) (bitmap.getHeight() / 3.0);

		/* 裁剪图片 */
        if (multipleW > multipleH) {
            // Width is cut down to 4 units of the height. For 800x400 that is (int)533.3=533,
            // cropped from x=800-533=267, so the rightmost 533 columns are kept at full height.
            int w = (int) (float) (multipleH * 4.0);
            // Keeps the size positive for createBitmap; values are only raised from 0 to 1.
            if (w >= 0 && w <= 1)
                w = 1;
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() - w, 0, w,
                    bitmap.getHeight());
        } else if (multipleH > multipleW) {
            // Height is cut down to 3 units of the width and centred vertically. Example 400x600:
            // W=100 and H=200, so h=300 starts at y=(600-300)/2=150.
            int h = (int) (float) (multipleW * 3.0);
            // A 1x5 image gives h=(int)0.75=0, which becomes 1, starting at y=(5-1)/2=2.
            if (h >= 0 && h <= 1)
                h = 1;
            bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - h)
                    / 2, bitmap.getWidth(), h);
        }
        // With an exact 4:3 ratio neither branch runs, and the input bitmap is returned as is.
        return bitmap;
    }

    /**
     * 二手车调起地图
     *
     * @param sellerName
     * @param sellerLat
     * @param sellerLng
     * @param latitude
     * @param longitude
     * @param userName
     * @param context
     */
    public static void naviToAddress(String sellerName, double sellerLat,
                                     double sellerLng, double latitude,
                                     double longitude, String userName, Context context) {
        // When offline no map app is checked and only the connection error toast is shown.
        if (ConnUtil.isNetworkAvailable(context)) {
            // Amap is tried only when the Baidu attempt returns false, and the text toast appears
            // only when both return false.
            if (!judgeBmapUseful(sellerName, sellerLat, sellerLng, context,
                    userName, latitude, longitude)) {
                if (!judgeAmapUseful(sellerName, sellerLat, sellerLng, context,
                        userName, latitude, longitude)) {
                    Toast.makeText(context, "请下载百度地图进行导航", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            CustomToast.showToast(context,
                    context.getString(R.string.connect_error_toast),
                    R.drawable.icon_dialog_fail);
        }
    }

    /**
     * 判断百度地图是否能跳转
     *
     * @param sellerName
     * @param sellerLat
     * @param sellerLng
     * @param context
     * @param userName
     * @param latitude
     * @param longitude
     * @return
     */
    public static boolean judgeBmapUseful(String sellerName, double sellerLat,
                                          double sellerLng, Context context, String userName, double latitude,
                                          double longitude) {
        // 地图存在
        if (CommonUtil.isInstallByread("com.baidu.BaiduMap")) {
            // Any Baidu version below 320, a lookup failure or a parse failure returns false,
            // which passes control to the Amap attempt.
            try {
                // 如果版本号大于等于320
                if (context.getPackageManager().getPackageInfo(
                        "com.baidu.BaiduMap", 0).versionCode >= 320) {
                    // 分别是说明起跳说明目的地
                    // 目的地坐标: String.valueOf(sellerLat),String.valueOf(sellerLng)
                    // 目的地名称: sellerName
                    // 起始地坐标：String.valueOf(latitude) , String.valueOf(longitude)
                    // 起始地名称：userName
                    Intent intent = Intent
                            .getIntent("intent://map/direction?origin=latlng:"
                                    + latitude
                                    + ","
                                    + longitude
                                    + "|name:"
                                    + Uri.encode(userName)
                                    + "&destination=latlng:"
                                    + sellerLat
                                    + ","
                                    + sellerLng
                                    + "|name:"
                                    + Uri.encode(sellerName)
                                    + "&mode=driving&coord_type=gcj02&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // Intent.getIntent parses the intent: URI, whose scheme and package parts
                    // point at the Baidu app. The names are Uri.encode'd, and the coordinates go
                    // in as plain double text with coord_type gcj02.
                    LogUtil.d(UserCarUtil.class,
                            "百度URI :  " + intent.getDataString());
                    context.startActivity(intent); // 启动调用
                    return true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * 判断高德地图是否能跳转
     *
     * @param sellerName
     * @param sellerLat
     * @param sellerLng
     * @param context
     * @param userName
     * @param latitude
     * @param longitude
     * @return
     */
    public static boolean judgeAmapUseful(String sellerName, double sellerLat,
                                          double sellerLng, Context context, String userName, double latitude,
                                          double longitude) {
        // Version code 153 to 160 uses the "path" URI and 161 and above uses "route" with
        // showType=1. Below 153, or exactly 320, the method returns false without launching.
        // Example: code 155 uses "path"; code 320 falls through to false.
        if (CommonUtil.isInstallByread("com.autonavi.minimap")) {
            try {
                // 高德VersionName
                String versionName = context.getPackageManager()
                        .getPackageInfo("com.autonavi.minimap", 0).versionName;
                // 高德Versioncode
                int versionCode = context.getPackageManager()
                        .getPackageInfo("com.autonavi.minimap", 0).versionCode;
                // The package info is looked up twice, once for the name and once for the code; a
                // missing package in either lookup lands in the NameNotFoundException handler.
                LogUtil.d(UserCarUtil.class, "高德versionName : " + versionName
                        + "  VersionCode" + versionCode);
                // 如果版本号大于等于153 小于161
                if (versionCode >= 153 && versionCode < 161) {
                    // sourceApplication 来源
                    // sid 起始点POI的ID
                    // slat 起始地纬度
                    // slon 起始地经度
                    // sname 起始点名称
                    // did 目的地POI的ID
                    // dlat 目的地纬度
                    // dlon 目的地经度
                    // dname 目的地名称
                    // dev 坐标偏移(0：未加密 1：加密)
                    // m 驾车策略(0-驾车最快 1-最短 2-避开高速)
                    // t 公交换乘策略(0-最快捷 1-少步行 2-少换乘)
                    // 目的地坐标: sellerLat,sellerLng
                    // 目的地名称: sellerName
                    // 起始地坐标：latitude, longitude
                    // 起始地名称：userName
                    Intent intent = Intent
                            .getIntent("androidamap://path?sourceApplication="
                                    + "GasStation" + "&sid=BGVIS1&slat="
                                    + latitude + "&slon=" + longitude
                                    + "&sname=" + Uri.encode(userName)
                                    + "&did=BGVIS2&dlat=" + sellerLat
                                    + "&dlon=" + sellerLng + "&dname="
                                    + Uri.encode(sellerName) + "&dev=" + 0 + "&m=" + 0
                                    + "&t=" + 0);

                    context.startActivity(intent); // 启动调用
                    return true;
                } else if (versionCode >= 161 && versionCode != 320) { // 如果版本号大于等于161并且不等于320
                    Intent intent = Intent
                            .getIntent("androidamap://route?sourceApplication="
                                    + "GasStation" + "&sid=BGVIS1&slat="
                                    + latitude + "&slon=" + longitude
                                    + "&sname=" + Uri.encode(userName)
                                    + "&did=BGVIS2&dlat=" + sellerLat
                                    + "&dlon=" + sellerLng + "&dname="
                                    + Uri.encode(sellerName) + "&dev=" + 0 + "&m=" + 0
                                    + "&t=" + 0 + "&showType=" + 1);
                    context.startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * 登录验证失效：清除登录信息，个人用户跳转到登录页
     *
     */
    public static void authInvalid(Context mContext) {
        // The type must be read before the reset below, because removeLoginPreferences sets it to
        // NO_LOGIN.
        int type = PersonCenterUtil.getLoginType(mContext);
        PersonCenterUtil.removeLoginPreferences(mContext);


        // Only personal users (type 2) are sent to the login screen; for every other type the
        // stored login is just cleared. For type 2 the context must be an Activity, or the cast
        // below throws ClassCastException.
        switch (type) {
            case 2:

                Intent loadLoginPerson = new Intent(mContext, FragmentRootActivity.class);
                loadLoginPerson.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPerson);
                mContext.startActivity(loadLoginPerson);
                ((Activity) mContext).overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
                break;
        }
    }

    /**
     * 登出
     *
     * @param mContext
     */
    public static void logout(Context mContext) {
        // Opens the same file as PersonCenterUtil.getLoginPreferences, but through the given
        // context.
        SharedPreferences mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        // Only the id and key are removed. Afterwards getUserId reads 0 and getUserKey reads ""
        // through their defaults, while the stored type, name and mobile stay.
        mPreferences.edit().remove("userId").commit();
        mPreferences.edit().remove("userkey").commit();
    }

    /**
     * 有无证件
     *
     * @param personCredentials
     * @return
     */
    public static String getPersonCredentials(int personCredentials) {
        // Codes 1 to 3 map to labels, and any other code gives "".
        String credentials = "";
        switch (personCredentials) {
            case 1:
                credentials = "有";
                break;
            case 2:
                credentials = "补办中";
                break;
            case 3:
                credentials = "丢失";
                break;
            default:
                credentials = "";
                break;
        }
        return credentials;

    }

    /**
     * 有无证件对比（"-"，对比所需）
     *
     * @param personCredentials
     * @return
     */
    public static String getContrastPersonCredentials(int personCredentials) {
        // Uses the same labels as getPersonCredentials, but -1 and any unknown code give "-" so a
        // comparison cell is never blank.
        String credentials = "";
        switch (personCredentials) {
            case -1:
                credentials = "-";
                break;
            case 1:
                credentials = "有";
                break;
            case 2:
                credentials = "补办中";
                break;
            case 3:
                credentials = "丢失";
                break;
            default:
                credentials = "-";
                break;
        }
        return credentials;

    }

    /**
     * dip转px
     *
     * @param dipValue
     * @return
     */
    public static int dip2px(Context mContext, float dipValue) {
        // Density is the number of pixels per dip, for example 1.5 on a screen with 1.5 pixels per
        // dip.
        final float scale = mContext.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dip at 1.5
        // gives 4.5+0.5=5.0, so 5. Negative results are truncated toward zero instead.
        return (int) (dipValue * scale + 0.5f);
    }
}
