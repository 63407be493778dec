/*
 * Holds an upgrade description, the downloaded APK file and a downloaded flag. isDownloaded
 * refreshes the file and the flag from DownLoadService before it answers.
 */
package com.calbedor.usedcar.bean.event;

import com.calbedor.usedcar.bean.UpgradeBean;
import com.calbedor.usedcar.funcmodule.upgrade.DownLoadService;
import com.calbedor.ahkit.bean.BaseEvent;

import java.io.File;

/**
 * 升级事件。
 */
public class UpgradeEvent extends BaseEvent {

	private boolean downloaded;

	private File apkFile;
	
	private UpgradeBean upgradeBean;

	/**
	 * When DownLoadService gives no file for the bean, the value from setDownloaded stands;
	 * otherwise the flag is true only if the path exists as a regular file.
	 */
	public boolean isDownloaded() {
		if (DownLoadService.getDownLoadFile(upgradeBean) != null) {
			apkFile = DownLoadService.getDownLoadFile(upgradeBean);
			downloaded = apkFile.isFile() && apkFile.exists();
		}
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public File getApkFile() {
		return apkFile;
	}

	public void setApkFile(File apkFile) {
		this.apkFile = apkFile;
	}

	public UpgradeBean getUpgradeBean() {
		return upgradeBean;
	}

	public void setUpgradeBean(UpgradeBean upgradeBean) {
		this.upgradeBean = upgradeBean;
	}

}
