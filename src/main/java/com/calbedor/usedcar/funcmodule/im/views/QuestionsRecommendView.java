/*
 * Row of four recommended questions that reports a tap as the question's current text plus its
 * position 0 to 3 to a RecommendClickListener. All four views share the single onClick below,
 * which tells them apart by view id.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class QuestionsRecommendView extends LinearLayout implements View.OnClickListener {

    public interface RecommendClickListener {
        void onRecommendClick(String question, int index);
    }

    private Context context;

    private TextView question1View;
    private TextView question2View;
    private TextView question3View;
    private TextView question4View;

    private RecommendClickListener listener;

    public QuestionsRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public QuestionsRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QuestionsRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflated straight into this view, then each question view gets this object as its click
     * handler. The four ids must exist in the layout, or the setOnClickListener calls throw.
     */
    private void initViews(Context ct) {
        context = ct;
        LayoutInflater.from(ct).inflate(R.layout.cfc_view_questions_recommend, this, true);
        question1View = (TextView) findViewById(R.id.tv_question1);
        question2View = (TextView) findViewById(R.id.tv_question2);
        question3View = (TextView) findViewById(R.id.tv_question3);
        question4View = (TextView) findViewById(R.id.tv_question4);

        question1View.setOnClickListener(this);
        question2View.setOnClickListener(this);
        question3View.setOnClickListener(this);
        question4View.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No listener means the tap is silently ignored.
        if (listener == null)
            return;
        // The index follows the id order rather than the text. A tap on the fourth view, for
        // example, reports that view's current text with index 3.
        if (v.getId() == R.id.tv_question1) {
            listener.onRecommendClick(question1View.getText().toString(), 0);
        } else if (v.getId() == R.id.tv_question2) {
            listener.onRecommendClick(question2View.getText().toString(), 1);
        } else if (v.getId() == R.id.tv_question3) {
            listener.onRecommendClick(question3View.getText().toString(), 2);
        } else if (v.getId() == R.id.tv_question4) {
            listener.onRecommendClick(question4View.getText().toString(), 3);
        }
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops the callbacks.
     */
    public void setQuestionsRecommendViewListener(RecommendClickListener l) {
        listener = l;
    }
}
