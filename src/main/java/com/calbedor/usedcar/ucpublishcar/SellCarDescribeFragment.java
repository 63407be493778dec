/*
 * An editor for a free-text car description, pre-filled from the host intent's usercomment extra,
 * with an optional template array under template. onActivityCreated reports a page view, reads
 * both extras, and then initViews binds the views and fills the editor. Every text change goes
 * through DescribeTextWatcher into updateCount, which redraws the length counter, turns it red
 * past MAX_LENGTH and dims the clean button when the text is empty. Save returns the text with
 * result code 7 only when it is non-empty and within the limit; back, and save with invalid text,
 * just finish the activity. The template button cycles through the templates, replacing the text
 * each time.
 */
package com.calbedor.usedcar.ucpublishcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;

public class SellCarDescribeFragment extends BaseFragment {
    /**
     * The limit is compared against String length. Going past it does not stop typing: it only
     * turns the counter red and makes save discard the text.
     */
    private static final int MAX_LENGTH = 1000;
    /**
     * Used both for the incoming comment extra and for the result extra that save returns.
     */
    public static final String EXTRA_USER_COMMENT = "usercomment";
    public static final String EXTRA_TEMPLATE = "template";

    private ImageView backButton;
    private TextView numberText;
    private TextView saveButton;
    private EditText editText;
    private TextView templateButton;
    private TextView cleanButton;
    /**
     * The length recorded by afterTextChanged. The before and on callbacks redraw the counter with
     * this stored value.
     */
    private int textLength;
    private String userComment;
    private String[] templates;
    /**
     * Counts template clicks. Taken modulo the array length, it picks the next template.
     */
    private int templateIndex;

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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BuyCarStatistics.onDescribePageShow(mContext, getClass().getSimpleName());

        // Read before initViews, which needs userComment to pre-fill the editor.
        userComment = getActivity().getIntent().getStringExtra(EXTRA_USER_COMMENT);
        templates = getActivity().getIntent().getStringArrayExtra(EXTRA_TEMPLATE);
        initViews();
    }

    private void initViews() {
        backButton = getView().findViewById(R.id.fragment_sell_car_describe_back);
        numberText = getView().findViewById(R.id.fragment_sell_car_describe_number);
        saveButton = getView().findViewById(R.id.fragment_sell_car_describe_save);
        editText = getView().findViewById(R.id.sell_car_describe_edit);
        templateButton = getView().findViewById(R.id.sell_car_describe_template);
        cleanButton = getView().findViewById(R.id.sell_car_describe_clean);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        templateButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        editText.addTextChangedListener(new DescribeTextWatcher());
        // The clean button starts dimmed. updateCount raises it to full opacity once there is
        // text.
        cleanButton.setAlpha(0.5f);

        // Only a non-empty comment is set. The watcher added above also fires on this setText.
        if (!TextUtils.isEmpty(userComment)) {
            editText.setText(userComment);
            updateCount(userComment.length());
        }
        // Puts the cursor at the end of any pre-filled text.
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_sell_car_describe_back:
                finishActivity();
                break;
            case R.id.fragment_sell_car_describe_save:
                saveAndFinish();
                break;
            case R.id.sell_car_describe_template:
                fillTemplate();
                BuyCarStatistics.onDescribeTemplate(mContext, getClass().getSimpleName());
                break;
            case R.id.sell_car_describe_clean:
                // setText also triggers the watcher, so the counter ends up at 0 either way.
                editText.setText("");
                updateCount(0);
                BuyCarStatistics.onDescribeClean(mContext, getClass().getSimpleName());
                break;
        }
    }

    private void saveAndFinish() {
        String inputText = getInputText();
        // Empty text, or text longer than 1000 characters (1001, for example), finishes without
        // setting any result intent.
        if (TextUtils.isEmpty(inputText) || inputText.length() > MAX_LENGTH) {
            finishActivity();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_USER_COMMENT, inputText);
        mContext.setResult(7, intent);
        finishActivity();
    }

    private String getInputText() {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until the counter view is bound. Example: a length of 1200 shows "1200/1000字"
     * in red, while 1000 stays gray.
     */
    private void updateCount(int length) {
        if (numberText == null) {
            return;
        }

        updateCleanVisibility(length);

        numberText.setText(length + "/" + MAX_LENGTH + "字");
        if (length > MAX_LENGTH) {
            numberText.setTextColor(getResources().getColor(R.color.aColorRed));
        } else {
            numberText.setTextColor(getResources().getColor(R.color.aColorGray2));
        }
    }

    private void updateCleanVisibility(int length) {
        if (cleanButton == null) {
            return;
        }
        if (length == 0) {
            cleanButton.setAlpha(0.5f);
        } else {
            cleanButton.setAlpha(1f);
        }
    }

    class DescribeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Shows the length from the previous afterTextChanged. The new length only appears
            // once afterTextChanged runs.
            updateCount(textLength);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateCount(textLength);
        }

        @Override
        public void afterTextChanged(Editable s) {
            textLength = editText.length();
            updateCount(textLength);
        }
    }

    // Cycles through the templates on each click
    private void fillTemplate() {
        if (templates == null || templates.length == 0) {
            return;
        }

        // Example with three templates: clicks one through four pick indexes 0, 1, 2 and then 0
        // again. A missing or empty array makes the button do nothing.
        int index = templateIndex % templates.length;

        String text = templates[index];

        templateIndex++;

        // After the first click the button shows a fixed label instead of its original text.
        templateButton.setText("换一换");
        editText.setText(text);
        updateCount(text.length());
    }

}
