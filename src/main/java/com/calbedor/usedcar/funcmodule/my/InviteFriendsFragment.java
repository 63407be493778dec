/*
 * Hosts the invite-friends web page in the WebFragment base and exposes native functions to the
 * page's script through the mJsb bridge. onViewCreated reads the page mode and the activity id
 * from the launching intent, then picks the title and URL. It binds the bridge methods and sets
 * login cookies before loading the page. In the default mode, a title-bar button reopens this
 * fragment in invite-code mode for a result; when that page calls closePage with code 1, the
 * invite page reloads. Share requests from the script go through a Handler to share(), which
 * configures sharing and, after a successful share, posts a statistics request whose parameters
 * are stored locally if the post fails.
 */
package com.calbedor.usedcar.funcmodule.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsFragment extends WebFragment {
	public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
	public static final String EXTRA_INVITEFRIENDSID = "EXTRA_INVITEFRIENDSID";

	public enum Source {
		INVITEFRIENDS, INPUT_INVITE_CODE
	}

	private Source mSoure; // 页面来源
	private int activityid = 0;

	private static final int REQUESTCODE_INPUT_INVITE_CODE = 1000;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The extra is absent when the caller did not pass a mode, so null falls back to the plain
		// invite page.
		mSoure = (Source) getActivity().getIntent().getSerializableExtra(
				EXTRA_SOURCE);
		if (mSoure == null) {
			mSoure = Source.INVITEFRIENDS;
		}

		// Defaults to 0 when missing; the default URL then ends in "?id=0", and share() refuses to
		// run while the id is 0.
		activityid = getActivity().getIntent().getIntExtra(
				EXTRA_INVITEFRIENDSID, 0);

		initView(view);
		initData();

		switch (mSoure) {
		case INPUT_INVITE_CODE:
			mWebContent.getTitleBar().setTitleText("输入邀请码");
			mLoadUrl = DynamicDomainBean.getInviteFriendPwdUrl();
			break;
		default:
			mWebContent.getTitleBar().setTitleText("邀请有礼");
			mWebContent.getTitleBar().setRight1Text("输入邀请码", onInputInviteCodeListener);
			mLoadUrl = DynamicDomainBean.getInviteFriendUrl() + "?id="
					+ activityid;
			break;
		}

		// The bridge methods are registered here, before the page is loaded below, so script on
		// the page can call them.
		getParamsInfo();
		initGetInviteEventsInfo();
		initSetText2Clipboard();
		initInviteShare();
		initClosePage();

		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("clubUserShow", PersonCenterUtil.getClubUserShow());
		cookieMap.put("pcpopclub", PersonCenterUtil.getPcpopClub());
		mWebContent.setCookie(WebFragment.setCookie(cookieMap));
		// The invite-code URL comes straight from DynamicDomainBean, so the load is skipped if it
		// yields null.
		if (mLoadUrl != null) {
			mWebContent.loadUrl(mLoadUrl);
		}
	}

	// 输入邀请码
	private View.OnClickListener onInputInviteCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, FragmentRootActivity.class);
			intent.putExtra("fragment", FragmentRootActivity.LoadFragment.INVITEFRIENDS);
			intent.putExtra(EXTRA_SOURCE, Source.INPUT_INVITE_CODE);
			// The child page reports back through onActivityResult under this request code.
			startActivityForResult(intent, REQUESTCODE_INPUT_INVITE_CODE);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_INPUT_INVITE_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// Reloads the invite page only when the invite-code page finished with code 1
				// (RESULT_OK), so it shows the updated state.
				mWebContent.loadUrl(mLoadUrl);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCloseClick() {
		// 关闭键盘
		KeyBoardUtil.closeKeybord(getView(), mContext);

		// The keyboard is closed before the base class handles the close.
		super.onCloseClick();
	}

	private void getParamsInfo() {
		mJsb.bindMethod("getParamsInfo", new JavascriptBridge.Method() {
			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				if (args == null || !(args instanceof JSONObject)) {
					return;
				}
				JSONObject jsonRoot = (JSONObject) args;
				// A TreeMap keeps the keys sorted, so toSign sees them in key order; _sign is
				// added after signing and is not part of its own input.
				TreeMap<String, String> map = new TreeMap<String, String>();
				Iterator<String> keys = jsonRoot.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = jsonRoot.optString(key);
					// Only an empty udid is replaced with a device-derived one. For example,
					// {"udid":"","a":"1"} returns a, a generated udid and _sign, while a non-empty
					// udid is passed through unchanged.
					if ("udid".equals(key)) {
						if (TextUtils.isEmpty(value)) {
							map.put(
									"udid",
									ConnPackParam.getUDID2(mContext,
											SharedPreferencesData.getDeviceId()));
							continue;
						}
					}

					map.put(key, value);
				}
				String sign = ConnPackParam.toSign(map);
				map.put("_sign", sign);
				JSONObject object = new JSONObject(map);
				callback.execute(object);
			}
		});
	}

	// 关闭页面
	private void initClosePage() {
		mJsb.bindMethod("closePage", new JavascriptBridge.Method() {

			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				if (args == null || !(args instanceof JSONObject)) {
					return;
				}
				JSONObject jsonRoot = (JSONObject) args;
				// Returns without closing when "code" is missing or JSON null.
				if (args == null || jsonRoot.isNull("code")) {
					return;
				}
				// code 为 1 时回传成功结果
				int code = jsonRoot.optInt("code");
				// Any code other than 1 still finishes the activity, but without setting a result,
				// so the caller gets the default canceled result and does not reload.
				if (code == 1) {
					Intent intent = new Intent();
					mContext.setResult(Activity.RESULT_OK, intent);
				}
				mContext.finish();
			}
		});
	}

	// 转发
	private void initInviteShare() {
		mJsb.bindMethod("inviteShare", new JavascriptBridge.Method() {

			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				if (args == null || !(args instanceof JSONObject)) {
					return;
				}
				JSONObject jsonRoot = (JSONObject) args;
				Message msg = Message.obtain();
				// The value 1 must match the case handled in dispatchMessage; the share runs from
				// the handler rather than directly inside the bridge callback.
				msg.what = 1;
				msg.obj = jsonRoot;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * @param jsonRoot
	 *            分享参数
	 */
	private void share(JSONObject jsonRoot) {
		final String phone = jsonRoot.optString("mobile");
		final String code = jsonRoot.optString("invitecode");
		ShareData shareData = new ShareData(jsonRoot);
		// With no activity id, mobile or invite code, nothing is shared and no statistics are
		// sent.
		if (activityid == 0 || TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(code)) {
			return;
		}
		ShareUtil.initShare(mContext, false, new ShareUtil.ShareResultListener() {
			@Override
			public void onSuccess() {
				final HashMap<String, String> map = new HashMap<String, String>();
				map.put("activityid", String.valueOf(activityid));
				map.put("phone", phone);
				map.put("code", code);

				// 统计
				MyModel.postInvitefriendAdd(map,
						new BaseModel.OnModelRequestCallback<Integer>() {

							@Override
							public void onSuccess(HttpRequest request,
									ResponseBean<Integer> res) {
								if (res == null) {
									return;
								}

								// A response that is not a success keeps the parameters as JSON
								// under a fixed key; each save overwrites the previous one.
								if (!res.isSuccess()) {
									String jsonParam = new Gson().toJson(map);
									SharedPreferencesData
											.saveString(
													"my_invitefriends_add_param",
													jsonParam);
								}
							}

							@Override
							public void onFailure(HttpRequest request,
									HttpRequest.HttpError error) {
								// A network failure stores the same parameters under the same key
								// as a rejected response.
								String jsonParam = new Gson().toJson(map);
								SharedPreferencesData.saveString(
										"my_invitefriends_add_param", jsonParam);

							}
						});
			}
		});
		// The result listener is registered before the share content is configured.
		ShareUtil.setConfigs(mContext, shareData);
	}

	/**
	 * dispatchMessage is overridden, so message 1 never reaches handleMessage; other message codes
	 * fall through to the default dispatch.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null && msg.obj instanceof JSONObject) {
					share((JSONObject) msg.obj);
				}
				break;
			default:
				super.dispatchMessage(msg);
				break;
			}
		}
	};

	// 传入活动id
	private void initGetInviteEventsInfo() {
		mJsb.bindMethod("getInviteEventsInfo", new JavascriptBridge.Method() {

			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				// Ignores its arguments and always answers with the current activity id.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", activityid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.execute(jsonObject);
			}
		});

	}

	// 复制到剪切板
	private void initSetText2Clipboard() {

		mJsb.bindMethod("setText2Clipboard", new JavascriptBridge.Method() {

			@Override
			public void execute(Object args, JavascriptBridge.Callback callback) {
				if (args == null || !(args instanceof JSONObject)) {
					return;
				}
				JSONObject jsonRoot = (JSONObject) args;
				String content = jsonRoot.optString("content");
				// optInt returns 0 when the flag is missing, so no toast is shown unless the page
				// sends 1.
				int isShowTip = jsonRoot.optInt("isShowTip");
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied text is trimmed first; a missing content field copies an empty
				// string.
				cmb.setText(content.trim());
				JSONObject jsonObject = new JSONObject();
				try {
					// The reply always reports true once the text is set.
					jsonObject.put("result", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (isShowTip == 1) {
					Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
				}

				callback.execute(jsonObject);
			}

		});
	}

}
