/*
 * A FrameLayout that inflates a checkbox-and-text layout and fills the text with an HTML agreement
 * notice chosen by Type. After the notice is set, its link spans are replaced by
 * URLSpanNoUnderline, which draws them blue without underline. On a click it reads the Type stored
 * as the TextView's tag and opens the agreement screen through link instead of following the href.
 * Callers query isChecked before going on, and a hidden checkbox counts as accepted.
 */
package com.calbedor.usedcar.funcmodule.user;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

public class ProtocolView extends FrameLayout {

	private TextView mTvProtocol; // 用户协议链接
	private CheckBox mCbProtocol; // 勾选框
	
	public enum Type {
		INQUIRY_AND_BARGAIN, // 询低价、砍价
		QUICK_LOGIN // 快速登陆
	};
	
	public ProtocolView(Context context, Type type) {
		this(context, null, type);
	}

	public ProtocolView(Context context, AttributeSet attrs, Type type) {
		super(context, attrs);
		
		// init must run first because initData writes into mTvProtocol, which init looks up.
		init();
		initData(type);
	}
	
	private void init() {
		// Inflated without a parent, so the layout root's own layout params are not applied before
		// it is added as the only child.
		ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.protocol_old, null);
		
		mCbProtocol = (CheckBox) rootView.findViewById(R.id.protocol_userphonenumber_register_cb);
		mTvProtocol = (TextView) rootView.findViewById(R.id.protocol_userphonenumber_register_tv_protocol);

		addView(rootView);
	}
	
	private void initData(Type type) {
		
		String protocolContent = null;
		
		// type must not be null: switching on a null enum throws NullPointerException.
		switch (type) {
		case QUICK_LOGIN:
			protocolContent = "<font color=\"#141823\">直接登录将被视为同意</font>" +
					"<a  href=\"#\">《二手车之家服务使用协议》</a>";
			break;
			
		case INQUIRY_AND_BARGAIN:
			protocolContent = "<font color='#141823'>用此手机号注册二手车之家账号</font>" +
					"<br/><font color='#717886'>未注册二手车之家的手机号,登录后将自动注册二手车之家账号,且代表您已同意</font>" +
					"<a  href=\"#\">《二手车之家服务使用协议》</a>";
			break;

		default:
			break;
		}
		
		// An unmatched type leaves protocolContent null, so the layout's own text stays untouched.
		if (! TextUtils.isEmpty(protocolContent)) {
			mTvProtocol.setText(Html.fromHtml(protocolContent));
			// LinkMovementMethod is what lets the link spans receive taps, and it makes the
			// TextView keep its text as a Spannable, which stripUnderlines checks for.
			mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

			// The tag carries the Type to URLSpanNoUnderline.onClick, which uses it to pick the
			// target screen.
			mTvProtocol.setTag(type);
			// Must run after setText, since the spans it replaces come from Html.fromHtml.
			stripUnderlines(mTvProtocol);
		}
	}
	
	/**
	 * Both types open the same agreement screen; any other value does nothing.
	 */
	private void link(Type type) {
		switch (type) {
		case QUICK_LOGIN:
		case INQUIRY_AND_BARGAIN:
			Intent intent = new Intent(getContext(), FragmentRootActivity.class);
			intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegisterDeal);
			getContext().startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 勾选框是否勾上
	 */
	public boolean isChecked() {
		// 勾选框隐藏时，视为已勾选
		return mCbProtocol == null ? false : (mCbProtocol.getVisibility() == View.GONE ? true : mCbProtocol.isChecked());
	}
	
	/**
	 * Hiding the checkbox (GONE) makes isChecked report true regardless of its checked state.
	 */
	public void setCheckBoxVisibility(boolean isShow) {
		if (mCbProtocol != null) {
			mCbProtocol.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Relies on init having found the checkbox; unlike the other accessors there is no null check
	 * here.
	 */
	public void setChecked(boolean checked) {
		mCbProtocol.setChecked(checked);
	}
	
	/**
	 * Strip the underlines off the TextView passed in.
	 */
	private void stripUnderlines(TextView viewWithUnderlines) {
		if (viewWithUnderlines != null && viewWithUnderlines.getText() instanceof Spannable) {
			Spannable s = (Spannable) viewWithUnderlines.getText();
			// Each URLSpan is removed and re-added as URLSpanNoUnderline over the same start and
			// end, keeping its URL.
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan span : spans) {
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				span = new URLSpanNoUnderline(span.getURL());
				s.setSpan(span, start, end, 0);
			}
			// Setting the modified text again makes the TextView redraw with the new spans.
			viewWithUnderlines.setText(s);
		}
	}

	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Runs after super so this color and the removed underline override the default link
			// styling.
			ds.setColor(getResources().getColor(R.color.aColorBlue));
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			// The "#" href is ignored; a click acts only when the widget's tag holds a Type, as
			// initData sets it.
			if (widget != null && widget.getTag() != null && widget.getTag() instanceof Type) {
				link((Type) widget.getTag());
			}
		}
	}
}
