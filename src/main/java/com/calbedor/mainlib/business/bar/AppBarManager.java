/*
 * Keeps one shared instance, created on first use through a holder class. It tracks a top bar per
 * tab index, together with a flag telling whether that tab has finished updating. Bars are held
 * through weak references, so registering one does not keep it alive. Registering an index that is
 * already taken, or unregistering an index, resets its flag to false. It also stores an unzip
 * directory path and the selected tab index.
 */
package com.calbedor.mainlib.business.bar;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.ref.WeakReference;

public class AppBarManager
{
	/**
	 * Keys for the per-tab maps: the main page uses -1 and the tabs use 0 to 4.
	 */
	public static final int TAB_INDEX_MAIN = -1;
	public static final int TAB_INDEX_ARTICLE = 0;
	public static final int TAB_INDEX_CLUB = 1;
	public static final int TAB_INDEX_CAR = 2;
	public static final int TAB_INDEX_DISCOVERY = 3;
	public static final int TAB_INDEX_USER = 4;

	private SparseArray<WeakReference<IAppTopBar>> appTopBarMap = new SparseArray<WeakReference<IAppTopBar>>();
	private SparseBooleanArray appTopBarFinishUpdatedRecord = new SparseBooleanArray();

	private String unZipDirPath;

	private Activity mainActivity;


	/**
	 * Stays TAB_INDEX_ARTICLE until onTabIndexChanged reports a different index.
	 */
	private int currentActivityIndex = TAB_INDEX_ARTICLE;

	private static final String BAR_CONFIG_FILE = "cfg.json";

	private AppBarManager()
	{
	}
	private static class AppTopBarManagerHolder
	{
		private static final AppBarManager holder = new AppBarManager();
	}

	public static AppBarManager getInstance()
	{
		return AppTopBarManagerHolder.holder;
	}


	public void registerTopBar(int tabIndex,IAppTopBar appTopBar){
		try {
			if(appTopBarMap.indexOfKey(tabIndex) >= 0){
				setFinishUpdated(tabIndex, false);
			}
			appTopBarMap.put(tabIndex, new WeakReference<IAppTopBar>(appTopBar));
		} catch (Exception e) {
		}

	}

	public void unregisterTopBar(int tabIndex){
		appTopBarMap.remove(tabIndex);
		setFinishUpdated(tabIndex, false);
	}

	public void setUnZipDirPath(String unZipDirPath){
		this.unZipDirPath = unZipDirPath;
	}

	public String getUnZipDirPath() {
		return unZipDirPath;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}
	/**
	 * 取得指定栏目是否已完成更新
	 */
	private boolean isFinishUpdated(int tabIndex){
		// An index that was never recorded reads as false.
		return appTopBarFinishUpdatedRecord.get(tabIndex);
	}
	/**
	 * 设置指定栏目是否已完成更新
	 */
	private void setFinishUpdated(int tabIndex, boolean value){
		appTopBarFinishUpdatedRecord.put(tabIndex, value);
	}

	/**
	 * 记录当前选中的栏目
	 */
	public void onTabIndexChanged(int currentActivityIndex){
		try {
			if(this.currentActivityIndex != currentActivityIndex){
				this.currentActivityIndex = currentActivityIndex;
			}
		} catch (Exception e){
		}

	}
	public void applySystemStatusBarTintMode(Activity activity){

	}

	public void onDestroy() {
	}
}
