/*
 * Keeps car records as one JSON list in a private SharedPreferences file, maps sale-state codes to
 * labels and action-button texts, and shows the dialogs and launches the sell-car screen for those
 * actions. Storage goes only through getLocalCars and saveLocalCars, which read and rewrite the
 * whole list. saveCarInfo puts the newest record first. getLocalNoCompleteCarInfos prunes ids the
 * server no longer lists and returns records with carId <= 0 as unfinished drafts, and
 * startSellCarDialog offers the first of them for resuming. When UsedCarApplication.getContext()
 * is null, reads yield null and writes do nothing.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.widget.UsedCarVerticalDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我卖的车
 * 本地持久化的历史车辆信息
 */
public class MySaleCarUtil {
    /**
     * Key under which the whole serialized record list is stored.
     */
    private static final String PREFS_KEY_LOCALCARS = "prefs_key_localcars";
    public static final String STR_DELETE="删除";
    public static final String STR_EDIT="修改";
    public static final String STR_CONTINUERELEASE="继续填写";
    public static final String STR_SETSOLD="设为已售";
    public static final String STR_RERELEASE="重新发布";
    public static final String STR_SHOWCAUSE="查看原因";
    public static final String STR_SUBMIT = "提交";
    /**
     * Action-button texts per state; getFunctionByState picks one of these arrays.
     */
    private static final String[] FUNCTIONS_ON_SALE = {STR_DELETE, STR_EDIT, STR_SETSOLD};
    private static final String[] FUNCTIONS_SOLD = {STR_DELETE};
    private static final String[] FUNCTIONS_AUDITING = {STR_DELETE, STR_EDIT};
    private static final String[] FUNCTIONS_REJECTED = {STR_DELETE, STR_EDIT, STR_SHOWCAUSE};
    private static final String[] FUNCTIONS_EXPIRED = {STR_DELETE, STR_RERELEASE, STR_SETSOLD};
    private static final String[] FUNCTIONS_UNFINISHED = {STR_DELETE, STR_CONTINUERELEASE};

    /**
     * Built lazily by getStateMap and rebuilt if found null or empty.
     */
    private static HashMap<Integer, String> stateMap = null;

    /**
     * The same map instance is returned on every call, so a caller's changes to it stay visible to
     * later callers.
     */
    public static HashMap<Integer, String> getStateMap() {
        if (stateMap == null || stateMap.isEmpty()) {
            stateMap = new HashMap<>();
            stateMap.put(1, "在售车");
            stateMap.put(2, "已售车");
            stateMap.put(3, "审核中");
            stateMap.put(4, "未通过");
            stateMap.put(5, "已过期");
            stateMap.put(-1, "未填完");
        }
        return stateMap;
    }

    private static HashMap<Integer, String[]> stateFunctionMap = null;

    /**
     * Only states 1 to 5 have their own entry; -1 and any other code fall back to
     * FUNCTIONS_UNFINISHED. For example, state 4 yields delete, edit and show cause, while state 0
     * yields delete and continue.
     */
    public static String[] getFunctionByState(int state) {
        if (stateFunctionMap == null || stateFunctionMap.isEmpty()) {
            stateFunctionMap = new HashMap<>();
            stateFunctionMap.put(1, FUNCTIONS_ON_SALE);
            stateFunctionMap.put(2, FUNCTIONS_SOLD);
            stateFunctionMap.put(3, FUNCTIONS_AUDITING);
            stateFunctionMap.put(4, FUNCTIONS_REJECTED);
            stateFunctionMap.put(5, FUNCTIONS_EXPIRED);
        }
        return (stateFunctionMap.containsKey(state) ? stateFunctionMap.get(state) : FUNCTIONS_UNFINISHED);
    }

