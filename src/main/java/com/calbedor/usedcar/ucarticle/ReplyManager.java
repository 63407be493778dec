/*
 * A bottom dialog for writing a reply to an article comment. The constructor builds the dialog and
 * wires its close, send and counter views. Callers set the object id, the target reply id and the
 * source, then call show. Sending requires a login and non-empty text. sendReply posts through
 * ReplyModel.postReply; on success it clears the input and notifies the listener.
 */
package com.calbedor.usedcar.ucarticle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.KeyboardUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;

public class ReplyManager {

    private Dialog dialog;
    private Context context;
    private EditText inputEdit;
    private String objectId;
    private String content;
    private Source source;
    //回复的评论id
    private int targetReplyId;
    private OnReplyListener listener;

    public void setSource(Source source) {
        this.source = source;
    }

    public void setOnReplyListener(OnReplyListener listener){
        this.listener = listener;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setTargetReplyId(int targetReplyId) {
        this.targetReplyId = targetReplyId;
    }

    /**
     * A non-empty name gets a reply prefix in the hint; an empty or null one falls back to a
     * generic prompt.
     */
    public void updateHint(String hint){
        if (null != inputEdit) {
            if(!TextUtils.isEmpty(hint)){
                inputEdit.setHint("回复：" + hint);
            }else{
                inputEdit.setHint("说点什么吧");
            }
        }
    }

    public ReplyManager(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * The keyboard is requested for the input, then the dialog is shown.
     */
    public void show() {
        KeyboardUtil.showSoftInput(inputEdit, context);
        dialog.show();
    }


    /**
     * A tap on the root view dismisses the dialog. Close records a cancel, then dismisses. Send
     * records a send; when logged out it starts the login screen (only if the context is an
     * Activity) and returns without sending. Send starts disabled and grey until text is typed.
     */
    private void initDialog() {
        dialog = new Dialog(context, R.style.dialog_bottom_style) {
        };
        dialog.setContentView(R.layout.strategy_detail_reply);

        dialog.findViewById(R.id.strategy_detail_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });


        View tvClose = dialog.findViewById(R.id.strategy_detail_tv_close);
        final TextView tvSend = (TextView) dialog.findViewById(R.id.strategy_detail_tv_send);
        final TextView tvCount = (TextView) dialog.findViewById(R.id.strategy_detail_tv_inputcout);
        inputEdit = (EditText) dialog.findViewById(R.id.strategy_detail_edt_input);
        tvCount.setText("(0/200)");
        tvSend.setEnabled(false);
        tvSend.setTextColor(context.getResources().getColor(R.color.aColorGray4));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyCarStatistics.trackCommentCancel(context, source);
                dismissDialog();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyCarStatistics.trackCommentSend(context, source);
                if (!UserSessionManager.isLoggedIn()) {
                    if (context instanceof Activity) {
                        LoginUtil.startOperatorLogin((Activity) context, LoginUtil.Source.STRATEGY_COMMENT_LIST);
                        KeyboardUtil.hideSoftInput(inputEdit, context);
                    }
                    return;
                }
                sendReply();
            }
        });

        // Keeps the send button's state and the counter in step with the input: empty text
        // disables send, and any text enables it and shows the length out of 200.
        inputEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeChar;
            private final int maxLength = 200;
            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeChar = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() <= 0) {
                    tvCount.setText("(0/200)");
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(context.getResources().getColor(R.color.aColorGray4));
                } else {
                    tvSend.setEnabled(true);
                    tvSend.setTextColor(context.getResources().getColor(R.color.aColorBlue));
                    tvCount.setText("(" + s.length() + "/200)");
                }
            }

            // When beforeChar is longer than maxLength, this deletes from one before the selection
            // start to the selection end, writes the text back and moves the cursor one place
            // left.
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = inputEdit.getSelectionStart();
                selectionEnd = inputEdit.getSelectionEnd();
                if (beforeChar.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    inputEdit.setText(s);
                    inputEdit.setSelection(tempSelection);
                }
            }
        });

        // Panning keeps the input visible above the keyboard by shifting the window instead of
        // resizing it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Public, so it repeats the login check itself. Empty text only shows a toast. Any server
     * response dismisses the dialog, while a network failure leaves it open with the text kept.
     * Success clears the input so the next reply starts empty.
     */
    public void sendReply(){
        if (!UserSessionManager.isLoggedIn()){
            return;
        }
        content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "请填写回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ReplyModel.postReply(context, objectId, content, targetReplyId, new BaseRequest.ResponseCallback<ReplyModel.CommentBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<ReplyModel.CommentBean> responseBean) {
                dismissDialog();
                if (null!= responseBean) {
                    if (responseBean.isSuccess()) {
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                        inputEdit.setText("");
                        if(null != listener){
                            listener.onReplySuccess();
                        }

                    } else {
                        Toast.makeText(context, responseBean.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                Toast.makeText(context, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the keyboard before dismissing so it does not stay on screen.
     */
    private void dismissDialog(){
        if (dialog != null && inputEdit != null) {
            KeyboardUtil.hideSoftInput(inputEdit, context);
            dialog.dismiss();
        }
    }

    public interface OnReplyListener {
        void onReplySuccess();
    }

    /**
     * Passed to the analytics calls to say which screen the comment dialog was opened from.
     */
    public enum Source {
        STRATEGY_DETAIL,
        STRATEGY_COMMENT_LIST,
    }


}
