/*
 * Shows a list's load-more footer in one of five states: reset, loading, no more data, error, or
 * hidden. onState is the entry point that maps a FooterState to container visibility, label text,
 * progress bar and dot visibility, and label margins. The three label texts default to string
 * resources, and the setters swap them. A new text only appears the next time onState selects it.
 */
package com.calbedor.uikit.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 列表底部加载更多的视图，按 FooterState 显示加载中、没有更多、加载错误或隐藏。
 */
public class AHUIRefreshFooterView extends LinearLayout {
	/**
	 * Kept for the dp-to-px conversions in setTipMsgStyle.
	 */
	private Context mContext;

	private TextView mBottomBtn;
	private ProgressBar mProgressBar;

	private TextView vDotTv;
	
	private ViewGroup mInnerLayout;
	
	/**
	 * These initialisers run after the super constructor returns, so getContext() already gives
	 * the context passed in.
	 */
	private String mLoadingDataInfoText  = getContext().getString(R.string.ahlib_common_loadmore_loading);
	private String mNoMoreDataInfoText   = getContext().getString(R.string.ahlib_common_loadmore_no_more);
	private String mLoadErrorInfoText    = getContext().getString(R.string.ahlib_common_load_more_error);
	
	public AHUIRefreshFooterView(Context context) {
		super(context);
		init(context);
	}

	public AHUIRefreshFooterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;

		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.uikit_layout_refresh_footer, this);

		mInnerLayout = (ViewGroup) findViewById(R.id.footer_container);
		mBottomBtn = (TextView) findViewById(R.id.footer_loading_text);
		mProgressBar = (ProgressBar) findViewById(R.id.footer_progress_bar);
		vDotTv = (TextView) findViewById(R.id.footer_loading_dot);

		// The label is made non-clickable, disabled and unfocusable, so it acts as plain text
		// rather than a button.
		mBottomBtn.setVisibility(View.VISIBLE);
		mBottomBtn.setClickable(false);
		mBottomBtn.setEnabled(false);
		mBottomBtn.setFocusable(false);
	}

	/**
	 * 恢复尾部
	 */
	private void resetFooter(){
		// Gives the same view as setFooterInfoLoading; onState uses it for STATE_LOAD_RESET.
		mBottomBtn.setText(mLoadingDataInfoText);
		mProgressBar.setVisibility(View.VISIBLE);
		vDotTv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载更多错误
	 */
	private void setFooterInfoError() {
		mBottomBtn.setText(mLoadErrorInfoText);
		mProgressBar.setVisibility(View.GONE);
		vDotTv.setVisibility(View.GONE);
	}

	/**
	 * 加载中
	 */
	private void setFooterInfoLoading() {
		mBottomBtn.setText(mLoadingDataInfoText);
		mProgressBar.setVisibility(View.VISIBLE);
		vDotTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 没有更多
	 */
	private void setFooterInfoNoMore() {
		mBottomBtn.setText(mNoMoreDataInfoText);
		mProgressBar.setVisibility(View.GONE);
		vDotTv.setVisibility(View.GONE);
	}
	
	/**
	 * Each call replaces all four margins. false gives an 8 dp left gap beside the progress bar
	 * and dot, while true drops that gap and adds 10 dp above and below for a text-only tip. Text
	 * is 12 sp either way.
	 */
	private void setTipMsgStyle(boolean isTipMsg) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBottomBtn.getLayoutParams();
		if (!isTipMsg) {
			lp.setMargins(ScreenUtils.dpToPxInt(mContext, 8), 0, 0, 0);
		} else {
			lp.setMargins(0, ScreenUtils.dpToPxInt(mContext, 10), 0, ScreenUtils.dpToPxInt(mContext, 10));
		}
		mBottomBtn.setLayoutParams(lp);
		mBottomBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	}

	private void showFooter(boolean isShow) {
		mInnerLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void onState(AHUIRefreshView.FooterState state) {
		// A null state leaves the footer unchanged.
		if (state == null)
			return;

		switch (state) {
    		case STATE_LOAD_RESET:
    			showFooter(true);
    			resetFooter();
    			setTipMsgStyle(false);
    			break;
    		case STATE_LOADING:
    			showFooter(true);
    			setFooterInfoLoading();
    			setTipMsgStyle(false);
    			break;
    		case STATE_LOAD_NO_MORE:
    			showFooter(true);
    			setFooterInfoNoMore();
    			setTipMsgStyle(true);
    			break;
    		case STATE_LOAD_ERROR:
    			showFooter(true);
    			setFooterInfoError();
    			setTipMsgStyle(true);
    			break;
    		case STATE_LOAD_HIDE:
    			// Only the container is hidden; texts and progress bar stay as the last state left
    			// them, and each visible state sets them again.
    			showFooter(false);
    			setTipMsgStyle(false);
    			break;
    		default:
    		    break;
		}
	}
	
	public void setFooterInfo(String footerInfo) {
		// Takes the reset look for the progress bar and dot, then overwrites the label with the
		// caller's text until the next onState call.
		onState(AHUIRefreshView.FooterState.STATE_LOAD_RESET);
		mBottomBtn.setText(footerInfo);
	}
	
	/**
	 * 设置没有更多的提示语
	 * @param info
	 */
	public void setNoMoreDataInfoText(String info) {
		// Only affects the next STATE_LOAD_NO_MORE; a footer already showing it keeps the old
		// text.
		mNoMoreDataInfoText = info;
	}

	public void setLoadErrorInfoText(String info) {
		mLoadErrorInfoText = info;
	}

	public void setLoadingDataInfoText(String info) {
		mLoadingDataInfoText = info;
	}
}