    /**
     * Linear scan by carId that skips null entries; serverCarInfos must be non-null, which the
     * caller ensures by checking its size first.
     */
    private static boolean isExist(List<CarInfoBean> serverCarInfos, long carId) {
        boolean isExist = false;
        for (CarInfoBean carInfo :
                serverCarInfos) {
            if (carInfo != null && carId == carInfo.getCarId()) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 获取本地未完成的车辆信息，并清除服务器上已不存在的本地carId信息
     */
    public static ArrayList<CarInfoBean> getLocalNoCompleteCarInfos(List<CarInfoBean> serviceCarinfo) {
        // Stays null unless a draft is found, so callers get null rather than an empty list.
        ArrayList<CarInfoBean> localNoCompleteCarInfos = null;
        // 获取本地保存的所有车辆信息
        ArrayList<CarInfoBean> carInfos = getLocalCars();
        if (carInfos != null && carInfos.size() >= 1) {
            // Pruning runs only with a non-empty server list; passing null, as startSellCarDialog
            // does, skips it and just reads drafts.
            if (serviceCarinfo != null && serviceCarinfo.size() > 0) {
                boolean isNeedSave = false;
                for (int i = 0; i < carInfos.size(); i++) {
                    if (carInfos.get(i) != null) {
                        long tmpCarId = carInfos.get(i).getCarId();
                        // Only positive ids are checked, so drafts survive pruning. Example: local
                        // ids [0, 12, 15] and server ids [15] remove 12 and return the id-0
                        // record.
                        if (tmpCarId > 0 && !isExist(serviceCarinfo, tmpCarId)) {
                            carInfos.remove(i);
                            // Steps back so the element that shifted into slot i is checked next.
                            i--;
                            isNeedSave = true;
                        }
                    }
                }
                // Storage is rewritten only when something was removed.
                if (isNeedSave) {
                    // 剔除服务器上不存在的carId信息
                    saveLocalCars(carInfos);
                }
            }
            // 取出carId<=0的车辆信息作为未完成车辆信息
            if (carInfos != null && carInfos.size() >= 1) {
                for (int i = 0; i < carInfos.size(); i++) {
                    if (carInfos.get(i).getCarId() <= 0) {
                        if (localNoCompleteCarInfos == null)
                            localNoCompleteCarInfos = new ArrayList<>();
                        localNoCompleteCarInfos.add(carInfos.get(i));
                    }
                }
            }
        }
        return localNoCompleteCarInfos;
    }

    /**
     * 删除本地carId信息
     */
    public static void deleteLocalCarInfo(long carId) {
        // 获取本地保存的所有车辆信息
        ArrayList<CarInfoBean> carInfos = getLocalCars();
        // Removes the first record with this carId and saves at once; with no match nothing is
        // written.
        if (carInfos != null && carInfos.size() > 0) {
            for (int i = 0; i < carInfos.size(); i++) {
                if (carId == carInfos.get(i).getCarId()) {
                    carInfos.remove(i);
                    saveLocalCars(carInfos);
                    break;
                }
            }
        }
    }

    /**
     * 保存本地carId信息
     */
    public static void saveCarInfo(CarInfoBean carInfo) {
        // A null record is ignored and storage is left untouched.
        if (carInfo != null) {
            ArrayList<CarInfoBean> carInfos = getLocalCars();
            if (carInfos == null)
                carInfos = new ArrayList<>();
            for (int i = 0; i < carInfos.size(); i++) {
                // Drops a stored record with the same carId so the new one replaces it; new drafts
                // with carId 0 therefore replace an older id-0 draft.
                if (carInfo.getCarId() == carInfos.get(i).getCarId())
                    carInfos.remove(i);
            }
            // Index 0 keeps the list newest-first, so startSellCarDialog offers the most recently
            // saved draft.
            carInfos.add(0, carInfo);
            saveLocalCars(carInfos);
        }
    }

    /**
     * 通过CarId获取本地保存的车辆信息
     */
    public static CarInfoBean getEditCarByCarId(long carId) {
        // Returns the first record with this carId, or null when there is none or storage can't be
        // read.
        ArrayList<CarInfoBean> carInfos = getLocalCars();
        if (carInfos != null) {
            for (CarInfoBean carInfoBean : carInfos) {
                if (carId == carInfoBean.getCarId())
                    return carInfoBean;
            }
        }
        return null;
    }

    /**
     * 显示车辆驳回原因弹窗
     */
    public static void mySaleCarsShowCause(Activity mContext, CarInfoBean carInfo) {
        // Starts from the R.string.reject text and uses the record's own error text only when it
        // is non-empty.
        String error = mContext.getResources().getString(R.string.reject);
        if (carInfo != null && !TextUtils.isEmpty(carInfo.getErrorText())) {
            error = carInfo.getErrorText();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(error);
        builder.setPositiveButton(mContext.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The positive button runs the caller's listener; the negative button only dismisses.
     */
    public static void showConfirmDialog(Context context, String title,
                                         DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(title);
        builder.setPositiveButton("确认", confirmListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Here the cancel label goes on the positive button and only dismisses, while the confirm
     * label and the caller's listener go on the negative button.
     */
    public static void showConfirmDialog(Context context, String title,
                                         String confirm, String cancel, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(title);
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton(confirm, confirmListener);
        builder.create().show();
    }

    /**
     * Cached after the first successful lookup.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        // While the application context is null nothing is cached, so a later call tries again.
        if (preferences == null && UsedCarApplication.getContext() != null) {
            preferences = UsedCarApplication.getContext().getSharedPreferences("mysalecar_prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Each call deserializes a new list, so edits a caller makes stay in memory until passed to
     * saveLocalCars. Returns null when preferences are unavailable, nothing is stored, or the JSON
     * is malformed.
     */
    private static ArrayList<CarInfoBean> getLocalCars() {
        if (getPreferences() != null) {
            String strJsonCarInfos = getPreferences().getString(PREFS_KEY_LOCALCARS, null);
            if (!TextUtils.isEmpty(strJsonCarInfos)) {
                try {
                    ArrayList<CarInfoBean> CarInfos = new Gson().fromJson(strJsonCarInfos, new TypeToken<ArrayList<CarInfoBean>>() {
                    }.getType());
                    return CarInfos;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Replaces the entire stored list; apply() updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private static void saveLocalCars(ArrayList<CarInfoBean> carInfos) {
        if (getPreferences() != null) {
            try {
                String strJsonCarInfos = new Gson().toJson(carInfos);
                getPreferences().edit().putString(PREFS_KEY_LOCALCARS, strJsonCarInfos).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Searches for drafts without pruning. With a draft, the dialog either reopens the sell screen
     * with the first draft as JSON or opens it empty; with none, the screen opens empty at once.
     */
    public static void startSellCarDialog(final SellCarFragment.Source mSource, final Context mContext) {
        ArrayList<CarInfoBean> localCarInfos = MySaleCarUtil.getLocalNoCompleteCarInfos(null);
        if (localCarInfos != null && localCarInfos.size() > 0) {
            final CarInfoBean carInfoBean = localCarInfos.get(0);
            new UsedCarVerticalDialog(mContext).setContentText("您有未发布的车辆信息\n是否继续填写？")
                    .setImgIcon(R.drawable.pop_sell)
                    .setConfirmText("好,继续填写")
                    .setCancelText("不, 创建新的")
                    .setConfirmClickListener(new UsedCarVerticalDialog.OnUsedCarDialogClickListener() {
                        @Override
                        public void onClick(UsedCarVerticalDialog myDialog) {
                            myDialog.dismiss();
                            String carInfoJsonStr = null;
                            try {
                                // If serialization fails the JSON stays null and the screen opens
                                // with no draft, since null is not put as an extra.
                                carInfoJsonStr = new Gson().toJson(carInfoBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                carInfoJsonStr = null;
                            }
                            startSellCarActivity(mSource, mContext, carInfoJsonStr);
                        }
                    })
                    .setCancelClickListener(new UsedCarVerticalDialog.OnUsedCarDialogClickListener() {
                        @Override
                        public void onClick(UsedCarVerticalDialog myDialog) {
                            myDialog.dismiss();
                            startSellCarActivity(mSource, mContext);
                        }
                    })
                    .show();
        } else {
            startSellCarActivity(mSource, mContext);
        }
    }

    /**
     * Opens the sell screen with no draft and isSuccess false.
     */
    public static void startSellCarActivity(SellCarFragment.Source mSource, Context mContext) {
        startSellCarActivity(mSource, mContext, null);
    }

    public static void startSellCarActivity(SellCarFragment.Source mSource, Context mContext, String mStrCarInfoJson) {
        startSellCarActivity(mSource, mContext, mStrCarInfoJson, false);
    }

    /**
     * Opens FragmentRootActivity on the SELLCAR fragment; the draft JSON is added only when
     * non-empty, Source defaults to OTHER when null, and isSuccess adds the "params" extra.
     */
    public static void startSellCarActivity(SellCarFragment.Source mSource, Context mContext, String mStrCarInfoJson, boolean isSuccess) {
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SELLCAR);
        if (!TextUtils.isEmpty(mStrCarInfoJson))
            intent.putExtra("CarInfoJsonString", mStrCarInfoJson);
        if (mSource != null)
            intent.putExtra("Source", mSource);
        else
            intent.putExtra("Source", SellCarFragment.Source.OTHER);
        if (isSuccess) {
            intent.putExtra("params", "t=1");
        }
        mContext.startActivity(intent);
    }

}
