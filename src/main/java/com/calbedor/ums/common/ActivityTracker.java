/*
 * Tracks how many of the app's activities are currently started and flips the shared
 * UmsContents.flushing flag at the edges. The flag is cleared when the count goes from 0 to 1
 * (foreground) and set when it falls back to 0 (background). The other callbacks only log.
 */
package com.calbedor.ums.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks{

	private static String TAG="UMS_AHASActivityLifecycleCallbacks";
	/**
	 * Activities between onActivityStarted and onActivityStopped. When the app moves from activity
	 * A to B, B starts before A stops, so the count stays above zero and the flag is not toggled.
	 */
	private int startedCount=0;
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		LogUtil.d(TAG,"onActivityCreated");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		LogUtil.d(TAG,"onActivityDestroyed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		LogUtil.d(TAG,"onActivityPaused");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		LogUtil.d(TAG,"onActivityResumed");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		LogUtil.d(TAG,"onActivitySaveInstanceState");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		LogUtil.d(TAG,"onActivityStarted");
		startedCount++;
		// Only the 0→1 step counts as entering the foreground; later starts just raise the count.
		if(startedCount==1){
			LogUtil.d(TAG,"app进入前台");
			UmsContents.flushing.set(false);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		LogUtil.d(TAG,"onActivityStopped");
		startedCount--;
		// Only the step back to 0 counts as going to the background.
		if(startedCount==0){
			LogUtil.d(TAG,"app进入后台");
			UmsContents.flushing.set(true);
		}
	}
}
