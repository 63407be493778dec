/*
 * Builds a bottom-style reply dialog once in the constructor, lets the caller set the target
 * article, reply id, commentator and analytics source, and shows it with the soft keyboard.
 * Pressing send either opens the quick-login screen through startActivityForResult on the host
 * Activity, or calls startReply, which posts the text through ReplyModel and reports success
 * through ReplyCallback. A text watcher keeps the send button enabled only while there is input
 * and shows a running count against 200. The setters may be called at any time after construction,
 * because init has already created edtInput.
 */
package com.calbedor.usedcar.activity.strategy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.login.LoginFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class ReplyManager {
    private Dialog dialog;
    private Context mContext;
    private EditText edtInput;
    private String mContent;
    private String mArticleId;
    private String mCommentator;
    private int mReplyId;
    private ReplyCallback mReplyCallback;
    private Source mSource;
    /**
     * Request code used when the login screen is launched; the host Activity receives it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 1001;


    public void setSource(Source source) {
        mSource = source;
    }

    public void setReplyCallback(ReplyCallback replyCallback) {
        this.mReplyCallback = replyCallback;
    }

    public void setArticleId(String articleId){
        mArticleId = articleId;
    }

    public void setReplyId(int targetReplyId){
        mReplyId = targetReplyId;
    }

    /**
     * A null or empty name falls back to the generic prompt hint; any other name goes into a
     * reply-to hint.
     */
    public void setCommentator(String commentator){
        mCommentator = commentator;
        if(edtInput!=null){
            if(!TextUtils.isEmpty(commentator)){
                edtInput.setHint("回复："+commentator);
            }else {
                edtInput.setHint("说点什么吧");
            }
        }
    }

    /**
     * The context must be an Activity, because the send handler casts it to start the login screen
     * for a result.
     */
    public ReplyManager(Context context){
         mContext = context;
         init();
    }

    /**
     * The same dialog is reused on every call, so unsent text stays in the field unless a
     * successful send cleared it.
     */
    public void showReplyDialog(){
        KeyBoardUtil.openKeybord(edtInput,mContext);
        dialog.show();
    }

    private void init(){
        dialog = new Dialog(mContext,R.style.dialog_bottom_style){

        };
        dialog.setContentView(R.layout.strategy_detail_reply);
        dialog.findViewById(R.id.strategy_detail_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        View vClose = dialog.findViewById(R.id.strategy_detail_tv_close);
        final TextView tvSend = (TextView) dialog.findViewById(R.id.strategy_detail_tv_send);
        final TextView tvInputCout = (TextView) dialog.findViewById(R.id.strategy_detail_tv_inputcout);
         edtInput = (EditText) dialog.findViewById(R.id.strategy_detail_edt_input);
        // The initial state matches empty input: a (0/200) counter and a disabled, gray send
        // button. The watcher below keeps this state up to date afterwards.
        tvInputCout.setText("(0/200)");
        tvSend.setEnabled(false);
        tvSend.setTextColor(mContext.getResources().getColor(R.color.aColorGray5));
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticAgent.cStrategyDetailCancel(mContext,mSource);
                dismissDialog();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticAgent.cStrategyDetailSend(mContext,mSource);
                // 2 is the logged-in login type
                if(PersonCenterUtil.getLoginType()!= 2){
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.QUICK_LOGIN);
                    intent.putExtra("source", LoginFragment.Source.STRATEGY_COMMENT_LIST);
                    ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    KeyBoardUtil.closeKeybord(edtInput,mContext);
                } else {
                    startReply();
                }
            }
        });

        edtInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            // The limit only drives the counter text and the trimming in afterTextChanged; the
            // field itself is not given a length filter.
            private final int charMaxNum = 200;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For example, typing "abc" shows (3/200) and turns the send button blue and
                // enabled.
                if(charSequence!=null && charSequence.length()>0){
                    tvSend.setEnabled(true);
                    tvSend.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                    tvInputCout.setText("("+charSequence.length()+"/"+charMaxNum+")");
                }else{
                    tvInputCout.setText("(0/200)");
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(mContext.getResources().getColor(R.color.aColorGray5));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = edtInput.getSelectionStart();
                editEnd = edtInput.getSelectionEnd();
                // The length checked is the text captured in beforeTextChanged, before this edit.
                // When that exceeds 200, the character just before the cursor is deleted, the text
                // is set again, and the cursor is moved back one place.
                if (temp.length() > charMaxNum) {
                    editable.delete(editStart - 1,editEnd);
                    int tempSelection = editStart - 1;
                    edtInput.setText(editable);
                    edtInput.setSelection(tempSelection);
                }
            }
        });
        // ADJUST_PAN pans the window so the focused input stays visible above the keyboard, rather
        // than resizing the layout.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Does nothing when the user is not logged in. Empty text only shows a toast; otherwise it
     * sends mArticleId, the text and mReplyId.
     */
    public void startReply(){
        if (PersonCenterUtil.isLogined()) {
            mContent = edtInput.getText().toString();
            if (TextUtils.isEmpty(mContent)) {
                Toast.makeText(mContext, "请填写回复内容", Toast.LENGTH_SHORT).show();
            }else{
                ReplyModel.startComment(mContext,mArticleId,mContent,mReplyId,new BaseModel.OnModelRequestCallback<ReplyModel.CommentBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<ReplyModel.CommentBean> bean) {
                        // The dialog closes on every onSuccess, even when the server rejects the
                        // reply. On onFailure it stays open with the text kept.
                        dismissDialog();
                        if(bean!=null){
                            if(bean.isSuccess()){
                                Toast.makeText(mContext,"发送成功",Toast.LENGTH_SHORT).show();
                                // The draft is cleared only after the server confirms, so a
                                // rejected send keeps what was typed for the next showReplyDialog.
                                edtInput.setText("");
                                if(mReplyCallback!=null){
                                    mReplyCallback.success();
                                }
                            }else{
                                Toast.makeText(mContext,bean.message,Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(mContext,"发送失败,请稍后再试",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        Toast.makeText(mContext,"发送失败,请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Dismisses only when both the dialog and the input exist, and closes the keyboard first.
     */
    private void dismissDialog(){
        if(dialog!=null){
            if(edtInput!=null){
                KeyBoardUtil.closeKeybord(edtInput,mContext);
                dialog.dismiss();
            }
        }
    }

    /**
     * Called only when the server reports success, after the dialog has closed and the input has
     * been cleared.
     */
    public interface ReplyCallback{
        public void success();
    }

    /**
     * Passed to the analytics calls for close and send.
     */
    public enum Source {
        STRATEGY_DETAIL,
        STRATEGY_COMMENT_LIST
    }
}
