/*
 * Maps the numeric states of a user's sale listings (1 to 6) to display labels and to the action
 * labels offered for each state, and carries out those actions: opening SaleCarActivity to edit or
 * to continue filling a listing, or showing a dialog with the rejection reason. Both maps live in
 * static fields. Each is built on its first call and rebuilt if it is found empty. Edit reads the
 * car's state string through StringFormat.string2Int, so a missing or non-numeric state reaches
 * SaleCarActivity as 0.
 */
package com.calbedor.usedcar.utilnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.util.PersonCenterUtil;

import java.util.HashMap;

/**
 * 个人中心：卖车申请列表相关工具类
 */
public class MySaleCarUtil {

	/**
	 * Action labels; every array returned by getFunctionByState is built from these constants, so
	 * a caller can match a chosen label against them.
	 */
	public static final String STR_DELETE = "删除";
	public static final String STR_EDIT = "修改";
	public static final String STR_SETSOLD = "设为已售";
	public static final String STR_CONTINUERELEASE = "继续填写";
	public static final String STR_SHOWCAUSE = "查看原因";
	public static final String STR_RERELEASE = "重新发布";
	/*
	 * 1 在售 2 已售 3 审核中 4 未通过 5 已过期 6 未填完
	 */
	// code : state
	private static HashMap<Integer, String> stateMap = null;
	/**
	 * Returns the same shared instance on every call, so a caller's changes to it are seen by
	 * later callers; only an emptied map gets refilled.
	 */
	public static HashMap<Integer, String> getStateMap() {
		if (stateMap == null || stateMap.isEmpty()) {
			stateMap = new HashMap<Integer, String>();
			stateMap.put(1, "在售车");
			stateMap.put(2, "已售车");
			stateMap.put(3, "审核中");
			stateMap.put(4, "未通过");
			stateMap.put(5, "已过期");
			stateMap.put(6, "未填完");
		}
		return stateMap;
	}

	// code : array[]function
	private static HashMap<Integer, String[]> stateFunctionMap = null;
	/**
	 * Each array lists the actions for one state, and STR_DELETE comes first in every one of them.
	 */
	private static final String[] onSaleFunctions = { STR_DELETE, STR_EDIT,
			STR_SETSOLD };
	private static final String[] soldFunctions = { STR_DELETE };
	private static final String[] auditingFunctions = { STR_DELETE, STR_EDIT };
	private static final String[] rejectedFunctions = { STR_DELETE, STR_EDIT,
			STR_SHOWCAUSE };
	private static final String[] expiredFunctions = { STR_DELETE,
			STR_RERELEASE, STR_SETSOLD };
	private static final String[] unfinishedFunctions = { STR_DELETE,
			STR_CONTINUERELEASE };
	/**
	 * Example: state 5 returns delete, re-release and set-sold. A code outside 1 to 6, such as 0
	 * from an unparsable state, returns null, so callers must check for it. The arrays returned
	 * are the shared static ones, not copies.
	 */
	public static String[] getFunctionByState(int state) {
		if (stateFunctionMap == null || stateFunctionMap.isEmpty()) {
			stateFunctionMap = new HashMap<Integer, String[]>();
			stateFunctionMap.put(1, onSaleFunctions);
			stateFunctionMap.put(2, soldFunctions);
			stateFunctionMap.put(3, auditingFunctions);
			stateFunctionMap.put(4, rejectedFunctions);
			stateFunctionMap.put(5, expiredFunctions);
			stateFunctionMap.put(6, unfinishedFunctions);
		}
		return stateFunctionMap.containsKey(state) ? stateFunctionMap.get(state)
				: null;
	}

	/**
	 * 我卖的车(除了未完成发布)，修改
	 */
	public static void mySaleCarsEdit(final Activity mContext, CarInfo data,
			int position) {
		// Passes a null source, which is then stored under "car_sale_source" as null.
		mySaleCarsEdit(mContext, data, position, null);
	}

	/**
	 * 修改，并说明从哪里进来（车源详情的修改：SaleCarActivity 的 "car_sale_source"）
	 */
	public static void mySaleCarsEdit(final Activity mContext, CarInfo data,
			int position, SaleCarActivity.Source source) {
		// With null data nothing happens and no activity starts.
		if (data != null) {
			// A state of "4" becomes 4, while a null, empty or non-numeric state becomes 0.
			int state = StringFormat.string2Int(data.getState());
			Intent saleCar = new Intent(mContext,
					SaleCarActivity.class);

			Bundle bData = new Bundle();
			bData.putInt("state", state); // 状态信息
			bData.putSerializable("model", data); // 车辆所有的信息
			bData.putInt("position", position); // 所操作的item
			bData.putInt("mode", PersonCenterUtil.getLoginType(mContext));
			bData.putSerializable("car_sale_source", source);
			saleCar.putExtras(bData);
			mContext.startActivity(saleCar);
			// The transition animation must be set right after startActivity so that it applies to
			// this launch.
			mContext.overridePendingTransition(
					R.anim.activity_enter_right_left,
					R.anim.activity_nomove);
		}
	}

	/**
	 * 未完成发布的车，继续填写
	 */
	public static void mySaleCarsContinueRelease(final Activity mContext, CarInfo data,
			int position) {
		// 跳到卖车页面
		if (data != null) {
			// Unlike edit, this puts no "model" extra, so SaleCarActivity receives only state 6,
			// the position and the mode; data is only checked for null.
			Intent seacar = new Intent(mContext,
					SaleCarActivity.class);
			Bundle bData = new Bundle();
			bData.putInt("state", 6); // 状态信息：未填完
			bData.putInt("position", position); // 所操作的item
			bData.putInt("mode", PersonCenterUtil.getLoginType(mContext));
			seacar.putExtras(bData);
			mContext.startActivity(seacar);
			mContext.overridePendingTransition(
					R.anim.activity_enter_right_left,
					R.anim.activity_nomove);
		}
	}

	/**
	 * 我卖的车(除了未完成发布)，被拒绝原因
	 */
	public static void mySaleCarsShowCause(Activity mContext, CarInfo data) {
		// The default text comes from the reject string resource and is replaced only when data is
		// non-null and its error text is non-empty.
		String des = mContext.getResources().getString(R.string.reject);
		if (data != null && !TextUtils.isEmpty(data.getErrorText())) {
			des = data.getErrorText();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(des);

		builder.setPositiveButton(
				mContext.getResources().getString(R.string.close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The close button only dismisses the dialog and triggers nothing else.
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

}
