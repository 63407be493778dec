/*
 * Screen for writing a free-text car description. onActivityCreated reads the existing comment and
 * a template array from the host activity's intent, then initView looks up the views and attaches
 * click handlers and a TextWatcher. Every text change refreshes an "n/1000字" counter, which turns
 * red above the limit, and dims the clear button when the text is empty. Save hands the text back
 * to the activity only when it is non-empty and within the limit. The template button cycles
 * through the supplied templates in order.
 */
package com.calbedor.usedcar.funcmodule.sellcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

public class SellCarDescribeFragment extends BaseFragment {

    /**
     * Used by both the counter and the save check. Longer text can still be typed, but it is shown
     * in red and is not returned.
     */
    private static final int MAX_LENGTH = 1000;
    private ImageView mImgBack;
    private TextView mTxtNum;
    /**
     * Only afterTextChanged updates this, so the calls in beforeTextChanged and onTextChanged show
     * the length from the previous edit.
     */
    private int currentTextLength;
    private TextView mTxtSave;
    private EditText mEidtDescribe;
    private TextView mBtnTemplate;
    private String[] tempates;

    private TextView mBtnClear;
    /**
     * Counts template clicks and is never reset; randomTemplate reduces it modulo the array
     * length.
     */
    private int currentTemplate;

    public static final String USERCOMMENT = "usercomment";
    public static final String TEMPLATE = "template";
    private String usercomment;


    public SellCarDescribeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sell_car_describe, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticAgent.pvApp2scSellcarDescription(mContext, this.getClass().getSimpleName());
        // Either extra may be absent and come back null. initView copes with a null comment
        // through isEmpty, and randomTemplate copes with a null template array.
        usercomment = getActivity().getIntent().getStringExtra(USERCOMMENT);
        tempates = getActivity().getIntent().getStringArrayExtra(TEMPLATE);
        // Must run after onCreateView, because initView calls getView().
        initView();
    }

    private void initView() {
        mImgBack = (ImageView) this.getView().findViewById(R.id.fragment_sell_car_describe_back);
        mTxtNum = (TextView) this.getView().findViewById(R.id.fragment_sell_car_describe_number);
        mTxtSave = (TextView) this.getView().findViewById(R.id.fragment_sell_car_describe_save);
        mEidtDescribe = (EditText) this.getView().findViewById(R.id.sell_car_describe_edit);
        mBtnTemplate = (TextView) this.getView().findViewById(R.id.sell_car_describe_template);
        mBtnClear = (TextView) this.getView().findViewById(R.id.sell_car_describe_clean);
        mImgBack.setOnClickListener(this);
        mTxtSave.setOnClickListener(this);
        mBtnTemplate.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        MyTextChangeListener listener = new MyTextChangeListener();
        mEidtDescribe.addTextChangedListener(listener);
        // Starts dimmed for empty text. If a comment is set below, the counter update raises the
        // alpha to 1.
        mBtnClear.setAlpha(0.5f);

        if (!TextUtils.isEmpty(usercomment)) {
            mEidtDescribe.setText(usercomment);
            setNumText(usercomment.length());
        }
        // Puts the cursor at the end of the text: after a 20-character comment the selection is
        // 20, and with no comment it is 0.
        mEidtDescribe.setSelection(mEidtDescribe.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_sell_car_describe_back:
                finishActivity();
                break;
            case R.id.fragment_sell_car_describe_save:
                saveDescribeText();
                break;
            case R.id.sell_car_describe_template:
                randomTemplate();
                AnalyticAgent.cApp2scSellcarDescriptionTip(mContext, this.getClass().getSimpleName());
                break;
            case R.id.sell_car_describe_clean:
                mEidtDescribe.setText("");
                setNumText(0);
                AnalyticAgent.cApp2scSellcarDescriptionClean(mContext, this.getClass().getSimpleName());
                break;
        }

    }

    /**
     * Text that is empty or longer than 1000 characters (for example 1001) closes the screen
     * without setting a result, so the edit is not passed back.
     */
    private void saveDescribeText() {
        String describeTxt = getEidtDescribe();
        if (!TextUtils.isEmpty(describeTxt) && describeTxt.length() <= MAX_LENGTH) {
            Intent intent = new Intent();
            intent.putExtra(USERCOMMENT, describeTxt);
            // The caller gets the text under the USERCOMMENT key with result code 7.
            mContext.setResult(7, intent);
            finishActivity();
        } else {
            finishActivity();
        }
    }

    /**
     * Returns "" while the EditText is not yet bound, so saveDescribeText treats that as empty.
     */
    private String getEidtDescribe() {
        if (mEidtDescribe != null) {
            return mEidtDescribe.getText().toString();
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The parameter shadows the field. For example, 1001 shows "1001/1000字" in red, while 0 shows
     * "0/1000字" in gray and dims the clear button.
     */
    private void setNumText(int currentTextLength) {
        if (mTxtNum != null) {
            setBtnClearAlpha(currentTextLength);
            mTxtNum.setText(currentTextLength + "/" + MAX_LENGTH + "字");
            if (currentTextLength > MAX_LENGTH) {
                mTxtNum.setTextColor(getResources().getColor(R.color.aColorRed));
            } else {
                mTxtNum.setTextColor(getResources().getColor(R.color.aColorGray3));
            }
        }
    }

    private void setBtnClearAlpha(int number) {
        if (mBtnClear != null) {
            if (number == 0) {
                mBtnClear.setAlpha(0.5f);
            } else {
                mBtnClear.setAlpha(1f);
            }
        }
    }

    private void randomTemplate() {
        if (tempates == null || tempates.length == 0) {
            return;
        }
        int length = tempates.length;
        // With 3 templates, successive clicks show indexes 0, 1, 2, 0, and so on. Each click
        // replaces whatever the user has typed.
        String text = tempates[currentTemplate % length];
        currentTemplate++;
        mBtnTemplate.setText("换一换");
        mEidtDescribe.setText(text);
        setNumText(text.length());
    }

    /**
     * Keeps the counter and the clear-button alpha in step with edits, including setText calls
     * made by this class.
     */
    class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            setNumText(currentTextLength);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setNumText(currentTextLength);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the EditText's current text length once the change is applied.
            currentTextLength = mEidtDescribe.length();
            setNumText(currentTextLength);
        }
    }
}
