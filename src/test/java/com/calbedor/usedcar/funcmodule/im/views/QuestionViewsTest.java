package com.calbedor.usedcar.funcmodule.im.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The chat's suggested questions: a tapped one is handed on with its place in the list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewsTest {

    @Test
    public void tappedQuestionIsHandedOnWithItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> asked = new ArrayList<>();
        QuestionsRecommendView recommended = new QuestionsRecommendView(activity);
        recommended.setQuestionsRecommendViewListener((question, index) -> asked.add(index + question));
        GuessLikeQuestionsView guessed = new GuessLikeQuestionsView(activity);
        guessed.setGuessLikeQuestionsViewListener((question, index) -> asked.add(index + question));

        recommended.findViewById(R.id.tv_question3).performClick();
        guessed.findViewById(R.id.tv_question1).performClick();

        assertEquals(2, asked.size());
        assertEquals("2最低能多少钱？", asked.get(0));
        assertEquals("0可以上门看车吗？", asked.get(1));
    }
}
