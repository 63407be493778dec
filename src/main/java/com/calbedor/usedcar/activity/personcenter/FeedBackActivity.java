/*
 * Shows a feedback conversation screen. It has a list of the user's messages and the developer's
 * replies, held by the feedback library's default conversation, plus an input box with a send
 * button and rows for picking gender, age and a contact string. Gender and age are stored as
 * indexes into string arrays and the contact as text in shared preferences; these are read back in
 * onCreate and again when sending. Sending attaches them as user info, appends the typed text to
 * the conversation and syncs it. onResume also syncs, and the sync listener refreshes the adapter,
 * which reads the conversation's reply list directly on every call.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.widget.CustomToast;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置—意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements OnClickListener {
	
	private ListView replyListView;
	private ReplyListAdapter adapter;
	private RelativeLayout header;
	private LayoutInflater inflater;
	private EditText userReplyContentEdit;
	private Button btnSend;
	private RelativeLayout layoutContact, layoutSelGender, layoutSelAge;
	TextView tvGender, tvAge, tvContact;
	EditText etContact;

	/**
	 * Option labels from resources. The saved gender and age values are indexes into these arrays,
	 * so reordering an array changes what stored values mean.
	 */
	private String[] genderArea, ageArea;
	/**
	 * Contact-entry dialog. onPause dismisses it and sets it to null, and the contact row rebuilds
	 * it on the next tap.
	 */
	AlertDialog dialog;
	
	/**
	 * Preference keys for the chosen gender index, the age index and the contact text; all three
	 * are read at start and again when a message is sent.
	 */
	private static final String SHAREDPREF_GENDER = "sharedPref_gender";
	private static final String SHAREDPREF_AGE = "sharedPref_age";
	private static final String SHAREDPREF_CONTACT = "sharedPref_contact";
	private TitleBar mTitleBar;
	// The feedback agent and its default conversation, which the old application class held.
	private FeedbackAgent agent;
	private Conversation defaultConversation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mTitleBar = (TitleBar)findViewById(R.id.titlebar);
		mTitleBar.setTitleText(R.string.title_feedback);
		// Hides the keyboard first, then closes with the same result and exit animation as the
		// back key in onKeyDown.
		mTitleBar.setBackOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtil.closeKeybord(userReplyContentEdit,mContext);
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(0,R.anim.activity_exit_left_right);
			}
		});

		genderArea = getResources().getStringArray(R.array.feedback_genderList);
		ageArea = getResources().getStringArray(R.array.feedback_ageList);
		// 初始化接收到开发者回复数量
		SharedPreferencesData.setMyFeedbackReceiveDevreplyCount(0);
		agent = new FeedbackAgent(this);
		// The adapter reads this conversation on every call, so it must be set before the list
		// gets its adapter below.
		defaultConversation = agent.getDefaultConversation();
		// Any exception while wiring the views closes the screen. The steps after the catch still
		// run, which is why they test views for null.
		try {
			adapter = new ReplyListAdapter(this);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// header
			header = (RelativeLayout) inflater.inflate(R.layout.feedback_list_header, replyListView, false);
			// 用户反馈列表
			replyListView = (ListView) findViewById(R.id.umeng_fb_reply_list);
			replyListView.addHeaderView(header);

			// The send button starts gray and unfocusable; the text watcher switches it to the
			// active look once the input is non-empty.
			btnSend = (Button) findViewById(R.id.umeng_fb_send);
			btnSend.setOnClickListener(this);
			btnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_rectangle_gray_d));
			btnSend.setFocusable(false);

			layoutContact = (RelativeLayout) findViewById(R.id.umeng_fb_conversation_btn_contact);
			layoutSelGender = (RelativeLayout) findViewById(R.id.umeng_fb_conversation_btn_gender);
			layoutSelGender.setOnClickListener(this);
	
			tvGender = (TextView) findViewById(R.id.umeng_fb_conversation_tv_gender);
	
			layoutSelAge = (RelativeLayout) findViewById(R.id.umeng_fb_conversation_btn_age);
			layoutSelAge.setOnClickListener(this);
			tvAge = (TextView) findViewById(R.id.umeng_fb_conversation_tv_age);
	
			tvContact = (TextView) findViewById(R.id.umeng_fb_conversation_tv_contact);
			// Must run after inflater, btnSend and layoutContact are set, since it uses all three.
			// It also creates etContact, which the restore step below fills.
			initContactView();
			replyListView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		// Restores saved choices. A stored index not below the array length is skipped; for
		// example, index 3 with a three-item array leaves the label as laid out.
		int index_gender = SharedPreferencesData.getInt(SHAREDPREF_GENDER, 0);
		if (null != tvGender && null != genderArea && genderArea.length > index_gender)
			tvGender.setText(genderArea[index_gender]);

		int index_age = SharedPreferencesData.getInt(SHAREDPREF_AGE, 0);
		if (null != tvAge && null != ageArea && ageArea.length > index_age)
			tvAge.setText(ageArea[index_age]);
		String contact = SharedPreferencesData.getString(SHAREDPREF_CONTACT);
		if (null != etContact)
			etContact.setText(contact);
		// An empty saved contact shows the placeholder string instead.
		if (null != tvContact && !TextUtils.isEmpty(contact))
			tvContact.setText(contact);
		else
			tvContact.setText(R.string.feedback_contact);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Syncing on each resume picks up replies that arrived while the screen was hidden; the
		// listener then redraws the list.
		if(defaultConversation !=null)
		defaultConversation.sync(feedbackListener);
	}

	/**
	 * Builds the contact dialog from its own layout, hooks the reply input to the text watcher,
	 * and binds the contact row to open the dialog. The dialog view stays in a local that the
	 * row's listener captures, so the same view is reused when the dialog is recreated.
	 */
	private void initContactView() {
		View view = inflater.inflate(R.layout.feedback_dialog_contact, null);
		etContact = (EditText) view.findViewById(R.id.umeng_fb_dialog_contact);
		Button btnConfirm = (Button) view.findViewById(R.id.umeng_fb_dialog_confirm);
		Button btnCancel = (Button) view.findViewById(R.id.umeng_fb_dialog_cancel);

		userReplyContentEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);
		userReplyContentEdit.addTextChangedListener(userReplyContentEditTextWatcher);
		btnSend.setOnClickListener(this);
		dialog = new AlertDialog.Builder(mContext).create();

		dialog.setView(view, 0, 0, 0, 0);

		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					// A blank entry shows the placeholder on the row but is not saved, so the
					// previously stored contact stays in preferences.
					String strContact = etContact.getText().toString().trim();
					if (TextUtils.isEmpty(strContact)) {
						strContact = getResources().getString(R.string.feedback_contact);
					} else {
						// 保存联系方式
						SharedPreferencesData.saveString(SHAREDPREF_CONTACT, strContact);
						// Writes back the trimmed text, so reopening the dialog shows no leading
						// or trailing spaces.
						etContact.setText(strContact);
					}
					tvContact.setText(strContact);
					dialog.dismiss();
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing())
					dialog.dismiss();
			}
		});

		layoutContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is null after onPause, but the view may still be attached to the old
				// dialog. Android throws when a view that has a parent is added again, so it is
				// detached first.
				if (null == dialog) {
					dialog = new AlertDialog.Builder(mContext).create();
					if (view.getParent() instanceof ViewGroup)
						((ViewGroup) view.getParent()).removeView(view);
					dialog.setView(view, 0, 0, 0, 0);
				}
				dialog.show();
				// Moves the cursor to the end of any existing text; for example, after 11
				// characters it sits at position 11.
				if(null!=etContact&&null!=etContact.getText().toString()&&etContact.getText().toString().length()>0)
					etContact.setSelection(etContact.getText().toString().length());
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Both callbacks only redraw the list from the conversation and scroll toward its end; a null
	 * list means nothing is redrawn.
	 */
	private SyncListener feedbackListener = new SyncListener() {
		@Override
		public void onReceiveDevReply(List<Reply> reply) {
			if (null != reply) {
				System.out.println("hcp[onReceiveDevReply]:" + reply.size());
				adapter.notifyDataSetChanged();
				replyListView.setSelection(adapter.getCount() - 1);
			}
		}

		@Override
		public void onSendUserReply(List<Reply> reply) {
			if (null != reply) {
				System.out.println("hcp[onSendUserReply]:" + reply.size());
				adapter.notifyDataSetChanged();
				replyListView.setSelection(adapter.getCount() - 1);
			}
		}
	};

	/**
	 * Consumes the back key, which closes the screen; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode){
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0,R.anim.activity_exit_left_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ReplyListAdapter extends BaseAdapter {

		Context mContext;
		/**
		 * Keeps the trailing space from the pattern. created_at is a string parsed to a long,
		 * which SimpleDateFormat treats as epoch milliseconds.
		 */
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		
		public ReplyListAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Counts replies only; the list header added in onCreate is not part of this count.
			return null == defaultConversation.getReplyList() ? 0 : defaultConversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return defaultConversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Reuses the tagged holder of a recycled row, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.umeng_fb_list_item, null);
				holder = new ViewHolder();

				holder.replyDate = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
				holder.replyContent = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Reply reply = defaultConversation.getReplyList().get(position);
			// Creates new layout params each time, because a recycled row may carry the other
			// side's alignment rule.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Developer replies sit on the left with one bubble. Every other type, and a null
			// entry, goes on the right with the other bubble.
			if (reply != null && "dev_reply".equals(reply.type)) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				holder.replyContent.setLayoutParams(layoutParams);
				holder.replyContent.setBackgroundResource(R.drawable.bg_feedback_word_pop1);

			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				holder.replyContent.setLayoutParams(layoutParams);
				holder.replyContent.setBackgroundResource(R.drawable.bg_feedback_word_pop2);
			}

			holder.replyDate.setText(sdf.format(Long.valueOf(reply.created_at)));
			holder.replyContent.setText(reply.content);

			return convertView;
		}

		class ViewHolder {
			TextView replyContent;
			TextView replyDate;
		}

	}

	@Override
	public void onClick(View v) {
		// Handles the gender and age rows, which open single-choice dialogs, and the send button.
		switch (v.getId()) {
		case R.id.umeng_fb_conversation_btn_gender:
			int index_gender = SharedPreferencesData.getInt(SHAREDPREF_GENDER, 0);
			// Preselects the saved index. Picking an item saves the new index and updates the
			// label at once.
			new AlertDialog.Builder(this).setSingleChoiceItems(genderArea, index_gender,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SharedPreferencesData.saveInt(SHAREDPREF_GENDER, which);
							tvGender.setText(genderArea[which]);
						}
					}).show();
			break;
		case R.id.umeng_fb_conversation_btn_age:
			int index_age = SharedPreferencesData.getInt(SHAREDPREF_AGE, 0);
			new AlertDialog.Builder(this).setSingleChoiceItems(ageArea, index_age,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							SharedPreferencesData.saveInt(SHAREDPREF_AGE, which);
							tvAge.setText(ageArea[which]);
						}
					}).show();
			break;
		case R.id.umeng_fb_send:
			// 检测网络是否连接
			if (!ConnUtil.isNetworkAvailable(mContext)) {
				// Returns instead of breaking, so nothing is saved, synced or cleared while
				// offline.
				CustomToast.showToast(mContext, getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
				return;
			}
			// 保存用户信息
			int index_gender1 = SharedPreferencesData.getInt(SHAREDPREF_GENDER, 0);
			// Maps the stored index to the library's gender word: 1 gives male, 2 gives female,
			// and 0 or any other index keeps the localized unknown string.
			String mGender = getResources().getString(R.string.feedback_unknow);
			if (index_gender1 == 1)
				mGender = "male";
			else if (index_gender1 == 2)
				mGender = "female";
			// The age index is sent unchanged as the age group number; for example, the second
			// array entry sends 1.
			int mAge = SharedPreferencesData.getInt(SHAREDPREF_AGE, 0);
			String mContact = SharedPreferencesData.getString(SHAREDPREF_CONTACT);

			// 处理用户联系方式
			UserInfo info = agent.getUserInfo();
			if (null == info) {
				info = new UserInfo();
			}
			// Keeps any other contact entries already in the user info and overwrites only the
			// plain key.
			Map<String, String> contact = info.getContact();
			if (null == contact) {
				contact = new HashMap<String, String>();
			}
			contact.put("plain", mContact);
			info.setAgeGroup(mAge);
			info.setGender(mGender);
			info.setContact(contact);
			agent.setUserInfo(info);
			// 同步用户信息
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on a separate thread and is not awaited. User info is updated even when
					// the message below is empty.
					agent.updateUserInfo();
				}
			}).start();
			
			// 获取发送内容
			String content = userReplyContentEdit.getEditableText().toString().trim();
			// Whitespace-only input trims to empty and sends nothing.
			if (content != null && !"".equals(content)) {
				// Clearing the box fires the text watcher, which grays out and disables the send
				// button.
				userReplyContentEdit.getEditableText().clear();
				// Adds the message locally, then syncs; the immediate redraw shows the new message
				// before any sync callback arrives.
				defaultConversation.addUserReply(content);
				defaultConversation.sync(feedbackListener);
				adapter.notifyDataSetChanged();
				KeyBoardUtil.closeKeybord(userReplyContentEdit,mContext);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Only onTextChanged acts. Any non-empty text, including spaces alone, enables send; empty
	 * text disables it.
	 */
	TextWatcher userReplyContentEditTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (null == userReplyContentEdit || null == userReplyContentEdit.getText()
					|| userReplyContentEdit.getText().toString().length() == 0) {
				btnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_rectangle_gray_d));
				btnSend.setClickable(false);
				btnSend.setFocusable(false);

			} else {
				btnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_blue_selector));
				btnSend.setClickable(true);
				btnSend.setFocusable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};
}
