/*
 * Shows the about screen, where the title bar's back button closes it. The version text is the app
 * version name prefixed with "V"; in beta builds the BUILD_CODE meta-data integer is appended to
 * it. A hint view counts taps and opens the ABOUT_US_SYS fragment in FragmentRootActivity.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils;

public class AboutUsActivity extends BaseActivity{
	private TitleBar mTitleBar;
	private TextView tv_version;
	private String versionName;
	private TextView mTxtHint;//隐藏点击
	private int mHintClickCount;//隐藏点击次数

	private String buildCode = "2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.aboutus);
		initView();
	}
	
	private void initView() {
		mTitleBar = (TitleBar) this.findViewById(R.id.titlebar);
		mTitleBar.setTitleText(R.string.aboutus_title);
		mTitleBar.setRight1Visibility(View.GONE);
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		tv_version = (TextView) findViewById(R.id.tv_version);
		versionName = CommonUtil.getAppVersionName(this);
		if (OnlineConfigAgentParamsUtils.isBeta(mContext)) {
			// If the package lookup fails, the exception is swallowed and the plain version is
			// shown.
			try {
				ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(
						mContext.getPackageName(), PackageManager.GET_META_DATA);
				// This local shadows the buildCode field and is appended with no separator.
				// Version "4.9.1" with BUILD_CODE 7 shows "V4.9.17".
				String buildCode = applicationInfo.metaData.getInt("BUILD_CODE") + "";
				versionName += buildCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		tv_version.setText("V" + versionName);


		mTxtHint=(TextView)findViewById(R.id.txt_hint);
		mTxtHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHintClickCount++;

				// The counter is never reset, so the fifth tap and every later tap each start a
				// new FragmentRootActivity.
				if(mHintClickCount>4 )
				{
					Intent i = new Intent(AboutUsActivity.this,FragmentRootActivity.class);
					i.putExtra("fragment", FragmentRootActivity.LoadFragment.ABOUT_US_SYS);
					startActivity(i);
				}
			}
		});
	}

	
}
