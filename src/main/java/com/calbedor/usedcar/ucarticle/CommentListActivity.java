/*
 * Hosts CommentListFragment. onCreate sets a bare layout, stores a new fragment in the mFragment
 * field and adds it into the layout_root container through a committed fragment transaction.
 */
package com.calbedor.usedcar.ucarticle;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

public class CommentListActivity extends BaseActivity {

	// ///////////////////////////////////////////////////////////////////////////
	// 生命周期
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_null);

		// 创建评论列表页面
		mFragment = new CommentListFragment();
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (mFragmentTransaction != null && mFragment != null) {
			mFragmentTransaction.add(R.id.layout_root, mFragment);
			mFragmentTransaction.commit();
		}
	}

}
