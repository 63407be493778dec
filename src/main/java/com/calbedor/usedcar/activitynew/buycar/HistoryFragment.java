/*
 * Builds, in code, a full-screen panel with a centered title bar above a list of car detail
 * history entries read from HistoryUtil. Taps and long presses on list rows are both forwarded to
 * a listener that callers install through setOnItemClickListener. The list reloads from
 * HistoryUtil when the fragment resumes after having been stopped, or whenever a caller invokes
 * notifyDataChanged.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.HistoryAdapter;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.funcmodule.service.HistoryUtil;

import java.util.List;

public class HistoryFragment extends BaseFragment {
	
	/**
	 * Set to the host activity in onCreate and used for every view and resource lookup in
	 * onCreateView.
	 */
	private Context mContext;
	
	private LinearLayout mLinearLayout;

	private ListView mListView;
	private HistoryAdapter mAdapter;
	
	/**
	 * Set in onStop and cleared on the next onResume, so the history reloads only after the
	 * fragment was fully stopped, not after a plain pause.
	 */
	private boolean mIsOnStoped;

	private AdapterView.OnItemClickListener mOnItemClickListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root is made clickable and focusable so touches on empty areas are taken by this
		// panel instead of passing to views behind it.
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setClickable(true);
		mLinearLayout.setFocusableInTouchMode(true);
		mLinearLayout.setBackgroundResource(R.color.aColorWhite);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		FrameLayout frameLayoutText = new FrameLayout(mContext);
		// The title bar's height comes from the history_list_title dimension, and the list below
		// fills the remaining height.
		frameLayoutText.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.history_list_title)));
		frameLayoutText.setBackgroundResource(R.drawable.bgwhite_underline);
		mLinearLayout.addView(frameLayoutText);

		TextView textView = new TextView(mContext);
		textView.setText(getString(R.string.history_title));
		textView.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.a_font_large));
		FrameLayout.LayoutParams tv_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		tv_params.gravity = Gravity.CENTER;
		textView.setLayoutParams(tv_params);
		frameLayoutText.addView(textView);

		
		mListView = new ListView(mContext);
		mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.aLine)));
		mListView.setDividerHeight(2);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mLinearLayout.addView(mListView);

		// The adapter starts with HistoryUtil's list at creation time; later changes show only
		// after notifyDataChanged.
		mAdapter = new HistoryAdapter(mContext, HistoryUtil.get());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});

		// A long press forwards to the same click listener and returns true only when one is set;
		// returning true consumes the press, so the normal click does not also fire.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				boolean isRemove = false;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(parent, view, position, id);
					isRemove = true;
				}
				return isRemove;
			}
		});

		return mLinearLayout;
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsOnStoped = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsOnStoped) {
			notifyDataChanged();
			mIsOnStoped = false;
		}
	}

	
	/**
	 * Keeps the current rows when HistoryUtil returns null or the view is not created yet.
	 */
	public void notifyDataChanged() {
		List<CarDetailHistory> list = HistoryUtil.get();
		if (list != null && mAdapter != null) {
			mAdapter.setList(list);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Requires onCreateView to have run, since mListView is created there.
	 */
	public void backToTop() {
		mListView.setSelection(0);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
	
}
