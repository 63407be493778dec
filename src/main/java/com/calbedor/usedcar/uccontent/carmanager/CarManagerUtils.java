/*
 * Static helpers for the car-management screens: mapping a car's numeric state to a status label
 * and to the action labels offered for it, keeping a list of locally saved cars as Gson JSON in
 * SharedPreferences, showing simple AlertDialogs, launching the sell-car page, formatting a date
 * string and animating a view. The local-car methods all go through loadLocalCars and
 * saveLocalCars: each call reads the whole list, changes it in memory and writes it back, so the
 * stored string is the only state they share. Cars with a carid of zero or less count as not yet
 * uploaded to the server. The preferences handle is cached lazily from the application context.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.util.DateUtils;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarManagerUtils {

    /**
     * These labels are also the values in the arrays getActionsForState returns, so callers tell
     * actions apart by comparing with these constants.
     */
    public static final String ACTION_DELETE = "删除";
    public static final String ACTION_EDIT = "修改";
    public static final String ACTION_REPUBLISH = "重新发布";
    public static final String ACTION_SET_SOLD = "设为已售";
    public static final String ACTION_CONTINUE = "继续填写";
    public static final String ACTION_VIEW_REASON = "查看原因";
    public static final String ACTION_SUBMIT = "提交";
    public static final String ACTION_PLATFORM_SHOW = "平台展示";

    private static SharedPreferences prefs;
    private static final String LOCAL_CARS_KEY = "prefs_key_localcars";

    /**
     * Each array lists the actions for the state number in its name; ACTIONS_DEFAULT covers every
     * other state, including -1.
     */
    private static final String[] ACTIONS_STATE_1 = {ACTION_DELETE, ACTION_EDIT, ACTION_SET_SOLD};
    private static final String[] ACTIONS_STATE_2 = {ACTION_DELETE};
    private static final String[] ACTIONS_STATE_3 = {ACTION_DELETE, ACTION_EDIT};
    private static final String[] ACTIONS_STATE_4 = {ACTION_DELETE, ACTION_EDIT, ACTION_VIEW_REASON};
    private static final String[] ACTIONS_STATE_5 = {ACTION_DELETE, ACTION_REPUBLISH, ACTION_SET_SOLD};
    private static final String[] ACTIONS_STATE_6 = {ACTION_PLATFORM_SHOW, ACTION_DELETE, ACTION_EDIT, ACTION_SET_SOLD};
    private static final String[] ACTIONS_DEFAULT = {ACTION_DELETE, ACTION_CONTINUE};

    /**
     * Both maps are built lazily on first use and rebuilt if found empty.
     */
    private static HashMap<Integer, String> statusTexts = null;
    private static HashMap<Integer, String[]> actionsByState = null;

    /**
     * Returns the shared map itself, so a caller that edits it changes the labels for every later
     * caller; keys are 1 to 6 and -1.
     */
    public static HashMap<Integer, String> getStatusTexts(){
        if (statusTexts == null || statusTexts.isEmpty()){
            statusTexts = new HashMap<>();
            statusTexts.put(1, "在售车");
            statusTexts.put(2, "已售车");
            statusTexts.put(3, "审核中");
            statusTexts.put(4, "未通过");
            statusTexts.put(5, "已过期");
            statusTexts.put(6, "未展示");
            statusTexts.put(-1, "未填完");
        }

        return statusTexts;
    }

    /**
     * Returns shared arrays, not copies. Example: state 4 gives ACTIONS_STATE_4 (delete, edit,
     * view reason); state -1 or 7 has no key and falls through to ACTIONS_DEFAULT (delete,
     * continue).
     */
    public static String[] getActionsForState(int carState){
        if (actionsByState == null || actionsByState.isEmpty()){
            actionsByState = new HashMap<Integer, String[]>();
            actionsByState.put(1, ACTIONS_STATE_1);
            actionsByState.put(2, ACTIONS_STATE_2);
            actionsByState.put(3, ACTIONS_STATE_3);
            actionsByState.put(4, ACTIONS_STATE_4);
            actionsByState.put(5, ACTIONS_STATE_5);
            actionsByState.put(6, ACTIONS_STATE_6);
        }

        if (actionsByState.containsKey(carState)){
            return actionsByState.get(carState);
        }

        return ACTIONS_DEFAULT;
    }

    /**
     * 列表中是否包括此车
     */
    private static boolean containsCarId(List<CarInfoBean> mList, long carId){
        // Linear scan by carid; null entries are skipped.
        for(CarInfoBean car:mList){
            if (car != null){
                if (carId == car.getCarid()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取所有未上传至服务器的车源
     */
    public static ArrayList<CarInfoBean> getUnuploadedLocalCars(List<CarInfoBean> mList){
        // Returns null, not an empty list, when there are no local cars or none lacks a carid.
        ArrayList<CarInfoBean> mLocalCars = loadLocalCars();
        ArrayList<CarInfoBean> mUnuploadedCars = null;

        if (mLocalCars == null || mLocalCars.size() < 1){
            return mUnuploadedCars;
        }

        //服务器列表为空时无法与本地列表对比
        if (mList != null && mList.size() > 0){
            boolean removed = false;

            //移除服务器列表中已不存在的本地车源
            for (int i = 0; i < mLocalCars.size(); i++) {
                if (mLocalCars.get(i) != null) {
                    long carid = mLocalCars.get(i).getCarid();
                    // Only cars that already have a server id are pruned; local drafts with carid
                    // <= 0 are always kept.
                    if (carid > 0 && !containsCarId(mList, carid)) {
                        mLocalCars.remove(i);
                        // Steps back so the element that slid into slot i is checked. Example:
                        // local [A id 5, B id 7], server list holds only 7: A is removed at i=0, i
                        // becomes -1, the loop moves to 0 and checks B, which stays.
                        i--;
                        removed = true;
                    }
                }
            }

            if (removed){
                // Writes back only when something was pruned.
                saveLocalCars(mLocalCars);
            }

        }

        //尚无carid的本地车源即为未上传的车源
        if (mLocalCars != null && mLocalCars.size() >= 1){
            for (int j = 0; j < mLocalCars.size(); j++) {
                if (mLocalCars.get(j).getCarid() <= 0){
                    if (mUnuploadedCars == null){
                        mUnuploadedCars = new ArrayList<>();
                    }
                    mUnuploadedCars.add(mLocalCars.get(j));
                }
            }
        }


        return mUnuploadedCars;
    }


    /**
     * 删除本地记录的车源
     */
    public static void removeLocalCar(long carid){
        // Removes only the first car with a matching carid and saves only when one was found.
        ArrayList<CarInfoBean> mLocalCars = loadLocalCars();

        if (mLocalCars == null || mLocalCars.size() <= 0){
            return;
        }

        for(int i = 0; i < mLocalCars.size(); i++){
            if (carid == mLocalCars.get(i).getCarid()){
                mLocalCars.remove(i);
                saveLocalCars(mLocalCars);
                break;
            }
        }
    }

    /**
     * 保存本地记录的车源信息
     */
    public static void saveLocalCar(CarInfoBean carInfoBean){
        if (carInfoBean == null){
            return;
        }

        ArrayList<CarInfoBean> mLocalCars = loadLocalCars();

        if (mLocalCars == null){
            mLocalCars = new ArrayList<>();
        }

        // Drops the stored entry with the same carid before the insert below, so a re-saved car
        // replaces its earlier record.
        for (int i = 0; i < mLocalCars.size(); i ++){
            if (carInfoBean.getCarid() == mLocalCars.get(i).getCarid()){
                mLocalCars.remove(i);
            }
        }

        // Newest save goes to the front of the stored list.
        mLocalCars.add(0, carInfoBean);

        saveLocalCars(mLocalCars);
    }

    /**
     * 获取本地记录的车源信息
     */
    public static CarInfoBean getLocalCar(long carid){
        // Returns the first car with a matching carid, or null when none matches or nothing is
        // stored.
        ArrayList<CarInfoBean> mLocalCars = loadLocalCars();

        if (mLocalCars == null){
            return null;
        }

        CarInfoBean carInfo = null;
        for (CarInfoBean car :mLocalCars){
            if (carid == car.getCarid()){
                carInfo = car;
                break;
            }
        }

        return carInfo;
    }

    /**
     * 提示审核拒绝原因
     */
    public static void showRejectDialog(final Activity activity, CarInfoBean carInfo){
        // Falls back to the R.string.reject text when the car or its errortext is empty.
        String errorMessage = activity.getResources().getString(R.string.reject);
        if (carInfo != null && !TextUtils.isEmpty(carInfo.errortext)){
            errorMessage = carInfo.errortext;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(activity.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示两个按钮的对话框
     */
    public static void showConfirmDialog(final Context context, String errorMessage, DialogInterface.OnClickListener onClickListener){
        // The confirm (positive) button runs the caller's listener; the cancel (negative) button
        // only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errorMessage);
        builder.setPositiveButton("确认", onClickListener).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * rightButtonText labels the positive button, which only dismisses; onClickRightListener is
     * attached to the negative button labelled leftButtonText.
     */
    public static void showDialogWithButtons(final Context context, String errorMessage, String leftButtonText, String rightButtonText, DialogInterface.OnClickListener onClickRightListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(rightButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton(leftButtonText, onClickRightListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stays null while the application context is unavailable and is retried on the next call;
     * once set, it is reused.
     */
    private static SharedPreferences getPrefs(){
        if (prefs == null && UsedCarApplication.getContext() != null){
            prefs = UsedCarApplication.getContext().getSharedPreferences("mysalecar_prefs", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    /**
     * 加载本地保存的车源列表数据
     */
    public static ArrayList<CarInfoBean> loadLocalCars(){
        // Returns null when preferences are unavailable, nothing is stored, or the JSON fails to
        // parse (JsonSyntaxException is caught and printed).
        if (getPrefs() != null){
            String carListStr = getPrefs().getString(LOCAL_CARS_KEY, null);
            if (!TextUtils.isEmpty(carListStr)){
                com.google.gson.Gson gson = new com.google.gson.Gson();
                try{
                    return  gson.fromJson(carListStr, new com.google.gson.reflect.TypeToken<ArrayList<CarInfoBean>>(){}.getType());
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole stored list; apply() writes to disk asynchronously, while the in-memory
     * preferences see the new value at once. Silently does nothing when preferences are
     * unavailable.
     */
    public static void saveLocalCars(ArrayList<CarInfoBean> mCarList){
        if (getPrefs() == null){
            return;
        }
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = gson.toJson(mCarList);
            getPrefs().edit().putString(LOCAL_CARS_KEY, json).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Net effect: whenever something is stored, the stored list is overwritten with an empty one.
     */
    public static void clearLocalCars(){
        ArrayList<CarInfoBean> mLocalCars = loadLocalCars();

        if (mLocalCars == null || mLocalCars.size() <= 0){
            return;
        }

        for (int i = 0; i < mLocalCars.size(); i ++){
            if (mLocalCars.get(i) == null){
                continue;
            }
            if (mLocalCars.get(i).getCarid() <= 0){
                //移除尚未上传的车源
                mLocalCars.remove(i);
            }
        }

        mLocalCars.clear();
        saveLocalCars(mLocalCars);
    }

    /**
     * The overloads below fill in defaults: no car JSON, isPaltter false, noAnimation false.
     */
    public static void startSellCarPage(SellCarFragment.Source source, Context context){
        startSellCarPage(source, context, null);
    }

    public static void startSellCarPage(SellCarFragment.Source source, Context context, boolean noAnimation){
        startSellCarPage(source, context, null, noAnimation);
    }

    public static void startSellCarPage(SellCarFragment.Source source, Context context, String carInfoJson){
        startSellCarPage(source, context, carInfoJson, false, false);
    }

    public static void startSellCarPage(SellCarFragment.Source source, Context context, String carInfoJson, boolean noAnimation){
        startSellCarPage(source, context, carInfoJson, false, noAnimation);
    }

    /**
     * isPaltter为true时加参数t=1
     */
    public static void startSellCarPage(SellCarFragment.Source source, Context context, String carInfoJson, boolean isPaltter, boolean noAnimation){
        // These extra keys are what FragmentRootActivity reads to open the sell-car fragment.
        Intent intent = new Intent(context, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SELLCAR);
        if (!TextUtils.isEmpty(carInfoJson)) {
            intent.putExtra("CarInfoJsonString", carInfoJson);
        }

        // A null source is sent as SellCarFragment.Source.OTHER, so the extra is always present.
        if (source != null){
            intent.putExtra("Source", source);
        }else{
            intent.putExtra("Source", SellCarFragment.Source.OTHER);
        }

        if (isPaltter){
            intent.putExtra("params", "t=1");
        }

        // With noAnimation true, context must be an Activity, because it is cast to one after
        // startActivity.
        if (noAnimation){
            intent.putExtra("isNoAnimation",true);
        }
        context.startActivity(intent);
        if (noAnimation) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Expects a date part and a time part separated by a space. Example: "D T" gives "D\nT", and
     * if DateUtils.daysUntil("D") is 0, D is replaced by the today label. Pieces after the second
     * are dropped; null or "" gives "".
     */
    public static String formatDateText(String dateText){
        if (dateText == null || "".equals(dateText)){
            return "";
        }

        String[] timeOfDate = dateText.split(" ");

        StringBuilder timeBuilder = new StringBuilder();

        if (timeOfDate.length > 0){
            if (DateUtils.daysUntil(timeOfDate[0]) == 0){
                timeBuilder.append("今天");
            }else{
                timeBuilder.append(timeOfDate[0]);
            }
        }

        if (timeOfDate.length > 1){
            timeBuilder.append("\n").append(timeOfDate[1]);
        }

        return timeBuilder.toString();
    }

    /**
     * Clears the price text and hides both the count and the price block.
     */
    public static void resetPriceViews(TextView txtPrice, TextView txtCount, final View priceInfoView){
        txtPrice.setText("");
        txtCount.setVisibility(View.GONE);
        priceInfoView.setVisibility(View.GONE);
    }

    /**
     * Runs the fade and the height change together, linearly over 100 ms. Each frame writes the
     * new height into the view's existing layout params, so the view must already have them.
     */
    public static void animateFadeAndHeight(final View view, float startAlpha, float endAlpha, int startHeight, int endHeight){
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        ValueAnimator mAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnim).with(mAnimator);

        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    /**
     * Opens a fixed topic page in the app's web activity.
     */
    public static void openSaleCarTopic(Context context){
        String mUrl = "https://topicm.carsite.example/TopicApp/2020/salecarbottom/index?pvareaid=110270&leadssources=2&sourcetwo=3&sourcethree=659";

        com.calbedor.usedcar.uccarlist.WebBaseFragment.launchWebActivity(context, mUrl);
    }
}
