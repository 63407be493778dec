package com.calbedor.usedcar.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The article list's rows: a row with no article is drawn blank.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyNewAdapterTest {

    @Test
    public void aRowWithNoArticleIsBlank() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyNewAdapter adapter = new StrategyNewAdapter(activity, null);
        List<Article> articles = new ArrayList<>();
        articles.add(null);
        adapter.setList(articles);

        View row = adapter.getItemView(0, 0, null, new FrameLayout(activity));
        assertEquals("", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }
}
